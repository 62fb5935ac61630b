/*
 * Lets the user enter a new invoice for an order, or review one passed in, and returns it to the
 * caller. onCreate reads an Invoice extra and a "bill_type" extra. It then binds the views and
 * starts two tag-list requests: one for invoice projects and one for invoice types, where the type
 * list feeds the wheel picker. Picking personal or company swaps the labels and hints, and clears
 * the fields when the kind changes; mOneOrComPany remembers the last kind. The finish path checks
 * the fields in a fixed order, copies them into mInvoice and returns it as the "invoice" extra
 * with result code 1.
 */
package com.galnevel.naliwan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.WheelView.WheelView;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.data.been.request.GetHotelDetailOrderBillRequest;
import com.galnevel.naliwan.data.been.response.HotelListDetailOrderBillResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.view.OrderBillPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc：订单发票信息
 * @package：com.galnevel.naliwan.activity
 */
public class OrderBillActivity extends BaseErrorActivity implements View.OnClickListener {

    /**
     * Bottom wheel dialog for choosing the invoice type; rebuilt each time the type row is tapped,
     * and kept here so its submit and cancel buttons can dismiss it.
     */
    AlertDialog mADialog;
    /**
     * Project tag list; starts as an empty response handed to NlwRequest and is replaced by the
     * response object in success, then read by showpopupWindowBill.
     */
    private HotelListDetailOrderBillResponse mOrderBills = new HotelListDetailOrderBillResponse();
    /**
     * Type tag list; each entry's key is parsed as the int invoice type and its value is the label
     * shown to the user.
     */
    private HotelListDetailOrderBillResponse mOrderBills2 = new HotelListDetailOrderBillResponse();
    private OrderBillPopupWindow mBillPopupWindow;
    private LinearLayout mLLBillCom;
    private EditText mEtBillTitle, mEtAddress, mEtName, mEtCode, mEtBillId, mEtTel, mEtOther;
    private TextView mTvBillType, mTvTitle, mTvIdCard, mTvTitleText;
    /**
     * Invoice being built; replaced by the intent extra when one is present, stamped with defaults
     * in setupLayout, and returned on finish or back.
     */
    private Invoice mInvoice = new Invoice();
    /**
     * Position last checked in OrderBillPopupWindow; used to preselect the next popup and to index
     * mOrderBills2 when the popup confirms.
     */
    private int mCheck = 0;
    /**
     * 1 means a new invoice or fields just reset, 3 means a passed invoice with a title is open;
     * onBackdown sends 3 through validation before leaving.
     */
    private int mRequestType = 1;
    /**
     * Taken from the "bill_type" extra, default 0; the value 3 swaps the title label in both
     * setupLayout and setInvoiceContent.
     */
    private int mBillType = 0;
    private List<String> mTypeList = new ArrayList<String>();
    /**
     * True only when the passed invoice has a non-null title; setInvoiceContent uses it to unlock
     * the fields and show the finish button.
     */
    private boolean mEnable = false;

    /**
     * Trimmed copies of the field text, taken each time clickFinishAndBack runs.
     */
    private String mSAddress, mSProjectType, mSBillId, mSOther, mSTel, mSBillTitle, mSName, mSCode;
    /**
     * Copied into the invoice only when nonzero, so 0 leaves the invoice's own project type as it
     * was.
     */
    private int mProjectType;
    /**
     * Set from a type-list key; 0 means no type chosen, and the invoice then keeps its own type on
     * finish.
     */
    private int mInvoiceType; //发票类型(1个人，2公司)

    /**
     * 存储上一次个人或者公司的标识
     */
    private int mOneOrComPany;
    //选中的是个人还是公司
    private int mSelectedIndex = 0;
    /**
     * Wheel position minus the wheel offset of 2, updated while scrolling and committed to
     * mSelectedIndex only when submit is pressed.
     */
    private int mSelectedIndexTemp = 0;
    /**
     * Last committed type label; cancel writes it back into mTvBillType.
     */
    private String mBillTypeText = "";
    /**
     * Label under the wheel as it scrolls; shown in mTvBillType on submit.
     */
    private String mBIllTextContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before setupLayout because setupLayout checks mBillType and stamps
        // defaults onto mInvoice.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_bill_activity);
        mRequestType = 1;
        // Without the extra, the default empty Invoice is kept.
        if (getIntent().getSerializableExtra("bundle_order_invoice") != null) {
            mInvoice = (Invoice) getIntent().getSerializableExtra("bundle_order_invoice");
        }
        mBillType = getIntent().getIntExtra("bill_type", 0);//点击的条目类型
        // A non-null title marks an existing invoice, e.g. one with a title filled in gives
        // mEnable true and mRequestType 3.
        if (mInvoice != null && mInvoice.getTitle() != null) {
            mEnable = true;
            mRequestType = 3;
        }

        setupLayout();
        // Both tag lists are requested either way; only for a passed invoice is the form also
        // filled and unlocked.
        if (mRequestType == 1) {
            requestOrderBillData();
            requestOrderBillTypeData();
        } else {
            requestOrderBillData();
            requestOrderBillTypeData();
            // Runs before either response arrives, so the type label set here can later be
            // replaced by the type-list success handler with the label for the matching key.
            setInvoiceContent(mInvoice, mEnable);

        }
    }

    /**
     * 控制控件是否可当编辑状态
     *
     * @param invoice
     * @param enable  是否可编辑
     */
    private void setInvoiceContent(Invoice invoice, Boolean enable) {
        // Type 1 gets the personal label and type 2 the company label, with anything else left
        // blank; mOneOrComPany is recorded so that re-picking the same kind later does not clear
        // the fields.
        if (invoice.getInvoiceType() == 1) {
            mTvBillType.setText("个人发票");
            mOneOrComPany = 1;
        } else if (invoice.getInvoiceType() == 2) {
            mTvBillType.setText("企业发票");
            mOneOrComPany = 2;
        } else {
            mTvBillType.setText("");
        }

        mEtBillTitle.setText(invoice.getTitle());
        mEtTel.setText(invoice.getMobile());
        mEtAddress.setText(invoice.getAddress());
        mEtOther.setText(invoice.getRemark());
        mEtName.setText(invoice.getReceiver());
        mEtCode.setText(invoice.getPostalcode());
        mEtBillId.setText(invoice.getTaxCheckNo());
        // The same flag drives every text field and the type row, so they are either all editable
        // or all locked.
        mEtBillTitle.setEnabled(enable);
        mEtTel.setEnabled(enable);
        mEtAddress.setEnabled(enable);
        mEtOther.setEnabled(enable);
        mEtName.setEnabled(enable);
        mEtCode.setEnabled(enable);
        mEtBillId.setEnabled(enable);
        mLLBillCom.setEnabled(enable);
        // The finish button's visibility follows the flag, undoing the VISIBLE set in setupLayout
        // when it is false.
        if (enable) {
            findViewById(R.id.titleRight).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.titleRight).setVisibility(View.GONE);
        }

        if (mBillType == 3) {
            mTvTitle.setText("报销凭证");
        }
    }

    /**
     * Binds the title bar and form views and registers this activity for the back, finish and
     * type-row clicks, then stamps the fixed invoice fields.
     */
    private void setupLayout() {
        mTvTitleText = (TextView) findViewById(R.id.titleText);
        mTvTitleText.setText("发票信息");
        TextView tvRight = (TextView) findViewById(R.id.titleRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("完成");
        tvRight.setTextColor(Color.parseColor("#000000"));
        tvRight.setOnClickListener(this);
        findViewById(R.id.titleBack).setOnClickListener(this);

        mLLBillCom = (LinearLayout) findViewById(R.id.llBillCom);
        mLLBillCom.setOnClickListener(this);

        mTvBillType = (TextView) findViewById(R.id.tvBillType);
        mEtBillTitle = (EditText) findViewById(R.id.etBillTitle);
        mEtAddress = (EditText) findViewById(R.id.etAddress);
        mEtName = (EditText) findViewById(R.id.etName);
        mEtCode = (EditText) findViewById(R.id.etCode);
        mEtBillId = (EditText) findViewById(R.id.etBillId);
        mEtTel = (EditText) findViewById(R.id.etTel);
        mEtOther = (EditText) findViewById(R.id.etOther);
        mTvIdCard = (TextView) findViewById(R.id.tvIdCard);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mEtBillTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Repeated in setInvoiceContent, because that method runs only for a passed invoice.
        if (mBillType == 3) {
            mTvTitle.setText("报销凭证");
        }

        // Integer.parseInt throws NumberFormatException if the stored user id is not a plain
        // integer.
        mInvoice.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
        mInvoice.setMailingType(2);//默认邮寄
        mInvoice.setStatus("1");//默认启用
    }

    /**
     * 获取发票项目列表
     */
    private void requestOrderBillData() {
        // The code type selects which tag list the endpoint returns; this call asks for invoice
        // projects.
        GetHotelDetailOrderBillRequest request = new GetHotelDetailOrderBillRequest();
        request.setCodeType("TEPYOF_INVOICE_PROJECT");
        // mOrderBills is passed as the response holder, and success stores whatever object the
        // request hands back.
        NlwRequest httpRequest = new NlwRequest(true, mContext, request,
                mOrderBills);
        httpRequest.setUrl("http://hub.travel.example/common/getTagList");
        httpRequest.execute();
        httpRequest
                .setOnLoadingListener(new NlwRequest.OnLoadingListener() {

                    @Override
                    public void success(Object rlt) {
                        mOrderBills = (HotelListDetailOrderBillResponse) rlt;
                    }

                    @Override
                    public void error(com.galnevel.naliwan.messageerror.Error error) {
                        // Failures are only shown as a toast, and mOrderBills keeps its previous
                        // contents.
                        ToastMsg(mContext, error.getErrorMsg());
                    }
                });

    }

    /**
     * 获取发票类型列表
     */
    private void requestOrderBillTypeData() {
        GetHotelDetailOrderBillRequest request = new GetHotelDetailOrderBillRequest();
        // Same endpoint as the project request, but with the code type for invoice types.
        request.setCodeType("TEPYOF_INVOICE_TYPE");
        NlwRequest httpRequest = new NlwRequest(true, mContext, request,
                mOrderBills2);
        httpRequest.setUrl("http://hub.travel.example/common/getTagList");
        httpRequest.execute();
        httpRequest
                .setOnLoadingListener(new NlwRequest.OnLoadingListener() {

                    @Override
                    public void success(Object rlt) {
                        // Appends each value to mTypeList in list order and picks the last entry
                        // whose key equals mInvoice's type. For example, keys "2","1" with invoice
                        // type 1 give index 1, the second label and mInvoiceType 1; a new invoice
                        // with no match stays at index 0.
                        mOrderBills2 = (HotelListDetailOrderBillResponse) rlt;
                        for (int i = 0; i < mOrderBills2.getList().size(); i++) {
                            mTypeList.add(mOrderBills2.getList().get(i).getValue());
                            // An invoice passed in for editing keeps its own type.
                            if (Integer.parseInt(mOrderBills2.getList().get(i).getKey()) == mInvoice.getInvoiceType()) {
                                mSelectedIndex = i;
                            }
                        }
                        // The guard only protects the two label fields; the next two lines still
                        // index the list at mSelectedIndex.
                        if (mTypeList != null && mTypeList.size() > 0) {
                            mBIllTextContent = mTypeList.get(mSelectedIndex);
                            mBillTypeText = mTypeList.get(mSelectedIndex);
                        }
                        // Seeds mInvoiceType from the selected key so that finishing without
                        // touching the picker still records a type.
                        mInvoiceType = Integer.parseInt(mOrderBills2.getList().get(mSelectedIndex).getKey());
                        mTvBillType.setText(mTypeList.get(mSelectedIndex));
                    }

                    @Override
                    public void error(com.galnevel.naliwan.messageerror.Error error) {
                        ToastMsg(mContext, error.getErrorMsg());
                    }
                });

    }

    /**
     * 初始化控件内容
     */
    private void initViewControl() {
        // Clears all seven text fields; called only when the chosen kind switches between personal
        // and company.
        mEtName.setText("");
        mEtAddress.setText("");
        mEtBillId.setText("");
        mEtBillTitle.setText("");
        mEtCode.setText("");
        mEtOther.setText("");
        mEtTel.setText("");
    }

    /**
     * Shows OrderBillPopupWindow at the bottom with both tag lists, preselecting mCheck, and
     * handles its check, close and outside-touch events.
     */
    public void showpopupWindowBill(View view, int type) {
        ArrayList<String> dataBillType = new ArrayList<String>();
        dataBillType.add("个人");
        dataBillType.add("公司");

        mBillPopupWindow = new OrderBillPopupWindow(mContext, mOrderBills.getList(), mOrderBills2.getList(), type);
        mBillPopupWindow.setSelectedItemIndex(mCheck);
        mBillPopupWindow.setFocusable(false);
        mBillPopupWindow.setOutsideTouchable(true);
        mBillPopupWindow.setAnimationStyle(R.style.AnimBottomUp);

        mBillPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Each check both stores the position and moves the popup's highlight to it.
        mBillPopupWindow.setOnItemCheckedListener(new OrderBillPopupWindow.OnItemBillListener() {
            @Override
            public void itemChecked(int position) {
                mCheck = position;
                mBillPopupWindow.setSelectedItemIndex(mCheck);
            }
        });
        mBillPopupWindow.setCancelListener(new OrderBillPopupWindow.OnCancelListener() {
            @Override
            public void cancel(int index) {
                // Index 3 is taken as confirm and applies the checked type; any other index resets
                // mInvoiceType to 1.
                if (index == 3) {
                    mTvBillType.setText(mOrderBills2.getList().get(mCheck).getValue());
                    // A key of 0 changes only the label. Key 1 switches to the personal name and
                    // ID layout, and any other key switches to the company title and tax-number
                    // layout.
                    if (Integer.parseInt(mOrderBills2.getList().get(mCheck).getKey()) != 0) {//选择类型
                        mInvoiceType = Integer.parseInt(mOrderBills2.getList().get(mCheck).getKey());
                        if (mInvoiceType == 1) {//个人

                            mTvTitle.setText("姓名");
                            mTvIdCard.setText("身份证号码");
                            mEtBillTitle.setHint("输入姓名");
                            mEtBillId.setHint("输入身份证号码");
                            // Fields are cleared only on a real change of kind, so confirming the
                            // same kind keeps what was typed.
                            if (mOneOrComPany != 1) {//1为个人
                                initViewControl();
                                mRequestType = 1;
                            }
                            mOneOrComPany = 1;
                        } else {//公司
                            mTvTitle.setText("发票抬头");
                            mTvIdCard.setText("纳税人识别号");
                            mEtBillTitle.setHint("输入抬头信息");
                            mEtBillId.setHint("");
                            if (mOneOrComPany != 2) {//2为公司
                                initViewControl();
                                mRequestType = 1;
                            }
                            mOneOrComPany = 2;
                        }
                    }
                } else {//取消
                    mInvoiceType = 1;
                }
            }
        });
        // A touch below the list's bottom dismisses the popup and consumes the event; a touch
        // above the content top dismisses it but lets the event pass on.
        mBillPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ListView mlv = (ListView) mBillPopupWindow.getContentView().findViewById(R.id.lvBillList);
                int mp_top = mBillPopupWindow.getContentView().getTop(); // 获取popwindow实际区域的顶部位置
                int content_bottom = mlv.getBottom(); // 获取List Item实际最底部位置
                int touch_y = (int) event.getY();
                if (touch_y > content_bottom) { // 如果点击位置在界面下半部分
                    mBillPopupWindow.dismiss();
                    return true;
                } else if (touch_y < mp_top) { // 如果点击位置在界面上半部分
                    // 一般会放置title
                    mBillPopupWindow.dismiss();
                    return false;
                }

                return false;
            }

        });
        mBillPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * 完成按钮
     */
    public void clickFinishAndBack() {
        // Reads all fields before validating, so the stored strings reflect the screen at the
        // moment finish is pressed.
        mSName = mEtName.getText().toString().trim();
        mSAddress = mEtAddress.getText().toString().trim();
        mSTel = mEtTel.getText().toString().trim();
        mSBillId = mEtBillId.getText().toString().trim();
        mSBillTitle = mEtBillTitle.getText().toString().trim();
        mSOther = mEtOther.getText().toString().trim();
        mSCode = mEtCode.getText().toString().trim();

        // Checks run in the order type label, title, ID or tax number, receiver, phone, address;
        // the first empty one shows a toast and nothing is saved. Postal code and remark may stay
        // empty.
        mSProjectType = mTvBillType.getText().toString().trim();
        if (TextUtils.isEmpty(mSProjectType)) {
            ToastMsg(mContext, "请选择发票类型");
        } else if (TextUtils.isEmpty(mSBillTitle)) {
            // The wording depends on mInvoiceType, where 1 gets the personal prompts and any other
            // value the company prompts.
            if (mInvoiceType == 1) {//个人
                ToastMsg(mContext, "输入姓名");
            } else {
                ToastMsg(mContext, "请输入发票抬头");
            }

        } else if (TextUtils.isEmpty(mSBillId)) {
            if (mInvoiceType == 1) {//个人
                ToastMsg(mContext, "输入身份证号码");
            } else {
                ToastMsg(mContext, "请输入购方纳税识别号");
            }

        } else if (TextUtils.isEmpty(mSName)) {
            ToastMsg(mContext, "请输入收件人姓名");
        } else if (TextUtils.isEmpty(mSTel)) {
            ToastMsg(mContext, "请输入收件人电话");
        } else if (TextUtils.isEmpty(mSAddress)) {
            ToastMsg(mContext, "请输入邮寄地址");
        } else {


            // The launching intent is reused as the result data, so its extras come back along
            // with "invoice".
            Intent intent = getIntent();
            mInvoice.setAddress(mSAddress);
            mInvoice.setTitle(mSBillTitle);
            mInvoice.setReceiver(mSName);
            mInvoice.setPostalcode(mSCode);
            mInvoice.setMobile(mSTel);
            mInvoice.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
            mInvoice.setMailingType(2);//默认邮寄
            mInvoice.setStatus("1");//默认启用
            mInvoice.setRemark(mSOther);
            mInvoice.setInvoiceNumber("");
            //纳税人识别号
            mInvoice.setTaxCheckNo(mSBillId);

            if (mInvoiceType != 0) {//选择类型
                mInvoice.setInvoiceType(mInvoiceType);
            }
            if (mProjectType != 0) {//选择发票项目
                mInvoice.setProjectType(mProjectType);
            }
            intent.putExtra("invoice", mInvoice);
            // Result code 1 is used both here and in onBackdown, so the caller gets the same code
            // whether the invoice was validated or not.
            setResult(1, intent);
            finish();   // 结束当前 Activity
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBack://返回
                // Forcing 1 makes the title-bar back return without validation, even for an
                // invoice opened for editing.
                mRequestType = 1;
                onBackdown();
                break;
            case R.id.titleRight://完成
                clickFinishAndBack();
                break;
            case R.id.llBillCom: {

                // A fresh wheel view and dialog are inflated on every tap, seeded from mTypeList
                // and the committed mSelectedIndex.
                View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
                Button btnCancel = (Button) outerView.findViewById(R.id.btnCancel);
                Button btnSubmit = (Button) outerView.findViewById(R.id.btnSubmit);

                final WheelView wheelView = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
                wheelView.setOffset(2);
                wheelView.setItems(mTypeList);
                wheelView.setSeletion(mSelectedIndex);//预先选中
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        LogUtil.d("[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                        mSelectedIndexTemp = selectedIndex - 2;
                        mBIllTextContent = item;
                    }
                });

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInvoiceType = Integer.parseInt(mOrderBills2.getList().get(mSelectedIndex).getKey());
                        // Commits the scrolled position, after which mInvoiceType is re-read from
                        // the key at the new index.
                        mSelectedIndex = mSelectedIndexTemp;//当前模型的标识
                        mBillTypeText = mBIllTextContent;
                        mTvBillType.setText(mBIllTextContent);
                        mInvoiceType = Integer.parseInt(mOrderBills2.getList().get(mSelectedIndex).getKey());

                        // Position 0 selects the company layout and any other position the
                        // personal layout. For example, going from personal (1) to position 0
                        // clears the fields, sets mRequestType to 1 and stores 2.
                        if (mSelectedIndex == 0) {//公司

                            mTvTitle.setText("发票抬头");
                            mTvIdCard.setText("纳税识别号");
                            mEtBillTitle.setHint("输入抬头信息");
                            mEtBillId.setHint("购方纳税识别号");

                            if (mOneOrComPany != 2) {//2为公司
                                initViewControl();
                                mRequestType = 1;
                            }
                            mOneOrComPany = 2;
                        } else {//个人
                            mTvTitle.setText("姓名");
                            mTvIdCard.setText("身份证号码");
                            mEtBillTitle.setHint("输入姓名");
                            mEtBillId.setHint("输入身份证号码");
                            if (mOneOrComPany != 1) {//1为个人
                                initViewControl();
                                mRequestType = 1;
                            }
                            mOneOrComPany = 1;
                        }
                        mADialog.dismiss();
                    }
                });
                // Cancel throws away the scrolled choice and restores the last committed label.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvBillType.setText(mBillTypeText);
                        mADialog.dismiss();
                    }
                });
                // The dialog is shown first, and only then given the wheel view as content and
                // stretched full width at the bottom with the slide-up animation.
                mADialog = new AlertDialog.Builder(this).create();
                mADialog.show();

                mADialog.setContentView(outerView);
                Window window = mADialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.AnimBottomUp);

                break;

            }

        }

    }

    private void onBackdown() {
        // In edit mode, leaving goes through clickFinishAndBack, so empty required fields keep the
        // screen open.
        if (mRequestType == 3) {//编辑修改
            clickFinishAndBack();
        } else {//直接返回
            // Returns mInvoice as it stands, which carries the setupLayout defaults and any
            // passed-in data but none of the text typed since.
            Intent intent = getIntent();
            intent.putExtra("invoice", mInvoice);
            setResult(1, intent);
            finish();   // 结束当前 Activity
        }
    }

    @Override
    public void onBackPressed() {
        // onBackdown sets the result and finishes when it can, and the default back handling runs
        // only after that has happened.
        onBackdown();
        // An edit that fails validation keeps the screen open.
        if (isFinishing()) {
            super.onBackPressed();
        }

    }
}
