/*
 * Shows a dialog-like screen saying that the named driver has taken the order, and its confirm
 * text closes it. The driver name comes from the "driverName" extra.
 */
package com.galnevel.takeCar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnevel.naliwan.R;

public class AlertActivity extends Activity{

    private TextView contentText;
    private TextView yesText;
    private String driverName = "";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_car_alert_activity);
		initView();
	}

	private void initView() {
	    if (getIntent() != null) {
            driverName = getIntent().getStringExtra("driverName");
            // A missing extra becomes an empty string, so the message never shows "null" in place
            // of the name.
            if (driverName == null) {
                driverName = "";
            }
        }
	    
	    contentText = (TextView) findViewById(R.id.alert_activity_content);
	    contentText.setText("司机"+driverName+"已经抢单，请到已发订单中查看");
	    yesText = (TextView) findViewById(R.id.alert_activity_yes);
	    yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
}
