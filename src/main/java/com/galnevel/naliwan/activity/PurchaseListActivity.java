/*
 * Shows a paged list of flash-sale goods, requested with activity type "0", and lets the user
 * narrow it with three drop-down filters: sort order, place (distance from the phone or a city
 * area) and goods type. On start it fetches the city list and the type list quietly, then the
 * first page of goods with a progress dialog. Each filter popup writes its choice into the request
 * fields (mSortFlag, mDistance, mPositionValue, mCommodityType), and refreshListView then runs a
 * pull-down refresh that reloads page one with those fields. A transparent layer under the open
 * popup, plus three show flags, tracks which popup is open so that a tap on the layer or the back
 * key closes it. Each page reply also carries the server time, which is passed to the adapter and
 * used to store whether the device clock is in sync.
 */
package com.galnevel.naliwan.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.CommodityListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.City;
import com.galnevel.naliwan.data.been.request.GetCityListResponse;
import com.galnevel.naliwan.data.been.request.GetCommodityListRequest;
import com.galnevel.naliwan.data.been.request.GetHotelDetailOrderBillRequest;
import com.galnevel.naliwan.data.been.response.CommodityListResponse;
import com.galnevel.naliwan.data.been.response.CommodityTypeListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.utils.baidumap.BaiduLocation;
import com.galnevel.naliwan.view.RankCommodityTypePopupWindow;
import com.galnevel.naliwan.view.RankRecommendPopupWindow;
import com.galnevel.naliwan.view.RankRegionPopupWindow;
import com.galnevel.naliwan.view.dialog.RequestProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the three filter buttons and the transparent layer; all
 * four are routed through onClick.
 */
public class PurchaseListActivity extends BaseErrorActivity implements View.OnClickListener {

    private RadioButton mRbLocation, mRbRecommend, mRbCommodityType;
    private View mTransparentLayer;
    private LinearLayout mLayoutRank;

    /**
     * mCheck is the index of the chosen entry in the sort popup's label array, and the two region
     * indexes point into mCityList and that city's region list; 0 in every case means the first
     * entry.
     */
    private int mCheck = 0, mSelectedCityIndex = 0, mSelectedRegionIndex = 0;
    /**
     * An empty string in any of the three filter fields means that filter is not applied.
     * onClickLoading and the "10006" error check both treat the empty string as the default.
     */
    private String mDistance = "", mPositionValue = "", mCommodityType = "", mCurrentTime;
    /**
     * Server sort code, not a list index. 5 is the code sent for the default sort;
     * popupWindowRecommend maps the popup index to it.
     */
    private int mSortFlag = 5;
    /**
     * At most one of these flags is meant to be true. Each tells onBackPressed and the button
     * toggles which popup is open.
     */
    private boolean mIsShowRecommendPop = false, mIsShowLocationPop = false, mIsShowCommodityTypePop = false;
    private RankRecommendPopupWindow mRecommendPopupWindow;
    private RankRegionPopupWindow mRegionPopupWindow;
    private RankCommodityTypePopupWindow mCommodityTypePopupWindow;
    /**
     * Checked rows of the type popup as decimal strings of row indexes. Row "0" is the "全部" row,
     * so a list holding only "0" means no type filter.
     */
    private ArrayList<String> mCommodityTypeCheck;

    private PullToRefreshListView mRefreshListView; // 上拉加载更多
    private CommodityListAdapter mAdapter;
    private ListView mListView;
    /**
     * 1-based page number sent to the server. Pull-down sets it to 1, pull-up increments it, and a
     * failed later page steps it back.
     */
    private int mCurrPage = 1;// 默认第一页
    private NlwApplication.ProfilePreferences mProfile;

    // 保存商品
    private List<CommodityListResponse.Commodity> mCommodityList = new ArrayList<>();

    // 保存城市信息
    private List<City> mCityList = new ArrayList<>();

    // 保存商品类型请求信息
    private CommodityTypeListResponse mCommodityTypeListResponse = new CommodityTypeListResponse();

    /**
     * The city and type lists load without a dialog or error toast, since the user has not asked
     * for them yet. Only the goods list shows progress.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.purchase_list_activity);

        mProfile = getProfilePreferences();

        mCurrentTime = TimeUtils.getSystomTime(); // 获取当前时间

        setErrorLayout();

        setLayout();

        getCityList(false); // 获取城市

        getCommodityTypeList(false); // 获得商品的类型数据

        getCommodityList(true);// 首次执行，第一页

        // Starts the type selection as "全部" so the first opening of the type popup has a checked
        // row.
        if (mCommodityTypeCheck == null) {
            mCommodityTypeCheck = new ArrayList<>();
            mCommodityTypeCheck.add("0");
        }
    }

    /**
     * Binds the title, the filter buttons and the list. It must run before any request, because
     * the request callbacks use mAdapter and mRefreshListView.
     */
    private void setLayout() {
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("抢购");

        mTransparentLayer = findViewById(R.id.transparentLayer); // 透明图层
        mTransparentLayer.setOnClickListener(this);

        mRbRecommend = (RadioButton) findViewById(R.id.rbRecommend); // 推荐排序
        mRbRecommend.setOnClickListener(this);

        mRbLocation = (RadioButton) findViewById(R.id.rbLocation); // 位置区域
        mRbLocation.setOnClickListener(this);

        mRbCommodityType = (RadioButton) findViewById(R.id.rbCommodityType); // 商品类型
        mRbCommodityType.setOnClickListener(this);

        mLayoutRank = (LinearLayout) findViewById(R.id.layoutRank);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.hotelList); // 获取显示列表
        initRefreshListView(); // 设置刷新和滚动监听
        if (mAdapter == null) {
            // The adapter gets the local time for now; each successful page replaces it with the
            // server time through setListData.
            mAdapter = new CommodityListAdapter(mContext, mCommodityList, mCurrentTime);
        }

        // The pull-to-refresh widget wraps a plain ListView, and the adapter is attached to that
        // inner view.
        mListView = mRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
    }

    /**
     * 上拉加载
     */
    private void initRefreshListView() {
        // Applies the shared pull labels from the base class before the listeners are attached.
        setListViewLable(mRefreshListView);

        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrPage = 1; // 重新获取第一页
                getCommodityList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If this page fails, the error callback in getCommodityList decrements mCurrPage
                // again, so the next pull-up asks for the same page.
                mCurrPage++; // 获取下一页
                getCommodityList(false);
            }

        });

        // 滚动状态改变监听事件
        mRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                switch (arg1) {
                    case SCROLL_STATE_FLING: // 手指离开屏幕后，由于惯性，ListView滚动
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL: // 正在滚动之中
                        break;
                    case SCROLL_STATE_IDLE: // 停止滚动
                        break;
                }
            }

            // firstVisibleItem:当前第一个可见的Item的位置;visibleItemCount:当前一个显示了多少个列表Item(半个也算);
            // totalItemCount:ListView中Item的总个数
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
    }

    /**
     * Each filter button toggles its own popup and first clears the other two buttons' selection
     * and show flags. A tap on the transparent layer closes whichever popup is open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbLocation: // Location

                // 当列表为空时，请求数据
                if (mCityList == null || mCityList.size() == 0) {
                    // If the cities are not loaded yet, the tap only starts a visible request; the
                    // popup opens on a later tap once setSortLocationWay has filled the list.
                    getCityList(true);

                    return;
                }

                // The other buttons lose their highlight and their show flags, so back-press and
                // the layer act only on this button's popup.
                mRbRecommend.setSelected(false);
                mIsShowRecommendPop = false;

                mRbCommodityType.setSelected(false);
                mIsShowCommodityTypePop = false;

                // On a checked button, a tap while the popup is flagged open hides the layer and
                // marks the button selected again. Otherwise it shows the layer and the popup and
                // clears the selection while open.
                if (mRbLocation.isChecked()) {

                    if (mIsShowLocationPop) {// 弹出状态，收回

                        mTransparentLayer.setVisibility(View.GONE);

                        mIsShowLocationPop = false;

                        // A selected state marks a button as holding an applied choice. It is
                        // cleared while the popup is open and set again when it closes.
                        mRbLocation.setSelected(true);

                    } else {
                        mTransparentLayer.setVisibility(View.VISIBLE);

                        mIsShowLocationPop = true;

                        popupWindowLocation();

                        mRbLocation.setSelected(false);
                    }

                } else {
                    mTransparentLayer.setVisibility(View.VISIBLE);

                    mIsShowLocationPop = true;

                    popupWindowLocation();

                    mRbLocation.setSelected(false);
                }

                break;
            case R.id.rbRecommend: // 推荐排序

                mRbLocation.setSelected(false);
                mIsShowLocationPop = false;

                mRbCommodityType.setSelected(false);
                mIsShowCommodityTypePop = false;

                if (mRbRecommend.isChecked()) {
                    if (mIsShowRecommendPop) {
                        mTransparentLayer.setVisibility(View.GONE);

                        mIsShowRecommendPop = false;

                        mRbRecommend.setSelected(true);
                    } else {
                        mTransparentLayer.setVisibility(View.VISIBLE);

                        mIsShowRecommendPop = true;

                        popupWindowRecommend();

                        mRbRecommend.setSelected(false);
                    }
                } else {
                    mTransparentLayer.setVisibility(View.VISIBLE);

                    mIsShowRecommendPop = true;

                    popupWindowRecommend();

                    mRbRecommend.setSelected(false);
                }

                break;
            case R.id.rbCommodityType: // 商品类型

                // The type popup needs at least one type from the server to build its rows, so an
                // empty reply triggers a visible reload instead.
                if (mCommodityTypeListResponse == null || mCommodityTypeListResponse.getList() == null || mCommodityTypeListResponse.getList().size() == 0) {
                    getCommodityTypeList(true);
                    return;
                }

                mRbRecommend.setSelected(false);
                mIsShowRecommendPop = false;

                mRbLocation.setSelected(false);
                mIsShowLocationPop = false;

                if (mRbCommodityType.isChecked()) {
                    if (mIsShowCommodityTypePop) {
                        mTransparentLayer.setVisibility(View.GONE);

                        mIsShowCommodityTypePop = false;

                        mRbCommodityType.setSelected(true);
                    } else {
                        mTransparentLayer.setVisibility(View.VISIBLE);

                        mIsShowCommodityTypePop = true;

                        popupWindowCommodityType();

                        mRbCommodityType.setSelected(false);
                    }
                } else {
                    mTransparentLayer.setVisibility(View.VISIBLE);

                    mIsShowCommodityTypePop = true;

                    popupWindowCommodityType();

                    mRbCommodityType.setSelected(false);
                }

                break;
            case R.id.transparentLayer: // 透明图层

                // The layer covers the list while a popup is open, so a tap on it acts as a
                // cancel: every flag is cleared and any showing popup is dismissed.
                mTransparentLayer.setVisibility(View.GONE);

                mIsShowRecommendPop = false;
                mIsShowLocationPop = false;
                mIsShowCommodityTypePop = false;

                if (mRecommendPopupWindow != null && mRecommendPopupWindow.isShowing()) {
                    mRecommendPopupWindow.dismiss();
                }

                if (mRegionPopupWindow != null && mRegionPopupWindow.isShowing()) {
                    mRegionPopupWindow.dismiss();
                }

                if (mCommodityTypePopupWindow != null && mCommodityTypePopupWindow.isShowing()) {
                    mCommodityTypePopupWindow.dismiss();
                }

                break;
        }
    }

    /**
     * Opens the sort popup under the filter bar. The chosen index is turned into a server sort
     * code and the list reloads; the "nearest" choice first needs a stored location.
     */
    public void popupWindowRecommend() {
        final String[] rankList = {"推荐排序", "距离最近", "价格最低", "价格最高"};

        // The popup is built once and reused. Later openings only update the checked row and the
        // listeners.
        if (mRecommendPopupWindow == null) {
            mRecommendPopupWindow = new RankRecommendPopupWindow(mContext, rankList);
        }

        mRecommendPopupWindow.setSelectedItemIndex(mCheck);

        // Without focus the popup does not take back-key events, so onBackPressed in this activity
        // closes it by using the show flags.
        mRecommendPopupWindow.setFocusable(false);
        mRecommendPopupWindow.setOutsideTouchable(true);
        mRecommendPopupWindow.setAnimationStyle(R.style.AnimTopPull);
        mRecommendPopupWindow.showAsDropDown(mLayoutRank);

        mRecommendPopupWindow.setOnItemCheckedListener(new RankRecommendPopupWindow.OnItemRecommendListener() {

            @Override
            public void itemChecked(int position) {
                mIsShowRecommendPop = false;
                mTransparentLayer.setVisibility(View.GONE);

                mCheck = position;
                // Maps the popup index to the server code: 0 gives 1, which becomes 5; 1 gives 2;
                // 2 gives 3; 3 gives 4, which becomes 6. So "价格最高" sends 6 and the default sort
                // sends 5.
                mSortFlag = mCheck + 1;
                mRecommendPopupWindow.setSelectedItemIndex(mCheck);
                mRbRecommend.setText(rankList[position]);
                mRbRecommend.setSelected(true);

                if (mSortFlag == 1) {
                    mSortFlag = 5;
                }

                if (mSortFlag == 4) {
                    mSortFlag = 6;
                }

                // Distance sorting needs coordinates. With none stored, startLocatoin fetches them
                // and refreshes the list itself on success.
                if (mCheck == 1) { // 距离最近需要判断手机是否定位
                    if (!TextUtils.isEmpty(mProfilePreferences.getLocationLat()) && !TextUtils.isEmpty(mProfilePreferences.getLocationLng())) { // 判断手机是否存有经纬度
                        refreshListView(); // 定位成功则刷新列表
                    } else {
                        startLocatoin();
                    }
                } else {
                    refreshListView();
                }
            }
        });

        // Decides on each touch whether it falls outside the popup and should close it. Returning
        // true consumes the touch; false lets the popup handle it.
        mRecommendPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ListView lvRankList = (ListView) mRecommendPopupWindow.getContentView().findViewById(R.id.lvRankList);
                int top = mRecommendPopupWindow.getContentView().getTop();
                // For this popup, the lower edge is the rank list's bottom, not the content
                // view's, so taps on any space below the rows close it.
                int bottom = lvRankList.getBottom();

                int y = (int) event.getY();

                if (y > bottom) {// 点击到距底部的位置
                    mRecommendPopupWindow.dismiss();
                    mRbRecommend.setSelected(true);
                    mIsShowRecommendPop = false;
                    return true;
                }

                if (y < top) { // 点击到顶部的位置
                    // Taps more than 40dp above the popup close it and hide the layer. Taps in the
                    // 40dp band just above it, where the filter bar sits, close it but leave the
                    // layer and flag alone and pass the touch on, so the bar's button click
                    // handles the toggle.
                    if (y < (top - DensityUtils.dp2px(mContext, 40))) {
                        mRecommendPopupWindow.dismiss();
                        mRbRecommend.setSelected(true);
                        mIsShowRecommendPop = false;
                        mTransparentLayer.setVisibility(View.GONE);
                        return true;
                    } else { // 点击到列表上还有空白处
                        mRecommendPopupWindow.dismiss();
                        mRbRecommend.setSelected(true);
                    }
                }
                // Touches inside the popup's range fall through to the popup's own rows.
                return false;
            }
        });
    }

    /**
     * Opens the place popup. Row 0 of mCityList is the "距离我" entry added by setSortLocationWay;
     * its regions pick a radius around the phone, while the other cities' regions pick an area
     * code.
     */
    private void popupWindowLocation() {

        if (mRegionPopupWindow == null) {
            // Built once, with the city list and city index as they stand at the first opening.
            // Later openings only reset the checked city and region.
            mRegionPopupWindow = new RankRegionPopupWindow(mContext, mCityList, mSelectedCityIndex);
        }

        // Restores the last applied city and region so the popup opens on the current choice.
        mRegionPopupWindow.setSelectedItemIndex(mSelectedCityIndex, mSelectedRegionIndex);// （位置，限定范围）

        mRegionPopupWindow.setFocusable(false); // 设置POPUPWINDOW不获取焦点
        mRegionPopupWindow.setOutsideTouchable(true); // 设置非POPUPWINDOW区域可触摸

        mRegionPopupWindow.setAnimationStyle(R.style.AnimTopPull);
        mRegionPopupWindow.showAsDropDown(mLayoutRank);

        mRegionPopupWindow.setOnItemCheckedListener(new RankRegionPopupWindow.OnItemRegionListener() {

            @Override
            public void itemChecked(int cityPosition, int regionPosition) {
                mIsShowRecommendPop = false;
                mTransparentLayer.setVisibility(View.GONE);

                mSelectedCityIndex = cityPosition;
                mSelectedRegionIndex = regionPosition;

                mRbLocation.setSelected(true);

                // City 0 is the distance entry, so the region index means a radius and the area
                // filter is cleared.
                if (cityPosition == 0) {// 选择离我最近时需要判断手机是否定位

                    if (!TextUtils.isEmpty(mProfilePreferences.getLocationLat()) && !TextUtils.isEmpty(mProfilePreferences.getLocationLng())) {
                        mPositionValue = "";

                        // Region index to radius in metres, matching the labels built in
                        // setSortLocationWay. For example, index 2 sends "1000" and labels the
                        // button "1km", and index 0 clears the radius.
                        switch (regionPosition) {
                            case 0:
                                mDistance = "";
                                mRbLocation.setText("不限");
                                break;
                            case 1:
                                mDistance = "500";
                                mRbLocation.setText("500m");
                                break;
                            case 2:
                                mDistance = "1000";
                                mRbLocation.setText("1km");
                                break;
                            case 3:
                                mDistance = "3000";
                                mRbLocation.setText("3km");
                                break;
                            case 4:
                                mDistance = "5000";
                                mRbLocation.setText("5km");
                                break;
                            case 5:
                                mDistance = "10000";
                                mRbLocation.setText("10km");
                                break;
                        }

                    } else {
                        // The location request runs asynchronously, and its success callback
                        // reloads the list again once coordinates are stored.
                        startLocatoin();
                    }

                } else {

                    mDistance = "";

                    // For a real city, the region's value and key make up the area filter, and any
                    // radius is dropped.
                    City.Region region = mCityList.get(mSelectedCityIndex).getChildrenCodeDict().get(mSelectedRegionIndex);

                    // If either part is empty, no area filter is sent and the button keeps its
                    // previous label.
                    if (!region.getValue().equals("") && !region.getKey().equals("")) {
                        mPositionValue = region.getValue() + "_" + region.getKey(); // 例如：16_福州市
                        mRbLocation.setText(region.getKey());
                    } else {
                        mPositionValue = "";
                    }
                }

                // Reloads page one with the new radius or area in either branch.
                refreshListView();
            }
        });

        // 当点击到PopupWindow外部时触发事件
        mRegionPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same edge rules as the sort popup, but the lower edge is the content view's
                // bottom.
                int top = mRegionPopupWindow.getContentView().getTop();
                int bottom = mRegionPopupWindow.getContentView().getBottom();

                int y = (int) event.getY();

                if (y > bottom) {// 点击到距底部的位置
                    mRegionPopupWindow.dismiss();
                    mRbLocation.setSelected(true);
                    mIsShowLocationPop = false;
                    return true;
                }

                if (y < top) { // 点击到顶部的位置
                    if (y < (top - DensityUtils.dp2px(mContext, 40))) {

                        mRegionPopupWindow.dismiss();
                        mRbLocation.setSelected(true);
                        mIsShowLocationPop = false;
                        mTransparentLayer.setVisibility(View.GONE);
                        return true;
                    } else { // 点击到列表上还有空白处

                        mRbLocation.setSelected(true);
                        mRegionPopupWindow.dismiss();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Builds the row labels as "全部" followed by each server type in order, so row n maps to server
     * type n-1. It then opens the multi-select popup and turns the checked rows into a
     * comma-joined list of type keys.
     */
    public void popupWindowCommodityType() {

        ArrayList<String> commodityTypeList = new ArrayList<String>();

        commodityTypeList.add("全部");

        for (CommodityTypeListResponse.CommodityTypeModel e : mCommodityTypeListResponse.getList()) {
            commodityTypeList.add(e.getValue());
        }

        // The labels are read only when the popup is first created; later openings reuse those
        // rows.
        if (mCommodityTypePopupWindow == null)
            mCommodityTypePopupWindow = new RankCommodityTypePopupWindow(mContext, commodityTypeList);

        // Restores the previous checked rows, which start as "0" (all).
        mCommodityTypePopupWindow.setSelectedItemIndex(mCommodityTypeCheck);

        mCommodityTypePopupWindow.setFocusable(false); // 设置POPUPWINDOW不获取焦点
        mCommodityTypePopupWindow.setOutsideTouchable(true); // 设置非POPUPWINDOW区域可触摸

        mCommodityTypePopupWindow.setAnimationStyle(R.style.AnimTopPull);
        mCommodityTypePopupWindow.showAsDropDown(mLayoutRank);

        mCommodityTypePopupWindow.setOnItemCheckedListener(new RankCommodityTypePopupWindow.OnItemItemCheckListener() {
            @Override
            public void itemChecked(ArrayList<String> positionList) {

                mTransparentLayer.setVisibility(View.GONE);

                mCommodityTypeCheck = positionList;

                mRbCommodityType.setSelected(true);

                mCommodityType = "";

                // A selection starting with "0" leaves the type filter empty. Otherwise each row
                // index is converted to a type key. For example, rows "2" and "4" yield the keys
                // of list entries 1 and 3 joined as "k1,k3".
                if (positionList != null && positionList.size() != 0) if (!"0".equals(positionList.get(0))) {
                    for (int i = 0; i < positionList.size(); i++) {
                        try {
                            if (i != positionList.size() - 1) {
                                mCommodityType += mCommodityTypeListResponse.getList().get(Integer.valueOf(positionList.get(i)) - 1).getKey() + ",";
                            } else {
                                mCommodityType += mCommodityTypeListResponse.getList().get(Integer.valueOf(positionList.get(i)) - 1).getKey();
                            }
                        } catch (Exception e) {
                            // A non-numeric or out-of-range row resets the string accumulated so
                            // far to empty.
                            mCommodityType = "";
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }

                refreshListView();
            }
        });

        // Same outside-touch handling as the place popup, applied to the type popup.
        mCommodityTypePopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = mCommodityTypePopupWindow.getContentView().getTop();
                int bottom = mCommodityTypePopupWindow.getContentView().getBottom();

                int y = (int) event.getY();

                if (y > bottom) {// 点击到距底部的位置
                    mCommodityTypePopupWindow.dismiss();
                    mRbCommodityType.setSelected(true);
                    mIsShowCommodityTypePop = false;
                    return true;
                }

                if (y < top) { // 点击到顶部的位置
                    if (y < (top - DensityUtils.dp2px(mContext, 40))) {
                        mCommodityTypePopupWindow.dismiss();
                        mRbCommodityType.setSelected(true);
                        mIsShowCommodityTypePop = false;
                        mTransparentLayer.setVisibility(View.GONE);
                        return true;
                    } else { // 点击到列表上还有空白处
                        mRbCommodityType.setSelected(true);
                        mCommodityTypePopupWindow.dismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshListView() {
        // setRefreshing runs the listener for the current mode. Forcing PULL_FROM_START makes it
        // call onPullDownToRefresh, which resets to page one and reloads; BOTH is then restored so
        // pull-up paging still works.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshListView.setRefreshing();
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // The popup has already closed by the time a selection reloads the list, so all show flags
        // are cleared.
        mIsShowRecommendPop = false;
        mIsShowLocationPop = false;
        mIsShowCommodityTypePop = false;
    }

    /**
     * Back first closes the one popup flagged as open and hides the layer; only with no popup
     * flagged does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (mIsShowRecommendPop) {
            mRecommendPopupWindow.dismiss();
            mTransparentLayer.setVisibility(View.GONE);
        } else if (mIsShowLocationPop) {
            mRegionPopupWindow.dismiss();
            mTransparentLayer.setVisibility(View.GONE);
        } else if (mIsShowCommodityTypePop) {
            mCommodityTypePopupWindow.dismiss();
            mTransparentLayer.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    // 开始定位
    private void startLocatoin() {
        // Shows a cancellable progress dialog while a one-off location is fetched.
        final Dialog requestDialog = new RequestProgressDialog().createLoadingDialog(mContext, "正在定位...");
        requestDialog.setCanceledOnTouchOutside(true);
        requestDialog.show();

        new BaiduLocation(getApplicationContext(), true).setOnLocationListener(new BaiduLocation.OnLocationListener() {

            @Override
            public void success(BDLocation location) {
                // Coordinates are stored as strings in the profile. getCommodityList reads them
                // from there for every later request, and the list then reloads.
                mProfilePreferences.beginEdit().setLocationLat(String.valueOf(location.getLatitude())).setLocationLng(String.valueOf(location.getLongitude())).apply();
                requestDialog.dismiss();
                refreshListView();
            }

            @Override
            public void error() {
                requestDialog.dismiss();
                // On failure nothing is stored, so the next distance choice will try to locate
                // again.
                ToastMsg(getApplicationContext(), "获取位置失败");
            }
        });
    }

    /**
     * 获取商家分类类型
     **/
    private void getCommodityTypeList(final boolean isShowDialog) {
        // Loads the goods types shown in the type popup. The same request bean is reused, with
        // only the code type set.
        GetHotelDetailOrderBillRequest requestBean = new GetHotelDetailOrderBillRequest();

        requestBean.setCodeType("SNAPPING_BUSINESS_TYPE"); // 指定要查询的类型

        NlwRequest request = new NlwRequest(isShowDialog, mContext, requestBean, new CommodityTypeListResponse());
        request.setUrl("http://api.shop.example/common/getTagList");
        request.execute();

        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                // Replaces the whole response; onClick checks its list to decide whether the popup
                // can open.
                mCommodityTypeListResponse = (CommodityTypeListResponse) object;
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error erroy) {
                // Quiet loads from onCreate fail without a toast; only user-triggered loads report
                // the error.
                if (isShowDialog) {
                    ToastMsg(mContext, erroy.getErrorMsg());
                }
            }
        });
    }

    /**
     * 获取城市
     **/
    private void getCityList(boolean isShowDialog) {
        // Loads the cities for the place popup. No request body is sent, and the error is always
        // shown as a toast.
        NlwRequest request = new NlwRequest(isShowDialog, mContext, null, new GetCityListResponse());

        request.setUrl("http://api.shop.example/common/queryArea");

        request.execute();

        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                GetCityListResponse cityList = (GetCityListResponse) object;

                mCityList = cityList.getList();

                // Must run after the server list is stored, because it inserts the distance entry
                // at index 0 of that list.
                setSortLocationWay(); // 添加离我最近子菜单
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error erroy) {
                ToastMsg(mContext, erroy.getErrorMsg());
            }
        });
    }

    /**
     * 设置离我最近的子菜单
     **/
    private void setSortLocationWay() {
        // Builds a local "距离我" city whose six regions carry only display keys. Their order must
        // match the radius switch in popupWindowLocation, where index 1 is 500m and index 5 is
        // 10km.
        City city = new City();
        List<City.Region> list = new ArrayList<>();

        // Runs i from 1 to 6, one case per radius label, and appends each in display order.
        for (int i = 1; i < 7; i++) {
            switch (i) {
                case 1:
                    City.Region region = city.new Region();
                    region.setKey("不限");
                    list.add(region);
                    break;
                case 2:
                    City.Region region1 = city.new Region();
                    region1.setKey("500m");
                    list.add(region1);
                    break;
                case 3:
                    City.Region region2 = city.new Region();
                    region2.setKey("1km");
                    list.add(region2);
                    break;
                case 4:
                    City.Region region3 = city.new Region();
                    region3.setKey("3km");
                    list.add(region3);
                    break;
                case 5:
                    City.Region region4 = city.new Region();
                    region4.setKey("5km");
                    list.add(region4);
                    break;
                case 6:
                    City.Region region5 = city.new Region();
                    region5.setKey("10km");
                    list.add(region5);
                    break;
            }
        }

        city.setDistName("距离我");
        city.setChildrenCodeDict(list);

        // Placed first so that city index 0 always means the distance choice.
        mCityList.add(0, city);
    }

    /**
     * 请求获取抢购商品
     **/
    private void getCommodityList(boolean isShowDialog) {
        // Requests one page of 10 flash-sale goods using the current page and every filter field.
        // Page 1 replaces the list and later pages append to it.
        GetCommodityListRequest requestBean = new GetCommodityListRequest();

        // Page numbers and sizes are sent as strings.
        requestBean.setPageIndex(mCurrPage + ""); // 设置当前页码
        requestBean.setPageSize("10"); // 每一页显示数据
        // The coordinates may be empty if the phone has never been located.
        requestBean.setLatitude(mProfilePreferences.getLocationLat());
        requestBean.setLongitude(mProfilePreferences.getLocationLng());
        requestBean.setDistance(mDistance);
        requestBean.setPositionValue(mPositionValue);
        requestBean.setBusinessType(mCommodityType);
        requestBean.setSortFlag(mSortFlag + "");
        requestBean.setActivityType("0"); // 活动类型,0抢购

        NlwRequest request = new NlwRequest(isShowDialog, mContext, requestBean, new CommodityListResponse());
        request.setUrl("http://api.shop.example/product/productPage");
        request.execute();

        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {

                // Sets the success error type (101) before the list is filled; the failure branch
                // picks 102 to 104.
                setErrorType("101");

                CommodityListResponse response = (CommodityListResponse) object;

                // The server time drives the adapter's countdowns, so the list does not depend on
                // the phone clock.
                mCurrentTime = response.getServiceDate(); // 获取服务器时间，传递对象，刷新倒计时

                setTime(mCurrentTime); // 保存时间同步信息

                // Page one swaps in the new list and time together; later pages append to
                // mCommodityList, the list most recently given to the adapter.
                if (mCurrPage == 1) {
                    mCommodityList = response.getList();
                    mAdapter.setListData(mCommodityList, mCurrentTime);
                } else {
                    mCommodityList.addAll(response.getList());
                }

                mAdapter.notifyDataSetChanged();
                // Ends the pull animation whichever page was loaded.
                mRefreshListView.onRefreshComplete();

            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error erroy) {
                mRefreshListView.onRefreshComplete();
                // Error layouts are only set for the first page; a failed later page shows the
                // toast and steps the page counter back. Code "10006" picks 103 when the distance,
                // area, type and sort are all at their defaults, and 104 otherwise.
                if (mCurrPage == 1) {
                    if (erroy.getErrorCode().equals("10006")) {
                        if (mDistance.equals("") && mPositionValue.equals("") && mCommodityType.equals("") && mSortFlag == 5) {
                            setErrorType("103");
                        } else {
                            setErrorType("104");
                        }
                    } else {
                        setErrorType("102");
                    }
                } else {
                    mCurrPage--;
                }

                ToastMsg(mContext, erroy.getErrorMsg());
            }
        });
    }

    /**
     * 保存时间同步状态，不同步时保存与服务器的时间差
     */
    private void setTime(String date) {
        // Stores whether the server time matches the device clock. If it does not, the difference
        // computed by TimeUtils.countTime between local and server time is also stored as a
        // string.
        if (TimeUtils.isTimeSync(date)) {
            mProfile.beginEdit().setTimeSync(true).apply();
        } else {
            mProfile.beginEdit().setTimeSync(false).setMistiming(String.valueOf(TimeUtils.countTime(TimeUtils.getSystomTime(), date))).apply();
        }
    }

    /**
     * 重新加载
     **/
    public void onClickLoading(View view) {
        // Retry action for the error layout: puts every filter back to its default value and
        // label, then reloads with a visible dialog.
        mDistance = "";
        mSortFlag = 5;
        mCommodityType = "";
        mPositionValue = "";
        mCheck = 0;
        mSelectedCityIndex = 0;
        mSelectedRegionIndex = 0;
        // Reuses the existing list rather than replacing it, keeping the single "0" entry that
        // means "全部".
        mCommodityTypeCheck.clear();
        mCommodityTypeCheck.add("0");

        mRbRecommend.setText("推荐排序");
        mRbLocation.setText("位置区域");
        mRbCommodityType.setText("商品类型");

        // The dialog is shown because the user asked for the reload.
        getCommodityList(true);
    }
}
