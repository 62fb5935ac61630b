/*
 * Flight city picker built in code. onCreate reads type_city, loads every city row ordered by
 * pinyin into mAll, and copies it into mShown, the list the adapter displays. Typing refilters
 * mShown and re-expands all groups. Tapping a city returns select 0 and tapping its airport row
 * returns 5; the result code is the type, the city is stored under a start or end key, and the
 * activity finishes.
 */
package com.galnevel.naliwan.view.city;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.galnevel.naliwan.adapter.CityResultListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票城市选择: 列出数据库中的城市(每城下一行机场), 输入框按名称、拼音或简拼筛选.
 * 额外参数 type_city 为 1(出发地)或 2(目的地); 选中后以 type_city 作结果码返回,
 * 城市放在 ticket_city_model_start / ticket_city_model_end, ticket_city_or_airport_select
 * 为 0(点了城市)或 5(点了机场).
 */
public class CityListActivity extends Activity {

	/**
	 * mAll is loaded once. mShown is the filtered subset held by the adapter, so it is changed in
	 * place and never replaced.
	 */
	private final List<CityListBeen> mAll = new ArrayList<CityListBeen>();
	private final List<CityListBeen> mShown = new ArrayList<CityListBeen>();
	private CityResultListAdapter mAdapter;
	private ExpandableListView mListView;
	/**
	 * 1 means departure; any other value takes the destination hint and result key.
	 */
	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getIntent().getIntExtra("type_city", 1);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		EditText search = new EditText(this);
		search.setHint(mType == 1 ? "搜索出发城市" : "搜索到达城市");
		search.setSingleLine(true);
		root.addView(search);
		mListView = new ExpandableListView(this);
		mListView.setGroupIndicator(null);
		// Height 0 with weight 1 lets the list fill the space below the search box.
		root.addView(mListView, new LinearLayout.LayoutParams(-1, 0, 1));
		setContentView(root);
		load();
		mShown.addAll(mAll);
		mAdapter = new CityResultListAdapter(mShown, mShown, this);
		mListView.setAdapter(mAdapter);
		// Groups start collapsed, so each one is expanded to show its airport row.
		expandAll();
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				back(mShown.get(groupPosition), 0);
				// Returning true consumes the click, so the group doesn't collapse.
				return true;
			}
		});
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				back(mShown.get(groupPosition), 5);
				return true;
			}
		});
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed and lowercased, so typing "BJ " matches the shorthand "bj".
				filter(s.toString().trim().toLowerCase());
			}
		});
	}

	private void load() {
		SQLiteDatabase db = new DBHelper(this).getReadableDatabase();
		Cursor c = db.rawQuery("select name, pinyi, shorthand, code, airport from city order by pinyi", null);
		while (c.moveToNext()) {
			CityListBeen city = new CityListBeen();
			city.setName(c.getString(0));
			city.setPinyi(c.getString(1));
			city.setShorthand(c.getString(2));
			city.setCode(c.getString(3));
			// A null airport is stored as the empty string.
			city.setAirport(c.getString(4) == null ? "" : c.getString(4));
			mAll.add(city);
		}
		c.close();
		db.close();
	}

	private void filter(String key) {
		mShown.clear();
		for (CityListBeen c : mAll)
			if (key.length() == 0 || c.getName().contains(key) || c.getPinyi().startsWith(key) || c.getShorthand().startsWith(key))
				mShown.add(c);
		// The adapter holds this same list, so notifying it is enough to show the new contents.
		mAdapter.notifyDataSetChanged();
		expandAll();
	}

	private void expandAll() {
		for (int i = 0; i < mShown.size(); i++)
			mListView.expandGroup(i);
	}

	private void back(CityListBeen city, int select) {
		Intent data = new Intent();
		data.putExtra(mType == 1 ? "ticket_city_model_start" : "ticket_city_model_end", city);
		data.putExtra("ticket_city_or_airport_select", select);
		// Using the type as the result code lets the caller tell which field was picked.
		setResult(mType, data);
		finish();
	}
}
