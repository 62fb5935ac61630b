/*
 * Shows a matching screen with a tappable label that asks the host, through an injected
 * ChatMainTabClickListener, to switch to tab index 1, plus a description label. Profile
 * preferences are read from the application in onCreateView before the normal and error layouts
 * are bound. A repository lookup by unique key can fill the description label from the response
 * remark, or show the error message as a short toast while the fragment still has a context.
 */
package com.galnevel.naliwan.activity.fragment;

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
import com.galnevel.naliwan.utils.LogUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;

public class ChatMatchingFragment extends BaseErrorFragment implements View.OnClickListener {
    /**
     * Set by the host through setmMainTabClickListener; while it is still null, a tap on the
     * matching label only writes the log line.
     */
    private ChatMainTabClickListener mMainTabClickListener = null;
    private TextView mTvMatchingDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_matching_fragment, container, false);
        mProfile = ((NlwApplication) getActivity().getApplication()).getProfilePreferences();
        setLayout(view);
        setErrorLayout(view);
        return view;
    }


    public void setmMainTabClickListener(ChatMainTabClickListener mMainTabClickListener) {
        this.mMainTabClickListener = mMainTabClickListener;
    }

    private void setLayout(View view) {
        TextView tvMatching = (TextView) view.findViewById(R.id.tvMatching);
        tvMatching.setOnClickListener(this);

        mTvMatchingDescription = (TextView) view.findViewById(R.id.tvMatchingDescription);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a repository request keyed by a fixed unique key with no loading dialog (first
     * NlwRequest argument false); on success the remark from the response replaces the description
     * text.
     */
    private void getAppExplain() {
        GetRepositoryRequest repositoryRequest = new GetRepositoryRequest();
        repositoryRequest.setUniqueKey("APPSYWASM");

        NlwRequest nlwRequest = new NlwRequest(false, mContext, repositoryRequest, new RepositoryResponse());
        nlwRequest.setUrl("http://hub.service.example/common/getRepositorByUniqueKey");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                RepositoryResponse response = (RepositoryResponse) object;
                mTvMatchingDescription.setText(response.getRemark());
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                // mContext can be null once the fragment has left its activity, so the toast is
                // skipped in that case.
                if (null != mContext) {
                    ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tab index 1 is passed as is to the host, which decides what that tab is.
        if (v.getId() == R.id.tvMatching) {
            if (null != mMainTabClickListener) {
                mMainTabClickListener.onTabItemListener(1);
            }
            LogUtil.i("tvMatching");
        }
    }
}
