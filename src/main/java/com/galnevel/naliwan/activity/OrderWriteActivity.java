/*
 * Order-entry screen for one commodity, shown either as a single item or as one chosen combo from
 * the detail object passed in the Intent. The user can change the quantity, apply points and
 * choose an invoice, then submit the order. Each quantity change is checked by
 * requestCheckProductPolicy, and its success path calls setNumData to recompute mTempPrice and the
 * shown total. A points choice goes through the points popup to requestCheckDiscount, which
 * subtracts the server discount from mTempPrice. Submitting runs beToPay's field checks, then
 * requestOrderCreateData, which posts the order and invoice JSON with the token stored by
 * getNewToken and opens the payment screen with the returned order number.
 */
package com.galnevel.naliwan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.Dictionary;
import com.galnevel.naliwan.data.been.CommodityOrder;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.data.been.request.GetCheckDiscountRequest;
import com.galnevel.naliwan.data.been.request.GetCheckProductPolicyRequest;
import com.galnevel.naliwan.data.been.request.GetHotelDetailOrderRequest;
import com.galnevel.naliwan.data.been.request.GetSalesIntegralRequest;
import com.galnevel.naliwan.data.been.response.CommodityDetailResponse;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.data.been.response.OrderCheckDiscountResponse;
import com.galnevel.naliwan.data.been.response.OrderNoResponse;
import com.galnevel.naliwan.data.been.response.SalesIntegralResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.naliwan.utils.JsonUtils;
import com.galnevel.naliwan.utils.KeyBoardUtils;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.CommodityOrderCostDetailPopupWindow;
import com.galnevel.naliwan.view.HotelOrderPayJifengPopupWindow;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

/**
 * Acts as its own click listener for the pay button, the minus and plus icons, the points row, the
 * cost-detail row, the invoice row and the transparent layer. A click on the layer reaches the
 * default case and does nothing.
 */
public class OrderWriteActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView mScrollView;
    private WebView mWebDetailNote;
    private LinearLayout mLayoutDetailCost;
    private LinearLayout mLayoutCurrency;
    private LinearLayout mLayoutInvoice;
    private ImageView mImgHotelPic;
    private ImageView mIvSub;//减
    private ImageView mIvSum;//加
    private ImageView mIvUpDown;
    private TextView mTvHotelName;
    private TextView mTvPrice;
    private TextView mTvPriceOut;
    private TextView mTvCurrencyNote;
    private TextView mTvCurrency;
    private TextView mTvInvoiceName;
    private TextView mTvNum;
    private TextView mTvOrderPrice;
    private TextView mTvComboName;//套餐
    private TextView mTvNameStatus;//姓名状态
    private TextView mTvPhoneStatus;//手机状态
    private TextView mTvMarkStatus;//留言状态
    private EditText mEditName;
    private EditText mEditPhone;
    private EditText mEditMark;
    private Button mBtnPay;
    /**
     * Pre-discount total, which is the unit sell price rounded to two decimals times mNum. It is
     * the base for requestCheckDiscount and the text shown in the cost-detail popup.
     */
    private float mTempPrice = 0.00f;//用于计算
    /**
     * Points chosen in the points popup, kept as a string; empty means none chosen. setNumData
     * clears it on every accepted quantity change, so a quantity change discards an earlier points
     * choice.
     */
    private String mCurrencyNum = "";// 积分
    /**
     * Total points from the server, set to "0" when the server returns an empty value.
     */
    private String mSumCurrency = "";//总积分
    /**
     * Seeded from the tvNum text in setupLayout and changed only by the plus and minus handlers
     * and by the error rollback in requestCheckProductPolicy.
     */
    private int mNum = 1;//订单数
    /**
     * Upper bound for the plus button: remaining stock for a single item, or numMax for a combo.
     * It stays 1 when a combo has no numMax, which keeps both buttons from changing the count.
     */
    private int mMaxNum = 1;//最大订单数
    /**
     * Index into the detail's item list; it must be a valid index whenever that list is non-empty.
     */
    private int mCheck = 0;//套餐默认选中
    private String mProductId = "";//产品Id
    /**
     * Combo id; empty for a single item, and requestCheckDiscount then sends the product id in its
     * place.
     */
    private String mIdentify = "";//套餐Id
    public View mTransparentLayer;

    private Context mContext;
    private SalesIntegralResponse mUserResponse = new SalesIntegralResponse();
    private OrderCheckDiscountResponse mDiscount = new OrderCheckDiscountResponse();
    private CommodityDetailResponse mCommodityDetail = new CommodityDetailResponse();
    /**
     * Placeholder built on the initial empty detail object; setupLayout replaces it with the
     * selected combo when combos exist.
     */
    private CommodityDetailResponse.CommodityCombo mCombo = mCommodityDetail.new CommodityCombo();
    private CommodityOrder mCommodityOrder = new CommodityOrder();
    private OrderNoResponse mResponse = new OrderNoResponse();
    /**
     * Null means no invoice. It is set from OrderBillActivity's result and cleared when that
     * result has no title.
     */
    private Invoice mInvoice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_write_activity);

        // Pan rather than resize when the keyboard opens, so the fixed bottom layout is not
        // squeezed.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mContext = this;
        mInvoice = new Invoice();

        // Both extras must be read before setupLayout, because setupLayout dereferences
        // mCommodityDetail at once and uses mCheck to pick the combo.
        mCommodityDetail = (CommodityDetailResponse) getIntent().getSerializableExtra("commodity_combo_order_data");
        mCheck = getIntent().getIntExtra("commodity_combo_selected", 0);
        setupLayout();
        // Points are fetched once per creation; the result decides whether the points row stays
        // enabled.
        getSalesDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh token is requested on every resume, because requestOrderCreateData sends
        // whatever token is stored in preferences.
        getNewToken();
    }

    /**
     * 控件初始化
     */
    private void setupLayout() {
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("订单填写");

        mScrollView = (ScrollView) findViewById(R.id.srContent);
        mImgHotelPic = (ImageView) findViewById(R.id.imgHotelPic);
        mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
        mTvPrice = (TextView) findViewById(R.id.tvPrice);
        mTvPriceOut = (TextView) findViewById(R.id.tvPriceOut);
        mEditName = (EditText) findViewById(R.id.editName);
        mEditPhone = (EditText) findViewById(R.id.editPhone);
        mEditMark = (EditText) findViewById(R.id.editMark);
        mLayoutDetailCost = (LinearLayout) findViewById(R.id.llDetailCost);
        mLayoutDetailCost.setOnClickListener(this);
        mLayoutInvoice = (LinearLayout) findViewById(R.id.llInvoice);
        mLayoutInvoice.setOnClickListener(this);
        mTvInvoiceName = (TextView) findViewById(R.id.tvInvoiceName);
        mWebDetailNote = (WebView) findViewById(R.id.webDetailNote);
        // Prefills the contact phone with the logged-in profile's mobile number.
        mEditPhone.setText(mProfilePreferences.getMobile());
        mTransparentLayer = findViewById(R.id.transparentLayer);
        mTransparentLayer.setOnClickListener(this);

        mTvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);
        mTvComboName = (TextView) findViewById(R.id.tvComboName);
        mTvNum = (TextView) findViewById(R.id.tvNum);
        // The starting count comes from the layout's text; Integer.parseInt throws if that text is
        // not a plain integer.
        mNum = Integer.parseInt(mTvNum.getText().toString().trim());
        mIvSub = (ImageView) findViewById(R.id.ivSub);
        mIvSum = (ImageView) findViewById(R.id.ivSum);
        mIvSub.setOnClickListener(this);
        mIvSum.setOnClickListener(this);
        // Minus starts disabled because the count starts at its minimum of 1.
        mIvSub.setEnabled(false);
        mIvUpDown = (ImageView) findViewById(R.id.ivUpDown);

        mTvCurrencyNote = (TextView) findViewById(R.id.tvCurrencyNote);
        mBtnPay = (Button) findViewById(R.id.btnPay);
        mBtnPay.setOnClickListener(this);

        mTvCurrency = (TextView) findViewById(R.id.tvCurrency);

        mLayoutCurrency = (LinearLayout) findViewById(R.id.llCurrency);
        mLayoutCurrency.setOnClickListener(this);
        // The points row is hidden by default and shown only for logged-in users.
        mLayoutCurrency.setVisibility(View.GONE);
        if (mProfilePreferences.isLogined()) {
            mLayoutCurrency.setVisibility(View.VISIBLE);

        }

        //单品直接显示，套餐需要先选择
        if (mCommodityDetail.getItemList() == null || mCommodityDetail.getItemList().size() < 1) {
            // No combos: the product itself is the line item, so mIdentify stays empty and the
            // combo label is hidden.
            setContent(mCommodityDetail);
            mTvComboName.setVisibility(View.GONE);
            mProductId = mCommodityDetail.getId();
            mIdentify = "";
        } else {
            // mCheck must be within the list size, or get throws IndexOutOfBoundsException.
            mCombo = mCommodityDetail.getItemList().get(mCheck);
            mTvComboName.setVisibility(View.VISIBLE);
            setComboContent(mCombo);
            mProductId = mCommodityDetail.getId();
            mIdentify = mCombo.getId();
        }

        mTvNameStatus = (TextView) findViewById(R.id.tvNameStatus);
        mTvMarkStatus = (TextView) findViewById(R.id.tvMarkStatus);
        mTvPhoneStatus = (TextView) findViewById(R.id.tvPhoneStatus);

        // Initial styling: the name label gets status_1 and the phone and remark labels get
        // status_2, all in grey text.
        mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds
                (getResources().getDrawable(R.mipmap.order_select_status_1), null, null, null);
        mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds
                (getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
        mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds
                (getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
        mTvNameStatus.setTextColor(Color.parseColor("#7E7878"));
        mTvMarkStatus.setTextColor(Color.parseColor("#7E7878"));
        mTvPhoneStatus.setTextColor(Color.parseColor("#7E7878"));
        mEditName.setFocusable(true);
        // hasFocus is not checked, so the listener also runs when focus leaves the field. The
        // label styling ends up matching whichever focus listener ran last.
        mEditName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds
                        (getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds
                        (getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds
                        (getResources().getDrawable(R.mipmap.order_select_status_1), null, null, null);
                mTvNameStatus.setTextColor(Color.parseColor("#000000"));
                mTvMarkStatus.setTextColor(Color.parseColor("#7E7878"));
                mTvPhoneStatus.setTextColor(Color.parseColor("#7E7878"));
            }
        });

        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same styling as the name field, with the phone label highlighted in black.
        mEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds
                        (getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds
                        (getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds
                        (getResources().getDrawable(R.mipmap.order_select_status_1), null, null, null);
                mTvNameStatus.setTextColor(Color.parseColor("#7E7878"));
                mTvMarkStatus.setTextColor(Color.parseColor("#7E7878"));
                mTvPhoneStatus.setTextColor(Color.parseColor("#000000"));
            }
        });

        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Same styling again, with the remark label highlighted in black.
        mEditMark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds
                        (getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds
                        (getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds
                        (getResources().getDrawable(R.mipmap.order_select_status_1), null, null, null);
                mTvNameStatus.setTextColor(Color.parseColor("#7E7878"));
                mTvMarkStatus.setTextColor(Color.parseColor("#000000"));
                mTvPhoneStatus.setTextColor(Color.parseColor("#7E7878"));
            }
        });

        mEditMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPay:
                beToPay();
                break;

            case R.id.ivSub://-,>1,当前值与最大值相等使能=true，=1使能=false,-的使能=false
                // Decrements only when 1 < mNum <= mMaxNum. For example, with mMaxNum 5 and mNum 3
                // the count becomes 2 and both buttons stay enabled; with mNum 2 it becomes 1 and
                // minus is disabled.
                if (mMaxNum > 1 && mNum > 1 && mNum <= mMaxNum) {
                    mNum = mNum - 1;
                    mIvSum.setEnabled(true);
                    if (mNum == 1) {
                        mIvSub.setEnabled(false);
                    } else {
                        mIvSub.setEnabled(true);
                    }
                } else {
                    // No decrement is possible here. If mMaxNum is 1 or less, the count is forced
                    // to 1 and both buttons are disabled.
                    if (mMaxNum > 1) {
                        mIvSum.setEnabled(true);
                    } else {
                        mNum = 1;
                        mIvSum.setEnabled(false);
                        mIvSub.setEnabled(false);
                    }
                }
                // mNum has already changed at this point. The server check either confirms it
                // through setNumData or steps it back by one in its error path.
                requestCheckProductPolicy(1);

                break;
            case R.id.ivSum://+,>1,同上,=1使能=false,+的使能=false
                // Increments while mNum < mMaxNum. For example, with mMaxNum 3 and mNum 2 the
                // count becomes 3, plus is disabled and minus is enabled.
                if (mNum > 0 && mMaxNum > 1 && mNum < mMaxNum) {
                    mNum = mNum + 1;
                    if (mNum == mMaxNum) {
                        mNum = mMaxNum;
                        mIvSub.setEnabled(true);
                        mIvSum.setEnabled(false);
                    } else {
                        mIvSum.setEnabled(true);
                        mIvSub.setEnabled(true);
                    }
                } else {
                    // At or above the cap the count is clamped to mMaxNum. When the cap is below 1
                    // it falls back to 1, and plus is disabled in both cases.
                    if (mNum >= mMaxNum && mMaxNum >= 1) {
                        mNum = mMaxNum;
                        mIvSub.setEnabled(true);
                    } else {
                        mNum = 1;
                        mIvSub.setEnabled(false);
                    }
                    mIvSum.setEnabled(false);
                }
                // Same server check as for minus, sent with the new count.
                requestCheckProductPolicy(1);

                break;
            case R.id.llCurrency:

                String price = "";
                // The combo's price is used whenever there is at least one combo. The
                // single-item price is used otherwise, then multiplied by the current count, e.g.
                // "12.50" x 3 = 37.5 for the points popup.
                if (mCommodityDetail.getItemList() != null && mCommodityDetail.getItemList().size() > 0) {
                    price = mCombo.getSellPrice();
                } else {
                    price = mCommodityDetail.getSellPrice();
                }
                // Float.parseFloat throws if the chosen price string is empty or non-numeric. The
                // popup receives the user's total points, the pre-discount total and the current
                // points choice.
                popupWindowHotelOrderJifeng(v, mUserResponse.getConsumeTotalIntegral(), Float.parseFloat(price) * mNum,
                        mCurrencyNum);
                break;
            case R.id.llDetailCost:
                // Anchored to the bottom bar. It shows mTempPrice, which ignores any points
                // discount, together with the chosen points.
                popupWindowCommodityOrderCostDetail(findViewById(R.id.llTabBottomBar), "" + mTempPrice, mCurrencyNum);
                break;
            case R.id.llInvoice:
                // The current invoice is handed over so the invoice screen can start from it. The
                // result is read in onActivityResult for any request code.
                Intent intent = new Intent(mContext, OrderBillActivity.class);
                if (mInvoice != null) {
                    intent.putExtra("bundle_order_invoice", mInvoice);
                }
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    private void beToPay() {

        // Checks the name first, then the phone; the first empty one gets focus and the keyboard.
        // Only when both are non-empty is the order created, and this path calls
        // requestOrderCreateData directly without the policy check.
        if (TextUtils.isEmpty(mEditName.getText().toString().trim())) {
            ToastMsg(mContext, "请输入您的姓名");
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            // setFocusableInTouchMode is needed so that requestFocus succeeds while the device is
            // in touch mode.
            mEditName.setFocusable(true);
            mEditName.setFocusableInTouchMode(true);
            mEditName.requestFocus();

            KeyBoardUtils.openKeybord(mEditName, mContext);
        } else if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            ToastMsg(mContext, "请输入您的联系方式");
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            mEditPhone.setFocusable(true);
            mEditPhone.setFocusableInTouchMode(true);
            mEditPhone.requestFocus();
            KeyBoardUtils.openKeybord(mEditPhone, mContext);
        } else {
            requestOrderCreateData();
        }
    }


    /**
     * 获取总积分
     */
    private void getSalesDate() {
        GetSalesIntegralRequest params = new GetSalesIntegralRequest();
        params.setUserId(mProfilePreferences.getUserId());

        NlwRequest request = new NlwRequest(true, mContext, params,
                mUserResponse);
        request.setUrl("https://hub.travelshop.example/userIntegral/getUserIntegral");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object result) {
                // The response is stored so later popups and the policy callback can read
                // getConsumeTotalIntegral.
                mUserResponse = (SalesIntegralResponse) result;
                mSumCurrency = mUserResponse.getConsumeTotalIntegral();

                // An empty value is stored as "0" and disables the row. A positive value shows the
                // count, and zero or less hides the icon and disables the row. Integer.parseInt
                // throws on a non-numeric value.
                if (!mSumCurrency.equals("")) {
                    if (Integer.parseInt(mSumCurrency) > 0) {
                        mTvCurrencyNote.setText("可用玩币");
                        mTvCurrencyNote.setTextColor(Color.parseColor("#333333"));
                        mTvCurrency.setText(mUserResponse.getConsumeTotalIntegral());
                    } else {
                        mTvCurrencyNote.setText("暂无可用玩币");
                        mTvCurrencyNote.setTextColor(Color.parseColor("#989898"));
                        findViewById(R.id.ivCurrency).setVisibility(View.GONE);
                        mLayoutCurrency.setEnabled(false);

                    }
                } else {
                    mSumCurrency = "0";
                    mTvCurrencyNote.setText("暂无可用玩币");
                    mTvCurrencyNote.setTextColor(Color.parseColor("#989898"));
                    findViewById(R.id.ivCurrency).setVisibility(View.GONE);
                    mLayoutCurrency.setEnabled(false);
                }
                // The points text is grey in every branch until a points choice turns it red.
                mTvCurrency.setTextColor(getResources().getColor(R.color.naliwan_ticket_text_color_gray));
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error errorInfo) {
            }
        });
    }

    /**
     * 使用积分
     */
    private void popupWindowHotelOrderJifeng(View v, String sales, float f, String
            selectSales) {
        // The note label is driven by the user's total points. An empty total is passed to the
        // popup as "0" and hides the note.
        mTvCurrencyNote.setVisibility(View.VISIBLE);
        if (!sales.equals("")) {
            if (Integer.parseInt(sales) > 0) {
                mTvCurrencyNote.setText("可用玩币");
                mTvCurrencyNote.setTextColor(Color.parseColor("#333333"));
            } else {
                mTvCurrencyNote.setText("暂无可用玩币");
                mTvCurrencyNote.setTextColor(Color.parseColor("#989898"));
            }
        } else {
            sales = "0";
            mTvCurrencyNote.setVisibility(View.GONE);
        }

        HotelOrderPayJifengPopupWindow mPopupWindow = new HotelOrderPayJifengPopupWindow(mContext,
                sales, f, selectSales);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setAnimationStyle(R.style.AnimBottomUp);

        mPopupWindow.setOnClickCallBackListener(new HotelOrderPayJifengPopupWindow.OnClickCallBackListener() {
            @Override
            public void onClick(String selectJifeng) {
                if (selectJifeng.equals("0")) {
                    mTvCurrency.setText(mUserResponse.getConsumeTotalIntegral());
                    mTvCurrencyNote.setVisibility(View.VISIBLE);
                    mTvCurrency.setTextColor(getResources().getColor(R.color.naliwan_ticket_text_color_gray));
                } else {
                    mTvCurrency.setText("-￥" + selectJifeng + "（消耗" + selectJifeng + "玩币）");
                    mTvCurrency.setTextColor(Color.parseColor("#CA3232"));
                    mTvCurrencyNote.setVisibility(View.GONE);
                }
                // The choice must be stored before requestCheckDiscount, which sends mCurrencyNum
                // as the deducted amount.
                mCurrencyNum = selectJifeng;
                requestCheckDiscount();
            }
        });
    }

    /**
     * 价格明细
     */
    private void popupWindowCommodityOrderCostDetail(View v, String totalPrice, String jifeng) {

        // Here the note label follows the chosen points rather than the total, and an empty choice
        // is passed to the popup as "0".
        if (!jifeng.equals("")) {
            if (Integer.parseInt(jifeng) > 0) {
                mTvCurrencyNote.setText("可用玩币");
                mTvCurrencyNote.setTextColor(Color.parseColor("#333333"));
            } else {
                mTvCurrencyNote.setText("暂无可用玩币");
                mTvCurrencyNote.setTextColor(Color.parseColor("#989898"));
            }
        } else {
            jifeng = "0";
        }

        CommodityOrderCostDetailPopupWindow mPopupWindow = new CommodityOrderCostDetailPopupWindow(mContext, totalPrice, jifeng);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // While the popup is open the transparent layer is shown and the arrow points down; the
        // dismiss listener undoes both.
        mTransparentLayer.setVisibility(View.VISIBLE);
        mIvUpDown.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_down));
        // The y offset equals the anchor's height, so the popup sits above the bottom bar.
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, v.getHeight());
        mPopupWindow.setAnimationStyle(R.style.AnimBottomUp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTransparentLayer.setVisibility(View.GONE);
                mIvUpDown.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_up));
            }
        });
    }


    /**
     * 单品的内容
     */
    private void setContent(CommodityDetailResponse pkg) {
        // The image path is joined to the host and given a resize query for a 120x80 thumbnail.
        String logo = "http://img.travelshop.example/" + pkg.getImgUrl()+
                "?x-oss-process=image/resize,w_120,h_80";
        BitmapUtils.loadBitmap(mContext, logo, mImgHotelPic, 0,0);
        mTvHotelName.setText(pkg.getName());
        mTvPrice.setText(CommonUtil.getDecimalFormat(pkg.getSellPrice(), "0.00"));
        mTvPriceOut.setText("原价￥" + CommonUtil.getDecimalFormat(pkg.getOrigPrice(), "0.00"));
        mTvPriceOut.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvNum.setText("1");
        mTvOrderPrice.setText(CommonUtil.getDecimalFormat(pkg.getSellPrice(), "0.00"));
        // Remaining stock is total minus bound minus used, for example 10 − 2 − 3 = 5. All three
        // strings must parse as integers.
        mMaxNum = Integer.parseInt(pkg.getNum()) - Integer.valueOf(pkg.getNumbind())
                - Integer.parseInt(pkg.getNumed());

        // Stored rounded to two decimals, so later discount math starts from the shown price.
        mTempPrice = Float.valueOf(CommonUtil.getDecimalFormat(pkg.getSellPrice(), "0.00"));
    }

    /**
     * 套餐内容展示
     */
    private void setComboContent(CommodityDetailResponse.CommodityCombo mCombo) {
        String logo = "http://img.travelshop.example/" + mCommodityDetail.getImgUrl()+
                "?x-oss-process=image/resize,w_120,h_80";
        BitmapUtils.loadBitmap(mContext, logo, mImgHotelPic,0,0);
        mTvHotelName.setText(mCommodityDetail.getName());
        mTvPrice.setText(CommonUtil.getDecimalFormat(mCombo.getSellPrice(), "0.00"));
        mTvPriceOut.setText("原价￥" + CommonUtil.getDecimalFormat(mCombo.getOrigPrice(), "0.00"));
        mTvPriceOut.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvNum.setText("1");//套餐默认是1
        // The invoice row is hidden only when isInvoice is present and not "1"; a null value
        // leaves it visible.
        if (mCommodityDetail.getIsInvoice() != null) {
            if (!mCommodityDetail.getIsInvoice().equals("1")) {
                findViewById(R.id.llInvoice).setVisibility(View.GONE);
            }
        }
        // The booking notice is loaded only for combos; the single-item path leaves the web view
        // as laid out.
        CommonUtil.getShowWebViewContent(mWebDetailNote,mCombo.getBookingNotice());
        mTvOrderPrice.setText(CommonUtil.getDecimalFormat(mCombo.getSellPrice(), "0.00"));
        mTempPrice = Float.valueOf(CommonUtil.getDecimalFormat(mCombo.getSellPrice(), "0.00"));
        // Without numMax, mMaxNum keeps its current value, which is 1 on first setup.
        if (mCommodityDetail.getNumMax() != null) {
            mMaxNum = Integer.parseInt(mCommodityDetail.getNumMax());
        }
        mTvComboName.setText("套餐: " + mCombo.getItemName());
    }

    /**
     * 积分接口请求
     */
    private void requestCheckDiscount() {
        GetCheckDiscountRequest params = new GetCheckDiscountRequest();
        // Start and end are both the current time.
        params.setEndTime(TimeUtils.getSystomTimeFormat());
        params.setStartTime(TimeUtils.getSystomTimeFormat());

        // Sends the combo id when there is one, otherwise the product id.
        if (!mIdentify.equals("")) {
            params.setIdentify(mIdentify);
        } else {
            params.setIdentify(mProductId);
        }

        // The order number "1" and key "30" are fixed here, whatever mNum is.
        params.setOrder_num("1");
        params.setUserId(mProfilePreferences.getUserId());
        params.setKey("30");
        params.setIntegralNum(mCurrencyNum);
        params.setType(mProductId);
        params.setPreferentialType("" + Dictionary.TYPEOF_PREFERNTAL_INTEGRAL_DEDUCTION);
        params.setId(mProductId);

        NlwRequest request = new NlwRequest(true, mContext, params,
                new OrderCheckDiscountResponse());
        request.setUrl("https://hub.travelshop.example/check/checkDiscount");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object result) {

                mDiscount = (OrderCheckDiscountResponse) result;
                // d is the rounded pre-discount total minus the server discount, for example 37.50
                // − 20 = 17.50. An exact zero is shown as 0.01 instead.
                float d = Float.parseFloat(CommonUtil.getDecimalFormat("" + mTempPrice, "0.00"))
                        - Float.parseFloat(mDiscount.getDiscount());

                if (d == 0) {
                    mTvOrderPrice.setText(CommonUtil.getDecimalFormat(0.01f + "", "0.00"));
                } else {
                    mTvOrderPrice.setText(CommonUtil.getDecimalFormat(d + "", "0.00"));
                }

            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error errorInfo) {
                ToastMsg(mContext, errorInfo.getErrorMsg());
            }
        });
    }

    /**
     * 检查订单数,+/- 1 是加减，2是提交订单
     */
    private void requestCheckProductPolicy(final int type) {
        GetCheckProductPolicyRequest params = new GetCheckProductPolicyRequest();
        params.setEndTime(TimeUtils.getSystomTimeFormat());
        params.setStartTime(TimeUtils.getSystomTimeFormat());
        // Unlike requestCheckDiscount, the product id goes in identify and the combo id in type;
        // orderNum carries the already-updated mNum.
        params.setIdentify(mProductId);
        params.setOrderNum("" + mNum);
        params.setType(mIdentify);
        params.setTypeKey("30");
        params.setUserId(mProfilePreferences.getUserId());

        NlwRequest request = new NlwRequest(true, mContext, params, null);
        request.setUrl("https://hub.travelshop.example/check/checkNumAndPriceAndPolicy");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object result) {
                // Type 2 creates the order after the check passes. Any other type resets the
                // points display and calls setNumData, which also clears the points choice.
                if (type == 2) {
                    requestOrderCreateData();
                } else {

                    mTvCurrency.setText(mUserResponse.getConsumeTotalIntegral());
                    mTvCurrencyNote.setVisibility(View.VISIBLE);

                    mTvCurrency.setTextColor(getResources().getColor(R.color.naliwan_ticket_text_color_gray));
                    setNumData();
                }
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error errorInfo) {

                // For a quantity check, plus is disabled and mNum is stepped down by one when
                // above 1, with minus disabled once it reaches 1. The total is then recomputed.
                if (type == 1) {
                    mIvSum.setEnabled(false);
                    if (mNum > 1) {
                        mNum = mNum - 1;
                        if (mNum == 1) {
                            mIvSub.setEnabled(false);
                        }
                    }
                    setNumData();
                }

                // Shows the server message. Pressing OK re-enables plus so the user can try again.
                MyCustomDialog.CustomDialogOk(mContext, errorInfo.getErrorMsg(), "",
                        null, new MyCustomDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                mIvSum.setEnabled(true);
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
            }
        });
    }

    private void getNewToken() {
        // Sends no parameters and writes the returned token into preferences for
        // requestOrderCreateData to use.
        NlwRequest request = new NlwRequest(true, mContext, null,
                new NewTokenResponse());

        request.setUrl("https://hub.travelshop.example/product/newTokenId");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object result) {
                NewTokenResponse mToken = (NewTokenResponse) result;
                NlwApplication.ProfilePreferences myPreferences =
                        mProfilePreferences.beginEdit();

                myPreferences.setTokenId(mToken.getTokenId())
                        .apply();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error errorInfo) {
                ToastMsg(mContext, errorInfo.getErrorMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result is accepted. Null data, a null invoice or a null title all mean no invoice,
        // and the label shows the default grey text.
        if (data != null) {
            mInvoice = (Invoice) data.getSerializableExtra("invoice");
            if (mInvoice != null) {
                if (mInvoice.getTitle() != null) {
                    mTvInvoiceName.setText(mInvoice.getTitle());
                    mTvInvoiceName.setTextColor(Color.parseColor("#000000"));
                } else {
                    mInvoice = null;
                    mTvInvoiceName.setText("默认不需要");
                    mTvInvoiceName.setTextColor(getResources().getColor(R.color.text_gray_shade));
                }
            } else {
                mTvInvoiceName.setText("默认不需要");
                mTvInvoiceName.setTextColor(getResources().getColor(R.color.text_gray_shade));
                mInvoice = null;
            }
        } else {
            mInvoice = null;
            mTvInvoiceName.setText("默认不需要");
            mTvInvoiceName.setTextColor(getResources().getColor(R.color.text_gray_shade));
        }
        // The token is refreshed after returning from the invoice screen.
        getNewToken();


        super.onActivityResult(requestCode, resultCode, data);
    }


    private String setInvoceiRequestData() {
        // Returns invoice JSON only when the invoice has a positive user id, which is overwritten
        // with the logged-in user's id. Otherwise it clears mInvoice and returns null.
        if (mInvoice != null && mInvoice.getUserId() > 0) {
            mInvoice.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
            return GsonUtils.objectToJson(mInvoice);
        } else {
            mInvoice = null;
            return null;
        }
    }

    /**
     * 设置订单提交数据
     */
    private String setOrderRequestData() {
        // Source id 3 is fixed. Integer.parseInt requires the stored user id to be numeric.
        mCommodityOrder.setSourceId(3);
        mCommodityOrder.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
        mCommodityOrder.setLinkman(mEditName.getText().toString().trim());
        mCommodityOrder.setMobile(mEditPhone.getText().toString().trim());
        mCommodityOrder.setProductId(mProductId);
        mCommodityOrder.setIdentify(mIdentify);
        // Sends the points choice as stored; it is empty when none was chosen or when the quantity
        // changed afterwards.
        mCommodityOrder.setIntegralNum(mCurrencyNum);
        mCommodityOrder.setNum(mNum);
        mCommodityOrder.setRemark(mEditMark.getText().toString().trim());

        return JsonUtils.serialize(mCommodityOrder);

    }

    private void requestOrderCreateData() {
        GetHotelDetailOrderRequest params = new GetHotelDetailOrderRequest();
        // The order JSON is built from the current field values each time an order is submitted.
        params.setOrderJson(setOrderRequestData());

        // setInvoceiRequestData is called again for each use and re-serializes each time; an empty
        // string is sent when there is no invoice.
        if (setInvoceiRequestData() == null) {
            params.setInvoiceJson("");
        } else {
            params.setInvoiceJson(setInvoceiRequestData());
            LogUtil.i(setInvoceiRequestData());
        }

        // The token stored by the last successful getNewToken call.
        params.setTokenId(mProfilePreferences.getTokenId());

        NlwRequest request = new NlwRequest(true, mContext, params,
                mResponse);
        request.setUrl("https://hub.travelshop.example/order/createSNAOrder");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object result) {
                // On success the payment screen gets the order number and this screen finishes, so
                // back from payment does not return here.
                mResponse = (OrderNoResponse) result;

                Intent intent = new Intent(mContext, PayMethActivity.class);
                intent.putExtra("bundle_order_no", mResponse.getOrderNo());
                startActivity(intent);
                finish();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error errorInfo) {
                ToastMsg(mContext, errorInfo.getErrorMsg());
                // A failed submission fetches a new token so that a retry can use it.
                getNewToken();

            }

        });
    }

    /**
     * 左上角返回建事件响应
     */
    @Override
    public void onClickBack(View view) {
        // The toolbar back button goes through the same confirmation as the hardware back key.
        showCheckoutDialog();
    }

    private void showCheckoutDialog() {
        // The first button keeps the user on the form with focus on the name field, and the second
        // closes the keyboard and finishes. Either way the keyboard is closed when the dialog is
        // dismissed.
        MyCustomDialog.CustomDialogOkCancel(mContext,
                "您将回到套餐详情页\n已经选好的订单信息将会丢失。", "", "取消", "继续",
                new MyCustomDialog.OnOkCancelListener() {
                    @Override
                    public void onOk() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        mEditName.setFocusable(true);
                        mEditName.setFocusableInTouchMode(true);
                        mEditName.requestFocus();
                        KeyBoardUtils.openKeybord(mEditName, mContext);
                    }

                    @Override
                    public void onCancel() {
                        KeyBoardUtils.closeKeybord(mEditName, mContext);
                        finish();
                    }

                    @Override
                    public void onDismiss() {
                        KeyBoardUtils.closeKeybord(mEditName, mContext);
                    }
                });
    }

    /**
     * 手机返回键的事件响应
     */
    @Override
    public void onBackPressed() {
        showCheckoutDialog();
    }

    /**
     * 数量改变
     */
    private void setNumData() {
        // Clears the points choice because any earlier discount was computed for the old total.
        mCurrencyNum = "";
        mTvNum.setText(String.valueOf(mNum));
        // For example, a price of "12.50" with mNum 3 gives mTempPrice 37.5 and a shown total of
        // "37.50". mTempPrice multiplies the rounded price, while the shown text multiplies the
        // raw price before formatting.
        if (mCommodityDetail.getItemList() != null && mCommodityDetail.getItemList().size() > 0) {
            mTempPrice = Float.valueOf(CommonUtil.getDecimalFormat(mCombo.getSellPrice(), "0.00")) * mNum;
            mTvOrderPrice.setText(CommonUtil.getDecimalFormat(Float.valueOf(mCombo.getSellPrice())
                    * mNum + "", "0.00"));
        } else {
            mTvOrderPrice.setText(CommonUtil.getDecimalFormat(Float.valueOf(mCommodityDetail.getSellPrice())
                    * mNum + "", "0.00"));
            mTempPrice = Float.valueOf(CommonUtil.getDecimalFormat(mCommodityDetail.getSellPrice(), "0.00")) * mNum;
        }
    }

}
