/*
 * Shows a logged-in user's sales earnings summary and routes taps to detail, promotion,
 * withdrawal, QR-code and help screens. onCreate, onResume and pull-to-refresh all call
 * getSalesDate, which caches the response in mResponse and fills the summary views through
 * setContent. The distribution-detail tap needs that cached response. The title bar starts
 * transparent and fades in as the scroll view moves. An optional advertisement popup and its share
 * flow read the first ad from the ad list through adObject. The vehicle path runs getTakeCarToken,
 * then getUserInfo, then MainActivity, with the token kept in profile preferences between the
 * steps.
 */
package com.galnevel.naliwan.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.been.SalesDateBundle;
import com.galnevel.naliwan.data.been.ShareParams;
import com.galnevel.naliwan.data.been.request.GetADListRequest;
import com.galnevel.naliwan.data.been.request.GetRepositoryRequest;
import com.galnevel.naliwan.data.been.request.GetSalesIntegralRequest;
import com.galnevel.naliwan.data.been.request.GetTakeCarTokenRequest;
import com.galnevel.naliwan.data.been.response.ADListResponse;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.data.been.response.SalesIntegralResponse;
import com.galnevel.naliwan.data.been.response.TakeCarTokenResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.DensityUtils;
import com.galnevel.naliwan.utils.shareSDK.OnShareResulteListener;
import com.galnevel.naliwan.utils.shareSDK.ShareDialog;
import com.galnevel.naliwan.utils.shareSDK.UMShareUtils;
import com.galnevel.naliwan.view.CarImagePopupWindow;
import com.galnevel.naliwan.view.ExplainTypePopupWindow;
import com.galnevel.naliwan.view.dialog.CodeDialog;
import com.galnevel.takeCar.activity.MainActivity;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.JsonUtils;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家页面
 *
 */
public class SalesActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshScrollView.ScrollViewListener{

	private ImageView mTitleBack ;//titlebar
	private TextView mTvTitle ;
	private RelativeLayout mLayoutTitle ;
	private TextView mTvCumtrapz ;//累计获取
	private View mViewTranslucence ;
	private TextView mTvPendingIntegral ;//待提现
	private TextView mTvUsableIntegral ;//可提现
	private TextView mTvOrderSum ;//分销订单数
	private TextView mTvPartnerSum ; //分销达人数
	private TextView mTvSaleName ;
	private TextView mTvUsed ; //已提现
	private View mViewTitleLine ;
	private ImageView mImgCurrencyExplain ;//钱币说明
	private TextView mTvWithdraw ;//提现按钮
	private LinearLayout mLayoutDistribution ;//点击进入分销详情
	private LinearLayout mLayoutTakeCar ; //车酷入口
	private LinearLayout mLayoutQrCode ;//点击进入二维码页面
	private LinearLayout mLayoutPopularize ;
	private LinearLayout mLayoutDetail ;
	/**
	 * Scroll distance in pixels over which the title bar fades from transparent to opaque;
	 * setupLayout sets it to 48dp.
	 */
	private int mTitleHeigth = 0 ;
	private PullToRefreshScrollView mScrollView ;
	/**
	 * Last successful summary response; it stays null until the first load succeeds, and a later
	 * failed load keeps the previous value.
	 */
	private SalesIntegralResponse mResponse ;
	private TextView mTNewManual ; //新手说明
	/**
	 * Overwritten from the chosen ad's time interval when the ad popup is shown; 3600 applies
	 * until then.
	 */
	private int mTimeinterval = 3600;  //弹出广告的时间间隔
	private UserBean mUserBean;
	private boolean mIsDredgeWithdraw = false ; //是否开通提现
	/**
	 * Cached explanation text; an empty value makes the next tap on the explain icon fetch it from
	 * the server again.
	 */
	private String mCurrencyExplain = "" ;//玩币说明
	private List<ADListResponse.ADObject> mADList = new ArrayList<>();
	private long mCarTime = 0;
	private CarImagePopupWindow popupWindow;
	/**
	 * Set when the ad popup reports a click, and cleared when the popup is dismissed after such a
	 * click.
	 */
	private boolean mIsimageclicke = false;
	/**
	 * The ad the popup and share dialog work from; getADList replaces it with the first list entry
	 * before showing the popup.
	 */
	private ADListResponse.ADObject adObject = new ADListResponse().new ADObject();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_fragment);
		setupLayout() ;
		// onResume also loads the summary for a logged-in user, so a fresh start triggers the
		// request from both places.
		if(mProfilePreferences.isLogined()) {
			getSalesDate() ;//只有登录之后才能够
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A non-zero "flag" extra on a re-delivered intent opens the QR-code dialog straight away.
		if (intent.getIntExtra("flag", 0) != 0)
		{
			new CodeDialog(mContext,R.style.MyDialog).show();
		}
	}

	private void setupLayout() {
		// For example, on a screen with density 3 this gives 144 px, the threshold used in
		// onScrollChanged.
		mTitleHeigth  = DensityUtils.dp2px(mContext, 48) ;
		mTitleBack = (ImageView) findViewById(R.id.titleBack) ;
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mTvSaleName = (TextView) findViewById(R.id.tvSalesName);

		mViewTitleLine = findViewById(R.id.viewTitleLine);
		mLayoutTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		// mutate() gives this view its own drawable state, so setting alpha here and while
		// scrolling does not change other views that load the same background resource.
		mLayoutTitle.getBackground().mutate().setAlpha(0);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.srView) ;
		mScrollView.setScrollViewListener(this);
		mViewTranslucence = findViewById(R.id.viewTranslucence);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getSalesDate();
			}
		});

		mLayoutDistribution = (LinearLayout) findViewById(R.id.llDistribution) ;//分销明细
		mLayoutDistribution.setOnClickListener(this);
		//车酷模块
		mLayoutTakeCar = (LinearLayout) findViewById(R.id.llTakeCar);
		mLayoutTakeCar.setOnClickListener(this);
		//二维码
		mLayoutQrCode = (LinearLayout) findViewById(R.id.llQrCode);
		mLayoutQrCode.setOnClickListener(this);
		mLayoutPopularize = (LinearLayout) findViewById(R.id.llPopularize) ;
		mLayoutDetail = (LinearLayout) findViewById(R.id.lldetail);

		mLayoutDetail.setOnClickListener(this);

		mLayoutPopularize.setOnClickListener(this);
		mTNewManual = (TextView) findViewById(R.id.llNewManual) ;
		mTNewManual.setOnClickListener(this);
		mTvCumtrapz = (TextView) findViewById(R.id.tvCumtrapz) ;
		mImgCurrencyExplain = (ImageView) findViewById(R.id.imgCurrencyExplain) ;
		mImgCurrencyExplain.setOnClickListener(this);
		mTvPendingIntegral = (TextView) findViewById(R.id.tvPendingIntegral);
		mTvUsableIntegral = (TextView) findViewById(R.id.tvUsableIntegral);
		mTvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
		// The withdraw button starts hidden; setTvWithdraw only restyles it and does not change
		// its visibility.
		mTvWithdraw.setVisibility(View.GONE);
		mTvWithdraw.setOnClickListener(this);
		mTvOrderSum = (TextView) findViewById(R.id.tvOrderSum);
		mTvPartnerSum = (TextView) findViewById(R.id.tvPartnerSum);
		mTvUsed = (TextView) findViewById(R.id.tvUsableUsed);
		// The vehicle entry is shown only for a logged-in user whose profit type is "1"; onResume
		// repeats this check.
		if (mProfilePreferences.isLogined() && mProfilePreferences.getProfitType().equals("1")) {
			mLayoutTakeCar.setVisibility(View.VISIBLE);
		} else {
			mLayoutTakeCar.setVisibility(View.GONE);
		}

		setTvWithdraw() ;
	}

	private void setContent(SalesIntegralResponse response) {
		mTvCumtrapz.setText(response.getConsumeTotalIntegral());
		// This field always shows a fixed string resource, not a value from the response.
		mTvPendingIntegral.setText(getResources().getString(R.string.bi_userful_mon));//待提现
		mTvUsableIntegral.setText(response.getUnauditeInterest());//可提现
		mTvOrderSum.setText(response.getOrderNum());
		mTvPartnerSum.setText(response.getUserCount());
		mTvUsed.setText(response.getUserdIntegral());
		setTvWithdraw() ;
	}

	/**
	 * Applies a fixed label, color and background, whatever the response contains.
	 */
	private void setTvWithdraw() {
		mTvWithdraw.setText("去提现");
		mTvWithdraw.setTextColor(mContext.getResources().getColor(R.color.naliwan_bi_mon));
		mTvWithdraw.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.bi_exact_mon));
	}

	//获取广告列表
	private void getADList(final View view){
		// Requests the first page of up to 10 ads of the given type for the current user.
		GetADListRequest getADListRequest = new GetADListRequest();
		getADListRequest.setPageIndex("1");
		getADListRequest.setPageSize("10");
		getADListRequest.setType("app_public_information");//app推广广告
		getADListRequest.setBusinessType("2");
		getADListRequest.setUserId(mProfilePreferences.getUserId());
		NlwRequest nlwRequest = new NlwRequest(true, mContext,getADListRequest,new ADListResponse());
		nlwRequest.setUrl("https://hub.travel-app.example/advertisement/getADList");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				ADListResponse response = (ADListResponse) object;

				mADList = response.getList();
				// The popup opens only when the first ad exists and has a non-empty image URL; a
				// failed request is ignored without any message.
				if (mADList != null && mADList.size() > 0
						&& mADList.get(0) != null &&!TextUtils.isEmpty(mADList.get(0).getUrl())) {
					adObject = mADList.get(0);
					popupWindowCarImage(view);//弹出广告

				}
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
			}
		});
	}

	private void popupWindowCarImage(View view) {
		//弹出广告
		mTimeinterval=Integer.parseInt(adObject.getTimeInterval());//接口拿到的间隔赋值给mTimeinterval
		popupWindow = new CarImagePopupWindow(mContext,adObject);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		popupWindow.setOnClickReservationListener(new CarImagePopupWindow.OnClickReservationListener() {
			@Override
			public void onClick(int flag) {
				mIsimageclicke = true;
				// The ad type is read from the list's first entry, and the share settings from
				// adObject; getADList makes these the same object.
				ADListResponse.ADObject object = mADList.get(0);
				// Flag 2 means the share action; any other flag opens a screen chosen by the ad
				// type string. Sharing happens only for types "2" and "30" and only when share use
				// is "1".
				if (flag== 2) {//分享
					if (object.getAdvertisementType().equals("2")) {//分享酒店
						if (adObject.getShareUse().equals("1")) {//分享的情况
							showShareDialog(1);
						} else {
							ToastMsg(mContext,"暂不支持一键分享功能");
						}
					} else if (object.getAdvertisementType().equals("30"))
						if (adObject.getShareUse().equals("1")) {//拼团分享
							showShareDialog(2);//打开弹框
						} else {
							ToastMsg(mContext,"暂不支持一键分享功能");
						}
				} else {
					if (object.getAdvertisementType().equals("999")) {//推广代言
						Intent intent = new Intent(mContext, SalesPopularizeActivity.class);
						startActivity(intent);
					} else if (object.getAdvertisementType().equals("2")) {
						if (!CommonUtil.isNull(object.getAdvertisementid())) {
							Intent intent = new Intent(mContext, HotelListDetailActivity.class);
							intent.putExtra("hotelId", object.getAdvertisementid());
							startActivity(intent);
						}
					} else if (object.getAdvertisementType().equals("30")) { //拼团
						if (!CommonUtil.isNull(object.getAdvertisementid())) {
							Intent intent = new Intent(mContext, CommodityDetailActivity.class);
							intent.putExtra("commodityId", object.getAdvertisementid());
							startActivity(intent);
						}
					} else if (object.getAdvertisementType().equals("52")) {
						if (!CommonUtil.isNull(object.getAdvertisementid())) {
							Intent intent = new Intent(mContext, DiscoverDetailActivity.class);
							intent.putExtra("discoverId", object.getAdvertisementid());
							startActivity(intent);
						}
					} else { //外部链接
						Intent intent = new Intent(mContext, WebViewActivity.class);
						if (TextUtils.isEmpty(object.getTitle())) {
							intent.putExtra("title", object.getAdvertisementname());
						} else {
							intent.putExtra("title", object.getTitle());//标题
						}
						intent.putExtra("url", object.getRedirecturl());
						startActivity(intent);
					}
				}
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Both branches dismiss the popup; only a dismissal after a click resets the click
				// flag.
				if(mIsimageclicke) {
					popupWindow.dismiss();
					mIsimageclicke = false;
				} else {
					popupWindow.dismiss();
				}
			}
		});

	}
	/**
	 * i selects the page: 2 builds the first URL pattern and 1 the second; any other value leaves
	 * both URLs empty. The logged-in URL adds the user id as a query parameter.
	 */
	private void showShareDialog(int i){
		ShareParams shareParams = new ShareParams();
		shareParams.setTitle(adObject.getAdvertisementname());
		String url = "";
		String urlNoLogin = "";
		if (i==2){
			url = "http://touch.travel-app.example/act/scareDetail.html?id="+adObject.getAdvertisementid()+"&weichat_uuionid_paramname="+mProfilePreferences.getUserId();
			urlNoLogin = "http://touch.travel-app.example/act/scareDetail.html?id="+adObject.getAdvertisementid();

		} else if(i==1){
			url = "http://touch.travel-app.example/product/hotel/hotelDetail.html?id="+adObject.getAdvertisementid()+"&weichat_uuionid_paramname="+mProfilePreferences.getUserId();
			urlNoLogin = "http://touch.travel-app.example/product/hotel/hotelDetail.html?id="+adObject.getAdvertisementid();
		}

		// A logged-in user without a valid phone number is sent to bind one, and the method
		// returns before the dim overlay is shown or any share starts.
		if (mProfilePreferences.isLogined()) {//已登录
			if (TextUtils.isEmpty(mProfilePreferences.getMobile()) || !CheckPhoneNum.isPhone
					(mProfilePreferences.getMobile())) {
				startActivity(new Intent(mContext, LoginBindingPhoneActivity.class));
				return;
			} else {

				shareParams.setUrl(url);
				//微信分享
				//纳币
				if (!TextUtils.isEmpty(adObject.getNlwMoney())&&!adObject.getNlwMoney().equals("0")) {
					shareParams.setEarnings(adObject.getNlwMoney());//纳币有的话
				}
			}
		}else{
			shareParams.setUrl(urlNoLogin);
		}
		// The dim overlay is shown before sharing. It is cleared on share success and, for the
		// dialog path, also on dismiss; onResume clears it when returning from the other share
		// paths.
		mViewTranslucence.setVisibility(View.VISIBLE);
		if (adObject.getShareType().equals("1")) {//弹框
			ShareDialog shareDialog = new ShareDialog(mContext, shareParams,true,
					new OnShareResulteListener() {
						@Override
						public void onSuccess () {
							mViewTranslucence.setVisibility(View.GONE);
						}
					});
			shareDialog.show();
			shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss (DialogInterface dialogInterface){
					mViewTranslucence.setVisibility(View.GONE);
				}
			});//窗口消失的时候背景消失

		}else if(adObject.getShareType().equals("2")){//微信
			// Share type "2" passes scene 1 and type "3" passes scene 2 to the same call. With any
			// other share type nothing is shared, and the overlay stays until onResume.
			UMShareUtils.sendToWechat(mContext,1,shareParams,new OnShareResulteListener() {
						@Override
						public void onSuccess () {
							mViewTranslucence.setVisibility(View.GONE);
						}
					});
		} else if (adObject.getShareType().equals("3")) {//微信朋友圈
			UMShareUtils.sendToWechat(mContext,2,shareParams,new OnShareResulteListener() {
						@Override
						public void onSuccess () {
							mViewTranslucence.setVisibility(View.GONE);
						}
					});
		}
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent() ;
		switch (v.getId()) {
			case R.id.llDistribution ://分销明细
				// The tap is ignored until a summary has loaded, because the detail screen is
				// built from fields copied out of mResponse.
				if (mResponse == null) break;
				intent.setClass(mContext, SalesDetailActivity.class) ;
				SalesDateBundle bundle = new SalesDateBundle() ;
				bundle.setCollegeIncome(mResponse.getCollegeIncome());
				bundle.setMonthNewIncome(mResponse.getMonthNewIncome());
				bundle.setMonthUserCount(mResponse.getMonthUserCount());
				bundle.setOrderIncome(mResponse.getOrderIncome());
				bundle.setOrderNum(mResponse.getOrderNum());
				bundle.setTotalPrice(mResponse.getTotalPrice());
				bundle.setUserCount(mResponse.getUserCount());
				intent.putExtra("salesDate", bundle);
				startActivity(intent) ;
				break;
			case R.id.llTakeCar ://车酷
				// This entry only shows a centered toast; takeCar() is not called from here.
				ToastUtil.showToastCenter(this,"哪里玩出车入口已关闭，请转至”企业微信——我房办公——我房用车“进行出车",3000);
				break;
			case R.id.llQrCode ://二维码
				CodeDialog codeDialog = new CodeDialog(mContext, R.style.MyDialog);
				codeDialog.show();
				break;
			case R.id.llPopularize ://推广代言
				intent.setClass(mContext, SalesPopularizeActivity.class) ;
				startActivity(intent);
				break;
			case R.id.lldetail :
				intent.setClass(mContext, ConsumeDetailActivity.class);//玩币消费明细
				startActivity(intent);
				break;
				case R.id.tvWithdraw:
				intent.setClass(mContext, GoWithdrawActivity.class) ;
				startActivity(intent) ;
				break;
			case R.id.imgCurrencyExplain : //玩币说明
				// The explanation is fetched on the first tap and reused afterwards;
				// getCurrencyExplain shows the popup itself once the text arrives.
				if(TextUtils.isEmpty(mCurrencyExplain)) {
					getCurrencyExplain();
				} else {
					showCurrencyExplainPopupWindow() ;
				}
				break;
			case R.id.llNewManual ://新手说明
				intent.setClass(mContext, SalesUseExplainActivity.class) ;
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {

		System.out.println(top);//滑动距离
		// With the 144 px threshold from the example above, top = 72 gives scale 0.5 and alpha
		// 127; any top past 144 is clamped to fully opaque in the last branch.
		if(top <= 0) {//在顶部的时候，背景透明
			mLayoutTitle.getBackground().mutate().setAlpha(0);
			mTvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
			mViewTitleLine.setVisibility(View.GONE);
			mTitleBack.setImageResource(R.mipmap.arrow_left_white);
		} else if((top > 0 && top <= mTitleHeigth)){
			float scale = (float) top / mTitleHeigth; //  透明度
			float alpha = (255 * scale);
			mLayoutTitle.getBackground().mutate().setAlpha((int)alpha);
			mTvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
			// Two icons are set in a row here; the later arrow_left is the one that stays.
			mTitleBack.setImageResource(R.mipmap.arrow_left_white);
			mViewTitleLine.setVisibility(View.VISIBLE);
			mTitleBack.setImageResource(R.mipmap.arrow_left);
		} else {//超过标题栏高度的时候，背景完全不透明
			mLayoutTitle.getBackground().mutate().setAlpha(255);
			mViewTitleLine.setVisibility(View.VISIBLE);
			mTvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
			mTitleBack.setImageResource(R.mipmap.arrow_left);
		}

	}

	private void takeCar() {
		Intent intent = new Intent();
		// The vehicle flow has three steps: with no stored token it fetches one; with a token but
		// no cached user or user token it reloads the user; otherwise it opens MainActivity
		// directly.
		if (TextUtils.isEmpty(mProfilePreferences.getTakeCarToken())) {
			//车酷登录
			getTakeCarToken();
		} else {
			// 已经登录过，验证token
			mUserBean = UserInfoUtil.getUserInfo(mContext.getApplicationContext());
			if (mUserBean == null || TextUtils.isEmpty(mUserBean.token)) {
				getUserInfo();
			} else {
				intent.setClass(mContext, MainActivity.class);
				startActivity(intent);
			}
		}
	}

	private void showCurrencyExplainPopupWindow(){
		ExplainTypePopupWindow popupWindow = new ExplainTypePopupWindow(mContext,"玩币说明",mCurrencyExplain);//玩币说明textview
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The popup is anchored to the bottom gravity of the window that holds the explain icon,
		// raised by 150 px.
		popupWindow.showAtLocation(mImgCurrencyExplain, Gravity.BOTTOM, 0, 150);
	}
	private void getCurrencyExplain() {
		GetRepositoryRequest repositoryRequest = new GetRepositoryRequest();
		// The explanation is looked up by this unique key, and the response's remark becomes the
		// popup text.
		repositoryRequest.setUniqueKey("WANBIEXPLAIN");
		NlwRequest nlwRequest = new NlwRequest(false, mContext,repositoryRequest,new RepositoryResponse());
		nlwRequest.setUrl("https://hub.travel-app.example/common/getRepositorByUniqueKey");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				RepositoryResponse repositoryResponse = (RepositoryResponse) object;
				mCurrencyExplain = repositoryResponse.getRemark() ;
				showCurrencyExplainPopupWindow() ;
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext,error.getErrorMsg());
			}
		});
	}

	private void getSalesDate() {
		// The detail entry is disabled while loading, and both the success and error paths enable
		// it again and end the pull-to-refresh spinner.
		mLayoutDistribution.setEnabled(false);
		GetSalesIntegralRequest salesIntegralRequest = new GetSalesIntegralRequest() ;
		salesIntegralRequest.setUserId(mProfilePreferences.getUserId());
		NlwRequest nlwRequest = new NlwRequest(false, mContext, salesIntegralRequest, new SalesIntegralResponse());
		nlwRequest.setUrl("https://hub.travel-app.example/userIntegral/getUserIntegral");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				mScrollView.onRefreshComplete();
				mResponse = (SalesIntegralResponse) object;
				setContent(mResponse);
				mLayoutDistribution.setEnabled(true);
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				mScrollView.onRefreshComplete();
				// On failure the fields show "--", but the used-amount field and mResponse keep
				// their previous values.
				mTvCumtrapz.setText("--");
				mTvPendingIntegral.setText(getResources().getString(R.string.bi_userful_mon));//待提现
				mTvUsableIntegral.setText("--");//可提现
				mTvOrderSum.setText("--");
				mTvPartnerSum.setText("--");
				mLayoutDistribution.setEnabled(true);
				ToastMsg(mContext, error.getErrorMsg());
			}
		}) ;
	}

	/**
	 * 获取车酷token
	 */
	private void getTakeCarToken() {
		GetTakeCarTokenRequest takeCarTokenRequest = new GetTakeCarTokenRequest();
		takeCarTokenRequest.setUserId(mProfilePreferences.getUserId());
		NlwRequest request = new NlwRequest(false, mContext,takeCarTokenRequest,new TakeCarTokenResponse());
		request.setUrl("https://hub.travel-app.example/userlogin/getManageToken");
		request.execute();
		request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				TakeCarTokenResponse tokenResponse = (TakeCarTokenResponse) object ;
				// A null or empty token blocks the vehicle feature with a message. Otherwise the
				// token is saved first, because getUserInfo reads it back from preferences.
				if (tokenResponse.getManageToken() == null || "".equals(tokenResponse.getManageToken())) {
					Toast.makeText(mContext, "当前用户不能使用车辆功能，请联系管理员!", Toast.LENGTH_SHORT).show();
				} else {
					mProfilePreferences.beginEdit().setTakeCarToken(tokenResponse.getManageToken()).apply();
					getUserInfo();
				}
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				Toast.makeText(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void getUserInfo() {
		JsonUtils.getUserInfoData(mContext,
				mProfilePreferences.getTakeCarToken(),
				new Handler(){
					@Override
					public void handleMessage(Message msg) {
						// The message carries an Object array: index 0 is the user list, 1 is the
						// status code, and 2 is the error text shown when the code is not "201".
						Object[] data = (Object[]) msg.obj;
						String code = (String) data[1];
						if ("201".equals(code)) {
							List<UserBean> list = (List<UserBean>) data[0];
							if (list != null && list.size() > 0) {
								UserBean user = list.get(0);
								// The first user gets the stored token attached before being
								// cached, so a later takeCar call finds a token and opens
								// MainActivity directly. An empty list does nothing.
								user.token = mProfilePreferences.getTakeCarToken();
								UserInfoUtil.rememberUserInfo(getApplicationContext(), user);
								Intent intent = new Intent();
								intent.setClass(mContext, MainActivity.class);
								startActivity(intent);
							}
						} else  {
							ToastUtil.showToast(mContext, (String) data[2], 0);
						}
					}
				}
		);
	}




	@Override
	public void onResume() {
		super.onResume();
		// The summary is refreshed on every resume for a logged-in user. When the user is not
		// logged in, neither the data nor the vehicle entry's visibility is changed.
		if (mProfilePreferences.isLogined() && mProfilePreferences.getProfitType().equals("1")) {
			mLayoutTakeCar.setVisibility(View.VISIBLE);
			getSalesDate() ;
		}else if (mProfilePreferences.isLogined()) {
			getSalesDate() ;
			mLayoutTakeCar.setVisibility(View.GONE);
		}
		// Clears an overlay left visible by a share path that reported no success before the user
		// came back.
		if (mViewTranslucence != null && mViewTranslucence.isShown())
			mViewTranslucence.setVisibility(View.GONE);

	}
}
