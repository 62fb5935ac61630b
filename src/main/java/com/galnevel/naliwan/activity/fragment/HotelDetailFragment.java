/*
 * Shows a hotel's detail HTML in a WebView and a counter of its facilities and services, all taken
 * from the fragment arguments "content", "facility" and "serviceItem". setLayout splits the two
 * comma-separated lists, adds their lengths into mServeNum and formats the label. Tapping the
 * label opens a popup from the bottom listing both arrays, but only when the count is non-zero.
 */
package com.galnevel.naliwan.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.view.HotelFacilityPopupWindow;

public class HotelDetailFragment extends BaseFragment
{
	private WebView			mWebDetailContent;
	private TextView		mTvServeNum;
	private String[]		mServeList;
	private String[]		mFacilityList;
	/**
	 * Combined count of facilities and services; setLayout recomputes it and the click listener
	 * checks it before opening the popup.
	 */
	private int				mServeNum		= 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_hotel_detail, container, false);
		mTvServeNum = (TextView) view.findViewById(R.id.tvServeNum);
		mWebDetailContent = (WebView) view.findViewById(R.id.webDetailContent);

		setLayout();
		return view;
	}

	private void setLayout()
	{
		String content = getArguments().getString("content");
		String facility = getArguments().getString("facility");
		String serviceItem = getArguments().getString("serviceItem");

		// Reset so that a rebuilt view doesn't add to an earlier count.
		mServeNum = 0;
		if (!TextUtils.isEmpty(facility))
		{
			// String.split drops trailing empty entries, so "a,b," counts as 2.
			mFacilityList = facility.split(",");
			mServeNum = mServeNum + mFacilityList.length;
		}

		if (!TextUtils.isEmpty(serviceItem))
		{
			mServeList = serviceItem.split(",");
			mServeNum = mServeNum + mServeList.length;
		}

		// The label is capped: 21 items show "20+", 5 items show "5+", and zero shows a bare "0".
		if (mServeNum > 20)
		{
			mTvServeNum.setText("20+");
		}
		else if (mServeNum == 0)
		{
			mTvServeNum.setText("0");
		}
		else
		{
			mTvServeNum.setText(mServeNum + "+");
		}

		CommonUtil.getShowWebViewContent(mWebDetailContent, content);
		mTvServeNum.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Either array can still be null here when only one of the two arguments was
				// non-empty.
				if (mServeNum != 0)
				{
					popupWindowFacility(v, mServeList, mFacilityList);
				}
			}
		});
	}

	private void popupWindowFacility(View v, String[] serveList, String[] facilityList)
	{
		// either list may be missing when only one of the arguments was given
		int total = (serveList == null ? 0 : serveList.length) + (facilityList == null ? 0 : facilityList.length);
		// Rewrites the label with the same cap as setLayout, counting only the arrays that are
		// present.
		mTvServeNum.setText(total > 20 ? "20+" : total + "+");
		HotelFacilityPopupWindow popViewFacility = new HotelFacilityPopupWindow(mContext, serveList, facilityList);
		// Focus and outside touch are set before showAtLocation, which places the popup at the
		// bottom of the window that holds v.
		popViewFacility.setFocusable(true);
		popViewFacility.setOutsideTouchable(true);
		popViewFacility.setAnimationStyle(R.style.AnimBottomUp);
		popViewFacility.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
}
