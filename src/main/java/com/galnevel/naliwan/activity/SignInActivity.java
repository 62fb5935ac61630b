/*
 * Daily check-in screen. onCreate loads the user's check-in state, and a successful load replaces
 * mResponse, mList and mCount, passes them to the grid adapter, and calls setContent to style the
 * button and the streak text. Tapping the button sends a check-in request. On success a dialog
 * shows the points earned, and closing that dialog reloads the state so the button switches to its
 * disabled form. Errors from both requests are ignored.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.SignInTabAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetSalesIntegralRequest;
import com.galnevel.naliwan.data.been.response.SignInCheckInResponse;
import com.galnevel.naliwan.data.been.response.SignInInfoResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.view.calendar.MyGridView;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseErrorActivity implements View.OnClickListener {

    /**
     * These start empty and are passed to NlwRequest as response targets; the success callbacks
     * replace them with the parsed results.
     */
    private SignInInfoResponse mResponse = new SignInInfoResponse();
    private SignInCheckInResponse mResponseSignIn = new SignInCheckInResponse();
    private SignInTabAdapter mAdapter;
    private MyGridView mGvMoney;
    private TextView mTvSignIn;
    private TextView mTvSignDate;
    private NlwApplication.ProfilePreferences mProfile;
    /**
     * Check-in count string from the server, passed to the adapter; it stays empty until the first
     * load.
     */
    private String mCount = "";
    private List<SignInInfoResponse.SignInModel> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_activity);
        mProfile = getProfilePreferences();
        setupLayout();
        getSignInCheckInfoDate();
    }

    private void setupLayout() {
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText("任务");
        mGvMoney = (MyGridView) findViewById(R.id.gvMoney);
        mTvSignIn = (TextView) findViewById(R.id.tvSignIn);
        mTvSignIn.setOnClickListener(this);
        mTvSignDate = (TextView) findViewById(R.id.tvSignDate);
        // The adapter starts with the empty list and gets real data in the success callback of
        // getSignInCheckInfoDate.
        mAdapter = new SignInTabAdapter(mContext, mList, mCount);
        mGvMoney.setAdapter(mAdapter);
        mAdapter.setOnCheckItemOnListener(new SignInTabAdapter.OnItemSignInListener() {
            @Override
            public void itemChecked(int position) {

            }
        });
    }

    private void setContent() {
        // A flag of "0" means there is no check-in yet today, so the button is green and enabled.
        // Any other value greys it out, disables it and shows tomorrow's reward.
        if (mResponse.getTodayCheckinFlag().equals("0")) {
            mTvSignIn.setBackground(getResources().getDrawable(R.drawable.sign_btn_green));
            mTvSignIn.setText("签到");
            mTvSignIn.setEnabled(true);
        } else {
            mTvSignIn.setBackground(getResources().getDrawable(R.drawable.sign_btn_grey));
            String int_text = "";
            // Finds the entry whose key equals the current count and takes the value of the next
            // entry. For example, with keys "1" to "7" and a count of "3", the text uses the value
            // at index 3, which has key "4". A count equal to the last key reuses that entry's own
            // value. If nothing matches, the reward text stays empty.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getKey().equals(mResponse.getMaxCout())) {
                    if (i == mList.size() - 1) {
                        int_text = mList.get(i).getValue();
                    } else {
                        int_text = mList.get(i + 1).getValue();
                    }
                }
            }
            mTvSignIn.setText("明天签到可获得" + int_text + "积分");
            mTvSignIn.setEnabled(false);
        }
        mTvSignDate.setText(mResponse.getMaxCout() + "天");
    }

    private void getSignInCheckInfoDate() {  //查询用户签到情况
        GetSalesIntegralRequest signInCheckInfoRequest = new GetSalesIntegralRequest();
        signInCheckInfoRequest.setUserId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, signInCheckInfoRequest, mResponse);
        nlwRequest.setUrl("https://hub.travelapp.example/userIntegral/queryUserCheckinInfo");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object results) {
                // mList is replaced here, so the new list has to be handed to the adapter through
                // setinitDataAdatper before notifyDataSetChanged; notifying alone would keep the
                // adapter's old list.
                mResponse = (SignInInfoResponse) results;
                mList = mResponse.getList();
                mCount = mResponse.getMaxCout();
                mAdapter.setinitDataAdatper(mList, mCount);
                mAdapter.notifyDataSetChanged();
                setContent();
            }

            // Errors are ignored, so the screen keeps its previous state and the button keeps its
            // previous enabled state.
            @Override
            public void error(com.galnevel.naliwan.messageerror.Error errorInfo) {
            }
        });
    }

    private void getSignInCheckInDate() {  //用户签到
        GetSalesIntegralRequest signInCheckInRequest = new GetSalesIntegralRequest();
        signInCheckInRequest.setUserId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, signInCheckInRequest, mResponseSignIn);
        nlwRequest.setUrl("https://hub.travelapp.example/userIntegral/userCheckin");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object results) {
                mResponseSignIn = (SignInCheckInResponse) results;
                signInSucess(mResponseSignIn.getIntegral());
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error errorInfo) {
            }
        });
    }

    private void signInSucess(String text) {
        // Closing this dialog triggers a full reload, and that reload is what disables the button
        // through setContent.
        MyCustomDialog.CustomDialogClose(mContext, "签到成功", "恭喜获得 +" + text + " 积分", 2, new MyCustomDialog.OnCloseListener() {
            @Override
            public void onClose() {
                getSignInCheckInfoDate();
            }
            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSignIn:
                // Each tap sends a check-in request. The button is disabled only after the reload
                // that follows a successful check-in.
                getSignInCheckInDate();
                break;
        }

    }
}
