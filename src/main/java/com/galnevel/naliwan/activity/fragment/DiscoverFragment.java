/*
 * Builds a tabbed discovery screen with one tab and one child page per label: a fixed first label
 * followed by city names. Names come from the City list passed through newInstance arguments, or
 * from the bundled R.array.cityArray when that list is empty. The selected page index is tracked
 * so a tap on the ll_findall view opens NavigationActivity with that index and the full label
 * list, and a position returned from that activity selects the matching page. After tabs are
 * added, a posted task resizes each tab view to its text width by reading a private TabLayout
 * field through reflection.
 */
package com.galnevel.naliwan.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.NavigationActivity;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.City;
import com.galnevel.naliwan.utils.CommonUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ValidFragment")
public class DiscoverFragment extends BaseErrorFragment implements View.OnClickListener {
    private TabLayout tlDiscover;
    private ViewPager vpDiscover;
    private View rootView;
    /**
     * Filled only from the "City" argument; initCityList reads its size with no null check, so the
     * fragment needs that argument set, as newInstance does.
     */
    List<City>  mCityList;
    /**
     * Labels in display order: index i is both tab i and pager page i, and this same list is sent
     * to NavigationActivity, where startFindAll casts it to ArrayList.
     */
    private List<String> cityStr=new ArrayList<>();
    private List<String> cityNoNet;
    /**
     * Updated by onPageSelected and sent as "page" when NavigationActivity opens; starts at 0, the
     * fixed first label.
     */
    private int mCurrentPosition=0;

    public DiscoverFragment() {
    }

    public static DiscoverFragment newInstance(List<City> cities) {
        DiscoverFragment discoverFragment = new DiscoverFragment();
        Bundle args=new Bundle();
        // The cast needs the given list to be Serializable, as an ArrayList is; a list type that
        // is not Serializable fails here with ClassCastException.
        args.putSerializable("City", (Serializable) cities);
        discoverFragment.setArguments(args);
        return discoverFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.discover_fragment, container,
                false);
        mProfile = ((NlwApplication) getActivity().getApplication())
                .getProfilePreferences();
        Bundle bundle=getArguments();
        if (bundle!=null){
            mCityList= (List<City>) bundle.getSerializable("City");
        }
        initCityList();
        setLayout(rootView);
        return rootView;
    }

    /**
     * Rebuilds cityStr from scratch so the fixed label is always at index 0. Example: with cities
     * A and B the labels are [fixed label, A, B]; with an empty list they are the fixed label
     * followed by every entry of R.array.cityArray in order.
     */
    private void initCityList() {
        cityStr.clear();
        cityStr.add("\u5168\u90e8");
        if (mCityList.size()==0){
            cityNoNet = Arrays.asList(getResources().getStringArray(R.array.cityArray));
            for (String  n: cityNoNet){
                cityStr.add(n);
            }
        }else{

        for (City  n: mCityList){
            cityStr.add(n.getDistName());
        }}
    }

    private void setLayout(View view) {
        tlDiscover = (TabLayout) view.findViewById(R.id.tablayoutlDiscover);
        setTabLayout();
        vpDiscover = (ViewPager) view.findViewById(R.id.vpDiscover);
        // The child fragment manager ties the pager pages to this fragment's lifecycle.
        MyFragmentAdapter mfa=new MyFragmentAdapter(getChildFragmentManager());
        vpDiscover.setOffscreenPageLimit(1);
        vpDiscover.setAdapter(mfa);
        // A limit equal to the page count keeps every page alive, so each DiscoverPagerFragment
        // keeps its loaded list when the user swipes away and back.
        vpDiscover.setOffscreenPageLimit(mfa.getCount());
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, which also reads
        // cityStr; the resize task posted in setTabLayout runs later, so it acts on these rebuilt
        // tabs.
        tlDiscover.setupWithViewPager(vpDiscover);//将TabLayout和ViewPager关联起来。

        view.findViewById(R.id.ll_findall).setOnClickListener(this);

        vpDiscover.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    private void setTabLayout() {
        tlDiscover.newTab();
        for (String s : cityStr) {
            TabLayout.Tab tab1 = tlDiscover.newTab();
            tab1.setText(s);
            tlDiscover.addTab(tab1);
        }
        reflex(tlDiscover);
    }

    /**
     * For each child of the tab strip, strips the padding and sets the width to the text width
     * with 10dp margins on each side, so the indicator, which follows the tab view's width,
     * matches the text. If reflection fails, the stack trace is printed and the tabs not yet
     * reached keep their default layout.
     */
    public void reflex(final TabLayout tabLayout){
        //因为不能在布局初始化就执行
        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    int dp10 = CommonUtil.dip2px(tabLayout.getContext(), 10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet; measure(0, 0)
                        // passes UNSPECIFIED specs, so the measured width is the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为10dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Count, titles and pages all read cityStr, so tab i, its title and page i always refer to the
     * same label.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter{
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment stored for that
            // position yet.
            return DiscoverPagerFragment.newInstance(cityStr.get(position));
        }

        @Override
        public int getCount() {
            return cityStr.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return cityStr.get(position);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_findall:
                startFindAll();
                break;


        }
    }

    private void startFindAll() {
        Intent it=new Intent(getActivity(), NavigationActivity.class);
        Bundle bc=new Bundle();
        bc.putInt("page",mCurrentPosition);
        bc.putStringArrayList("city", (ArrayList<String>) cityStr);
        it.putExtras(bc);
        startActivityForResult(it,0);
    }


    @Override
    public void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 means no position came back, which covers both a null result Intent and a missing
        // extra. Example: a result with position 3 selects the fourth tab.
        int position=-1;
        if (data!=null){
            position=data.getIntExtra("position", -1);
        }
        // Request code 0 matches the one used in startFindAll.
        if (requestCode==0 && position!=-1){
            vpDiscover.setCurrentItem(position);
        }
    }


}
