/*
 * Shows the signed-in user's profile from stored preferences and lets the user change the display
 * name and the portrait. setupLayout binds the views and calls setContent, which fills each field
 * from mProfilePreferences and uses placeholders for empty values. A name edit goes from a
 * reusable dialog to requestUpdateUserInformation, which saves the new name on success. A portrait
 * edit runs from a bottom popup to the camera or gallery (after any permission request), then to
 * ClipImageActivity, then to setPicToView for a multipart upload whose reply comes back through
 * the chandler Handler. mLayoutPortrait is disabled for the whole flow, and the popup's dismiss
 * listener or the upload reply enables it again.
 */
package com.galnevel.naliwan.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.UserNameModel;
import com.galnevel.naliwan.data.been.request.GetUpdateUserInformationRequest;
import com.galnevel.naliwan.data.been.response.BaseResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.permissions.CheckPermission;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.RoundedImageView;
import com.galnevel.naliwan.view.clipimage.ClipImageActivity;
import com.galnevel.naliwan.view.clipimage.FileUtil;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;
import com.galnevel.takeCar.utils.DialogShowUtil;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.galnevel.takeCar.utils.SyncHttp;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息页面
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; each one selects a branch in onActivityResult:
     * camera capture, gallery pick and crop.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    /**
     * Permission request codes: a granted read leads on to the gallery and a granted write leads
     * on to the camera.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;//打开相册
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;//打开相机
    protected static final String IMAGE_FILE_NAME = "title_icon";
    private CheckPermission mCheckPermission;
    /**
     * Used only when gotoCamera asks for the camera permission on Android 7.0+; a grant under this
     * code calls gotoCamera again.
     */
    private final int REQUEST_CODE_OPEN_CANMER_PERMISSIONS = 123;
    /**
     * File the camera writes into; gotoCamera sets it, and the capture branch of onActivityResult
     * reads it back.
     */
    private File mTempFile;
    private RoundedImageView mImgPortrait;
    private TextView mTvName, mTvGender, mTvAge, mTvProfession, mTvServiceArea, mTvLanguage, mTvIntro;
    private LinearLayout mLayoutName, mLayoutGender, mLayoutAge, mLayoutProfession, mLayoutIntro, mLayoutLanguage, mLayoutServiceArea;
    private RelativeLayout mLayoutPortrait;
    private DialogShowUtil mDialog;
    /**
     * Set to 1 before the portrait flow; it is passed to the crop screen as "type" and checked
     * again when the crop result returns.
     */
    private int mType;//1表示上传头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        mCheckPermission = new CheckPermission(this);//申请android 6.0系统获取权限的类
        // setupLayout binds every view before setContent reads preferences, so the preferences
        // must be ready by this point.
        setupLayout();
    }

    private void setupLayout() {
        ((TextView) findViewById(R.id.titleText)).setText("个人信息");
        ImageView imgMore = (ImageView) findViewById(R.id.titleRightImg);
        imgMore.setImageDrawable(getResources().getDrawable(R.mipmap.icon_title_right_more));
        imgMore.setVisibility(View.VISIBLE);
        imgMore.setOnClickListener(this);

        mLayoutPortrait = (RelativeLayout) findViewById(R.id.llPortrait);
        mLayoutName = (LinearLayout) findViewById(R.id.llName);
        mLayoutGender = (LinearLayout) findViewById(R.id.llGender);
        mLayoutAge = (LinearLayout) findViewById(R.id.llAge);
        mLayoutProfession = (LinearLayout) findViewById(R.id.llProfession);
        mLayoutServiceArea = (LinearLayout) findViewById(R.id.llServiceArea);
        mLayoutLanguage = (LinearLayout) findViewById(R.id.llLanguage);
        mLayoutIntro = (LinearLayout) findViewById(R.id.llIntro);
        mLayoutPortrait.setOnClickListener(this);
        mLayoutName.setOnClickListener(this);
        mLayoutGender.setOnClickListener(this);
        mLayoutAge.setOnClickListener(this);
        mLayoutProfession.setOnClickListener(this);
        mLayoutServiceArea.setOnClickListener(this);
        mLayoutLanguage.setOnClickListener(this);
        mLayoutIntro.setOnClickListener(this);

        mImgPortrait = (RoundedImageView) findViewById(R.id.imgPortrait);
        mTvName = (TextView) findViewById(R.id.tvName);
        mTvGender = (TextView) findViewById(R.id.tvGender);
        mTvAge = (TextView) findViewById(R.id.tvAge);
        mTvProfession = (TextView) findViewById(R.id.tvProfession);
        mTvServiceArea = (TextView) findViewById(R.id.tvServiceArea);
        mTvLanguage = (TextView) findViewById(R.id.tvLanguage);
        mTvIntro = (TextView) findViewById(R.id.tvIntro);

        setContent();
    }

    /**
     * Stored empty values are shown as placeholders: 保密 for age and profession, 无 for service area
     * and language, and a default sentence for the intro.
     */
    private void setContent() {
        // Logged in with a photo shows the remote image (the stored value is a relative path
        // appended to the image host); logged in without a photo shows the default head icon;
        // logged out shows a separate icon.
        if (mProfilePreferences.isLogined()) {
            if (!CommonUtil.isNull(mProfilePreferences.getPhoto())) {
                BitmapUtils.loadBitmapNoSave(mContext, "http://img.travel.example/" + mProfilePreferences.getPhoto(), mImgPortrait,140,140);
            } else {
                mImgPortrait.setImageDrawable(getResources().getDrawable(R.mipmap.user_left_head_icon));
            }
        } else {
            mImgPortrait.setImageDrawable(getResources().getDrawable(R.mipmap.profile_portrait_person_data_icon_unlogo));
        }
        // Player type "0" hides the service area and language rows, and any other value shows
        // them; the stored value is dereferenced directly.
        if (mProfilePreferences.getPlayerType().equals("0")) {
            mLayoutServiceArea.setVisibility(View.GONE);
            mLayoutLanguage.setVisibility(View.GONE);
        } else {
            mLayoutServiceArea.setVisibility(View.VISIBLE);
            mLayoutLanguage.setVisibility(View.VISIBLE);
        }
        mTvName.setText(mProfilePreferences.getRealName());
        // Sex "1" maps to 男 and "0" maps to 女; any other value, including empty, shows 保密.
        if (mProfilePreferences.getSex().equals("1")) {
            mTvGender.setText("男");
        } else if (mProfilePreferences.getSex().equals("0")) {
            mTvGender.setText("女");
        } else {
            mTvGender.setText("保密");
        }
        // A birthday that is empty or "0" counts as unset; otherwise TimeUtils turns the stored
        // birth time into an age.
        if (TextUtils.isEmpty(mProfilePreferences.getBirthDay()) || mProfilePreferences.getBirthDay().equals("0")) {
            mTvAge.setText("保密");
        } else {
            mTvAge.setText(TimeUtils.getAgeFromBirthTime(mProfilePreferences.getBirthDay()) + "");
        }
        mTvProfession.setText(TextUtils.isEmpty(mProfilePreferences.getOccupation()) ? "保密" : mProfilePreferences.getOccupation());

        mTvServiceArea.setText(TextUtils.isEmpty(mProfilePreferences.getServiceArea()) ? "无" : mProfilePreferences.getServiceArea());
        mTvLanguage.setText(TextUtils.isEmpty(mProfilePreferences.getLanguage()) ? "无" : mProfilePreferences.getLanguage());
        mTvIntro.setText(TextUtils.isEmpty(mProfilePreferences.getIntro()) ? "这个人很懒，什么都没有留下" : mProfilePreferences.getIntro());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRightImg:
                ToastMsg(this, "暂未开放");
                break;
            case R.id.llPortrait:
                // Disabled so that a second tap cannot open another popup; the popup's dismiss
                // listener or the upload reply enables it again.
                mLayoutPortrait.setEnabled(false);
                mType = 1;
                uploadHeadImage();
                break;
            case R.id.llName:
                setUserName();
                break;
        }
    }

    /**
     * Name accepted by the dialog; setUserNameRequestData reads it into the request body, and the
     * success callback writes it to the view and the preferences.
     */
    private String userName = "";

    /**
     * The dialog is built once and then reused, so later taps only show it again with the same
     * listener; the row stays disabled until one of the listener callbacks enables it.
     */
    private void setUserName() {
        mLayoutName.setEnabled(false);
        if (mCustomDialog == null) {
            // The dialog's callback parameter is named passWord, but here it carries the entered
            // name text.
            mCustomDialog = MyCustomDialog.CustomDialogPassword(mContext, mProfilePreferences.getRealName(), "取消", "完成",
                    new MyCustomDialog.GetPasswordListener() {
                        @Override
                        public void onOk(String passWord) {
                            mLayoutName.setEnabled(true);
                            // Empty input brings a prompt, and input whose trimmed length is under
                            // 2 is rejected (" a " trims to 1 character); in both cases the dialog
                            // stays open, because dismiss is only called on success.
                            if (passWord.equals("")) {
                                ToastMsg(mContext, "请输入昵称");
                            } else {
                                if (passWord.toString().trim().length() < 2) {
                                    ToastMsg(mContext, "请输入2-12位的中文英文或数字");
                                } else {
                                    // userName must be set before the request is built, because
                                    // setUserNameRequestData reads this field.
                                    userName = passWord;
                                    requestUpdateUserInformation();
                                    mCustomDialog.dismiss();
                                }

                            }

                        }

                        @Override
                        public void onCancel() {
                            mLayoutName.setEnabled(true);
                        }

                        @Override
                        public void onDismiss() {
                            mLayoutName.setEnabled(true);
                        }
                    });
        } else {
            mCustomDialog.show();
        }

    }

    /**
     * Shows a bottom popup with camera, gallery and cancel, and dims the activity window to alpha
     * 0.5 while it is open.
     */
    private void uploadHeadImage() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.travel_select_camera_dialog, null);
        TextView btnCamera = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) contentView.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // This freshly inflated layout is only the anchor for showAtLocation; the position comes
        // from Gravity.BOTTOM with zero offsets.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_baidu_main, null);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // Whichever button closes the popup, this restores full opacity and enables the portrait
        // row again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                mLayoutPortrait.setEnabled(true);
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs write access because the photo is saved to a file on
                // external storage; without it, the request is made and the flow resumes in
                // onRequestPermissionsResult. The popup is dismissed in both cases.
                if (ContextCompat.checkSelfPermission(PersonalDataActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalDataActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoCamera();
                }

                popupWindow.dismiss();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path needs read access; a missing permission is requested here and
                // the flow resumes in onRequestPermissionsResult with the read code.
                if (ContextCompat.checkSelfPermission(PersonalDataActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalDataActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }

                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Write and camera grants lead on to gotoCamera, and a read grant leads on to gotoPhoto. A
        // denied storage permission does nothing further; only a denied camera permission shows a
        // toast.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhoto();
            }

        } else if (requestCode == REQUEST_CODE_OPEN_CANMER_PERMISSIONS) // requestCode即所声明的权限获取码，在requestPermissions时传入
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            } else {
                // 没有获取到权限，做特殊处理
                Toast.makeText(PersonalDataActivity.this, "相机权限禁用了。请务必开启相机权", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //打开相册
    private void gotoPhoto() {
        // Picks from external image media through a chooser; the result arrives under REQUEST_PICK
        // with the content Uri in the intent data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
    }

    //打开相机
    private void gotoCamera() {
        Log.d("dev", "*****************打开相机********************");

        // The file name comes from the current time in milliseconds, e.g. 1500000000000.jpg,
        // inside an image folder on external storage.
        mTempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() +
                "/image/"), System.currentTimeMillis() + ".jpg");
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ContextCompat.checkSelfPermission(PersonalDataActivity.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(PersonalDataActivity.this,
                        new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_OPEN_CANMER_PERMISSIONS);
                return;
            } else {
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                it.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                //通过FileProvider创建一个content类型的Uri
                Uri uri = FileProvider.getUriForFile(PersonalDataActivity.this, "com.galnevel.naliwan.tencent.FileProvider", mTempFile);
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        } else {
            Uri uri = Uri.fromFile(mTempFile);
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The capture starts only if an app can handle it; otherwise nothing happens.
        if (it.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(it, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The portrait chain: capture or pick leads to gotoClipActivity, the crop result leads to
        // setPicToView, and that starts the upload.
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    Uri uri;
                    // With EXTRA_OUTPUT set, the photo is in mTempFile rather than in the intent
                    // data, so a file Uri to it is passed on to the crop screen.
                    uri = Uri.fromFile(mTempFile);
                    gotoClipActivity(uri);
                }
                break;

            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    // The pick result's Uri may be null, and gotoClipActivity returns early in
                    // that case.
                    gotoClipActivity(data.getData());
                }
                break;

            case REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The crop screen returns a Uri; it is resolved to a file path, and that path
                    // is the file that gets uploaded.
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String realPath = FileUtil.getRealFilePathFromUri(getApplicationContext(), data.getData());
                    Bitmap bitmap = BitmapFactory.decodeFile(realPath);
                    if (mType == 1) {
                        setPicToView(bitmap, realPath);
                        // 需要更新头像
                    } else {
                        setPicToView(bitmap, realPath);
                    }
                }
                break;

            default:
                break;

        }
    }

    /**
     * Opens the crop screen with the source Uri and mType; a null Uri does nothing, and the result
     * comes back under REQUEST_CROP_PHOTO.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", mType);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * Handles the upload reply from SyncHttp. Because it is created when the activity is
     * constructed, it runs on that thread's looper. On code "00000" it shows and saves the new
     * photo path; on any other code it shows the server message in a dialog; with no response
     * object it shows a failure toast. Every branch enables the portrait row again, the error
     * branch doing so from its dialog callbacks.
     */
    private Handler chandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mDialog != null) {
                mDialog.dialogDismiss();
            }
            if (msg.obj != null) {
                BaseResponse response = (BaseResponse) msg.obj;
                if (response.getErrCode().equals("00000")) {
                    JsonObject Jobject = response.getData();
                    // The success data must hold a "photo" string; it is used both for the image
                    // URL and for the saved preference.
                    String photo = Jobject.get("photo").getAsString();
                    BitmapUtils.loadBitmapNoSave(mContext, "http://img.travel.example/" + photo, mImgPortrait,140,140);
                    NlwApplication.ProfilePreferences preferences = mProfilePreferences.beginEdit();
                    preferences.setPhoto(photo).apply();
                    mLayoutPortrait.setEnabled(true);
                } else {
                    MyCustomDialog.CustomDialogOk(mContext, response.getErrMsg(), "", "确定", new MyCustomDialog.OnOkListener() {

                        @Override
                        public void onOk() {
                            mLayoutPortrait.setEnabled(true);
                        }

                        @Override
                        public void onDismiss() {
                            mLayoutPortrait.setEnabled(true);
                        }
                    });
                }
            } else {
                ToastUtil.showToast(mContext, "上传失败", 0);
                mLayoutPortrait.setEnabled(true);
            }
        }
    };

    /**
     * 上传裁剪之后的图片
     */
    private void setPicToView(Bitmap bitmap, String path) {
        // The row stays disabled and a progress dialog stays up until chandler handles the reply;
        // the post sends userId and sign as form fields plus a single file.
        mLayoutPortrait.setEnabled(false);
        mDialog = new DialogShowUtil(mContext, getResources().getString(R.string.up_data));
        mDialog.dialogShow();
        String requestUrl = "http://hub.travel.example/user/uploadUserPhoto";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mProfilePreferences.getUserId());

        String sign = "12131321";
        params.put("sign", sign);
        List<File> files = new ArrayList<File>();
        files.add(new File(path));
        SyncHttp.httpPostFile(mContext, requestUrl, params, null, files, BaseResponse.class, chandler);
    }

    Dialog mCustomDialog;

    /**
     * Serializes a UserNameModel that holds only userName with Gson; the result becomes the json
     * field of the update request.
     */
    private String setUserNameRequestData() {
        UserNameModel userNameModel = new UserNameModel();
        userNameModel.setUserName(userName);
        return GsonUtils.objectToJson(userNameModel);
    }

    private void requestUpdateUserInformation() {
        GetUpdateUserInformationRequest request = new GetUpdateUserInformationRequest();
        request.setJson(setUserNameRequestData());
        request.setUserId(mProfilePreferences.getUserId());
        NlwRequest nrequest = new NlwRequest(true, mContext, request, null);
        nrequest.setUrl("http://hub.travel.example/user/updateUserInformation");
        nrequest.execute();
        nrequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object obj) {
                // On success the label and the stored real name both change, so setContent shows
                // the new name after a reload.
                mTvName.setText(userName);
                mProfilePreferences.beginEdit().setRealName(userName).apply();
                ToastMsg(mContext, "修改成功");
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    // 网络请求失败
    public void netError() {
        // Picks the message by connectivity: network_error when no network is connected, otherwise
        // data_error.
        if (!NetworkCheckUtil.isNetworkConnected(mContext))
            ToastUtil.showToast(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        else
            ToastUtil.showToast(mContext, getResources().getString(R.string.data_error), Toast.LENGTH_SHORT);
    }

}
