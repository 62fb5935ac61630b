package com.galnevel.naliwan.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.TicketListResponse;

/**
 * @attribute FlightDescriptionPopupWindow(退改签说明)
 * 去程与(有航班号时)返程的航班与退改规则; "关闭"回调 onCloseClick 后关闭
 */
public class FlightDescriptionPopupWindow extends PopupWindow {

	private OnCloseClickListener mListener;

	public FlightDescriptionPopupWindow(Context context, TicketListResponse.TicketListModel goModel,
			TicketListResponse.TicketListModel backModel, int selectType) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		panel.setId(R.id.ll_flight_description);
		LinearLayout body = PopupViews.scroll(panel, 0);
		addFlight(body, "去程", goModel);
		if (backModel != null && !TextUtils.isEmpty(backModel.getFlightNo()))
			addFlight(body, "返程", backModel);
		PopupViews.button(panel, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onCloseClick();
				dismiss();
			}
		});
		PopupViews.setup(this, panel, true);
	}

	private void addFlight(LinearLayout body, String name, TicketListResponse.TicketListModel m) {
		if (m == null)
			return;
		PopupViews.text(body, name + " " + m.getFlightNo() + " " + m.getScity() + "-" + m.getEcity(), 15, true);
		if (m.getCabin() != null) {
			PopupViews.text(body, "改签: " + m.getCabin().getChange(), 14, false);
			PopupViews.text(body, "退票: " + m.getCabin().getR_eturn(), 14, false);
		}
	}

	public void setOnCloseClickListener(OnCloseClickListener listener) {
		mListener = listener;
	}

	public interface OnCloseClickListener {
		void onCloseClick();
	}
}
