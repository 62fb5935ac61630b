/*
 * Lets the user pick a pickup or drop-off place and returns it to the caller with result code 200.
 * Coordinates passed in the intent are reverse-geocoded, and the nearby POIs fill the list. Typing
 * runs a keyword search in the current city, and clearing the text restores the nearby POIs kept
 * in poiList. The city label can come from the location callback or from CityListActivity (request
 * 100). Tapping a row returns "lat", "lng", "name" and "cityName".
 */
package com.galnevel.takeCar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.galnevel.naliwan.R;
import com.galnevel.takeCar.adapter.AddressSelectListAdapter;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.utils.SysPrintUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.baidumapUtil.MyLocationListener;
import com.galnevel.takeCar.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressSelectActivity extends BaseActivity implements
		View.OnClickListener, MyLocationListener {

	private EditText titleEdit;
	private double latitude = 0;
	private double longitude = 0;
	private AddressSelectListAdapter adapter;
	private GeoCoder mGeoCoder = GeoCoder.newInstance();
	private XListView listView;
	private ProgressBar headProgress;//提示正在检索的动画
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_car_address_select_activity);
		init();
		initView();
	}

	private PoiSearch mPoiSearch;
	private PoiCitySearchOption searchOption;
	private TextView locText;
	/**
	 * Default city, used for searches and as the returned city when a POI has none.
	 */
	private String cityNameStr = "海口市";
	private LinearLayout progressLinear;
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
	
	private int tag = 0;
	/**
	 * Lets only the first usable location fix set the city.
	 */
	private boolean isGet = true;
	private void initView() {
		if (getIntent() != null) {
			tag = getIntent().getIntExtra("tag", 0);
			latitude = getIntent().getDoubleExtra("latitude", 0);
			longitude = getIntent().getDoubleExtra("longitude", 0);
		}
		
		setMyLocationListener(this);
		initLocation();
		mPoiSearch = PoiSearch.newInstance();
		locText = (TextView) findViewById(R.id.head_left_loc);
		
		titleEdit = (EditText) findViewById(R.id.head_title);
		if (tag == 0) {//上车
			titleEdit.setHint("您在哪上车?");
		} else {//下车
			titleEdit.setHint("您在哪下车?");
		}
		headProgress = (ProgressBar) findViewById(R.id.head_progress);
		headProgress.setVisibility(View.GONE);
		progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
		listView = (XListView) findViewById(R.id.address_select_activity_listView);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		adapter = new AddressSelectListAdapter(context);
		listView.setAdapter(adapter);
		headLeft.setOnClickListener(this);
		headRight.setOnClickListener(this);
		// Starts the nearby-POI lookup for the coordinates passed in the intent, which default to
		// 0,0 when absent.
		getAddress(latitude, longitude);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one from the list position, so the second row maps to the adapter's
				// first entry.
				PoiInfo d = adapter.getAll().get(position - 1);
				
				Intent intent = new Intent();
				intent.putExtra("lat", d.location.latitude);
				intent.putExtra("lng", d.location.longitude);
				intent.putExtra("name", d.name);
				String c = d.city;
				if (TextUtils.isEmpty(c)) {
					c = cityNameStr;
				}
				intent.putExtra("cityName", c);
				setResult(200, intent);
				finish();
			}
		});

		titleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				if (!str.equals("")) {
					headProgress.setVisibility(View.VISIBLE);
					poiSearch(str);

				} else {
					// An empty box brings back the nearby POIs from the reverse-geocode result
					// rather than the last search results.
					adapter.addList(poiList, false);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			Intent intent = new Intent(context, CityListActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.head_right:
			finish();
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 100 is the city picker; 200 is the code CityListActivity sets when a city is
		// tapped.
		if (requestCode == 100&&resultCode == 200 && data != null) {
			cityNameStr = data.getStringExtra("name");
			locText.setText(cityNameStr);
			// Runs a default keyword search so the list refreshes with places in the newly chosen
			// city.
			poiSearch("政府");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void getAddress(double latitude, double longitude) {
		LatLng latLng = new LatLng(latitude, longitude);
		ReverseGeoCodeOption geoCodeOption = new ReverseGeoCodeOption();
		geoCodeOption.location(latLng);
		// 发起反地理编码请求
		mGeoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
		mGeoCoder.reverseGeoCode(geoCodeOption);
	}

	private void poiSearch(String keyStr) {
		// Reuses one option object, so each call overwrites its city and keyword. The keyword is
		// city plus text: "海口市" and "政府" give "海口市政府". Each search asks for the first page of 15
		// results.
		if (searchOption == null)
			searchOption = new PoiCitySearchOption().city(cityNameStr)
					.keyword(cityNameStr + keyStr).pageCapacity(15).pageNum(1);
		else
			searchOption.city(cityNameStr).keyword(cityNameStr + keyStr)
					.pageCapacity(15).pageNum(1);

		// Sets a fresh listener on every search; results arrive asynchronously and always hide the
		// progress spinner.
		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				Log.i("Main", "resule error :" + result.error);
				if (result != null && result.getAllPoi() != null) {
					for (PoiInfo info : result.getAllPoi()) {
						SysPrintUtil.pt("PIO检索数据", info.address + "==" + info.name);
					}
					headProgress.setVisibility(View.GONE);
					adapter.addList(result.getAllPoi(), false);
				} else {
					headProgress.setVisibility(View.GONE);
					if (poiList == null) {
						return;
					}
					// When no POIs come back, hands the adapter an empty list. This step is
					// skipped only if poiList is null.
					adapter.addList(new ArrayList<PoiInfo>(), false);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailSearchResult arg0) {
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult arg0) {
			}
		});
		mPoiSearch.searchInCity(searchOption);
	}

	private OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			progressLinear.setVisibility(View.GONE);
			// Keeps the nearby POIs in poiList so the list can be restored when the search text is
			// cleared.
			poiList = result.getPoiList();
			if(poiList==null){
				return;
			}
			adapter.addList(poiList, false);
			adapter.notifyDataSetChanged();
		}

		public void onGetGeoCodeResult(GeoCodeResult result) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("latitude", result.getLocation().latitude);
			map.put("longitude", result.getLocation().longitude);
			map.put("address", result.getAddress());
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Releases both search objects together with the activity.
		mGeoCoder.destroy();
		mPoiSearch.destroy();
	}
	@Override
	public void getLocationSuccess(BDLocation location) {
		location.getCity();
		// A missing fix or city, or any callback after the city has been set, requests location
		// again and changes nothing.
		if (location == null||(!isGet)||location.getCity() == null) {
			initLocation();
			return;
		}
		isGet = false;
		String city = location.getCity();
		if(TextUtils.isEmpty(city)){
			return;
		}
		cityNameStr = city;
		// Shows the city name without its last character, so "海口市" is shown as "海口". cityNameStr
		// keeps the full name.
		locText.setText(city.subSequence(0, city.length() - 1));
	}
	@Override
	public void getLocationFail(BDLocation location) {
	    ToastUtil.showToast(context, "获取当前城市失败", 0);
	}
}
