/*
 * Builds a side menu panel from a layout and shows or hides parts of it depending on whether the
 * inherited mProfile reports a login. onCreateView inflates the layout and passes it to
 * setupLayout, which looks up the views, registers one click listener, and then applies the login
 * state. onClick chooses what to do from the id of the clicked view.
 */
package com.galnevel.naliwan.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.view.RoundedImageView;

public class MainMenuLeftFragment extends BaseFragment implements View.OnClickListener {
	
	private RoundedImageView mImgPortrait;
	private Button mBtnToLogin;
	private TextView mTvTouristName;
	private LinearLayout mLayoutExpert;
	private TextView mTvExpertName;
	private ImageView mImgExpertIn;
	private TextView mTvExpertIn;
	private TextView mTvFansNum;
	private LinearLayout mLayoutJourney;
	
	private ImageView mImgLogout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves attaching to the container to the fragment
		// framework, which adds the returned view itself.
		View view = inflater.inflate(R.layout.layout_main_menu_left, container,false);
		setupLayout(view);
		return view;
	}
	
	private void setupLayout(View view) {
		mImgPortrait = (RoundedImageView)view.findViewById(R.id.imgPortrait);
		mBtnToLogin = (Button)view.findViewById(R.id.btnToLogin);
		mTvTouristName = (TextView)view.findViewById(R.id.tvTouristName);
		mLayoutExpert = (LinearLayout)view.findViewById(R.id.llExpert);
		mTvExpertName = (TextView)view.findViewById(R.id.tvExpertName);
		mImgExpertIn = (ImageView)view.findViewById(R.id.imgExpertIn);
		mTvExpertIn = (TextView)view.findViewById(R.id.tvExpertIn);
		mTvFansNum = (TextView)view.findViewById(R.id.tvFansNum);
		mLayoutJourney = (LinearLayout)view.findViewById(R.id.llJourney);
		mImgLogout = (ImageView)view.findViewById(R.id.imgLogout);
		
		// The fragment itself is the listener for each clickable view, so every tap arrives in
		// onClick, told apart only by view id.
		mImgPortrait.setOnClickListener(this);
		mBtnToLogin.setOnClickListener(this);
		mTvExpertIn.setOnClickListener(this);
		mImgLogout.setOnClickListener(this);
		// These rows have no fields because they are looked up only to register the listener.
		view.findViewById(R.id.llFans).setOnClickListener(this);
		view.findViewById(R.id.llOrder).setOnClickListener(this);
		view.findViewById(R.id.llJourney).setOnClickListener(this);
		view.findViewById(R.id.llGuide).setOnClickListener(this);
		view.findViewById(R.id.llCollect).setOnClickListener(this);
		view.findViewById(R.id.llFeedback).setOnClickListener(this);
		view.findViewById(R.id.llSetting).setOnClickListener(this);
		
		// This must run after the lookups above because it uses the view fields. It is applied
		// once each time the view is created.
		setLoginState();
	}
	
	/**
	 * When logged in, the login button and tourist name are hidden and the logout icon, expert
	 * block and journey row are shown. When logged out, only the login button is visible among
	 * these views.
	 */
	private void setLoginState() {
		if (mProfile.isLogined()) {
			mBtnToLogin.setVisibility(View.GONE);
			mImgLogout.setVisibility(View.VISIBLE);
			mTvTouristName.setVisibility(View.GONE);
			mLayoutExpert.setVisibility(View.VISIBLE);
			mLayoutJourney.setVisibility(View.VISIBLE);
		} else {
			mBtnToLogin.setVisibility(View.VISIBLE);
			mTvTouristName.setVisibility(View.GONE);
			mLayoutExpert.setVisibility(View.GONE);
			mLayoutJourney.setVisibility(View.GONE);
			mImgLogout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Each listed id shows the same short toast. Any other id matches no case, so nothing
		// happens.
		switch (view.getId()) {
		case R.id.imgPortrait:
			showToastShortMsg("暂未开放");
			break;
		case R.id.btnToLogin:
			showToastShortMsg("暂未开放");
			break;
		case R.id.tvExpertIn:
			showToastShortMsg("暂未开放");
			break;
		case R.id.imgLogout:
			showToastShortMsg("暂未开放");
			break;
		case R.id.llFans:
			showToastShortMsg("暂未开放");
			break;
		case R.id.llOrder:
			showToastShortMsg("暂未开放");
			break;
		case R.id.llJourney:
			showToastShortMsg("暂未开放");
			break;
		case R.id.llGuide:
			showToastShortMsg("暂未开放");
			break;
		case R.id.llCollect:
			showToastShortMsg("暂未开放");
			break;
		case R.id.llFeedback:
			showToastShortMsg("暂未开放");
			break;
		case R.id.llSetting:
			showToastShortMsg("暂未开放");
			break;
		}
	}

}
