/*
 * Shows the About screen with a translated title, and the header's left button closes it. init()
 * runs before initView(), which uses the base class header views.
 */
package com.galnevel.takeCar.activity;

import android.os.Bundle;
import android.view.View;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_car_about_activity);
		init();
		initView();
	}
	private void initView() {
		headTitle.setText(getResources().getText(R.string.about));
		headLeft.setOnClickListener(this);
	}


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
