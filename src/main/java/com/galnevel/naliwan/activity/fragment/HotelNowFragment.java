/*
 * Shows a hotel's booking notice by rendering the "bookingNotice" argument into a WebView through
 * CommonUtil.getShowWebViewContent after the layout is inflated.
 */
package com.galnevel.naliwan.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.utils.CommonUtil;

public class HotelNowFragment extends BaseFragment
{
	WebView mWebContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_hotel_detail_now, container, false);
		mWebContent = (WebView) view.findViewById(R.id.web_content);
		// Runs only after mWebContent is found, since setLayout writes into it; the fragment needs
		// its arguments set before its view is created.
		setLayout();
		return view;
	}

	private void setLayout()
	{
		String bookingNotice = getArguments().getString("bookingNotice");
		CommonUtil.getShowWebViewContent(mWebContent, bookingNotice);
	}
}
