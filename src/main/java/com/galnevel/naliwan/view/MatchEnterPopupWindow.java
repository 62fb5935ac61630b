/*
 * A full-width popup holding a single button. A tap on the button closes the popup first and then
 * runs the registered callback, if one is set. It does not dim the host activity. A fully
 * transparent background together with outside-touchable lets taps outside the popup close it.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galnevel.naliwan.R;

/**
 * 赛事报名弹出框
 */
public class MatchEnterPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private Context mContext;

	private Button mButton;

	public interface OnclickCallBack {
		public void onBtnClick();
	}

	/**
	 * 回调接口
	 */
	private OnclickCallBack mCallBack;

	public MatchEnterPopupWindow(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_match_enter_popup_window, null);

		mButton = (Button) view.findViewById(R.id.match_btn);
		// The popup itself handles the click through its onClick.
		mButton.setOnClickListener(this);

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		// The transparent background is what allows taps outside the popup to close it.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onClick(View v) {
		// The popup closes before the callback runs, so the callback may open another window.
		dismiss();
		if (mCallBack != null) {
			mCallBack.onBtnClick();
		}
	}

	/**
	 * 按钮的点击回调
	 * 
	 * @param callBack
	 */
	public void setCallBack(OnclickCallBack callBack) {
		mCallBack = callBack;
	}
}
