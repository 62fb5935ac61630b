package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @attribute CustomWebView(应用内网页)
 * init 后在本控件内打开链接, 并在每页开始/结束加载时回调
 */
public class CustomWebView extends WebView {

	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param supportZoom 是否允许缩放
	 */
	public void init(boolean supportZoom, final OnPageLoadListener listener) {
		WebSettings s = getSettings();
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setSupportZoom(supportZoom);
		s.setBuiltInZoomControls(supportZoom);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (listener != null)
					listener.onPageStarted();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (listener != null)
					listener.onPageFinished();
			}
		});
	}

	public interface OnPageLoadListener {
		void onPageStarted();

		void onPageFinished();
	}
}
