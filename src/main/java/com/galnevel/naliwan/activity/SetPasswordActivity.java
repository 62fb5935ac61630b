/*
 * Lets the logged-in user set a password or skip doing so. The confirm button validates the two
 * entries and, when they pass, sends an MD5 hash of the password for the current user id; the
 * title-bar "跳过" button just closes the screen. On success a dialog confirms and its OK button
 * finishes the activity; on failure the server message is toasted and the user can try again.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.been.request.PostSetPasswordRequest;
import com.galnevel.naliwan.http.MD5Utils;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.CheckPasswordUtils;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleRight;
    private EditText mEditPassword;
    private EditText mEditPasswordConfirm;
    private Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password_activity);
        setupLayout();
    }

    private void setupLayout() {
        ((TextView) findViewById(R.id.titleText)).setText("设置密码");
        mTitleRight = (TextView) findViewById(R.id.titleRight);
        // The right-hand title view is shown only on this screen, where it acts as the skip
        // button.
        mTitleRight.setText("跳过");
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setOnClickListener(this);
        mEditPassword = (EditText) findViewById(R.id.editPassword);
        mEditPasswordConfirm = (EditText) findViewById(R.id.editPasswordConfirm);
        mBtnConfirm = (Button) findViewById(R.id.btnConfirm);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // Checks run in order: empty password, empty confirmation, mismatch, complexity;
                // only the first failing check is toasted. Emptiness is tested on the raw text,
                // the rest on trimmed text, so "ab " and "ab" count as matching.
                if (TextUtils.isEmpty(mEditPassword.getText().toString())) {
                    ToastMsg(mContext, "请输入密码");
                } else if (TextUtils.isEmpty(mEditPasswordConfirm.getText().toString())) {
                    ToastMsg(mContext, "请确认密码");
                } else if (!mEditPassword.getText().toString().trim().equals(mEditPasswordConfirm.getText().toString().trim())) {
                    ToastMsg(mContext, "密码输入不一致");
                } else if (CheckPasswordUtils.checkPasswordComplexity(mEditPassword.getText().toString().trim())) {
                    confirm();
                } else {
                    ToastMsg(mContext, "您的密码过于简单哦！");
                }
                break;
            case R.id.titleRight:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置密码
     */
    private void confirm() {
        PostSetPasswordRequest request = new PostSetPasswordRequest();
        request.setUserId(mProfilePreferences.getUserId());
        // Only the MD5 hash of the trimmed password is sent, never the plain text.
        request.setPassword(MD5Utils.getPasswordMD5(mEditPassword.getText().toString().trim()));
        // True shows a progress dialog; no response object is given because success only needs to
        // know the call worked.
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, null);
        nlwRequest.setUrl("https://hub.service.example/userpwd/setUserPwd");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object bean) {
                MyCustomDialog.CustomDialogOk(mContext, "设置成功", "您已经成功设置密码！您可以通过账号密码登录哪里玩。", "确定", new MyCustomDialog.OnOkListener() {
                    @Override
                    public void onOk() {
                        finish();
                    }

                    // Dismissing the dialog without pressing OK leaves the activity open.
                    @Override
                    public void onDismiss() {

                    }
                });
            }

            @Override
            public void error(Error error) {
                // The application context is used for this toast rather than the activity's
                // mContext.
                ToastMsg(getApplicationContext(), error.getErrorMsg());
            }
        });
    }
}
