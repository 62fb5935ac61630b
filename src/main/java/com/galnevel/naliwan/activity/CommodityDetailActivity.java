/*
 * Displays one commodity loaded by the "commodityId" intent extra and drives the purchase, share,
 * QR-poster and distributor-agreement actions around it. onCreate starts the detail request and
 * then binds views; the request's success callback fills mCommodityDetail, mCommodityImg and
 * mCommodityCombo, then calls setComboContent or setContent. Those pick the purchase button's
 * state through setCommodityState, which starts a once-per-second Handler countdown that feeds
 * updateShow. For a logged-in user the grade lookup follows, and for grades other than "1" it
 * fetches a commission amount for the share popup. mCheck, the selected combo index, is shared by
 * the adapter, the commission request, the poster popup and the order screen.
 */
package com.galnevel.naliwan.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qcloud.sdk.Constants;
import com.galnevel.inter.OnItemComboListener;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.LocatioinBundle;
import com.galnevel.naliwan.data.been.ShareParams;
import com.galnevel.naliwan.data.been.request.CommonToDirectorRequest;
import com.galnevel.naliwan.data.been.request.GetCheckProductPolicyRequest;
import com.galnevel.naliwan.data.been.request.GetCommodityDetailRequest;
import com.galnevel.naliwan.data.been.request.GetProductCommissionRequest;
import com.galnevel.naliwan.data.been.request.GetRepositoryRequest;
import com.galnevel.naliwan.data.been.request.GetUserGradeIdRequest;
import com.galnevel.naliwan.data.been.request.PostShareIntegralRequest;
import com.galnevel.naliwan.data.been.response.CommodityDetailResponse;
import com.galnevel.naliwan.data.been.response.CommonToDirectorResponse;
import com.galnevel.naliwan.data.been.response.FindUserGradeIdResponse;
import com.galnevel.naliwan.data.been.response.GetProductCommissionResponse;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.data.been.response.PicResponse;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.data.been.response.ShareIntegralResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.http.NlwRequest.OnLoadingListener;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.ScreenUtils;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.utils.ToastHelperUtils;
import com.galnevel.naliwan.utils.shareSDK.OnShareResulteListener;
import com.galnevel.naliwan.utils.shareSDK.ShareDialog;
import com.galnevel.naliwan.view.CustomListView;
import com.galnevel.naliwan.view.OnListenerScrollView;
import com.galnevel.naliwan.view.OnListenerScrollView.ScrollViewListener;
import com.galnevel.naliwan.view.QrCodePopupWindow;
import com.galnevel.naliwan.view.dialog.InformDialog;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;
import com.galnevel.naliwan.view.dialog.MyCustomDialog.OnOkListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CommodityDetailActivity extends BaseErrorActivity implements OnClickListener, OnItemClickListener,
		OnItemComboListener, ScrollViewListener {
	private ImageView mImgHotelPic, mClose;
	private TextView mTvPicNum, mTvPrice, mTvPriceOut, mTvProgress, mTvName, mTvPosition, mTvCommodityStatus;
	private TextView mTvDay, mTvHour, mTvMinute, mTvSecond;
	private TextView mContent, mTvShare;
	private int mDay, mHour, mMinute, mSecond;
	private ArrayList<CommodityDetailResponse.CommodityCombo> mCommodityCombo = new ArrayList<CommodityDetailResponse.CommodityCombo>();
	private ArrayList<PicResponse> mImage;
	private WebView mWebDetailContent, mWebDetailNote;
	private LinearLayout mLayoutTitle, mLayoutPosition;
	private RelativeLayout mMainLayout;
	private View mViewParting, mViewTranslucence;
	private OnListenerScrollView mSrViewDetail;
	private ImageView mImgTitleRight;
	private PopupWindow mSharePopupWindow;
	private MyAdapter mAdapter = new MyAdapter();
	private CustomListView mListView;
	private CommodityDetailResponse mCommodityDetail;
	private Button mBtnPurchaseButtom;
	private LocatioinBundle mLocationBundle;
	private RelativeLayout mLLHome, mLLShared, mLLQrCode;
	private TextView mTvTitle, mQrcodeTextView, mMainTextView, mShareTextView;
	private LinearLayout mLLCombo;
	private Handler mHandler = new Handler();
	private Runnable mRunnable = null;
	/**
	 * Index into mCommodityCombo of the selected combo; it starts at 0 and changes only when a
	 * row's selector is clicked in MyAdapter.
	 */
	private int mCheck = 0;
	/**
	 * Product id and combo id sent by the policy check; setContent sets mIdentify to "" and
	 * setComboContent sets it to the combo's id.
	 */
	private String mProductId = "";
	private String mIdentify = "";
	/**
	 * Scroll distance in pixels (48dp) over which the title bar fades in; set in setupLayout
	 * before any scroll event can use it.
	 */
	private int mTitleHeigth = 0;
	private String mCommodityId = "";
	private NlwApplication.ProfilePreferences mProfilePreferences;
	private BroadcastReceiver mReceiver;
	private String[] mCommodityImg;
	/**
	 * Blocks a second map launch until onResume sets it back to true.
	 */
	private boolean mIsClickMap = true;
	private QrCodePopupWindow popupWindow;
	private String qrCodePath = Constants.DIR_SD_APP_CACHE_PIC + "qrCode.jpg";
	private String qrCodePosterPath = Constants.DIR_SD_APP_CACHE_PIC + "qrCodePoster.jpg";
	private boolean mIsimageclicke = false;
	/**
	 * 1 means a login broadcast should continue into the purchase check; the QR button sets 2
	 * before sending a guest to login so that broadcast does nothing, and a successful policy
	 * check sets it back to 1.
	 */
	private int mLoginType = 1;
	private static String QRCODE = "qr_code";
	private static String POSTER = "poster";
	private ImageView mImgQrCode;
	private RelativeLayout mLayoutQrCode;
/**
 * Empty until findUserGradeId answers; "1" makes the home button open the agreement popup and
 * suppresses the commission request.
 */
private String mGradeId="";
	/**
	 * getCommodityDetail runs before setupLayout, but its success handler touches views found in
	 * setupLayout, so it relies on the response arriving after onCreate returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_detail_activity);
		setErrorLayout();
		mProfilePreferences = getProfilePreferences();
		mCommodityId = getIntent().getStringExtra("commodityId");
		getCommodityDetail(true);
		setupLayout();
		setupReceiver();
	}
	/**
	 * Pads to two digits, so 7 gives "07" and 12 gives "12"; updateShow calls it only when the
	 * remaining time is positive.
	 */
	private String formatNum(int num) {
		if (num < 10) {
			return "0" + num;
		} else {
			return String.valueOf(num);
		}
	}

	/**
	 * Splits milliseconds with integer division and remainders, e.g. 90061000 ms gives 1 day,
	 * remainder 3661000 gives 1 hour, then 1 minute and 1 second, shown as "01" four times; a day
	 * count above 99 shows three digits.
	 */
	public void updateShow(long ms) {
		mDay = (int) (ms / (1000 * 60 * 60 * 24));
		mHour = (int) ((ms % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
		mMinute = (int) ((ms % (1000 * 60 * 60)) / (1000 * 60));
		mSecond = (int) ((ms % (1000 * 60)) / 1000);
		if (ms > 0) {
			mTvDay.setText(formatNum(mDay));
			mTvHour.setText(formatNum(mHour));
			mTvMinute.setText(formatNum(mMinute));
			mTvSecond.setText(formatNum(mSecond));
		} else {
			mTvDay.setText("00");
			mTvHour.setText("00");
			mTvMinute.setText("00");
			mTvSecond.setText("00");
			if (mHandler != null && mRunnable != null) {
				mHandler.removeCallbacks(mRunnable);
			}
		}
	}

	/**
	 * The receiver is registered here and unregistered in onDestroy, so each receiver is matched
	 * by exactly one unregister for this activity.
	 */
	private void setupReceiver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// After a login started from the purchase flow (mLoginType 1), the purchase check
				// resumes automatically; a logout broadcast is accepted but changes nothing.
				if (intent.getAction().equals("broadcast_login_success")) {
					if(mLoginType == 1){
						requestCheckProductPolicy();
					}
				} else if (intent.getAction().equals("broadcast_logout")) {

				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_login_success");
		filter.addAction("broadcast_logout");
		registerReceiver(mReceiver, filter);
	}

	private void setupLayout() {
		// The title background's alpha starts at 0; mutate() keeps alpha changes from spreading to
		// other views that share the same drawable.
		mTitleHeigth = DensityUtils.dp2px(mContext, 48);
		mLayoutTitle = (LinearLayout) findViewById(R.id.llTitle);
		mLayoutTitle.getBackground().mutate().setAlpha(0);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mTvTitle.setText("商品详情");
		mMainLayout = (RelativeLayout) findViewById(R.id.commodity_main_layout);
		ImageView mTitleBack = (ImageView) findViewById(R.id.titleBack);
		mTitleBack.setImageDrawable(getResources().getDrawable(R.mipmap.wihte_back_left_icon));
		mImgTitleRight = (ImageView) findViewById(R.id.imgTitleRight);
		mImgTitleRight.setVisibility(View.INVISIBLE);
		mImgTitleRight.setOnClickListener(this);
		mViewParting = findViewById(R.id.viewParting);
		mViewParting.setVisibility(View.GONE);
		mViewTranslucence = findViewById(R.id.viewTranslucence);
		mViewTranslucence.setVisibility(View.GONE);
		mSrViewDetail = (OnListenerScrollView) findViewById(R.id.svDetail);
		mSrViewDetail.setOnScrollListener(this);
		mImgHotelPic = (ImageView) findViewById(R.id.imgHotelPic);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgHotelPic.getLayoutParams();
		// The header image height is two thirds of the screen width, e.g. 1080 px wide gives 720
		// px.
		layoutParams.height = ScreenUtils.getScreenWidth(mContext) * 2 / 3;
		mImgHotelPic.setLayoutParams(layoutParams);
		mTvPicNum = (TextView) findViewById(R.id.tvPicNum);
		mTvPrice = (TextView) findViewById(R.id.tvPrice);
		mTvPriceOut = (TextView) findViewById(R.id.tvPriceOut);
		mTvProgress = (TextView) findViewById(R.id.tvProgress);
		mTvCommodityStatus = (TextView) findViewById(R.id.tvCommodityStatus);
		mTvName = (TextView) findViewById(R.id.tvName);
		mLayoutPosition = (LinearLayout) findViewById(R.id.llPosition);
		mTvPosition = (TextView) findViewById(R.id.tvPosition);
		mWebDetailContent = (WebView) findViewById(R.id.webDetailContent);
		mBtnPurchaseButtom = (Button) findViewById(R.id.btnPurchaseButtom);
		mLLHome = (RelativeLayout) findViewById(R.id.llHome);
		mLLHome.setOnClickListener(this);
		mLLShared = (RelativeLayout) findViewById(R.id.llShared);
		mLLShared.setOnClickListener(this);
		mLLShared.setVisibility(View.VISIBLE);
		mLLCombo = (LinearLayout) findViewById(R.id.llCombo);
		mTvDay = (TextView) findViewById(R.id.tvDay);
		mTvHour = (TextView) findViewById(R.id.tvHour);
		mTvMinute = (TextView) findViewById(R.id.tvMinute);
		mTvSecond = (TextView) findViewById(R.id.tvSecond);
		mLLQrCode = (RelativeLayout) findViewById(R.id.llQrCode);
		mLLQrCode.setOnClickListener(this);
		// The QR button stays disabled until the detail request succeeds or fails; both callbacks
		// enable it again.
		mLLQrCode.setEnabled(false);
		mWebDetailNote = (WebView) findViewById(R.id.webDetailNote);
		mWebDetailNote.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mMainTextView=(TextView) findViewById(R.id.main_tv);
		mShareTextView=(TextView) findViewById(R.id.share_tv);
		mQrcodeTextView=(TextView) findViewById(R.id.qrcode_tv);

		mImgHotelPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mImage is null until setContent or setComboContent runs, so taps before the
				// detail arrives are ignored; the gallery always opens at the first picture.
				if (mImage != null) {
					Intent intent = new Intent(CommodityDetailActivity.this, PicPageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("images", mImage);
					bundle.putString("imageIndex", "0");
					intent.putExtra("images", bundle);
					startActivity(intent);
				}
			}
		});

		mBtnPurchaseButtom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否登录
				if (!mProfilePreferences.isLogined()) {
					Intent intent = new Intent(CommodityDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				} else if (!CheckPhoneNum.isPhone(mProfilePreferences.getMobile())) {
					Intent intent = new Intent(CommodityDetailActivity.this, LoginBindingPhoneActivity.class);
					startActivity(intent);
				} else {
					requestCheckProductPolicy();

				}
			}
		});

		mLayoutPosition.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The map opens only when setContent or setComboContent built mLocationBundle from
				// non-empty coordinates; otherwise a toast is shown.
				if (mIsClickMap) {
					if (mLocationBundle != null) {
						mIsClickMap = false;
						Intent intent = new Intent(CommodityDetailActivity.this, AdressMapActivity.class);
						intent.putExtra("bundle_location", mLocationBundle);
						startActivity(intent);
					} else {
						ToastMsg(mContext,"该商家尚未录入地图坐标，请提醒客服人员录入哦^_^");
					}
				}
			}
		});

		mListView = (CustomListView) findViewById(R.id.llComboListView);
		mListView.setAdapter(mAdapter);
		mAdapter.setData(mCommodityCombo);
		mAdapter.setComboListener(this);
		mListView.setOnItemClickListener(this);
	}
	/**
	 * Sets mGradeId and switches the bottom bar: grade "1" shows the earn label and keeps sharing
	 * visible, while any other grade shows the home label, hides sharing and fetches the
	 * commission. Errors only toast a non-empty message.
	 */
	private void findUserGradeId(){

		GetUserGradeIdRequest getUserGradeIdRequest=new GetUserGradeIdRequest();
		getUserGradeIdRequest.setUserId(mProfilePreferences.getUserId());
		NlwRequest request= new NlwRequest(false, this, getUserGradeIdRequest, new FindUserGradeIdResponse());
		request.setUrl("http://hub.shop.example/user/findUserGradeId");
		request.execute();
		request.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object object) {
				FindUserGradeIdResponse findUserGradeIdResponse=(FindUserGradeIdResponse)object;
				if(findUserGradeIdResponse!=null){
					mGradeId=findUserGradeIdResponse.getGradeId();
					Log.d("CommodityDetail","mGradeId>>"+mGradeId);
					if("1".equals(findUserGradeIdResponse.getGradeId())){
                        mMainTextView.setText("赚玩币");
						mLLShared.setVisibility(View.VISIBLE);;
					}else{
						mMainTextView.setText("首页");
						mLLShared.setVisibility(View.INVISIBLE);;
						getCommission();
					}
				}

			}

			@Override
			public void error(Error error) {
				if(!TextUtils.isEmpty(error.getErrorMsg())){
					ToastHelperUtils.showToast(CommodityDetailActivity.this,error.getErrorMsg(),Toast.LENGTH_LONG);
				}
			}
		});
	}
	/**
	 * The work is posted to the bottom layout so that its width and screen position are measured
	 * before use. The popup is created only once; later calls just replace the amount text and
	 * listeners.
	 */
	private void initSharePopupWindows(final String money) {
		final LinearLayout mSharePopupLayout = (LinearLayout) findViewById(R.id.commodity_detail_bottom_layout);
		mSharePopupLayout.post(new Runnable() {

			@SuppressLint("InflateParams")
			@Override
			public void run() {
				if (mSharePopupWindow == null) {
					View view = View.inflate(CommodityDetailActivity.this,
							R.layout.commodity_detail_share_popup_window,null);
					mSharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					int[] location = new int[2];
					mSharePopupLayout.getLocationOnScreen(location);
					// 设置popupwindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
					mSharePopupWindow.showAtLocation(mSharePopupLayout, Gravity.NO_GRAVITY, location[0]
							+ mSharePopupLayout.getWidth() - 200, location[1] - 450);

					mContent = (TextView) view.findViewById(R.id.commodity_share_content);
					mTvShare = (TextView) view.findViewById(R.id.tv_share);
					mClose = (ImageView) view.findViewById(R.id.close_image_view);
				}
				mContent.setText("返"+money+"个玩币");

				mTvShare.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showShareDialog(true);
					}
				});

				mClose.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mSharePopupWindow.dismiss();
					}
				});
			}
		});
	}
	/**
	 * 把一个view生成图片
	 */
	private Bitmap loadBitmapFromView(View view) {
		// Draws the view into an RGB_565 bitmap (no alpha) the size of the view, shifted by its
		// scroll offset so the visible region is captured; Bitmap.createBitmap throws if the view
		// has zero width or height.
		if (view == null) {
			return null;
		}
		Bitmap screenshot;
		screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas c = new Canvas(screenshot);
		c.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(c);
		return screenshot;
	}
	
	/**
	 * 弹出二维码图像
	 */
	private void popupWindowQrcodeImage() {
		// The poster belongs to the combo at mCheck. Every path re-enables mLLQrCode, which
		// onClick disabled: the two "no poster" toasts, the popup's action callback and its
		// dismiss listener.
		if (mCommodityCombo != null && mCommodityCombo.size() != 0) {
			// 判断海报地址是否为空,为空，不弹出框
			if (CommonUtil.isNull(mCommodityCombo.get(mCheck).getImgUrl())) {
				ToastMsg(mContext, "当前暂无海报");
				mLLQrCode.setEnabled(true);
			} else {
				popupWindow = new QrCodePopupWindow(mContext, mCommodityCombo.get(mCheck),
						mCommodityDetail.getId(), mProfilePreferences.getUserId());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAtLocation(getWindow().getCurrentFocus(), Gravity.CENTER, 0, 0);
				popupWindow.setOnClickReservationListener(new QrCodePopupWindow.OnClickReservationListener() {

					@Override
					public void onClick(int flag, ImageView imageView, RelativeLayout layout) {
						mImgQrCode = imageView;
						mLayoutQrCode = layout;
						// Flag 1 saves the captured poster layout as a JPEG and adds it to the
						// gallery; flag 2 opens the picture share dialog for the same layout. A
						// failed save is only printed, and saveToPhoto still runs.
						if (flag == 1) {
							try {
								saveAsJPEG(loadBitmapFromView(mLayoutQrCode), qrCodePosterPath);
							} catch (Exception e) {
								e.printStackTrace();
							}
							saveToPhoto(POSTER);
						} else if (flag == 2) {
							showSharePictureDialog();
						}
						mLLQrCode.setEnabled(true);
						mIsimageclicke = true;
					}
				});
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						if (mIsimageclicke) {
							popupWindow.dismiss();
							mIsimageclicke = false;
						} else {
							popupWindow.dismiss();
						}
						mLLQrCode.setEnabled(true);

					}
				});
			}
		} else {
			ToastMsg(mContext, "当前暂无海报");
			mLLQrCode.setEnabled(true);
		}
	}

	/**
	 * The translucent overlay stays visible only while the dialog is open, and the share button is
	 * enabled again both on success and on dismiss.
	 */
	private void showSharePictureDialog() {

		mViewTranslucence.setVisibility(View.VISIBLE);
		ShareDialog shareDialog = new ShareDialog(mContext, null, mLayoutQrCode, false, 3,
				new OnShareResulteListener() {

					@Override
					public void onSuccess() {
						mLLShared.setEnabled(true);
					}
				});
		shareDialog.show();
		shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 取消透明层
				mViewTranslucence.setVisibility(View.GONE);
				mLLShared.setEnabled(true);
			}
		});
	}

	private void saveToPhoto(String flag) {
		String pathUrl = "file://";
		String name = "";
		String msg = "";
		String filePath = "";
		if (QRCODE.equals(flag)) {
			name = "qrCode";
			pathUrl += qrCodePath;
			msg = "二维码";
			filePath = qrCodePath;
		} else if (POSTER.equals(flag)) {
			name = "qrCodePoster";
			pathUrl += qrCodePosterPath;
			msg = "海报";
			filePath = qrCodePosterPath;
		}
		// mImgQrCode comes from the popup callback, so this must run after that callback; with no
		// drawable loaded, nothing is saved and no dialog is shown.
		if (mImgQrCode.getDrawable() != null) {

			// 把文件插入系统图库
			try {
				MediaStore.Images.Media.insertImage(mContext.getContentResolver(), filePath, name, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// 通知图库更新
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(pathUrl));
			mContext.sendBroadcast(intent);
			InformDialog mInformDialog = new InformDialog(mContext, R.style.MyDialog);
			mInformDialog.setCanceledOnTouchOutside(false);
			mInformDialog.show();
			mInformDialog.setInformMsg(msg + "已保存到相册");

			mLLQrCode.setEnabled(true);
		}
	}

	/**
	 * 保存指定的bitmap到文件
	 */
	private void saveAsJPEG(Bitmap bitmap, String file) throws IOException {
		// Creates the parent directories when missing, writes JPEG at quality 100 and closes the
		// stream in finally even if compress throws; IOExceptions reach the caller.
		FileOutputStream fout = null;
		try {
			File file1 = new File(file);
			if (!file1.getParentFile().exists()) {
				file1.getParentFile().mkdirs();
			}
			fout = new FileOutputStream(file1);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			fout.flush();
		} finally {
			if (fout != null) {
				fout.close();
			}
		}
	}

	/**
	 * 初始化 商品详情数据
	 */
	private void setContent() {
		// Used when the detail has no combo list: images, prices, stock and description come from
		// the commodity itself, and mIdentify is cleared.
		BitmapUtils.loadBitmap(this, "http://img.shop.example/" + mCommodityImg[0], mImgHotelPic, 0, 0);
		mTvPicNum.setText(mCommodityImg.length + "张");
		mImage = new ArrayList<PicResponse>();
		for (int i = 0; i < mCommodityImg.length; i++) {
			PicResponse picResponse = new PicResponse();
			picResponse.setPicUrl("http://img.shop.example/" + mCommodityImg[i]);
			mImage.add(picResponse);
		}
		// 表識符
		mProductId = mCommodityDetail.getId();
		mIdentify = "";
		mTvPrice.setText(CommonUtil.getDecimalFormat(mCommodityDetail.getSellPrice(), "0.00"));
		mTvPriceOut.setText("￥" + CommonUtil.getDecimalFormat(mCommodityDetail.getOrigPrice(), "0.00"));
		mTvPriceOut.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Remaining stock is total minus the two counted quantities, e.g. 50 - 5 - 10 = 35;
		// Integer.valueOf throws NumberFormatException on a non-numeric field.
		int left = Integer.valueOf(mCommodityDetail.getNum()) - Integer.valueOf(mCommodityDetail.getNumbind())
				- Integer.valueOf(mCommodityDetail.getNumed());
		mTvProgress.setText("剩余  " + left);
		// 判断商品状态
		if (mCommodityDetail.getStatus().equals("3")) {// 未结束
			// 判断当前时间是否在商品时间内
			if (TimeUtils.compareTwoTime(TimeUtils.getSystomTime(),
					TimeUtils.getStrTime(mCommodityDetail.getBeginDate()))) {// 开始时间>当前时间
				setCommodityState(false, false, false);
				mTvCommodityStatus.setText("距开始");
			} else if (TimeUtils.compareTwoTime(TimeUtils.getStrTime(mCommodityDetail.getEndDate()),
					TimeUtils.getSystomTime())) { // 当前时间>开始时间 并且
													// 结束时间>当前时间
				mTvCommodityStatus.setText("距结束还剩：");
				if (left == 100) {
					setCommodityState(true, true, true);
				} else {
					setCommodityState(true, true, false);
				}
			} else {
				mTvCommodityStatus.setText("距结束还剩：");
				if (left == 0) {
					setCommodityState(true, false, true);
				} else {
					setCommodityState(true, false, false);
				}
			}
		} else {
			// 已结束 设置不可点击 --抢购时间结束
			updateShow(0);
			mBtnPurchaseButtom.setText("抢购结束");
			mBtnPurchaseButtom.setTextColor(Color.parseColor("#ffffff"));
			mBtnPurchaseButtom.getPaint().setFakeBoldText(false);
			mBtnPurchaseButtom.setBackgroundDrawable(getResources().getDrawable(R.drawable.details_btn_bg02));
			mBtnPurchaseButtom.setEnabled(false);
		}
		// 设置商家名
		mTvName.setText(mCommodityDetail.getName());
		mTvPosition.setText(mCommodityDetail.getAddress());

		// Both coordinates must be non-empty before a location bundle is built; the second
		// coordinate pair is optional and stays unset when either value is empty.
		if (!TextUtils.isEmpty(mCommodityDetail.getLatitude())
				&& !TextUtils.isEmpty(mCommodityDetail.getLongitude())) {
			mLocationBundle = new LocatioinBundle();
			mLocationBundle.setAddress(mCommodityDetail.getAddress());
			mLocationBundle.setLat(Double.valueOf(mCommodityDetail.getLatitude()));
			mLocationBundle.setLng(Double.valueOf(mCommodityDetail.getLongitude()));
			mLocationBundle.setName(mCommodityDetail.getName());
			if(!TextUtils.isEmpty(mCommodityDetail.getGdLatitude())&&
					!TextUtils.isEmpty(mCommodityDetail.getGdLongitude())){
				mLocationBundle.setGaodeLat(Double.valueOf(mCommodityDetail.getGdLatitude()));
				mLocationBundle.setGaodeLng(Double.valueOf(mCommodityDetail.getGdLongitude()));
			}
		}

		mCommodityDetail.getRemark();
		CommonUtil.getShowWebViewContent(mWebDetailContent, mCommodityDetail.getContent());
		
	}

	/**
	 * 初始化 商品详情数据
	 */
	private void setComboContent(CommodityDetailResponse.CommodityCombo comboData) {
		// Like setContent, but price, stock, booking notice and introduction come from the
		// selected combo, and mIdentify becomes the combo id; it runs on load with combo 0 and
		// again on each combo selection.
		BitmapUtils.loadBitmap(this, "http://img.shop.example/" + mCommodityImg[0], mImgHotelPic, 0, 0);
		mTvPicNum.setText(mCommodityImg.length + "张");
		// 表識符
		mProductId = mCommodityDetail.getId();
		mIdentify = comboData.getId();
		mImage = new ArrayList<PicResponse>();
		for (int i = 0; i < mCommodityImg.length; i++) {
			PicResponse picResponse = new PicResponse();
			picResponse.setPicUrl("http://img.shop.example/" + mCommodityImg[i]);
			mImage.add(picResponse);
		}
		mTvPrice.setText(CommonUtil.getDecimalFormat(comboData.getSellPrice(), "0.00"));
		mTvPriceOut.setText("￥" + CommonUtil.getDecimalFormat(comboData.getOrigPrice(), "0.00"));
		mTvPriceOut.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		int left = Integer.valueOf(comboData.getNum()) - Integer.valueOf(comboData.getNumbind())
				- Integer.valueOf(comboData.getNumed());
		mTvProgress.setText("剩余  " + left);
		// 判断商品状态
		if (mCommodityDetail.getStatus().equals("3")) {// 未结束
			// 判断当前时间是否在商品时间内
			if (TimeUtils.compareTwoTime(TimeUtils.getSystomTime(),
					TimeUtils.getStrTime(mCommodityDetail.getBeginDate()))) {// 开始时间>当前时间
				setCommodityState(false, false, false);
				mTvCommodityStatus.setText("距开始");
			} else if (TimeUtils.compareTwoTime(TimeUtils.getStrTime(mCommodityDetail.getEndDate()),
					TimeUtils.getSystomTime())) { // 当前时间>开始时间 并且
													// 结束时间>当前时间
				mTvCommodityStatus.setText("距结束还剩：");
				if (left == 100) {
					setCommodityState(true, true, true);
				} else {
					setCommodityState(true, true, false);
				}
			} else {
				mTvCommodityStatus.setText("距结束还剩：");
				// Here any stock of zero or below counts as sold out, e.g. -2 passes true as the
				// third argument.
				if (left <= 0) {
					setCommodityState(true, false, true);
				} else {
					setCommodityState(true, false, false);
				}
			}
		} else {
			mBtnPurchaseButtom.setText("抢购结束");
			mBtnPurchaseButtom.setBackgroundDrawable(getResources().getDrawable(R.drawable.details_btn_bg02));
			mBtnPurchaseButtom.setEnabled(false);
			mBtnPurchaseButtom.setTextColor(Color.parseColor("#ffffff"));
			mBtnPurchaseButtom.getPaint().setFakeBoldText(false);
			updateShow(0);

		}
		// 设置商家名
		mTvName.setText(mCommodityDetail.getName());
		mTvPosition.setText(mCommodityDetail.getAddress());
		// The position row is hidden when either coordinate is empty per CommonUtil.isNull, and
		// the bundle is reused across combo switches rather than recreated.
		if (CommonUtil.isNull(mCommodityDetail.getLatitude())
				|| CommonUtil.isNull(mCommodityDetail.getLongitude())) {
			mLayoutPosition.setVisibility(View.GONE);
		} else {
			mLayoutPosition.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(mCommodityDetail.getLatitude())
				&& !TextUtils.isEmpty(mCommodityDetail.getLongitude())) {
			if(mLocationBundle==null){
				mLocationBundle = new LocatioinBundle();
			}
			mLocationBundle.setAddress(mCommodityDetail.getAddress());
			mLocationBundle.setLat(Double.valueOf(mCommodityDetail.getLatitude()));
			mLocationBundle.setLng(Double.valueOf(mCommodityDetail.getLongitude()));
			mLocationBundle.setName(mCommodityDetail.getName());
			if(!TextUtils.isEmpty(mCommodityDetail.getGdLatitude())&&
					!TextUtils.isEmpty(mCommodityDetail.getGdLongitude())){
				mLocationBundle.setGaodeLat(Double.valueOf(mCommodityDetail.getGdLatitude()));
				mLocationBundle.setGaodeLng(Double.valueOf(mCommodityDetail.getGdLongitude()));
			}
		}
		CommonUtil.getShowWebViewContent(mWebDetailNote, comboData.getBookingNotice());
		CommonUtil.getShowWebViewContent(mWebDetailContent, comboData.getIntroduction());
	}

	// 设置商品状态
	private void setCommodityState(boolean flag, boolean over, boolean out) {
		// flag false shows a disabled "coming soon" button and counts down to the begin date,
		// enabling the button when the time runs out. flag true picks ended, sold out or active,
		// by over and then out, and counts down to the end date. Each runnable reposts itself
		// every 1000 ms through mHandler.
		if (!flag) {// 未开始
			mBtnPurchaseButtom.setText("即将开始");
			mBtnPurchaseButtom.setBackgroundDrawable(getResources().getDrawable(R.drawable.details_btn_bg03));
			mBtnPurchaseButtom.setTextColor(Color.parseColor("#ffffff"));
			mBtnPurchaseButtom.setEnabled(false);
			mBtnPurchaseButtom.getPaint().setFakeBoldText(false);
			mRunnable = new Runnable() {

				public void run() {
					Long time1 = TimeUtils.countTime(TimeUtils.getSystomTime(),
							TimeUtils.getStrTime(mCommodityDetail.getBeginDate()));
					if (time1 <= 0) {
						mHandler.removeCallbacks(mRunnable);
						mBtnPurchaseButtom.setEnabled(true);
					}
					Long time = TimeUtils.countTime(TimeUtils.getSystomTime(),
							TimeUtils.getStrTime(mCommodityDetail.getBeginDate()));

					updateShow(time);
					mHandler.postDelayed(mRunnable, 1000);
				}
			};
			mHandler.post(mRunnable);
		} else {// 已开始
			if (over) {// 过期
				mBtnPurchaseButtom.setText("抢购结束");
				mBtnPurchaseButtom.setTextColor(Color.parseColor("#ffffff"));
				mBtnPurchaseButtom.getPaint().setFakeBoldText(false);
				mBtnPurchaseButtom.setBackgroundDrawable(getResources().getDrawable(R.drawable.details_btn_bg02));
				mBtnPurchaseButtom.setEnabled(false);
			} else {
				if (out) {// 售罄
					mBtnPurchaseButtom.setText("已抢光");
					mBtnPurchaseButtom.setBackgroundDrawable(getResources().getDrawable(R.drawable.details_btn_bg02));
					mBtnPurchaseButtom.setTextColor(Color.parseColor("#ffffff"));
					mBtnPurchaseButtom.getPaint().setFakeBoldText(false);
					mBtnPurchaseButtom.setEnabled(false);
				} else {// 已开始
					mBtnPurchaseButtom.setBackgroundDrawable(getResources().getDrawable(R.drawable.details_btn_bg));
					mBtnPurchaseButtom.setEnabled(true);
					mBtnPurchaseButtom.setTextColor(Color.parseColor("#333333"));
					mBtnPurchaseButtom.getPaint().setFakeBoldText(true);
					mBtnPurchaseButtom.setText("立即抢购");
				}
			}

			mRunnable = new Runnable() {

				public void run() {

					Long time = TimeUtils.countTime(TimeUtils.getSystomTime(),
							TimeUtils.getStrTime(mCommodityDetail.getEndDate()));
					updateShow(time);
					mHandler.postDelayed(mRunnable, 1000);
				}
			};
			mHandler.post(mRunnable);
		}

	}

	// 滑动时切换标题栏状态
	public void onScrollChanged(OnListenerScrollView v, int l, int t, int oldl, int oldt) {
		// 在标题栏高度范围内，按滚动距离计算标题栏背景透明度（0-255）。
		if (t <= 0) {
			// At the top the bar is fully transparent with the white back arrow; past the title
			// height it is opaque with the dark arrow.
			mLayoutTitle.getBackground().mutate().setAlpha(0);
			mTvTitle.setVisibility(View.INVISIBLE);
			mViewParting.setVisibility(View.GONE);
			ImageView mTitleBack = (ImageView) findViewById(R.id.titleBack);
			mTitleBack.setImageDrawable(getResources().getDrawable(R.mipmap.wihte_back_left_icon));
		} else if (t > 0 && t <= mTitleHeigth) {
			// scale is the fraction of the title height scrolled, e.g. with mTitleHeigth 144 px
			// and t = 72 the alpha is 255 × 0.5 = 127 after the cast.
			float scale = (float) t / mTitleHeigth;
			float alpha = (255 * scale);
			ImageView mTitleBack = (ImageView) findViewById(R.id.titleBack);
			mTitleBack.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_left));
			mLayoutTitle.getBackground().mutate().setAlpha((int) alpha);
			mTvTitle.setVisibility(View.VISIBLE);
			mViewParting.setVisibility(View.VISIBLE);
		} else {
			mLayoutTitle.getBackground().mutate().setAlpha(255);
			mTvTitle.setVisibility(View.VISIBLE);
			mViewParting.setVisibility(View.VISIBLE);
			ImageView mTitleBack = (ImageView) findViewById(R.id.titleBack);
			mTitleBack.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_left));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * A logged-in user with a valid phone gets a link carrying the user id plus the integral and
	 * earnings values; a logged-in user without one is sent to phone binding and no dialog opens;
	 * a guest gets the link without the user id.
	 */
	private void showShareDialog(boolean flag) {
		ShareParams shareParam = new ShareParams();
		shareParam.setTitle(mCommodityDetail.getName());
		shareParam.setProductId(mCommodityId);
		shareParam.setUserId(mProfilePreferences.getUserId());
		shareParam.setImageUrl("http://img.shop.example/" + mCommodityImg[0]);
		if (mProfilePreferences.isLogined()) {
			if (!TextUtils.isEmpty(mProfilePreferences.getMobile())&&CheckPhoneNum.isPhone(mProfilePreferences.getMobile())) {
				shareParam.setUrl("http://touch.shop.example/act/scareDetail.html?id=" + mCommodityDetail.getId()
						+ "&weichat_uuionid_paramname=" + mProfilePreferences.getUserId());
				if (!TextUtils.isEmpty(mCommodityDetail.getSnappingIntegral())) {
					shareParam.setIntegral(mCommodityDetail.getSnappingIntegral());
				}
				if (!TextUtils.isEmpty(mCommodityDetail.getSnappingEarning())) {
					shareParam.setEarnings(mCommodityDetail.getSnappingEarning());
				}
			} else {
				Intent intent = new Intent(this, LoginBindingPhoneActivity.class);
				startActivity(intent);
				mLLShared.setEnabled(true);
				return;
			}
			mLLShared.setEnabled(true);
		} else {
			shareParam.setUrl("http://touch.shop.example/act/scareDetail.html?id=" + mCommodityDetail.getId());
		}

		mViewTranslucence.setVisibility(View.VISIBLE);
		ShareDialog shareDialog = new ShareDialog(mContext, shareParam, true, 2, new OnShareResulteListener() {

			@Override
			public void onSuccess() {
				mLLShared.setEnabled(true);
				// Share credit is requested only when the commodity has a non-empty integral value
				// other than "0".
				if (!TextUtils.isEmpty(mCommodityDetail.getSnappingIntegral())) {
					if (!mCommodityDetail.getSnappingIntegral().equals("0")) {
						postShareIntegral();
					}
				}
			}
		});
		shareDialog.show();
		shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 取消透明层
				mViewTranslucence.setVisibility(View.GONE);
				mLLShared.setEnabled(true);
			}
		});
	}

	/**
	 * flag is passed as NlwRequest's first argument: onCreate and the retry handler pass true, and
	 * the refresh after share credit passes false. The user id is added only when logged in.
	 */
	private void getCommodityDetail(boolean flag) {
		GetCommodityDetailRequest getCommodityDetailRequest = new GetCommodityDetailRequest();
		getCommodityDetailRequest.setProductId(mCommodityId);
		if (mProfilePreferences.isLogined()) {
			getCommodityDetailRequest.setUserId(mProfilePreferences.getUserId());
		}
		NlwRequest request = new NlwRequest(flag, mContext, getCommodityDetailRequest, new CommodityDetailResponse());
		request.setUrl("http://hub.shop.example/product/productInfo");
		request.execute();
		request.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object object) {
				mLLQrCode.setEnabled(true);
				setErrorType("101");
				mCommodityDetail = (CommodityDetailResponse) object;

				// Image names are comma-separated, e.g. "a.jpg,b.jpg" gives two entries, each
				// later prefixed with the image host.
				mCommodityImg = mCommodityDetail.getImgUrl().split(",");
				// One or more combos both show the combo section and fill content from the first
				// combo; a null or empty list falls back to setContent.
				if (mCommodityDetail.getItemList() != null && mCommodityDetail.getItemList().size() > 1) {
					mCommodityCombo = mCommodityDetail.getItemList();
					mLLCombo.setVisibility(View.VISIBLE);
					mAdapter.setData(mCommodityCombo);
					mAdapter.notifyDataSetChanged();
					// 默认第一个
					setComboContent(mCommodityCombo.get(0));
				} else if (mCommodityDetail.getItemList() != null && mCommodityDetail.getItemList().size() == 1) {
					mCommodityCombo = mCommodityDetail.getItemList();
					mAdapter.setData(mCommodityCombo);
					mAdapter.notifyDataSetChanged();
					mLLCombo.setVisibility(View.VISIBLE);
					setComboContent(mCommodityCombo.get(0));
				} else {
					setContent();
				}

				// The grade lookup runs after the content is set, so mProductId is ready when
				// getCommission reads it.
				if(mProfilePreferences.isLogined()){
					findUserGradeId();
				}

			}

			@Override
			public void error(Error error) {
				mLLQrCode.setEnabled(true);
				setErrorType("102");
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	private void getCommission(){
		// Reads the combo at mCheck, so it needs a non-empty combo list; errors are ignored, and
		// success shows the amount in the share popup.
		if(mGradeId.equals("1")){
			return;
		}
		GetProductCommissionRequest getProductCommissionRequest=new GetProductCommissionRequest();
		getProductCommissionRequest.setUserId(mProfilePreferences.getUserId());
		getProductCommissionRequest.setProductId(mProductId);
		getProductCommissionRequest.setItemId(mCommodityCombo.get(mCheck).getId());
		getProductCommissionRequest.setProductType("30");
		NlwRequest request=new NlwRequest(false, this, getProductCommissionRequest, new GetProductCommissionResponse());
		request.setUrl("http://hub.shop.example/product/getMeonyWithItem");
		request.execute();
		request.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object object) {
				GetProductCommissionResponse getProductCommissionResponse=(GetProductCommissionResponse)object;
				initSharePopupWindows(getProductCommissionResponse.getMoney());
			}

			@Override
			public void error(Error error) {

			}
		});
	}

	// 网络请求查看商品剩余量和商品货品是否有效
	private void requestCheckProductPolicy() {
		// The button stays disabled while the request is in flight and is enabled again in both
		// callbacks. Start and end times are both the current time, and the order quantity is one.
		mBtnPurchaseButtom.setEnabled(false);
		GetCheckProductPolicyRequest getCheckProductPolicyRequest = new GetCheckProductPolicyRequest();
		getCheckProductPolicyRequest.setEndTime(TimeUtils.getSystomTimeFormat());
		getCheckProductPolicyRequest.setStartTime(TimeUtils.getSystomTimeFormat());
		getCheckProductPolicyRequest.setIdentify(mProductId);
		getCheckProductPolicyRequest.setOrderNum("1");
		getCheckProductPolicyRequest.setType(mIdentify);
		getCheckProductPolicyRequest.setTypeKey("30");
		getCheckProductPolicyRequest.setUserId(mProfilePreferences.getUserId());
		NlwRequest request = new NlwRequest(true, mContext, getCheckProductPolicyRequest, null);
		request.setUrl("http://hub.shop.example/check/checkNumAndPriceAndPolicy");
		request.execute();
		request.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object object) {
				mBtnPurchaseButtom.setEnabled(true);
				// Login and phone are checked again because this callback is also reached from the
				// login broadcast; the order screen receives the whole detail object and the index
				// of the selected combo.
				mLoginType = 1;
				if (!mProfilePreferences.isLogined()) {
					Intent intent = new Intent(CommodityDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				} else if(!CheckPhoneNum.isPhone(mProfilePreferences.getMobile())){
					Intent intent = new Intent(CommodityDetailActivity.this, LoginBindingPhoneActivity.class);
					startActivity(intent);
				}else{
					Intent activityintent = new Intent(CommodityDetailActivity.this, OrderWriteActivity.class);
					activityintent.putExtra("commodity_combo_order_data", mCommodityDetail);
					activityintent.putExtra("commodity_combo_selected", mCheck);
					startActivity(activityintent);
				}
				
			}

			@Override
			public void error(Error error) {
				mBtnPurchaseButtom.setEnabled(true);
				MyCustomDialog.CustomDialogOk(mContext, error.getErrorMsg(), "", "确定",
						new OnOkListener() {

							@Override
							public void onOk() {

							}

							@Override
							public void onDismiss() {

							}
						});

			}
		});

	}

	/**
	 * Stores the new token both on the current detail and in the profile preferences; onResume
	 * calls this when the detail's token is empty.
	 */
	private void getNewToken() {
		NlwRequest request = new NlwRequest(false, mContext, null, new NewTokenResponse());
		request.setUrl("http://hub.shop.example/product/newTokenId");
		request.execute();
		request.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object object) {
				NewTokenResponse newTokenResponse = (NewTokenResponse) object;
				mCommodityDetail.setTokenId(newTokenResponse.getTokenId());
				mProfilePreferences.beginEdit()
						.setTokenId(newTokenResponse.getTokenId()).apply();
			}

			@Override
			public void error(Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	/**
	 * Guests get nothing. After a credit, the detail is reloaded so that the integral values shown
	 * and shared match the server.
	 */
	private void postShareIntegral() {
		if (!mProfilePreferences.isLogined()) {
			return;
		}
		PostShareIntegralRequest request = new PostShareIntegralRequest();
		request.setUserId(mProfilePreferences.getUserId());
		request.setShareType("2");
		request.setTypeKey("30");
		request.setProductId(mCommodityId);
		NlwRequest http = new NlwRequest(true, mContext, request, new ShareIntegralResponse());
		http.setUrl("http://hub.shop.example/userIntegral/shareIntegral");
		http.execute();
		http.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object object) {
				ShareIntegralResponse response = (ShareIntegralResponse) object;
				ToastMsg(mContext, "获得" + response.getIntegral() + "积分");
				getCommodityDetail(false);
			}

			@Override
			public void error(Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	/**
	 * Resetting mIsClickMap here allows the map to be opened again after returning from it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mIsClickMap = true;
		if (mCommodityDetail != null && mCommodityDetail.getTokenId().equals("")) {
			getNewToken();
		}
	}

	public void onClickLoading(View view) {
		getCommodityDetail(true);
	}

	/**
	 * Removing the countdown stops the self-reposting runnable from updating views after the
	 * activity is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mRunnable);
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleImgRight:
			showShareDialog(false);
			break;
		// Grade "1" users see the distributor agreement instead of leaving; others return to the
		// main screen and this activity finishes.
		case R.id.llHome:
			if(!TextUtils.isEmpty(mGradeId) && "1".equals(mGradeId)){
				getRetailRule();
			}else{
				backToActivity(MainFragmentActivity.class);
				finish();
			}
			break;
		case R.id.llShared:
			// Disabled to block repeated taps; the share dialog paths enable it again.
			mLLShared.setEnabled(false);
			showShareDialog(false);
			break;
		case R.id.llQrCode:
			mLLQrCode.setEnabled(false);
			if (!mProfilePreferences.isLogined()) {
				// Setting mLoginType to 2 keeps the login broadcast from starting a purchase check
				// after this login.
				mLoginType = 2;
				Intent mIntent = new Intent(CommodityDetailActivity.this, LoginActivity.class);
				startActivity(mIntent);
				mLLQrCode.setEnabled(true);
			} else {
				popupWindowQrcodeImage();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called by MyAdapter after mCheck changes: it refills the content for that combo, redraws the
	 * row selection and refetches the commission, which is skipped for grade "1".
	 */
	@Override
	public void itemChecked(int check) {
		setComboContent(mCommodityCombo.get(check));
		mAdapter.notifyDataSetChanged();
		getCommission();
	}

	/**
	 * setData keeps the caller's list reference, so the adapter and mCommodityCombo point at the
	 * same list after loading.
	 */
	class MyAdapter extends BaseAdapter {
		private OnItemComboListener comboListener;
		private ArrayList<CommodityDetailResponse.CommodityCombo> itemList = new ArrayList<CommodityDetailResponse.CommodityCombo>();
		private LinearLayout llSelector;// 选择

		public OnItemComboListener getComboListener() {
			return comboListener;
		}

		public void setComboListener(OnItemComboListener comboListener) {
			this.comboListener = comboListener;
		}

		public void setData(ArrayList<CommodityDetailResponse.CommodityCombo> list) {
			itemList = list;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through convertView; the selected state comes from the activity's
		 * mCheck, and a click stores the row position there before notifying the listener.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.commodity_combo_list_item, null);
			}

			TextView contentView = (TextView) convertView.findViewById(R.id.tvContent);
			TextView priceView = (TextView) convertView.findViewById(R.id.tvPrice);
			llSelector = (LinearLayout) convertView.findViewById(R.id.llSelector);

			contentView.setText(itemList.get(position).getItemName());
			priceView.setText(CommonUtil.getDecimalFormat(itemList.get(position).getSellPrice(), "0.00"));
			if (position == mCheck) {
				llSelector.setSelected(true);
			} else {
				llSelector.setSelected(false);
			}
			llSelector.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mCheck = position;
					if (comboListener != null) {
						comboListener.itemChecked(mCheck);
					}
				}
			});
			return convertView;
		}
	}
	/**
	 * 赚玩币规则弹窗
	 */
	private PopupWindow mPopupWindow;
	private String mRetailRuleText;

	/**
	 * The agree checkbox starts selected and toggles on each tap; agreeing only calls the join
	 * request while it is selected.
	 */
	@SuppressWarnings("deprecation")
	private void showRetailRulePopup(String retailRuleTexts) {
		View parent = LayoutInflater.from(this).inflate(R.layout.retail_rule_popup_layout, null);
		mPopupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		mPopupWindow.setOutsideTouchable(true);
		TextView ruleText = (TextView) parent.findViewById(R.id.tvContentAgree);
		ruleText.setText(retailRuleTexts);
		final TextView agreeTv = (TextView) parent.findViewById(R.id.tvIsAgree);
		agreeTv.setSelected(true);
		agreeTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (agreeTv.isSelected()) {
					agreeTv.setSelected(false);
				} else {
					agreeTv.setSelected(true);
				}
			}
		});
		Button rejectBtn = (Button) parent.findViewById(R.id.btnRefuse);
		rejectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		Button agreedBtn = (Button) parent.findViewById(R.id.btnAgree);
		agreedBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (agreeTv.isSelected()) {
					agreeAndJoinRetail();
				} else {
					ToastHelperUtils.showToast(CommodityDetailActivity.this, "勾选同意后方可加入分销",Toast.LENGTH_LONG);;
				}
			}
		});
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		// The whole window's alpha drops to 0.1 while the popup is shown and returns to 1 when it
		// is dismissed.
		params.alpha = 0.1f;
		getWindow().setAttributes(params);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// 设置PopupWindow显示在中间
		mPopupWindow.showAtLocation(mMainLayout, Gravity.CENTER, 0, 0);
	}

	/***
	 * 同意加入分销
	 */
	private void agreeAndJoinRetail() {
		// On success the popup closes, a toast is shown and mGradeId takes the returned grade;
		// grade "2" also changes the bottom label back to home, so later home taps leave the
		// screen.
		CommonToDirectorRequest commonToDirectorRequest = new CommonToDirectorRequest();
		commonToDirectorRequest.setUserId(mProfilePreferences.getUserId());
		NlwRequest http = new NlwRequest(true, mContext, commonToDirectorRequest, new CommonToDirectorResponse());
		http.setUrl("http://hub.shop.example/recommend/commonToDirector");
		http.execute();
		http.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object object) {
				mPopupWindow.dismiss();
				CommonToDirectorResponse commonToDirectorResponse=(CommonToDirectorResponse)object;
				if(commonToDirectorResponse!=null){
					ToastHelperUtils.showToast(CommodityDetailActivity.this,"加入成功",Toast.LENGTH_LONG);
					String gradeId=commonToDirectorResponse.getGradeId();
					if(!TextUtils.isEmpty(gradeId)&&"2".equals(gradeId)){
                       mMainTextView.setText("首页");
					}
					mPopupWindow.dismiss();
					mGradeId=gradeId;
				}

			}

			@Override
			public void error(Error error) {
				if(!TextUtils.isEmpty(error.getErrorMsg())){
					ToastHelperUtils.showToast(CommodityDetailActivity.this,error.getErrorMsg(),Toast.LENGTH_LONG);;
				}
			}
		});
	}

	/***
	 * 获取分销商协议
	 */
	private void getRetailRule() {
		// Loads the agreement text by a fixed key; the popup opens only when the response has
		// non-empty remark text, and errors only toast a non-empty message.
		GetRepositoryRequest getRepositoryRequest = new GetRepositoryRequest();
		getRepositoryRequest.setUniqueKey("DISTRIBUTORAGREEMENT");
		NlwRequest http = new NlwRequest(false, mContext, getRepositoryRequest, new RepositoryResponse());
		http.setUrl("http://hub.shop.example/common/getRepositorByUniqueKey");
		http.execute();
		http.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object object) {
				RepositoryResponse repositoryResponse=(RepositoryResponse)object;
				if(repositoryResponse!=null
						&&!TextUtils.isEmpty(repositoryResponse.getRemark())){
					mRetailRuleText=repositoryResponse.getRemark();
					showRetailRulePopup(mRetailRuleText);
				}

			}

			@Override
			public void error(Error error) {
				if(!TextUtils.isEmpty(error.getErrorMsg())){
					ToastHelperUtils.showToast(CommodityDetailActivity.this,error.getErrorMsg(),Toast.LENGTH_LONG);;
				}
			}
		});
	}

}
