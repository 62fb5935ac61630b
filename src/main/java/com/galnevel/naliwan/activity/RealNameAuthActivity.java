/*
 * Collects a user's real name, an 18-character ID number and photos of both sides of an ID card,
 * then uploads them and shows the review status. Tapping a card image sets mType (1 front, 2 back)
 * and opens a bottom chooser, then a sample-image popup. Dismissing that popup checks permissions
 * and opens either the certificate camera or the gallery. Gallery picks pass through a system crop
 * intent and compressImage. The result lands in cropImageFileLeft or cropImageFileRight, and
 * submit is enabled only once both are set. Submit validates the fields and posts everything
 * through SyncHttp, and chandler turns the reply into a status panel or a toast.
 */
package com.galnevel.naliwan.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.UserNameModel;
import com.galnevel.naliwan.data.been.response.BaseResponse;
import com.galnevel.naliwan.permissions.CheckPermission;
import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.naliwan.utils.KeyBoardUtils;
import com.galnevel.naliwan.view.clipimage.FileUtil;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;
import com.galnevel.naliwan.view.dialog.RequestProgressDialog;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.galnevel.takeCar.utils.SyncHttp;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import win.smartown.android.library.certificateCamera.CameraActivity;

public class RealNameAuthActivity extends BaseErrorActivity implements View.OnClickListener {

    //相机权限requestCode
    private static final int REQUEST_CODE_PERMISSION = 1;
    //相机
    private static final int REQUEST_CAPTURE = 100;
    private CheckPermission mCheckPermission;
    private ImageView mIvIdCard, mIvIdCardBack;
    private static final int REQUEST_PICK = 101;            // 从相册中选择
    private static final int REQUEST_CROP_PHOTO = 102;   // 裁剪图片
    protected static final String IMAGE_FILE_NAME = "title_icon";
    private LinearLayout mLLHint;
    private LinearLayout mLLName;
    private TextView mTvAuthoDescription;
    private EditText mEtUserName;
    private EditText mEtIdCard;
    /**
     * Output location for the crop intent, set by gotoClipActivity just before launching it and
     * read back when REQUEST_CROP_PHOTO returns, so it always points at the latest crop's file.
     */
    private Uri uriFile;
    private TextView mTvSubmitAutho;
    private LinearLayout mLLStatus;
    private ImageView mIvStatus;
    private TextView mTvStatusTitle, mTvStatusMsg;
    private Button mBtnStatus;
    /**
     * Status passed in by the caller: "2" shows the verified panel, "1" the under-review panel,
     * "0" the hint. Null or any other value leaves the plain form.
     */
    private String mIsRealName;
    private String userName = "";
    Dialog mCustomDialog;
    private ImageView mIvPic2;
    private LinearLayout mLLIcon;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private File mTempFile;
    /**
     * Front and back image files. Both must be non-null before submit is enabled, and setPicToView
     * attaches files only when both exist.
     */
    private File cropImageFileLeft;
    private File cropImageFileRight;

    /**
     * Which card side is being captured: 1 front, 2 back. It is set in onClick and read by every
     * later step (sample image, camera mode, crop file name, which field and view receive the
     * result), so it must not change while a picker is open.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_auth_activity);
        mCheckPermission = new CheckPermission(this);
        // Read before setupLayout because setupLayout branches on this value to pick the initial
        // panel.
        mIsRealName = this.getIntent().getStringExtra("BROADCAST_ORDER_TYPE");
        setupLayout();
    }

    private void setupLayout() {
        TextView mTvTitle;
        mTvTitle = (TextView) findViewById(R.id.titleText);
        mTvTitle.setText("实名认证");
        mLLName = (LinearLayout) findViewById(R.id.llName);
        mTvAuthoDescription = (TextView) findViewById(R.id.tvAuthoDescription);
        mIvIdCard = (ImageView) findViewById(R.id.ivIdCard);
        mIvIdCard.setOnClickListener(this);
        mIvIdCardBack = (ImageView) findViewById(R.id.ivIdCardBack);
        mIvIdCardBack.setOnClickListener(this);
        mEtUserName = (EditText) findViewById(R.id.etUserName);
        mEtIdCard = (EditText) findViewById(R.id.etIdCard);
        mLLHint = (LinearLayout) findViewById(R.id.llHint);
        mTvSubmitAutho = (TextView) findViewById(R.id.tvSubmitAutho);
        mTvSubmitAutho.setOnClickListener(this);
        // Stays disabled until onActivityResult has both card files; nothing here disables it
        // again.
        mTvSubmitAutho.setEnabled(false);

        mLLStatus = (LinearLayout) findViewById(R.id.rlStatus);
        mIvStatus = (ImageView) findViewById(R.id.ivStatus);
        mTvStatusTitle = (TextView) findViewById(R.id.tvStatusTitle);
        mTvStatusMsg = (TextView) findViewById(R.id.tvStatusMsg);
        mBtnStatus = (Button) findViewById(R.id.btnStatus);
        if (mIsRealName != null) {
            if (mIsRealName.equals("2")) {
                //2. 实名认证成功
                mLLStatus.setVisibility(View.VISIBLE);
                mTvStatusTitle.setText("已认证");
                mIvStatus.setImageDrawable(getResources().getDrawable(R.mipmap.identification_icon_confirm));
                mTvStatusMsg.setText("请注意：重新认证期间将不能进行提现操作。");
            } else if (mIsRealName.equals("1")) {
                // 1. 审核中
                mBtnStatus.setVisibility(View.INVISIBLE);
                mLLStatus.setVisibility(View.VISIBLE);
                mTvStatusTitle.setText("审核中");
                mIvStatus.setImageDrawable(getResources().getDrawable(R.mipmap.identification_icon_auditing));
                mTvStatusMsg.setText("如有疑问请联系示例客服热线：400-000-0000");
            } else if (mIsRealName.equals("0")) {
                // 0. 未审核
                mLLHint.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 证件相机拍照返回
        if (requestCode == 19) {
            // Result code 20 carries a file path read via CameraActivity.getResult. Empty paths
            // are ignored, and the path is shown and stored for the side chosen by mType. Request
            // 19 matches no case in the switch below and falls to default.
            if (resultCode == 20) {
                //返回图片路径
                String result = CameraActivity.getResult(data);
                if (mType == 1 && !TextUtils.isEmpty(result)) {
                    cropImageFileLeft = new File(result);

                    mIvIdCard.setImageBitmap(BitmapFactory.decodeFile(result));
                } else if (mType == 2 && !TextUtils.isEmpty(result)) {
                    mIvIdCardBack.setImageBitmap(BitmapFactory.decodeFile(result));
                    cropImageFileRight = new File(result);

                }
            }
        }
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    gotoClipActivity(Uri.fromFile(mTempFile));
                }
                break;
            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    // The picked image's URI is handed to the crop intent, which writes its output
                    // to uriFile rather than returning data.
                    Uri uri = data.getData();
                    CameraActivity.getResult(data);
                    gotoClipActivity(uri);
                }
                break;

            // 取得裁剪后的图片
            case REQUEST_CROP_PHOTO:
                // The path is resolved from uriFile so compressImage can overwrite the crop output
                // in place under the same name.
                String fileName=FileUtil.getRealFilePathFromUri(this.getApplicationContext(),uriFile);
                if (resultCode == RESULT_OK) {
                    try {
                        InputStream in = getContentResolver().openInputStream(uriFile);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        // Re-encodes the cropped bitmap to about 500 KB or less and writes it back
                        // to fileName. Decoding the written file confirms it is readable before it
                        // is stored as the side's upload file.
                        File file = compressImage(bitmap,fileName);
                        bitmap = BitmapFactory.decodeFile(file.getPath());

                        // An unreadable result restores that side's placeholder drawable and
                        // leaves its file field unchanged, so submit stays disabled if that side
                        // was still missing.
                        if (bitmap == null) {
                            if (mType == 1) {
                                mIvIdCard.setImageDrawable(getResources().getDrawable(R.drawable.identification_left));
                            } else {
                                mIvIdCardBack.setImageDrawable(getResources().getDrawable(R.drawable.identification_right));
                            }
                        } else {
                            if (mType == 1) {
                                cropImageFileLeft = file;
                                mIvIdCard.setImageBitmap(bitmap);
                            } else {
                                cropImageFileRight = file;
                                mIvIdCardBack.setImageBitmap(bitmap);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as a missing crop output or a failed decode, ends in a
                        // retry toast.
                        e.printStackTrace();
                        ToastMsg(mContext, "图片读取失败，请重试");
                    }

                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Runs after every result, so whichever side is captured second enables submit.
        if (cropImageFileLeft != null && cropImageFileRight != null) {
            mTvSubmitAutho.setEnabled(true);
        }
    }

    //压缩图片大小
    public static File compressImage(Bitmap image,String fileName) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division floors the size: 512,999 bytes gives 500 and stops the loop, while
        // 513,024 bytes gives 501 and compresses again.
        while ( baos.toByteArray().length / 1024>500) {   //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();//重置baos即清空os
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            int ratio = baos.toByteArray().length;

        }
        File fileRT=new File(fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileRT);

            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "compressImage: "+fileRT);
        return fileRT;
    }

    /**
     * 提示上传图片
     */
    private void uploadHeadImage() {
        // Bottom sheet offering camera, gallery or cancel. It closes the soft keyboard for both
        // text fields first so the sheet is not hidden behind it.
        View view = LayoutInflater.from(this).inflate(
                R.layout.travel_select_camera_dialog, null);
        final TextView mBtnCamera = (TextView) view.findViewById(R.id.btn_camera);
        final TextView mBtnPhoto = (TextView) view.findViewById(R.id.btn_photo);
        TextView mBtnCancel = (TextView) view.findViewById(R.id.btn_cancel);

        KeyBoardUtils.closeKeybord(mEtUserName, mContext);
        KeyBoardUtils.closeKeybord(mEtIdCard, mContext);
        // 1.创建PopupWindows对象
        final PopupWindow mPop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        mPop.setOutsideTouchable(true);
        // 获取根部局
        View rootView = LayoutInflater.from(RealNameAuthActivity.this).inflate(
                R.layout.activity_baidu_main, null);
        // 设置弹出的窗口的位置
        mPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // 2.设置窗口背景变暗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half alpha while the sheet shows. The dismiss listener
        // restores 1.0, so every way of closing it, whether a button or an outside touch, undims
        // the screen.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1.f;
                getWindow().setAttributes(lp);
            }
        });

        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                // Camera passes clickType 1 and gallery passes 2. This value only picks the
                // capture route, while mType still decides the card side.
                showDescriptionImage(1);
            }
        });
        mBtnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                showDescriptionImage(2);

            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

    }

    /**
     * Full-screen popup showing a sample of the side in mType. The capture action runs in its
     * dismiss listener, so closing it by the close icon or an outside touch always continues to
     * the camera or gallery for that clickType.
     */
    private void showDescriptionImage(final int clickType) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.travel_select_camera_dialog_pic, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ImageView ivPic = (ImageView) view.findViewById(R.id.ivIdCardShow);
        ivPic.setVisibility(View.VISIBLE);
        if (mType == 1) {
            ivPic.setImageDrawable(getResources().getDrawable(R.mipmap.identification_id_card));
        } else {
            ivPic.setImageDrawable(getResources().getDrawable(R.mipmap.identification_id_card_back));
        }

        final PopupWindow mPop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        mPop.setOutsideTouchable(true);
        // 获取根部局
        View rootView = LayoutInflater.from(RealNameAuthActivity.this).inflate(
                R.layout.activity_baidu_main, null);
        // 设置弹出的窗口的位置
        mPop.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        // 2.设置窗口背景变暗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1.f;
                getWindow().setAttributes(lp);
                // The camera route first needs write-storage permission and the gallery route
                // needs read-storage. If either is missing, the flow pauses and resumes in
                // onRequestPermissionsResult.
                if (clickType == 1) {
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        //申请存储权限
                        ActivityCompat.requestPermissions(RealNameAuthActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else {
                        takePhoto( mType);
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(RealNameAuthActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        //申请存储权限
                        ActivityCompat.requestPermissions(RealNameAuthActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                }, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else {
                        gotoPhoto();
                    }

                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 2.权限被授权
                takePhoto( mType);
            }
        }else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 2.权限被授权
                gotoPhoto();
            }

        } else if (requestCode == 18) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto(mType);
            }
        }
    }

    /**
     * 选择图库
     */
    private void gotoPhoto() {
        // Opens a chooser over the shared image collection, and its result returns as
        // REQUEST_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"),
                REQUEST_PICK);
    }

    /**
     * 拍照获取
     */
    private void takePhoto(int type) {
        // Asks for camera permission under request code 18 if needed. Otherwise it opens the
        // certificate camera with type, which callers pass as mType to pick front or back mode.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //申请相机权限
            ActivityCompat.requestPermissions(RealNameAuthActivity.this, new String[]{Manifest.permission.CAMERA
            }, 18);


        } else {
            CameraActivity.openCertificateCamera(this, type);
        }
    }

    /**
     * 选择照片后结束后返回裁剪方法
     *
     * @param uri
     */
    private void gotoClipActivity(Uri uri) {
        // Launches the system crop screen with an 8:5 frame and a 320x200 output, the same ratio
        // (320/8 = 200/5 = 40).
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 开启裁剪：打开的Intent所显示的View可裁剪
        intent.putExtra("crop", "true");
        // 裁剪宽高比例
        intent.putExtra("aspectX", 8);
        intent.putExtra("aspectY", 5);
        // 裁剪输出大小
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // Each side has one fixed JPEG name in the app's external files directory, so a new pick
        // overwrites that side's earlier crop.
        uriFile = null;
        if (mType == 1) {
            uriFile = Uri.parse("file://" + getExternalFilesDir(null).getAbsolutePath() + "/" + "idcard_left" + ".jpg");

        } else {
            uriFile = Uri.parse("file://" + getExternalFilesDir(null).getAbsolutePath() + "/" + "idcard_right" + ".jpg");

        }
        // 裁剪后图片的输出位置
        intent.putExtra("output", uriFile);
        // 图片格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * Writes bitmap as a quality-100 JPEG to filePath, creating missing parent directories first.
     * The stream is closed in finally, and IOExceptions reach the caller.
     */
    private void saveAsJPEG(Bitmap bitmap, String filePath) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();

            }
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } finally {
            if (null != fileOutputStream) {
                fileOutputStream.close();
            }
        }
    }

    Dialog mRequestDialog = null;

    /**
     * 上传实名信息和裁剪之后的图片到服务器
     */
    private void setPicToView() {
        // Shows a progress dialog, then posts userId, sign, the trimmed ID number and name, plus
        // the front and back files in that order. The reply is delivered to chandler. The file
        // list is empty unless both images exist.
        mRequestDialog = new RequestProgressDialog().createUpLoadingDialog(mContext,
                "正在上传");
        mRequestDialog.setCanceledOnTouchOutside(true);
        mRequestDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mProfilePreferences.getUserId());
        params.put("sign",
                "YOUR_SIGN");
        params.put("iDCard",
                mEtIdCard.getText().toString().trim());
        params.put("realName",
                mEtUserName.getText().toString().trim());
        List<File> files = new ArrayList<>();
        if (cropImageFileLeft != null && cropImageFileRight != null) {
            files.add(cropImageFileLeft);
            files.add(cropImageFileRight);
        }
        SyncHttp.httpPostFile(mContext, "https://hub.app.example/user/addCerUser", params, null,
                files,
                BaseResponse.class, chandler);
    }

    private String setUserNameRequestData() {
        // Wraps userName in a UserNameModel and serializes it to JSON with GsonUtils.
        UserNameModel userNameModel = new UserNameModel();
        userNameModel.setUserName(userName);
        return GsonUtils.objectToJson(userNameModel);
    }

    /**
     * Shows the network-error string when there is no connection, and the data-error string
     * otherwise, so the user can tell connectivity from bad responses.
     */
    public void netError() {
        // 判断网络连接，没有网络提示网络错误，否则提示数据错误
        if (!NetworkCheckUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(
                    mContext,
                    this.getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(mContext,
                    this.getResources().getString(R.string.data_error),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivIdCard:
                // mType must be set before uploadHeadImage because every later step of the capture
                // flow reads it.
                mType = 1;
                // 上传身份证正面
                uploadHeadImage();

                break;
            case R.id.ivIdCardBack:
                mType = 2;
                uploadHeadImage();
                break;
            case R.id.tvSubmitAutho:
                // Checks run in order: empty name, empty ID, then a trimmed ID length of exactly
                // 18 characters with no further format check. A 15-character ID gets the "enter a
                // correct ID" toast, and only input passing all three reaches setPicToView.
                if (mEtUserName.getText().toString().trim().equals("")) {
                    ToastMsg(mContext, "请输入姓名");
                } else if (mEtIdCard.getText().toString().trim().equals("")) {
                    ToastMsg(mContext, "请输入身份证号");
                } else if (mEtIdCard.getText().toString().trim().length() != 18) {

                    ToastMsg(mContext, "请输入正确身份证号");
                } else {
                    setPicToView();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Asks for confirmation before re-verifying. Only the onCancel callback acts: it hides the
     * status panel so the form beneath can be used again. The other callbacks do nothing.
     */
    public void onClickStatus(View v) {
        MyCustomDialog.CustomDialogOkCancel(mContext, "请注意：重新认证期间将不能进行提现操作。", "", "取消", "确定",
                new MyCustomDialog.OnOkCancelListener() {

                    @Override
                    public void onOk() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onCancel() {

                        mLLStatus.setVisibility(View.GONE);

                    }
                });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Matches SUCCESS, which is 0, the value chandler sends after a successful upload, and
            // shows an upload-complete toast.
            if (msg.what == SUCCESS) {
                Toast.makeText(mContext, "图片上传完成", Toast.LENGTH_SHORT).show();
            }

        }
    };
    private final int SUCCESS = 0;
    int progress = 0;




    /**
     * Handles the upload reply. It always dismisses the progress dialog first. A null reply shows
     * a failure toast and closes the activity. Otherwise the reply object is serialized and parsed
     * back as a BaseResponse to read its code and message.
     */
    private Handler chandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mRequestDialog != null && mRequestDialog.isShowing())
                mRequestDialog.dismiss();
            if (msg.obj != null) {
                progress = 100;
                BaseResponse mBaseResponse = GsonUtils.fromJson(
                        GsonUtils.objectToJson(msg.obj), BaseResponse.class);
                // On the success code, it shows the same under-review panel as setupLayout's "1"
                // branch. In both branches the server's message is shown as a toast.
                if (mBaseResponse.getErrCode().equals("00000")) {
                    handler.sendEmptyMessage(0);
                    mBtnStatus.setVisibility(View.INVISIBLE);
                    mLLStatus.setVisibility(View.VISIBLE);
                    mTvStatusTitle.setText("审核中");
                    mIvStatus.setImageDrawable(getResources().getDrawable(R.mipmap.identification_icon_auditing));
                    mTvStatusMsg.setText("如有疑问请联系示例客服热线：400-000-0000");

                    ToastUtil.showToast(mContext,
                            mBaseResponse.getErrMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(mContext,
                            mBaseResponse.getErrMsg(), Toast.LENGTH_SHORT);
                }

            } else {
                ToastUtil.showToast(
                        mContext,
                        "上传失败"
                        , Toast.LENGTH_SHORT);

                finish();
            }
        }
    };

}
