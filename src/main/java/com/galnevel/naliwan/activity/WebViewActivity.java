/*
 * Shows a web page in a CustomWebView, taking the title text and address from the title and url
 * extras. The progress bar appears when a page starts loading and hides when it finishes.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.view.CustomWebView;

public class WebViewActivity extends BaseActivity {
	private CustomWebView mWebView;
	private ProgressBar mProgressBar;
	
	private String mTitleName = "";
	private String mUrl = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        
        // getStringExtra returns null for a missing extra, which replaces the empty defaults.
        mTitleName = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        setupLayout();
    }
	
    private void setupLayout(){
    	((TextView) findViewById(R.id.textTitle)).setText(mTitleName);
    	mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		setupWebView();
    }
	
	private void setupWebView() {
		mWebView = (CustomWebView) findViewById(R.id.webview);
		// init runs before loadUrl, so the listener is in place when the first page starts
		// loading.
		mWebView.init(false, new CustomWebView.OnPageLoadListener() {

			@Override
			public void onPageStarted() {
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished() {
				mProgressBar.setVisibility(View.GONE);
			}
		});
		mWebView.loadUrl(mUrl);
	}

}
