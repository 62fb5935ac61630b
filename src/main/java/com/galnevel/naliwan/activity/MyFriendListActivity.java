/*
 * Shows two MyFriendsFragment pages, created with the arguments "1" and "2", in a ViewPager tied
 * to a two-button RadioGroup. Checking rbFiend or rbFollow moves the pager to page 0 or 1, and
 * swiping checks the matching button through onPageSelected, so both controls stay in step. The
 * order of mList defines that mapping.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.MyFriendsFragment;
import com.galnevel.naliwan.app.BaseFragment;

import java.util.ArrayList;

/**
 * <p>
 * Title: MyFriendListActivity
 * </p>
 * <p>
 * Description:我的好友、关注列表
 * </p>
 */
@SuppressWarnings("deprecation")
public class MyFriendListActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewpager;
    private ArrayList<BaseFragment> mList;
    private int mPosition = 0;
    private RadioGroup mRGNavButtons;
    private MyAdpter myAdpter;
    public View mTransparentLayer;
    /**
     * The support fragment manager, read when the activity object is built and handed to the pager
     * adapter.
     */
    FragmentManager fragment = getSupportFragmentManager();
    private static String FRIENDS_ONE = "1";
    private static String FRIENDS_TWO = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_frends);
        setupLayout();

    }

    private void setupLayout() {
        mRGNavButtons = (RadioGroup) findViewById(R.id.rgNavButtons);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        // Index 0 is the "1" page and index 1 is the "2" page; the radio handlers and
        // onPageSelected both rely on this order.
        mList = new ArrayList<BaseFragment>();
        mList.add(MyFriendsFragment.newInstance(FRIENDS_ONE));
        mList.add(MyFriendsFragment.newInstance(FRIENDS_TWO));
        myAdpter = new MyAdpter(fragment);

        mRGNavButtons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.rbFiend:
                        mViewpager.setCurrentItem(0);
                        break;
                    case R.id.rbFollow:
                        mViewpager.setCurrentItem(1);
                        break;
                    default:
                        break;

                }
            }
        });

        // The adapter is set before setCurrentItem, and rbFiend is checked so the buttons match
        // page 0 at start.
        mViewpager.setAdapter(myAdpter);
        mViewpager.addOnPageChangeListener(this);
        mViewpager.setCurrentItem(mPosition);
        mRGNavButtons.check(R.id.rbFiend);

    }

    /**
     * Pages come straight from mList by index, and the page count is its size.
     */
    public class MyAdpter extends FragmentPagerAdapter {

        public MyAdpter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return (Fragment) mList.get(arg0);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        ((RadioButton) findViewById(R.id.rbFiend)).getPaint().setFakeBoldText(false);
        ((RadioButton) findViewById(R.id.rbFollow)).getPaint().setFakeBoldText(false);

        // Clears fake bold on both buttons, then checks the button that matches the new page. Only
        // pages 0 and 1 exist.
        switch (arg0) {
            case 0:
                mRGNavButtons.check(R.id.rbFiend);
                break;

            case 1:
                mRGNavButtons.check(R.id.rbFollow);
                break;
        }


    }

    /**
     * Closes the screen; its public View-parameter signature is the one Android's XML onClick
     * attribute calls.
     */
    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
