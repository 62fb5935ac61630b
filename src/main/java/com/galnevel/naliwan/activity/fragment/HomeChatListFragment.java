/*
 * Shows a home panel for the signed-in user: name, level icon, avatar, shortcuts to other
 * activities, and a pair of radio buttons that set whether the user accepts matching. Profile
 * preferences load in onCreateView, and onResume reads them again to refresh the name and images
 * and to check the button that fits the stored status. Tapping a radio button posts the new
 * status, "1" to accept or "0" to reject; on success the status returned by the server is saved
 * and the buttons follow it, and on failure they are reset from the status stored before. The
 * matching shortcut asks the host, through an injected listener, to switch to tab index 1.
 */
package com.galnevel.naliwan.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnevel.inter.ChatMainTabClickListener;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.OrderRecordActivity;
import com.galnevel.naliwan.activity.PersonalDataActivity;
import com.galnevel.naliwan.activity.SalesActivity;
import com.galnevel.naliwan.activity.TravelManageActivity;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.PostAlterStatusRequest;
import com.galnevel.naliwan.data.been.response.PostAlterStatusResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.view.RoundedImageView;

public class HomeChatListFragment extends BaseErrorFragment implements View.OnClickListener{
    /**
     * Null until setmMainTabClickListener is called; while it is null, matching and order-record
     * taps do nothing.
     */
    private ChatMainTabClickListener mMainTabClickListener=null;
    private TextView mTvPersonalCenter;
    private TextView mTvWithdrawCenter;
    private TextView mTvRoute;
    private TextView mTvMatching;
    private TextView mTvRecodeOrder;
    private ImageView mIvLevel;
    private ImageButton mIbAvatar;
    private RadioGroup mRadioGroup;
    private RadioButton mAcceptMatchingRb;
    private RadioButton mRejectMatching;
    private RoundedImageView mImgPerson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_chat_list_fragment, container, false);
        mProfile = ((NlwApplication) getActivity().getApplication())
                .getProfilePreferences();
        setLayout(view);
        setErrorLayout(view);
        return view;
    }

    public void setmMainTabClickListener(ChatMainTabClickListener mMainTabClickListener) {
        this.mMainTabClickListener = mMainTabClickListener;
    }

    private void setLayout(View view) {
        mTvPersonalCenter = (TextView) view.findViewById(R.id.tvPersonalCenter);
        mTvPersonalCenter.setOnClickListener(this);
        mTvWithdrawCenter = (TextView) view.findViewById(R.id.tvWithdrawCenter);
        mTvWithdrawCenter.setOnClickListener(this);

        mTvWithdrawCenter = (TextView) view.findViewById(R.id.tvWithdrawCenter);
        mTvWithdrawCenter.setOnClickListener(this);

        mTvRecodeOrder = (TextView) view.findViewById(R.id.tvRecodeOrder);
        mTvRecodeOrder.setOnClickListener(this);

        mTvRoute = (TextView) view.findViewById(R.id.tvRoute);
        mTvRoute.setOnClickListener(this);

        mTvMatching = (TextView) view.findViewById(R.id.tvMatching);
        mTvMatching.setOnClickListener(this);

        mIvLevel = (ImageView) view.findViewById(R.id.ivLevel);

        // 接单设置
        mAcceptMatchingRb = (RadioButton) view.findViewById(R.id.accept_btn);
        mAcceptMatchingRb.setOnClickListener(this);

        mRejectMatching = (RadioButton) view.findViewById(R.id.reject_btn);
        mRejectMatching.setOnClickListener(this);

        // Starts on reject until onResume applies the stored status.
        mRejectMatching.setChecked(true);

        // 头像设置
        mImgPerson = (RoundedImageView) view.findViewById(R.id.ivPersonal);
        mImgPerson.setOnClickListener(this);
        mProfile.getPhoto();

    }

    /**
     * Level icon and avatar URLs are built by putting the image host in front of the relative
     * paths stored in the profile. The level icon falls back to level_icon_1, and the avatar loads
     * at 65x65 when a photo path is stored, or shows the default head icon when none is.
     */
    private void updateStatus() {
        mTvPersonalCenter.setText(mProfile.getRealName());

        String urlImage = "http://img.service.example/" + mProfile.getPlayerLevelUrlImage();
        mProfile.getPlayerLevelUrlImage();
        BitmapUtils.disPlayerImageView(mIvLevel, "http://img.service.example/" + mProfile.getPlayerLevelUrlImage(), R.mipmap.level_icon_1);

        if (!CommonUtil.isNull(mProfile.getPhoto())) {
            BitmapUtils.loadBitmapNoSave(mContext, "http://img.service.example/" + mProfile.getPhoto(), mImgPerson, 65, 65);
        } else {
            mImgPerson.setImageDrawable(getResources().getDrawable(R.mipmap.chat_matching_head_icon));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only once the views are bound in setLayout.
        if(mTvMatching!=null && mImgPerson!=null) {
            updateStatus();
        }
        // Any stored status other than "0" counts as accepting, so "1" and any other value check
        // the accept button.
        if (mProfile.getMatchStatus().equals("0")) {
            if (null != mAcceptMatchingRb && null != mRejectMatching) {
                mAcceptMatchingRb.setChecked(false);
                mRejectMatching.setChecked(true);
            }
        } else {
            if (null != mAcceptMatchingRb && null != mRejectMatching) {
                mAcceptMatchingRb.setChecked(true);
                mRejectMatching.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A radio tap takes effect on screen at once, but the final checked state is set again
        // from the server's answer in postAlterStatus.
        switch (v.getId()) {
            case R.id.accept_btn:
                postAlterStatus("1");
                break;
            case R.id.reject_btn:
                postAlterStatus("0");
                break;
            case R.id.tvMatching:
                if (null != mMainTabClickListener) {
                    mMainTabClickListener.onTabItemListener(1);
                }
                break;
            case R.id.tvPersonalCenter:
                // Taps on the name are ignored when the profile is not logged in.
                if (!mProfile.isLogined()) {
                    return;
                }
                Intent toChatPer = new Intent(mContext, PersonalDataActivity.class);
                mContext.startActivity(toChatPer);
                break;
            case R.id.tvRecodeOrder:
                // Opening the order record screen depends on a host listener being set, although
                // the listener itself is not called here.
                if (null != mMainTabClickListener) {
                    Intent toRecod = new Intent(getContext(), OrderRecordActivity.class);
                    startActivity(toRecod);
                }
                break;
            case R.id.tvRoute:
                Intent toTr = new Intent(getContext(), TravelManageActivity.class);
                startActivity(toTr);
                break;
            case R.id.tvWithdrawCenter:
                Intent toChatWithdraw = new Intent(mContext, SalesActivity.class);
                mContext.startActivity(toChatWithdraw);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the requested status with a loading dialog (first NlwRequest argument true). Example:
     * the user is on reject and taps accept, so "1" is sent; if the server returns "1" it is
     * stored and accept stays checked, and if the request fails the stored "0" checks reject
     * again, undoing the tap.
     */
    private void postAlterStatus(final String status) {
        PostAlterStatusRequest alterRequest = new PostAlterStatusRequest();
        alterRequest.setUserId(mProfile.getUserId());
        alterRequest.setStatus(status);

        NlwRequest nlwRequest = new NlwRequest(true, mContext, alterRequest, new PostAlterStatusResponse());
        nlwRequest.setUrl("http://hub.service.example/userlogin/changeStatus");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                PostAlterStatusResponse postAlterStatusResponse = (PostAlterStatusResponse) object;
                // The status the server returns, not the one requested, is stored, so the buttons
                // show what the server accepted.
                mProfile.beginEdit().setMatchStatus(postAlterStatusResponse.getMatchStatus()).apply();
                if (mProfile.getMatchStatus().equals("0")) {
                    mAcceptMatchingRb.setChecked(false);
                    mRejectMatching.setChecked(true);
                } else {
                    mAcceptMatchingRb.setChecked(true);
                    mRejectMatching.setChecked(false);
                }
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                // A null mContext means the fragment has left its activity, so the buttons and
                // toast are left alone.
                if (null == mContext) {
                    return;
                }
                boolean rejected = mProfile.getMatchStatus().equals("0");
                mAcceptMatchingRb.setChecked(!rejected);
                mRejectMatching.setChecked(rejected);
                showToastShortMsg(error.getErrorMsg());
            }
        });
    }
}
