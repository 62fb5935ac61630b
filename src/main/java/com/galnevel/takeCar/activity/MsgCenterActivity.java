/*
 * Shows the messages of the user stored by UserInfoUtil as a paged list with pull-to-refresh and
 * load-more. initView loads that user, and its token goes with every JsonUtils.getMsgListData
 * request. mhandler receives each reply as an Object array holding the list, the status code and a
 * message text. page and isLoad link the triggers to the handler: isLoad picks append or replace,
 * and a non-201 reply to a load-more rolls page back.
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
import com.galnevel.takeCar.adapter.MsgListAdapter;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.data.bean.MsgBean;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.JsonUtils;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;
import com.galnevel.takeCar.view.XListView;
import com.galnevel.takeCar.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {

	private XListView listView;
	private MsgListAdapter adapter;
	/**
	 * Read once in initView; its token is sent with every request, so initView must run before
	 * onRefresh or onLoadMore can be used.
	 */
	private UserBean userBean;

	private boolean isLoad = false;
	private int page = 1;
	/**
	 * Page size; the handler compares each reply's size against it to enable or disable load-more.
	 */
	private String rows = "10";
	private List<MsgBean> resultList;

	private LinearLayout progressLinear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_car_msg_center_activity);
		init();
		initView();
	}

	private void initView() {
		headTitle.setText(getResources().getString(R.string.msg));
		userBean = UserInfoUtil.getUserInfo(context);
		progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
		listView = (XListView) findViewById(R.id.msg_center_activity_listView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new MsgListAdapter(context);
		listView.setAdapter(adapter);

		headLeft.setOnClickListener(this);

		// Initial load: page 1 in replace mode.
		JsonUtils.getMsgListData(context, userBean.token, page,
				rows, mhandler);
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
			// Undo the page++ of a failed load-more so that retrying asks for the same page again.
			if (isLoad && !code.equals("201")) {
				page--;
			}
			if (code.equals("201")) {
				resultList = (List<MsgBean>) object[0];
				if (resultList != null && resultList.size() > 0) {
					// Only a first-page reply records the id of its top message through
					// rememberMsgId; appended pages leave it unchanged.
					if (!isLoad) {
						UserInfoUtil.rememberMsgId(context,
								Integer.valueOf(resultList.get(0).id));
					}
					// With rows 10, a 10-item reply allows another load-more, while a 4-item reply
					// marks the end.
					if (resultList.size() < Integer.parseInt(rows)) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					adapter.addList(resultList, isLoad);
					adapter.notifyDataSetChanged();
				} else {
					listView.setPullLoadEnable(false);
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
				netError();
			} else {
				// For an error code other than -1, an empty list goes to the adapter in the
				// current mode and the message at index 2 is toasted.
				resultList = new ArrayList<MsgBean>();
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
	public void onRefresh() {
		isLoad = false;
		page = 1;
		JsonUtils.getMsgListData(context, userBean.token, page,
				rows, mhandler);
	}

	@Override
	public void onLoadMore() {
		isLoad = true;
		page++;
		JsonUtils.getMsgListData(context, userBean.token, page,
				rows, mhandler);
	}
}
