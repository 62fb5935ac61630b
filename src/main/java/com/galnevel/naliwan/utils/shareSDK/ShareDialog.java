/*
 * Bottom-anchored share chooser that, on a tap, hands the stored ShareParams or a captured view to
 * UMShareUtils and then dismisses itself. Each constructor stores its arguments, inflates
 * um_share_dialog, then runs setupLayout before setListener, since both need the inflated views
 * and setupLayout needs mParams set first. setupLayout works out from the params' integral and
 * earnings strings whether rewards exist. Together with the login state, that decides whether the
 * harvest row or the log-in row shows. The WeChat buttons pick a share path from mShareType and
 * pass mListener on, so UMShareUtils can report a successful share.
 */
package com.galnevel.naliwan.utils.shareSDK;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.LoginActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.ShareParams;

/**
 * 这是分享到哪里的选择弹窗
 */
public class ShareDialog extends Dialog {

    private TextView mShareTitleTv;

    private Context mContext;

    // 用于获取分享的对象信息
    private ShareParams mParams;

    // 是否显示分享收获提示
    private boolean mIsShowTitle = false;

    // 是否有积分，默认是无的
    private boolean mHasIntegral = false;

    // 是否有收益
    private boolean mHasEarnings = false;

    // 当前分享的type
    private int mShareType = 1; // 1分享网页 2分享小程序 3分享图片

    private LinearLayout mLayoutShareHarvest;
    private LinearLayout mLayoutNoLogin;
    private LinearLayout mLayoutEarnings;
    private LinearLayout mRetail_share_layput;
    private TextView mTvEarnings;

    // 是否是分销窗口
    private boolean mIsRetailShare;

    private OnShareResulteListener mListener;

    
    
    /**
     * Only the first constructor sets this; with the others it stays null, so a type 3 picture
     * share captures no view.
     */
    private RelativeLayout mLayoutQrCode;
    /**
     * This form stores params and also the view to capture for picture shares.
     */
    public ShareDialog(Context context, ShareParams params, RelativeLayout qrCode,
            boolean isShowSet, int shareType, OnShareResulteListener listener) {
        super(context, R.style.dialogWindowAnim);
        mContext = context;
        mLayoutQrCode = qrCode;
        mParams = params;
        setContentView(R.layout.um_share_dialog);
        mIsShowTitle = isShowSet;
        mListener = listener;
        mShareType = shareType;

        setupLayout();
        setCanceledOnTouchOutside(true);
        // Width is set to fill the screen after setContentView so the sheet spans edge to edge,
        // while height wraps the inflated rows.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setListener();

    }


    /**
     * mShareType is set here but setupLayout does not read it; only the click handlers do.
     */
    public ShareDialog(Context context, ShareParams params, boolean isShowSet,
            int shareType, OnShareResulteListener listener) {
        super(context, R.style.dialogWindowAnim);
        mContext = context;
        mParams = params;
        mShareType = shareType;
        setContentView(R.layout.um_share_dialog);
        mIsShowTitle = isShowSet;
        mListener = listener;

        setupLayout();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setListener();

    }


    /**
     * mShareType keeps its default of 1, so both WeChat buttons share a web link.
     */
    public ShareDialog(Context context, ShareParams params,
            boolean isShowSet, OnShareResulteListener listener) {
        super(context, R.style.dialogWindowAnim);
        mContext = context;
        mParams = params;
        setContentView(R.layout.um_share_dialog);
        mIsShowTitle = isShowSet;
        mListener = listener;

        setupLayout();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setListener();

    }

    /**
     * The harvest, log-in and earnings rows all start hidden, so only the branches below can
     * reveal them.
     */
    private void setupLayout() {
        mLayoutShareHarvest = (LinearLayout) findViewById(R.id.llShareHarvest);
        mLayoutNoLogin = (LinearLayout) findViewById(R.id.llNoLogin);
        mLayoutEarnings = (LinearLayout) findViewById(R.id.llEarnings);
        mTvEarnings = (TextView) findViewById(R.id.tvEarnings);
        mShareTitleTv = (TextView) findViewById(R.id.share_title);
        mLayoutShareHarvest.setVisibility(View.GONE);
        mLayoutNoLogin.setVisibility(View.GONE);
        mLayoutEarnings.setVisibility(View.GONE);
        
        mRetail_share_layput = (LinearLayout) findViewById(R.id.llShareHarvest);
        
        // With null params both flags keep their false defaults, so no reward row is shown.
        if (mParams != null) {
        
            // A value such as "5" sets mHasIntegral true, while null, "" or exactly "0" set it
            // false; earnings are judged the same way below.
            if (TextUtils.isEmpty(mParams.getIntegral())
                    || "0".equals(mParams.getIntegral())) {
                mHasIntegral = false;
            } else {
                mHasIntegral = true;
            }

            if (TextUtils.isEmpty(mParams.getEarnings())
                    || "0".equals(mParams.getEarnings())) {
                mHasEarnings = false;
            } else {
                mHasEarnings = true;
            }
        }

        // 判断是否显示积分
        if (mIsShowTitle) {
            // Logged-in users see the harvest row only when integral is present; earnings alone
            // leave it hidden, and the earnings row itself is never made visible here.
            if (NlwApplication.getInstance().getProfilePreferences()
                    .isLogined()) {
                if (!mHasIntegral && !mHasEarnings) {
                    mLayoutShareHarvest.setVisibility(View.GONE);
                }
                if (mHasIntegral) {
                    mLayoutShareHarvest.setVisibility(View.VISIBLE);
                }
               
            } else {
                // Guests see the log-in prompt instead, whatever the params say.
                mLayoutShareHarvest.setVisibility(View.GONE);
                mLayoutNoLogin.setVisibility(View.VISIBLE);
            }
            
        } else {
            mLayoutShareHarvest.setVisibility(View.GONE);
            mLayoutNoLogin.setVisibility(View.GONE);
        }

    }

    /**
     * Each handler reads mShareType, mParams and mLayoutQrCode when tapped, not when attached, and
     * the lookups need the content view already set.
     */
    private void setListener() {
        findViewById(R.id.llWchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than 1, 2 or 3 shares nothing yet still dismisses the dialog;
                // the 1 passed to UMShareUtils selects a WeChat friend rather than moments.
                switch (mShareType) {
                case 1:
                    UMShareUtils.sendToWechat(mContext, 1, mParams, mListener);
                    break;
                case 2:
                    UMShareUtils.shareToWXMin(mContext, mParams, mListener);
                    break;
                case 3:
                    UMShareUtils.sendPictureToWechat(mContext, mLayoutQrCode, 1,
                            mListener);
                    break;
                }
                dismiss();
            }
        });

        findViewById(R.id.llWchatCircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moments has no mini program path here, so type 2 falls back to a web-link share.
                if (mShareType == 3) {
                    UMShareUtils.sendPictureToWechat(mContext, mLayoutQrCode,
                            2, mListener);
                } else {
                    UMShareUtils.sendToWechat(mContext, 2, mParams, mListener);
                }
                dismiss();
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only shows a toast; mListener is not told.
                Toast.makeText(mContext, "分享已取消", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        
        // The dialog is not dismissed here, and setupLayout is not rerun, so the rows keep the
        // login state read at construction.
        findViewById(R.id.bg_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public void show() {
        // Gravity and animation are applied after super.show(), once the window is showing,
        // pinning it to the bottom edge.
        super.show();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim); //动画
        getWindow().setGravity(Gravity.BOTTOM);
    }


    
    /**
     * Sets the title at 15sp; the null check covers a layout without share_title.
     */
    public void setShareTitle(String title){
        if(mShareTitleTv!=null){
            mShareTitleTv.setTextSize(15);
            mShareTitleTv.setText(title);
        }
       
    }
}
