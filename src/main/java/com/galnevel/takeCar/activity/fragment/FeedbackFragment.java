/*
 * Screen for sending free-form feedback text with no department choice. onClick rejects text that
 * is empty after trimming, stores the trimmed text in mContent and calls sendSubmit. sendSubmit
 * posts the text through JsonUtils.feedbackAgree with the fixed object "optimization" and an empty
 * name. A progress dialog covers the request, and the reply Handler dismisses it. The handler then
 * closes the host activity on status 201 or shows an error toast.
 */
package com.galnevel.takeCar.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.DialogShowUtil;
import com.galnevel.takeCar.utils.JsonUtils;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;

/**
 * @说明 我要吐槽Fragment
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	/**
	 * Created anew on each submit and dismissed by the reply handler.
	 */
	private DialogShowUtil mDialog;
	/**
	 * Read once in onCreateView; its token goes with the request.
	 */
	private UserBean mUserBean;
	
	private TextView mTvEditorCount;
	private EditText mEditFeedback;
	private Button mBtnSubmit;
	
	private String mContent = "";// 填写的反馈意见内容

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.take_car_feedback_fragment, container, false);
		mContext = getActivity().getApplicationContext();
		mUserBean = UserInfoUtil.getUserInfo(mContext);
		setupLayout(rootView);
		return rootView;
	}
	
	/**
	 * 初始化Layout
	 */
	private void setupLayout(View rootView) {
		// 反馈意见
		mEditFeedback = (EditText)rootView.findViewById(R.id.editFeedback);
		mTvEditorCount = (TextView)rootView.findViewById(R.id.tvEditorCount);
		// Keeps the n/120 counter in step with the text.
		mEditFeedback.addTextChangedListener(textWatcher);
		// 提交按钮
		mBtnSubmit = (Button)rootView.findViewById(R.id.btnSubmit);
		mBtnSubmit.setOnClickListener(this);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// 提交
			if (TextUtils.isEmpty(mEditFeedback.getText().toString().trim())) {
				ToastUtil.showToast(mContext, getResources().getString(R.string.feedback_null), Toast.LENGTH_SHORT);
			} else {
				// The emptiness check uses the trimmed text, so input of only spaces is not sent.
				mContent = mEditFeedback.getText().toString().trim();
				// sendSubmit reads mContent, so it has to be set just before.
				sendSubmit();
			}
			break;
		}
	}

	/**
	 * 监听反馈意见
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The counter shows length against 120, e.g. 5 characters give "5/120"; from 120 on,
			// each change repeats the warning toast.
			mTvEditorCount.setText(s.length() + "/120");
			if (s.length() >= 120) {
				ToastUtil.showToast(getActivity(), "您写的太多了！客服妹纸看不下去了", Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * 发送请求
	 */
	private void sendSubmit() {
		mDialog = new DialogShowUtil(getActivity(), getResources().getString(R.string.up_data));
		mDialog.dialogShow();
		// Object and name are fixed here, so this request differs from the complaint one only in
		// these two arguments; the Handler is made on the UI thread, so replies are handled there.
		JsonUtils.feedbackAgree(mContext, mUserBean.token, mContent, "optimization", "", new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (mDialog != null) {
					mDialog.dialogDismiss();
				}
				// The reply is an Object[]: index 1 is the status code, index 2 a message text.
				Object[] getMessage = (Object[]) msg.obj;
				String state = (String) getMessage[1];
				// Drops any other messages still queued on this handler.
				removeCallbacksAndMessages(null);
				// Status 201 means success; the host activity is closed only if the fragment is
				// still attached.
				if (state.equals("201")) {
					ToastUtil.showToast(mContext, "反馈成功", Toast.LENGTH_SHORT);
					if (getActivity() != null) {
						getActivity().finish();
					}
				} else if (state.equals("-1")) {
					// Status -1 is split by connectivity: offline gives network_error, online
					// gives data_error.
					if (!NetworkCheckUtil.isNetworkConnected(mContext)) {
						ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
					} else {
						ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.data_error), Toast.LENGTH_SHORT);
					}
				} else {
					// Any other status shows the message text from index 2.
					ToastUtil.showToast(mContext, (String) getMessage[2], Toast.LENGTH_SHORT);
				}
			}
		});
	}

}
