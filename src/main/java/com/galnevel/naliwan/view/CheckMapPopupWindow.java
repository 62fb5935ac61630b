package com.galnevel.naliwan.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

/**
 * @attribute CheckMapPopupWindow(选择地图应用)
 * 每行一个地图名, 点击回报其下标并关闭
 */
public class CheckMapPopupWindow extends PopupWindow {

	private OnItemCheckListener mListener;

	public CheckMapPopupWindow(Context context, List<String> mapList) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		PopupViews.text(panel, "选择地图", 16, true);
		for (int i = 0; i < mapList.size(); i++) {
			final int position = i;
			PopupViews.button(panel, mapList.get(i), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.itemChecked(position);
					dismiss();
				}
			});
		}
		PopupViews.button(panel, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		PopupViews.setup(this, panel, true);
		setFocusable(true);
	}

	public void setOnItemCheckedListener(OnItemCheckListener listener) {
		mListener = listener;
	}

	public interface OnItemCheckListener {
		void itemChecked(int position);
	}
}
