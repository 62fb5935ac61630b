/*
 * Shows a travel-management screen whose four fragment pages sit in a ViewPager that stays in step
 * with a four-button RadioGroup. onCreate saves the incoming "send_identify" extra to profile
 * preferences and registers a receiver that closes the screen on a send-success broadcast. It then
 * builds the title bar, the pager and the tabs. Tab clicks move the pager to index 0 to 3, and
 * page changes check the matching radio button and bold its label.
 */
package com.galnevel.naliwan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.TravelManageAllFragment;
import com.galnevel.naliwan.activity.fragment.TravelToBeFinishFragment;
import com.galnevel.naliwan.activity.fragment.TravelToBePayFragment;
import com.galnevel.naliwan.activity.fragment.TravelToBeUseFragment;
import com.galnevel.naliwan.adapter.TravelManageListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.data.been.response.SalesListResponse;
import com.galnevel.naliwan.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程管理
 *
 */

public class TravelManageActivity extends BaseErrorActivity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewpager;
	private RadioGroup mRGNavButtons;
	private ArrayList<BaseFragment> mList;
	private String mSendIdentify;
	private BroadcastReceiver mReceiver;
	private TextView mTvTitle,mTvTitleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_manage_activity);
		setupReceiver();
		// The extra may be absent, and then an empty string is stored so a value saved on an
		// earlier visit does not remain in preferences.
		mSendIdentify = getIntent().getStringExtra("send_identify");
		if(CommonUtil.isNull(mSendIdentify)){
			mProfilePreferences.beginEdit().setTravelSendIdentify("").apply();
		}else{
			mProfilePreferences.beginEdit().setTravelSendIdentify(mSendIdentify).apply();
		}
		setErrorLayout();
		setupLayout();
	}

	@Override
	protected void onDestroy() {
		// Unregisters through the same mContext used in setupReceiver, which runs once per
		// onCreate, so each instance has exactly one receiver to remove.
		mContext.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void setupReceiver(){
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter holds only this action, so any delivered intent that gets here closes
				// the screen after a travel send succeeds.
				if(intent.getAction().equals("BROADCAST_TRAVEL_SEND_SUCCESS")){
					finish();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_TRAVEL_SEND_SUCCESS");
		mContext.registerReceiver(mReceiver, filter);
	}

	private void setupLayout() {
		mTvTitle = (TextView)findViewById(R.id.titleText);
		mTvTitleRight = (TextView)findViewById(R.id.titleRight);
		mTvTitleRight.setVisibility(View.VISIBLE);
		// The right-hand title action opens TravelAddActivity to add a new trip.
		mTvTitleRight.setText("新增行程");
		mTvTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TravelManageActivity.this,TravelAddActivity.class);
				startActivity(intent);
			}
		});
		mTvTitle.setText("行程管理");
		mViewpager = (ViewPager) this.findViewById(R.id.viewpager);
		mRGNavButtons = (RadioGroup) this.findViewById(R.id.rgNavButtons);

		// List order fixes each page index: 0 all, 1 to-be-paid, 2 to-be-used, 3 to-be-finished,
		// matching the radio ids handled below and in onPageSelected.
		mList = new ArrayList<BaseFragment>();
		mList.clear();
		mList.add(mFragmentAll);
		mList.add(mFragmentPay);
		mList.add(mFragmentUse);
		mList.add(mFragmentFinish);

		myAdpter = new MyAdpter(fragment, mList);
		// With a limit of 4 for four pages, the pager keeps every fragment alive instead of
		// destroying the off-screen ones.
		mViewpager.setOffscreenPageLimit(mList.size());

		mRGNavButtons
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Ids not listed here leave the current page unchanged.
						switch (checkedId) {
							case R.id.rball: {
								mViewpager.setCurrentItem(0);
								break;
							}
							case R.id.rbnopay: {
								mViewpager.setCurrentItem(1);
								break;
							}
							case R.id.rbpay: {
								mViewpager.setCurrentItem(2);
								break;
							}
							case R.id.rbpaydone: {
								mViewpager.setCurrentItem(3);
								break;
							}
						}
					}
				});

		mViewpager.setAdapter(myAdpter);
		mViewpager.addOnPageChangeListener(this);
		// mPosition is still 0 here, so the pager opens on the "all" page, and the rball label is
		// bolded directly just after.
		mViewpager.setCurrentItem(mPosition);

		// 设置默认选中“全部”
		mRGNavButtons.check(R.id.rball);
		((RadioButton) TravelManageActivity.this.findViewById(R.id.rball))
				.getPaint().setFakeBoldText(true);
	}

	private int mCurrPage = 1;
	private PullToRefreshListView mListView;
	private TravelManageListAdapter mAdapter;
	private List<SalesListResponse.SalesDate> mSalesList = new ArrayList<SalesListResponse.SalesDate>();
	TravelManageAllFragment mFragmentAll = new TravelManageAllFragment();
	TravelToBePayFragment mFragmentPay = new TravelToBePayFragment();
	TravelToBeUseFragment mFragmentUse = new TravelToBeUseFragment();
	TravelToBeFinishFragment mFragmentFinish = new TravelToBeFinishFragment();

	private MyAdpter myAdpter;
	FragmentManager fragment = getSupportFragmentManager();

	/**
	 * Pager adapter over a fixed list, where getItem hands back the same fragment instance for a
	 * position each time instead of building a new one.
	 */
	public class MyAdpter extends FragmentPagerAdapter {

		private List<BaseFragment> mFragments;

		public MyAdpter(FragmentManager fm, List<BaseFragment> fragments) {
			super(fm);
			this.mFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {

			return mFragments.get(position);

		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

	}

	/**
	 * Starting page index, read once in setupLayout; no shown code changes it.
	 */
	private int mPosition = 0;

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Clears bold on all four labels first so only the selected one stays bold; for example,
	 * moving from page 0 to page 2 unbolds rball and bolds rbpay. Checking the button also fires
	 * onCheckedChanged, which calls setCurrentItem with the same index.
	 */
	@Override
	public void onPageSelected(int position) {

		((RadioButton) this.findViewById(R.id.rball)).getPaint()
				.setFakeBoldText(false);
		((RadioButton) this.findViewById(R.id.rbnopay)).getPaint()
				.setFakeBoldText(false);
		((RadioButton) this.findViewById(R.id.rbpay)).getPaint()
				.setFakeBoldText(false);
		((RadioButton) this.findViewById(R.id.rbpaydone)).getPaint()
				.setFakeBoldText(false);
		switch (position) {
			case 0:
				mRGNavButtons.check(R.id.rball);
				((RadioButton) this.findViewById(R.id.rball)).getPaint()
						.setFakeBoldText(true);
				break;

			case 1:

				((RadioButton) this.findViewById(R.id.rbnopay)).getPaint()
						.setFakeBoldText(true);
				mRGNavButtons.check(R.id.rbnopay);

				break;
			case 2:
				((RadioButton) this.findViewById(R.id.rbpay)).getPaint()
						.setFakeBoldText(true);
				mRGNavButtons.check(R.id.rbpay);

				break;
			case 3:

				((RadioButton) this.findViewById(R.id.rbpaydone)).getPaint()
						.setFakeBoldText(true);
				mRGNavButtons.check(R.id.rbpaydone);
				break;

			// With four pages no other position arrives; one would leave every label unbolded.
			default:
				break;
		}
	}
}
