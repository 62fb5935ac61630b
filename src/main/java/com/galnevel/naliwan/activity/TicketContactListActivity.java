/*
 * Shows the contacts stored under the profile's user id in a pull-to-refresh list and lets the
 * user tick entries, then either hands the ticked ones back through the static callback or deletes
 * them on the server. onCreate and onResume load page 1 from the contact-list endpoint. Pulling
 * down resets to page 1 and pulling up moves to the next page before reloading. Row taps flip each
 * model's select flag in mContactList, which getSelectListItem later scans. After a successful
 * delete, refreshListView starts a pull-down refresh so the list is reloaded.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.inter.ContactCallBack;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.TicketContactListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.City;
import com.galnevel.naliwan.data.been.request.GetContactListRequest;
import com.galnevel.naliwan.data.been.request.GetDelCustomRequest;
import com.galnevel.naliwan.data.been.response.CommodityTypeListResponse;
import com.galnevel.naliwan.data.been.response.TicketContactListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CountTimerUtils;
import com.galnevel.naliwan.view.TicketFilterPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class TicketContactListActivity extends BaseErrorActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView tvTitle;

	private CountTimerUtils countTimerViewUtils;

	private TextView tvOk;

	private PullToRefreshListView mListView;

	private TicketContactListAdapter mAdapter;

	private TicketFilterPopupWindow mFilterPopupWindow;

	private ArrayList<CommodityTypeListResponse.CommodityTypeModel> comList = new ArrayList<CommodityTypeListResponse.CommodityTypeModel>();

	/**
	 * Decides how a successful response is applied: on page 1 the list is replaced, on any later
	 * page the results are appended.
	 */
	private int mCurrPage = 1;

	private String positionValue = "";

	/**
	 * The list the adapter displays. A page-1 response swaps in a new list object, so the adapter
	 * is re-pointed with setListData.
	 */
	private List<TicketContactListResponse.TicketContactModel> mContactList = new ArrayList<TicketContactListResponse.TicketContactModel>();

	/**
	 * Rebuilt from scratch on every getSelectListItem call from the ticked entries only.
	 */
	private List<TicketContactListResponse.TicketContactModel> mContactListCallback = new ArrayList<TicketContactListResponse.TicketContactModel>();

	private GetContactListRequest mParams = new GetContactListRequest();

	private List<City> mCityList = new ArrayList<City>();

	private int mCheck = 0;

	private int mCheckHotel = 0;

	// 选中城市 默认是第0个
	private int mSelectedCityIndex = 0;

	private int mSelectedRegionIndex = 0;

	// 选中的距离ID
	private String mDistance = "";

	// 排序方式
	private int mSortFlag = 1;

	private NlwApplication.ProfilePreferences mProfile;

	// 推荐是否展开
	private boolean popRecommendIsShow = false;

	private boolean popLocationIsShow = false;

	// 是否显示酒店分类
	private boolean isShowHotelCate = true;

	private String ptype = "";

	private CommodityTypeListResponse.CommodityTypeModel haiNanModel = null; // 海南模型

	// 筛选日期类型
	private int date_type = 3;

	// 价格排序
	private boolean b_price = true;

	// 时间排序
	private boolean b_time = true;

	// 选择的类型
	private int select_type = 3;

	// 调用删除接口使用
	private String customId = "";

	private TextView tv_del;

	private LinearLayout ll_contact;

	/**
	 * Marks the first ticked id so no comma is written before it; it is reset at the start of each
	 * scan.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_contact_list_activity);
		setErrorLayout();
		mProfile = getProfilePreferences();

		// If the extra is missing, getIntExtra returns 0, which overwrites the field's initial
		// value of 3.
		select_type = getIntent().getIntExtra("ticket_type", 0);

		setupLayout();

		// Only this first load passes true to show a loading dialog. onResume follows onCreate in
		// the lifecycle and sends a second, dialog-free request.
		getTicketContactList(true);
	}

	private void setupLayout() {
		tvTitle = (TextView) findViewById(R.id.titleText);
		tvTitle.setText("添加乘机人");

		TextView tvSearch = (TextView) findViewById(R.id.titleRight);
		tvSearch.setVisibility(View.GONE);

		tvOk = (TextView) findViewById(R.id.tvOk);
		tv_del = (TextView) findViewById(R.id.tv_del);

		tvOk.setOnClickListener(this);
		tv_del.setOnClickListener(this);
		
		ll_contact=(LinearLayout)findViewById(R.id.ll_contact);
		ll_contact.setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.hotelList);
		if (mAdapter == null) {
			// The adapter starts out holding the same list object as mContactList, so toggling a
			// model's select flag is visible to it.
			mAdapter = new TicketContactListAdapter(mContext, mContactList);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);
		mListView.setOnItemClickListener(this);
		// 设置监听事件
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mCurrPage = 1;
						getTicketContactList(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request, so the success handler appends
						// instead of replacing.
						mCurrPage++;
						getTicketContactList(false);
					}
				});

		if (select_type != 3) {
			switch (select_type) {
			case 0:
				break;

			case 1:

				break;

			default:
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		// Resetting to page 1 means that coming back from the add or edit screen replaces the list
		// with fresh server data.
		mCurrPage = 1;
		getTicketContactList(false);
		super.onResume();
	}

	/**
	 * Flag 1 returns the ticked contacts and closes the screen; any other flag deletes them. For
	 * example, ticked ids 7 and 9 produce the string "7,9" for the delete request.
	 */
	private void getSelectListItem(int flag) {
		StringBuffer sb = new StringBuffer();
		mContactListCallback.clear();
		isFirst = true;

		for (int i = 0; i < mContactList.size(); i++) {
			if (mContactList.get(i).isSelect()) {
				mContactListCallback.add(mContactList.get(i));
				if (isFirst) {
					sb.append(mContactList.get(i).getCtId());
					isFirst = false;
				} else {
					sb.append("," + mContactList.get(i).getCtId());
				}
			}
		}

		// With nothing ticked, only a toast is shown and no request or callback happens.
		if (mContactListCallback.size() == 0) {
			ToastMsg(mContext, "请选择联系人");
		} else {
			if (flag == 1) {
				customId = "";
				// If no callback has been registered, the selection is collected but the activity
				// stays open.
				if (contactCallBack != null) {
					contactCallBack.selectContactList(mContactListCallback);
					finish();
				}
			} else {
				customId = sb.toString();
				requestdelCustom();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOk:
			getSelectListItem(1);
			break;

		case R.id.ll_contact:
			Intent i = new Intent(mContext, TicketAddContactActivity.class);
			i.putExtra("ticketContact_type", 1);
			startActivity(i);
			break;		
			
		case R.id.tv_del:
			getSelectListItem(2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final ImageView iv_select = (ImageView) view
				.findViewById(R.id.iv_select);
		ImageView iv_edit = (ImageView) view.findViewById(R.id.iv_edit);

		if (iv_select.isSelected()) {
			iv_select.setSelected(false);
		} else {
			iv_select.setSelected(true);
		}
		// The offset of one accounts for the refresh header row, which takes position 0 in the
		// wrapped ListView.
		mContactList.get(position - 1).setSelect(iv_select.isSelected());

		// The edit icon's listener is attached only when its row is tapped. It opens the
		// add-contact screen in mode 2 with that row's model, whereas ll_contact opens it in mode
		// 1.
		iv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, TicketAddContactActivity.class);
				i.putExtra("ticketContact_type", 2);
				i.putExtra("ticketContact_model", mContactList.get(position - 1));
				startActivity(i);
			}
		});

	}

	private void requestdelCustom() {
		GetDelCustomRequest params = new GetDelCustomRequest();
		params.setCustomId(customId);

		NlwRequest request = new NlwRequest(true, mContext, params, null);
		request.setUrl("https://api.travel.example/flightCustom/delCustom");
		request.execute();
		request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object result) {
				ToastMsg(mContext, "操作成功");
				// A successful delete triggers a reload through the pull-down path, which starts
				// again from page 1.
				refreshListView();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	private void getTicketContactList(boolean isDialog) {

		// The default sort value 1 is turned into 5. The error handler treats 5 as the unfiltered
		// sort.
		if (mSortFlag == 1) {
			mSortFlag = 5;
		}

		mParams.setUserId(mProfile.getUserId());
		NlwRequest get_request = new NlwRequest(isDialog, mContext, mParams,
				new TicketContactListResponse());
		get_request.setUrl("https://api.travel.example/flightCustom/getCustomsList");
		get_request.execute();
		get_request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object result) {
				setErrorType("101");
				TicketContactListResponse result_response = (TicketContactListResponse) result;

				// Replacing the list on page 1 drops every earlier selection flag, because the
				// models come fresh from the response.
				if (mCurrPage == 1) {
					mContactList = result_response.getList();
					mAdapter.setListData(mContactList);
				} else {
					mContactList.addAll(result_response.getList());
				}

				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				mListView.onRefreshComplete();
				// The error layout only changes for page-1 failures. Later pages just stop the
				// refresh and show a toast.
				if (mCurrPage == 1) {
					// 没有数据
					if (error.getErrorCode().equals("10006")) {
						// Code 10006 means no data. With mDistance and positionValue empty and
						// mSortFlag at 5, type "103" is chosen; if any of those is set, "104" is
						// chosen instead.
						if (!mDistance.equals("")
								|| !positionValue.equals("")
								|| mSortFlag != 5) {
							setErrorType("104");
						} else {
							setErrorType("103");
						}
					} else {
						setErrorType("102");
					}
				}
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	private void refreshListView() {
		// Restricting the mode to pull-from-start before setRefreshing makes the refresh run
		// onPullDownToRefresh, which resets to page 1. The mode then goes back to BOTH.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setRefreshing();
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		popRecommendIsShow = false;
		popLocationIsShow = false;
	}

	@Override
	public void onBackPressed() {
		// While popRecommendIsShow is true, back does nothing. Otherwise it dismisses the filter
		// popup if popLocationIsShow is set, or finishes the activity.
		if (!popRecommendIsShow) {
			if (popLocationIsShow) {
				mFilterPopupWindow.dismiss();
			} else {
				finish();
			}
		}
	}

	/**
	 * Static, so the launching screen sets it before starting this activity, and getSelectListItem
	 * reads it when the user confirms.
	 */
	public static ContactCallBack contactCallBack;

}
