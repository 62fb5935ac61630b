/*
 * Shows the home chat-matching screen: it inflates the layout, shows the user's avatar or a
 * fallback icon, and plays a bundled video on a loop. On every resume it fetches a description
 * text from the server. It forwards taps on the match label and the avatar to a
 * ChatMainTabClickListener. The host must inject that listener through setmMainTabClickListener;
 * until it does, taps only log. The view fields are created in setLayout during onCreateView, and
 * onResume null-checks them before use.
 */
package com.galnevel.naliwan.activity.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.inter.ChatMainTabClickListener;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetRepositoryRequest;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.view.CustomVideoView;
import com.galnevel.naliwan.view.RoundedImageView;
import com.tencent.qcloud.timchat.utils.ToastUtil;

public class HomeChatMatchingFragment extends BaseErrorFragment implements View.OnClickListener {
    /**
     * Stays null until the host injects it, so onClick null-checks it before forwarding a tap.
     */
    private ChatMainTabClickListener mMainTabClickListener = null;
    private RoundedImageView mImgPerson;
    private CustomVideoView videoview;
    private TextView mTvMatchingDescription;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_chat_matching_fragment, container, false);
        // mProfile is inherited and must be assigned before setLayout, because setLayout reads the
        // user's photo from it.
        mProfile = ((NlwApplication) getActivity().getApplication()).getProfilePreferences();
        setLayout(view);
        setErrorLayout(view);
        return view;
    }

    public void setmMainTabClickListener(ChatMainTabClickListener mainTabClickListener) {
        mMainTabClickListener = mainTabClickListener;
    }

    private void setLayout(View view) {
        TextView tvMatching = (TextView) view.findViewById(R.id.tvMatching);
        tvMatching.setOnClickListener(this);
        mTvMatchingDescription = (TextView) view.findViewById(R.id.tvMatchingDescription);
        mImgPerson = (RoundedImageView) view.findViewById(R.id.ivPersonalCenter);
        mImgPerson.setOnClickListener(this);
        // The stored photo is a relative path, so the image host is prefixed; with no photo the
        // bundled tour icon is shown instead.
        if (!CommonUtil.isNull(mProfile.getPhoto())) {
            BitmapUtils.loadBitmapNoSave(mContext, "http://img.app.example/" + mProfile.getPhoto(), mImgPerson, 28, 28);
        } else {
            mImgPerson.setImageDrawable(getResources().getDrawable(R.mipmap.personal_center_tour_icon));
        }
        videoview = (CustomVideoView) view.findViewById(R.id.videoview);
        // The android.resource URI is built from the package name and the raw resource id, so the
        // video is read from the app's own resources rather than the network.
        videoview.setVideoURI(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.chatvideo));
        videoview.start();

        // Loop the video
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoview.start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null checks cover onResume running when setLayout has not assigned these fields.
        if (videoview != null) {
            videoview.start();
        }

        if (mTvMatchingDescription != null) {
            getAppExplain();
        }
    }

    /**
     * Requests the repository entry for a fixed unique key with no progress dialog. On success the
     * entry's remark becomes the description text. On failure a toast shows the error message, but
     * only while mContext is set.
     */
    private void getAppExplain() {
        GetRepositoryRequest request = new GetRepositoryRequest();
        request.setUniqueKey("APPSYWASM");

        final NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new RepositoryResponse());
        nlwRequest.setUrl("http://hub.app.example/common/getRepositorByUniqueKey");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                RepositoryResponse repositoryResponse = (RepositoryResponse) response;
                mTvMatchingDescription.setText(repositoryResponse.getRemark());
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                if (mContext != null) {
                    ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With HomeFragment as the listener, index 1 runs its login check and then opens city
            // selection.
            case R.id.tvMatching:
                if (mMainTabClickListener != null) {
                    mMainTabClickListener.onTabItemListener(1);
                }
                LogUtil.i("tvMatching");
                break;
            case R.id.ivPersonalCenter:
                if (mMainTabClickListener != null) {
                    // HomeFragment implements this callback with an empty body, so the avatar tap
                    // currently has no effect there.
                    mMainTabClickListener.onTabPersonalImageViewListener(0);
                }
                break;
        }
    }
}
