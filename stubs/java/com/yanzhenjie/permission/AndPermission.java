package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for AndPermission's request builder: no prompt is shown; start() asks the host which
 * permissions it grants. All granted: onGranted gets them; otherwise onDenied gets the ones
 * refused.
 */
public class AndPermission {

    private final Context mContext;
    private List<String> mPermissions = new ArrayList<String>();
    private Action mGranted;
    private Action mDenied;

    private AndPermission(Context context) {
        mContext = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public AndPermission permission(String... permissions) {
        mPermissions = Arrays.asList(permissions);
        return this;
    }

    public AndPermission onGranted(Action action) {
        mGranted = action;
        return this;
    }

    public AndPermission onDenied(Action action) {
        mDenied = action;
        return this;
    }

    public void start() {
        List<String> denied = new ArrayList<String>();
        for (String p : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            if (mGranted != null) {
                mGranted.onAction(mPermissions);
            }
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }
}
