/*
 * Collects the traveller's name, phone and remark for a travel product, shows the price of the
 * product or of the chosen combo, and submits the order before moving on to the payment screen.
 * onCreate reads the serialized product detail and the combo index from the launching Intent.
 * setupLayout then fills the header, and getSalesDate fetches the user's point balance. Picking
 * points in a popup stores the amount in mCurrencyNum and calls requestCheckDiscount, which shows
 * mTempPrice minus the server discount. Paying validates the form and sends order JSON, invoice
 * JSON and the token that getNewToken refreshes on resume, after the invoice screen returns and
 * after a failed create.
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
import com.galnevel.naliwan.data.Dictionary;
import com.galnevel.naliwan.data.been.CommodityOrder;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.data.been.request.GetCheckDiscountRequest;
import com.galnevel.naliwan.data.been.request.GetCheckProductPolicyRequest;
import com.galnevel.naliwan.data.been.request.GetSalesIntegralRequest;
import com.galnevel.naliwan.data.been.request.GetTravelOrderCreateRequest;
import com.galnevel.naliwan.data.been.response.CommodityDetailResponse;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.data.been.response.OrderCheckDiscountResponse;
import com.galnevel.naliwan.data.been.response.OrderNoResponse;
import com.galnevel.naliwan.data.been.response.SalesIntegralResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.naliwan.utils.JsonUtils;
import com.galnevel.naliwan.utils.KeyBoardUtils;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.CommodityOrderCostDetailPopupWindow;
import com.galnevel.naliwan.view.HotelOrderPayJifengPopupWindow;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

/**
 * 行程信息填写页面
 */
public class TravelRouteWriteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, kept so that anonymous listeners and popups can pass a Context without
     * qualifying this.
     */
    private Context mContext;
    private TextView mTvCurrencyNote;
    /**
     * Undiscounted total for the current quantity, set by setContent, setComboContent and
     * setNumData. Discounts are subtracted only for display, so this stays the base for every new
     * points selection.
     */
    private float mTempPrice = 0.0f;//订单总价
    /**
     * Points chosen in the popup, as a string; empty means none chosen yet. setNumData resets it
     * to empty, and it is sent as integralNum both in the discount check and in the order.
     */
    private String mCurrencyNum = "";//选择的玩币数
    private LinearLayout mLayoutCurrency;//玩币
    private TextView mTvCurrency;//使用的玩币数
    /**
     * Balance read in getSalesDate; set to "0" when the server returns an empty string.
     */
    private String mSumCurrency = "";//总的玩币
    /**
     * Quantity sent with the policy check and the order, and multiplied into prices in onClick and
     * setNumData; it starts at 1 and the shown code never changes it.
     */
    private int mNum = 1;//商品数量
    /**
     * Derived from stock counts in setContent, or taken from numMax in setComboContent.
     */
    private int mMaxNum = 1;//最大数
    private LinearLayout mLayoutDetailCost;//费用详情
    private LinearLayout mLayoutInvoice; // 是否需要发票
    /**
     * Index into the product's item list chosen on the previous screen; defaults to 0 when the
     * extra is absent.
     */
    @SuppressWarnings("unused")
    private int mCheck = 0;//套餐选项
    private TextView mTvHotelName;//酒店名
    private ImageView mImgHotelPic;//封面
    private TextView mTvPrice;//现价
    private TextView mTvPriceOut;//原价
    private TextView mTvNameStatus, mTvMarkStatus, mTvPhoneStatus;//姓名 备注 电话
    private EditText mEditName, mEditMark, mEditPhone;//姓名 备注 电话
    private TextView mTvOrderPrice;
    private TextView mTvComboName;
    private TextView mTvNum;
    private ImageView mIvUpDown;
    private TextView mTvInvoiceName;
    private WebView mWebDetailNote;// 购物须知

    /**
     * Always the commodity id, for both single products and combos.
     */
    private String mProductId = "";
    /**
     * Id of the selected combo, or empty for a single product; requestCheckDiscount falls back to
     * mProductId when it is empty.
     */
    private String mIdentify = "";
    private Button mBtnPay;//支付
    /**
     * Passed to NlwRequest as the response template and replaced by the parsed result on success;
     * its consume total feeds the points popup and the reset text.
     */
    private SalesIntegralResponse mUserResponse = new SalesIntegralResponse();//玩币接口
    private OrderCheckDiscountResponse mDiscount = new OrderCheckDiscountResponse();
    private ScrollView mScrollView;
    private ImageView mImageRight;
    public View mTransparentLayer;
    /**
     * Default instance, replaced in onCreate by the product passed in the Intent.
     */
    private CommodityDetailResponse mCommodityDetail = new CommodityDetailResponse();//详情
    /**
     * Built as an inner-class instance of the initial default detail; setupLayout replaces it with
     * the chosen item when the product has combos.
     */
    private CommodityDetailResponse.CommodityCombo mCombo = mCommodityDetail.new CommodityCombo();//套餐
    private CommodityOrder mCommodityOrder = new CommodityOrder();
    private OrderNoResponse mResponse = new OrderNoResponse();

    /**
     * Null means no invoice is wanted. onCreate starts it as an empty Invoice, and
     * onActivityResult replaces or clears it.
     */
    private Invoice mInvoice = null;// 发票信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_route_write_activity);
        // Pan mode moves the window instead of resizing it, so the bottom pay bar stays in place
        // while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;
        mInvoice = new Invoice();
        // Must be read before setupLayout, which branches on this object's item list.
        mCommodityDetail = (CommodityDetailResponse) getIntent().getSerializableExtra("commodity_combo_order_data");

        mCheck = getIntent().getIntExtra("commodity_combo_selected", 0);

        setupLayout();
        // Called after setupLayout because the success callback writes into views that setupLayout
        // looks up.
        getSalesDate();
    }

    private void setupLayout() {
        ((TextView) findViewById(R.id.titleText)).setText("行程信息");
        mImageRight = (ImageView) findViewById(R.id.ivImgRight);
        mImageRight.setVisibility(View.VISIBLE);
        mImageRight.setImageDrawable(getResources().getDrawable(R.mipmap.ic_route_phone));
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
        // Prefills the contact phone with the stored account mobile; the user can still edit it.
        mEditPhone.setText(mProfilePreferences.getMobile());
        mTransparentLayer = findViewById(R.id.transparentLayer);
        mTransparentLayer.setOnClickListener(this);

        mTvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);
        mTvComboName = (TextView) findViewById(R.id.tvComboName);
        mTvNum = (TextView) findViewById(R.id.tvNum);
        mIvUpDown = (ImageView) findViewById(R.id.ivUpDown);

        mTvCurrencyNote = (TextView) findViewById(R.id.tvCurrencyNote);

        mBtnPay = (Button) findViewById(R.id.btnPay);
        mBtnPay.setOnClickListener(this);

        mTvCurrency = (TextView) findViewById(R.id.tvCurrency);
        mLayoutCurrency = (LinearLayout) findViewById(R.id.llCurrency);
        mLayoutCurrency.setOnClickListener(this);
        // The points row is hidden by default and shown only to logged-in users, since the balance
        // request uses the stored user id.
        mLayoutCurrency.setVisibility(View.GONE);
        if (mProfilePreferences.isLogined())
            mLayoutCurrency.setVisibility(View.VISIBLE);

        //单品直接显示，套餐需要先选择
        if (mCommodityDetail.getItemList() == null || mCommodityDetail.getItemList().size() < 1) {
            setContent(mCommodityDetail);
            mTvComboName.setVisibility(View.GONE);
            mProductId = mCommodityDetail.getId();
            mIdentify = "";
        } else {
            mCombo = mCommodityDetail.getItemList().get(mCheck);
            mTvComboName.setVisibility(View.VISIBLE);
            setComboContent(mCombo);
            mProductId = mCommodityDetail.getId();
            mIdentify = mCombo.getId();
        }

        mTvNameStatus = (TextView) findViewById(R.id.tvNameStatus);
        mTvMarkStatus = (TextView) findViewById(R.id.tvMarkStatus);
        mTvPhoneStatus = (TextView) findViewById(R.id.tvPhoneStatus);

        // Starting state: the name row gets the active icon and the others the inactive one, while
        // all three labels start gray.
        mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_1), null, null, null);//默认第一个获得焦点
        mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
        mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);

        mTvNameStatus.setTextColor(Color.parseColor("#7E7878"));
        mTvMarkStatus.setTextColor(Color.parseColor("#7E7878"));
        mTvPhoneStatus.setTextColor(Color.parseColor("#7E7878"));
        //获得焦点时高亮对应的输入项
        mEditName.setFocusable(true);
        // hasFocus is ignored, so losing focus also runs this. Each of the three listeners makes
        // its own row active and the other two inactive.
        mEditName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_1), null, null, null);
                mTvNameStatus.setTextColor(Color.parseColor("#000000"));
                mTvMarkStatus.setTextColor(Color.parseColor("#7E7878"));
                mTvPhoneStatus.setTextColor(Color.parseColor("#7E7878"));
            }

        });
        // Empty watcher; the field's text is read only when paying, in beToPay and
        // setOrderRequestData.
        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Same pattern as the name listener, with the phone row made active.
        mEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_1), null, null, null);
                mTvNameStatus.setTextColor(Color.parseColor("#7E7878"));
                mTvMarkStatus.setTextColor(Color.parseColor("#7E7878"));
                mTvPhoneStatus.setTextColor(Color.parseColor("#000000"));
            }
        });
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Same pattern, with the remark row made active.
        mEditMark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_2), null, null, null);
                mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.order_select_status_1), null, null, null);
                mTvNameStatus.setTextColor(Color.parseColor("#7E7878"));
                mTvMarkStatus.setTextColor(Color.parseColor("#000000"));
                mTvPhoneStatus.setTextColor(Color.parseColor("#7E7878"));
            }
        });
        mEditMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The popup gets unit sell price times mNum. The combo price is used only when the
            // item list has more than one entry. For example, sellPrice "99.5" with mNum 2 passes
            // 199.0f, and an empty price passes 0f.
            case R.id.llCurrency:
                String strPrice = "";
                if (mCommodityDetail != null) {
                    if (mCommodityDetail.getItemList() != null && mCommodityDetail.getItemList().size() > 1)
                        strPrice = mCombo.getSellPrice();
                    else {
                        strPrice = mCommodityDetail.getSellPrice();
                    }
                }
                popupWindowHotelOrderJifeng(view, mUserResponse.getConsumeTotalIntegral(), TextUtils.isEmpty(strPrice) ? 0f : Float.parseFloat(strPrice) * mNum, mCurrencyNum);
                break;
            case R.id.llDetailCost://费用详情
                // Anchored to the bottom bar. mTempPrice goes in as plain float text, so 99.5f
                // becomes "99.5".
                popupWindowCommodityOrderCostDetail(findViewById(R.id.llTabBottomBar), "" + mTempPrice, mCurrencyNum);
                break;
            case R.id.btnPay:  //点击底部支付
                beToPay();
                break;
            case R.id.llInvoice:// 点击发票
                // Passes the current invoice so the invoice screen can show it. The result is
                // handled in onActivityResult, which does not check the request code.
                Intent intent = new Intent(mContext, OrderBillActivity.class);
                if (mInvoice != null)
                    intent.putExtra("bundle_order_invoice", mInvoice);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }

    }

    /**
     * 提交订单前校验姓名和联系方式
     */
    private void beToPay() {
        // Fields are checked in order and only the first empty one is reported. trim() makes
        // whitespace-only input count as empty.
        if (TextUtils.isEmpty(mEditName.getText().toString().trim())) {
            ToastMsg(mContext, "请输入您的姓名");
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);//焦点移到底部
            mEditName.setFocusable(true);
            // Focusable-in-touch-mode is needed for requestFocus to take effect while the device
            // is in touch mode, before the keyboard is opened on that field.
            mEditName.setFocusableInTouchMode(true);
            mEditName.requestFocus();
            KeyBoardUtils.openKeybord(mEditName, mContext);
        } else if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            ToastMsg(mContext, "请输入您的联系方式");
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);//焦点移到底部
            mEditPhone.setFocusable(true);
            mEditPhone.setFocusableInTouchMode(true);
            mEditPhone.requestFocus();
            KeyBoardUtils.openKeybord(mEditPhone, mContext);
        } else {
            // With both fields filled, the order is created directly.
            requestOrderCreateData();
        }
    }


    /**
     * 玩币数据获取
     */
    private void getSalesDate() {
        GetSalesIntegralRequest requestUser = new GetSalesIntegralRequest();
        requestUser.setUserId(mProfilePreferences.getUserId());

        // mUserResponse is the template the request parses into; success then reassigns the field
        // to the returned object.
        NlwRequest request = new NlwRequest(true, mContext, requestUser, mUserResponse);
        request.setUrl("https://hub.example/userIntegral/getUserIntegral");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                mUserResponse = (SalesIntegralResponse) object;
                mSumCurrency = mUserResponse.getConsumeTotalIntegral();
                // An empty balance is treated as 0 and disables the points row. Any other value is
                // parsed as an integer, and only a positive balance keeps the row usable and shows
                // the number.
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

                // Applied in every branch, so the balance text starts gray until points are
                // chosen.
                mTvCurrency.setTextColor(getResources().getColor(R.color.naliwan_ticket_text_color_gray));

            }

            @Override
            public void error(Error error) {

            }
        });

    }


    /**
     * 玩币抵扣金额
     *
     * @param integer      所有玩币
     * @param price        订单价格
     * @param selectedPerc 选择的玩币
     */
    private void popupWindowHotelOrderJifeng(View view, String integer, float price, String selectedPerc) {
        mTvCurrencyNote.setVisibility(View.VISIBLE);
        // Recomputes the note from the balance each time the popup opens. An empty balance hides
        // the note and passes "0" to the popup.
        if (!integer.equals("")) {
            if (Integer.parseInt(integer) > 0) {
                mTvCurrencyNote.setText("可用玩币");
                mTvCurrencyNote.setTextColor(Color.parseColor("#333333"));
            } else {
                mTvCurrencyNote.setText("暂无可用玩币");
                mTvCurrencyNote.setTextColor(Color.parseColor("#989898"));
            }
        } else {
            integer = "0";
            mTvCurrencyNote.setVisibility(View.GONE);
        }
        // The popup receives the balance, the order price and the previous selection, so reopening
        // it can show what was chosen before.
        HotelOrderPayJifengPopupWindow window = new HotelOrderPayJifengPopupWindow(mContext, integer, price, selectedPerc);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 在底部显示
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.AnimBottomUp);
        window.setOnClickCallBackListener(new HotelOrderPayJifengPopupWindow.OnClickCallBackListener() {
            @Override
            public void onClick(String strNum) {
                // "0" means the user cleared the points: the balance comes back in gray. Any other
                // amount is shown as a red deduction, for example "20" gives "-￥20（消耗20玩币）", which
                // labels one point as one yuan.
                if (strNum.equals("0")) {
                    mTvCurrency.setText(mUserResponse.getConsumeTotalIntegral());
                    mTvCurrencyNote.setVisibility(View.VISIBLE);
                    mTvCurrency.setTextColor(getResources().getColor(R.color.naliwan_ticket_text_color_gray));
                } else {
                    mTvCurrency.setText("-￥" + strNum + "（消耗" + strNum + "玩币）");
                    mTvCurrency.setTextColor(Color.parseColor("#CA3232"));

                    mTvCurrencyNote.setVisibility(View.GONE);
                }
                // Stored before the discount request because requestCheckDiscount reads
                // mCurrencyNum as the points to apply.
                mCurrencyNum = strNum;
                requestCheckDiscount();
            }

        });
    }


    /**
     * 费用详情
     */
    private void popupWindowCommodityOrderCostDetail(View view, String price, String selectedPerc) {
        // The note text follows the selected points, not the balance. An empty selection is passed
        // to the popup as "0".
        if (!selectedPerc.equals("")) {
            if (Integer.parseInt(selectedPerc) > 0) {
                mTvCurrencyNote.setText("可用玩币");
                mTvCurrencyNote.setTextColor(Color.parseColor("#333333"));
            } else {
                mTvCurrencyNote.setText("暂无可用玩币");
                mTvCurrencyNote.setTextColor(Color.parseColor("#989898"));
            }
        } else {
            selectedPerc = "0";
        }
        CommodityOrderCostDetailPopupWindow window = new CommodityOrderCostDetailPopupWindow(mContext, price, selectedPerc);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // The dim layer and the down arrow stay while the popup is open; the dismiss listener
        // below restores both.
        mTransparentLayer.setVisibility(View.VISIBLE);
        mIvUpDown.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_down));
        // The y offset of the anchor's height places the popup above the bottom bar.
        window.showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight());
        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.AnimBottomUp);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTransparentLayer.setVisibility(View.GONE);
                mIvUpDown.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_up));
            }
        });
    }

    private void setContent(CommodityDetailResponse response) {
        // The image URL is the product's image path plus a resize query for a 120×80 thumbnail.
        BitmapUtils.loadBitmap(mContext, "http://img.example/" + response.getImgUrl() + "?x-oss-process=image/resize,w_120,h_80", mImgHotelPic, 0, 0);
        mTvHotelName.setText(response.getName());
        mTvPrice.setText(CommonUtil.getDecimalFormat(response.getSellPrice(), "0.00"));
        mTvPriceOut.setText("原价￥" + CommonUtil.getDecimalFormat(response.getOrigPrice(), "0.00"));
        // Paint.setFlags replaces all paint flags with the strike-through flag.
        mTvPriceOut.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线效果

        mTvNum.setText("1"); // 默认为1
        mTvOrderPrice.setText(CommonUtil.getDecimalFormat(response.getSellPrice(), "0.00"));
        // Stock left = num − numbind − numed; for example 50 − 5 − 10 = 35. Each value must be an
        // integer string or parsing throws.
        mMaxNum = Integer.parseInt(response.getNum()) - Integer.valueOf(response.getNumbind()) - Integer.parseInt(response.getNumed());
        // Parsed back from the two-decimal formatted string, so the base total matches the
        // displayed price.
        mTempPrice = Float.valueOf(CommonUtil.getDecimalFormat(response.getSellPrice(), "0.00"));
    }

    /**
     * Image and name come from the parent product, while prices, booking notice and item name come
     * from the combo.
     */
    private void setComboContent(CommodityDetailResponse.CommodityCombo response2) {
        BitmapUtils.loadBitmap(mContext, "http://img.example/" + mCommodityDetail.getImgUrl() + "?x-oss-process=image/resize,w_120,h_80", mImgHotelPic, 0, 0);
        mTvHotelName.setText(mCommodityDetail.getName());
        mTvPrice.setText(CommonUtil.getDecimalFormat(response2.getSellPrice(), "0.00"));
        mTvPriceOut.setText("原价￥" + CommonUtil.getDecimalFormat(response2.getOrigPrice(), "0.00"));

        mTvPriceOut.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线效果
        mTvNum.setText("1"); // 默认为1
        // The invoice row is hidden only when isInvoice is present and not "1"; a null value
        // leaves it visible. Single products never reach this check.
        if (mCommodityDetail.getIsInvoice() != null && !mCommodityDetail.getIsInvoice().equals("1")) {
            findViewById(R.id.llInvoice).setVisibility(View.GONE);
        }
        // Booking notice HTML is loaded only for combos; setContent does not fill the WebView.
        CommonUtil.getShowWebViewContent(mWebDetailNote, response2.getBookingNotice());
        mTvOrderPrice.setText(CommonUtil.getDecimalFormat(response2.getSellPrice(), "0.00"));
        mTempPrice = Float.valueOf(CommonUtil.getDecimalFormat(response2.getSellPrice(), "0.00"));
        // Without numMax, mMaxNum keeps its previous value (1 by default).
        if (mCommodityDetail.getNumMax() != null)
            mMaxNum = Integer.parseInt(mCommodityDetail.getNumMax());
        mTvComboName.setText("套餐: " + response2.getItemName());
    }


    /**
     * 订单抵扣金额计算
     */
    private void requestCheckDiscount() {
        GetCheckDiscountRequest request = new GetCheckDiscountRequest();
        // Start and end times are both the current time.
        request.setEndTime(TimeUtils.getSystomTimeFormat());
        request.setStartTime(TimeUtils.getSystomTimeFormat());
        // Uses the combo id when a combo is selected, otherwise the product id.
        if (!mIdentify.equals("")) {
            request.setIdentify(mIdentify);
        } else {
            request.setIdentify(mProductId);
        }
        // The order count is fixed at "1", independent of mNum.
        request.setOrder_num("1");
        request.setUserId(mProfilePreferences.getUserId());
        request.setKey("30");
        request.setIntegralNum(mCurrencyNum);
        request.setType(mProductId);
        request.setPreferentialType("" + Dictionary.TYPEOF_PREFERNTAL_INTEGRAL_DEDUCTION);
        request.setId(mProductId);

        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new OrderCheckDiscountResponse());
        nlwRequest.setUrl("https://hub.example/check/checkDiscount");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                mDiscount = (OrderCheckDiscountResponse) object;
                // Payable = the formatted base total minus the server discount; for example 199.00
                // − 20 gives 179.00. mTempPrice is not changed, so the next selection again
                // subtracts from the full total.
                float price = Float.parseFloat(CommonUtil.getDecimalFormat(mTempPrice + "", "0.00")) - Float.parseFloat(mDiscount.getDiscount());
                // 抵扣后为0时最低支付0.01
                if (price == 0) {
                    mTvOrderPrice.setText(CommonUtil.getDecimalFormat(0.01f + "", "0.00"));
                } else {
                    mTvOrderPrice.setText(CommonUtil.getDecimalFormat(price + "", "0.00"));
                }

            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });


    }

    /**
     * 校验订单的库存、价格、政策
     *
     * @param type 2 为购买
     */
    private void requestCheckProductPolicy(final int type) {

        // Here the product id goes into identify and the combo id into type, the opposite of
        // requestCheckDiscount.
        GetCheckProductPolicyRequest request = new GetCheckProductPolicyRequest();
        request.setEndTime(TimeUtils.getSystomTimeFormat());
        request.setStartTime(TimeUtils.getSystomTimeFormat());
        request.setIdentify(mProductId);
        request.setOrderNum("" + mNum);
        request.setType(mIdentify);
        request.setTypeKey("30");
        request.setUserId(mProfilePreferences.getUserId());

        // A null response template: success only acts on the type and does not read the returned
        // object.
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, null);
        nlwRequest.setUrl("https://hub.example/check/checkNumAndPriceAndPolicy");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {

                // Type 2 goes on to create the order. Any other type resets the points display and
                // recalculates the total, which also clears mCurrencyNum.
                if (type == 2) {// 生成订单
                    requestOrderCreateData();
                } else {//重置玩币并刷新数量
                    mTvCurrency.setText(mUserResponse.getConsumeTotalIntegral());
                    mTvCurrencyNote.setVisibility(View.VISIBLE);
                    mTvCurrency.setTextColor(getResources().getColor(R.color.naliwan_ticket_text_color_gray));
                    setNumData();
                }
            }

            @Override
            public void error(Error error) {
                // On error, type 1 still refreshes the quantity and price before the server
                // message is shown in a dialog.
                if (type == 1)
                    setNumData();
                MyCustomDialog.CustomDialogOk(mContext, error.getErrorMsg(), "", null, new MyCustomDialog.OnOkListener() {
                    @Override
                    public void onOk() {
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }

    private void getNewToken() {
        // The request has no body. The new token is saved to preferences and read later by
        // requestOrderCreateData.
        NlwRequest request = new NlwRequest(true, mContext, null, new NewTokenResponse());
        request.setUrl("https://hub.example/product/newTokenId");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                NewTokenResponse response = (NewTokenResponse) object;
                // Saves the token through an edit session on the profile preferences.
                mProfilePreferences.beginEdit().setTokenId(response.getTokenId()).apply();
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获取发票信息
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
        // Refreshes the token after every return. Android calls onActivityResult before onResume,
        // so onResume requests another token right after this one.
        getNewToken();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 发票数据设置
     */
    private String setInvoceiRequestData() {
        // An invoice is sent only when its userId is positive; its userId is then overwritten with
        // the logged-in user's id. Otherwise it is dropped and the order goes without an invoice.
        if (mInvoice != null) {
            if (mInvoice.getUserId() > 0) {
                mInvoice.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
                return GsonUtils.objectToJson(mInvoice);
            } else {
                mInvoice = null;
                return null;
            }
        } else {
            return null;
        }
    }


    private String setOrderRequestData() {
        // Fills the shared mCommodityOrder from the form each time, so the latest name, phone,
        // remark and points are sent. mIdentify is empty for a single product.
        mCommodityOrder.setSourceId(3);
        mCommodityOrder.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
        mCommodityOrder.setLinkman(mEditName.getText().toString().trim());
        mCommodityOrder.setMobile(mEditPhone.getText().toString().trim());
        mCommodityOrder.setProductId(mProductId);
        mCommodityOrder.setIdentify(mIdentify);
        mCommodityOrder.setIntegralNum(mCurrencyNum);
        mCommodityOrder.setNum(mNum);
        mCommodityOrder.setRemark(mEditMark.getText().toString().trim());
        return JsonUtils.serialize(mCommodityOrder);
    }


    /**
     * 商品订单生成
     */
    private void requestOrderCreateData() {
        GetTravelOrderCreateRequest request = new GetTravelOrderCreateRequest();
        // Both JSON strings are built fresh at submit time. The invoice JSON may be null when no
        // valid invoice is set.
        request.setOrderJson(setOrderRequestData());//订单信息
        // Sends the token last fetched by getNewToken.
        request.setTokenId(mProfilePreferences.getTokenId());//唯一标识
        request.setInvoiceJson(setInvoceiRequestData());//发票信息

        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, mResponse);
        nlwRequest.setUrl("https://hub.example/order/createCustomizedOrder");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                mResponse = (OrderNoResponse) object;
                Intent payIntent = new Intent(mContext, PayMethActivity.class);//跳转支付方式
                payIntent.putExtra("bundle_order_no", mResponse.getOrderNo());
                // The order number is passed to the payment screen, and finish() removes this form
                // from the back stack.
                startActivity(payIntent);
                finish();
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
                // Fetches a new token after a failure so that a retry sends a fresh one.
                getNewToken();
            }
        });

    }

    private void showCheckoutDialog() {
        // The back button and onBackPressed both open this dialog instead of leaving at once.
        MyCustomDialog.CustomDialogOkCancel(mContext, "您将回到套餐详情页\n已经选好的订单信息将会丢失。", "",
                "取消", "继续",
                new MyCustomDialog.OnOkCancelListener() {
                    @Override
                    public void onOk() {
                        // onOk keeps the user on the page with the name field focused and the
                        // keyboard open.
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);//焦点移到底部
                        mEditName.setFocusable(true);
                        mEditName.setFocusableInTouchMode(true);
                        mEditName.requestFocus();
                        KeyBoardUtils.openKeybord(mEditName, mContext);
                    }

                    @Override
                    public void onCancel() {
                        // onCancel closes the keyboard and then leaves the page, discarding the
                        // form.
                        KeyBoardUtils.closeKeybord(mEditName, mContext);
                        finish();
                    }

                    @Override
                    public void onDismiss() {
                        // Every dismissal hides the keyboard, including after onOk opened it.
                        KeyBoardUtils.closeKeybord(mEditName, mContext);

                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to the page, so the order is sent with a recently
        // issued token.
        getNewToken();
    }

    /**
     * 返回键事件
     */
    @Override
    public void onClickBack(View view) {
        showCheckoutDialog();
    }

    @Override
    public void onBackPressed() {
        showCheckoutDialog();
    }

    private void setNumData() {
        // Clearing mCurrencyNum drops any chosen points, because the old deduction no longer fits
        // the new total.
        mCurrencyNum = "";
        mTvNum.setText(String.valueOf(mNum));
        // Uses the same more-than-one-item test as onClick. For example, sellPrice "99.50" with
        // mNum 3 sets mTempPrice to 298.5 and shows "298.50".
        if (mCommodityDetail.getItemList() != null && mCommodityDetail.getItemList().size() > 1) { // 套餐商品
            mTempPrice = Float.valueOf(CommonUtil.getDecimalFormat(mCombo.getSellPrice(), "0.00")) * mNum;
            mTvOrderPrice.setText(CommonUtil.getDecimalFormat("" + Float.valueOf(mCombo.getSellPrice()) * mNum, "0.00"));
        } else {
            // The displayed total multiplies the raw price, while mTempPrice multiplies the price
            // after formatting it to two decimals.
            mTvOrderPrice.setText(CommonUtil.getDecimalFormat("" + Float.valueOf(mCommodityDetail.getSellPrice()) * mNum, "0.00"));
            mTempPrice = Float.valueOf(CommonUtil.getDecimalFormat(mCommodityDetail.getSellPrice(), "0.00")) * mNum;
        }
    }

}
