/*
 * A popup that shows one room combo: a picture banner, its name and description, and optionally a
 * price with a reservation button. The constructor stores the model, and initLayout then fills the
 * views through setContent and sizes the window to its content. The host activity is dimmed while
 * the popup is open, and the overridden dismiss restores it. The reservation listener is called
 * without a null check, so it must be set before the button can be tapped.
 */
package com.galnevel.naliwan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.ComboModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 房间详细外部弹出框
 */
public class HotelRoomTypePopupWindow  extends PopupWindow {

	/**
	 * Must be an Activity, because initLayout and dismiss cast it to change the window alpha.
	 */
	private Context mContext;

	private ComboModel mComboModel;

	private ImageButton mBtnClose;

	private BannerView mBvRoomPic;

	private TextView mTvRoomTypeName;
	private TextView mTvRoomTypeDetail;
	private TextView mTvPrice;

	private Button mBtnReservation;

	private LinearLayout mLayoutPrice;
	private LinearLayout mLayoutCommit;

	/**
	 * Notified when the reservation button is tapped, before the popup closes.
	 */
	private OnClickReservationListener mOnClickListener;

	public interface OnClickReservationListener {
		void onClick();
	}
	
	public HotelRoomTypePopupWindow(Context context, ComboModel comboModel) {
		mContext = context;
		mComboModel = comboModel;
		initLayout();
	}

	private void initLayout() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.hotel_room_type_popupwindow, null);
		setContent(view);
		// On ACTION_UP, a touch whose y is outside the view's top and bottom closes the popup; all
		// touches are consumed.
		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = view.getTop();
				int y = (int) event.getY();
				int bottom = view.getBottom();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 0.5f;
		((Activity) mContext).getWindow().setAttributes(lp);

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.naliwan_toumin_color)));
	}

	private void setContent(View view) {

		mBtnClose = (ImageButton) view.findViewById(R.id.btnClose);
		mBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HotelRoomTypePopupWindow.this.dismiss();
			}
		});

		mBvRoomPic = (BannerView) view.findViewById(R.id.bvRoomTypePic);

		// After the first layout pass, the banner is set to half its measured width in height, so
		// 720 px wide gives 360 px tall. The listener removes itself first, so the setLayoutParams
		// call does not make it run again. The cast assumes the banner's parent is a LinearLayout.
		mBvRoomPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				mBvRoomPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBvRoomPic.getLayoutParams();
				params.width = mBvRoomPic.getWidth();
				params.height = mBvRoomPic.getWidth()/2;
				mBvRoomPic.setLayoutParams(params);
			}
		});

		// A null or empty picture list removes the banner from layout. Otherwise each picture name
		// gets the fixed image base URL prefixed, in list order.
		if (mComboModel.getListRoomPic() == null || mComboModel.getListRoomPic().size() == 0) {
			mBvRoomPic.setVisibility(View.GONE);
		} else {
			List<String> viewUrls = new ArrayList<String>();
			Iterator<String> iterator = mComboModel.getListRoomPic().iterator();
			while (iterator.hasNext()) {
				viewUrls.add("http://img.app.example/" + iterator.next());
			}
			mBvRoomPic.setViewUrls(viewUrls);
		}

		mTvRoomTypeName = (TextView) view.findViewById(R.id.tvRoomTypeName);
		mTvRoomTypeName.setText(mComboModel.getComboName());

		mTvRoomTypeDetail = (TextView) view.findViewById(R.id.tvRoomTypeDetail);
		mTvRoomTypeDetail.setText(mComboModel.getDescription());

		mLayoutPrice = (LinearLayout) view.findViewById(R.id.llPrice);
		mLayoutCommit = (LinearLayout) view.findViewById(R.id.llCommit);
		// When isShowCommit is false, the commit area is removed entirely. When it is true but the
		// price is null or empty, the price area stays INVISIBLE and keeps its space, and the
		// reservation button gets no text, state or listener.
		if (mComboModel.isShowCommit()) {
			mLayoutCommit.setVisibility(View.VISIBLE);
			if (mComboModel.getComboPrice() != null && !mComboModel.getComboPrice().equals("")) {
				mLayoutPrice.setVisibility(View.VISIBLE);
				mTvPrice = (TextView) view.findViewById(R.id.tvPrice);
				mTvPrice.setText(mComboModel.getComboPrice() );

				mBtnReservation = (Button) view.findViewById(R.id.btnReservation);
				String buytype = mComboModel.getBuyType();
				mBtnReservation.setText(buytype);
				// The buy-type text "订完" disables the button and gives it the out-of-stock
				// background; any other text enables it. getBuyType must not return null here.
				if (buytype.equals("订完")) {
					mBtnReservation.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.facilities_btn_bg_out));
					mBtnReservation.setEnabled(false);
				}else{
					mBtnReservation.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.facilities_btn_bg));
					mBtnReservation.setEnabled(true);
				}

				mBtnReservation.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mOnClickListener.onClick();
						HotelRoomTypePopupWindow.this.dismiss();
					}
				});
			} else {
				mLayoutPrice.setVisibility(View.INVISIBLE);
			}
		} else {
			mLayoutCommit.setVisibility(View.GONE);
		}
	}

	public void setOnClickReservationListener(OnClickReservationListener onclickListener) {
		mOnClickListener = onclickListener;
	}

	/**
	 * Plain pass-through to PopupWindow.showAsDropDown.
	 */
	public void showAsDropDown(View v) {
		super.showAsDropDown(v);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Restores full alpha on the activity after every close.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 1.0f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

}
