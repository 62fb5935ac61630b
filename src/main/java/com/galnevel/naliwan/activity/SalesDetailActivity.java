/*
 * Shows a sales detail screen with two tabs, order totals and partner totals, each backed by its
 * own fragment in the frList container. onCreate reads a SalesDateBundle from the intent extra
 * "salesDate" and fills both summary labels from it. On a fresh start it opens the order tab.
 * Clicking a tab row moves the highlighted bottom icon to that tab's label and calls showFragment.
 * showFragment hides every fragment with a different tag, then shows the one with the wanted tag,
 * creating it on first use.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.SalesListFragment;
import com.galnevel.naliwan.activity.fragment.SalesStatisticsFragment;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.data.been.SalesDateBundle;

public class SalesDetailActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout mLLOrder, mLLPartner;

    private TextView mTvOrderSum, mTvPartnerSum;

    /**
     * Set in onCreate before setupLayout, which reads it at once to fill the two summary labels.
     */
    private SalesDateBundle mBundle;

    /**
     * Each value is used both as the FragmentManager tag and as the switch key in showFragment.
     */
    private static final String FRAGMENT_TAG_ORDER = "fragment_tag_order";
    private static final String FRAGMENT_TAG_PARTNER = "fragment_tag_partner";


    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.sales_detail_activity);

        // 获取 Bundle
        mBundle = (SalesDateBundle) getIntent().getSerializableExtra("salesDate");
        // 实例化布局
        setupLayout();

        // Only on first creation. After recreation, the fragments and their visibility are
        // whatever the fragment manager restored.
        if (saveInstanceState == null) {
            showFragment(FRAGMENT_TAG_ORDER);
        }
    }


    /**
     * 实例化布局
     */
    private void setupLayout() {
        // 标题
        ((TextView) findViewById(R.id.titleText)).setText("收益详情");
        // 实例化
        mTvOrderSum = (TextView) findViewById(R.id.tvOrderSum);
        mTvPartnerSum = (TextView) findViewById(R.id.tvPartnerSum);
        // 设置赋值
        mTvOrderSum.setText(mBundle.getOrderNum());
        mTvPartnerSum.setText(mBundle.getUserCount());
        // 其他
        mLLOrder = (LinearLayout) findViewById(R.id.llOrder);
        mLLPartner = (LinearLayout) findViewById(R.id.llPartner);
        mLLOrder.setOnClickListener(this);
        mLLPartner.setOnClickListener(this);

        // The initial icons match the order tab opened in onCreate: highlighted under the order
        // total, normal under the partner total. The fourth argument places the drawable below the
        // text.
        mTvOrderSum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.sales_detail_bottom_icon));
        mTvPartnerSum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.sales_detail_bottom_icon_normal));
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 订单总计
            case R.id.llOrder:
                // Each click sets both icons, so exactly one label carries the highlighted one
                // whichever tab was active before.
                mTvOrderSum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.sales_detail_bottom_icon));
                mTvPartnerSum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.sales_detail_bottom_icon_normal));
                showFragment(FRAGMENT_TAG_ORDER);
                break;
            // 伙伴总计
            case R.id.llPartner:
                mTvOrderSum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.sales_detail_bottom_icon_normal));
                mTvPartnerSum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.sales_detail_bottom_icon));
                showFragment(FRAGMENT_TAG_PARTNER);
                break;
            default:
                break;
        }
    }


    /**
     * 显示 Fragment
     */
    private void showFragment(String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The null check covers a fragment manager that reports no fragment list at all.
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // equalsIgnoreCase returns false for a null tag, so untagged fragments are hidden
                // too.
                if (!tag.equalsIgnoreCase(fragment.getTag())) {
                    ft.hide(fragment);
                }
            }
        }

        // Reusing the tagged fragment means each tab is created once and keeps its state across
        // tab switches.
        Fragment show = getSupportFragmentManager().findFragmentByTag(tag);
        if (show != null) {
            ft.show(show);
        }else {

            // A tag not listed leaves fragment null, so nothing is added and the transaction only
            // hides.
            BaseFragment fragment = null;
            switch (tag) {
                case FRAGMENT_TAG_ORDER:
                    fragment = new SalesListFragment();
                    break;
                case FRAGMENT_TAG_PARTNER:
                    fragment = new SalesStatisticsFragment();
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                // The fragment's mContext is set to the application context before the fragment is
                // added.
                fragment.mContext = getApplicationContext();
                ft.add(R.id.frList, fragment, tag);
            }
        }

        // Unlike commit, this does not throw if the activity state was already saved. The change
        // is then dropped if that saved state is restored.
        ft.commitAllowingStateLoss();

    }


    /**
     * 点击返回按钮
     */
    public void onClickBack(View view) {
        finish();
    }
}
