/*
 * Shows one user's profile and lets the viewer follow or unfollow that user or open a chat with
 * them. The user id comes from the bundle_user_id extra. onCreate checks the id, binds the views
 * with the Account tab selected, then calls getUserInfo. On success getUserInfo stores isConcern
 * and fills the screen through setContent. The follow button and the listener callbacks at the end
 * both go through getConcern or getCancelConern. With a null TextView those methods refetch the
 * whole profile; otherwise they restyle that TextView from the reply.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.timchat.inter.PersonalInfoListener;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetUserConcernRequest;
import com.galnevel.naliwan.data.been.request.GetUserInfoByIdRequest;
import com.galnevel.naliwan.data.been.response.GetConernUserInfoResponse;
import com.galnevel.naliwan.data.been.response.GetUserInfoResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.RoundedImageView;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

/**
 * Hands itself to ChatActivity.navToChat as the PersonalInfoListener, which is why the three
 * onCliked methods at the end of the class exist.
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener, PersonalInfoListener {
	
	private TextView mTitle;
	private TextView mTitleRight;
	private RoundedImageView mImgPortrait;
	private TextView mTvUserName;
	private TextView mTvIntro;
	private TextView mTvFans;
	private TextView mTvWatchful;
	private Button mBtnKeepWatchful;
	private Button mBtnChat;
	private GridView mGvDetailPic;
	
	private TextView mTvAccount;
	private TextView mTvPerson;
	private View vAccount;
	private View vPerson;
	private LinearLayout mLayoutAccount;
	private LinearLayout mLayoutPerson;
	private TextView mTvUserId;
	private TextView mTvCreateDate;
	private TextView mTvAge;
	private TextView mTvGender;
	private TextView mTvProfession;
	private TextView mTvServiceArea;
	private TextView mTvLanguage;
	private LinearLayout mLayoutKeepWatchful;
	
	private NlwApplication.ProfilePreferences mProfile;
	/**
	 * Never null after onCreate: an absent extra becomes an empty string, and an empty id stops
	 * setup.
	 */
	private String mUserId = "";
	/**
	 * Follow state taken from the last profile reply, where "0" means not followed, as setContent
	 * reads it. It starts at "0" until a reply arrives and is what a chat tap passes on.
	 */
	private String  isConcern = "0";
	
    @Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_user_detail);
 		// This copy is only read for the login check in setupLayout. The requests and the
 		// own-profile check use the inherited mProfilePreferences instead.
 		mProfile = getProfilePreferences();
 		
 		mUserId = (getIntent().getStringExtra("bundle_user_id")==null?
 				"":getIntent().getStringExtra("bundle_user_id"));
 		getIntent().getStringExtra("bundle_user_id");
 		// The dialog only finishes the screen when OK is pressed. Setup and the profile request
 		// below are skipped for an empty id.
 		if(TextUtils.isEmpty(mUserId)){
 			//用户信息异常
 			userInfoException();
 			return;
 		}
 		
 		// The views must be bound before getUserInfo, because its success handler writes into them
 		// through setContent.
 		setupLayout();
        getUserInfo(mUserId);
 	}
 	
 	private void setupLayout(){
 		// The portrait gets a placeholder chosen by login state until setContent loads the real
 		// photo.
 		mTitle= (TextView) findViewById(R.id.titleText);
		mTitleRight = (TextView) findViewById(R.id.titleRight);
		mTitleRight.setCompoundDrawablesWithIntrinsicBounds(getResources().
				getDrawable(R.mipmap.icon_title_right_more), null, null, null);
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleRight.setOnClickListener(this);
		
		mImgPortrait = (RoundedImageView) findViewById(R.id.imgPortrait);
		//加载头像
		if(mProfile.isLogined()){
			mImgPortrait.setImageDrawable(getResources().getDrawable(R.mipmap.profile_portrait_tour_icon));
		}else{
			mImgPortrait.setImageDrawable(getResources().getDrawable(R.mipmap.profile_portrait_icon_unlogo));
		}
		
		mTvUserName = (TextView) findViewById(R.id.tvUserName);
		mTvIntro = (TextView) findViewById(R.id.tvIntro);
		mTvFans = (TextView) findViewById(R.id.tvFans);
		mTvWatchful = (TextView) findViewById(R.id.tvWatchful);
		
		mLayoutKeepWatchful = (LinearLayout) findViewById(R.id.llKeepWatchful);
		mBtnKeepWatchful = (Button) findViewById(R.id.btnKeepWatchful);
		mBtnChat = (Button) findViewById(R.id.btnChat);
		
		mGvDetailPic = (GridView) findViewById(R.id.gvDetailPic);
		// The picture grid starts hidden, and nothing in this class shows it again.
		mGvDetailPic.setVisibility(View.GONE);
		
		mTvAccount = (TextView) findViewById(R.id.tvAccount);
		mTvPerson = (TextView) findViewById(R.id.tvPerson);
		vAccount = findViewById(R.id.vAccount);
		vPerson = findViewById(R.id.vPerson);
		mLayoutAccount = (LinearLayout) findViewById(R.id.llAccount);
		mLayoutPerson = (LinearLayout) findViewById(R.id.llPerson);
		
		mTvUserId = (TextView) findViewById(R.id.tvUserId);
		mTvCreateDate = (TextView) findViewById(R.id.tvCreateDate);
		mTvAge = (TextView) findViewById(R.id.tvAge);
		mTvGender = (TextView) findViewById(R.id.tvGender);
		mTvProfession = (TextView) findViewById(R.id.tvProfession);
		mTvServiceArea = (TextView) findViewById(R.id.tvServiceArea);
		mTvLanguage = (TextView) findViewById(R.id.tvLanguage);
		
		mBtnKeepWatchful.setOnClickListener(this);
		mBtnChat.setOnClickListener(this);
		mTvAccount.setOnClickListener(this);
		mTvPerson.setOnClickListener(this);
		
		//账户
		mTvAccount.setTextColor(getResources().getColor(R.color.text_black_333333));
		vAccount.setVisibility(View.VISIBLE);
		//个人
		mTvPerson.setTextColor(getResources().getColor(R.color.text_gray_989898));
		vPerson.setVisibility(View.INVISIBLE);
		
		mLayoutAccount.setVisibility(View.VISIBLE);
		mLayoutPerson.setVisibility(View.GONE);
 	}
 	//显示数据
 	private void setContent(GetUserInfoResponse response){
 		// Fills every field from the reply. Empty values fall back to a blank date or to 保密 (kept
 		// private).
 		mTitle.setText(response.getRealName());
 		
 		//头像
 		BitmapUtils.loadBitmapNoSave(mContext, 
 				"http://img.service.example/"+response.getPhoto(), 
 				mImgPortrait, 140, 140);
 		
 		mTvUserName.setText(response.getRealName());
 		mTvIntro.setText(response.getIntro());
 		mTvFans.setText(response.getFansNum()+"玩粉");
 		mTvWatchful.setText(response.getConcernsNum()+"关注");
 		
 		// Any value other than "0" shows 已关注. The button text doubles as state: onClick compares
 		// it with 关注TA to choose follow or unfollow. Re-enabling here is what frees the button
 		// after a follow tap.
 		if (response.getIsConcern().equals("0")) {
 			mBtnKeepWatchful.setText("关注TA");
 			mBtnKeepWatchful.setEnabled(true);
 			mBtnKeepWatchful.setBackgroundResource(R.mipmap.btn_cancel_follow_icon);
 			mBtnKeepWatchful.setTextColor(Color.parseColor("#333333"));
 		}else {
 			mBtnKeepWatchful.setText("已关注");
 			mBtnKeepWatchful.setEnabled(true);
 			mBtnKeepWatchful.setTextColor(Color.parseColor("#ffffff"));
 			mBtnKeepWatchful.setBackgroundResource(R.mipmap.btn_follow_icon);
 		}
		
		mTvUserId.setText("ID： "+response.getUserId());
		if (!TextUtils.isEmpty(response.getCreateDate())) {
			mTvCreateDate.setText("注册日期： "+ TimeUtils.getStrTime(response.getCreateDate()));
			
		} else {
			mTvCreateDate.setText("注册日期： ");
		}
		// A birthday of 保密 is treated like an empty one. Otherwise TimeUtils converts it to an
		// age.
		if (!TextUtils.isEmpty(response.getBirthDay())&&!response.getBirthDay().equals("保密")) {
			mTvAge.setText("年龄： "+TimeUtils.getAgeFromBirthTime(response.getBirthDay()));
		}else {
			mTvAge.setText("年龄： 保密");
		}
		// "1" shows male and "0" female. Empty or any other value shows 保密.
		if (!TextUtils.isEmpty(response.getSex())&&response.getSex().equals("1")) {
			mTvGender.setText("性别： 男");
		} else if(!TextUtils.isEmpty(response.getSex())&&response.getSex().equals("0")){
			mTvGender.setText("性别： 女");
		} else {
			mTvGender.setText("性别： 保密");
		}
		
		if (!TextUtils.isEmpty(response.getOccupation())) {
			mTvProfession.setText("职业： "+response.getOccupation());
		} else {
			mTvProfession.setText("职业： 保密");
		}
		mTvServiceArea.setText("服务区域： "+response.getRegionCity());
		mTvLanguage.setText("语言： "+response.getLang());
		
		// On the viewer's own profile the follow row is hidden.
		if (response.getUserId().equals(mProfilePreferences.getUserId())) {
			//自己的信息页
			mLayoutKeepWatchful.setVisibility(View.GONE);
		}else {
			mLayoutKeepWatchful.setVisibility(View.VISIBLE);
		}
		
		// Only playerType "1" shows the service area and language rows.
		if (response.getPlayerType().equals("1")) {
			mTvServiceArea.setVisibility(View.VISIBLE);
			mTvLanguage.setVisibility(View.VISIBLE);
		}else {
			mTvServiceArea.setVisibility(View.GONE);
			mTvLanguage.setVisibility(View.GONE);
		}
	}
 	
 	//账户异常
 	private void userInfoException(){
 		// The dialog has an empty title and the given message and button text; dismissing it does
 		// nothing.
 		MyCustomDialog.CustomDialogOk(UserDetailActivity.this,
				"","用户信息异常，请返回重试！",
				"确定", new MyCustomDialog.OnOkListener() {
					@Override
					public void onOk() {
						finish();
					}
					@Override
					public void onDismiss() {
						
					}
				});
 	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleRight:
			// The title's right-hand button only shows a "not yet available" toast.
			ToastMsg(mContext, "暂未开放");
			break;
		// The tab switch repeats the styling from setupLayout for whichever tab was tapped.
		case R.id.tvAccount:
			//账户
			mTvAccount.setTextColor(getResources().getColor(R.color.text_black_333333));
			vAccount.setVisibility(View.VISIBLE);
			//个人
			mTvPerson.setTextColor(getResources().getColor(R.color.text_gray_989898));
			vPerson.setVisibility(View.INVISIBLE);
			
			mLayoutAccount.setVisibility(View.VISIBLE);
			mLayoutPerson.setVisibility(View.GONE);
			break;
		case R.id.tvPerson:
			//账户
			mTvAccount.setTextColor(getResources().getColor(R.color.text_gray_989898));
			vAccount.setVisibility(View.INVISIBLE);
			//个人
			mTvPerson.setTextColor(getResources().getColor(R.color.text_black_333333));
			vPerson.setVisibility(View.VISIBLE);
			
			mLayoutAccount.setVisibility(View.GONE);
			mLayoutPerson.setVisibility(View.VISIBLE);
			break;
		case R.id.btnKeepWatchful:
			//关注
			mBtnKeepWatchful.setEnabled(false);
			
			if (mBtnKeepWatchful.getText().equals("关注TA")) {
				getConcern(mUserId, null);
			}else {
				getCancelConern(mUserId, null);
			}
			break;
		case R.id.btnChat:
			//聊天
			ChatActivity.navToChat(mContext, mUserId, TIMConversationType.C2C, 0, this.isConcern, this);
			break;

		default:
			break;
		}
	}
	
	//关注
	private void getConcern(final String userId,final TextView tvConcern) {
		// Sends a follow request with userId set to the profile owner and friendId set to the
		// logged-in user. The reply's isConcern, not an assumption, decides how tvConcern is
		// restyled.
		GetUserConcernRequest request = new GetUserConcernRequest();
		request.setUserId(userId);
		request.setFriendId(mProfilePreferences.getUserId());
		
		NlwRequest nlwRequest = new NlwRequest(true,
				mContext, request, new GetConernUserInfoResponse());
		nlwRequest.setUrl("http://hub.service.example/userfriendship/concernFriendship");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			
			@Override
			public void success(Object obj) {
				GetConernUserInfoResponse response = (GetConernUserInfoResponse)obj;
				// A non-null TextView is restyled in place. A null one triggers a full profile
				// refetch instead.
				if(tvConcern!=null){
					if (response.getIsConcern().equals("0")) {
	 		 			//未关注
	 					tvConcern.setText("关注TA");
	 					tvConcern.setBackgroundResource(R.mipmap.btn_cancel_follow_icon);
	 					tvConcern.setTextColor(Color.parseColor("#333333"));
	 					tvConcern.setEnabled(true);
	 		 		}else {
	 		 			//已关注
	 					tvConcern.setText("已关注");
	 					tvConcern.setTextColor(Color.parseColor("#ffffff"));
	 					tvConcern.setBackgroundResource(R.mipmap.btn_follow_icon);
	 					tvConcern.setEnabled(true);
	 		 		}	
				}else{
					//刷新
					getUserInfo(userId);
				}
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e)
			{
				// After the toast, a null TextView still refetches the profile so the screen
				// button is re-enabled. Otherwise only the TextView is re-enabled.
				ToastMsg(mContext, e.getErrorMsg());
				if(tvConcern==null){
					//刷新
					getUserInfo(userId);
				}else{
					tvConcern.setEnabled(true);
				}
			}
		});
	}
	//取消关注
	private void getCancelConern(final String userId,final TextView tvConcern) {
		// Same request fields and reply handling as getConcern, only sent to the cancel endpoint.
		// The TextView therefore ends up styled by the server's isConcern, even if that is still
		// followed.
		GetUserConcernRequest request = new GetUserConcernRequest();
		request.setUserId(userId);
		request.setFriendId(mProfilePreferences.getUserId());
		
		NlwRequest nlwRequest = new NlwRequest(true,
				mContext, request, new GetConernUserInfoResponse());
		nlwRequest.setUrl("http://hub.service.example/userfriendship/cancelFriendship");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			
			@Override
			public void success(Object obj) {
				GetConernUserInfoResponse response = (GetConernUserInfoResponse)obj;
				if(tvConcern!=null){
					if (response.getIsConcern().equals("0")) {
	 		 			//未关注
	 					tvConcern.setText("关注TA");
	 					tvConcern.setBackgroundResource(R.mipmap.btn_cancel_follow_icon);
	 					tvConcern.setTextColor(Color.parseColor("#333333"));
	 					tvConcern.setEnabled(true);
	 		 		}else {
	 		 			//已关注
	 					tvConcern.setText("已关注");
	 					tvConcern.setTextColor(Color.parseColor("#ffffff"));
	 					tvConcern.setBackgroundResource(R.mipmap.btn_follow_icon);
	 					tvConcern.setEnabled(true);
	 		 		}
				}else{
					//刷新
					getUserInfo(userId);
				}
				
				
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e)
			{
				ToastMsg(mContext, e.getErrorMsg());
				if(tvConcern==null){
					//刷新
					getUserInfo(userId);
				}else{
					tvConcern.setEnabled(true);
				}
			}
		});
	}
	
	private void getUserInfo(final String userId) {
		// The request carries both the profile owner's id and the viewer's id.
		GetUserInfoByIdRequest request = new GetUserInfoByIdRequest();
		request.setUserId(userId);
		request.setFriendId(mProfilePreferences.getUserId());
		
		NlwRequest nlwRequest = new NlwRequest(true,
				mContext, request, new GetUserInfoResponse());
		nlwRequest.setUrl("http://hub.service.example/user/findUserData");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			
			@Override
			public void success(Object obj) {
				GetUserInfoResponse response = (GetUserInfoResponse)obj;
				//关注和未关注
				isConcern = response.getIsConcern();
				//玩友信息
				setContent(response);
			}
			
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e) {
			    // On failure only a toast appears, and the placeholder views stay as they are.
			    ToastMsg(mContext, e.getErrorMsg());
			}
		});
	}
	@Override
	public void onClikedSelectItemListener(int type) {
		// Type 1 opens feedback with question type 3 and this user's id. Types 2 and 3 both open a
		// new detail screen for the same user. Any other type does nothing.
		if (type==1) {
			Intent intentReport = new Intent(mContext, MyFeedBackActivity.class);
			intentReport.putExtra("feedback_quest_type_1", 3);
			intentReport.putExtra("feedback_quest_type_2", mUserId);
			mContext.startActivity(intentReport);
		}else if(type==2) {
			Intent intentUserDetail = new Intent(mContext, UserDetailActivity.class);
			intentUserDetail.putExtra("bundle_user_id", mUserId);
			mContext.startActivity(intentUserDetail);
		}else if(type==3) {
			Intent intentUserDetail = new Intent(mContext, UserDetailActivity.class);
			intentUserDetail.putExtra("bundle_user_id", mUserId);
			mContext.startActivity(intentUserDetail);
		}
		
	}
	@Override
	public void onClikedHeadItemListener(int type) {
		// Types 1 and 2 both open a new detail screen for this user. Other values are ignored.
		if (type==2) {
			Intent intentUserDetail = new Intent(mContext, UserDetailActivity.class);
			intentUserDetail.putExtra("bundle_user_id", mUserId);
			mContext.startActivity(intentUserDetail);
		}else if(type==1) {
			Intent intentUserDetail = new Intent(mContext, UserDetailActivity.class);
			intentUserDetail.putExtra("bundle_user_id", mUserId);
			mContext.startActivity(intentUserDetail);
		}
		
	}
	@Override
	public void onClikedConernItemListener(TextView view) {
		// Disabled so a repeat tap cannot send a second request. The success and error branches in
		// getConcern/getCancelConern re-enable it.
		view.setEnabled(false);
		// The view is passed on so the reply restyles it directly instead of refetching the
		// profile.
		if (view.getText().equals("关注TA")) {
			getConcern(mUserId, view);
		}else {
			getCancelConern(mUserId, view);
		}
		
	}
	
}
