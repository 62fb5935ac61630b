/*
 * Base screen for the car-booking pages. onCreate caches the context, inflater and pixel screen
 * size, and subclasses call init() after setContentView to register with ExitApplication and look
 * up the shared header views. It also offers an error toast that depends on connectivity, and a
 * camera/album picker whose results come back to onActivityResult as CAMERA or GALLEY. A
 * single-shot location request reports to the listener given to setMyLocationListener. Line
 * helpers (slope, intercept, step size) serve to move a marker along a straight segment. The
 * location client is created lazily and stopped in onDestroy.
 */
package com.galnevel.takeCar.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.galnevel.naliwan.R;
import com.galnevel.takeCar.data.bean.ScreenSize;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.galnevel.takeCar.utils.ScreenSizeUtil;
import com.galnevel.takeCar.utils.SdCardUtil;
import com.galnevel.takeCar.utils.SysUtils;
import com.galnevel.takeCar.utils.baidumapUtil.MyLocationListener;
import com.galnevel.takeCar.view.ScoreDialog;
import com.tencent.qcloud.timchat.utils.ToastUtil;

/**
 * 约车界面的基类：公共标题栏（init）、网络错误提示、拍照/相册选择、一次定位
 */
public class BaseActivity extends FragmentActivity {

	public Context context;
	public LinearLayout headLeft, headRight;
	public ImageView headLeftText, headRightImg;
	public TextView headTitle, headRightText;
	public ScreenSize screenSize;
	public LayoutInflater mInflater;
	/** 相机拍照写入的 Uri，CAMERA（1001）的结果从这里读 */
	public Uri cameraUri;
	public static final int CAMERA = 1001;
	public static final int GALLEY = 1002;
	/** 子类弹出的时间选择窗 */
	public PopupWindow popupWindow;
	/** 车辆图标沿路线移动时每一步的跨度（度） */
	private static final double DISTANCE = 0.0001;
	/** initLocation() 建立；start() 再定位一次 */
	public LocationClient mLocationClient;
	/**
	 * Receives the outcome of initLocation; if it is still null when a fix arrives, that fix is
	 * dropped.
	 */
	private MyLocationListener mMyLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field so the anonymous listeners and helper calls below can reach the
		// activity.
		context = this;
		mInflater = LayoutInflater.from(this);
		screenSize = ScreenSizeUtil.getScreenSize(this);
	}

	/** setContentView 之后调用：取公共标题栏的 head_* 控件 */
	public void init() {
		// Registration happens here, not in onCreate, so ExitApplication tracks only the screens
		// that call init.
		ExitApplication.getInstance().addActivity(this);
		headLeft = (LinearLayout) findViewById(R.id.head_left);
		headLeftText = (ImageView) findViewById(R.id.head_left_text);
		headTitle = (TextView) findViewById(R.id.head_title);
		headRight = (LinearLayout) findViewById(R.id.head_right);
		headRightText = (TextView) findViewById(R.id.head_right_text);
		headRightImg = (ImageView) findViewById(R.id.head_right_img);
	}

	/** 请求失败：有网络提示数据错误，否则提示网络错误 */
	public void netError() {
		// With a working connection the failure is put down to the server's data, so data_error is
		// shown; otherwise network_error.
		if (NetworkCheckUtil.isNetworkConnected(context)) {
			ToastUtil.showToast(context, getResources().getString(R.string.data_error), Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToast(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
		}
	}

	/** 拍照或相册选图；结果以 CAMERA / GALLEY 回到 onActivityResult */
	public void showDialogs() {
		final ScoreDialog dialog = new ScoreDialog(context, R.layout.take_car_select_camera_dialog1, R.style.dialog_more_style);
		dialog.setParamsBotton();
		dialog.show();
		// Without external storage only a toast appears, and the camera and album buttons get no
		// listeners; back still dismisses.
		if (!SdCardUtil.ExistSDCard()) {
			Toast.makeText(context, getResources().getString(R.string.null_sdcrad), Toast.LENGTH_SHORT).show();
		} else {
			dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The target Uri is created before launch and kept in cameraUri, so
					// onActivityResult for CAMERA can find the photo the camera writes there.
					cameraUri = SysUtils.createImagePathUri(context);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					startActivityForResult(intent, CAMERA);
				}
			});
			dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// ACTION_PICK on the external images collection returns the chosen image's Uri
					// in the result intent's data.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, GALLEY);
				}
			});
		}
		dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().setWindowAnimations(R.style.dialog_more_style);
	}

	/** 子类按需弹出的对话框（如订单详情的取消/延时提示） */
	protected void dialogs() {
	}

	public void setMyLocationListener(MyLocationListener listener) {
		this.mMyLocationListener = listener;
	}

	/** 定位一次（百度坐标 bd09ll，带地址），结果交给 setMyLocationListener 给的监听 */
	public void initLocation() {
		// The client and its listener are built only on the first call; later calls just start it
		// again, and each start asks for one more fix.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// Stopping on the first callback turns each start() into a single fix instead
					// of continuous updates.
					mLocationClient.stop();
					if (mMyLocationListener == null) {
						return;
					}
					// GPS, network and offline fix types count as success; any other type, or a
					// null location, goes to getLocationFail, which can thus receive null.
					if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
							|| location.getLocType() == BDLocation.TypeNetWorkLocation
							|| location.getLocType() == BDLocation.TypeOffLineLocation)) {
						mMyLocationListener.getLocationSuccess(location);
					} else {
						mMyLocationListener.getLocationFail(location);
					}
				}
			});
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setOpenGps(true);
			// bd09ll gives latitude/longitude in the map SDK's own coordinate system, the one the
			// map's LatLng values use.
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
		}
		mLocationClient.start();
	}

	/** 两点连线的斜率（纬度/经度）；经度相同时为 Double.MAX_VALUE */
	public double getSlope(LatLng from, LatLng to) {
		// Equal longitudes mean a vertical line; Double.MAX_VALUE is the marker that
		// getXMoveDistance checks for.
		if (to.longitude == from.longitude) {
			return Double.MAX_VALUE;
		}
		// E.g. from (30, 120) to (30.001, 120.002): 0.001 / 0.002 = 0.5.
		return (to.latitude - from.latitude) / (to.longitude - from.longitude);
	}

	/** 过 point、斜率为 slope 的直线的截距 */
	public double getInterception(double slope, LatLng point) {
		// Solves lat = slope·lng + b for b; slope 0.5 through (30, 120) gives 30 − 60 = −30.
		return point.latitude - slope * point.longitude;
	}

	/** 每一步在纬度上的移动量，使沿线的步长约为 DISTANCE；竖直或水平线取 DISTANCE */
	public double getXMoveDistance(double slope) {
		// The vertical marker value and a zero slope both return DISTANCE directly.
		if (slope == Double.MAX_VALUE || slope == 0) {
			return DISTANCE;
		}
		// For other slopes this is DISTANCE·|k|/√(1+k²), the latitude part of a step of length
		// DISTANCE along the line; slope 1 gives about 0.0000707.
		return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
	}

	@Override
	protected void onDestroy() {
		// Checked because the client exists only once initLocation has run.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
