/*
 * Builds in code a white panel with a caption and a QR code, 240 dp square, that encodes the
 * stored user id. Tapping the panel or outside it closes the dialog.
 */
package com.galnevel.naliwan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.zxing.encode.CodeCreator;

/**
 * 我的推广二维码: 内容为当前用户 ID, 他人在首页"扫一扫"后据此绑定推荐关系. 点击关闭.
 */
public class CodeDialog extends Dialog {

	public CodeDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundColor(Color.WHITE);
		// 240 dp in pixels; e.g. density 3 gives a 720 px code bitmap and view, with 60 px padding
		// on each side.
		int size = (int) (context.getResources().getDisplayMetrics().density * 240);
		panel.setPadding(size / 12, size / 12, size / 12, size / 12);
		TextView title = new TextView(context);
		title.setText("扫一扫二维码，成为我的推荐用户");
		title.setTextColor(Color.parseColor("#333333"));
		panel.addView(title);
		ImageView qr = new ImageView(context);
		// The id is read once, when the dialog is built, so an instance keeps showing the id it
		// had at that moment.
		qr.setImageBitmap(CodeCreator.createQRCode(
				NlwApplication.getInstance().getProfilePreferences().getUserId(), size, size, null));
		panel.addView(qr, new LinearLayout.LayoutParams(size, size));
		panel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(panel);
		setCanceledOnTouchOutside(true);
	}
}
