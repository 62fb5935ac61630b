package com.galnevel.naliwan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.app.NlwApplication;
import com.tencent.qcloud.timchat.utils.ToastUtil;

/**
 * Checks READ_SMS and registers one SMS content observer per instance, until unRegisterObserver.
 */
public class GetPermissionUtils {
    public  NlwApplication.ProfilePreferences mProfile;
    private Context mContext;
    private SmsContent smsContent;
    private final int REQUEST_SMS_PERMISSON = 1;
    Handler mHandler;
    /**
     * Guards setOberser so the same observer is never registered twice.
     */
    private boolean isRegisterObserver = false;

    public GetPermissionUtils(Context context, NlwApplication.ProfilePreferences profile, Handler handler) {
        this.mContext = context;
        this.mProfile = profile;
        this.mHandler = handler;
    }

    //判断是否获取读取信息的权限
    public boolean isPermission() {
        int micpermission = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_SMS);
        if (micpermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void isActivity(Activity mContext) {
        // With permission granted, the observer is registered at once; otherwise the result
        // arrives in the activity's onRequestPermissionsResult with request code 1.
        if (isPermission()) {
            setOberser();
            jumpPermission();
        } else {
            mContext.requestPermissions(new String[]{Manifest.permission.READ_SMS
            }, REQUEST_SMS_PERMISSON);
        }
    }

    /**
     * mContext must be a BaseFragment, or the cast throws ClassCastException.
     */
    public void isFragment(Object mContext) {
        if (isPermission()) {
            setOberser();
            jumpPermission();
        } else {
            ((BaseFragment) mContext).requestPermissions(new String[]{Manifest.permission.READ_SMS
            }, REQUEST_SMS_PERMISSON);
        }
    }

    /**
     * 设置允许短信权限
     */
    @SuppressWarnings("假设限制Android.os.Build.MANUFACTURER")
    public  void jumpPermission() {
        // The hint appears at most once: the flag is saved right after, and only for SDK above 19
        // with manufacturer exactly "Xiaomi", case-sensitive.
        if (Build.VERSION.SDK_INT > 19 && !mProfile.getIsPromission() && Build.MANUFACTURER.equals("Xiaomi")) {
            ToastUtil.showToast(mContext, "将权限管理中的通知类短信权限开启", Toast.LENGTH_LONG);
            mProfile.beginEdit().setIsPromission(true).apply();
        }
    }

    public void setOberser() {
        if (smsContent == null) {
            smsContent = new SmsContent(mHandler, mContext);
        }
        if (!isRegisterObserver) {
            Uri uri = Uri.parse("content://sms/");
            mContext.getContentResolver().registerContentObserver(uri, true, smsContent);
            isRegisterObserver = true;
        }
    }

    public void unRegisterObserver() {
        if (smsContent != null && isRegisterObserver) {
            mContext.getContentResolver().unregisterContentObserver(smsContent);
            isRegisterObserver = false;
        }
    }
}
