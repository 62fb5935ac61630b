/*
 * Settings screen: it links to feedback and about pages, shows the app version, and displays and
 * clears the size of a fixed cache directory. The cache size is measured once in initView. The
 * clear action resets the label at once and then confirms with a custom centered toast.
 */
package com.galnevel.takeCar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.utils.CommonUtils;
import com.galnevel.takeCar.utils.DataCleanManager;
import com.galnevel.takeCar.utils.SysPrintUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.io.File;

/**
 * 设置页面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout feedbackRela, cacheRela, aboutRela;
    private TextView cacheNumText;
    private TextView mTvVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_car_set_activity);
        init();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        headTitle.setText(getResources().getText(R.string.set));
        feedbackRela = (RelativeLayout) findViewById(R.id.person_info_activity_feedback_rela);
        cacheRela = (RelativeLayout) findViewById(R.id.set_activity_clear_cache_rela);
        aboutRela = (RelativeLayout) findViewById(R.id.person_info_activity_about_rela);
        cacheNumText = (TextView) findViewById(R.id.set_activity_cache_num);
        mTvVersion = (TextView) findViewById(R.id.tv_version_num);
        findViewById(R.id.rl_version).setOnClickListener(this);

        headLeft.setOnClickListener(this);
        feedbackRela.setOnClickListener(this);
        cacheRela.setOnClickListener(this);
        aboutRela.setOnClickListener(this);
        // Version label is "V " followed by the app's version name.
        mTvVersion.setText("V " + CommonUtils.getVersionName(this));

        // Cache size is measured once when the page is built. If measuring throws, the error is
        // only printed and the label keeps its layout text.
        try {
            // Measures a hard-coded absolute directory rather than the context's cache directory.
            long num = DataCleanManager.getFolderSize(new File("/data/data/com.jobnew.takeTaxiApp/cache/"));
            SysPrintUtil.pt("缓存的大小为", num + "");
            cacheNumText.setText(DataCleanManager.getFormatSize(num));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left://返回
                finish();
                break;
            case R.id.person_info_activity_feedback_rela://意见反馈
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.person_info_activity_about_rela://关于
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.set_activity_clear_cache_rela:
                // The label is set to zero before the delete call runs, without measuring the
                // folder again.
                cacheNumText.setText("0.0B");
                DataCleanManager.deleteFolderFile("/data/data/com.jobnew.takeTaxiApp/cache/", false);
                setToastShow();
                break;
            case R.id.rl_version:
                // Tapping the version row shows the app name, not the version.
                ToastUtil.showToast(this, CommonUtils.getAppName(this), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * 清除缓存提示toast
     */
    private void setToastShow() {
        // Inflated with a null parent, so the toast view takes no layout parameters from a parent.
        View toastRoot = mInflater.inflate(R.layout.take_car_clear_toast_view, null); // 加载布局
        Toast toastStart = new Toast(this); // 创建 toast
        toastStart.setGravity(Gravity.CENTER, 0, 0); // 显示在中央
        toastStart.setDuration(Toast.LENGTH_SHORT); // 短时显示
        toastStart.setView(toastRoot); toastStart.show();
    }

}
