/*
 * Runs the app's main screen: four bottom tabs whose fragments share one container, a left drawer
 * with the user's profile and menu, and startup work. onCreate binds views, registers a broadcast
 * receiver and EventBus, checks for a newer APK, starts location and fetches list data; onResume
 * refreshes the stored profile. Login state lives in mProfilePreferences, and setLoginState
 * redraws it after login, logout, status changes and profile refreshes. Chat tabs need chat-SDK
 * credentials from importAccounts, which loginToTencent then uses. Updates flow from checkNewApp
 * through showUpdateDialog and downloadAPk to matchesAppSignature and an install prompt.
 */
package com.galnevel.naliwan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.utils.PushUtil;
import com.galnevel.inter.ChatNumberCountListener;
import com.galnevel.inter.HomePopDialogCallBack;
import com.galnevel.inter.OnProfileTabListener;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.ChatMainFragment;
import com.galnevel.naliwan.activity.fragment.DiscoverFragment;
import com.galnevel.naliwan.activity.fragment.HomeChatMainFragment;
import com.galnevel.naliwan.activity.fragment.HomeFragment;
import com.galnevel.naliwan.activity.fragment.HomeNewFragment;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.app.NlwBaseFragmentActivity;
import com.galnevel.naliwan.data.been.City;
import com.galnevel.naliwan.data.been.request.DirectorBindingRequest;
import com.galnevel.naliwan.data.been.request.GetCityListResponse;
import com.galnevel.naliwan.data.been.request.GetUpdateResultRequest;
import com.galnevel.naliwan.data.been.request.GetUserInfoByIdRequest;
import com.galnevel.naliwan.data.been.request.PostAlterStatusRequest;
import com.galnevel.naliwan.data.been.request.SelfAccountsRequest;
import com.galnevel.naliwan.data.been.response.BaseResponse;
import com.galnevel.naliwan.data.been.response.BusinessTypeResponse;
import com.galnevel.naliwan.data.been.response.CheckNewVersionResponse;
import com.galnevel.naliwan.data.been.response.GetUserInfoResponse;
import com.galnevel.naliwan.data.been.response.PostAlterStatusResponse;
import com.galnevel.naliwan.data.been.response.SelfAccoutsResponse;
import com.galnevel.naliwan.eventbus.MessageTipEvent;
import com.galnevel.naliwan.eventbus.NotificationEvent;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.BottomMenuInfoUtil;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.FileUtils;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.utils.NLWPushUtil;
import com.galnevel.naliwan.utils.SharedPreferencesUtils;
import com.galnevel.naliwan.utils.ToastHelperUtils;
import com.galnevel.naliwan.utils.UpdateAPPUtils;
import com.galnevel.naliwan.utils.baidumap.BaiduLocation;
import com.galnevel.naliwan.view.NotificationPopupWindow;
import com.galnevel.naliwan.view.RoundedImageView;
import com.galnevel.naliwan.view.clipimage.FileUtil;
import com.galnevel.naliwan.view.dialog.CheckNewAppDialog;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;
import com.galnevel.naliwan.view.dialog.ProgressDialog;
import com.galnevel.naliwan.view.nineoldandroids.view.ViewHelper;
import com.galnevel.naliwan.zxing.activity.CaptureActivity;
import com.galnevel.takeCar.data.bean.PushMessage;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every clickable view in the bottom bar, header and drawer is routed by view id to the single
 * onClick below; the chat fragments created in showFragment report unread counts and avatar taps
 * back through ChatNumberCountListener.
 */
public class MainFragmentActivity extends NlwBaseFragmentActivity implements OnClickListener, ChatNumberCountListener {
	private Context mContext;
	/**
	 * Fragment tags serve both as FragmentManager tags and as the switch keys in showFragment,
	 * where the hiding loop compares them ignoring case.
	 */
	private static final String FRAGMENT_TAG_HOME = "fragment_tag_home";
	private static final String FRAGMENT_TAG_HOME_CHAT = "fragment_tag_home_chat";
	private static final String FRAGMENT_TAG_CHAT = "fragment_tag_chat";
	private static final String FRAGMENT_TAG_DISCOVER = "fragment_tag_Discover";
	/**
	 * Window in milliseconds within which a second back press exits; see onKeyDown.
	 */
	private static final int BACK_PRESSED_INTERVAL = 2000;
	/**
	 * Starting at 0 makes the first back press always fall outside the window, because the current
	 * time in milliseconds is far larger than 2000.
	 */
	private long lastBackPressedTime = 0;

	//首页
	private RelativeLayout mRlNavBar, mMessageLayout;//头部导航
	private LinearLayout mLLShowMatchingPrompt;//匹配提示

	//主布局
	private LinearLayout mLayoutContent;
	private LinearLayout mHomeLayout;
	private ImageView mHomeImg;
	private TextView mHomeTv;
	private LinearLayout mMatchLayout;
	private ImageView mMatchImg;
	private TextView mMatchTv;
	private RelativeLayout mChatLayout;
	private ImageView mChatImg;
	private TextView mChateTv;
	private LinearLayout mDiscoverLayout;
	private ImageView mDiscoverImg;
	private TextView mDiscoverTv;
	private TextView mTvChatNumber;//聊天未读消息
	private ImageView mIvChatMatching;//匹配和自定义
	private RoundedImageView mImgPerson;//左侧边栏的人像
	private TextView mTvChatTitle,mTvSearchGo;//导航条上的文字
	private ImageView mMessageTip;//新消息推送提示

	/**
	 * Fragment last shown by showFragment; isShowSearch picks the header layout from its class and
	 * startSearch picks the search screen from it. Null until the first tab is shown.
	 */
	private Fragment currentFragment;


	//主布局是是否登录
	private DrawerLayout mDrawerLayout;
	private RoundedImageView mImgPortrait;
	private Button mBtnToLogin;
	private TextView mTvTouristName;
	private LinearLayout mLayoutExpert;
	private TextView mTvExpertName;
	private ImageView mImgExpertIn;
	private TextView mTvExpertIn;
	private TextView mTvFansNum;
	private LinearLayout mLayoutJourney;
	private LinearLayout mInviteLayout;
	private ImageView mImgLogout;


	/**
	 * Failed chat-SDK login retries so far; reset to 0 on success and before each fresh login
	 * started by importAccounts, and capped at 3 in loginToTencent.
	 */
	private int mLoginToTencentCount = 0;//腾讯登录的次数
	/**
	 * Last answer given in the update dialog, written by its finish callback and readable from its
	 * dismiss listener.
	 */
	private boolean isConfirm = false;//跟新app
	/**
	 * Guards gotoSet so that onCreate and onResume together open the notification settings at most
	 * once per instance of this activity.
	 */
	private boolean mNotificationSettingsShown = false;
	/**
	 * Download progress dialog, created in downloadNewVersion and dismissed by the download
	 * callbacks or by a refused storage permission.
	 */
	private ProgressDialog mProgress = null;
	/**
	 * Holds the APK address while the storage permission request is pending, so
	 * onRequestPermissionsResult can resume the download; cleared once the file arrives.
	 */
	private String downloadUrl = "";
	/**
	 * Replaced wholesale by getCityList's response; DiscoverFragment is handed whatever list this
	 * field holds when that fragment is first created.
	 */
	private List<City> mCityList = new ArrayList<>();//城市列表
	/**
	 * Replaced wholesale by getBusinessTypeList's response; HomeFragment is handed whatever list
	 * this field holds when it is first created.
	 */
	private List<BusinessTypeResponse.BType> mBusinessTypeList = new ArrayList<>();//业务类型列表
	/**
	 * Downloaded APK that passed matchesAppSignature; installed from showDialog,
	 * installApkForAndroid_0 and onActivityResult.
	 */
	private File mFile;
	private BaiduLocation mBaiduLocation;
	/**
	 * Set by importAccounts after new chat credentials are saved, so the next successful login in
	 * loginToTencent opens the chat tab the user picked; cleared there.
	 */
	private boolean mIsRegisterSuccessAgain = false;
	/**
	 * Request code for the QR scan started from the popup in showMoreMathing and matched in
	 * onActivityResult.
	 */
	private int REQUEST_CODE_SCAN = 111;
	private BroadcastReceiver mReceiver;
	/**
	 * Request code for the unknown-sources settings screen; its result triggers the install in
	 * onActivityResult.
	 */
	private static final int INSTALL_PERMISS_CODE = 1000;
	/**
	 * Notified from the fourth-tab click before that tab's fragment is shown; never assigned in
	 * this class, so null means nobody is told.
	 */
	public static OnProfileTabListener mPersonalCenterListener;
	/**
	 * Receives 1 from the update dialog's finish callback and 2 when no update is needed or the
	 * dialog is dismissed; never assigned in this class, and null skips the report.
	 */
	public static HomePopDialogCallBack popDialogCallBack;


	/**
	 * Setup order matters: views are bound in setupLayout before setupMenuLayout, because
	 * setupMenuLayout ends in setLoginState, which posts onto mImgPerson; the receiver is
	 * registered only after both, since its handler touches those views. The network calls start
	 * last and fill fields asynchronously.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_fragment_activity);
		Log.d("wu", "back");
		mContext = this;
		setupLayout(savedInstanceState);
		setupMenuLayout();
		setupReceiver();
		checkNewApp();
		startLocation();
		getBusinessTypeList(true,savedInstanceState);
		// Setting the flag before opening settings keeps the onResume that follows from opening
		// the same screen a second time.
		if(!mNotificationSettingsShown && !isNotificationEnabled()){
			mNotificationSettingsShown = true;
			gotoSet();
		}
		// Fetched without a loading indicator; the list is only handed on once the fourth tab is
		// first opened.
		getCityList(false);
	}

	/**
	 * 检测通知是否开启
	 *
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private boolean isNotificationEnabled(Context context) {
		// Reads the hidden OP_POST_NOTIFICATION op number and calls checkOpNoThrow by reflection,
		// then compares the returned mode with MODE_ALLOWED. Any reflective failure is printed and
		// the method answers false.
		String CHECK_OP_NO_THROW = "checkOpNoThrow";
		String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getApplicationContext().getPackageName();
		int uid = appInfo.uid;
		Class appOpsClass;
		try {
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW,Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
			// The field is static, so the object passed to get is ignored; the Integer.class
			// argument carries no meaning.
			int value = (int) opPostNotificationValue.get(Integer.class);
			return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Same reflective check as the Context overload but run against this activity; on any
	 * exception it falls back to NotificationManagerCompat, so a platform that hides the op field
	 * still gets a real answer instead of false.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean isNotificationEnabled() {
		String CHECK_OP_NO_THROW = "checkOpNoThrow";
		String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

		AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = getApplicationInfo();
		String pkg = getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		Class appOpsClass = null;
		try {
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
					String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

			int value = (int) opPostNotificationValue.get(Integer.class);
			return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the reflective path throws.
		return NotificationManagerCompat.from(this).areNotificationsEnabled();
	}

	/**
	 * 跳转通知设置
	 */
	private void gotoSet() {
		// Builds the intent for the app's notification settings in three API tiers: Android 8.0
		// and later pass the package through EXTRA_APP_PACKAGE, 5.0 to 7.1 pass plain app_package
		// and app_uid extras, and older versions fall back to the generic app details screen.
		Intent intent=new Intent();
		//适配8.0及以上可以使用这两个api
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
		}else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){//适配5.0到7.1系统
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra("app_package", getPackageName());
			intent.putExtra("app_uid", getApplicationInfo().uid);
		}else{//5.0以下
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", getPackageName(), null));
		}
		// setFlags replaces any flags set earlier; NEW_TASK is the only one this intent carries.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Checks notifications only through NotificationManagerCompat, without the reflective path,
	 * and hands the answer to isOpendManager.
	 */
	private void checkNotifySetting(){
		boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
		isOpendManager(isOpened);
	}

	/**
	 * When isOpend is false, shows a centered long toast and opens the app details screen; true
	 * does nothing.
	 */
	public void isOpendManager(boolean isOpend){
		if (!isOpend) {
			ToastUtil.showToastCenter(mContext, "请手动开启通知权限和自启动权限", Toast.LENGTH_LONG);
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			startActivity(intent);
		}
	}

	//注册广播
	private void setupReceiver() {
		// One receiver serves four app-wide actions: login success redraws the drawer, logout also
		// clears and hides the unread badge, broadcast_main_menu opens the drawer and
		// broadcast_popularize switches to the first tab.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("broadcast_login_success")) {//成功登录
					setLoginState();
				} else if (intent.getAction().equals("broadcast_logout")) {//退出登录
					// The badge is made INVISIBLE rather than GONE, as in
					// onChatNumberCountListener, so it keeps its layout space.
					mTvChatNumber.setText("");
					mTvChatNumber.setVisibility(View.INVISIBLE);
					setLoginState();
				}else if(intent.getAction().equals("broadcast_main_menu")){
					openLeftMenu();
				}else if(intent.getAction().equals("broadcast_popularize")){
					showFragment(FRAGMENT_TAG_HOME);
					//main bottom tab click
					mHomeImg.setSelected(true);
					// These four setSelected and setMenuDrawable pairs repeat the llHome case in
					// onClick; keep them in step, since the selected state of the tab images is
					// what other methods read as the current tab.
					setMenuDrawable(BottomMenuInfoUtil.getFirstMenuPressPic(MainFragmentActivity.this),mHomeImg,R.drawable.home_tab_1_press,mHomeTv,R.color.bottom_menu_text_click_color);
					mMatchImg.setSelected(false);
					setMenuDrawable(BottomMenuInfoUtil.getTwoMenuNormalPic(MainFragmentActivity.this),mMatchImg,R.drawable.list_icon4_normal,mMatchTv,R.color.bottom_menu_text_normal_color);
					mChatImg.setSelected(false);
					setMenuDrawable(BottomMenuInfoUtil.getThreeMenuNormalPic(MainFragmentActivity.this),mChatImg,R.drawable.home_strategy_icon_normal01,mChateTv,R.color.bottom_menu_text_normal_color);
					mDiscoverImg.setSelected(false);
					setMenuDrawable(BottomMenuInfoUtil.getFourstMenuNormalPic(MainFragmentActivity.this),mDiscoverImg,R.drawable.home_tab_3_normal,mDiscoverTv,R.color.bottom_menu_text_normal_color);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_login_success");
		filter.addAction("broadcast_logout");
		filter.addAction("broadcast_popularize");
		filter.addAction("broadcast_main_menu");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mReceiver, filter);
	}

	//初始化主界面布局
	private void setupLayout(Bundle savedInstanceState) {
		// Binds the header, the four bottom tabs and the content area, and shows the first tab
		// only on a fresh start.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		// A fully transparent scrim, so the content is not dimmed while the drawer is open;
		// onDrawerSlide scales and moves it instead.
		mDrawerLayout.setScrimColor(0x00000000);
		mDrawerLayout.addDrawerListener(mDrawerListener);

		mMessageLayout = (RelativeLayout) findViewById(R.id.message_layout);
		mMessageLayout.setVisibility(View.GONE);
		mMessageTip = (ImageView) findViewById(R.id.message_tip);
		// Acts only when the baidu_push_arrived preference is true; a logged-out user is sent
		// through logout, anyone else to the message center.
		mMessageLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((boolean) SharedPreferencesUtils.getSharedPreferenceValue(MainFragmentActivity.this, "baidu_push_arrived", false)) {
					if (!mProfilePreferences.isLogined()) {
						logout();
					} else {
						Intent intent = new Intent(MainFragmentActivity.this, MessageCenterActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		mRlNavBar = (RelativeLayout) findViewById(R.id.rlNavBar);
		mLLShowMatchingPrompt = (LinearLayout) findViewById(R.id.llShowMatchingPrompt);
		if(mProfilePreferences.getIsShowChatPrompt()){
			mLLShowMatchingPrompt.setVisibility(View.GONE);
		}else{
			mLLShowMatchingPrompt.setVisibility(View.GONE);
		}
		mLayoutContent = (LinearLayout) findViewById(R.id.llContent);
		//首页button
		mHomeLayout = (LinearLayout) findViewById(R.id.llHome);
		mHomeLayout.setOnClickListener(this);
		mHomeImg = (ImageView) findViewById(R.id.home_img);
		mHomeTv = (TextView) findViewById(R.id.tv_home);
		// Each tab label comes from BottomMenuInfoUtil when it holds a non-empty name, otherwise
		// from the built-in default text.
		if(!TextUtils.isEmpty(BottomMenuInfoUtil.getMenuFirstName(this))){
			mHomeTv.setText(BottomMenuInfoUtil.getMenuFirstName(this));
		}else {
			mHomeTv.setText("特惠玩");
		}
		//匹配button
		mMatchLayout = (LinearLayout) findViewById(R.id.llMatch);
		mMatchLayout.setOnClickListener(this);
		mMatchImg = (ImageView) findViewById(R.id.match_img);
		mMatchTv = (TextView) findViewById(R.id.tv_match);
		if(!TextUtils.isEmpty(BottomMenuInfoUtil.getMenuSecondName(this))){
			mMatchTv.setText(BottomMenuInfoUtil.getMenuSecondName(this));
		}else {
			mMatchTv.setText("定制玩");
		}
		//聊天button
		mChatLayout = (RelativeLayout) findViewById(R.id.rbChat);
		mChatLayout.setOnClickListener(this);
		mChatImg = (ImageView) findViewById(R.id.chat_img);
		mChateTv = (TextView) findViewById(R.id.tv_chat);
		if(!TextUtils.isEmpty(BottomMenuInfoUtil.getMenuThirdName(this))){
			mChateTv.setText(BottomMenuInfoUtil.getMenuThirdName(this));
		}else{
			mChateTv.setText("撩一撩");
		}
		mDiscoverLayout = (LinearLayout) findViewById(R.id.rbDiscover);
		mDiscoverLayout.setOnClickListener(this);
		mDiscoverImg = (ImageView) findViewById(R.id.discover_img);
		mDiscoverTv = (TextView) findViewById(R.id.tv_discover);
		if(!TextUtils.isEmpty(BottomMenuInfoUtil.getMenuFourthName(this))){
			mDiscoverTv.setText(BottomMenuInfoUtil.getMenuFourthName(this));
		}else{
			mDiscoverTv.setText("逛一逛");
		}


		//聊天未读消息
		mTvChatNumber = (TextView) findViewById(R.id.tvChatNumber);

		//头部
		mImgPerson = (RoundedImageView) findViewById(R.id.ivPersonalCenter);
		mImgPerson.setOnClickListener(this);
		mIvChatMatching = (ImageView) findViewById(R.id.ivChatMatching);
		mIvChatMatching.setOnClickListener(this);
		mTvChatTitle = (TextView) findViewById(R.id.tvChatTitle);
		mTvSearchGo = (TextView) findViewById(R.id.tvSearchGo);
		mTvSearchGo.setOnClickListener(this);

		// Both header widgets start hidden; isShowSearch shows the one that fits the current
		// fragment.
		mTvSearchGo.setVisibility(View.GONE);
		mTvChatTitle.setVisibility(View.GONE);
		// On recreation the FragmentManager restores the fragments itself, so this block runs only
		// on a fresh start; in the restored case no tab is marked selected here.
		if (savedInstanceState == null) {
			//添加首页
			showFragment(FRAGMENT_TAG_HOME);
			//main bottom tab click
			mHomeImg.setSelected(true);
			setMenuDrawable(BottomMenuInfoUtil.getFirstMenuPressPic(this),mHomeImg,R.drawable.home_tab_1_press,mHomeTv,R.color.bottom_menu_text_click_color);
			mMatchImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getTwoMenuNormalPic(this),mMatchImg,R.drawable.list_icon4_normal,mMatchTv,R.color.bottom_menu_text_normal_color);
			mChatImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getThreeMenuNormalPic(this),mChatImg,R.drawable.home_strategy_icon_normal01,mChateTv,R.color.bottom_menu_text_normal_color);
			mDiscoverImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getFourstMenuNormalPic(this),mDiscoverImg,R.drawable.home_tab_3_normal,mDiscoverTv,R.color.bottom_menu_text_normal_color);

		}
	}


	//set bottom tab drawable url
	private void setMenuDrawable(String url, ImageView imageView, int resource, TextView textView,int textColor){
		// Colors the label first, then loads the icon from the image host when
		// CommonUtil.isNull(url) is false, otherwise sets the bundled drawable given as resource.
		textView.setTextColor(getResources().getColor(textColor));
		if(!CommonUtil.isNull(url)){
			BitmapUtils.loadBitmap(mContext, "http://img.travelapp.example/" + url, imageView, 0, 0);
		}else{
			imageView.setImageDrawable(getResources().getDrawable(resource));
		}
	}
	//初始化主界面的左侧布局
	private void setupMenuLayout() {
		// Binds the drawer widgets and routes every drawer entry to onClick, then draws the drawer
		// for the current login state.
		mImgPortrait = (RoundedImageView) findViewById(R.id.imgPortrait);
		mBtnToLogin = (Button) findViewById(R.id.btnToLogin);
		mTvTouristName = (TextView) findViewById(R.id.tvTouristName);
		mLayoutExpert = (LinearLayout) findViewById(R.id.llExpert);
		mTvExpertName = (TextView) findViewById(R.id.tvExpertName);
		mImgExpertIn = (ImageView) findViewById(R.id.imgExpertIn);
		mTvExpertIn = (TextView) findViewById(R.id.tvExpertIn);
		mTvFansNum = (TextView) findViewById(R.id.tvFansNum);
		mLayoutJourney = (LinearLayout) findViewById(R.id.llJourney);
		mImgLogout = (ImageView) findViewById(R.id.imgLogout);

		mImgPortrait.setOnClickListener(this);
		mBtnToLogin.setOnClickListener(this);
		mImgLogout.setOnClickListener(this);
		View layoutAlterStatsu = findViewById(R.id.llAlterStatus);
		layoutAlterStatsu.setOnClickListener(this);
		View layoutFans = findViewById(R.id.llFans);
		layoutFans.setOnClickListener(this);
		View layoutOrder = findViewById(R.id.llOrder);
		layoutOrder.setOnClickListener(this);
		View layoutJourney = findViewById(R.id.llJourney);
		layoutJourney.setOnClickListener(this);
		View layoutGuide = findViewById(R.id.llGuide);
		layoutGuide.setOnClickListener(this);
		View layoutlCollect = findViewById(R.id.llCollect);
		layoutlCollect.setOnClickListener(this);
		View layoutFeedback = findViewById(R.id.llFeedback);
		layoutFeedback.setOnClickListener(this);
		mInviteLayout = (LinearLayout) findViewById(R.id.llInvite);
		mInviteLayout.setOnClickListener(this);
		View layoutSetting = findViewById(R.id.llSetting);
		layoutSetting.setOnClickListener(this);

		setLoginState();
	}

	// 设置登录状态
	private void setLoginState() {
		// Redraws the drawer and header avatar from mProfilePreferences. Logged in: shows invite,
		// guide and logout, the fans count and avatar, then either the tourist name (player type
		// "0") or the expert name with an online or offline match line. Logged out: hides all
		// member entries and shows default avatars.
		if (mProfilePreferences.isLogined()) {//登录
			//判断腾讯云是否登录
			TIMManager.getInstance().getLoginUser();
			// When the chat SDK reports no logged-in user, a login is queued on mImgPerson's
			// message queue so it runs after this redraw; it is skipped when no user signature is
			// stored, in which case the chat tabs call importAccounts on their next tap.
			if(TIMManager.getInstance().getLoginUser() == null || TIMManager.getInstance().getLoginUser().equals("")){
				mImgPerson.post(new Runnable() {
					@Override
					public void run() {
						if(!TextUtils.isEmpty(mProfilePreferences.getUserSig())){
							loginToTencent();
						}
					}
				});
			}

			mInviteLayout.setVisibility(View.VISIBLE);
			mBtnToLogin.setVisibility(View.GONE);
			mImgLogout.setVisibility(View.VISIBLE);
			findViewById(R.id.llGuide).setVisibility(View.VISIBLE);
			mTvFansNum.setText((mProfilePreferences.getFansNum().equals("") ? "" : mProfilePreferences.getFansNum()));
			if (!CommonUtil.isNull(mProfilePreferences.getPhoto())) {
				// The same photo is loaded twice at two sizes, 124 for the drawer portrait and 28
				// for the header avatar.
				BitmapUtils.loadBitmapNoSave(mContext, "http://img.travelapp.example/" + mProfilePreferences.getPhoto(),
						mImgPortrait, 124, 124);
				BitmapUtils.loadBitmapNoSave(mContext, "http://img.travelapp.example/" + mProfilePreferences.getPhoto(),
						mImgPerson, 28, 28);
			} else {
				mImgPortrait.setImageDrawable(getResources().getDrawable(R.mipmap.user_left_head_icon));
				mImgPerson.setImageDrawable(getResources().getDrawable(R.mipmap.personal_center_tour_icon));
			}
			if (mProfilePreferences.getPlayerType().equals("0")) {//普通玩家
				mTvTouristName.setVisibility(View.VISIBLE);
				mTvTouristName.setText(mProfilePreferences.getRealName());
				mLayoutExpert.setVisibility(View.GONE);
				mLayoutJourney.setVisibility(View.GONE);
			} else {
				mTvTouristName.setVisibility(View.GONE);
				mLayoutExpert.setVisibility(View.VISIBLE);
				mLayoutExpert.setVisibility(View.GONE);
				mLayoutJourney.setVisibility(View.GONE);
				mTvExpertName.setText("" + mProfilePreferences.getRealName());

				// Match status "0" is drawn as offline; any other value is drawn as online.
				if (mProfilePreferences.getMatchStatus().equals("0")) {//离线
					mImgExpertIn.setImageDrawable(getResources().getDrawable(R.mipmap.icon_expert_off_line));
					mTvExpertIn.setText("离线不能匹配");
					mTvExpertIn.setTextColor(getResources().getColor(R.color.text_expert_off_line));
				} else {//在线
					mImgExpertIn.setImageDrawable(getResources().getDrawable(R.mipmap.icon_expert_in_line));
					mTvExpertIn.setText("在线待匹配");
					mTvExpertIn.setTextColor(getResources().getColor(R.color.text_expert_in_line));
				}
			}
		} else {//未登录
			mInviteLayout.setVisibility(View.GONE);
			mBtnToLogin.setVisibility(View.VISIBLE);
			mTvTouristName.setVisibility(View.GONE);
			mLayoutExpert.setVisibility(View.GONE);
			mLayoutJourney.setVisibility(View.GONE);
			mImgLogout.setVisibility(View.GONE);
			mImgPortrait.setImageDrawable(getResources().getDrawable(R.mipmap.img_portrait_left_unlogo));
			mImgPerson.setImageDrawable(getResources().getDrawable(R.mipmap.img_portrait_default_unlogo));
			mTvFansNum.setText("");
			findViewById(R.id.llGuide).setVisibility(View.GONE);
		}
	}
	//bai du dingwei
	private void startLocation() {
		// Each successful fix is written to the profile as latitude and longitude strings; a
		// failure only shows a toast.
		mBaiduLocation = new BaiduLocation(MainFragmentActivity.this, true);
		mBaiduLocation.setOnLocationListener(new BaiduLocation.OnLocationListener() {
			@Override
			public void success(BDLocation loc) {
				mProfilePreferences.beginEdit().setLocationLat(String.valueOf(loc.getLatitude())).
						setLocationLng(String.valueOf(loc.getLongitude())).apply();
			}

			@Override
			public void error() {
				showToastShortMsg("获取位置失败");
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches every click by view id. Drawer entries that need an account either check
		// login inline or send the user to LoginActivity or logout; the four tab ids update the
		// tab icons and then show the matching fragment.
		switch (v.getId()) {
		// 去登录
		case R.id.btnToLogin:
			startActivity(new Intent(this, LoginActivity.class));
			break;

		// 个人信息
		case R.id.imgPortrait:
			if (mProfilePreferences.isLogined()) {
				Intent user = new Intent(mContext, UserDetailActivity.class);
				user.putExtra("bundle_user_id", mProfilePreferences.getUserId());
				startActivity(user);
			}
			break;


		// 退出登录
		case R.id.imgLogout:
			showLogoutWarning();
			break;
		case R.id.ivPersonalCenter:
			openLeftMenu();
			break;
		case R.id.ivChatMatching:
			// The popup needs to know which tab is active, because its matching entry sends a
			// different broadcast for the first tab than for the others.
			if(mHomeImg.isSelected()){
				showMoreMathing(1,true);
			}else{
				showMoreMathing(1,false);
			}

			break;
		//更改状态
		case R.id.llAlterStatus:
			// Toggles the match status on the server: a stored "0" requests "1"; any other value,
			// including an empty one, requests "0". The stored value is then taken from the
			// server's reply, not from this request.
			if(!CommonUtil.isNull(mProfilePreferences.getMatchStatus()) && mProfilePreferences.getMatchStatus().equals("0")){
				postAlterStatus(false, "1");
			}else{
				postAlterStatus(false, "0");
			}
			break;
		//粉丝
		case R.id.llFans:
			Intent friendIntent = new Intent();
			if (mProfilePreferences.isLogined()) {
				friendIntent.setClass(this, MyFriendListActivity.class);
				startActivity(friendIntent);
			} else {
				friendIntent.setClass(this, LoginActivity.class);
				startActivity(friendIntent);
			}

			break;
		//订单列表
		case R.id.llOrder:
			Intent orderIntent = new Intent();
			if (mProfilePreferences.isLogined()) {
				orderIntent.setClass(this, MyOrderListActivity.class);
				orderIntent.putExtra("order", 0);
				startActivity(orderIntent);
			} else {
				orderIntent.setClass(this, LoginActivity.class);
				startActivity(orderIntent);
			}
			break;
		//行程
		case R.id.llJourney:
			Intent journeyIntent = new Intent();
			journeyIntent.setClass(this, TravelManageActivity.class);
			startActivity(journeyIntent);
			break;
			//邀请
		case R.id.llInvite:
			startActivity(new Intent(MainFragmentActivity.this, InviteActivity.class));
			break;
			//指南
		case R.id.llGuide:
			startActivity(new Intent(MainFragmentActivity.this,SalesActivity.class));
			break;
		//收藏
		case R.id.llCollect:
			showToastShortMsg("暂未开放");
			break;
		//反馈
		case R.id.llFeedback:
			if (mProfilePreferences.isLogined()) {
				Intent intent = new Intent(this, MyFeedBackActivity.class);
				intent.putExtra("feedback_quest_type_2", mProfilePreferences.getIdentifier());
				intent.putExtra("feedback_quest_type_1", 2);
				startActivity(intent);
			} else {
				logout();
			}
			break;
			//设置
		case R.id.llSetting:
			startActivity(new Intent(MainFragmentActivity.this,SettingActivity.class));
			break;
		//主页
		case R.id.llHome:
			mHomeImg.setSelected(true);
			setMenuDrawable(BottomMenuInfoUtil.getFirstMenuPressPic(this),mHomeImg,R.drawable.home_tab_1_press,mHomeTv,R.color.bottom_menu_text_click_color);
			mMatchImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getTwoMenuNormalPic(this),mMatchImg,R.drawable.list_icon4_normal,mMatchTv,R.color.bottom_menu_text_normal_color);
			mChatImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getThreeMenuNormalPic(this),mChatImg,R.drawable.home_strategy_icon_normal01,mChateTv,R.color.bottom_menu_text_normal_color);
			mDiscoverImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getFourstMenuNormalPic(this),mDiscoverImg,R.drawable.home_tab_3_normal,mDiscoverTv,R.color.bottom_menu_text_normal_color);
			showFragment(FRAGMENT_TAG_HOME);
			break;
		//匹配
		case R.id.llMatch:
			mHomeImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getFirstMenuNormalPic(this),mHomeImg,R.drawable.home_tab_1_normal,mHomeTv,R.color.bottom_menu_text_normal_color);
			mMatchImg.setSelected(true);
			setMenuDrawable(BottomMenuInfoUtil.getTwoMenuPressPic(this),mMatchImg,R.drawable.list_icon4_click,mMatchTv,R.color.bottom_menu_text_click_color);
			mChatImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getThreeMenuNormalPic(this),mChatImg,R.drawable.home_strategy_icon_normal01,mChateTv,R.color.bottom_menu_text_normal_color);
			mDiscoverImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getFourstMenuNormalPic(this),mDiscoverImg,R.drawable.home_tab_3_normal,mDiscoverTv,R.color.bottom_menu_text_normal_color);
			// A logged-in user without a stored user signature or identifier gets new chat
			// credentials first; importAccounts logs in, and loginToTencent then shows this tab
			// because mMatchImg is selected.
			if (!mProfilePreferences.isLogined()) {
				showFragment(FRAGMENT_TAG_HOME_CHAT);
			} else {
				if(TextUtils.isEmpty(mProfilePreferences.getUserSig()) || TextUtils.isEmpty(mProfilePreferences.getIdentifier())){
					importAccounts();
				}else{
					showFragment(FRAGMENT_TAG_HOME_CHAT);
				}
			}
			// Opening this tab clears the one-time prompt flag and hides the prompt if it is
			// showing.
			if(mProfilePreferences.getIsShowChatPrompt()){
				mProfilePreferences.beginEdit().setIsShowChatPrompt(false).apply();
			}
			if(mLLShowMatchingPrompt.getVisibility() == View.VISIBLE){
				mLLShowMatchingPrompt.setVisibility(View.GONE);
			}

			break;
		//撩
		case R.id.rbChat:
			mHomeImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getFirstMenuNormalPic(this),mHomeImg,R.drawable.home_tab_1_normal,mHomeTv,R.color.bottom_menu_text_normal_color);
			mMatchImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getTwoMenuNormalPic(this),mMatchImg,R.drawable.list_icon4_normal,mMatchTv,R.color.bottom_menu_text_normal_color);
			mChatImg.setSelected(true);
			setMenuDrawable(BottomMenuInfoUtil.getThreeMenuPressPic(this),mChatImg,R.drawable.home_strategy_icon_click01,mChateTv,R.color.bottom_menu_text_click_color);
			mDiscoverImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getFourstMenuNormalPic(this),mDiscoverImg,R.drawable.home_tab_3_normal,mDiscoverTv,R.color.bottom_menu_text_normal_color);
			if (!mProfilePreferences.isLogined()) {
				showFragment(FRAGMENT_TAG_CHAT);
			} else {
				if(TextUtils.isEmpty(mProfilePreferences.getUserSig()) || TextUtils.isEmpty(mProfilePreferences.getIdentifier())){
					importAccounts();
				}else{
					showFragment(FRAGMENT_TAG_CHAT);
				}
			}
			break;
		//逛
		case R.id.rbDiscover:

			// The listener is told before the tab icons and fragment change.
			if(mPersonalCenterListener!=null) {
				mPersonalCenterListener.onProfileClick();
			}
			mHomeImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getFirstMenuNormalPic(this),mHomeImg,R.drawable.home_tab_1_normal,mHomeTv,R.color.bottom_menu_text_normal_color);
			mMatchImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getTwoMenuNormalPic(this),mMatchImg,R.drawable.list_icon4_normal,mMatchTv,R.color.bottom_menu_text_normal_color);
			mChatImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getThreeMenuNormalPic(this),mChatImg,R.drawable.home_strategy_icon_normal01,mChateTv,R.color.bottom_menu_text_normal_color);
			mDiscoverImg.setSelected(true);
			setMenuDrawable(BottomMenuInfoUtil.getFourstMenuPressPic(this),mDiscoverImg,R.drawable.home_tab_3_press,mDiscoverTv,R.color.bottom_menu_text_click_color);
			showFragment(FRAGMENT_TAG_DISCOVER);
			break;

		// Reachable only while isShowSearch shows the search field.
		case R.id.tvSearchGo:
			startSearch();
			break;
		default:
			break;
		}

	}


	//开始fragment之间的搜索
	private void startSearch(){
		// Opens the search screen belonging to the current fragment; any other fragment, or none,
		// leaves the tap without effect.
		if(currentFragment != null){
			if(currentFragment instanceof HomeNewFragment){
				startActivity(new Intent(MainFragmentActivity.this,HomeSearchActivity.class));
			}else if(currentFragment instanceof DiscoverFragment){
				startActivity(new Intent(MainFragmentActivity.this,DiscoverSearchActivity.class));
			}
		}
	}

	@Override
	public void onChatNumberCountListener(int count) {
		isShowSearch();
		// Maps the unread count to the badge: 1 to 99 show the number, 150 shows "99+", and 0 or a
		// negative count hides it. isShowSearch runs first so the header also follows the new chat
		// state.
		if (count > 0 && count <= 99) {
			mTvChatNumber.setText("" + count);
			mTvChatNumber.setVisibility(View.VISIBLE);
			LogUtil.i(""+count);
		} else if (count > 99) {
			LogUtil.i(""+count);
			mTvChatNumber.setText("99+");
			mTvChatNumber.setVisibility(View.VISIBLE);
		} else {
			LogUtil.i(""+count);
			mTvChatNumber.setText("");
			mTvChatNumber.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Avatar taps inside the chat fragments open the same drawer as the header avatar; type is not
	 * read.
	 */
	@Override
	public void onPersonalImageViewListener(int type) {
		openLeftMenu();
	}

	public void openLeftMenu() {
		mDrawerLayout.openDrawer(Gravity.LEFT); /* 打开左侧菜单边栏 */

	}

	/**
	 * Switches the content container to the fragment for tag: every other fragment is hidden, an
	 * existing one is shown again, and a missing one is created and added under tag, so each tab's
	 * fragment is built once and then reused.
	 */
	@SuppressLint("RestrictedApi")
	private void showFragment(String tag) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = manager.beginTransaction();

		if(getSupportFragmentManager().getFragments() != null){
			for(Fragment fragment : getSupportFragmentManager().getFragments()){
				// A fragment without a tag compares unequal here and is hidden too.
				if(!tag.equalsIgnoreCase(fragment.getTag())){
					fragmentTransaction.hide(fragment);
				}
			}
		}

		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			fragmentTransaction.show(fragment);
			currentFragment = fragment;
			isShowSearch();
		} else {
			BaseFragment newFragment = null;
			// An unknown tag leaves newFragment null: nothing is added, and currentFragment
			// becomes null so isShowSearch leaves the header as it was.
			switch (tag) {
				case FRAGMENT_TAG_HOME://首页
					// On the first call from onCreate, getBusinessTypeList has not been called
					// yet, so this receives the field's initial empty list.
					newFragment = HomeFragment.newInstance(mBusinessTypeList);
					break;
				case FRAGMENT_TAG_CHAT://撩
					newFragment = new ChatMainFragment();
					((ChatMainFragment)newFragment).setChatNumberCountListener(this);
					break;
				case FRAGMENT_TAG_HOME_CHAT://匹配
					newFragment = new HomeChatMainFragment();
					((HomeChatMainFragment)newFragment).setChatNumberCountListener(this);
					break;
				case FRAGMENT_TAG_DISCOVER://逛
					newFragment = DiscoverFragment.newInstance(mCityList);
					break;
				default:
					break;
			}
			currentFragment = newFragment;
			isShowSearch();
			if (newFragment != null) {
				// Each new fragment gets the application context in its mContext field before it
				// is added.
				newFragment.mContext = getApplicationContext();
				fragmentTransaction.add(R.id.fr_content, newFragment, tag);
			}
		}
		// commitAllowingStateLoss lets this run from broadcast and network callbacks even after
		// state has been saved, instead of throwing; such a change can be lost if the activity is
		// later recreated.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 遍历fragment显示搜索按钮
	 */
	private void isShowSearch(){
		// Shapes the header for the current fragment: chat shows the title "聊天", the match tab
		// hides the whole bar, home shows its own title, and any other fragment shows the search
		// field. With no current fragment nothing changes.
		if(currentFragment != null){
			if(currentFragment instanceof ChatMainFragment){//聊天
				mRlNavBar.setVisibility(View.VISIBLE);
				mMessageLayout.setVisibility(View.GONE);
				mTvSearchGo.setVisibility(View.GONE);
				mTvChatTitle.setVisibility(View.VISIBLE);
				mTvChatTitle.setText("聊天");
				mIvChatMatching.setVisibility(View.GONE);
				// Only when logged in with at least one conversation does the new-message dot
				// react: a lone system conversation leaves it untouched, otherwise it follows the
				// baidu_push_arrived preference.
				if (mProfilePreferences.isLogined() && TIMManagerExt.getInstance().getConversationList().size() > 0) {
					if (TIMManagerExt.getInstance().getConversationList().size() == 1
							&& TIMManagerExt.getInstance().getConversationList().get(0).getType() == TIMConversationType.System) {
						mIvChatMatching.setVisibility(View.GONE);
						mMessageLayout.setVisibility(View.GONE);
					} else {
						mMessageLayout.setVisibility(View.GONE);
						mIvChatMatching.setVisibility(View.GONE);
						if ((boolean) SharedPreferencesUtils.getSharedPreferenceValue(MainFragmentActivity.this, "baidu_push_arrived", false)) {
							mMessageTip.setVisibility(View.VISIBLE);
						} else {
							mMessageTip.setVisibility(View.GONE);
						}
					}
				}
			}else if(currentFragment instanceof HomeChatMainFragment){//匹配
				mRlNavBar.setVisibility(View.GONE);
				mMessageLayout.setVisibility(View.GONE);
				mIvChatMatching.setVisibility(View.GONE);
			}else if(currentFragment instanceof HomeFragment){//首页
				mRlNavBar.setVisibility(View.VISIBLE);
				mMessageLayout.setVisibility(View.GONE);
				mTvSearchGo.setVisibility(View.GONE);
				mTvChatTitle.setVisibility(View.VISIBLE);
				mTvChatTitle.setText("爆款商城");
				mIvChatMatching.setVisibility(View.GONE);
			}else{// 其他页面显示搜索
				mMessageLayout.setVisibility(View.GONE);
				mRlNavBar.setVisibility(View.VISIBLE);
				mTvChatTitle.setVisibility(View.GONE);
				mIvChatMatching.setVisibility(View.GONE);
				mTvSearchGo.setVisibility(View.VISIBLE);
				mTvSearchGo.setText(getResources().getString(R.string.search_dis));
			}
		}

	}

	/**
	 * 点击更多匹配方式
	 */
	private void showMoreMathing(int type,boolean isHomeChat){
		// Shows a small popup under the header's matching icon with a matching entry and a scan
		// entry. type is not read; isHomeChat picks which broadcast the matching entry sends.
		View chatType = LayoutInflater.from(this).inflate(R.layout.main_show_more_dialog_select, null);
		LinearLayout mLlMatching = (LinearLayout) chatType.findViewById(R.id.llMatching);
		TextView scanText = (TextView) chatType.findViewById(R.id.scan_tv);

		final PopupWindow popupWindow = new PopupWindow(chatType, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		popupWindow.setOutsideTouchable(true);
		int[] location = new int[2];
		mIvChatMatching.getLocationOnScreen(location);

		// x is the icon's left edge plus its width minus 455 pixels, y is just below the icon. For
		// an icon at x 1000 that is 60 wide, the popup starts at x 605.
		popupWindow.showAtLocation(mIvChatMatching,Gravity.NO_GRAVITY,location[0]+mIvChatMatching.getWidth()-455,location[1]+mIvChatMatching.getHeight());
		popupWindow.setAnimationStyle(R.style.AnimTopPull);

		// Window alpha is set to 1.0 on show and again on dismiss, so the screen behind is not
		// dimmed.
		WindowManager.LayoutParams params   =getWindow().getAttributes();
		params.alpha=1.0f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha=1.0f;
				getWindow().setAttributes(params);
			}
		});
		mLlMatching.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				if(isHomeChat){
					sendBroadcast(new Intent("BROADCAST_MORE_HOME_MATCHING_CLICK_SUCCESS"));//匹配了
				}else{
					sendBroadcast(new Intent("BROADCAST_MORE_MATCHING_CLICK_SUCCESS"));//匹配了
				}
			}
		});
		scanText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Scanning needs a logged-in user; without one logout is called. With login,
				// camera and storage permissions are requested: granted starts the scanner for
				// REQUEST_CODE_SCAN, refused opens app settings and shows a toast.
				if(!mProfilePreferences.isLogined()){
					logout();
				} else {
					AndPermission.with(MainFragmentActivity.this)
							.permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
							.onGranted(new Action() {
								@Override
								public void onAction(List<String> permissions) {
									Intent intent = new Intent(MainFragmentActivity.this, CaptureActivity.class);
									startActivityForResult(intent, REQUEST_CODE_SCAN);
								}
							})
							.onDenied(new Action() {
								@Override
								public void onAction(List<String> permissions) {
									Uri packageURI = Uri.parse("package:" + getPackageName());
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									Toast.makeText(MainFragmentActivity.this, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
								}
							}).start();
				}
			}
		});
	}

	/**
	 * 登录腾讯云
	 */
	private void loginToTencent(){
        // Logs into the chat SDK with the stored identifier and user signature; the results are
        // handled only in the callback below.
        mProfilePreferences.getUserSig();
		mProfilePreferences.getIdentifier();
		TIMManager.getInstance().login(
                mProfilePreferences.getIdentifier(),
                mProfilePreferences.getUserSig(),
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
						Log.d("loginToTencent", "login failed. code: " + code + " errmsg: " + desc);

						// These three error codes end the session: the message is shown and logout
						// runs with no retry.
						if (code == 6208 || code == 6207 || code == 6206) {
							showToastShortMsg(desc);//需要重新登录

							logout();
							return;
						}
						// Other errors retry. The counter is raised after the retry call and
						// retries run while it is below 3: a first failure at 0 retries and
						// becomes 1, then 2, then 3, and the fourth failure gives up, so there are
						// four attempts at most.
						if(mLoginToTencentCount < 3){
                    		loginToTencent();
							mLoginToTencentCount++;
						}else{
							showToastShortMsg("聊天账号登录失败，请稍后重试，错误码：" + code);
							// Clearing the signature makes the next tap on a chat tab fetch fresh
							// credentials through importAccounts.
							mProfilePreferences.beginEdit().setUserSig("").apply();
						}
                    }

                    @Override
                    public void onSuccess() {
						mLoginToTencentCount = 0;
						// Only a login started by importAccounts opens a tab, and only the chat
						// tab currently selected; a login queued from setLoginState opens nothing.
						if (mIsRegisterSuccessAgain) {
							if (mMatchImg.isSelected()) {
								showFragment(FRAGMENT_TAG_HOME_CHAT);
							} else if (mChatImg.isSelected()) {
								showFragment(FRAGMENT_TAG_CHAT);
							}
							mIsRegisterSuccessAgain = false;
						}
						PushUtil.getInstance();
						NLWPushUtil.getInstance();
						MessageEvent.getInstance();
						TIMManagerExt.getInstance().getConversationList().size();

						// A background thread waits 1000 ms and then sends
						// broadcast_matching_login_success; an interruption during the wait skips
						// the broadcast.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1 * 1000);//等待一秒后广播登录成功
									sendBroadcast(new Intent("broadcast_matching_login_success"));
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();

                    }
                });
    }

	/**
	 * 弹出退出确认窗
	 */
	private void showLogoutWarning() {
		// All the logout work sits in onCancel; onOk and onDismiss do nothing.
		MyCustomDialog.CustomDialogOkCancel(this, "确定要退出登录吗？", "", "取消", "确定", new MyCustomDialog.OnOkCancelListener() {
			@Override
			public void onOk() {

			}

			@Override
			public void onCancel() {
				// An expert (player type "1") who is online (match status "1") is first set
				// offline on the server with hasLogout true, and postAlterStatus logs out once
				// that succeeds; everyone else logs out at once.
				if (mProfilePreferences.getPlayerType().equals("1")) {
					if (mProfilePreferences.getMatchStatus().equals("1")) {
						postAlterStatus(true, "0");
					} else {
						logout();
					}
				} else {
					logout();
				}
			}

			@Override
			public void onDismiss() {

			}
		});
	}

	/*
	获取腾讯聊天账号
	*/
	private void importAccounts() {
		// Asks the server for chat credentials for the current user.
		SelfAccountsRequest request = new SelfAccountsRequest();
		request.setUserId(mProfilePreferences.getUserId());
		NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new SelfAccoutsResponse());
		nlwRequest.setUrl("https://hub.travelapp.example/userlogin/importAccounts");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				SelfAccoutsResponse accountsResponse = (SelfAccoutsResponse) object;
				if (accountsResponse != null) {
					// Both signature and account name must be non-empty: they are stored, the
					// retry counter reset and a login started, which then shows the selected chat
					// tab. A response missing either offers a retry dialog that calls this method
					// again; a null response does nothing.
					if (!TextUtils.isEmpty(accountsResponse.getUserSig()) && !TextUtils.isEmpty(accountsResponse.getTlsUser())) {
						mProfilePreferences.beginEdit().setIdentifier(accountsResponse.getTlsUser()).setUserSig(accountsResponse.getUserSig()).apply();
						mIsRegisterSuccessAgain = true;
						mLoginToTencentCount = 0;
						loginToTencent();

					} else {
						MyCustomDialog.CustomDialogOkCancel(mContext, "腾讯云注册失败，要重试吗？", "", "重试", "取消", new MyCustomDialog.OnOkCancelListener() {
							@Override
							public void onOk() {
								importAccounts();
							}

							@Override
							public void onCancel() {

							}

							@Override
							public void onDismiss() {

							}
						});
					}
				}
			}

			@Override
			public void error(Error error) {
				// Errors show a toast only when a message is present.
				if(!TextUtils.isEmpty(error.getErrorMsg())){
					showToastShortMsg(error.getErrorMsg());
				}
			}
		});
	}

	/**
	 * Post请求 -- 更改服务状态
	 */
	private void postAlterStatus(final boolean hasLogout, String status) {
		// Sends the new match status for the current user. hasLogout true chains a logout after a
		// successful change; on error only the message toast appears and no logout happens.
		PostAlterStatusRequest request = new PostAlterStatusRequest();
		request.setUserId(mProfilePreferences.getUserId());
		request.setStatus(status);
		NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new PostAlterStatusResponse());
		nlwRequest.setUrl("http://hub.travelapp.example/userlogin/changeStatus");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				PostAlterStatusResponse alterStatusResponse = (PostAlterStatusResponse) object;
				// Stores the status the server reports, then redraws the drawer's online and
				// offline line.
				mProfilePreferences.beginEdit().setMatchStatus(alterStatusResponse.getMatchStatus()).apply();
				setLoginState();
				if (hasLogout) {
					logout();
				}
			}

			@Override
			public void error(Error error) {
				showToastShortMsg(error.getErrorMsg());
			}
		});
	}

	/**
	 * Post请求 -- 获取城市列表
	 *
	 * @param showLoading 是否显示加载动画
	 */
	private void getCityList(boolean showLoading) {
		// Fetches the area list; errors are ignored and leave the previous list in place.
		NlwRequest nlwRequest = new NlwRequest(showLoading, mContext, null, new GetCityListResponse());
		nlwRequest.setUrl("http://hub.travelapp.example/common/queryArea");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				GetCityListResponse cityListResponse = (GetCityListResponse) object;
				// Assigns a new list instead of filling the old one, so a DiscoverFragment created
				// earlier keeps the list it was given.
				mCityList = cityListResponse.getList();
			}

			@Override
			public void error(Error error) {
			}
		});
	}

	/**
	 * Post请求 -- 获取业务分类列表
	 *
	 * @param showLoading 是否显示加载动画
	 */
	private void getBusinessTypeList(boolean showLoading, final Bundle args) {
		// Fetches the business type list; args is not read. Errors show a toast with the server
		// message.
		NlwRequest nlwRequest = new NlwRequest(showLoading, mContext, null, new BusinessTypeResponse());
		nlwRequest.setUrl("http://hub.travelapp.example/product/getSnappingBusinesstypeList");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				BusinessTypeResponse response = (BusinessTypeResponse) object;
				// Replaces the field; a HomeFragment created before this arrives keeps the list it
				// was handed.
				mBusinessTypeList = response.getBusinessList();

			}

			@Override
			public void error(Error error) {
				Toast.makeText(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 检测APP最新版本
	 */
	private void checkNewApp() {
		// Asks the server for the latest version of type "0"; UpdateAPPUtils decides whether it is
		// newer than the installed one.
		GetUpdateResultRequest request = new GetUpdateResultRequest();
		request.setType("0");//app
		NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new CheckNewVersionResponse());
		nlwRequest.setUrl("http://hub.travelapp.example/system/lastVersion");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				CheckNewVersionResponse versionResponse = (CheckNewVersionResponse) object;
				if (UpdateAPPUtils.isUpdateVersoin(mContext, versionResponse.getLastVersion())) {
					showUpdateDialog(versionResponse);
				} else {
					//已是最新版本，删除旧的安装包
					if (FileUtils.fileExists(getApplicationContext(), "naliwan.apk")) {
						// When no update is needed, a leftover naliwan.apk from an earlier
						// download is deleted from the app's files.
						FileUtils.deleteFile(getApplicationContext(), "naliwan.apk");
					}
					if(popDialogCallBack != null){
						popDialogCallBack.setHomeisUpdateCallBack(2);//不更新
					}
				}
			}

			@Override
			public void error(Error error) {
				Toast.makeText(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows the update dialog, ignoring outside touches and the first back press. Confirming
	 * starts downloadNewVersion with the server's download address.
	 */
	private void showUpdateDialog(CheckNewVersionResponse newVersionDetail) {
		final CheckNewAppDialog dialog = new CheckNewAppDialog(MainFragmentActivity.this, R.style.MyDialogDoNotDim);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setDialogResult(new CheckNewAppDialog.OnCheckNewAppDialogResult() {
			@Override
			public void finish(boolean result) {
				// Stored for the dismiss listener; the callback then reports 1 whether the user
				// confirmed or not.
				isConfirm = result;
				if (result) {
					downloadNewVersion(newVersionDetail.getLastVersionUrl());
				}
				if(popDialogCallBack != null){
					popDialogCallBack.setHomeisUpdateCallBack(1);//更新
				}
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					System.out.println("dismiss  listener----------");
					return true;
				}
				return false;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (newVersionDetail.getIsForce().equals("1")) {
					if (isConfirm) {

					} else {

					}
				}
				// Dismissal reports 2 to popDialogCallBack whatever the force flag and the answer
				// were.
				if(popDialogCallBack != null){
					popDialogCallBack.setHomeisUpdateCallBack(2);//不更新
				}
			}
		});
		dialog.show();
		// The texts are applied after show(); isForce "0" shows both buttons, any other value
		// hides the cancel button.
		if (newVersionDetail.getIsForce().equals("0")) {
			dialog.setTitle("有新版本了！");
			dialog.setTitleVisible(true);
			dialog.setWarning(newVersionDetail.getDesc(), false);
			dialog.setConfirmText("更新").setCancelText("取消");
		} else {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitle("有新版本了！");
			dialog.setTitleVisible(true);
			dialog.setWarning(newVersionDetail.getDesc(), false);
			dialog.setConfirmText("更新").setCancelButtonVisible(false);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 104 is the request code used for the storage permission in downloadNewVersion; granted
		// resumes the download with the saved downloadUrl, refused closes the progress dialog and
		// shows a toast.
		if (requestCode == 104) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				downloadAPk(downloadUrl);
			} else {
				if (mProgress != null) {
					mProgress.dismiss();
				}
				showToastShortMsg("存储权限禁用了。请务必开启存储权");
			}
		}
	}

	private void downloadNewVersion(String downloadUrl) {
		// Saves the address for the permission callback, shows a 0 to 100 progress dialog that
		// ignores outside touches and the first back press, then downloads at once if storage
		// permission is held or requests it with code 104.
		this.downloadUrl = downloadUrl;
		mProgress = new ProgressDialog(MainFragmentActivity.this);
		mProgress.setTitle("正在下载...");
		mProgress.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.show();
		mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
		mProgress.setProgress(0);
		mProgress.setMax(100);
		mProgress.setProgressNumberVisibility(false);

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					104);
		} else {
			downloadAPk(downloadUrl);
		}
	}

	private void downloadAPk(String url) {
		// The package is written to the app's private files as "naliwan.apk", replacing any
		// earlier file of that name.
		String path = getFilesDir().getPath() + "/";
		path = FileUtil.checkDirPath(path);


		// The download writes into the app's files directory; onError closes the dialog and shows
		// a retry toast.
		OkHttpUtils.get()
				.url(url)
				.build()
				.execute(new FileCallBack(path, "naliwan.apk") {

					@Override
					public void onError(Call call, Exception e, int id) {
						e.printStackTrace();
						mProgress.dismiss();
						showToastShortMsg("下载失败，请稍后重试");
					}

					@Override
					public void inProgress(float progress, long total, int id) {
						// Progress arrives as a fraction; 0.37 becomes 37 on the 0 to 100 bar.
						mProgress.setProgress((int) (100 * progress));
					}

					@Override
					public void onResponse(File response, int id) {
						downloadUrl = "";
						mProgress.dismiss();
						// A file that fails matchesAppSignature is deleted and never reaches
						// mFile, so none of the install paths can see it.
						if (!matchesAppSignature(response)) {
							if (response != null) {
								response.delete();
							}
							showToastShortMsg("安装包校验失败，请稍后重试");
							return;
						}
						mFile = response;
						showDialog(mFile);
					}
				});
	}

	/**
	 * Accepts the APK only when it exists, parses as a package, has this app's package name,
	 * carries at least one signature, and its signature array equals the installed app's.
	 * Arrays.equals compares element by element in order, so the same signatures in a different
	 * order count as different.
	 */
	private boolean matchesAppSignature(File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If the installed package cannot be found, the file is rejected.
			return false;
		}
	}

	private void showDialog(File file) {
		// One-button prompt; on Android 8.0 and later the install goes through
		// installApkForAndroid_0 to check the unknown-sources permission, while older versions
		// install mFile directly.
		Dialog dialog = MyCustomDialog.CustomDialogOk(mContext, "安装包已下载", "", "立即安装", new MyCustomDialog.OnOkListener() {
			@Override
			public void onOk() {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					//判读设备是否允许安装未知来源
					installApkForAndroid_0();
				} else {
					UpdateAPPUtils.installAPK(MainFragmentActivity.this, mFile);
				}
			}

			@Override
			public void onDismiss() {
			}
		});
		// Outside touches and the first back press are ignored by this dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Installs at once when the app may request package installs; otherwise asks the user. The
	 * settings screen is opened from onCancel with INSTALL_PERMISS_CODE, and onOk only shows a
	 * toast that the install was cancelled.
	 */
	private void installApkForAndroid_0() {
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//判读版本是否在8.0以上
			//先获取是否有安装未知来源应用的权限
			boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
			if (!haveInstallPermission) {
				MyCustomDialog.CustomDialogOkCancel(this, "需要打开允许来自此来源，请去设置中开启此权限", "", "取消", "去开启", new MyCustomDialog.OnOkCancelListener() {
					@Override
					public void onOk() {
						showToastShortMsg("开启未知来源安装取消，安装失败！");
					}

					@Override
					public void onCancel() {
						Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
						Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
						startActivityForResult(intent, INSTALL_PERMISS_CODE);
					}

					@Override
					public void onDismiss() {

					}
				});
			} else {//跳转去相应安装页面
				UpdateAPPUtils.installAPK(this, mFile);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Two presses within 2000 ms exit: a press at 10,000 ms shows the toast and is
			// remembered, and one at 11,500 ms is 1,500 ms later, so it finishes the activity and
			// the process. A press at 12,500 ms instead would show the toast again and become the
			// new reference.
			if (currentTime - lastBackPressedTime > BACK_PRESSED_INTERVAL) {
				// 如果距离上次按下返回键的时间超过了设定的时间间隔，提示用户再按一次返回键将退出程序
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressedTime = currentTime;
			} else {
				// 如果在设定的时间间隔内再次按下返回键，则退出程序
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent carrying a non-empty callback_for_order_list closes the drawer and switches to
		// the first tab, with the same icon updates as the llHome click.
		if(!CommonUtil.isNull(intent.getStringExtra("callback_for_order_list"))){
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			mDrawerLayout.closeDrawers();
			showFragment(FRAGMENT_TAG_HOME);
			//main bottom tab click
			mHomeImg.setSelected(true);
			setMenuDrawable(BottomMenuInfoUtil.getFirstMenuPressPic(this),mHomeImg,R.drawable.home_tab_1_press,mHomeTv,R.color.bottom_menu_text_click_color);
			mMatchImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getTwoMenuNormalPic(this),mMatchImg,R.drawable.list_icon4_normal,mMatchTv,R.color.bottom_menu_text_normal_color);
			mChatImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getThreeMenuNormalPic(this),mChatImg,R.drawable.home_strategy_icon_normal01,mChateTv,R.color.bottom_menu_text_normal_color);
			mDiscoverImg.setSelected(false);
			setMenuDrawable(BottomMenuInfoUtil.getFourstMenuNormalPic(this),mDiscoverImg,R.drawable.home_tab_3_normal,mDiscoverTv,R.color.bottom_menu_text_normal_color);

		}
		// A push message opens the screen for its type by retargeting the incoming intent, so its
		// extras, pushMsg included, travel on; each branch adds the id, title or url that screen
		// reads. Unknown types are ignored. Both blocks can run for the same intent.
		if(intent.getSerializableExtra("pushMsg") != null){
			PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("pushMsg");
			switch (pushMessage.getMsgType()) {
				case "NLW000"://消息中心
					intent.setClass(MainFragmentActivity.this,MessageCenterActivity.class);
					startActivity(intent);
					break;
				case "NLW2"://酒店
					intent.setClass(this, HotelListDetailActivity.class);
					intent.putExtra("hotelId",pushMessage.getUseId());
					startActivity(intent);
					break;
				case "NLW30"://产品或门票
					intent.setClass(this, CommodityDetailActivity.class);
					intent.putExtra("commodityId",pushMessage.getUseId());
					startActivity(intent);
					break;
				case "NLW52"://景区
					intent.setClass(this, DiscoverDetailActivity.class);
					intent.putExtra("discoverId",pushMessage.getUseId());
					startActivity(intent);
					break;
				case "NLW-10000"://普通消息
					intent.setClass(this, WebViewActivity.class);
					intent.putExtra("title",pushMessage.getTitle());
					intent.putExtra("url",pushMessage.getUrl());
					startActivity(intent);
					break;
				default:
					break;

			}
		}
	}

	/**
	 * Drives the drawer animation; only onDrawerSlide does any work.
	 */
	private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

		@Override
		public void onDrawerStateChanged(int newState) {

		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			View mContent = mDrawerLayout.getChildAt(0);
			// scale runs from 1 when closed to 0 when open. At slideOffset 0.5, scale is 0.5, the
			// content shrinks to 0.75 + 0.5 × 0.25 = 0.875 and moves right by half the drawer's
			// width, while the drawer grows to 1 − 0.3 × 0.5 = 0.85. Fully open gives content 0.75
			// and drawer 1.0.
			float scale = 1 - slideOffset;
			float rightScale = 0.75f + scale * 0.25f;
			// Only a drawer whose tag equals "LEFT" is animated; getTag() is dereferenced
			// directly, so the drawer view needs a tag set.
			if (drawerView.getTag().equals("LEFT")) {

				float leftScale = 1 - 0.3f * scale;

				ViewHelper.setScaleX(drawerView, leftScale);
				ViewHelper.setScaleY(drawerView, leftScale);
				ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * (1 - scale));
				// Pivot at the content's left edge, so it shrinks toward that edge while being
				// pushed right.
				ViewHelper.setPivotX(mContent, 0);
				ViewHelper.setScaleX(mContent, rightScale);
				ViewHelper.setScaleY(mContent, rightScale);

				ViewHelper.setAlpha(mContent, 1.0f);
				int[] location = new int[2];
				mContent.getLocationOnScreen(location);
				// Once the content's left edge is more than 300 pixels across the screen, the
				// content area gets the menu background drawable; nearer the left it is plain
				// white.
				if (location[0] > 300) {
					mLayoutContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_content_bg));
				} else {
					mLayoutContent.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}

		}

		@Override
		public void onDrawerOpened(View drawerView) {

		}

		@Override
		public void onDrawerClosed(View drawerView) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the unknown-sources screen installs mFile whatever result code came back.
		// A scan result needs RESULT_OK and data; its codedContent is the parent id bound to this
		// user, and an empty one shows a toast.
		if (requestCode == INSTALL_PERMISS_CODE) {
			UpdateAPPUtils.installAPK(this, mFile);
		} else if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
			String parentId = data.getStringExtra("codedContent");
			Log.d("wu","content>>zxing解析>>"+parentId);
			if (!TextUtils.isEmpty(parentId)) {
				Log.d("wu","parentId>>"+parentId);
				directorBinding(this,parentId);
			} else {
				ToastHelperUtils.showToast(this,"邀请用户不存在",0);
			}
		}
	}

	/**
	 * Binds the scanned parent id to the current user on the server; without a stored user id no
	 * request is sent and a toast asks the user to log in again.
	 */
	private void directorBinding(Context context,String parentId){
		final DirectorBindingRequest request = new DirectorBindingRequest();
		request.setParentId(parentId);
		if(!TextUtils.isEmpty(mProfilePreferences.getUserId())){
			request.setUserId(mProfilePreferences.getUserId());
			NlwRequest nlwRequest = new NlwRequest(true,context,request,new BaseResponse());
			nlwRequest.setUrl("http://hub.travelapp.example/recommend/directorBinding");
			nlwRequest.execute();
			nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
				@Override
				public void success(Object object) {
					Log.d("wu","result"+object);
					ToastHelperUtils.showToast(MainFragmentActivity.this,"绑定成功",1);
				}

				@Override
				public void error(Error error) {
					if(!TextUtils.isEmpty(error.getErrorMsg())){
						ToastHelperUtils.showToast(MainFragmentActivity.this,error.getErrorMsg(),1);
					}
					Log.d("wu","error>>"+error.getErrorMsg());
				}
			});

		}else{
			ToastHelperUtils.showToast(context,"被邀请人用户不存在，请重新登录",0);
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Unregisters what onCreate registered; the receiver and the EventBus subscriptions end
		// with the activity.
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);

    }

	/**
	 * Shows an in-app notification at the top of the screen and dismisses it after 15000 ms
	 * through a countdown whose 1000 ms ticks do nothing. ThreadMode.MAIN makes EventBus deliver
	 * this on the main thread, as the popup needs.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainThread(NotificationEvent event) {
		final NotificationPopupWindow popupWindow = new NotificationPopupWindow(this,event.initNo);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		View rootview = findViewById(android.R.id.content);
		popupWindow.showAtLocation(rootview, Gravity.TOP, 1, 0);
		// 15秒后自动关闭通知弹窗
		CountDownTimer countDownTimer = new CountDownTimer(15000, 1000){
			@Override
			public void onTick(long l) {
			}
			@Override
			public void onFinish() {
				popupWindow.dismiss();
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, but the settings screen is opened at most once while this screen
		// exists.
		if(!mNotificationSettingsShown && !isNotificationEnabled()){
			mNotificationSettingsShown = true;
			gotoSet();
		}
		// The profile is refreshed on every resume, so changes made on other screens appear in the
		// drawer on return.
		getUserInfo();
	}

	private void getUserInfo(){
		// Fetches the user's own profile: the same user id is sent as both user and friend. Errors
		// are ignored.
		GetUserInfoByIdRequest request = new GetUserInfoByIdRequest();

		request.setUserId(mProfilePreferences.getUserId());
		request.setFriendId(mProfilePreferences.getUserId());

		NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new GetUserInfoResponse());
		nlwRequest.setUrl("http://hub.travelapp.example/user/findUserData");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				// A logout while the request was out (an expired token found at the start) stays.
				if (!mProfilePreferences.isLogined()) {
					return;
				}
				GetUserInfoResponse response = (GetUserInfoResponse)object;
				// Saves first, then redraws, so setLoginState reads the fresh values.
				saveUserInfo(response);
				setLoginState();
			}

			@Override
			public void error(Error error) {

			}
		});
	}

	/**
	 * Overwrites the whole stored profile with the server's values and marks the user logged in.
	 * The player type is also mirrored into a separate PlayerType preferences file under the key
	 * PlayerType.
	 */
	private void saveUserInfo(GetUserInfoResponse infoResponse) {
		mProfilePreferences.beginEdit().
				setLogined(true).
				setLoginName(infoResponse.getLoginName()).
				setUserId(infoResponse.getUserId()).
				setBinding(infoResponse.getBinding()).
				setInviteCount(infoResponse.getCount()).
				setParentLoginName(infoResponse.getParentLoginName()).
				setNewUser(infoResponse.getNewUser()).
				setEmployeeId(infoResponse.getEmployeeId()).
				setGradeId(infoResponse.getGradeId()).
				setRealName(infoResponse.getRealName()).
				setBirthDay(infoResponse.getBirthDay()).
				setSex(infoResponse.getSex()).
				setIdCard(infoResponse.getIdCard()).
				setMobile(infoResponse.getMobile()).
				setEmail(infoResponse.getEmail()).
				setDistId(infoResponse.getDistId()).
				setAddress(infoResponse.getAddress()).
				setPhoto(infoResponse.getPhoto()).
				setCreateDate(infoResponse.getCreateDate()).
				setEndDate(infoResponse.getEndTime()).
				setStatus(infoResponse.getStatus()).
				setUnionId(infoResponse.getUnionId()).
				setOpenId(infoResponse.getOpenId()).
				setNickName(infoResponse.getNickName()).
				setProfitType(infoResponse.getProfitType()).
				setMatchStatus(infoResponse.getMatchStatus()).
				setPlayerType(infoResponse.getPlayerType()).
				setFansNum(infoResponse.getFansNum()).
				setOccupation(infoResponse.getOccupation()).
				setIntro(infoResponse.getIntro()).
				setLanguage(infoResponse.getLang()).
				setPlayerLevel(infoResponse.getPlayerLevel()).
				setServiceArea(infoResponse.getRegionCity()).
				setPlayerLevelUrlImage(infoResponse.getLevelUrl()).
				apply();
		// 存在本地 区分普通玩家 匠人
		getSharedPreferences("PlayerType",MODE_PRIVATE).edit().putString("PlayerType",infoResponse.getPlayerType().toString()).apply();
	}

    @Override
    protected void onStop() {
        super.onStop();
    }

	/**
	 * Hides the new-message dot and clears baidu_push_arrived, the flag that isShowSearch and the
	 * message button read; nothing happens unless the dot is visible.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainThread(MessageTipEvent event) {
		Log.d("wu", "MessageTipEvent event");
		if (event != null && mMessageTip != null && mMessageTip.getVisibility() == View.VISIBLE) {
			mMessageTip.setVisibility(View.GONE);
			SharedPreferencesUtils.putSharedPreferenceKey(this, "baidu_push_arrived", false);
		}
	}

}
