/*
 * Shows a paged, searchable list of housing entries and returns the tapped entry to the caller.
 * Requests go through JsonUtils.getHousesListData with the current name filter, page and page
 * size, and each reply is handled by mhandler, which reads a result list, a status code and a
 * message text from an Object array. The fields isLoad and page link the request triggers to the
 * handler. The triggers are startup, typing, pull-to-refresh and load-more. isLoad decides whether
 * a reply is appended or replaces the list, and page is rolled back when a load-more fails.
 */
package com.galnevel.takeCar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.adapter.HousesListAdapter;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.data.bean.HousesBean;
import com.galnevel.takeCar.utils.JsonUtils;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;
import com.galnevel.takeCar.view.XListView;
import com.galnevel.takeCar.view.XListView.IXListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小区搜索
 */
public class HousesListActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {

	private XListView listView;
	private HousesListAdapter adapter;
	private ProgressBar headProgress;

	/**
	 * True while the pending request is a load-more; the handler then appends rows and undoes the
	 * page increment on failure.
	 */
	private boolean isLoad = false;
	/**
	 * 1-based page number sent with each request; reset to 1 on refresh or on a new search.
	 */
	private int page = 1;
	/**
	 * Page size, kept as a string for the request and parsed back to an int by the handler to tell
	 * a full page from a short last page.
	 */
	private String rows = "10";
	private String name = "";// 按名称查询
	/**
	 * Read from the launching intent in initView; stays 0.0 when the extra is absent.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	private List<HousesBean> resultList;

	private EditText headEdit;
	private LinearLayout addrLinear;
	private LinearLayout progressLinear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_car_houses_list_activity);
		init();
		initView();
	}

	private void initView() {
		if (getIntent() != null) {
			latitude = getIntent().getDoubleExtra("latitude", 0.0);
			longitude = getIntent().getDoubleExtra("longitude", 0.0);
		}

		headEdit = (EditText) findViewById(R.id.head_edit);
		headProgress = (ProgressBar) findViewById(R.id.head_progress);
		headProgress.setVisibility(View.GONE);
		addrLinear = (LinearLayout) findViewById(R.id.houses_list_activity_linear);
		progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
		listView = (XListView) findViewById(R.id.houses_list_activity_listView);
		// Load-more stays off until a full page arrives; the handler turns it on.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new HousesListAdapter(context);
		listView.setAdapter(adapter);

		headLeft.setOnClickListener(this);
		addrLinear.setOnClickListener(this);
		// First request: empty name filter, page 1, replace mode.
		JsonUtils
				.getHousesListData(context, name, page, rows, mhandler);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// position 0 is the list header
				bundle.putSerializable("housesBean", (Serializable) (adapter
						.getAll().get(position - 1)));
				intent.putExtras(bundle);
				// Result code 200 with the chosen HousesBean under the key housesBean tells the
				// caller which entry was picked.
				setResult(200, intent);
				finish();
			}
		});

		headEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// Each text change starts a fresh search from page 1 in replace mode. Storing the
				// text in name lets a later refresh or load-more keep the same filter.
				headProgress.setVisibility(View.VISIBLE);
				String search = arg0.toString().trim();
				name = search;
				isLoad = false;
				page = 1;
				JsonUtils.getHousesListData(context,
						search, page, rows,
						mhandler);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});
	}

	/**
	 * msg.obj is an Object array: index 0 holds the list, index 1 the status code and index 2 a
	 * message text. Code 201 is success, -1 calls netError, and any other code shows the message
	 * text.
	 */
	private Handler mhandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			headProgress.setVisibility(View.GONE);
			progressLinear.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			Object[] object = (Object[]) msg.obj;
			String code = (String) object[1];
			// A failed load-more undoes the page++ from onLoadMore, so the next attempt asks for
			// the same page; for example, page 3 failing goes back to 2.
			if (isLoad && !code.equals("201")) {
				page--;
			}
			if (code.equals("201")) {
				resultList = (List<HousesBean>) object[0];
				if (resultList != null && resultList.size() > 0) {
					if (!isLoad) {
						// Only a first-page reply stores the id of its top entry through
						// rememberMsgId; appended pages leave it unchanged.
						UserInfoUtil.rememberMsgId(context,
								Integer.valueOf(resultList.get(0).id));
					}
					// Fewer rows than the page size means the last page: with rows 10, a reply of
					// 7 disables load-more and a reply of 10 enables it.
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
						// An empty first page is still handed to the adapter in replace mode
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
				// For any other code an empty list goes to the adapter in the current mode, then
				// the server text at index 2 is toasted.
				resultList = new ArrayList<HousesBean>();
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
		// The address row only shows a not-available toast.
		case R.id.houses_list_activity_linear:
			ToastUtil.showToast(this, "暂不开放此功能", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 200 from a child started with request code 102 is forwarded to this screen's
		// caller as result 201 with the same data, and this screen closes.
		if (requestCode == 102
				&& resultCode == 200 && data != null) {
			setResult(201, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
		isLoad = false;
		page = 1;
		JsonUtils.getHousesListData(context, name,
				page, rows, mhandler);
	}

	@Override
	public void onLoadMore() {
		// page goes up before the request; the handler lowers it again if the reply code is not
		// 201.
		isLoad = true;
		page++;
		JsonUtils.getHousesListData(context, name,
				page, rows, mhandler);
	}
}
