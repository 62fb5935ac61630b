/*
 * A review screen where the user gives star scores and written comments for both the driver and
 * the operator of one order. initView reads the order from the launching Intent; the "flag" extra
 * decides whether it is a dispatch-order bean or an itinerary bean. It then fills the header and
 * wires dial actions. Meanwhile one request fetches the labels for ten tag checkboxes, and
 * DriverReviewsTypeHandler writes those labels in. Checking boxes builds a tag list. The submit
 * button checks both scores and both texts before it posts the review, and SubmitEvaluateHandler
 * then closes the screen or moves on. The back button and the back key both pass through
 * backOnClick, which may ask the user to confirm before leaving.
 */
package com.galnevel.takeCar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.view.StartBarView;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.data.bean.DriverReviewsTypeBean;
import com.galnevel.takeCar.data.bean.NotEvaluateOrder;
import com.galnevel.takeCar.data.bean.OrderBean;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.BitmapManager;
import com.galnevel.takeCar.utils.DialogShowUtil;
import com.galnevel.takeCar.utils.JsonUtils;
import com.galnevel.takeCar.utils.LogUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UiUtils;
import com.galnevel.takeCar.utils.UserInfoUtil;
import com.galnevel.naliwan.view.clipimage.CircleImageView;
import com.galnevel.naliwan.view.dialog.WarningDialog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the back and submit buttons and the checked-change listener for
 * all ten tag checkboxes, so each callback switches on the view id.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * The left bar of each pair scores the driver and the right bar scores the operator; submit
     * reads their marks, and a mark of 0 means not yet rated.
     */
    private StartBarView driver_score, operate_score;
    private EditText driver_evaluate, operate_evaluate;
    private CircleImageView operate_head_img;
    private TextView comment_operate_name, comment_operate_department, tv_comment_operate_phoneNum;

    /**
     * Loaded in initView; only its token is used, as the credential for the submit request.
     */
    private UserBean userBean;
    //出车单整理订单
    private NotEvaluateOrder.TakeCarOrderBean takeCarOrder;
    //拼车在行程表里的整理订单数据
    private OrderBean travelBean;
    /**
     * Created fresh on each submit and dismissed by SubmitEvaluateHandler when the reply arrives.
     */
    private DialogShowUtil dialog;
    /**
     * Built during field initialisation, before onCreate runs; it keeps only a weak reference, so
     * a late reply cannot keep a finished activity in memory.
     */
    private SubmitEvaluateHandler submitEvaluateHandler = new SubmitEvaluateHandler(this);
    //判断是出车单待评价（true）还是行程表待评价
    private boolean flag = false;
    //司机或操作人的评价
    private DriverReviewsTypeHandler driverReviewsTypeHandler = new DriverReviewsTypeHandler(this);
    /**
     * Box one to box nine match tag keys "1" to "9" and box ten matches key "10", both for the
     * labels the server sends and for the characters recorded in reviewItems.
     */
    private CheckBox checkBoxOne, checkBoxTwo, checkBoxThree, checkBoxFour, checkBoxFive;
    private CheckBox checkBoxSix, checkBoxSeven, checkBoxEight, checkBoxNine, checkBoxTen;
    private TextView tvRemarkTitle;
    /**
     * Starts empty, so a review with no tag checked is sent with an empty reviewItemsComma.
     */
    private String reviewItems = "";
    private String reviewItemsComma = "";
    //闹钟过来的   关闭界面需要另外处理
    private boolean clock = false;

    /**
     * The label request starts only after initView has bound the checkboxes and tvRemarkTitle,
     * because the reply handler writes into those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_car_comment_act_star);
        init();
        initView();
        JsonUtils.getDriverReviewsType(context, driverReviewsTypeHandler);
    }

    /**
     * Both bean types arrive under the same "orderDataBean" key, and the flag decides which cast
     * is used; "clock" is read only on the itinerary path. If an extra is missing, the bean stays
     * null and the header is left unfilled.
     */
    private void initView() {
        if (getIntent() != null) {
            flag = getIntent().getBooleanExtra("flag", false);
            if (flag) {
                takeCarOrder = (NotEvaluateOrder.TakeCarOrderBean) getIntent().getSerializableExtra("orderDataBean");
            } else {
                clock = getIntent().getBooleanExtra("clock",false);
                travelBean = (OrderBean) getIntent().getSerializableExtra("orderDataBean");
            }
        }

        userBean = UserInfoUtil.getUserInfo(context);

        tvRemarkTitle = findViewById(R.id.tv_remark_title);
        checkBoxOne = findViewById(R.id.check_box_one);
        checkBoxTwo = findViewById(R.id.check_box_two);
        checkBoxThree = findViewById(R.id.check_box_three);
        checkBoxFour = findViewById(R.id.check_box_four);
        checkBoxFive = findViewById(R.id.check_box_five);
        checkBoxSix = findViewById(R.id.check_box_six);
        checkBoxSeven = findViewById(R.id.check_box_seven);
        checkBoxEight = findViewById(R.id.check_box_eight);
        checkBoxNine = findViewById(R.id.check_box_nine);
        checkBoxTen = findViewById(R.id.check_box_ten);

        driver_score = findViewById(R.id.driver_score);
        driver_evaluate = findViewById(R.id.driver_evaluate);
        UiUtils.setEditTextInhibitInputSpaChat1(driver_evaluate);

        operate_head_img = findViewById(R.id.operate_head_img);
        comment_operate_name = findViewById(R.id.comment_operate_name);
        comment_operate_department = findViewById(R.id.comment_operate_department);
        tv_comment_operate_phoneNum = findViewById(R.id.tv_comment_operate_phoneNum);
        operate_score = findViewById(R.id.operate_score);
        operate_evaluate = findViewById(R.id.operate_evaluate);
        UiUtils.setEditTextInhibitInputSpaChat1(operate_evaluate);


        checkBoxOne.setOnCheckedChangeListener(this);
        checkBoxTwo.setOnCheckedChangeListener(this);
        checkBoxThree.setOnCheckedChangeListener(this);
        checkBoxFour.setOnCheckedChangeListener(this);
        checkBoxFive.setOnCheckedChangeListener(this);
        checkBoxSix.setOnCheckedChangeListener(this);
        checkBoxSeven.setOnCheckedChangeListener(this);
        checkBoxEight.setOnCheckedChangeListener(this);
        checkBoxNine.setOnCheckedChangeListener(this);
        checkBoxTen.setOnCheckedChangeListener(this);


        CircleImageView driverHeadImg = findViewById(R.id.comment_activity_head_img);
        TextView driverName = findViewById(R.id.comment_activity_name);
        TextView driverDepartment = findViewById(R.id.comment_activity_department);
        LinearLayout phoneLayout = findViewById(R.id.comment_activity_phoneNum);
        TextView driverPhone = findViewById(R.id.tv_comment_activity_phoneNum);
        Button commitBtn = findViewById(R.id.comment_activity_btn);

        // On the dispatch-order path no head image is loaded, so the driver avatar stays as the
        // layout sets it.
        if (flag) {
            if (takeCarOrder != null && takeCarOrder.getDriver() != null) {
                driverName.setText(takeCarOrder.getDriver().getRealName());
                if (takeCarOrder.getDriver().getDepartment() != null) {
                    driverDepartment.setText(takeCarOrder.getDriver().getDepartment().getName());
                } else {
                    driverDepartment.setText("");
                }
                // The regex masks the middle four digits of an 11-digit run, for example
                // "12345678901" becomes "123****8901"; a number without such a run is shown
                // unchanged.
                driverPhone.setText(takeCarOrder.getDriverPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dials the full, unmasked number. ACTION_DIAL only opens the dialer with
                        // the number filled in and does not place the call.
                        Uri uri = Uri.parse("tel:" + takeCarOrder.getDriverPhone());
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    }
                });
                comment_operate_name.setText(takeCarOrder.getOperatorName());
                comment_operate_department.setText(takeCarOrder.getOperatorDept());
                // The operator's number is shown unmasked; when it is empty or null, the view is
                // hidden and gets no click action.
                if (!"".equals(takeCarOrder.getOperatorPhone()) && takeCarOrder.getOperatorPhone() != null) {
                    tv_comment_operate_phoneNum.setVisibility(View.VISIBLE);
                    tv_comment_operate_phoneNum.setText(takeCarOrder.getOperatorPhone());
                    tv_comment_operate_phoneNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse("tel:" + takeCarOrder.getOperatorPhone());
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                        }
                    });
                } else {
                    tv_comment_operate_phoneNum.setVisibility(View.GONE);
                }
            }
        } else {
            // Mirrors the dispatch-order branch field for field, but reads public fields of
            // OrderBean and also loads the driver's head image, using take_car_default_head_img as
            // the fallback.
            if (travelBean != null && travelBean.driver != null) {
                BitmapManager.INSTANCE.loadBitmap(travelBean.driver.headPortrait, driverHeadImg,
                        R.drawable.take_car_default_head_img, true);
                driverName.setText(travelBean.driver.realName);
                if (travelBean.driver.department != null) {
                    driverDepartment.setText(travelBean.driver.department.name);
                } else {
                    driverDepartment.setText("");
                }
                driverPhone.setText(travelBean.driverPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("tel:" + travelBean.driverPhone);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    }
                });
                comment_operate_name.setText(travelBean.operatorName);
                comment_operate_department.setText(travelBean.operatorDept);
                if (!"".equals(travelBean.operatorPhone) && travelBean.operatorPhone != null) {
                    tv_comment_operate_phoneNum.setVisibility(View.VISIBLE);
                    tv_comment_operate_phoneNum.setText(travelBean.operatorPhone);
                    tv_comment_operate_phoneNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse("tel:" + travelBean.operatorPhone);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                        }
                    });
                } else {
                    tv_comment_operate_phoneNum.setVisibility(View.GONE);
                }
            }
        }

        findViewById(R.id.take_top_right_back).setOnClickListener(this);
        commitBtn.setOnClickListener(this);


        // These listeners only log the new mark; the score that is actually sent is read later
        // with getStarMark when submit is pressed.
        driver_score.setOnStarChangeListener(new StartBarView.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                LogUtil.d("lihua", "driver_score:" + mark);
            }
        });
        operate_score.setOnStarChangeListener(new StartBarView.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                LogUtil.d("lihua", "operate_score:" + mark);
            }
        });


    }

    /**
     * Submit checks in a fixed order: driver score, driver text, operator score, operator text.
     * The first failure shows a toast and returns, so no dialog is shown and no request is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_top_right_back:
                backOnClick();
                break;
            case R.id.comment_activity_btn:
                if (driver_score.getStarMark() == 0) {
                    ToastUtil.showToast(context, "请为司机服务评分！", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(driver_evaluate.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请为司机服务评价！", Toast.LENGTH_SHORT);
                    return;
                }
                if (operate_score.getStarMark() == 0) {
                    ToastUtil.showToast(context, "请为操作人服务评分！", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(operate_evaluate.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请为操作人服务评价！", Toast.LENGTH_SHORT);
                    return;
                }
                // The progress dialog is shown before the request and is dismissed only inside
                // SubmitEvaluateHandler, whatever status comes back.
                dialog = new DialogShowUtil(context, getResources().getString(R.string.up_data));
                dialog.dialogShow();
                // The two calls differ only in where the order id comes from. Both texts are
                // trimmed, and the float marks are cast to int, so a fractional mark such as 3.5
                // would be sent as 3.
                if (flag) {
                    JsonUtils.managerReviewNew(context, submitEvaluateHandler, userBean.token,
                            String.valueOf(takeCarOrder.getId()), driver_evaluate.getText().toString().trim(),
                            (int) driver_score.getStarMark(), (int) operate_score.getStarMark(), operate_evaluate.getText().toString().trim(), reviewItemsComma);
                } else {
                    JsonUtils.managerReviewNew(context, submitEvaluateHandler, userBean.token,
                            String.valueOf(travelBean.id), driver_evaluate.getText().toString().trim(),
                            (int) driver_score.getStarMark(), (int) operate_score.getStarMark(), operate_evaluate.getText().toString().trim(), reviewItemsComma);
                }

                break;
        }

    }

    /**
     * Shows a confirm dialog whenever the order is a dispatch order, the itinerary bean is
     * missing, or the bean has no managerReviews; in any other case the screen closes at once. A
     * false dialog result closes the screen and true keeps it open. The three dialog branches are
     * identical.
     */
    private void backOnClick() {
        if (flag) {
            WarningDialog warningDialog = new WarningDialog(this);
            warningDialog.show();
            warningDialog.setTitleVisible(true);
            warningDialog.setCanceledOnTouchOutside(false);
            warningDialog.setCancelButtonVisible(true);
            warningDialog.setTitle("评价提示");
            warningDialog.setCancelText("暂不评价");
            warningDialog.setConfirmText("继续评价");
            warningDialog.setWarning("订单未评价，不能操作打卡成功且将不能发起新的出车单");
            warningDialog.setDialogResult(result -> {
                if (!result) {
                    finish();
                }
            });
        } else if (travelBean == null) {
            WarningDialog warningDialog = new WarningDialog(this);
            warningDialog.show();
            warningDialog.setTitleVisible(true);
            warningDialog.setCanceledOnTouchOutside(false);
            warningDialog.setCancelButtonVisible(true);
            warningDialog.setTitle("评价提示");
            warningDialog.setCancelText("暂不评价");
            warningDialog.setConfirmText("继续评价");
            warningDialog.setWarning("订单未评价，不能操作打卡成功且将不能发起新的出车单");
            warningDialog.setDialogResult(result -> {
                if (!result) {
                    finish();
                }
            });
        } else if (travelBean.managerReviews == null) {
            WarningDialog warningDialog = new WarningDialog(this);
            warningDialog.show();
            warningDialog.setTitleVisible(true);
            warningDialog.setCanceledOnTouchOutside(false);
            warningDialog.setCancelButtonVisible(true);
            warningDialog.setTitle("评价提示");
            warningDialog.setCancelText("暂不评价");
            warningDialog.setConfirmText("继续评价");
            warningDialog.setWarning("订单未评价，不能操作打卡成功且将不能发起新的出车单");
            warningDialog.setDialogResult(result -> {
                if (!result) {
                    finish();
                }
            });
        } else {
            finish();
        }


    }



    /**
     * Handles the submit reply. msg.obj is an Object[] whose index 1 holds the status string and
     * index 2 a message to show; "201" is success, "-1" goes to netError, and any other status
     * toasts index 2.
     */
    private static class SubmitEvaluateHandler extends Handler {
        private WeakReference<CommentActivity> mActivity;

        private SubmitEvaluateHandler(CommentActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            if (activity.dialog != null) {
                activity.dialog.dialogDismiss();
            }
            Object[] result = (Object[]) msg.obj;
            String status = (String) result[1];
            if ("201".equals(status)) {
                ToastUtil.showToast(activity.context, activity.getResources().getString(R.string.com_success), Toast.LENGTH_SHORT);
                if (activity.flag) {
                    // For dispatch orders this decides where to go next: within ten minutes of the
                    // order's end time it opens OrderDetailsActivity with orderOver set, and
                    // otherwise it opens MainActivity.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
                    Date date;
                    boolean tenMin = false;
                    try {
                        date = simpleDateFormat.parse(activity.takeCarOrder.getEndTime());
                        // Formatting now and parsing it back cuts off seconds, so both times have
                        // minute precision. Example: end "2000/01/01 10:00" and now 10:07:45 gives
                        // 7 minutes, which leads to the details screen, while 10:11 gives 11,
                        // which leads to MainActivity. An end time still in the future gives a
                        // negative difference, which also counts as within ten minutes.
                        if ((simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime() - date.getTime()) / (1000 * 60) <= 10) {
                            tenMin = true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (tenMin) {
                        Intent intent = new Intent(activity.context, OrderDetailsActivity.class);
                        intent.putExtra("orderId", String.valueOf(activity.takeCarOrder.getId()));
                        intent.putExtra("orderOver", true);
                        activity.context.startActivity(intent);
                        activity.finish();
                    } else {
                        activity.startActivity(new Intent(activity.context, MainActivity.class));
                        activity.finish();
                    }

                } else {
                    // When the screen was opened from the alarm path, result code 11 with an empty
                    // Intent is set before closing, so the caller can tell that the review was
                    // submitted.
                    if (activity.clock){
                        activity.setResult(11,new Intent());
                        activity.finish();
                    }else {
                        activity.finish();
                    }
                }
            } else if ("-1".equals(status)) {
                activity.netError();
            } else {
                ToastUtil.showToast(activity.context, (String) result[2], Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // reviewItems keeps one character per checked box, in the order they were checked, with no
        // separator; box ten is kept as "A". reviewItemsComma is rebuilt after every change so the
        // two always match.
        switch (buttonView.getId()) {
            case R.id.check_box_one:
                if (isChecked) {
                    reviewItems += "1";
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                } else {
                    // replace drops every copy of the character, so unchecking removes the tag
                    // wherever it sits. Example: with "153", unchecking box five leaves "13",
                    // which becomes "1,3".
                    reviewItems = reviewItems.replace("1", "");
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                }
                break;
            case R.id.check_box_two:
                if (isChecked) {
                    reviewItems += "2";
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                } else {
                    reviewItems = reviewItems.replace("2", "");
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                }
                break;
            case R.id.check_box_three:
                if (isChecked) {
                    reviewItems += "3";
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                } else {
                    reviewItems = reviewItems.replace("3", "");
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                }
                break;
            case R.id.check_box_four:
                if (isChecked) {
                    reviewItems += "4";
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                } else {
                    reviewItems = reviewItems.replace("4", "");
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                }
                break;
            case R.id.check_box_five:
                if (isChecked) {
                    reviewItems += "5";
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                } else {
                    reviewItems = reviewItems.replace("5", "");
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                }
                break;
            case R.id.check_box_six:
                if (isChecked) {
                    reviewItems += "6";
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                } else {
                    reviewItems = reviewItems.replace("6", "");
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                }
                break;
            case R.id.check_box_seven:
                if (isChecked) {
                    reviewItems += "7";
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                } else {
                    reviewItems = reviewItems.replace("7", "");
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                }
                break;
            case R.id.check_box_eight:
                if (isChecked) {
                    reviewItems += "8";
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                } else {
                    reviewItems = reviewItems.replace("8", "");
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                }
                break;
            case R.id.check_box_nine:
                if (isChecked) {
                    reviewItems += "9";
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                } else {
                    reviewItems = reviewItems.replace("9", "");
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                }
                break;
            case R.id.check_box_ten:
                if (isChecked) {
                    reviewItems += "A";
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                } else {
                    // Box ten's "A" is turned back into "10" only in the comma form, so keeping it
                    // as one character stops "10" being split into "1" and "0" during removal.
                    reviewItems = reviewItems.replace("A", "");
                    reviewItemsComma = reviewItemsCommaString(reviewItems);
                }
                break;
        }
    }

    /**
     * Puts a comma between single characters, writing "A" as "10". For example, "153" becomes
     * "1,5,3", "1A" becomes "1,10" and "7" becomes "7". An empty input returns an empty string.
     */
    private String reviewItemsCommaString(String reviewItems) {

        // Works one character at a time, so every tag must take exactly one character in
        // reviewItems; this is why box ten is kept as "A" and not "10".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < reviewItems.length(); i++) {
            String item = reviewItems.charAt(i) == 'A' ? "10" : reviewItems.substring(i, i + 1);
            if (i == reviewItems.length() - 1) {
                stringBuilder.append(item);
                break;
            }
            stringBuilder.append(item).append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * The back key goes to the same check as the on-screen back button instead of to
     * super.onKeyDown; all other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backOnClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pending messages are removed first so no reply reaches the screen after it is destroyed; the
     * handlers' own weak-reference check covers any message already being handled.
     */
    @Override
    protected void onDestroy() {
        if (submitEvaluateHandler != null) {
            submitEvaluateHandler.removeCallbacksAndMessages(null);
            submitEvaluateHandler = null;
        }
        if (driverReviewsTypeHandler != null) {
            driverReviewsTypeHandler.removeCallbacksAndMessages(null);
            driverReviewsTypeHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the tag-label reply, which has the same Object[] layout as the submit reply. On
     * "201" only the first list element is read: its remark becomes the tag section title, and
     * each type whose key is "1" to "10" relabels the matching box. Unknown keys are ignored, and
     * boxes that get no key keep their layout text.
     */
    private static class DriverReviewsTypeHandler extends Handler {
        private WeakReference<CommentActivity> mActivity;

        private DriverReviewsTypeHandler(CommentActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommentActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            Object[] result = (Object[]) msg.obj;
            String status = (String) result[1];
            if ("201".equals(status)) {
                // A null list on success leaves the title and all box labels as they are.
                if (result[0] != null) {
                    List<DriverReviewsTypeBean> listObj = (List<DriverReviewsTypeBean>) result[0];
                    activity.tvRemarkTitle.setText(listObj.get(0).getRemark());
                    List<DriverReviewsTypeBean.TypesBean> types = listObj.get(0).getTypes();
                    if (types != null && types.size() > 0) {
                        for (int i = 0; i < types.size(); i++) {
                            if ("1".equals(types.get(i).getKey())) {
                                activity.checkBoxOne.setText(types.get(i).getValue());
                            } else if ("2".equals(types.get(i).getKey())) {
                                activity.checkBoxTwo.setText(types.get(i).getValue());
                            } else if ("3".equals(types.get(i).getKey())) {
                                activity.checkBoxThree.setText(types.get(i).getValue());
                            } else if ("4".equals(types.get(i).getKey())) {
                                activity.checkBoxFour.setText(types.get(i).getValue());
                            } else if ("5".equals(types.get(i).getKey())) {
                                activity.checkBoxFive.setText(types.get(i).getValue());
                            } else if ("6".equals(types.get(i).getKey())) {
                                activity.checkBoxSix.setText(types.get(i).getValue());
                            } else if ("7".equals(types.get(i).getKey())) {
                                activity.checkBoxSeven.setText(types.get(i).getValue());
                            } else if ("8".equals(types.get(i).getKey())) {
                                activity.checkBoxEight.setText(types.get(i).getValue());
                            } else if ("9".equals(types.get(i).getKey())) {
                                activity.checkBoxNine.setText(types.get(i).getValue());
                            } else if ("10".equals(types.get(i).getKey())) {
                                activity.checkBoxTen.setText(types.get(i).getValue());
                            }
                        }
                    }
                }
            } else if ("-1".equals(status)) {
                activity.netError();
            } else {
                ToastUtil.showToast(activity.context, (String) result[2], Toast.LENGTH_SHORT);
            }
        }
    }
}
