/*
 * Shows the signed-in user's stored profile and lets the user change the avatar, change the sex,
 * open the nickname editor or log out. The profile is read from UserInfoUtil when the page is
 * built and again on every onResume. An avatar change goes through the crop request, then saving
 * and uploading in setPicToView. A sex change goes from showSexDialogs to JsonUtils. Both network
 * replies come back through Handlers, which close the shared progress dialog and copy the accepted
 * value into userBean before writing it back to storage.
 */
package com.galnevel.takeCar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.LoginActivity;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.data.Configs;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.BitmapManager;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.takeCar.utils.DialogShowUtil;
import com.galnevel.takeCar.utils.JsonUtils;
import com.galnevel.takeCar.utils.SyncHttp;
import com.galnevel.takeCar.utils.SysPrintUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;
import com.galnevel.takeCar.view.ScoreDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 个人信息页面
 *
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows that open the avatar, nickname and sex actions; initView registers them as click
     * targets.
     */
    private RelativeLayout headImgRelal, nickRela, sexRela;
    private ImageView headImg;//头像
    private TextView nickText, sexText, phoneText, logoutText;
    /**
     * In-memory copy of the stored profile; the reply handlers edit it and save it back, so it
     * must be loaded before any request is sent.
     */
    private UserBean userBean;//用户信息
    /**
     * Value last chosen in the sex dialog ("1" male, "0" female); the sex reply handler reads it
     * to set the label.
     */
    private String sexTag = "1";//性别标记
    private List<UserBean> resultList;
    /**
     * Progress dialog created by setPicToView; each reply handler dismisses it if it exists.
     */
    private DialogShowUtil dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_car_person_info_activity);
        init();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Loaded here as well as in onResume, so userBean is already set before the first click
        // can reach it.
        userBean = UserInfoUtil.getUserInfo(context);
        headTitle.setText(getResources().getText(R.string.per_info));
        headImgRelal = (RelativeLayout) findViewById(R.id.person_info_activity_headImgRela);
        headImg = (ImageView) findViewById(R.id.person_info_activity_headImg);
        nickRela = (RelativeLayout) findViewById(R.id.person_info_activity_nick_rela);
        nickText = (TextView) findViewById(R.id.person_info_activity_nickName);
        sexRela = (RelativeLayout) findViewById(R.id.person_info_activity_sex_rela);
        sexText = (TextView) findViewById(R.id.person_info_activity_sex);
        phoneText = (TextView) findViewById(R.id.person_info_activity_phone);
        logoutText = (TextView) findViewById(R.id.person_info_activity_logout);
        headLeft.setOnClickListener(this);
        headImgRelal.setOnClickListener(this);
        nickRela.setOnClickListener(this);
        sexRela.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the profile every time the page returns to the foreground, so values stored by
        // another screen are shown.
        userBean = UserInfoUtil.getUserInfo(context);
        BitmapManager.INSTANCE.loadBitmap(userBean.headPortrait, headImg, R.drawable.take_car_default_head_img, true);
        nickText.setText(userBean.realName);
        phoneText.setText(userBean.phone);
        // Any value other than "0", including an empty one, is shown as male.
        if (userBean.sex.equals("0")) {
            sexText.setText("女");
        } else {
            sexText.setText("男");
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left://返回按钮
                finish();
                break;
            case R.id.person_info_activity_headImgRela://头像
                showDialogs();
                break;
            case R.id.person_info_activity_logout://退出账号
                // Logging out stores an empty UserBean over the saved profile and resets the saved
                // message id to 0 before going to the login screen.
                UserInfoUtil.rememberUserInfo(context, new UserBean());
                UserInfoUtil.rememberMsgId(context, 0);
                Intent intent = new Intent(context, LoginActivity.class);
                // Tells LoginActivity that it was opened by a logout.
                intent.putExtra("type", "logout");
                startActivity(intent);
                finish();
                break;
            case R.id.person_info_activity_nick_rela://昵称
                Intent intent1 = new Intent(context, EditNickActivity.class);
                startActivity(intent1);
                break;
            case R.id.person_info_activity_sex_rela:
                showSexDialogs();
                break;
        }
    }

    /**
     * Reply handler for the sex change: msg.obj is an Object[] holding the result list, the code
     * string and a message at index 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null) {
                dialog.dialogDismiss();
            }
            Object[] objects = (Object[]) msg.obj;
            List<UserBean> list = (List<UserBean>) objects[0];
            String code = (String) objects[1];
            // On "201" the label is set from sexTag, the value the user picked, but the stored
            // profile takes the sex value from the first returned bean. The success toast shows
            // even when the list is empty.
            if (code.equals("201")) {
                if (list != null && list.size() > 0) {
                    if (sexTag.equals("0")) {
                        sexText.setText("女");
                    } else {
                        sexText.setText("男");
                    }
                    UserBean userbean=list.get(0);
                    userBean.sex=userbean.sex;
                    UserInfoUtil.rememberUserInfo(context, userBean);
                }
                ToastUtil.showToast(context, getResources().getString(R.string.sex_success), Toast.LENGTH_SHORT);
            } else if (code.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objects[2], Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     * Reply handler for the avatar upload; it uses the same Object[] layout as handler.
     */
    private Handler chandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null) {
                dialog.dialogDismiss();
            }
            Object[] objects = (Object[]) msg.obj;
            // resultList stays null unless the code is "201", so a failed upload leaves the
            // profile and the image unchanged and shows no toast.
            resultList = "201".equals(objects[1]) ? (List<UserBean>) objects[0] : null;
            //处理头像数据
            if (resultList != null && resultList.size() > 0) {
                userBean.headPortrait = resultList.get(0).headPortrait;
                UserInfoUtil.rememberUserInfo(context, userBean);
                ToastUtil.showToast(context, getResources().getString(R.string.change_success), Toast.LENGTH_SHORT);
                BitmapManager.INSTANCE.loadBitmap(userBean.headPortrait, headImg, R.drawable.take_car_default_head_img, true); //显示图片
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The CAMERA and GALLEY results both lead into startPhotoZoom, and request code 1103
        // carries the cropped bitmap back.
        switch (requestCode) {
            case CAMERA:
                if (data == null) {
                    SysPrintUtil.pt("获取的图片数据为", "NULL setPicToView");
                }
                // The camera branch crops only when the result is OK and no Intent came back,
                // using cameraUri as the image source.
                if (resultCode == RESULT_OK && data == null) {
                    startPhotoZoom(cameraUri, 150);
                }
                break;
            case GALLEY:
                if (data != null) {
                    // The gallery branch crops the picked content Uri taken from the returned
                    // Intent.
                    startPhotoZoom(data.getData(), 150);
                }
                break;
            case 1103:
                if (data != null) {
                    setPicToView1(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 截取圖片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Builds a crop request with a square 1:1 frame. With size 150 the output is 150x150.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view是可以剪裁的
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // return-data asks for the cropped Bitmap to be returned inside the result extras under
        // "data", which setPicToView1 reads.
        intent.putExtra("return-data", true);
        // 1103 must match the case in onActivityResult.
        startActivityForResult(intent, 1103);
    }

    /**
     * 展示图像
     *
     */
    private void setPicToView1(Intent picdata) {
        Bundle extras = null;
        if (picdata != null) {
            extras = picdata.getExtras();
        }
        // Nothing happens when the crop result has no extras.
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            setPicToView(photo);
        }
    }

    /**
     * 保存圖像
     */
    private void setPicToView(Bitmap photo) {
        // The cropped image is shown at once, before the upload finishes; chandler reloads it from
        // the server URL only on success.
        headImg.setImageBitmap(photo);
        // A random UUID file name gives each upload its own file. imgUrl is built from the same
        // directory and name that saveBitmap receives, so the uploaded File points at the saved
        // image.
        String uuid = UUID.randomUUID().toString();
        String imgUrl = Configs.IMG_FILE_PATH + uuid + ".jpg";
        BitmapUtils.saveBitmap(photo, Configs.IMG_FILE_PATH, uuid + ".jpg");

        //同步上传
        dialog = new DialogShowUtil(context, getResources().getString(R.string.up_data));
        dialog.dialogShow();
        List<File> fileList = new ArrayList<>();
        fileList.add(new File(imgUrl));
        // Posts the file to /user/updateUserOrDriver/ followed by the user's token; the reply is
        // delivered to chandler.
        SyncHttp.httpPost(context, Configs.HOST + "/user/updateUserOrDriver/" + userBean.token, null, fileList, UserBean.class, 1, chandler);
    }

    /**
     * 显示性别选择框
     */
    public void showSexDialogs() {
        // This local dialog hides the progress-dialog field, so dismissing it here never closes
        // the upload progress dialog.
        final ScoreDialog dialog = new ScoreDialog(context, R.layout.take_car_select_sex_dialog, R.style.dialog_more_style);
        dialog.setParamsBotton();
        dialog.show();
        dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() { //男
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // sexTag is set before the request so handler can label the result when it
                // arrives.
                sexTag = "1";
                JsonUtils.changePerInfoForSex(context, userBean.token, sexTag, handler);
            }
        });
        dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() { //女
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                sexTag = "0";
                JsonUtils.changePerInfoForSex(context, userBean.token, sexTag, handler);
            }
        });
        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setWindowAnimations(R.style.dialog_more_style);
    }
}
