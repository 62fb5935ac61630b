/*
 * Settings screen that shows the stored mobile number, the app cache size and the installed
 * version, and turns row clicks into navigation, cache clearing or an update check. The update
 * path is a chain: checkNewApp requests the latest version, showUpdateDialog compares it with the
 * installed one, and downloadNewVersion fetches the package with OkHttpUtils. The downloaded file
 * is kept in mFile, and showDialog then offers to install it. On API 26 and above, installation
 * first needs the unknown-sources permission, and onActivityResult resumes the install after the
 * user returns from the settings page. Cache clearing deletes files on a worker thread and resets
 * the application's caches back on the UI thread.
 */
package com.galnevel.naliwan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qcloud.sdk.Constants;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetUpdateResultRequest;
import com.galnevel.naliwan.data.been.response.CheckNewVersionResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.AppUtils;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.FileUtils;
import com.galnevel.naliwan.utils.UpdateAPPUtils;
import com.galnevel.naliwan.view.dialog.CheckNewAppDialog;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;
import com.galnevel.naliwan.view.dialog.ProgressDialog;
import com.galnevel.naliwan.view.dialog.WarningDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLayoutBindPhone;
    private LinearLayout mLayoutCleanCache;
    private LinearLayout mLayoutChangePassword;
    private LinearLayout mLayoutCheckNewApp;
    private LinearLayout mLayoutAbouteUs;
    private LinearLayout mLLChangePersonal;

    private TextView mTvPhone;
    private TextView mTvCache;
    private TextView mTvVersion;

    /**
     * Profile preferences, read for the mobile number and the login state.
     */
    private NlwApplication.ProfilePreferences mProfile;
    /**
     * Downloaded package. It stays null until a download succeeds, and it is read by every install
     * path, including onActivityResult.
     */
    private File mFile;
    /**
     * Request code for the unknown-app-sources settings page, matched in onActivityResult to retry
     * the install.
     */
    private static final int INSTALL_PERMISS_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        mProfile = getProfilePreferences();
        // mContext must be set before setupLayout, because setupLayout passes it to
        // AppUtils.getVersionName.
        mContext=this;
        setupLayout();
    }

    private void setupLayout() {
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText("设置");

        mLayoutAbouteUs = (LinearLayout) findViewById(R.id.llAbouteUs);
        mLayoutAbouteUs.setOnClickListener(this);
        mLayoutBindPhone = (LinearLayout) findViewById(R.id.llBindPhone);
        mLayoutBindPhone.setOnClickListener(this);
        mLayoutCleanCache = (LinearLayout) findViewById(R.id.llCleanCache);
        mLayoutCleanCache.setOnClickListener(this);
        mLayoutCheckNewApp = (LinearLayout) findViewById(R.id.llCheckNewApp);
        mLayoutCheckNewApp.setOnClickListener(this);
        mLayoutChangePassword = (LinearLayout) findViewById(R.id.llChangePassword);
        mLayoutChangePassword.setOnClickListener(this);
        mLLChangePersonal = (LinearLayout) findViewById(R.id.llChangePersonal);
        mLLChangePersonal.setOnClickListener(this);

        mTvPhone = (TextView) findViewById(R.id.tvPhone);
        mTvCache = (TextView) findViewById(R.id.tvCache);
        mTvVersion = (TextView) findViewById(R.id.tvVersion);

        // The number is shown only if CheckPhoneNum.isPhone accepts it; otherwise the field stays
        // blank.
        if (!CheckPhoneNum.isPhone(mProfile.getMobile())) {
            mTvPhone.setText("");
        } else {
            mTvPhone.setText(mProfile.getMobile());
        }

        // The cache length is divided by 1024 twice and shown with an M suffix. For example,
        // 5,242,880 becomes 5120 and then 5.0, shown as "5.00M". Any result of 0.01 or less is
        // shown as "0M".
        float file = FileUtils.SDCardFileLength(Constants.DIR_SD_APP_CACHE) / 1024.0F;
        file = file / 1024;
        if (file > 0.01) {
            mTvCache.setText(String.format("%.2fM", file));
        } else {
            mTvCache.setText("0M");
        }
        mTvVersion.setText(AppUtils.getVersionName(mContext));
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new Intent, which is only used by the branches that start another
        // screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.llAbouteUs:
                intent.setClass(this, AbouteUsActivity.class);
                startActivity(intent);
                break;
            // This row has a click listener but no action.
            case R.id.llBindPhone:

                break;
            case R.id.llChangePassword:

                // Changing the password requires a login. A logged-in user without a valid mobile
                // number is sent to phone binding with isNewUser "0". Anyone else goes to the
                // forget-password screen, started in change-password mode through the startType
                // extra.
                if (mProfile.isLogined()) {
                    if (!CheckPhoneNum.isPhone(mProfile.getMobile())) {
                        intent.setClass(this, LoginBindingPhoneActivity.class);
                        intent.putExtra("isNewUser", "0");
                        startActivity(intent);
                    } else {
                        intent.setClass(this, LoginForgetPasswordActivity.class);
                        intent.putExtra("startType", "修改密码");
                        startActivity(intent);
                    }
                } else {
                    toLogin();
                }
                break;
            case R.id.llChangePersonal:
                if (mProfile.isLogined()) {
                    intent.setClass(this, PersonalDataActivity.class);
                    startActivity(intent);
                } else {
                    toLogin();
                }
                break;
            case R.id.llCheckNewApp:
                checkNewApp();
                break;
            case R.id.llCleanCache:
                ClearCache();
                break;
        }
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Asks for confirmation first and does nothing if the user declines. Deleting the cache
     * directory could be slow, so it runs on a new thread, while the text update and the
     * application cache calls are posted back to the UI thread.
     */
    public void ClearCache() {
        final WarningDialog warning = new WarningDialog(this, R.style.MyDialog);
        warning.setDialogResult(new WarningDialog.OnDialogResult() {
            @Override
            public void finish(boolean confirm) {
                if (confirm) {
                    ToastMsg(getApplication(), "正在删除缓存文件");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.deleteSDCardFile(Constants.DIR_SD_APP_CACHE);
                            SettingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastMsg(getApplication(), "缓存文件已删除");
                                    mTvCache.setText("0M");
                                    // These application calls run only after deleteSDCardFile has
                                    // returned, and they run on the UI thread.
                                    getNlwApplication().initFileDirectory();
                                    getNlwApplication().clearLruCache();
                                    getNlwApplication().resetDiskCache();
                                }
                            });
                        }
                    }).start();
                }
            }
        });
        warning.show();
        warning.setWarning("所有缓存的文件包括下载的图片都将被清除，继续？", true);
        warning.setConfirmText("清除");
    }

    /**
     * Sends a type "0" version request. On success the response is passed to showUpdateDialog; on
     * error the server's message is shown as a toast.
     */
    private void checkNewApp() {

        GetUpdateResultRequest getUpdateRequest = new GetUpdateResultRequest();
        getUpdateRequest.setType("0");
        NlwRequest nlwRequest = new NlwRequest(true, mContext, getUpdateRequest, new CheckNewVersionResponse());
        nlwRequest.setUrl("https://hub.travelapp.example/system/lastVersion");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object results) {
                CheckNewVersionResponse newVersionDetail = (CheckNewVersionResponse) results;
                showUpdateDialog(newVersionDetail);
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error errorInfo) {
                Toast.makeText(mContext, errorInfo.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when AppUtils.VersionComparison(new, installed) returns exactly 1. Any
     * other result, including an equal version, counts as no update.
     */
    private boolean isUpdateVersoin(String newVersion) {
        String oldVersion = AppUtils.getVersionName(this);
        if (AppUtils.VersionComparison(newVersion, oldVersion) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One dialog serves both outcomes. When there is no update, the result callback returns at
     * once, so confirming does nothing. When there is an update, the dialog shows the release
     * description, and confirming starts the download from getLastVersionUrl.
     */
    private void showUpdateDialog(final CheckNewVersionResponse newVersionDetail) {
        boolean mUpdata = false;
        mUpdata = isUpdateVersoin(newVersionDetail.getLastVersion());
        final boolean isUpdate = mUpdata;

        final CheckNewAppDialog dialog = new CheckNewAppDialog(this, R.style.MyDialogDoNotDim);
        dialog.setDialogResult(new CheckNewAppDialog.OnCheckNewAppDialogResult() {
            @Override
            public void finish(boolean confirmed) {
                if (!isUpdate) return;
                if (confirmed) {
                    downloadNewVersion(newVersionDetail.getLastVersionUrl());
                }
            }
        });
        dialog.show();
        if (isUpdate) {
            dialog.setTitle("有新版本了！");
            dialog.setTitleVisible(true);
            dialog.setWarning(newVersionDetail.getDesc(),false);
            dialog.setConfirmText("更新").setCancelText("取消");
        } else {
            dialog.setTitleVisible(false);
            dialog.setWarning("已经是最新版本了！",false);
            dialog.setConfirmText("确定").setCancelButtonVisible(false);
        }
    }

    private void showDialog(File file) {
        // Install prompt shown after a download. On API 26 and above it goes through the
        // permission check in installApkForAndroid_0; older devices install mFile directly.
        // Outside touches and the back key are blocked, so the prompt can only be closed through
        // its button.
        Dialog _customDialog = MyCustomDialog.CustomDialogOk(mContext, "安装包已下载", "", "立即安装", new MyCustomDialog.OnOkListener() {
            @Override
            public void onOk() {
                if (Build.VERSION.SDK_INT >= 26){
                    installApkForAndroid_0();
                } else {
                    UpdateAPPUtils.installAPK(SettingActivity.this,mFile);
                }

            }

            @Override
            public void onDismiss() {

            }
        });
        _customDialog.setCanceledOnTouchOutside(false);
        _customDialog.setOnKeyListener(onKeyListener);
    }

    // Swallows the back key so the dialog cannot be dismissed with it
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back press, with repeat count 0, is consumed. Auto-repeated key
            // events return false and go to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * If canRequestPackageInstalls is true, mFile is installed at once. Otherwise a two-button
     * dialog appears: its onCancel callback opens this app's unknown-sources settings page for a
     * result, and its onOk callback only shows an install-failed toast.
     */
    private void installApkForAndroid_0 (){
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (b) {
                UpdateAPPUtils.installAPK(this, mFile);
            } else {
                //请求安装未知应用来源的权限
                MyCustomDialog.CustomDialogOkCancel(this, "需要打开允许来自此来源，请去设置中开启此权限", "", "取消", "去开启", new MyCustomDialog.OnOkCancelListener() {
                    @Override
                    public void onOk() {
                        ToastMsg(mContext,"开启未知来源安装取消，安装失败！");
                    }

                    @Override
                    public void onCancel() {
                        // The "package:" URI limits the settings page to this app's own entry.
                        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, INSTALL_PERMISS_CODE);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        }
    }

    /**
     * Shows a progress dialog with a range of 0 to 100. It cannot be closed by an outside touch,
     * and the shared key listener swallows the back key, so it stays up until the download
     * callback dismisses it.
     */
    private void downloadNewVersion(String downloadUrl) {
        final ProgressDialog mProgress = new ProgressDialog(this);
        mProgress.setTitle("正在下载...");
        mProgress.setProgressStyle(1);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
        mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mProgress.setOnKeyListener(onKeyListener);
        mProgress.setProgress(0);
        mProgress.setMax(100);
        mProgress.setProgressNumberVisibility(false);

        // The package is written as travelapp.apk inside the app's internal files directory.
        OkHttpUtils.get().url(downloadUrl).build().execute(
                new FileCallBack(getFilesDir().getPath()+"/", "travelapp.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                mProgress.dismiss();
                e.printStackTrace();
                ToastMsg(mContext, "下载失败，请稍后重试");
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // The progress fraction is scaled to the 0–100 range and cut to an int. For
                // example, 0.437 becomes 43.
                mProgress.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File response, int id) {
                mProgress.dismiss();
                // The file is stored in a field so that showDialog's button and onActivityResult
                // can both install it later.
                mFile = response;
                showDialog(mFile);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case INSTALL_PERMISS_CODE:
                // After returning from settings, the app installs if the device is below API 26 or
                // the permission is now granted; otherwise it shows the install-failed toast.
                if (Build.VERSION.SDK_INT < 26 || getPackageManager().canRequestPackageInstalls()) {
                    UpdateAPPUtils.installAPK(this, mFile);
                } else {
                    ToastMsg(mContext,"开启未知来源安装取消，安装失败！");
                }
                break;
        }
    }
}
