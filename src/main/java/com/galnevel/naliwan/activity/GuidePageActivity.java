/*
 * Runs the first-launch guide: a three-page pager with dot indicators, where the start button
 * appears only on the last page. Each resume checks the PERMISSION list and opens
 * PermissionsActivity when needed, and a denied result closes the guide. The start button opens a
 * privacy popup; dismissing it records that the guide was seen along with the current app version,
 * then opens MainFragmentActivity and finishes.
 */
package com.galnevel.naliwan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.permissions.CheckPermission;
import com.galnevel.naliwan.permissions.PermissionsActivity;
import com.galnevel.naliwan.view.PrivacyPopupWindow;

import java.util.ArrayList;

public class GuidePageActivity extends BaseActivity {

    private ViewPager mViewPager;
    private MyPagerAdapter mMyPagerAdapter;
    /**
     * One layout per guide page; its length sets the page count and must equal the number of
     * indicator views, since a page position indexes both.
     */
    private int[] mPageLayoutIds = { R.layout.guide_page_1, R.layout.guide_page_2, R.layout.guide_page_3 };
    private TextView mTextStartApp;
    private ArrayList<ImageView> mIndicatorList;
    private NlwApplication.ProfilePreferences mProfile;
    private CheckPermission checkPermission;
    /**
     * Request code shared by startPermissionActivity and onActivityResult to recognise the
     * permission screen's result.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * The same array is checked in onResume and passed to PermissionsActivity.
     */
    static final String[] PERMISSION = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, //SD卡写入权限
            Manifest.permission.READ_EXTERNAL_STORAGE, //SD卡读取权限
            Manifest.permission.ACCESS_FINE_LOCATION, //GPS定位权限
            Manifest.permission.WAKE_LOCK, //启动唤醒权限
            Manifest.permission.GET_TASKS,
            Manifest.permission.BROADCAST_STICKY,
            Manifest.permission.READ_PHONE_STATE //手机状态 获取手机信息的权限
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        mProfile = getProfilePreferences();
        checkPermission = new CheckPermission(this);
        setupLayout();
    }

    private void startPermissionActivity() {
        PermissionsActivity.startActivityForResult(this,REQUEST_CODE, PERMISSION);
    }

    private void setupLayout() {
        mTextStartApp = (TextView) findViewById(R.id.textStartApp);

        initViewPager();
    }

    private void initViewPager() {
        mIndicatorList = new ArrayList<>();
        // Indicators are added in page order so a list index equals a page position.
        mIndicatorList.add((ImageView) findViewById(R.id.pageIndicator1));
        mIndicatorList.add((ImageView) findViewById(R.id.pageIndicator2));
        mIndicatorList.add((ImageView) findViewById(R.id.pageIndicator3));

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mMyPagerAdapter = new MyPagerAdapter(GuidePageActivity.this);
        mViewPager.setAdapter(mMyPagerAdapter);
        // The listener's prePosition starts at 0, matching the pager's initial page.
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the permission screen, so the check
        // repeats each time the guide comes back to the front.
        if (checkPermission.permissionSet(PERMISSION)){
            //如果有权限为被允许 跳转到打开权限界面
            startPermissionActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a denied result for this request code ends the guide; any other result leaves it
        // open.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    private void startMainFragmentActivity() {
        startActivity(new Intent(this, MainFragmentActivity.class));
        finish();
    }

    public void onClickStartApp(View view) {
        showPrivacyPopWindow();
    }

    private void showPrivacyPopWindow() {
        PrivacyPopupWindow privacyPopWindow = new PrivacyPopupWindow(this, 2);
        privacyPopWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        privacyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // onDismiss fires however the popup closes, so the guided flag and version are
                // always saved before moving on.
                mProfile.beginEdit().setGuided(true).setAppVersion(getNlwApplication().getAppVersionName()).apply();
                startMainFragmentActivity();
            }
        });
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private int prePosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The previously focused dot is reset before the new one is marked, so exactly one dot
            // is focused.
            mIndicatorList.get(prePosition).setImageDrawable(getResources().getDrawable(R.mipmap.guide_page_indicator));
            mIndicatorList.get(position).setImageDrawable(getResources().getDrawable(R.mipmap.guide_page_indicator_focused));
            prePosition = position;
            // The start button shows only on the last page, index size - 1, which is 2 for three
            // pages.
            if (position == mIndicatorList.size() - 1) {
                mTextStartApp.setVisibility(View.VISIBLE);
            } else {
                mTextStartApp.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class MyPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        public MyPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mPageLayoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each page is inflated without a parent and then added to the pager; the view itself
            // is returned as the page key, which isViewFromObject compares by identity.
            View view = inflater.inflate(mPageLayoutIds[position], null);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so restoreState has nothing to restore.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }
}
