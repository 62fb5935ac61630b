/*
 * Shows the user's orders in three swipeable fragment pages kept in step with a bottom radio
 * group, plus a title drop-down that filters the pages by order type. Checking a radio button
 * moves the ViewPager. Each page selection re-checks the matching button, bolds it and asks that
 * page's TicketListCallBack to reload with the shared mOrderType. The pop-up menu sets mOrderType
 * and mCheck and refreshes only the current page. The receiver registered in onCreate refreshes
 * the start page once and then unregisters itself; onDestroy unregisters it if it is still
 * registered.
 */
package com.galnevel.naliwan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnevel.inter.TicketListCallBack;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.MyOrderAllFragment;
import com.galnevel.naliwan.activity.fragment.MyOrderToBePayFragment;
import com.galnevel.naliwan.activity.fragment.MyOrderToBeUseFragment;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.view.MyOrderTypePopupWindow;
import com.galnevel.naliwan.view.calendar.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{

	private RadioGroup mRGNavButtons;
	private ViewPager mViewpager;
	/**
	 * Page to show first, and the page the order-status broadcast refreshes; it is set only from
	 * the "order" extra and is not updated on swipes.
	 */
	private int mPosition = 0;
	private BroadcastReceiver mReceiver;

	/**
	 * Index of the chosen entry in the type pop-up menu, kept across pop-ups so a new menu opens
	 * with it selected; 0 means all types.
	 */
	private int mCheck = 0;
	/**
	 * Type filter passed to every page refresh; empty for all, otherwise the code chosen in
	 * showOrderTypePopupWindow.
	 */
	private String mOrderType = "";

	private TextView mTvTitle;
	public View mTransparentLayer;
	private Context mContext;

	private ArrayList<BaseFragment> mList ;
	
	private MyAdpter myAdpter;
	
	/** 各 fragment 的回调，用于通知其按订单类型刷新列表 **/
	public TicketListCallBack ticketListCallBack1;
	public TicketListCallBack ticketListCallBack2;
	public TicketListCallBack ticketListCallBack3;


	FragmentManager fragment = getSupportFragmentManager();

	/**
	 * Created with the activity; the callbacks first point at these, and MyAdpter.instantiateItem
	 * repoints them at whichever instances the pager actually shows.
	 */
	MyOrderAllFragment firstFragment = new MyOrderAllFragment();
	MyOrderToBePayFragment secondFragment =new MyOrderToBePayFragment();
	MyOrderToBeUseFragment thirdFragment = new MyOrderToBeUseFragment();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list_activity);
		mContext = this;
		// Defaults to page 0 when the launching intent has no "order" extra.
		mPosition = getIntent().getIntExtra("order", 0);
		// Layout must be set up before the receiver, since onReceive uses mRGNavButtons.
		setupLayout();
		setupReceiver();

	}

	/**
	 * 刷新订单列表
	 */
	private void setupReceiver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the first such broadcast is handled: the receiver unregisters itself below,
				// so later status changes do not refresh again.
				if(intent.getAction().equals("broadcast_order_status_success")){
					// Checking the button moves the pager through the radio listener. The explicit
					// callback also covers a page that is already current, where setCurrentItem
					// does not fire onPageSelected.
					if (mPosition==0) {
						mRGNavButtons.check(R.id.rbHome);
						if (ticketListCallBack1!=null) {
							ticketListCallBack1.selectOrderListType(mOrderType);
						}
					} else if (mPosition == 1){
						mRGNavButtons.check(R.id.rbDiscover);
						if (ticketListCallBack2!=null) {
							ticketListCallBack2.selectOrderListType(mOrderType);
						}
					} else if (mPosition == 2){
						mRGNavButtons.check(R.id.rbPersonal);
						if (ticketListCallBack3!=null) {
							ticketListCallBack3.selectOrderListType(mOrderType);
						}
					}
					// Clearing the field stops onDestroy from unregistering a second time, which
					// would throw.
					if (mReceiver!=null) {
						unregisterReceiver(mReceiver);
						mReceiver = null;
					}
				} else if  (intent.getAction().equals("broadcast_logout")) {

				}
			}

		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_order_status_success");
		registerReceiver(mReceiver, filter);

	}

	private void setupLayout() {

		//设置标题文本
		mTvTitle = (TextView) findViewById(R.id.titleText);
		mTvTitle.setText("全部");
		mTvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrderTypePopupWindow();
			}
		});
		mTransparentLayer = findViewById(R.id.transparentLayer);
		mTransparentLayer.setVisibility(View.GONE);

		//初始化底部按钮和viewpager
		mRGNavButtons = (RadioGroup) findViewById(R.id.rgNavButtons);
		mViewpager=(ViewPager) findViewById(R.id.viewpager);

		/** 将所有 fragment传给 接口中声明的对象  供 订单状态使用 **/
		ticketListCallBack1 = firstFragment;
		ticketListCallBack2 = secondFragment;
		ticketListCallBack3 = thirdFragment;
		
		mList = new ArrayList<BaseFragment>();
		mList.add(firstFragment);
		mList.add(secondFragment);
		mList.add(thirdFragment);

		myAdpter = new MyAdpter(fragment);
		// A limit of 3 on each side keeps all three pages alive, so switching tabs does not
		// destroy fragment views and their callbacks stay usable.
		mViewpager.setOffscreenPageLimit(mList.size());


		//单击radiogroup切换页面
		mRGNavButtons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio checks and page selection trigger each other. The cycle ends because
				// checking the already checked button, or selecting the current page, changes
				// nothing and fires no further event.
				switch (checkedId) {
				case R.id.rbHome:
					mViewpager.setCurrentItem(0);
					break;
				case R.id.rbDiscover:
					mViewpager.setCurrentItem(1);
					break;
				case R.id.rbPersonal:
					mViewpager.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});

		mViewpager.setAdapter(myAdpter);
		//页面换页监听
		mViewpager.addOnPageChangeListener(this);

		//默认设置黑体
		((RadioButton) findViewById(R.id.rbHome)).getPaint().setFakeBoldText(true);
		//设置跳转的位置
		mViewpager.setCurrentItem(mPosition);

	}

	/**
	 * 换页后 radiogroup状态随到才改变
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) findViewById(R.id.rbPersonal)).getPaint().setFakeBoldText(false);
		((RadioButton) findViewById(R.id.rbDiscover)).getPaint().setFakeBoldText(false);
		((RadioButton) findViewById(R.id.rbHome)).getPaint().setFakeBoldText(false);
		// All tabs are un-bolded first so exactly one ends up bold. For example, swiping from page
		// 0 to 1 un-bolds rbHome, bolds rbDiscover and reloads page 1 with the current filter.
		switch (position) {
		case 0:
			mRGNavButtons.check(R.id.rbHome);
			((RadioButton) findViewById(R.id.rbHome)).getPaint().setFakeBoldText(true);
			if (ticketListCallBack1!=null) {
				ticketListCallBack1.selectOrderListType(mOrderType);
			}
			break;
		case 1:
			((RadioButton) findViewById(R.id.rbDiscover)).getPaint().setFakeBoldText(true);
			mRGNavButtons.check(R.id.rbDiscover);
			if (ticketListCallBack2!=null) {
				ticketListCallBack2.selectOrderListType(mOrderType);
			}
			break;
		case 2:
			((RadioButton) findViewById(R.id.rbPersonal)).getPaint().setFakeBoldText(true);
			mRGNavButtons.check(R.id.rbPersonal);
			if (ticketListCallBack3!=null) {
				ticketListCallBack3.selectOrderListType(mOrderType);
			}
			break;
		}

	}

	private void showOrderTypePopupWindow() {
		// Menu labels; an entry's index is the value stored in mCheck and also picks the title
		// text.
		final List<String> typelist = new ArrayList<String>();
		typelist.add("全部");
		typelist.add("行程");
		typelist.add("爆款");

		// Dims the screen behind the pop-up; the dismiss listener hides the layer again on every
		// way of closing.
		mTransparentLayer.setVisibility(View.VISIBLE);

		final MyOrderTypePopupWindow popupWindow = new MyOrderTypePopupWindow(mContext, typelist);
		popupWindow.setSelectedItemIndex(mCheck);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimTopPull);
		popupWindow.showAsDropDown(mTvTitle);

		// 处理item的选择事件
		popupWindow.setOnItemCheckedListener(new MyOrderTypePopupWindow.OrderTypeListener() {
			@Override
			public void itemChecked(int position) {
				mCheck = position;
				popupWindow.setSelectedItemIndex(mCheck);
				popupWindow.dismiss();
				// Maps menu index to type code: 0 gives "", 1 gives "32", 2 gives "30".
				if (position == 0) {
					mOrderType = "";
					ticketListCallBack1.selectOrderListType(mOrderType);
				} else if(position == 2) {
					mOrderType = "30";
				} else if (position == 1) {
					mOrderType = "32";
				}
				// 通知当前页面按所选类型刷新
				if (mViewpager.getCurrentItem() == 0) {
					if (ticketListCallBack1!=null) {
						ticketListCallBack1.selectOrderListType(mOrderType);
					}
				} else if (mViewpager.getCurrentItem() == 1){
					if (ticketListCallBack2!=null) {
						ticketListCallBack2.selectOrderListType(mOrderType);
					}
				} else {
					if (ticketListCallBack3!=null) {
						ticketListCallBack3.selectOrderListType(mOrderType);
					}
				}
				// For example, picking index 2 sets the title to the third label.
				mTvTitle.setText(typelist.get(mCheck));
			}
		});
		// 点击列表区域之外时关闭弹窗
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch y is compared with the top of the pop-up content and the bottom of the
				// item grid.
				MyGridView itemList = (MyGridView) popupWindow.getContentView().findViewById(R.id.gvItem);
				int downy = popupWindow.getContentView().getTop();
				int upy = itemList.getBottom();

				int tempy = (int) event.getY();
				// A touch below the grid closes the menu and consumes the event.
				if (tempy > upy) {// 在布局之外
					popupWindow.dismiss();
					return true;
				}
				// 在布局之外
				if (tempy < downy) {
					popupWindow.dismiss();
					return false;
				}
				return false;
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mTransparentLayer.setVisibility(View.GONE);
			}
		});
	}

	public void onClickBack(View view) {
		finish();
	};

	/**
	 * viewpager
	 */
	public class MyAdpter extends FragmentPagerAdapter{

		public MyAdpter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * 得到每个页面
		 */
		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment; FragmentPagerAdapter calls this only when its
			// FragmentManager holds no fragment for the position yet.
			return mList.get(position);
		}

		/**
		 * 页面的总个数
		 */
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super may return a fragment restored by the FragmentManager rather than the field
			// instance, so the callback is repointed to the one actually displayed.
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				ticketListCallBack1 = (TicketListCallBack) item;
			} else if (position == 1) {
				ticketListCallBack2 = (TicketListCallBack) item;
			} else if (position == 2) {
				ticketListCallBack3 = (TicketListCallBack) item;
			}
			return item;
		}

	}

	/**
	 * viewpager切换页面过程中的监听
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// 摧毁页面的时候去掉注册广播
	@Override
	protected void onDestroy() {
		// Null when the receiver already unregistered itself after handling a broadcast.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}

}
