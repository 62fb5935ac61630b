/*
 * Shows one discover item, chosen by the "discoverId" intent extra, with a strip of recommended
 * entries below it. onCreate binds the views and then starts two independent network requests. The
 * detail request fills mDiscover and calls setContent; the recommendation request fills the
 * horizontal scroll view or hides its section. The share and praise handlers both read mDiscover,
 * so they only act once a detail load has succeeded. A successful praise updates the cached model
 * and counter in place, and onClickLoading repeats only the detail request.
 */
package com.galnevel.naliwan.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.DiscoverModel;
import com.galnevel.naliwan.data.been.ShareParams;
import com.galnevel.naliwan.data.been.request.GetDiscoverDetailRequest;
import com.galnevel.naliwan.data.been.request.GetMarkingRequest;
import com.galnevel.naliwan.data.been.request.PostPraiseRequest;
import com.galnevel.naliwan.data.been.response.ADListResponse;
import com.galnevel.naliwan.data.been.response.ADListResponse.ADObject;
import com.galnevel.naliwan.data.been.response.PicResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.utils.shareSDK.OnShareResulteListener;
import com.galnevel.naliwan.utils.shareSDK.ShareDialog;
import com.galnevel.naliwan.view.horizontalscrollview.ClubsHorizonScrollView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDetailActivity extends BaseErrorActivity {
	private TextView mTvTitle, mTvDate, mTvReadCount,mTvPraise;
	private WebView mWebContent;
	private View mViewTranslucence;
	private DiscoverModel mDiscover;
	/**
	 * Built from the comma-separated image names in the detail response; only its first entry is
	 * used, to store a picture through BitmapUtils.
	 */
	private ArrayList<PicResponse> mImage;
	/**
	 * Recomputed from the integral value each time the share dialog opens, then passed to
	 * ShareDialog.
	 */
	private boolean mShareIsShowTitle = false;
	/**
	 * Sent as the id of the detail request and as the product id of the recommendation request; it
	 * is null if the extra is absent.
	 */
	private String mDiscoverId = "";
	private ADListResponse mAdListResponse = new ADListResponse();
	private List<ADObject> mADList = new ArrayList<ADObject>();
	private LinearLayout mLLHotRecommend;
	private ClubsHorizonScrollView mClubsHorizonScrollView;
	private ImageView shareImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_detail_activity);
		setErrorLayout();
		// mContext must be set before the requests below, because each NlwRequest is built with
		// it.
		mContext = this;
		mDiscoverId = getIntent().getStringExtra("discoverId");
		setupLayout();
		getDiscoverDetail(true);
		getADList();
	}

	private void setupLayout() {
		((TextView) findViewById(R.id.titleText)).setText("资讯详情");
		mViewTranslucence=findViewById(R.id.viewTranslucence);
		mTvPraise = (TextView) findViewById(R.id.tvPraise);
		shareImg=(ImageView)findViewById(R.id.share);
		// Kept invisible until setContent runs, because showShareDialog dereferences mDiscover; a
		// failed detail load hides it again.
		shareImg.setVisibility(View.INVISIBLE);
		findViewById(R.id.viewLine).setVisibility(View.GONE);
		shareImg.setImageDrawable(getResources().getDrawable(R.drawable.hotel_details_icon_share));
		shareImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		mTvPraise.setVisibility(View.VISIBLE);
		mTvPraise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.hotel_detail_icon_unlike), null, null, null);
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mTvDate = (TextView) findViewById(R.id.tvDate);
		mWebContent = (WebView) findViewById(R.id.webContent);
		mTvPraise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guests are sent to LoginActivity. Logged-in users send a praise only when the
				// model has loaded and its flag is "0"; a flag of "1" makes the tap do nothing.
				if(mProfilePreferences.isLogined()){
					if (mDiscover !=null && mDiscover.getIsPraise().equals("0")) {
						sendPraiseRequest();
					}
				}else {
					Intent intent = new Intent(DiscoverDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		mTvReadCount = (TextView) findViewById(R.id.tvReadCount);
		mLLHotRecommend = (LinearLayout) findViewById(R.id.llHotRecommend);
		mClubsHorizonScrollView = (ClubsHorizonScrollView) findViewById(R.id.clubsHorizonScrollview);
	}

	/**
	 * Assumes mDiscover and its praise flag are non-null; it is called only from the detail
	 * success callback.
	 */
	private void setContent() {
		mTvTitle.setText(mDiscover.getTitle());
		mTvDate.setText(TimeUtils.getStrTime(mDiscover.getCreateDate()));
		shareImg.setVisibility(View.VISIBLE);
		CommonUtil.getShowWebViewContent(mWebContent, mDiscover.getContent());
		// Any flag other than "1", including an unexpected value, shows the unliked icon.
		if(mDiscover.getIsPraise().equals("1")){
			mTvPraise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.hotel_detail_icon_like), null, null, null);
		}else {
			mTvPraise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.hotel_detail_icon_unlike), null, null, null);
		}
		mTvPraise.setText(mDiscover.getSatisficing());
		mTvReadCount.setText("阅读" + mDiscover.getpViews());
	}

	private void showShareDialog() {
		ShareParams shareParams = new ShareParams();
		shareParams.setTitle(mDiscover.getTitle());
		// A logged-in user needs a stored mobile number that passes CheckPhoneNum. Otherwise they
		// are sent to LoginBindingPhoneActivity and no dialog opens; when the number passes, the
		// link also carries their user id, while guests get the plain item link.
		if (mProfilePreferences.isLogined()) {
			if (!TextUtils.isEmpty(mProfilePreferences.getMobile())
					&& CheckPhoneNum.isPhone(mProfilePreferences.getMobile())) {
				shareParams.setUrl("http://touch.shop.example/information/activityDetail.html?id="
						+ mDiscover.getId()
						+ "&weichat_uuionid_paramname="
						+ mProfilePreferences.getUserId() 
						);
			}else {
				Intent intent = new Intent(this, LoginBindingPhoneActivity.class);
				startActivity(intent);
				return;
			}
		}else {
			shareParams.setUrl("http://touch.shop.example/information/activityDetail.html?id="+mDiscover.getId());
		}
		// The translucent overlay stays behind the dialog until the dismiss listener below hides
		// it.
		mViewTranslucence.setVisibility(View.VISIBLE);
		// For example, an integral of "5" gives true, while "" or "0" gives false.
		if (!TextUtils.isEmpty(mDiscover.getIntegral())&& !mDiscover.getIntegral().equals("0")) {
			mShareIsShowTitle = true;
		} else {
			mShareIsShowTitle = false;
		}
		
		ShareDialog dlg = new ShareDialog(mContext, shareParams, mShareIsShowTitle, new OnShareResulteListener() {
			
			@Override
			public void onSuccess() {}
		});
		dlg.show();
		dlg.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				mViewTranslucence.setVisibility(View.GONE);
			}
		});
	
	}

	/**
	 * 请求获取资讯详情接口
	 */
	private void getDiscoverDetail(boolean isShowDialog) {
		GetDiscoverDetailRequest request = new GetDiscoverDetailRequest();
		request.setId(mDiscoverId);
		if (mProfilePreferences.isLogined()) {
			request.setUserId(mProfilePreferences.getUserId());
		} else {
			// Guests send an empty user id rather than leaving the field unset.
			request.setUserId("");
		}
		NlwRequest nlwRequest = new NlwRequest(isShowDialog, mContext, request, new DiscoverModel());
		nlwRequest.setUrl("https://hub.shop.example/activity/getActivityById");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object object) {
				setErrorType("101");
				mDiscover = (DiscoverModel) object;
				if (!TextUtils.isEmpty(mDiscover.getImage())) {
					// For example, "a.jpg,b.jpg" yields two PicResponse entries, each with the
					// image host prefixed, and only the first is stored. An empty or null image
					// string skips this block, so mImage keeps its earlier value, which is null on
					// the first load.
					String[] imageurl = mDiscover.getImage().split(",");
					mImage = new ArrayList<PicResponse>();
					for (int i = 0; i < imageurl.length; i++) {
						PicResponse res = new PicResponse();
						res.setPicUrl("http://img.shop.example/" + imageurl[i]);
						mImage.add(res);
					}
					// picUrl already carries the image host
					BitmapUtils.loadImageToStorage(mContext, mImage.get(0).getPicUrl());
				}
				// Runs whether or not the item has images.
				setContent();
			}

			@Override
			public void error(Error error) {
				// Failure sets a different error type than success before the toast is shown.
				setErrorType("102");
				shareImg.setVisibility(View.INVISIBLE);
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}
	

	/**
	 * 点赞
	 */
	private void sendPraiseRequest(){
		PostPraiseRequest request = new PostPraiseRequest(); 
		request.setId(mDiscover.getId());
		request.setUserId(mProfilePreferences.getUserId());
		NlwRequest nlwRequest = new NlwRequest(true, mContext, request, null); 
		nlwRequest.setUrl("https://hub.shop.example/activity/setSatisficing");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
					
			@Override
			public void success(Object object) {
				mTvPraise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.hotel_detail_icon_like), null, null, null);
				mDiscover.setIsPraise("1");
				int praised=0;
				// The count is parsed from the model's string, so "12" becomes 13 on screen. A
				// non-numeric count makes Integer.valueOf throw NumberFormatException.
				praised=Integer.valueOf(mDiscover.getSatisficing())+1;
				mDiscover.setSatisficing(praised+"");
				mTvPraise.setText(mDiscover.getSatisficing());
			}
					
			@Override
			public void error(Error error) {
				// 10025: already praised
				if(error.getErrorCode().equals("10025")){
					mTvPraise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.hotel_detail_icon_like), null, null, null);
					mDiscover.setIsPraise("1");
				}else {
					ToastMsg(mContext, error.getErrorMsg());
				}
			}
		});
	}
	
	/**
	 * 热门推荐
	 */
	private void getADList(){
		GetMarkingRequest request = new GetMarkingRequest();
		// Asks for the first page only, with a fixed share type and the stored location and user
		// id.
		request.setPageIndex("1");
		request.setShareType("4");
		request.setLat1Str(mProfilePreferences.getLocationLat());
		request.setLng1Str(mProfilePreferences.getLocationLng());
		request.setUserId(mProfilePreferences.getUserId());
		request.setProductId(mDiscoverId);
		NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new ADListResponse()); 
		nlwRequest.setUrl("https://hub.shop.example/advertisement/getMarking");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
					
			@Override
			public void success(Object object) {
				mAdListResponse = (ADListResponse) object;
				mADList = mAdListResponse.getListActivity();
				// The list goes to the scroll view before it is checked, and the section is hidden
				// afterwards when the list is null or empty.
				mClubsHorizonScrollView.setListData((ArrayList<ADObject>) mADList, mLLHotRecommend);
				if (mADList==null ||mADList.size() == 0) {
					mLLHotRecommend.setVisibility(View.GONE);
				}
			}
					
			@Override
			public void error(Error error) {
				// A failed recommendation load hides the section silently, with no message.
				mLLHotRecommend.setVisibility(View.GONE);
			}
		});
	}
	
	public void onClickLoading(View v) {
		// Reloads only the detail, with a loading dialog; the recommendations are not requested
		// again.
		getDiscoverDetail(true);
	}
}
