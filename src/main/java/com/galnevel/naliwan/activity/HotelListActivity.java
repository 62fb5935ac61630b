/*
 * Shows a paged, pull-to-refresh list of hotels that can be narrowed by three drop-down pickers:
 * sort order, distance or district, and hotel type. Each picker writes its choice into activity
 * fields (mSortFlag, mDistance, mPositionValue, mHotelType) and then calls refreshListView, which
 * starts the list's pull-down refresh; that handler resets to page 1 and calls getHotelList, which
 * copies those fields into the shared request mParams. The city and hotel-type option lists load
 * quietly at creation and are fetched again, with a progress dialog, if their picker is tapped
 * before they have arrived. A translucent layer sits under an open picker; it blocks hotel taps
 * and closes every picker when tapped, while three flags record which picker is open for the back
 * button.
 */
package com.galnevel.naliwan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.HotelListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.City;
import com.galnevel.naliwan.data.been.City.Region;
import com.galnevel.naliwan.data.been.request.GetCityListResponse;
import com.galnevel.naliwan.data.been.request.GetHotelDetailOrderBillRequest;
import com.galnevel.naliwan.data.been.request.GetHotelListRequest;
import com.galnevel.naliwan.data.been.response.CommodityTypeListResponse;
import com.galnevel.naliwan.data.been.response.CommodityTypeListResponse.CommodityTypeModel;
import com.galnevel.naliwan.data.been.response.HotelListResponse;
import com.galnevel.naliwan.data.been.response.HotelListResponse.HotelModel;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.http.NlwRequest.OnLoadingListener;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.baidumap.BaiduLocation;
import com.galnevel.naliwan.utils.baidumap.BaiduLocation.OnLocationListener;
import com.galnevel.naliwan.view.RankHotelTypePopupWindown;
import com.galnevel.naliwan.view.RankHotelTypePopupWindown.OnItemItemCheckListener;
import com.galnevel.naliwan.view.RankRecommendPopupWindow;
import com.galnevel.naliwan.view.RankRecommendPopupWindow.OnItemRecommendListener;
import com.galnevel.naliwan.view.RankRegionPopupWindow;
import com.galnevel.naliwan.view.RankRegionPopupWindow.OnItemRegionListener;
import com.galnevel.naliwan.view.dialog.RequestProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the three picker buttons and the translucent layer itself, plus taps on hotel
 * rows.
 */
public class HotelListActivity extends BaseErrorActivity implements OnClickListener, OnItemClickListener {
	private LinearLayout mLayoutRank;
	public View mTransparentLayer;

	private RadioButton mRbRecommend;
	private RadioButton mRbLocation;
	private RadioButton mRbHotelType;
	/**
	 * Index (0 to 3) of the chosen sort entry; it is restored as the highlighted row each time the
	 * sort picker opens, and mSortFlag is derived from it.
	 */
	private int mCheck = 0;
	/**
	 * Index in the hotel-type picker, where 0 is the prepended "all" entry and any other index n
	 * maps to item n-1 of the server's type list.
	 */
	private int mCheckHotelType = 0;
	/**
	 * Group index in the region picker; 0 is always the distance group inserted by
	 * setSortLocationWay, and higher indexes are the server's cities.
	 */
	private int mSelectedCityIndex = 0;
	private int mSelectedRegionIndex = 0;
	/**
	 * Radius in metres as a string, or empty for no limit; it is sent as the request's distance
	 * and is cleared whenever a district is chosen.
	 */
	private String mDistance = "";
	/**
	 * Server sort code. It starts at 5, and picker rows 0 to 3 map to 5, 2, 3 and 6 in the
	 * recommend listener.
	 */
	private int mSortFlag = 5;	//推荐排序
	private String mHotelType = "";//酒店类型
	/**
	 * Either "value_key" taken from the chosen district or empty; it is cleared whenever a
	 * distance is chosen, so distance and district never apply together.
	 */
	private String mPositionValue = "";//位置区域
	private boolean mIsShowRecommendPop = false;//推荐切换的popupwindow是否显示
	private boolean mIsShowLocationPop = false;//位置切换的popupwindow是否显示
	private boolean mIsShowHotelTypePop = false;//酒店类型切换的popupwindow是否显示

	private PullToRefreshListView mListView;
	private HotelListAdapter mAdapter;

	private RankRecommendPopupWindow mRecommendPopupWindow;
	private RankRegionPopupWindow mRegionPopupWindow;
	private RankHotelTypePopupWindown mHotelTypePopupWindow;

	/**
	 * Starts empty so the hotel-type button sees an empty list until the tag request succeeds and
	 * replaces this object.
	 */
	private CommodityTypeListResponse mCommodityTypeListResponse = new CommodityTypeListResponse();
	private List<City> mCityList = new ArrayList<City>();//区域列表
	/**
	 * One-based page number. Pull-up increments it before requesting, and a failed later page
	 * decrements it again.
	 */
	private int mCurrPage = 1;
	/**
	 * Page 1 replaces this reference and passes it to the adapter through setListData; later pages
	 * are appended into it before notifyDataSetChanged.
	 */
	private List<HotelModel> mHotelList = new ArrayList<HotelModel>();
	/**
	 * A single request object reused by every hotel-list call; getHotelList overwrites each field
	 * before sending it.
	 */
	private GetHotelListRequest mParams = new GetHotelListRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hotel_list_activity);
		setErrorLayout();
		// Blanks the stored check-in and check-out dates in the "date" preferences every time the
		// list opens; commit writes them synchronously.
		SharedPreferences preferences = getSharedPreferences("date", MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("dateIn", "");
		editor.putString("dateout", "");
		editor.commit();
		setupLayout();
		// Only the hotel list shows a progress dialog here. The option lists load without one, and
		// a failed type-list load stays silent, while a failed city-list load still shows a toast.
		getHotelList(true);
		getCityList(false);
		getCommodityTypeList(false);
	}

	private void setupLayout() {
		TextView titleView = (TextView) findViewById(R.id.titleText);
		titleView.setText("酒店");
		mLayoutRank = (LinearLayout) findViewById(R.id.layoutRank);
		mTransparentLayer = findViewById(R.id.transparentLayer);
		mTransparentLayer.setOnClickListener(this);
		//推荐排序
		mRbRecommend = (RadioButton) findViewById(R.id.rbRecommend);
		mRbRecommend.setOnClickListener(this);
		//位置区域
		mRbLocation = (RadioButton) findViewById(R.id.rbLocation);
		mRbLocation.setOnClickListener(this);
		//商品类型
		mRbHotelType = (RadioButton) findViewById(R.id.rbHotelType);
		mRbHotelType.setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.hotelList);
		// The adapter is built once, around the initial mHotelList.
		if(mAdapter == null){
			mAdapter = new HotelListAdapter(mContext, mHotelList);
		}
		
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);
		mListView.setOnItemClickListener(this); 
		
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				mCurrPage = 1;
				getHotelList(false);
				mTransparentLayer.setVisibility(View.GONE);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Paging forward. If the request fails, getHotelList's error handler steps the
				// page back so the same page is retried on the next pull.
				mCurrPage++;
				getHotelList(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//推荐排序
		case R.id.rbRecommend:
			mRbLocation.setSelected(false);
			mIsShowLocationPop = false;
			mRbHotelType.setSelected(false);
			mIsShowHotelTypePop = false;
			if(mRbRecommend.isChecked()){
				if(mIsShowRecommendPop){
					mTransparentLayer.setVisibility(View.GONE);
					mIsShowRecommendPop = false;
					mRbRecommend.setSelected(true);
					break;
				}
			}
			mTransparentLayer.setVisibility(View.VISIBLE);
			mIsShowRecommendPop = true;
			//显示推荐排序popupwindow
			popupWindowRecommend();
			mRbRecommend.setSelected(false);
			break;
			
		//位置区域
		case R.id.rbLocation:
			// Without city data the tap only starts a fetch with a progress dialog, and the user
			// has to tap again once it has loaded.
			if(mCityList == null || mCityList.size() == 0){
				getCityList(true);
				return;
			}
			mRbRecommend.setSelected(false);
			mIsShowRecommendPop = false;
			mRbHotelType.setSelected(false);
			mIsShowHotelTypePop = false;
			if(mRbLocation.isChecked()){
				if(mIsShowLocationPop){
					mTransparentLayer.setVisibility(View.GONE);
					mIsShowLocationPop = false;
					mRbLocation.setSelected(true);
					break;
				}
			}
			mTransparentLayer.setVisibility(View.VISIBLE);
			mIsShowLocationPop = true;
			//显示位置区域popupwindow
			popupWindowLocation();
			mRbLocation.setSelected(false);
			break;
		
		//酒店类型
		case R.id.rbHotelType:
			// Disabled while the tap is handled; each exit path below enables it again.
			mRbHotelType.setEnabled(false);
			if(mCommodityTypeListResponse == null 
					|| mCommodityTypeListResponse.getList() == null 
					|| mCommodityTypeListResponse.getList().size() == 0){
				getCommodityTypeList(true);
				mRbHotelType.setEnabled(true);
				return;
			}
			mRbRecommend.setSelected(false);
			mIsShowRecommendPop = false;
			mRbLocation.setSelected(false);
			mIsShowLocationPop = false;
			if(mRbHotelType.isChecked()){
				if(mIsShowHotelTypePop){
					mTransparentLayer.setVisibility(View.GONE);
					mIsShowHotelTypePop = false;
					mRbHotelType.setSelected(true);
					mRbHotelType.setEnabled(true);
					break;
				}
				mTransparentLayer.setVisibility(View.VISIBLE);
				mIsShowHotelTypePop = true;
				popupWindownHotelType();
				mRbHotelType.setSelected(false);
				
				mRbHotelType.setEnabled(true);
				break;
			}
			mTransparentLayer.setVisibility(View.VISIBLE);
			mIsShowHotelTypePop = true;
			popupWindowLocation();
			mRbLocation.setSelected(false);
			mRbHotelType.setEnabled(true);
			break;
		// Tapping the layer hides it, clears all three flags and dismisses whichever picker is
		// currently showing.
		case R.id.transparentLayer://点击半透明的层
			mTransparentLayer.setVisibility(View.GONE);
			//都设置成false
			mIsShowRecommendPop = false;
			mIsShowLocationPop = false;
			mIsShowHotelTypePop = false;
			//关闭所有的PopupWindow
			if(mRecommendPopupWindow != null && mRecommendPopupWindow.isShowing()){
				mRecommendPopupWindow.dismiss();
			}
			if(mRegionPopupWindow != null && mRegionPopupWindow.isShowing()){
				mRegionPopupWindow.dismiss();
			}
			if(mHotelTypePopupWindow != null && mHotelTypePopupWindow.isShowing()){
				mHotelTypePopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while the layer is visible, meaning a picker is open.
		if(!mTransparentLayer.isShown()){
			Intent intent = new Intent(mContext, HotelListDetailActivity.class);
			// The pull-to-refresh list counts its header as position 0, so tapping the first hotel
			// gives position 1 and reads index 0. The id is passed on as a string.
			intent.putExtra("hotelId", mHotelList.get(position - 1).getHotelId() + "");
			mContext.startActivity(intent);
		}
	}

	/**
	 * 显示推荐排序的popupWindow
	 */
	public void popupWindowRecommend() {
		// The order of these labels fixes the mapping from picker row to sort code in itemChecked
		// below.
		final String[] rankList = new String[] {
				"推荐排序","距离最近","价格最低","价格最高"
		};
		// The window is created once and reused, but its selection, listener and touch interceptor
		// are set again on every show.
		if(mRecommendPopupWindow == null){
			mRecommendPopupWindow = new RankRecommendPopupWindow(mContext, rankList);
		}
		mRecommendPopupWindow.setSelectedItemIndex(mCheck);
		mRecommendPopupWindow.setFocusable(false);
		mRecommendPopupWindow.setOutsideTouchable(true);
		mRecommendPopupWindow.setAnimationStyle(R.style.AnimTopPull);
		mRecommendPopupWindow.showAsDropDown(mLayoutRank);

		mRecommendPopupWindow.setOnItemCheckedListener(new OnItemRecommendListener() {
			@Override
			public void itemChecked(int position) {
				mCheck = position;
				// Worked mapping: row 0 gives 1, which is replaced by 5; rows 1 and 2 give 2 and
				// 3; row 3 gives 4, which is replaced by 6.
				mSortFlag = mCheck + 1;
				mRbRecommend.setText(rankList[position]);
				mRecommendPopupWindow.setSelectedItemIndex(mCheck);
				mRbRecommend.setSelected(true);
				
				if(mSortFlag == 1){//选择推荐排序时，sortFlag传5
					mSortFlag = 5;
				}
				if(mSortFlag == 4){//选择价格最高时，sortFlag传6
					mSortFlag = 6;
				}
				
				// Nearest-first needs coordinates. If none are stored, locating runs first, and
				// its success handler refreshes the list.
				if(mCheck == 1){
					if(TextUtils.isEmpty(mProfilePreferences.getLocationLat()) || TextUtils.isEmpty(mProfilePreferences.getLocationLng())){
						startLocatoin();
					}else{
						refreshListView();
					}
				}else{
					refreshListView();
				}
			}
		});

		//推荐排序popupwindow点击监听
		mRecommendPopupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ListView mListView = (ListView)mRecommendPopupWindow.getContentView().findViewById(R.id.lvRankList);
				int contentView = mRecommendPopupWindow.getContentView().getTop();
				int listViewLocation = mListView.getBottom();
				int eventY = (int) event.getY();
				if(eventY > listViewLocation){//说明点击处坐标大于listview坐标，说明点击的是popupWindow外
					mRecommendPopupWindow.dismiss();
					mRbRecommend.setSelected(true);
					mIsShowRecommendPop = false;
					return true;
				}
				if(eventY < contentView){//说明点击处在popupWindow上方，点击的是popupWindow外
					if(eventY < contentView - DensityUtils.dp2px(mContext, 40)){
						mRecommendPopupWindow.dismiss();
						mRbRecommend.setSelected(true);
						mIsShowRecommendPop = false;
						mTransparentLayer.setVisibility(View.GONE);
						return true;
					}else{
						mRecommendPopupWindow.dismiss();
						mRbRecommend.setSelected(true);
						return false;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 显示位置的popupWindow
	 */
	private void popupWindowLocation() {
		// Unlike the other two pickers, this window is rebuilt on every show from the current city
		// list and selection.
		mRegionPopupWindow = new RankRegionPopupWindow(mContext, mCityList, mSelectedCityIndex);
		mRegionPopupWindow.setSelectedItemIndex(mSelectedCityIndex,
				mSelectedRegionIndex);
		mRegionPopupWindow.setFocusable(false);
		mRegionPopupWindow.setOutsideTouchable(true);
		mRegionPopupWindow.setAnimationStyle(R.style.AnimTopPull);
		mRegionPopupWindow.showAsDropDown(mLayoutRank);

		mRegionPopupWindow.setOnItemCheckedListener(new OnItemRegionListener() {
			@Override
			public void itemChecked(int cityItem, int regionItem) {
				mSelectedCityIndex = cityItem;
				mSelectedRegionIndex = regionItem;
				mRbLocation.setSelected(true);
				
				// Without a stored position the chosen distance waits for locating, which reloads
				// the list once the position is known.
				if(cityItem == 0){//选中了距离
					mPositionValue = "";
					switch(regionItem){
					case 0://不限
						mDistance = "";
						mRbLocation.setText("不限");
						break;
					case 1://500
						mDistance = "500";
						mRbLocation.setText("500m");
						break;
					case 2://1000
						mDistance = "1000";
						mRbLocation.setText("1km");
						break;
					case 3://3000
						mDistance = "3000";
						mRbLocation.setText("3km");
						break;
					case 4://5000
						mDistance = "5000";
						mRbLocation.setText("5km");
						break;
					case 5://10000
						mDistance = "10000";
						mRbLocation.setText("10km");
						break;
					}
					if(TextUtils.isEmpty(mProfilePreferences.getLocationLat()) || TextUtils.isEmpty(mProfilePreferences.getLocationLng())){
						startLocatoin();
						return;
					}
				}else{//不是第一项，肯定不是距离，距离为空
					mDistance = "";
					// For a city group, the district's value and key are joined, so value "A" and
					// key "B" give "A_B". If either part is empty, the position filter is cleared
					// and the button label is left unchanged.
					City city = mCityList.get(mSelectedCityIndex);
					Region childList = city.getChildrenCodeDict().get(mSelectedRegionIndex);
					if(childList.getValue().equals("") || childList.getKey().equals("")){
						mPositionValue = "";
					}else{
						mPositionValue = childList.getValue() + "_" + childList.getKey();
						mRbLocation.setText(childList.getKey());//设置区的信息
					}
				}
				refreshListView();
			}
		});

		// The same touch rules as the sort picker, except that "below" is measured from the bottom
		// of the content view.
		mRegionPopupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int contentView = mRegionPopupWindow.getContentView().getTop();
				int contentBottomcontentView = mRegionPopupWindow.getContentView().getBottom();
				int eventY = (int) event.getY();
				if(eventY > contentBottomcontentView){//说明点击处坐标大于popupwindow坐标，说明点击的是popupWindow外
					mRegionPopupWindow.dismiss();
					mRbLocation.setSelected(true);
					mIsShowLocationPop = false;
					return true;
				}
				if(eventY < contentView){//说明点击处在popupWindow上方，点击的是popupWindow外
					if(eventY < contentView - DensityUtils.dp2px(mContext, 40)){
						mRegionPopupWindow.dismiss();
						mRbLocation.setSelected(true);
						mIsShowLocationPop = false;
						mTransparentLayer.setVisibility(View.GONE);
						return true;
					}else{
						mRbLocation.setSelected(true);
						mRegionPopupWindow.dismiss();
						return false;
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * 弹出酒店类型
	 */
	private void popupWindownHotelType() {
		// "All" is prepended, which shifts every server type down by one row in the picker.
		final ArrayList<String> hoteltypeList = new ArrayList<String>();
		hoteltypeList.add("全部");
		for(CommodityTypeModel model : mCommodityTypeListResponse.getList()){
			hoteltypeList.add(model.getValue());
		}

		// Created once, with the type list as it was on the first open.
		if (mHotelTypePopupWindow == null) {
			mHotelTypePopupWindow = new RankHotelTypePopupWindown(mContext, hoteltypeList);
		}
		mHotelTypePopupWindow.setSelectedItemIndex(mCheckHotelType);
		mHotelTypePopupWindow.setFocusable(false);
		mHotelTypePopupWindow.setOutsideTouchable(true);
		mHotelTypePopupWindow.setAnimationStyle(R.style.AnimTopPull);
		mHotelTypePopupWindow.showAsDropDown(mLayoutRank);

		//设置选择的监听
		mHotelTypePopupWindow.setOnItemCheckedListener(new OnItemItemCheckListener() {
			@Override
			public void itemChecked(int positon) {
				mCheckHotelType = positon;
				mRbHotelType.setSelected(true);
				if(positon==0){
					mHotelType = "";
					mRbHotelType.setText("全部酒店");//设置商品类型的信息
				}else{
					// Example: picking row 2 sends the key of server item 1 as ptype and shows
					// that item's value on the button.
					mHotelType = mCommodityTypeListResponse.getList().get(positon - 1).getKey();
					mRbHotelType.setText(mCommodityTypeListResponse.getList().get(positon - 1).getValue());
				}
				refreshListView();
			}
		});

		// The same touch rules as the region picker.
		mHotelTypePopupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int contentView = mHotelTypePopupWindow.getContentView().getTop();
				int contentBottomcontentView = mHotelTypePopupWindow.getContentView().getBottom();
				int eventY = (int) event.getY();
				if(eventY > contentBottomcontentView){//说明点击处坐标大于popupwindow坐标，说明点击的是popupWindow外
					mHotelTypePopupWindow.dismiss();
					mRbHotelType.setSelected(true);
					mIsShowHotelTypePop = false;
					return true;
				}
				if(eventY < contentView){//说明点击处在popupWindow上方，点击的是popupWindow外
					if(eventY < contentView - DensityUtils.dp2px(mContext, 40)){
						mHotelTypePopupWindow.dismiss();
						mRbHotelType.setSelected(true);
						mIsShowHotelTypePop = false;
						mTransparentLayer.setVisibility(View.GONE);
						return true;
					}else{
						mRbHotelType.setSelected(true);
						mHotelTypePopupWindow.dismiss();
						return false;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 刷新ListView数据
	 */
	private void refreshListView(){
		// Forces start mode so the programmatic refresh runs as a pull-down, whose listener resets
		// to page 1 and reloads; both directions are then allowed again for paging.
		mListView.setMode(Mode.PULL_FROM_START);
		mListView.setRefreshing();

		mListView.setMode(Mode.BOTH);
		
		// Clearing the flags means the next back press finishes the activity unless a picker is
		// opened again.
		mIsShowRecommendPop = false;
		mIsShowLocationPop = false;
		mIsShowHotelTypePop = false;
	}
	
	/**
	 * 定位
	 */
	private void startLocatoin(){
		// The dialog can be cancelled by touching outside it.
		final Dialog requestDialog = new RequestProgressDialog().createLoadingDialog(mContext, "正在定位...");
		requestDialog.setCanceledOnTouchOutside(true);
		requestDialog.show();
		BaiduLocation location = new BaiduLocation(getApplicationContext(), true);
		location.setOnLocationListener(new OnLocationListener() {
			@Override
			public void success(BDLocation bdLocation) {
				// Stores the coordinates as strings in the profile preferences; getHotelList reads
				// them from there into the request's latitude and longitude.
				mProfilePreferences.beginEdit()
					.setLocationLat(String.valueOf(bdLocation.getLatitude()))
					.setLocationLng(String.valueOf(bdLocation.getLongitude()))
					.apply();
				
				requestDialog.dismiss();
				refreshListView();
			}
			
			@Override
			public void error() {
				// On failure there is only a toast. The chosen filter stays set, but the list is
				// not reloaded.
				requestDialog.dismiss();
				ToastMsg(getApplicationContext(), "获取位置失败");
			}
		});
	}
	
	/**
	 * 酒店标签列表
	 */
	private void getCommodityTypeList(final boolean progress) {
		GetHotelDetailOrderBillRequest params = new GetHotelDetailOrderBillRequest();
		// The tag list reuses this request type with only the code type set.
		params.setCodeType("HOTEL_THEME");
		NlwRequest request = new NlwRequest(progress, mContext, params, new CommodityTypeListResponse());
		request.setUrl("https://hub.travel.example/common/getTagList");
		request.execute();
		request.setOnLoadingListener(new OnLoadingListener() {
			@Override
			public void success(Object obj) {
				// Stored for the hotel-type button, which checks this list before opening its
				// picker.
				mCommodityTypeListResponse = (CommodityTypeListResponse) obj;
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error err) {
				// Errors are shown only when the user triggered the fetch with progress on.
				if(progress){
					ToastMsg(mContext, err.getErrorMsg());
				}
			}
		});
	}
	
	/**
	 * 城市列表
	 */
	private void getCityList(boolean progress){
		NlwRequest request = new NlwRequest(progress, mContext, null, new GetCityListResponse());
		request.setUrl("https://hub.travel.example/common/queryArea");
		request.execute();
		request.setOnLoadingListener(new OnLoadingListener() {
			@Override
			public void success(Object obj) {
				GetCityListResponse response = (GetCityListResponse) obj;
				// The list is replaced first and then gets the distance group at index 0, so
				// repeated loads never stack duplicate distance groups.
				mCityList = response.getList();
				setSortLocationWay();
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error err) {
				ToastMsg(mContext, err.getErrorMsg());
			}
		});
	}
	
	/**
	 * 酒店列表
	 */
	private void getHotelList(boolean showProgress) {
		// Copies the current filters and page into the shared request. Page size is fixed at 10,
		// and coordinates are sent even when empty.
		mParams.setPageIndex(mCurrPage+"");
		mParams.setSortFlag(mSortFlag+"");
		mParams.setPositionValue(mPositionValue);
		mParams.setDistance(mDistance);
		mParams.setPageSize("10");
		mParams.setPtype(mHotelType);
		mParams.setLatitude(mProfilePreferences.getLocationLat());
		mParams.setLongitude(mProfilePreferences.getLocationLng());
		
		NlwRequest request = new NlwRequest(showProgress, mContext, mParams, new HotelListResponse());
		request.setUrl("https://hub.travel.example/product/hotel/getHotelList");
		request.execute();
		request.setOnLoadingListener(new OnLoadingListener() {
			@Override
			public void success(Object obj) {
				// Each outcome sets one of the base activity's error-type codes: 101 on success,
				// and 102 to 104 for a failed first page.
				setErrorType("101");
				HotelListResponse response = (HotelListResponse) obj;
				// Page 1 replaces the list and rebinds the adapter; later pages append to the
				// existing list.
				if(mCurrPage == 1){
					mHotelList = response.getList();
					mAdapter.setListData(mHotelList);
				}else{
					mHotelList.addAll(response.getList());
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error err) {
				mListView.onRefreshComplete();
				// A failed first page picks the error state. Code 10006 with default filters (no
				// distance, no district, sort 5) gives 103, code 10006 with any of those filters
				// set gives 104, and any other code gives 102. The hotel type is not part of this
				// check.
				if(mCurrPage == 1){
					if(err.getErrorCode().equals("10006")){
						if(mDistance.equals("") && mPositionValue.equals("") && mSortFlag == 5){
							setErrorType("103");
						}else{
							setErrorType("104");
						}
					}else{
						setErrorType("102");
					}
				}else{
					// Example: if page 3 fails, the page goes back to 2, so the next pull-up asks
					// for page 3 again.
					mCurrPage--;
				}
				ToastMsg(mContext, err.getErrorMsg());
			}
		});
	}
	
	/**
	 * 设置位置的“不限”、500m等的条目
	 */
	private void setSortLocationWay() {
		City city = new City();
		List<Region> mRegionList  = new ArrayList<Region>();
		
		// Builds six fixed distance rows with ids 1001 to 1006; their order must match the
		// regionItem switch in popupWindowLocation.
		for(int i = 1;i < 7;i++){
			Region region = city.new Region();
			switch (i) {
			case 1:
				region.setAreaId("1001");
				region.setKey("不限");
				mRegionList.add(region);
				break;
			case 2:
				region.setAreaId("1002");
				region.setKey("500m");
				mRegionList.add(region);
				break;
			case 3:
				region.setAreaId("1003");
				region.setKey("1km");
				mRegionList.add(region);
				break;
			case 4:
				region.setAreaId("1004");
				region.setKey("3km");
				mRegionList.add(region);
				break;
			case 5:
				region.setAreaId("1005");
				region.setKey("5km");
				mRegionList.add(region);
				break;
			case 6:
				region.setAreaId("1006");
				region.setKey("10km");
				mRegionList.add(region);
				break;
			}
		}
		city.setDistName("距离我");
		city.setChildrenCodeDict(mRegionList);
		// Inserted at index 0, which is why group index 0 always means distance.
		mCityList.add(0,city);
	}
	
	@Override
	public void onBackPressed() {
		// Closes the first picker flagged as open, in the order sort, region, type, and hides the
		// layer; only when none is flagged does back leave the activity.
		if(mIsShowRecommendPop){
			mRecommendPopupWindow.dismiss();
			mTransparentLayer.setVisibility(View.GONE);
		}else if(mIsShowLocationPop){
			mRegionPopupWindow.dismiss();
			mTransparentLayer.setVisibility(View.GONE);
		}else if(mIsShowHotelTypePop){
			mHotelTypePopupWindow.dismiss();
			mTransparentLayer.setVisibility(View.GONE);
		}else{
			finish();
		}
	}

	/**
	 * 重新加载
	 */
	public void onClickLoading(View v) {
		// Reload from the error view: every filter, picker selection and button label goes back to
		// its default before the list is requested with progress.
		mDistance = "";
		mSortFlag = 5;
		mHotelType = "";
		mPositionValue = "";
		mCheck = 0;
		mSelectedCityIndex = 0;
		mSelectedRegionIndex = 0;
		mCheckHotelType = 0;
		
		mRbRecommend.setText("推荐排序");
		mRbLocation.setText("位置区域");
		mRbHotelType.setText("商品类型");
		
		getHotelList(true);
	}
}
