/*
 * Runs a countdown for a fixed span; the caller builds it with the span, the tick interval, a
 * context, a callback and an id, then calls start(). Ticks do nothing. When the time is up, a
 * one-button dialog appears. Tapping its button closes the dialog and passes the stored id to
 * onDialogClick, so one callback can tell several timers apart.
 */
package com.galnevel.naliwan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import com.galnevel.naliwan.view.dialog.DialogCallBack;
import com.galnevel.naliwan.view.dialog.DialogUtil;

/**
 * 机票页面停留倒计时：时间到时提示价格可能已变，点按钮后以 dialogId 回调 onDialogClick
 */
public class CountTimerUtils extends CountDownTimer {

	private final Context mContext;
	private final DialogCallBack mCallBack;
	private final int mDialogId;

	public CountTimerUtils(long millisInFuture, long countDownInterval, Context context, DialogCallBack callBack, int dialogId) {
		super(millisInFuture, countDownInterval);
		this.mContext = context;
		this.mCallBack = callBack;
		this.mDialogId = dialogId;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		// A context that is an activity already finishing gets no dialog, since its screen is
		// going away. A context that is not an activity always gets the dialog.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		DialogUtil.showOneButtonDialog(mContext, "提示", "您停留的时间过长，航班价格可能已发生变化，请重新查询", "重新查询",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mCallBack.onDialogClick(mDialogId);
					}
				});
	}
}
