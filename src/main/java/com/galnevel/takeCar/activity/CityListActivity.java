/*
 * Lets the user pick a city from a list loaded through JsonUtils and returns its full name under
 * "name" with result code 200. A loading dialog shows until mHandler receives the result. Typing
 * in the search box narrows the list to names containing the text, and clearing it restores the
 * full list in cityList1.
 */
package com.galnevel.takeCar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.adapter.MeberlistAdapter;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.data.bean.CityData;
import com.galnevel.takeCar.utils.DialogShowUtil;
import com.galnevel.takeCar.utils.JsonUtils;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseActivity implements View.OnClickListener {
	private LayoutInflater mInflater;
	private MeberlistAdapter adapter;
	private ListView listView;
	private EditText searchEdit;
	private List<CityData> cityList1;
	private DialogShowUtil dialogShowStyle;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_car_city_list_activity);
		init();
		initView();
	}

	private void initView() {
		mInflater = LayoutInflater.from(context);
		headTitle.setText("切换城市");
		headLeft.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new MeberlistAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<CityData> ll = adapter.getAll();
				Intent intent = new Intent();
				// Reads from the adapter's current list, so after filtering the position indexes
				// the filtered entries.
				intent.putExtra("name", ll.get(position).fullName);
				setResult(200, intent);
				finish();
			}
		});

		searchEdit = (EditText) findViewById(R.id.city_list_activity_edit);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checks the untrimmed text, while matching below uses trimmed text, so spaces
				// alone match every city.
				if (TextUtils.isEmpty(s.toString())) {
					adapter.addList(cityList1, false);
					adapter.notifyDataSetChanged();
				} else {
					List<CityData> lll = new ArrayList<CityData>();
					if (cityList1 != null && cityList1.size() != 0) {
						for (int i = 0; i < cityList1.size(); i++) {
							// A substring match: typing "海" keeps "海口市". Each match is copied into
							// a new CityData holding only fullName.
							if (cityList1.get(i).fullName.contains(s.toString()
									.trim())) {
								CityData data = new CityData();
								data.fullName = cityList1.get(i).fullName;
								lll.add(data);
							}
						}
					} else {
						// Shows a notice when no city data has loaded yet, and the list is then
						// cleared.
						ToastUtil.showToast(context,
								getResources().getString(R.string.search_null),
								0);
					}
					adapter.addList(lll, false);
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		dialogShowStyle = new DialogShowUtil(this, getResources().getString(
				R.string.loading));
		dialogShowStyle.dialogShow();
		JsonUtils.getCityListData(context, mHandler);
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialogShowStyle != null) {
				dialogShowStyle.dialogDismiss();
			}

			// Expects an Object[] holding the list at index 0, a status code string at index 1
			// and, for other codes, a message at index 2.
			Object[] obj = (Object[]) msg.obj;
			String Code = (String) obj[1];
			// "201" means success, and the full list is saved for later filtering. "-1" is handled
			// as a network error, and any other code shows the returned message.
			if (Code.equals("201")) {
				cityList1 = (List<CityData>) obj[0];
				if (cityList1 != null && cityList1.size() > 0) {
					List<String> list = new ArrayList<String>();
					for (CityData data : cityList1) {
						list.add(data.fullName);
					}
					adapter.addList(cityList1, false);
					adapter.notifyDataSetChanged();
				}
			} else if (Code.equals("-1")) {
				netError();
			} else {
				String Msg = (String) obj[2];
				ToastUtil.showToast(context, Msg, 0);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		default:
			break;
		}
	}

}
