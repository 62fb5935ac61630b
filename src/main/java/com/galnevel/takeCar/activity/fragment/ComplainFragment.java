/*
 * Screen for sending praise or a complaint about one department, with an optional person's name.
 * onCheckedChanged keeps the two department check boxes mutually exclusive and shows or hides each
 * box's name field. onClick validates the text and the selection, then copies them into mContent,
 * mFeedbackObject and mNameBeOpinion. sendSubmit posts those fields through
 * JsonUtils.feedbackAgree and handles the reply in a Handler. A progress dialog covers the
 * request, and a reply with status 201 closes the host activity.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * @说明 表扬与投诉Fragment
 */
public class ComplainFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Application context set in onCreateView; it is used for toasts, the user lookup and the
	 * request.
	 */
	private Context mContext;
	/**
	 * Created anew on each submit and dismissed by the reply handler.
	 */
	private DialogShowUtil mDialog;
	/**
	 * Logged-in user read once in onCreateView; its token is sent with the feedback.
	 */
	private UserBean mUserBean;
	
	private TextView mTvEditorCount;
	private EditText mEditFeedback;
	private CheckBox mCbCarManager;
	private LinearLayout mLayoutCarManager;
	private EditText mEditCarManagerPerson;
	private CheckBox mCbCarDispatch;
	private LinearLayout mLayoutCarDispatch;
	private EditText mEditCarDispatchPerson;
	private Button mBtnSubmit;
	
	private String mContent = "";// 填写的反馈意见内容
	private String mFeedbackObject = "";// 投诉对象 carManagement（车管），dispatchCenter（调度中心）
	private String mNameBeOpinion = "";//  姓名

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.take_car_complain_fragment, container, false);
		mContext = getActivity().getApplicationContext();
		mUserBean = UserInfoUtil.getUserInfo(mContext);
		// Views are looked up only after mContext and mUserBean are set, since sendSubmit relies
		// on both.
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
		// Keeps the length counter in step with the feedback text.
		mEditFeedback.addTextChangedListener(textWatcher);
		// 车管
		mCbCarManager = (CheckBox)rootView.findViewById(R.id.cbCarManager);
		mLayoutCarManager = (LinearLayout)rootView.findViewById(R.id.llCarManager);
		mEditCarManagerPerson = (EditText)rootView.findViewById(R.id.editCarManagerPerson);
		// 调度中心
		mCbCarDispatch = (CheckBox)rootView.findViewById(R.id.cbCarDispatch);
		mLayoutCarDispatch = (LinearLayout)rootView.findViewById(R.id.llCarDispatch);
		mEditCarDispatchPerson = (EditText)rootView.findViewById(R.id.editCarDispatchPerson);
		// 选择
		mCbCarManager.setOnCheckedChangeListener(this);
		mCbCarDispatch.setOnCheckedChangeListener(this);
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
		// An empty field is rejected first, and only after that is a department required.
		case R.id.btnSubmit:
			// 提交
			if (TextUtils.isEmpty(mEditFeedback.getText())) {
				ToastUtil.showToast(mContext, getResources().getString(R.string.feedback_null), Toast.LENGTH_SHORT);
			} else {
				// Without a checked department nothing is sent and a toast asks for one.
				if (mCbCarManager.isChecked() || mCbCarDispatch.isChecked()) {
					mContent = mEditFeedback.getText().toString().trim();
					// onCheckedChanged unchecks the other box, so at most one is checked and this
					// if/else picks it; the person's name may be empty and is sent as it is.
					if (mCbCarManager.isChecked()) {
						mFeedbackObject = "carManagement";
						mNameBeOpinion = mEditCarManagerPerson.getText().toString().trim();
					} else if (mCbCarDispatch.isChecked()) {
						mFeedbackObject = "dispatchCenter";
						mNameBeOpinion = mEditCarDispatchPerson.getText().toString().trim();
					}
					// sendSubmit reads the three fields set above, so they must be assigned before
					// this call.
					sendSubmit();
				} else {
					ToastUtil.showToast(mContext, "请选择投诉/建议的部门", Toast.LENGTH_SHORT);
				}
			}
			break;
		}
	}
	
	/**
	 * 多选按钮事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one box unchecks the other, which calls back here with isChecked false and
		// hides that box's name layout; e.g. checking dispatch while manager is checked leaves
		// only llCarDispatch visible.
		switch (buttonView.getId()) {
		case R.id.cbCarDispatch:
			if (isChecked) {
				mLayoutCarDispatch.setVisibility(View.VISIBLE);
				mCbCarManager.setChecked(false);
			} else {
				mLayoutCarDispatch.setVisibility(View.GONE);
			}
			break;
		case R.id.cbCarManager:
			if (isChecked) {
				mLayoutCarManager.setVisibility(View.VISIBLE);
				mCbCarDispatch.setChecked(false);
			} else {
				mLayoutCarManager.setVisibility(View.GONE);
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
			// The counter shows the current length against 120, e.g. 37 characters give "37/120";
			// from 120 on, every further change shows the warning toast again.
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
		// The Handler is created on the UI thread during the click, so handleMessage runs there
		// and may touch views and show toasts.
		JsonUtils.feedbackAgree(mContext, mUserBean.token, mContent, mFeedbackObject, mNameBeOpinion, new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (mDialog != null) {
					mDialog.dialogDismiss();
				}
				// The reply is an Object[] whose index 1 holds the status code and index 2 a
				// message text.
				Object[] getMessage = (Object[]) msg.obj;
				String state = (String) getMessage[1];
				// Drops any other messages still queued on this handler.
				removeCallbacksAndMessages(null);
				// Status 201 means success; the host activity is closed unless the fragment is
				// already detached.
				if (state.equals("201")) {
					ToastUtil.showToast(mContext, "反馈成功", Toast.LENGTH_SHORT);
					if (getActivity() != null) {
						getActivity().finish();
					}
				} else if (state.equals("-1")) {
					// Status -1 is split by the network check: no connection gives network_error,
					// otherwise data_error.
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
