/*
 * Shows one hotel's detail page for the "hotelId" intent extra: name, address, photo, a tabbed
 * detail/notice area, bookable room types in an expandable list, and a recommendation strip.
 * onCreate fires three independent requests (hotel detail, room types, recommendations), and their
 * responses may arrive in either order. The flag mHasRoomPackage and the
 * setContent/setComboContent pair make sure the room list is rebuilt once both detail and room
 * types are present. The stay dates are kept in the "date" shared preferences and re-read on every
 * onResume, which also re-queries room types after the first successful load. A broadcast receiver
 * holds a pending reservation and opens the order screen when a login-success broadcast arrives.
 */
package com.galnevel.naliwan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.HotelDetailFragment;
import com.galnevel.naliwan.activity.fragment.HotelNowFragment;
import com.galnevel.naliwan.adapter.HotelListDetailComboListAdapter;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.data.been.HotelOrderReserve;
import com.galnevel.naliwan.data.been.LocatioinBundle;
import com.galnevel.naliwan.data.been.ShareParams;
import com.galnevel.naliwan.data.been.request.GetHotelListDetailRequest;
import com.galnevel.naliwan.data.been.request.GetHotelListDetailTypeComboRequest;
import com.galnevel.naliwan.data.been.request.GetMarkingRequest;
import com.galnevel.naliwan.data.been.response.ADListResponse;
import com.galnevel.naliwan.data.been.response.HotelListDetailResponse;
import com.galnevel.naliwan.data.been.response.HotelListDetailTypeComboResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.ScreenUtils;
import com.galnevel.naliwan.utils.shareSDK.OnShareResulteListener;
import com.galnevel.naliwan.utils.shareSDK.ShareDialog;
import com.galnevel.naliwan.view.CustomExpandableListView;
import com.galnevel.naliwan.view.OnListenerScrollView;
import com.galnevel.naliwan.view.calendar.CalendarMainActivity;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;
import com.galnevel.naliwan.view.horizontalscrollview.ClubsHorizonScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements ScrollViewListener so the detail scroll view's vertical offset drives the title bar's
 * fade-in in onScrollChanged.
 */
public class HotelListDetailActivity extends BaseActivity implements View.OnClickListener,
		OnListenerScrollView.ScrollViewListener {

	private static final String FRAGMENT_TAG_DETAIL = "fragment_tag_detail";
	private static final String FRAGMENT_TAG_NOW = "fragment_tag_now";

	/**
	 * Set to null once unregistered, either after a login success or in onDestroy, so the receiver
	 * is never unregistered twice.
	 */
	private BroadcastReceiver mReceiver;

	private List<ADListResponse.ADObject> mADList = new ArrayList<ADListResponse.ADObject>();
	private String mHotelId;

	private GetHotelListDetailRequest mParams = new GetHotelListDetailRequest();
	private GetHotelListDetailTypeComboRequest mParamsType = new GetHotelListDetailTypeComboRequest();
	private HotelListDetailResponse.HotelListDetailModel mHotelDetail = new HotelListDetailResponse.HotelListDetailModel();
	/**
	 * Stays null until the first room-type request succeeds; setComboContent reads it without a
	 * check, so it may only run after that success.
	 */
	private HotelListDetailTypeComboResponse typeComboRes = null;

	final int DATE_DIALOG1 = 1;
	final int DATE_DIALOG2 = 2;

	/**
	 * The title height converted from 48dp to pixels in setupLayout; it is the scroll distance
	 * over which the title bar goes from transparent to opaque.
	 */
	private int mTitleHeigth = 0;
	private LinearLayout mLayoutTitle;
	private ImageView mImgHotelPic;
	private LinearLayout mLayoutPosition;
	private TextView mTvNailiwan, mTvNailiwanDetail, mTvPosition, mTvNow, mTvDetail;
	private TextView mTvTitle, mTvPicNum;
	private View mViewParting, mViewTranslucence;
	private ImageView mImgTitleRight;
	private View mLineNow, mLineDetail;
	private LinearLayout llNowTab, llDetail;
	private LinearLayout llHotRecommend;
	private CustomExpandableListView elvListView;
	private OnListenerScrollView mSrViewDetail;
	private HotelListDetailComboListAdapter mAdapter;
	/**
	 * Holds one inner list of room items per room type, index-aligned with typeComboRes.getList();
	 * cleared and refilled on each rebuild.
	 */
	private ArrayList<ArrayList<HotelListDetailTypeComboResponse.HotelListDetailTypeRoomItemsModel>> mlist = new ArrayList<>();
	private TextView mTvDateChoose1;
	private ClubsHorizonScrollView mClubsHorizonScrollView;
	private ADListResponse mAdListResponse = new ADListResponse();
	private SharedPreferences mSp;
	/**
	 * The reservation from the latest "hotelToOrder" broadcast, forwarded to HotelOrderActivity
	 * when login succeeds.
	 */
	private HotelOrderReserve mReserve;

	/**
	 * Blocks repeated map launches: cleared when the map opens and set again in onResume.
	 */
	private boolean mIsClickMap = true;

	private LocatioinBundle mLocationBundle;

	/**
	 * True once room types have loaded, telling setContent that it can also build the room list.
	 */
	private boolean mHasRoomPackage = false;
	/**
	 * Stays true until the first room-type success, so the first onResume does not repeat the
	 * request already made by onCreate.
	 */
	private boolean mIsFirstGetRoomPackage = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_list_detail_activity);

		mHotelId = getIntent().getStringExtra("hotelId");
		setupReceiver();
		setupLayout(savedInstanceState);
		initInOutDate();
		// The detail request shows a loading dialog and the room-type request does not; both
		// requests and the recommendation request run at the same time.
		getHotelListDetail(true);
		getTypeCombo(false);
		getADList();
	}

	private void setupReceiver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the three actions added to the filter below arrive here; "broadcast_logout"
				// matches but does nothing.
				if (intent.getAction().equals("hotelToOrder")) {
					mReserve = (HotelOrderReserve) intent.getSerializableExtra("reserve");
				} else if (intent.getAction().equals("broadcast_login_success")) {// 登录成功
					Intent it = new Intent(mContext, HotelOrderActivity.class);
					it.putExtra("reserve", mReserve);
					mContext.startActivity(it);
					// After forwarding the reservation the receiver removes itself, so later login
					// broadcasts do not open another order screen.
					unregisterReceiver(mReceiver);
					mReceiver = null;
				} else if (intent.getAction().equals("broadcast_logout")) {// 退出登录
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("hotelToOrder");
		filter.addAction("broadcast_login_success");
		filter.addAction("broadcast_logout");
		mContext.registerReceiver(mReceiver, filter);
	}

	private void setupLayout(Bundle savedInstanceState) {
		mTitleHeigth = DensityUtils.dp2px(mContext, 48);
		mLayoutTitle = (LinearLayout) findViewById(R.id.llTitle);
		// mutate() gives this view its own drawable state, so changing the alpha does not affect
		// other views that share the same background resource.
		mLayoutTitle.getBackground().mutate().setAlpha(0);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mImgTitleRight = (ImageView) findViewById(R.id.imgTitleRight);
		mImgTitleRight.setVisibility(View.INVISIBLE);
		mImgTitleRight.setOnClickListener(this);
		mViewParting = findViewById(R.id.viewParting);
		mViewParting.setVisibility(View.GONE);
		mViewTranslucence = findViewById(R.id.viewTranslucence);
		mViewTranslucence.setVisibility(View.GONE);

		mImgHotelPic = (ImageView) findViewById(R.id.imgHotelPic);
		mSrViewDetail = (OnListenerScrollView) findViewById(R.id.svDetail);
		mSrViewDetail.setOnScrollListener(this);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgHotelPic
				.getLayoutParams();
		// Sets the photo to half the screen width in height, using integer division; for example,
		// a width of 1080px gives a height of 540px.
		params.height = ScreenUtils.getScreenWidth(mContext) / 2 * 1;
		mImgHotelPic.setLayoutParams(params);
		mTvPicNum = (TextView) findViewById(R.id.tvPicNum);
		mTvNailiwan = (TextView) findViewById(R.id.tvNaliwan);
		mTvNailiwanDetail = (TextView) findViewById(R.id.tvNaliwanDetail);
		mLayoutPosition = (LinearLayout) findViewById(R.id.llPosition);
		mLayoutPosition.setOnClickListener(this);
		mTvPosition = (TextView) findViewById(R.id.tvPosition);
		mTvNow = (TextView) findViewById(R.id.tvNowTab);
		mTvDetail = (TextView) findViewById(R.id.tvDetail);
		mLineNow = findViewById(R.id.lineNowTab);
		mLineDetail = findViewById(R.id.lineDetailTab);
		llNowTab = (LinearLayout) findViewById(R.id.llNowTab);
		llDetail = (LinearLayout) findViewById(R.id.llDetailTab);
		llNowTab.setOnClickListener(this);
		llDetail.setOnClickListener(this);
		llHotRecommend = (LinearLayout) findViewById(R.id.llHotRecommend);
		elvListView = (CustomExpandableListView) findViewById(R.id.elvListView);
		mTvDateChoose1 = (TextView) findViewById(R.id.tvDateChoose1);
		mTvDateChoose1.setOnClickListener(this);
		mClubsHorizonScrollView = (ClubsHorizonScrollView) findViewById(R.id.clubsHorizonScrollview);

	}

	@Override
	public void onClick(View v) {
		// Both tab lines and labels are reset on every click, and the clicked tab's case then
		// highlights only that tab.
		mLineDetail.setSelected(false);
		mLineNow.setSelected(false);
		mTvDetail.setTextColor(getResources().getColor(R.color.text_naliwan));
		mTvNow.setTextColor(getResources().getColor(R.color.text_naliwan));
		switch (v.getId()) {
		case R.id.llDetailTab:
			// 基本详情
			mTvDetail.setTextColor(getResources().getColor(R.color.naliwan_detail_color));
			mLineDetail.setSelected(true);
			showFragment(FRAGMENT_TAG_DETAIL);
			break;

		case R.id.llNowTab:
			// 订购须知
			mTvNow.setTextColor(getResources().getColor(R.color.naliwan_detail_color));
			mLineNow.setSelected(true);
			showFragment(FRAGMENT_TAG_NOW);
			break;

		case R.id.llPosition:
			// 地址详情
			if (mIsClickMap) {
				// mLocationBundle exists only when setContent found both latitude and longitude,
				// so hotels without coordinates get a toast instead of the map.
				if (mLocationBundle != null) {
					mIsClickMap = false;
					Intent intent = new Intent(this, AdressMapActivity.class);
					intent.putExtra("bundle_location", mLocationBundle);
					startActivity(intent);
				} else {
					ToastMsg(mContext, "该商家尚未录入地图坐标，请提醒客服人员录入哦^_^");
				}
			}
			break;

		case R.id.imgTitleRight:
			// 分享
			showShareDialog();
			break;
		case R.id.tvDateChoose1:
			// 选择日期1
			Intent intent = new Intent(mContext, CalendarMainActivity.class);
			// No result is requested here; after returning, onResume's getInOutDate re-reads the
			// check-in date from the "date" preferences.
			intent.putExtra("day_type", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollChanged(OnListenerScrollView scrollView, int x, int y, int oldx, int oldy) {
		// Three ranges: y <= 0 is fully transparent, 0 < y <= mTitleHeigth fades in
		// proportionally, and anything larger is fully opaque with the title and divider shown.
		if (y <= 0) {
			// 完全透明状态
			mLayoutTitle.getBackground().mutate().setAlpha(0);
			mTvTitle.setVisibility(View.INVISIBLE);
			mViewParting.setVisibility(View.GONE);
		} else if (y > 0 && y <= mTitleHeigth) {
			// 当前滑动的距离导致标题栏透明度的百分比
			float percentage = (float) y / mTitleHeigth;
			// 转换成Alpha值（透明：0-255：不透明）
			float alpha = percentage * 255f;
			// Example: with mTitleHeigth = 144px and y = 72, the percentage is 0.5, alpha becomes
			// 127.5, and the cast truncates it to 127.
			mLayoutTitle.getBackground().mutate().setAlpha((int) alpha);
			mTvTitle.setVisibility(View.VISIBLE);
			mViewParting.setVisibility(View.VISIBLE);
		} else {
			// 完全不透明状态
			mLayoutTitle.getBackground().mutate().setAlpha(255);
			mTvTitle.setVisibility(View.VISIBLE);
			mViewParting.setVisibility(View.VISIBLE);
		}
	}

	private void initInOutDate() {
		// Defaults the stay to tonight: the label uses format 7 plus the weekday, while the
		// request and preferences use format 5.
		long currentTime = Calendar.getInstance().getTimeInMillis();
		String today = CommonUtil.longToTime(currentTime, 7);
		String weekDay = CommonUtil.getWeek(
				CommonUtil.longToTime(currentTime, 5));
		mTvDateChoose1.setText(today + " " + weekDay);
		// 入住日期
		String dateIn = CommonUtil.longToTime(currentTime, 5);
		// 离店日期
		String dateOut = CommonUtil.longToTime(currentTime + 86400000L, 5);
		// Check-out is exactly one day (86400000 ms) after check-in; the values are also stored so
		// that the first onResume finds them in preferences.
		mParamsType.setStartTime(dateIn);
		mParamsType.setEndTime(dateOut);

		mSp = getSharedPreferences("date", MODE_PRIVATE);
		SharedPreferences.Editor editor = mSp.edit();
		editor.putString("dateIn", dateIn);
		editor.putString("dateOut", dateOut);
		editor.commit();
	}

	private void getInOutDate() {// 返回后重新获取日期

		// The stored "dateIn" must match this pattern; a mismatch throws ParseException and leaves
		// the label and request dates unchanged.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String inDate = mSp.getString("dateIn", "");
		String weekDay;
		// An empty or missing check-in date skips the whole update.
		if (!"".equals(inDate)) {
			try {
				String showDate = CommonUtil.longToTime(format.parse(inDate).getTime(), 7);
				weekDay = CommonUtil.getWeek(inDate);
				mTvDateChoose1.setText(showDate + " " + weekDay);
				mParamsType.setStartTime(CommonUtil.longToTime(format.parse(inDate).getTime(), 5));
				// Check-out is always recomputed as check-in plus one day, and the stored
				// "dateOut" is overwritten to match.
				mParamsType.setEndTime(CommonUtil.longToTime(format.parse(inDate).getTime() + 86400000L, 5));
				SharedPreferences.Editor editor = mSp.edit();
				editor.putString("dateIn", CommonUtil.longToTime(
						format.parse(inDate).getTime(), 5));
				editor.putString("dateOut", CommonUtil.longToTime(
						format.parse(inDate).getTime() + 86400000L, 5));
				editor.commit();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on every room-list rebuild and reattaches listeners that have no effect.
	 */
	private void setListeners() {

		elvListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// Returning false lets ExpandableListView perform its default expand and collapse
				// on group taps.
				return false;
			}
		});
		elvListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});

		elvListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				return false;
			}
		});
	}

	/**
	 * Runs only after a detail response with status "3"; it fills the header, builds the location
	 * bundle, loads the photo, and opens the default tab.
	 */
	private void setContent() {
		mTvNailiwan.setText(mHotelDetail.getName());
		mImgTitleRight.setVisibility(View.VISIBLE);
		mTvNailiwanDetail.setText(mHotelDetail.getIntroduction());
		mTvPosition.setText(mHotelDetail.getAddress());
		// 酒店图片个数
		mTvPicNum.setText(mHotelDetail.getImageSize());

		// The location bundle is created only when both coordinates are non-empty; otherwise
		// mLocationBundle keeps its previous value, which is null on first load.
		if (!TextUtils.isEmpty(mHotelDetail.getLatitude()) && !TextUtils.isEmpty(mHotelDetail.getLongitude())) {
			mLocationBundle = new LocatioinBundle();
			mLocationBundle.setAddress(mHotelDetail.getAddress());
			mLocationBundle.setName(mHotelDetail.getName());
			mLocationBundle.setLat(Double.valueOf(mHotelDetail.getLatitude()));
			mLocationBundle.setLng(Double.valueOf(mHotelDetail.getLongitude()));

			if (!TextUtils.isEmpty(mHotelDetail.getGpoint())) {
				// The second point is used only when it splits into exactly two parts; for
				// example, "30.1,120.2" gives a lat of 30.1 and a lng of 120.2.
				String[] location = mHotelDetail.getGpoint().split(",");
				if (location.length == 2) {
					mLocationBundle.setGaodeLat(Double.valueOf(location[0]));
					mLocationBundle.setGaodeLng(Double.valueOf(location[1]));
				}
			}
		}

		// The image path from the response is appended to a fixed host prefix; an empty path
		// leaves the picture unloaded.
		if (!TextUtils.isEmpty(mHotelDetail.getProductImage())) {
			BitmapUtils.loadBitmap(mContext,
					"http://img.hotelapp.example/" + mHotelDetail.getProductImage(), mImgHotelPic, 0, 0);
		}

		// The detail tab is highlighted by default, since onClick has not run yet.
		mLineDetail.setSelected(true);
		mTvDetail.setTextColor(getResources().getColor(R.color.naliwan_detail_color));
		// 默认显示基本详情界面
		showFragment(FRAGMENT_TAG_DETAIL);

		// The image count is parsed once and captured by the listener; taps open the photo list
		// only when the count is above zero.
		final int imageNum = Integer.valueOf(mHotelDetail.getImageSize());
		mImgHotelPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看照片
				if (imageNum > 0) {
					Intent intent = new Intent(HotelListDetailActivity.this, HotelPicListActivity.class);
					intent.putExtra("hotelId", mHotelId);
					startActivity(intent);
				}
			}
		});
		// Covers the case where room types arrived before the detail: the room list is rebuilt now
		// with the real hotel detail.
		if (mHasRoomPackage) setComboContent();
	}

	private void setComboContent() {
		if (null == mHotelDetail)
			getHotelListDetail(true);
		else {
			// The room list is rebuilt from scratch, so repeated calls from onResume refreshes or
			// setContent do not duplicate groups.
			mlist.clear();
			ArrayList<HotelListDetailTypeComboResponse.HotelListDetailTypeModel> list = typeComboRes.getList();
			for (int i = 0; i < list.size(); i++) {
				ArrayList<HotelListDetailTypeComboResponse.HotelListDetailTypeRoomItemsModel> roomTypeRoomItems = list.get(i)
						.getRoomItems();
				mlist.add(roomTypeRoomItems);
			}
			// The adapter is created once and then given new data; it is set on the list again
			// either way.
			if (mAdapter == null)
				mAdapter = new HotelListDetailComboListAdapter(typeComboRes.getList(), mlist,
						mHotelDetail, mContext);
			else mAdapter.setData(typeComboRes.getList(), mlist, mHotelDetail);
			elvListView.setAdapter(mAdapter);
			// Expands the first room type by default.
			elvListView.expandGroup(0);
			mAdapter.notifyDataSetChanged();
			setListeners();
		}
	}

	private void showFragment(String fragmentTag) {
		// Every fragment whose tag differs from the requested one is hidden, and the requested one
		// is shown or created, so only one tab's fragment is visible.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			// 隐藏其他tag
			for (Fragment fragment : fragments) {
				// A fragment with a null tag never matches, so it is hidden as well.
				if (!fragmentTag.equalsIgnoreCase(fragment.getTag())) {
					fragmentTransaction.hide(fragment);
				}
			}
		}
		// 寻找tag相同的fragment
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		if (fragment != null) {
			fragmentTransaction.show(fragment);
		} else {
			// 如果fragment没被实例化，就创建fragment
			BaseFragment baseFragment = null;
			// bundle传值
			Bundle args = new Bundle();
			switch (fragmentTag) {

			case FRAGMENT_TAG_DETAIL:
				baseFragment = new HotelDetailFragment();
				// The arguments copy mHotelDetail values at creation time; the fragment is reused
				// by tag afterwards, so later detail reloads do not reach it.
				args.putString("content", mHotelDetail.getProductDetail());
				args.putString("facility", mHotelDetail.getFacility());
				args.putString("serviceItem", mHotelDetail.getServiceItem());
				baseFragment.setArguments(args);
				break;
			case FRAGMENT_TAG_NOW:
				baseFragment = new HotelNowFragment();
				args.putString("bookingNotice", mHotelDetail.getBookingNotice());
				baseFragment.setArguments(args);
				break;
			default:
				break;
			}
			if (baseFragment != null) {
				baseFragment.mContext = getApplicationContext();
				fragmentTransaction.add(R.id.frameTab, baseFragment, fragmentTag);
			}
		}
		// commitAllowingStateLoss avoids the exception a plain commit throws when a network
		// callback arrives after the activity state has been saved.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void showShareDialog() {
		ShareParams params = new ShareParams();
		params.setTitle(mHotelDetail.getName());
		// Logged-in users get a link carrying their user id, plus earnings when the detail
		// provides them; guests get a link with only the hotel id.
		if (mProfilePreferences.isLogined()) {
			params.setUrl("http://touch.hotelapp.example/product/hotel/hotelDetail.html?id=" + mHotelId
					+ "&weichat_uuionid_paramname=" + mProfilePreferences.getUserId());
			if (!TextUtils.isEmpty(mHotelDetail.getHotelEarning()))
				params.setEarnings(mHotelDetail.getHotelEarning());
		} else {
			params.setUrl("http://touch.hotelapp.example/product/hotel/hotelDetail.html?id=" + mHotelId);
		}

		// The translucent overlay stays visible until the dialog's dismiss listener hides it
		// again.
		mViewTranslucence.setVisibility(View.VISIBLE);
		ShareDialog dialog = new ShareDialog(mContext, params, true,
				new OnShareResulteListener() {

					@Override
					public void onSuccess() {
					}
				});
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mViewTranslucence.setVisibility(View.GONE);
			}
		});
	}

	private void getTypeCombo(boolean needDialog) {
		// Uses the start and end times already set by initInOutDate or getInOutDate.
		mParamsType.setHotelId(mHotelId);
		NlwRequest request = new NlwRequest(needDialog, mContext, mParamsType,
				new HotelListDetailTypeComboResponse());
		request.setUrl("http://hub.hotelapp.example/product/hotel/queryRoomTypeAndItemList");
		request.execute();
		request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object success) {
				// Marks room types as loaded so setContent can build the list, and enables
				// re-fetching in onResume.
				mHasRoomPackage = true;
				mIsFirstGetRoomPackage = false;
				typeComboRes = (HotelListDetailTypeComboResponse) success;
				setComboContent();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	private void getHotelListDetail(boolean needDialog) {
		// 获取详情信息
		mParams.setHotelId("" + mHotelId);
		if (mProfilePreferences.isLogined()) {
			mParams.setUserId(mProfilePreferences.getUserId());
		}
		NlwRequest request = new NlwRequest(needDialog, mContext, mParams,
				new HotelListDetailResponse.HotelListDetailModel());
		request.setUrl("http://hub.hotelapp.example/product/hotel/getHotelById");
		request.execute();
		request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object success) {
				mHotelDetail = (HotelListDetailResponse.HotelListDetailModel) success;
				// Only status "3" fills the page; any other non-empty status shows an offline
				// dialog that finishes the activity on OK or dismiss, and an empty status does
				// neither.
				if (!CommonUtil.isNull(mHotelDetail.getStatus())) {
					if (!mHotelDetail.getStatus().equals("3")) {
						MyCustomDialog.CustomDialogOk(
								mContext,
								"当前酒店已下线",
								"",
								"",
								new com.galnevel.naliwan.view.dialog.MyCustomDialog.OnOkListener() {

									@Override
									public void onOk() {
										finish();
									}

									@Override
									public void onDismiss() {
										finish();
									}
								});
					} else {
						setContent();
					}
				}
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void getADList() {
		GetMarkingRequest gamRequest = new GetMarkingRequest();
		// Fixed request values; the user's stored location and id and this hotel's id scope the
		// recommendations.
		gamRequest.setPageIndex("1");
		gamRequest.setShareType("2");
		gamRequest.setLat1Str(mProfilePreferences.getLocationLat());
		gamRequest.setLng1Str(mProfilePreferences.getLocationLng());
		gamRequest.setUserId(mProfilePreferences.getUserId());
		gamRequest.setProductId(mHotelId);

		NlwRequest request = new NlwRequest(true, mContext, gamRequest, new ADListResponse());
		request.setUrl("http://hub.hotelapp.example/advertisement/getMarking");
		request.execute();
		request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object success) {
				mAdListResponse = (ADListResponse) success;
				mADList = mAdListResponse.getListHotel();
				mClubsHorizonScrollView.setListData((ArrayList<ADListResponse.ADObject>) mADList, llHotRecommend);
				// A null or empty list hides the whole recommendation section.
				if (mADList == null || mADList.size() == 0) {
					llHotRecommend.setVisibility(View.GONE);
				}
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				// A failed request also hides the section instead of showing an empty strip.
				llHotRecommend.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the map entry after returning from the map screen.
		mIsClickMap = true;
		getInOutDate();
		// Refreshes room availability for a date possibly changed in the calendar, but only after
		// the first load has succeeded.
		if (!mIsFirstGetRoomPackage) getTypeCombo(true);
	}

	@Override
	protected void onDestroy() {
		// The receiver may already be gone after a login success, so it is only unregistered if it
		// is still set.
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}
}
