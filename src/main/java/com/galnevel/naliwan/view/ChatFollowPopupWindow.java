package com.galnevel.naliwan.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * @attribute ChatFollowPopupWindow(取消关注, 底部弹出)
 */
public class ChatFollowPopupWindow extends PopupWindow {

	private FollowClickListener mListener;

	public ChatFollowPopupWindow(Context context) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		PopupViews.button(panel, "取消关注", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.follow();
				dismiss();
			}
		});
		PopupViews.button(panel, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		PopupViews.setup(this, panel, false);
	}

	public void setOnFollowClickListener(FollowClickListener listener) {
		mListener = listener;
	}

	public interface FollowClickListener {
		void follow();
	}
}
