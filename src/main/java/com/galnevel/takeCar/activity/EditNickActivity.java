/*
 * Lets the user change their display name. The save button trims the input, refuses an empty
 * value, shows a progress dialog and sends the new name with the user's token. The handler closes
 * the dialog on any reply. On "201" it writes the name into the cached UserBean, saves it with
 * UserInfoUtil and closes the screen; "-1" goes to netError, and any other code shows the server's
 * message.
 */
package com.galnevel.takeCar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.DialogShowUtil;
import com.galnevel.takeCar.utils.JsonUtils;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UserInfoUtil;

public class EditNickActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The last name submitted, kept so that the reply handler stores exactly the value that was
	 * sent.
	 */
	private String nick = "";
	private EditText editText;
	private UserBean userBean;
	private DialogShowUtil dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_car_edit_nick_activity);
		init();
		initView();
	}

	private void initView() {
		userBean = UserInfoUtil.getUserInfo(context);
		headTitle.setText(getResources().getText(R.string.edit_nick));
		headRight.setVisibility(View.VISIBLE);
		headRightText.setVisibility(View.GONE);
		headRightImg.setVisibility(View.VISIBLE);
		headRightImg.setBackgroundResource(R.drawable.take_car_sure_img);
		
		editText = (EditText) findViewById(R.id.edit_nick_activity_edit);
		// The current name is shown only as a hint, so an untouched field reads as empty and is
		// refused.
		editText.setHint(userBean.realName);
		
		headLeft.setOnClickListener(this);
		headRight.setOnClickListener(this);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed before the code is checked, so it disappears on success and on
			// failure alike.
			if (dialog != null) {
				dialog.dialogDismiss();
			}
			Object[] objects = (Object[]) msg.obj;
			String code = (String) objects[1];
			if(code.equals("201")){
				userBean.realName = nick;
				UserInfoUtil.rememberUserInfo(context, userBean);
				ToastUtil.showToast(context, getResources().getString(R.string.nick_success), 0);
				finish();
			}else if(code.equals("-1")){
				netError();
			}else {
				ToastUtil.showToast(context, (String)objects[2], 0);
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.head_left) {
			//返回
			finish();
		} else if (id == R.id.head_right) {
			//保存
			nick = editText.getText().toString().trim();
			// Because the text is trimmed first, input made only of spaces is also refused.
			if (nick.equals("")) {
				ToastUtil.showToast(context, getResources().getString(R.string.nick_null), 0);
			}else{
				dialog = new DialogShowUtil(context, getResources().getString(R.string.up_data));
				JsonUtils.changePerInfoForNick(context, userBean.token, nick, handler);
			}
		}
	}
}
