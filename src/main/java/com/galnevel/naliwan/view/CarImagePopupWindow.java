package com.galnevel.naliwan.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnevel.naliwan.data.been.response.ADListResponse;
import com.galnevel.naliwan.utils.BitmapUtils;

/**
 * @attribute CarImagePopupWindow(弹窗广告)
 * 点击图片回调 1, 点击"分享"回调 2, 回调后关闭
 */
public class CarImagePopupWindow extends PopupWindow {

	private OnClickReservationListener mListener;

	public CarImagePopupWindow(Context context, ADListResponse.ADObject adObject) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		ImageView img = new ImageView(context);
		img.setAdjustViewBounds(true);
		panel.addView(img, new LinearLayout.LayoutParams(-1, PopupViews.dp(context, 360)));
		BitmapUtils.loadBitmap(context, adObject.getUrl(), img, 0, 0);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report(1);
			}
		});
		PopupViews.button(panel, "分享", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report(2);
			}
		});
		PopupViews.button(panel, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		PopupViews.setup(this, panel, true);
	}

	private void report(int flag) {
		if (mListener != null)
			mListener.onClick(flag);
		dismiss();
	}

	public void setOnClickReservationListener(OnClickReservationListener listener) {
		mListener = listener;
	}

	public interface OnClickReservationListener {
		/** @param flag 1 查看广告, 2 分享 */
		void onClick(int flag);
	}
}
