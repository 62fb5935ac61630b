/*
 * Form screen for adding a passenger contact or, when started with ticketContact_type 2, editing
 * the contact passed as ticketContact_model. setupLayout binds the views and shows the ID-card
 * layout; in edit mode setContactContent then fills the fields and sets row visibility from the
 * contact's ID type. The ID-type and sex popups update the shown text and share state (s_id_type,
 * mCheck, pop_type) with the submit step. The title's right button runs clickFinishAndBack, which
 * gathers the fields, derives birthday, sex, name and buy type, and sends either modifyCustom or
 * addCustom according to contact_type. A successful request closes the screen.
 */
package com.galnevel.naliwan.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetAddCustomBeenRequest;
import com.galnevel.naliwan.data.been.request.GetAddCustomRequest;
import com.galnevel.naliwan.data.been.request.GetModifyCustomBeenRequest;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.data.been.response.TicketContactListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.CustomProgressDialog;
import com.galnevel.naliwan.utils.IdCardVerUtils;
import com.galnevel.naliwan.utils.JsonUtils;
import com.galnevel.naliwan.view.AddContactPopupWindow;
import com.galnevel.naliwan.view.RankRecommendPopupWindow;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.ArrayList;

public class TicketAddContactActivity extends BaseErrorActivity implements View.OnClickListener {
    /**
     * Profile preferences taken in onCreate; supplies the user id for both add and modify
     * requests.
     */
    private NlwApplication.ProfilePreferences mProfile;
    // 身份类型
    private String s_id_type = "1";
    // 选择身份类型的选中的id
    private int mCheck = 0;
    // 排序
    private int mSortFlag = 1;
    private boolean mEnable = false;
    private int request_type = 1;
    private String s_name;
    private String s_idcard;
    private String s_tel;
    private String s_birthday;
    private String s_sex;
    private String s_buy_type;

    private TextView tvTitle;
    /**
     * 性别
     **/
    private LinearLayout ll_sex;
    private TextView tv_sex;
    /**
     * 生日
     **/
    private LinearLayout ll_birthday;
    private TextView tv_birthday;
    /**
     * 证件类型选择
     **/
    private LinearLayout ll_idcard;
    private TextView tv_idcard_type;
    private EditText et_idcard;
    /**
     * 乘机人姓名
     **/
    private LinearLayout ll_flight_name;
    private EditText et_flight_name;
    /**
     * 旅客姓名
     **/
    private LinearLayout ll_sur_name;
    private EditText et_sur_name;
    private EditText et_given_name;

    private EditText etTel;

    private ImageView iv_description_1;
    private ImageView iv_description_2;

    private TextView tv_info;
    private AddContactPopupWindow mAddContactPopupWindow;

    // 2:修改乘机人
    private int contact_type = 1;

    // 选择哪个pop 证件类型：1或是成人类型：2
    private int pop_type = 1;
    /**
     * 联系人信息
     **/
    private TicketContactListResponse.TicketContactModel contactModel = new TicketContactListResponse.TicketContactModel();
    CustomProgressDialog dialog;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ticket_add_contact_activity);
        mProfile = getProfilePreferences();

        // A missing extra gives 0, which counts as add mode; only 2 selects edit mode.
        contact_type = getIntent().getIntExtra("ticketContact_type", 0);
        // Without this extra, contactModel stays the empty model created at field initialisation.
        if (getIntent().getSerializableExtra("ticketContact_model") != null) {
            contactModel = (TicketContactListResponse.TicketContactModel) getIntent().getSerializableExtra("ticketContact_model");
        }

        setupLayout();
        // Must run after setupLayout, because setContactContent writes into the views bound there.
        if (2 == contact_type)
        {
            setContactContent(contactModel, true);//初始化数据，且可编辑
        }
    }

    private void setContactContent(TicketContactListResponse.TicketContactModel model, Boolean enabled) {
        // "1" shows 男 and "0" shows 女; any other value keeps the 男 set by setupLayout.
        if (model.getCtSex().equals("1")) {
            tv_sex.setText("男");
        } else if (model.getCtSex().equals("0")) {
            tv_sex.setText("女");
        }
        tvTitle.setText("修改乘机人信息");
        s_id_type = model.getCtIDType();
        // Maps the stored type to the popup index, e.g. type "2" (passport) gives mCheck 1, the
        // same value the ID-type popup sets for its second item, so clickFinishAndBack treats both
        // alike.
        mCheck = Integer.parseInt(s_id_type) - 1;
        tv_idcard_type.setText(CommonUtil.getCTidTypeName(s_id_type));
        // Type 1 hides birthday and sex, since clickFinishAndBack derives them from the ID number.
        // Type 2 shows the split surname/given rows. Types 3 to 5 only switch the name rows, so
        // birthday and sex keep the visibility left by setupLayout.
        switch (Integer.parseInt(model.getCtIDType())) {
            case 1:
                ll_sur_name.setVisibility(View.GONE);
                tv_info.setVisibility(View.GONE);
                ll_birthday.setVisibility(View.GONE);
                ll_sex.setVisibility(View.GONE);
                ll_flight_name.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_sur_name.setVisibility(View.VISIBLE);
                tv_info.setVisibility(View.VISIBLE);
                ll_birthday.setVisibility(View.VISIBLE);
                ll_sex.setVisibility(View.VISIBLE);
                ll_flight_name.setVisibility(View.GONE);
                // The limit -1 keeps empty trailing parts. "ZHANG SAN" gives ZHANG and SAN, a name
                // with no space leaves the given name empty, and "A B C" puts only B in the
                // given-name field.
                String[] names = model.getCtName().split(" ", -1);
                et_sur_name.setText(names[0]);//姓
                et_given_name.setText(names.length > 1 ? names[1] : "");//名
                break;
            case 3:
                ll_sur_name.setVisibility(View.GONE);
                tv_info.setVisibility(View.GONE);
                ll_flight_name.setVisibility(View.VISIBLE);
                break;
            case 4:
                ll_sur_name.setVisibility(View.GONE);
                tv_info.setVisibility(View.GONE);
                ll_flight_name.setVisibility(View.VISIBLE);
                break;
            case 5:
                ll_sur_name.setVisibility(View.GONE);
                tv_info.setVisibility(View.GONE);
                ll_flight_name.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        etTel.setText(model.getCtMobile());
        et_idcard.setText(model.getCtIDCard());
        tv_birthday.setText(model.getCtBirthDay());
        s_buy_type = model.getCtBuyType();
        // The single-name field gets the full stored name for every type, including passports.
        et_flight_name.setText(model.getCtName());//姓名
        // The ID-type row is disabled, so taps on it do not open the type popup and an existing
        // contact keeps its type.
        ll_idcard.setEnabled(false);
        etTel.setEnabled(enabled);
        et_idcard.setEnabled(enabled);
        et_sur_name.setEnabled(enabled);
        et_flight_name.setEnabled(enabled);
        et_given_name.setEnabled(enabled);
        ll_sex.setEnabled(enabled);
        // The confirm button is shown only when the form is editable.
        if (enabled) {
            findViewById(R.id.titleRight).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.titleRight).setVisibility(View.GONE);
        }

    }

    /**
     * Registers this activity as the click listener for the title buttons, the sex, birthday and
     * ID-type rows, and both info icons. It starts in the ID-card state: surname, passport info,
     * birthday and sex rows hidden, type 身份证, sex 男.
     */
    private void setupLayout() {
        tvTitle = (TextView) findViewById(R.id.titleText);
        tvTitle.setText("新增乘机人");
        TextView btnRight = (TextView) findViewById(R.id.titleRight);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("确定");
        btnRight.setOnClickListener(this);
        findViewById(R.id.titleBack).setOnClickListener(this);

        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
        ll_birthday.setOnClickListener(this);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        ll_idcard = (LinearLayout) findViewById(R.id.ll_idcard);
        ll_idcard.setOnClickListener(this);
        ll_flight_name = (LinearLayout) findViewById(R.id.ll_flight_name);
        tv_idcard_type = (TextView) findViewById(R.id.tv_idcard_type);
        ll_sur_name = (LinearLayout) findViewById(R.id.ll_sur_name);
        iv_description_1 = (ImageView) findViewById(R.id.iv_description_1);
        iv_description_2 = (ImageView) findViewById(R.id.iv_description_2);
        iv_description_2.setOnClickListener(this);
        iv_description_1.setOnClickListener(this);
        tv_info = (TextView) findViewById(R.id.tv_info);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_flight_name = (EditText) findViewById(R.id.et_flight_name);
        et_given_name = (EditText) findViewById(R.id.et_given_name);
        etTel = (EditText) findViewById(R.id.etTel);
        et_sur_name = (EditText) findViewById(R.id.et_sur_name);

        ll_sur_name.setVisibility(View.GONE);
        tv_info.setVisibility(View.GONE);
        ll_birthday.setVisibility(View.GONE);
        ll_sex.setVisibility(View.GONE);
        tv_idcard_type.setText("身份证");
        tv_sex.setText("男");
    }

    /**
     * Sends the s_ values set by clickFinishAndBack, so it must run after that method. The added
     * ctId from contactModel identifies which contact the server updates. The bean is serialised
     * to JSON and wrapped in the cusomJson field.
     */
    private void requestModifyCustom() {
        GetAddCustomRequest pRequestBody = new GetAddCustomRequest();
        GetModifyCustomBeenRequest mReq = new GetModifyCustomBeenRequest();
        mReq.setCtUserId(mProfile.getUserId());
        mReq.setCtBirthDay(s_birthday);
        mReq.setCtBuyType(s_buy_type);
        mReq.setCtIDCard(s_idcard);
        mReq.setCtMobile(s_tel);
        mReq.setCtName(s_name);
        mReq.setCtSex(s_sex);
        mReq.setCtIDType(s_id_type);
        mReq.setCtRemark("");
        mReq.setCtId(contactModel.getCtId());
        pRequestBody.setCusomJson(JsonUtils.serialize(mReq));
        // No response object is given, so success only shows a toast and closes the screen.
        NlwRequest request = new NlwRequest(true, mContext, pRequestBody, null);
        request.setUrl("https://hub.example/flightCustom/modifyCustom");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object pResult) {

                ToastMsg(mContext, "操作成功");
                finish();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error pError) {
                ToastMsg(mContext, pError.getErrorMsg());
            }

        });
    }

    /**
     * 添加联机人
     */
    private void requestAddCustom() {
        // Same payload as the modify request but without a contact id; success closes the screen
        // without a toast.
        GetAddCustomRequest pRequestBody = new GetAddCustomRequest();
        GetAddCustomBeenRequest mReq = new GetAddCustomBeenRequest();
        mReq.setCtUserId(mProfile.getUserId());
        mReq.setCtBirthDay(s_birthday);
        mReq.setCtBuyType(s_buy_type);
        mReq.setCtIDCard(s_idcard);
        mReq.setCtMobile(s_tel);
        mReq.setCtName(s_name);
        mReq.setCtSex(s_sex);
        mReq.setCtIDType(s_id_type);
        mReq.setCtRemark("");
        pRequestBody.setCusomJson(JsonUtils.serialize(mReq));
        NlwRequest request = new NlwRequest(true, mContext, pRequestBody, null);
        request.setUrl("https://hub.example/flightCustom/addCustom");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object pResult) {

                finish();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error pError) {
                ToastMsg(mContext, pError.getErrorMsg());

            }

        });
    }


    //重新请求一个tokenid
    private void getNewToken() {
        // On success the returned tokenId is written into the profile preferences; on failure the
        // error message is shown.
        NlwRequest _request = new NlwRequest(true, mContext, null, new NewTokenResponse());
        _request.setUrl("https://hub.example/product/newTokenId");
        _request.execute();
        _request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object pResult) {
                NewTokenResponse body = (NewTokenResponse) pResult;
                String tokenId = body.getTokenId();
                mProfilePreferences.beginEdit().setTokenId(tokenId).apply();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error pError) {
                ToastMsg(mContext, pError.getErrorMsg());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 证件类型、性别选项
    public void showAlertAddContact(View v, int mPoptype) {
        // The list order fixes the type codes: index 0 is "1" and index 3 is "4", via position + 1
        // in the listener.
        ArrayList<String> mIdTypeStrings = new ArrayList<String>();
        mIdTypeStrings.add("身份证");
        mIdTypeStrings.add("护照");
        mIdTypeStrings.add("外国人永久居留身份证");
        mIdTypeStrings.add("港澳往返内地通行证");
        ArrayList<String> mSexStrings = new ArrayList<String>();
        mSexStrings.add("男");
        mSexStrings.add("女");
        final ArrayList<String> list = mPoptype == 1 ? mIdTypeStrings : mSexStrings;
        final TextView shown = mPoptype == 1 ? tv_idcard_type : tv_sex;
        mAddContactPopupWindow = new AddContactPopupWindow(mContext, list);
        // Preselects the entry whose text matches what is shown now; indexOf returns -1 when
        // nothing matches.
        mAddContactPopupWindow.setSelectedItemIndex(list.indexOf(shown.getText().toString()));
        mAddContactPopupWindow.setOnItemCheckedListener(new RankRecommendPopupWindow.OnItemRecommendListener() {
            @Override
            public void itemChecked(int position) {
                shown.setText(list.get(position));
                // Only the ID-type popup changes the layout; the sex popup just sets tv_sex. For
                // example, picking the passport (position 1) sets s_id_type "2", shows the
                // surname/given rows and info text, hides the single name row, and shows birthday
                // and sex.
                if (mPoptype == 1) {
                    // 护照分姓、名填写；身份证以外的证件填生日和性别
                    mCheck = position;
                    s_id_type = String.valueOf(position + 1);
                    ll_sur_name.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                    tv_info.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                    ll_flight_name.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                    ll_birthday.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    ll_sex.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
        mAddContactPopupWindow.showAsDropDown(v);
    }

    /**
     * Reads the form and sends it. Birthday and sex are derived from the ID number only when
     * pop_type is 1 and mCheck is 0. Tapping the sex row sets pop_type to 2, so after that the
     * typed birthday and chosen sex are sent instead. With mCheck 1 (passport) the name becomes
     * surname, one space, given name.
     */
    public void clickFinishAndBack() {
        s_name = et_flight_name.getText().toString().trim();
        s_idcard = et_idcard.getText().toString().trim();
        s_tel = etTel.getText().toString().trim();
        s_birthday = tv_birthday.getText().toString().trim();
        s_sex = tv_sex.getText().toString().trim();
        // Converts the displayed 男/女 text into the sex code sent to the server.
        s_sex = CommonUtil.getSexNameId(s_sex);

        //先判断证件类型，身份证和港澳台，显示不一样

        if (pop_type == 1 && mCheck == 0) {
            //身份证分离性别、生日
            s_birthday = IdCardVerUtils.getIdcardBirthDay(s_idcard);
            // For an ID card, birthday and sex are both recomputed from the ID number, replacing
            // the form values.
            s_sex = IdCardVerUtils.getIdcardSex(s_idcard);
        } else if (mCheck == 1) {
            // For example, surname ZHANG and given name SAN give "ZHANG SAN", which
            // setContactContent splits back apart on the next edit.
            s_name = et_sur_name.getText().toString().trim() + " " + et_given_name.getText().toString().trim();
        }


        //计算年龄
        int age = IdCardVerUtils.getIdcardAge(s_birthday);
        //判断类型
        if (age < 2) {
            // Buy type depends on age: under 2 gives "3", 2 to 11 gives "2", and 12 or over gives
            // "1". For example, age 5 gives "2".
            s_buy_type = "3";//婴儿
        } else if (age < 12) {
            s_buy_type = "2";//儿童
        } else if (age >= 12) {
            s_buy_type = "1";//成人
        }

        // Edit mode updates the existing contact; any other contact_type adds a new one.
        if (2 == contact_type) {
            requestModifyCustom();
        } else {
            requestAddCustom();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBack:
                onBackdown();
                break;
            case R.id.titleRight:
                clickFinishAndBack();
                break;
            case R.id.ll_sex:
                // Opening the sex popup sets pop_type to 2 and leaves it there until the ID-type
                // popup is opened again, which resets it to 1.
                pop_type = 2;
                showAlertAddContact(v, 2);// 性别选择pop
                break;
            case R.id.ll_idcard:
                pop_type = 1;
                showAlertAddContact(v, 1);// 证件类型选择pop
                break;
            case R.id.iv_description_1:
                // The icon is disabled while the dialog is open so repeated taps cannot stack
                // dialogs; both close and dismiss enable it again.
                iv_description_1.setEnabled(false);
                MyCustomDialog.CustomDialogClose(mContext, "姓名填写说明", getResources().getString(R.string.write_name_description), 1, new MyCustomDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        iv_description_1.setEnabled(true);
                    }

                    @Override
                    public void onDismiss() {
                        iv_description_1.setEnabled(true);
                    }
                });
                break;
            case R.id.iv_description_2:
                iv_description_2.setEnabled(false);
                MyCustomDialog.CustomDialogClose(mContext, "姓名填写说明", getResources().getString(R.string.write_name_description), 1, new MyCustomDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        iv_description_2.setEnabled(true);
                    }

                    @Override
                    public void onDismiss() {
                        iv_description_2.setEnabled(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void onBackdown() {

        finish();
    }

    /**
     * onBackdown finishes the activity before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        onBackdown();
        super.onBackPressed();
    }

}
