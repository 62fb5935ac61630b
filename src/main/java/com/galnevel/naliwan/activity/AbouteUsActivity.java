/*
 * Shows the About Us screen. onCreate inflates the layout, and setupLayout fills in the title, the
 * version and the description text. Tapping the hotline text opens a confirm dialog. That dialog's
 * onCancel callback starts the phone dialer with the hotline number, with its hyphens removed.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.utils.AppUtils;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

/**
 * 描述：我的-关于我们
 */
public class AbouteUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvAbouteUs ; //关于我们
    private TextView mTvVersion ; //当前版本
    private TextView mTvServiceMobile ; //客服热线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboute_us_activity);
        setupLayout();
    }

    /***
     * 设置页面标题并初始化页面控件
     */
    private void setupLayout() {

        ((TextView) findViewById(R.id.titleText)).setText("关于我们");
       


        mTvAbouteUs = (TextView) findViewById(R.id.tvAbouteUs);
        mTvVersion = (TextView) findViewById(R.id.tvVersion);
        mTvServiceMobile = (TextView) findViewById(R.id.tv_service_mobile);
        // Only the hotline view uses this activity as its click listener, so onClick only needs
        // the tv_service_mobile case.
        mTvServiceMobile.setOnClickListener(this) ;
        //获取版本名
        mTvVersion.setText("当前版本"+ AppUtils.getVersionName(this));
        mTvAbouteUs.setText("哪里玩，不用找攻略看点评，让”玩“更简单便捷。有最地道的玩咖实时在线交流为您量身定制游玩攻略，玩最本土的景点，吃最原味的美食，住最舒服的酒店，享最地道的风俗。单个机票、酒店、门票也可定制哦~\n\n哪里玩，我知道。");
    }

//    点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_service_mobile :
                /**
                 * 弹出提示框
                 */
                MyCustomDialog.CustomDialogOkCancel(mContext, "客服热线：" + mTvServiceMobile.getText().toString().replace("-", ""), "", "取消", "拨打", new MyCustomDialog.OnOkCancelListener() {

                    @Override
                    public void onOk() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onCancel() {
                        // ACTION_DIAL opens the dialer prefilled with the tel: URI without placing
                        // the call, and FLAG_ACTIVITY_NEW_TASK starts it in a new task.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTvServiceMobile.getText().toString().replace("-", ""))).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
        }
    }
}
