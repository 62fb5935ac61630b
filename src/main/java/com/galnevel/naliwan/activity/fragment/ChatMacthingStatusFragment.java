/*
 * Shows the in-progress matching screen. On creation it fetches an explanation text from the
 * server using a fixed unique key and places it under a wave view. While the fragment is resumed,
 * the wave view counts down twenty seconds. Tapping the matching button sends a cancel-matching
 * request for the current user, stops the countdown and passes 2 to the tab listener. Network
 * results come back through listener callbacks, and any toast they show is routed to the UI thread
 * through the fragment's activity.
 */
package com.galnevel.naliwan.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.inter.ChatMainTabClickListener;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetChatCancelMatchingRequest;
import com.galnevel.naliwan.data.been.request.GetRepositoryRequest;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.waveview.WaveView;
import com.tencent.qcloud.timchat.utils.ToastUtil;

/***
 * 匹配单聊状态界面
 */
public class ChatMacthingStatusFragment extends BaseFragment implements View.OnClickListener {

    private ChatMainTabClickListener mMainTabClickListener = null;

    private TextView mTvMatching;
    private TextView mTvStatusDescription;
    private WaveView wvPersonal;
    private CountTimer countTimerView;
    public boolean mIsFailShow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.chat_matching_status_fragment, container, false);
        mProfile = ((NlwApplication) getActivity().getApplication()).getProfilePreferences();
        setLayout(layoutView);
        return layoutView;
    }

    public void setmMainTabClickListener(ChatMainTabClickListener mMainTabClickListener) {
        this.mMainTabClickListener = mMainTabClickListener;
    }

    private void setLayout(View layoutView) {
        mTvMatching = (TextView) layoutView.findViewById(R.id.tvMatching);
        mTvStatusDescription = (TextView) layoutView.findViewById(R.id.tvStatusDescription);
        wvPersonal = (WaveView) layoutView.findViewById(R.id.wvPersonal);
        mTvMatching.setOnClickListener(this);
        // Runs once per view creation, so the description is loaded each time the layout is
        // inflated rather than on every resume.
        getAppExplain();
    }


    /***
     * 获取app的匹配状态说明
     */
    private void getAppExplain() {
        GetRepositoryRequest mRequest = new GetRepositoryRequest();
        // The server looks up the stored entry by this key, and only its remark field is used as
        // the description text.
        mRequest.setUniqueKey("APPMATCHING");
        NlwRequest mNlwRequest = new NlwRequest(false, mContext, mRequest, new RepositoryResponse());
        mNlwRequest.setUrl("http://hub.example/common/getRepositorByUniqueKey");
        mNlwRequest.execute();
        mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object resultData) {
                RepositoryResponse response = (RepositoryResponse) resultData;
                // The view is bound in setLayout before this request is made.
                if (mTvStatusDescription != null){
                    mTvStatusDescription.setText(response.getRemark());
                }
            }

            @Override
            public void error(final Error error) {
                // Errors are shown as a toast. The helper drops the toast if the fragment has left
                // its activity, and the inner check skips it when no context is set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null){
                            ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }


    /***
     *退出匹配
     */
    private void getCancelMatching() {
        GetChatCancelMatchingRequest request = new GetChatCancelMatchingRequest();
        // mProfile is assigned in onCreateView, so this request depends on the view having been
        // created first.
        request.setUserId(mProfile.getUserId());
        // No response object is supplied. On success the code reads no data and only shows a fixed
        // confirmation toast.
        NlwRequest nRequest = new NlwRequest(false, mContext, request, null);
        nRequest.setUrl("http://hub.example/region/cancelMatching");
        nRequest.execute();
        nRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object resultData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null){
                            ToastUtil.showToast(mContext, "取消匹配成功", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void error(final Error error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null){
                            ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });

            }
        });
    }

    /** Runs the task on the host activity's UI thread; once the fragment has left it, nothing runs. */
    private void runOnUiThread(Runnable task) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The previous timer is cancelled before a new one is built, so each resume leaves exactly
        // one countdown running. onPause cancels it again.
        if (countTimerView != null) {
            countTimerView.cancel();
        }
        timeStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tvMatching:
            // The cancel request is sent and the listener is notified straight away, without
            // waiting for the server. The outcome reaches the user only as a later toast.
            getCancelMatching();
            if (countTimerView != null) {
                countTimerView.cancel();
            }
            if (mMainTabClickListener != null) {
                mMainTabClickListener.onTabItemListener(2);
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

    private void timeStart() {
        // A 20 000 ms countdown with 1 000 ms ticks that draws on the wave view. Its start is
        // posted to the main looper, and the runnable starts whatever timer the field holds when
        // it runs.
        countTimerView = new CountTimer(20000, 1000, wvPersonal);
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


    /**
     * 计时器
     */
    public class CountTimer extends CountDownTimer {
        private WaveView mTvTimeNumber;

        public CountTimer(long millisInFuture, long countDownInterval, WaveView tvTimeNumber) {
            super(millisInFuture, countDownInterval);
            this.mTvTimeNumber = tvTimeNumber;
        }

        @Override
        public void onFinish() {
            if (countTimerView != null) {
                countTimerView.cancel();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, truncated, are logged and drawn with an S suffix. For example, 13 400
            // ms remaining becomes 13S.
            long millis = millisUntilFinished / 1000;
            LogUtil.i("-------------" + millis);
            mTvTimeNumber.setTextString(String.format("%dS", millis));
        }
    }
}
