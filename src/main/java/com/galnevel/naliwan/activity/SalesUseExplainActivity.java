/*
 * Shows the beginner usage instructions. setupLayout sets the title, finds the WebView and then
 * fetches a repository entry by a fixed unique key. On success, the entry's content is passed to
 * CommonUtil to render into the WebView; a failure only shows a toast and leaves the WebView
 * empty.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.been.request.GetRepositoryRequest;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.CommonUtil;

/**
 * @Title: SalesUseExplainActivity.java
 * @Package com.galnevel.naliwan.activity
 * @Description: 新手使用说明页面
 */
public class SalesUseExplainActivity extends BaseActivity {

    private WebView mWebDetailContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_use_explain_activity);
        setupLayout();
    }

    private void setupLayout() {
        TextView tvTitle = (TextView) findViewById(R.id.titleText);
        tvTitle.setText("新手使用说明");
        mWebDetailContent = (WebView) findViewById(R.id.webDetailContent);

        // The fetch starts from setupLayout, so mWebDetailContent must already be assigned,
        // because the success callback writes into it.
        getNewUserExplain();
    }

    /**
     * 获取数据
     */
    private void getNewUserExplain() {
        GetRepositoryRequest request = new GetRepositoryRequest();
        // The server looks the entry up by this fixed key; no progress dialog is shown while it
        // loads.
        request.setUniqueKey("FXSXTXSSM");
        NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new RepositoryResponse());
        nlwRequest.setUrl("http://hub.service.example/common/getRepositorByUniqueKey");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                RepositoryResponse bean = (RepositoryResponse) o;
                CommonUtil.getShowWebViewContent(mWebDetailContent, bean.getContent());
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }
}
