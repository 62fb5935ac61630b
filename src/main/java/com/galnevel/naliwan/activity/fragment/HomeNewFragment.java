/*
 * Runs the home screen: a top ad banner cycled by a loop helper, above a row of tabs. Each tab has
 * a child page fragment in a pager that cannot be swiped, and all of it sits inside a
 * pull-to-refresh scroll view. Tab titles and ids come from the business type list, first from the
 * fragment arguments and later from the server, and are copied into the parallel lists cityStr and
 * cityID that both the tabs and the pager adapter read. Pull-down fetches the banner and the tab
 * list again, pull-up and view clicks go to whichever child page is current, and
 * setHomeisUpdateCallBack fetches an activity ad at most once per interval and shows it in a
 * popup. Clicking the popup opens the ad's detail screen or shares it.
 */
package com.galnevel.naliwan.activity.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galnevel.inter.HomePopDialogCallBack;
import com.galnevel.inter.MatchPopupCallBack;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.CommodityDetailActivity;
import com.galnevel.naliwan.activity.DiscoverDetailActivity;
import com.galnevel.naliwan.activity.HomeSearchActivity;
import com.galnevel.naliwan.activity.HotelListDetailActivity;
import com.galnevel.naliwan.activity.LoginBindingPhoneActivity;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.SalesPopularizeActivity;
import com.galnevel.naliwan.activity.WebViewActivity;
import com.galnevel.naliwan.adapter.CommodityListAdapter;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.data.been.ShareParams;
import com.galnevel.naliwan.data.been.request.GetADListRequest;
import com.galnevel.naliwan.data.been.response.ADListResponse;
import com.galnevel.naliwan.data.been.response.BusinessTypeResponse;
import com.galnevel.naliwan.data.been.response.CommodityListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.utils.LoopHelperUtils;
import com.galnevel.naliwan.utils.TabLayoutUtils;
import com.galnevel.naliwan.utils.shareSDK.OnShareResulteListener;
import com.galnevel.naliwan.utils.shareSDK.ShareDialog;
import com.galnevel.naliwan.utils.shareSDK.UMShareUtils;
import com.galnevel.naliwan.view.CarImagePopupWindow;
import com.galnevel.naliwan.view.ContentViewPager;
import com.galnevel.naliwan.view.MatchEnterPopupWindow;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The suppressed lint check concerns fragment construction; newInstance passes the business types
 * through the arguments bundle instead of a constructor.
 */
@SuppressLint("ValidFragment")
public class HomeNewFragment extends BaseFragment implements View.OnClickListener, HomePopDialogCallBack {

    private View mRootView;
    private ViewPager bannerViewPager;
    private LinearLayout adCircleViews; // 轮播指示点容器
    /**
     * Both ad requests replace this field: the banner request and the popup request each store
     * their own response list here.
     */
    private List<ADListResponse.ADObject> mADList = new ArrayList<ADListResponse.ADObject>();
    private LoopHelperUtils mLoophelper;
    private View mViewTranslucence;
    private ImageView mIvPersonalCenter;
    private TextView mTvSearchGo;
    private MatchEnterPopupWindow mMatchPopupWindow;
    private PullToRefreshScrollView mScrollView;
    /**
     * The ad currently shown in the popup. The popup click handler and showShareDialog both read
     * it. It starts as an empty ADObject built through an ADListResponse instance, because
     * ADObject is an inner class.
     */
    private ADListResponse.ADObject adObject = new ADListResponse().new ADObject();
    private CarImagePopupWindow popupWindow;
    /**
     * Time in milliseconds of the last popup ad request. Zero means no request has been made yet,
     * so the first qualifying callback fetches right away.
     */
    private long mCarTime = 0;
    /**
     * Minimum gap in seconds between popup ad requests. It starts at one hour and is overwritten
     * from each shown ad's time interval.
     */
    private int mTimeinterval = 3600;
    private boolean mIsimageclicke = false;
    private int mCurrPage = 1;
    private CommodityListAdapter mAdapter;
    private static final String serverPhone = "4000123456";
    List<BusinessTypeResponse.BType> mBusinessType;
    private List<CommodityListResponse.Commodity> mCommodityList = new ArrayList<>();
    private MatchPopupCallBack mMatchEnterCallBack = null;
    private int mHight = 10000;
    private TabLayout tlDiscover;
    private ContentViewPager vpDiscover;
    MyFragmentAdapter mMyFragmentadapter;
    /**
     * cityStr holds the tab titles and cityID holds the matching ids handed to each child page.
     * Both are filled together in initCityList, so index i in one always matches index i in the
     * other.
     */
    private List<String> cityStr = new ArrayList<>();
    private List<String> cityNoNet;
    private List<String> cityID=new ArrayList<>();
    private int mCurrentPosition = 0;

    /**
     * Stores the list under "businessType" for initCityList to read back. The cast throws
     * ClassCastException at runtime if the list's class is not Serializable.
     */
    public static HomeNewFragment newInstance(List<BusinessTypeResponse.BType> list){
        HomeNewFragment pagerFragment = new HomeNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("businessType", (Serializable) list);
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: initCityList must fill cityStr and cityID before setLayout builds the
        // tabs and the adapter that read them. Only then does getADList start the banner.
        mRootView = inflater.inflate(R.layout.hainan_fragment_new, container, false);
        // Publishes this fragment in a static field of MainFragmentActivity as its
        // HomePopDialogCallBack, which is how setHomeisUpdateCallBack is reached.
        MainFragmentActivity.popDialogCallBack = this;
        initCityList();
        setLayout(mRootView);
        getADList();
        return mRootView;
    }

    /**
     * Fetches the business type list for the tabs. On success it stores the list, rebuilds the
     * parallel lists and tabs, resets the indicator, asks the current child page to reload, and
     * notifies the adapter. Both outcomes end the pull-to-refresh indicator, and an error also
     * toasts the server message.
     */
    private void getDistrictCityList(boolean isGif) {
        NlwRequest nlwRequest = new NlwRequest(isGif,mContext,null,new BusinessTypeResponse());
        nlwRequest.setUrl("http://hub.app.example/product/getSnappingBusinesstypeList");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
               mScrollView.onRefreshComplete();
                BusinessTypeResponse response = (BusinessTypeResponse) object;
                mBusinessType=response.getBusinessList();
                // mBusinessType is no longer null here, so initCityList uses the fresh server list
                // rather than the arguments. An empty server list falls back to the resource
                // array.
                initCityList();
                setTabLayout();
                TabLayoutUtils.setIndicator(tlDiscover, 0, 12);
                // currentFragment is the page last passed to setPrimaryItem. It receives the
                // scroll view so it can reload its own content.
                mMyFragmentadapter.currentFragment.onRefeshMore(mScrollView, mMyFragmentadapter.currentFragment);
                // Because the tab layout was set up with this pager, notifying the adapter makes
                // the tabs rebuild from getPageTitle, which now reads the refreshed cityStr.
                mMyFragmentadapter.notifyDataSetChanged();
            }

            @Override
            public void error(Error error) {
                mScrollView.onRefreshComplete();
                Toast.makeText(mContext,error.getErrorMsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * 触发下拉刷新
     */
    private void refreshListView() {
        // setRefreshing starts a refresh on the start side, so the mode is narrowed to
        // pull-from-start for the call and widened back to both directions afterwards.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setRefreshing();
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Binds the pull-to-refresh scroll view, scrolls it to the top and allows pulling from both
     * ends. The loading layout proxy for (true, false) carries the header labels and the one for
     * (false, true) carries the footer labels.
     */
    private void initScrollView() {
        mScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.srView);
        ScrollView scrollview = mScrollView.getRefreshableView();
        scrollview.smoothScrollTo(0, 0);
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mScrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("数据刷新中");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = mScrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("数据加载中");
        endLabels.setReleaseLabel("放开加载");
        // 设置刷新监听
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The banner loop stops while data is reloaded. getADList restarts it through
                // startLooper on success, or restarts the existing loop on error.
                if (mLoophelper != null) {
                    mLoophelper.stopLoop();
                }
                getADList();
                mCurrPage = 1;
                // Passes false for the NlwRequest flag here, whereas callers elsewhere in this
                // class pass true.
                getDistrictCityList(false);
                mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Loading more is left to the current child page, which gets the scroll view for
                // its own paging.
                mMyFragmentadapter.currentFragment.onPullRefeshMore(mScrollView, mMyFragmentadapter.currentFragment);
            }
        });

    }

    /**
     * Clears and refills cityStr and cityID. The arguments bundle is read only while mBusinessType
     * is still null, so a list fetched from the server wins. With an empty type list, each name
     * from the cityArray resource becomes a tab with an empty id; for example, three names give
     * three tabs whose child pages all get "".
     */
    private void initCityList() {
        cityStr.clear();
        cityID.clear();
        Bundle arguments = getArguments();
        if (arguments!=null && mBusinessType == null) {
            mBusinessType = (List<BusinessTypeResponse.BType>) arguments.getSerializable("businessType");
        }
        if (mBusinessType.size()==0) {
            cityNoNet = Arrays.asList(getResources().getStringArray(R.array.cityArray));
            for (String s:cityNoNet) {
                cityStr.add(s);
                cityID.add("");
            }
        } else {
            for (BusinessTypeResponse.BType bType:mBusinessType) {
                cityStr.add(bType.getValue());
                cityID.add(bType.getKey());
            }
        }
    }

    /**
     * Binds the banner pager and indicator container, plus three city text views whose clicks go
     * through onClick to the current child page. It then builds the tabs and the non-swipeable
     * content pager and finally the scroll view.
     */
    private void setLayout(View rootView) {
        bannerViewPager = (ViewPager) mRootView.findViewById(R.id.vp);
        adCircleViews = (LinearLayout) rootView.findViewById(R.id.ad_circle_pointer);

        rootView.findViewById(R.id.tv_haikou).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sanya).setOnClickListener(this);
        rootView.findViewById(R.id.tv_all).setOnClickListener(this);
        mViewTranslucence = rootView.findViewById(R.id.viewTranslucence);
        tlDiscover = (TabLayout) rootView.findViewById(R.id.tablayoutlDiscover);
        vpDiscover = (ContentViewPager) rootView.findViewById(R.id.vpDiscover);
        vpDiscover.setSlide(false); // 禁止滚动
        vpDiscover.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;//获取当前下标
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        setTabLayout();
        TabLayoutUtils.setIndicator(tlDiscover, 0, 12);
        // The adapter uses the child fragment manager, so the page fragments belong to this
        // fragment rather than to the activity.
        mMyFragmentadapter=new MyFragmentAdapter(getChildFragmentManager());
        vpDiscover.setAdapter(mMyFragmentadapter);
        // Keeps one neighbouring page on each side alive next to the visible one.
        vpDiscover.setOffscreenPageLimit(1);
        // Linking the tabs to the pager replaces any tabs added by setTabLayout with one tab per
        // adapter page, titled by getPageTitle.
        tlDiscover.setupWithViewPager(vpDiscover);
        initScrollView();
    }

    /**
     * Adds one tab per entry in cityStr, titled with that entry.
     */
    private void setTabLayout() {
        tlDiscover.newTab();
        for (String s:cityStr) {
            TabLayout.Tab tab = tlDiscover.newTab();
            tab.setText(s);
            tlDiscover.addTab(tab);
        }
    }

    /**
     * Runs after layout via post, when tab views have real widths. It takes the tab strip as child
     * 0, reads each tab's private mTextView by reflection, and sets the tab width to the text
     * width with 10dp margins on both sides. This makes the indicator line, which follows the tab
     * view width, as wide as the text.
     */
    public void reflex(final TabLayout tabLayout) {
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp10 = CommonUtil.dip2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED for both dimensions, so a text view
                            // not yet laid out reports its natural size.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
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
     * Builds one HomeNewPagerFragment per cityID entry, with titles from cityStr. currentFragment
     * is null until the pager first calls setPrimaryItem.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter{
        HomeNewPagerFragment currentFragment;
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
           // The cast holds because getItem only ever creates HomeNewPagerFragment pages.
           currentFragment = (HomeNewPagerFragment) object;
            super.setPrimaryItem(container, position, object);
        }
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public HomeNewPagerFragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
            // for that position yet. Otherwise the existing page is reused.
            return HomeNewPagerFragment.newInstance(cityID.get(position));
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

    /**
     * Does nothing once the fragment is detached. The popup is created on first use, and its
     * button callback is set again on every show, forwarding to mMatchEnterCallBack when one is
     * set. It appears at the bottom of the scroll view, lifted 150 pixels.
     */
    private void showMatchEnterPopupWindow() {
        if (getContext() == null) {
            return;
        }
        if (mMatchPopupWindow == null) {
            mMatchPopupWindow = new MatchEnterPopupWindow(mContext);
        }
        mMatchPopupWindow.setCallBack(new MatchEnterPopupWindow.OnclickCallBack() {
            @Override
            public void onBtnClick() {
                if (mMatchEnterCallBack != null) {
                    mMatchEnterCallBack.match();
                }
            }
        });
        mMatchPopupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 150);
    }

    @Override
    public void onClick(View v) {
        // Every click registered with this listener, including the three city text views, is
        // handled by the current child page.
        mMyFragmentadapter.currentFragment.onClick(v);
    }

    private void startSearch() {
        startActivity(new Intent(getActivity(), HomeSearchActivity.class));
    }

    /**
     * Requests the first ten "moblie_index_top" ads for the current user. Success replaces mADList
     * and starts the banner. Failure only logs, and restarts an existing loop so that a pull-down,
     * which stopped it, does not leave the banner frozen.
     */
    private void getADList() {
        GetADListRequest request = new GetADListRequest();
        request.setPageIndex("1");
        request.setPageSize("10");
        request.setType("moblie_index_top");
        request.setBusinessType("1");
        request.setUserId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new ADListResponse());
        nlwRequest.setUrl("http://hub.app.example/advertisement/getADList");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                ADListResponse response = (ADListResponse) object;
                mADList = response.getList();
                startLooper(mADList);
            }

            @Override
            public void error(Error error) {
                if (mLoophelper != null) {
                    mLoophelper.startLoop();
                }
                LogUtil.i(error.getErrorMsg());
            }
        });
    }

    /**
     * Creates the loop helper on first use, and only while a context is available. Later calls
     * just hand it the new list. The loop starts only if a helper exists, so a detached first call
     * leaves the banner idle.
     */
    private void startLooper(List<ADListResponse.ADObject> mADList) {
        if (mLoophelper == null) {
            if (getContext() != null) {
                mLoophelper = new LoopHelperUtils(getContext(), bannerViewPager, adCircleViews, mADList);
            }
        } else {
            mLoophelper.setInitData(mADList);
        }
        if (mLoophelper != null) {
            mLoophelper.startLoop();
        }
    }

    /**
     * Requests "index_activity" ads for the popup. Only the first ad is used, and only when the
     * list is non-empty, its first entry is not null and has a URL. That ad becomes adObject and
     * is shown.
     */
    private void getADList(final View v) {
        GetADListRequest request = new GetADListRequest();
        request.setPageIndex("1");
        request.setPageSize("10");
        request.setType("index_activity");
        request.setBusinessType("1");
        request.setUserId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new ADListResponse());
        nlwRequest.setUrl("http://hub.app.example/advertisement/getADList");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                ADListResponse response = (ADListResponse) object;
                mADList = response.getList();
                if (!mADList.isEmpty() && mADList.get(0) != null && !TextUtils.isEmpty(mADList.get(0).getUrl())) {
                    adObject = mADList.get(0);
                    popupWindowCarImage(v);
                }
            }

            @Override
            public void error(Error error) {
                LogUtil.i(error.getErrorMsg()); }});
    }

    private void popupWindowCarImage(View v) {
        // The ad's time interval, in seconds, becomes the gap required before
        // setHomeisUpdateCallBack fetches again. Integer.parseInt throws NumberFormatException on
        // a null or non-numeric value.
        mTimeinterval = Integer.parseInt(adObject.getTimeInterval());
        popupWindow = new CarImagePopupWindow(mContext, adObject);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Shown centred over the fragment's root view. Being focusable and outside-touchable, it
        // closes when the user taps outside it.
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        popupWindow.setOnClickReservationListener(new CarImagePopupWindow.OnClickReservationListener() {
            @Override
            public void onClick(int countDown) {
                mIsimageclicke = true;
                ADListResponse.ADObject adOb = adObject;
                // Sharing requires shareUse "1", otherwise a toast is shown. Types other than "2"
                // and "30" do nothing in this branch.
                if (countDown == 2) {
                    if (adOb.getAdvertisementType().equals("2")) { // 酒店详情
                        if (adObject.getShareUse().equals("1")) {
                            showShareDialog(1);
                        } else {
                            showToastShortMsg("暂不支持一键分享功能");
                        }
                    } else if (adOb.getAdvertisementType().equals("30")) { // 商品详情
                        if (adObject.getShareUse().equals("1")) {
                            showShareDialog(2);
                        } else {
                            showToastShortMsg("暂不支持一键分享功能");
                        }
                    }
                } else {
                    if (adOb.getAdvertisementType().equals("999")) {
                        Intent intent = new Intent(getActivity(), SalesPopularizeActivity.class);
                        startActivity(intent);
                    } else if (adOb.getAdvertisementType().equals("2")) { // 酒店详情
                        if (!CommonUtil.isNull(adOb.getAdvertisementid())) {
                            Intent intent = new Intent(getActivity(), HotelListDetailActivity.class);
                            intent.putExtra("hotelId", adOb.getAdvertisementid());
                            startActivity(intent);
                        }
                    } else if (adOb.getAdvertisementType().equals("30")) { // 商品详情
                        if (!CommonUtil.isNull(adOb.getAdvertisementid())) {
                            Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                            intent.putExtra("commodityId", adOb.getAdvertisementid());
                            startActivity(intent);
                        }
                    } else if (adOb.getAdvertisementType().equals("52")) { // 发现详情
                        if (!CommonUtil.isNull(adOb.getAdvertisementid())) {
                            Intent intent = new Intent(getActivity(), DiscoverDetailActivity.class);
                            intent.putExtra("discoverId", adOb.getAdvertisementid());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        // The web view title falls back to the advertisement name when the ad has
                        // no title.
                        if (TextUtils.isEmpty(adOb.getTitle())) {
                            intent.putExtra("title", adOb.getAdvertisementname());
                        } else {
                            intent.putExtra("title", adOb.getTitle());
                        }
                        intent.putExtra("url", adOb.getRedirecturl());
                        startActivity(intent);
                    }
                }
            }
        });
        // Both branches dismiss the popup, and the click flag is cleared whenever it was set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mIsimageclicke) {
                    popupWindow.dismiss();
                    mIsimageclicke = false;
                } else {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * i = 1 builds hotel share links and i = 2 builds commodity links, each as a pair: one
     * carrying the user id parameter and one without. A logged-in user with a valid phone shares
     * the first link, plus earnings when nlwMoney is non-empty and not "0". A logged-in user
     * without a valid phone is sent to phone binding and nothing is shared. A user who is not
     * logged in shares the plain link.
     */
    private void showShareDialog(int i){
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(adObject.getAdvertisementname());
        String mShareUrl = "", mNlwUrl = "";
        if (i == 2) { // 商品详情
            mShareUrl = "http://touch.app.example/act/scareDetail.html?id=" + adObject.getAdvertisementid() + "&weichat_uuionid_paramname=" + mProfile.getUserId();
            mNlwUrl = "http://touch.app.example/act/scareDetail.html?id=" + adObject.getAdvertisementid();
        } else if (i == 1) { // 酒店详情
            mShareUrl = "http://touch.app.example/product/hotel/hotelDetail.html?id=" + adObject.getAdvertisementid() + "&weichat_uuionid_paramname=" + mProfile.getUserId();
            mNlwUrl = "http://touch.app.example/product/hotel/hotelDetail.html?id=" + adObject.getAdvertisementid();
        }
        if (mProfile.isLogined()) { // 是否登录
            if (!TextUtils.isEmpty(mProfile.getMobile()) && CheckPhoneNum.isPhone(mProfile.getMobile())) {
                shareParams.setUrl(mShareUrl);
                if (!TextUtils.isEmpty(adObject.getNlwMoney()) && !adObject.getNlwMoney().equals("0")) {
                    shareParams.setEarnings(adObject.getNlwMoney());
                }
            } else {
                startActivity(new Intent(mContext, LoginBindingPhoneActivity.class));
                return;
            }
        } else {
            shareParams.setUrl(mNlwUrl);
        }
        // The translucent overlay stays visible until a share succeeds, or, for share type "1",
        // until the dialog closes.
        mViewTranslucence.setVisibility(View.VISIBLE);
        if (adObject.getShareType().equals("1")) {
            ShareDialog shareDialog = new ShareDialog(getActivity(), shareParams, true, new OnShareResulteListener() {
                @Override
                public void onSuccess() {
                    mViewTranslucence.setVisibility(View.GONE);
                }
            });
            shareDialog.show();
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mViewTranslucence.setVisibility(View.GONE);
                }
            });
        } else if (adObject.getShareType().equals("2")) {
            // Share types "2" and "3" go straight to WeChat, passing 1 and 2 respectively to
            // sendToWechat.
            UMShareUtils.sendToWechat(mContext, 1, shareParams, new OnShareResulteListener() {
                @Override
                public void onSuccess() {
                    mViewTranslucence.setVisibility(View.GONE);
                }
            });
        } else if(adObject.getShareType().equals("3")) {
            UMShareUtils.sendToWechat(mContext, 2, shareParams, new OnShareResulteListener() {
                @Override
                public void onSuccess() {
                    mViewTranslucence.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void setHomeisUpdateCallBack(int num) {
        if (num != 1) {
            if (mCarTime == 0) {
                getADList(getView());
                // The timestamp is taken when the request starts, not when it succeeds, so a
                // failed request still waits the full interval.
                mCarTime = System.currentTimeMillis();
            } else {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - mCarTime) / 1000 > mTimeinterval) {
                    getADList(getView());
                    mCarTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner loop is stopped along with the view it cycles. The helper object itself is
        // kept.
        if (mLoophelper != null) {
            mLoophelper.stopLoop();
        }
    }

    /**
     * Stores the callback that the match popup's button invokes. With null, the button does
     * nothing.
     */
    public void setMatchCallBack(MatchPopupCallBack callBack) {
        mMatchEnterCallBack = callBack;
    }

    /**
     * Scales a page from 1.0 at the centre down to 0.8 at one page away, and keeps 0.8 beyond
     * that. It then shifts the page sideways from the scaled-away width and height. For example,
     * with width 1000, height 1600 and position 0.5, the scale is 0.9, horzMargin is 50 and
     * vertMargin is 80, so translationX is -50 + 40 = -10.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.8f;
        private static final float MAX_SCALE = 1.0f;
        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();
            float scaleFactor = MIN_SCALE;
            if (position < -1) { // [-Infinity,-1) 不可见
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            } else if (position <= 1) { // [-1,1]
                scaleFactor = MAX_SCALE + Math.abs(position) * (MIN_SCALE - MAX_SCALE); //(0.8--1)
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else { // (1,+Infinity] 不可见
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
            // 按缩放比例计算水平偏移
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }
        }
    }
}
