package com.galnevel.naliwan.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @attribute CountdownView(倒计时文字)
 * start(毫秒) 开始倒数, 按 customTimeShow 选定的单位显示(未显示的大单位并入下一级,
 * 例如只显示秒时 90000 显示为 90), 到 0 时回调 OnCountdownEndListener.
 */
public class CountdownView extends TextView {

	private boolean mShowDay, mShowHour = true, mShowMinute = true, mShowSecond = true, mShowMillisecond;
	private CountDownTimer mTimer;
	private OnCountdownEndListener mEndListener;

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 选择显示天、时、分、秒、毫秒(百分之一秒两位) */
	public void customTimeShow(boolean isShowDay, boolean isShowHour, boolean isShowMinute, boolean isShowSecond,
			boolean isShowMillisecond) {
		mShowDay = isShowDay;
		mShowHour = isShowHour;
		mShowMinute = isShowMinute;
		mShowSecond = isShowSecond;
		mShowMillisecond = isShowMillisecond;
	}

	/** 从 millis 毫秒开始倒数; 再次调用会重新开始 */
	public void start(long millis) {
		if (mTimer != null)
			mTimer.cancel();
		if (millis <= 0) {
			show(0);
			return;
		}
		show(millis);
		mTimer = new CountDownTimer(millis, mShowMillisecond ? 10 : 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				show(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				show(0);
				mTimer = null;
				if (mEndListener != null)
					mEndListener.onEnd(CountdownView.this);
			}
		};
		mTimer.start();
	}

	private void show(long ms) {
		// 不显示毫秒时秒数向上取整, 如 1500 显示为 2
		long rest = mShowMillisecond ? ms : (ms + 999) / 1000 * 1000;
		long day = mShowDay ? rest / 86400000 : 0;
		rest -= day * 86400000;
		long hour = mShowHour ? rest / 3600000 : 0;
		rest -= hour * 3600000;
		long minute = mShowMinute ? rest / 60000 : 0;
		rest -= minute * 60000;
		long second = rest / 1000;
		StringBuilder sb = new StringBuilder();
		if (mShowDay)
			sb.append(day).append("天");
		if (mShowHour)
			sb.append(two(hour)).append(":");
		if (mShowMinute)
			sb.append(two(minute)).append(":");
		if (mShowSecond)
			sb.append(two(second));
		else if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ':')
			sb.setLength(sb.length() - 1);
		if (mShowMillisecond)
			sb.append(".").append(two(rest % 1000 / 10));
		setText(sb);
	}

	private static String two(long v) {
		return v < 10 ? "0" + v : String.valueOf(v);
	}

	public void setOnCountdownEndListener(OnCountdownEndListener listener) {
		mEndListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public interface OnCountdownEndListener {
		void onEnd(CountdownView cv);
	}
}
