/*
 * Shows the user's orders (OrderBean) as a paged list that reloads from page 1 each time the
 * screen resumes, with pull-to-refresh and load-more. Requests go through
 * JsonUtils.getMyTravelListData with the token of the user stored by UserInfoUtil. mhandler reads
 * each reply as a list, a status code and a message text. page is rolled back only when a
 * load-more fails with code -1; any other failing code keeps the incremented page. isLoad decides
 * whether the adapter appends the rows or replaces them.
 */
package com.galnevel.takeCar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.adapter.MyTravelListAdapter;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.data.bean.OrderBean;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.JsonUtils;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;
import com.galnevel.takeCar.view.XListView;
import com.galnevel.takeCar.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用车记录
 */
public class MyTravelActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {
	private XListView listView;
	private MyTravelListAdapter adapter;

	/**
	 * True while a load-more is pending; the handler uses it to choose append or replace.
	 */
	private boolean isLoad = false;
	private int page = 1;
	private String rows = "10";
	/**
	 * Loaded in initView; its token goes with every request, including the one sent from onResume.
	 */
	private UserBean userBean;
	private List<OrderBean> resultList;

	private LinearLayout progressLinear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_car_my_travel_activity);
		init();
		initView();
	}

	private void initView() {
		userBean = UserInfoUtil.getUserInfo(context);
		headTitle.setText(getResources().getText(R.string.my_travel));
		progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
		listView = (XListView) findViewById(R.id.my_travel_activity_listView);
		// Load-more stays off until a full page arrives; the handler turns it on.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new MyTravelListAdapter(context, 1);
		listView.setAdapter(adapter);

		headLeft.setOnClickListener(this);
	}

	private Handler mhandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			progressLinear.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			Object[] object = (Object[]) msg.obj;
			String code = (String) object[1];
			// Code 201 is success, and index 0 then holds the OrderBean list.
			if (code.equals("201")) {
				resultList = (List<OrderBean>) object[0];
				if (resultList != null && resultList.size() > 0) {
					// A short page, such as 6 of 10, means there is no more data, so load-more is
					// turned off; a full page of 10 turns it on.
					if (resultList.size() < Integer.parseInt(rows)) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					adapter.addList(resultList, isLoad);
					adapter.notifyDataSetChanged();
				} else {
					listView.setPullLoadEnable(false);
					// An empty load-more reply keeps the rows already shown and only toasts
					// no-more-data. page stays at the number that returned nothing.
					if (isLoad) {
						ToastUtil.showToast(context,
								getResources().getString(R.string.no_more_data),
								Toast.LENGTH_SHORT);
					} else {
						// An empty first page is still passed to the adapter in replace mode
						// before the no-data toast.
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();
						ToastUtil.showToast(context,
								getResources().getString(R.string.no_data),
								Toast.LENGTH_SHORT);
					}
				}
			} else if (code.equals("-1")) {
				// Only a network failure undoes the load-more increment, so page 3 goes back to 2;
				// other error codes keep it.
				if (isLoad) {
					page--;
				}
				netError();
			} else {
				// For any other code, an empty list goes to the adapter in the current mode and
				// the message at index 2 is toasted.
				resultList = new ArrayList<OrderBean>();
				resultList.clear();
				adapter.addList(resultList, isLoad);
				adapter.notifyDataSetChanged();
				ToastUtil.showToast(context, (String) object[2],
						Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initView sends no request, so this is the first load, and it runs again on every return
		// to the screen. It starts again from page 1 with isLoad false, so the list is replaced.
		isLoad = false;
		page = 1;
		JsonUtils.getMyTravelListData(context, userBean.token, page,
				rows, mhandler);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh does the same reset as onResume and replaces the list with page 1.
		isLoad = false;
		page = 1;
		JsonUtils.getMyTravelListData(
				context, userBean.token, page, rows,
				mhandler);
	}

	@Override
	public void onLoadMore() {
		isLoad = true;
		// page goes up before the request; only a later -1 reply lowers it again.
		page++;
		JsonUtils.getMyTravelListData(
				context, userBean.token, page, rows,
				mhandler);
	}
}
