/*
 * Shows the matching-failed screen with a stored failure message and a ten-second countdown. When
 * the countdown ends, or the user taps back, the listener receives 8; tapping match again sends 1.
 * The countdown stops on pause, on destroy, when the fragment is hidden and on either click. It is
 * rebuilt whenever the fragment becomes visible or resumes while visible. The message is re-read
 * from preferences each time the fragment becomes visible, so it reflects whatever was stored
 * last.
 */
package com.galnevel.naliwan.activity.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevel.inter.ChatMainTabClickListener;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.app.NlwApplication;

/***
 * 匹配不成功时
 */
public class ChatMacthingFailFragment extends BaseFragment implements View.OnClickListener {

    private static final int HANDLER_MSG_TIMER = 100;
    private static final int HANDLER_MSG_OTHERS = 101;

    private ChatMainTabClickListener mMainTabClickListener = null;

    private TextView mTvMatching;
    private TextView mTvStatus;
    private TextView mTvBackMatching;
    private TextView mTvBackStatus;
    private CountTimer countTimerView;
    private TextView mTvTimeNumber;
    /**
     * Cleared when the fragment is hidden and set when it is shown. onResume reads it so that a
     * hidden fragment does not restart the countdown and later navigate away by itself.
     */
    public boolean mIsFailShow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.chat_matching_fail_fragment, container, false);
        mProfile = ((NlwApplication) getActivity().getApplication()).getProfilePreferences();
        setLayout(layoutView);
        return layoutView;
    }

    public void setmMainTabClickListener(ChatMainTabClickListener mMainTabClickListener) {
        this.mMainTabClickListener = mMainTabClickListener;
    }

    private void setLayout(View layoutView) {
        mTvMatching = (TextView) layoutView.findViewById(R.id.tvMatching);
        mTvStatus = (TextView) layoutView.findViewById(R.id.tvStatus);
        mTvBackMatching = (TextView) layoutView.findViewById(R.id.tvBackMatching);
        mTvBackStatus = (TextView) layoutView.findViewById(R.id.tvBackStatus);
        mTvTimeNumber = (TextView) layoutView.findViewById(R.id.tvTimeNumber);
        mTvMatching.setOnClickListener(this);
        mTvBackMatching.setOnClickListener(this);
        SharedPreferences sp = null;
        // Reads the message saved under key msg in the private matchingfail preferences. If
        // nothing has been stored there, the built-in default text is shown instead.
        sp = mContext.getSharedPreferences("matchingfail", Activity.MODE_PRIVATE);
        String msg = sp.getString("msg", "很遗憾，匹配不到您要求的玩咖！建议您选择其他城市匹配试试。");
        mTvStatus.setText(msg);
    }


    @Override
    public void onClick(View v) {
        // Each button cancels the countdown first, so its onFinish cannot fire a second navigation
        // after the user has already chosen. Back sends 8, the same value the timer sends when it
        // runs out; match sends 1. With no listener set, a click only stops the timer.
        switch (v.getId()) {
        case R.id.tvBackMatching:
            if (countTimerView != null) {
                countTimerView.cancel();
            }
            if (mMainTabClickListener != null){
                mMainTabClickListener.onTabItemListener(8);
            }
            break;
        case R.id.tvMatching:
            if (countTimerView != null) {
                countTimerView.cancel();
            }
            if (mMainTabClickListener != null) {
                mMainTabClickListener.onTabItemListener(1);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countTimerView != null) {
            countTimerView.cancel();
        }
    }

    /**
     * Builds a fresh 10 000 ms timer that ticks every 1 000 ms and posts its start to the main
     * looper. The runnable reads the field when it runs, so it starts whichever timer was created
     * most recently.
     */
    private void timeStart() {
        countTimerView = new CountTimer(10000, 1000, mTvTimeNumber);
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                countTimerView.start();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countTimerView != null) {
            countTimerView.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding stops the countdown so that navigation cannot happen behind another screen.
        if (hidden) {
            mIsFailShow = false;
            if (countTimerView != null) {
                countTimerView.cancel();
            }
        } else {
            mIsFailShow = true;
            // The old timer is cancelled before a new one is built, so only one countdown is ever
            // running. The null check on mTvStatus covers this callback arriving before
            // onCreateView has bound the views.
            if (countTimerView != null) {
                countTimerView.cancel();
            }
            timeStart();
            if (mTvStatus != null) {
                SharedPreferences sp = null;
                sp = mContext.getSharedPreferences("matchingfail", Activity.MODE_PRIVATE);
                String msg = sp.getString("msg", "很遗憾，匹配不到您要求的玩咖！建议您选择其他城市匹配试试。");
                mTvStatus.setText(msg);
            }
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts on every resume, but only while the fragment is visible.
        if (mIsFailShow) {
            if (countTimerView != null) {
                countTimerView.cancel();
            }
            timeStart();
            if (mTvStatus != null) {
                SharedPreferences sp = null;
                sp = mContext.getSharedPreferences("matchingfail", Activity.MODE_PRIVATE);
                String msg = sp.getString("msg", "很遗憾，匹配不到您要求的玩咖！建议您选择其他城市匹配试试。");
                mTvStatus.setText(msg);
            }

        }
    }

    /**
     * 计时器
     */
    public class CountTimer extends CountDownTimer {
        private TextView mTvTimeNumber;

        public CountTimer(long millisInFuture, long countDownInterval, TextView tvTimeNumber) {
            super(millisInFuture, countDownInterval);
            this.mTvTimeNumber = tvTimeNumber;
        }

        @Override
        public void onFinish() {
            // Reaching zero sends the same 8 as the back button, so an unanswered failure screen
            // leaves by itself after about ten seconds.
            if (countTimerView != null) {
                countTimerView.cancel();
            }
            if (mMainTabClickListener != null) {
                mMainTabClickListener.onTabItemListener(8);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated rather than rounded. For example, 9 600 ms
            // remaining displays 9.
            mTvTimeNumber.setText(String.format("%d", millisUntilFinished / 1000));
        }
    }
}
