/*
 * Shows a list of invoice options in a popup, filling rows from one of two lists depending on the
 * type passed in, and reports row taps and button taps back through two listener interfaces. The
 * constructor builds everything through initLayout, which also dims the host Activity window to
 * half opacity, and dismiss restores full opacity, so the context must be an Activity. The
 * highlighted row is mCheck, which only changes through setSelectedItemIndex, so a caller that
 * wants a tap to move the highlight has to call it from its itemChecked callback. Both listeners
 * must be set before the user can tap, as the click handlers call them directly.
 */
package com.galnevel.naliwan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.HotelListDetailOrderBillResponse;

import java.util.ArrayList;

/**
 * @attribute OrderBillPopupWindow(订单详情所需发票信息弹框)
 */
public class OrderBillPopupWindow extends PopupWindow {

	/** 所需发票图标、发票抬头信息样式展示填充列表 */
	ArrayList<HotelListDetailOrderBillResponse.HotelDetailOrderBillModel> mList;
	/** 对公发票信息填充列表 */
	private ArrayList<HotelListDetailOrderBillResponse.HotelDetailOrderBillModel> comList;
	/** 当前点击Item下标值 */
	public int mCheck;
	/**
	 * Must be an Activity: initLayout and dismiss cast it to change the window alpha.
	 */
	Context mContext;
	TextView mTvCancel, mTvOk;
	/** 列表数据适配器 */
	BillAdapter mAdapter;
	/**
	 * Receives the tapped row position from BillAdapter; it has no null check, so it must be set
	 * before any row is tapped.
	 */
	private OnItemBillListener mItemCheckedListener;
	/** 取消监听 */
	private OnCancelListener mCancelListener;
	/**
	 * Chooses the row source: 1 uses mList and any other value uses comList; BillAdapter reads
	 * this field directly rather than its own type argument.
	 */
	private int mType;
	/** 返回状态: 默认为1,2为取消,3为确定 */
	private int mBackType = 1;

	public OrderBillPopupWindow(Context context, ArrayList<HotelListDetailOrderBillResponse.HotelDetailOrderBillModel> list, ArrayList<HotelListDetailOrderBillResponse.HotelDetailOrderBillModel> list2, int type) {
		super(context);
		mContext = context;
		mList = list;
		mType = type;
		comList = list2;
		initLayout();
	}

	private void initLayout() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.order_bill_list, null);
		ListView listView = (ListView) view.findViewById(R.id.lvBillList);
		mTvCancel = (TextView) view.findViewById(R.id.tvCancel);
		mTvOk = (TextView) view.findViewById(R.id.tvOk);
		mTvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports 3 for the OK button, then dismisses, which also restores the window
				// alpha.
				mBackType = 3;
				mCancelListener.cancel(mBackType);
				dismiss();
			}
		});
		mTvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports 2 for the cancel button; mBackType keeps the last reported value.
				mBackType = 2;
				mCancelListener.cancel(mBackType);
				dismiss();
			}
		});
		mAdapter = new BillAdapter(mContext, mList, comList, mType);
		listView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A finger lift whose y lies outside the span between the content view's top and
				// bottom edges counts as a tap outside and dismisses; returning true consumes
				// every touch on the content view.
				int bottom = view.getTop();
				int top = view.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < bottom || y > top) {
						dismiss();
					}
				}
				return true;
			}
		});
		// Dims the whole Activity window to 50% as soon as the popup is built, not when it is
		// shown; dismiss sets it back to 1.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 0.5f;
		((Activity) mContext).getWindow().setAttributes(lp);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Focusable plus outside-touchable with a background drawable lets outside taps and the
		// back key close the popup, which runs the overridden dismiss.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xa0000000));
	}

	/**
	 * notifyDataSetChanged redraws the visible rows so getView compares each position with the new
	 * mCheck.
	 */
	public void setSelectedItemIndex(int position) {
		mCheck = position;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置发票类型选择监听
	 */
	public void setOnItemCheckedListener(OnItemBillListener itemCheckedListener) {
		this.mItemCheckedListener = itemCheckedListener;
	}

	/**
	 * 设置退出回调监听
	 */
	public void setCancelListener(OnCancelListener cl) {
		this.mCancelListener = cl;
	}

	/**
	 * 弹框展示
	 * 
	 * @param parent
	 */
	public void showAsDropDown(View parent) {
		super.showAsDropDown(parent);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Restores the opacity lowered in initLayout; this runs on every dismissal path, including
		// outside taps and both buttons.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 1f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	/**
	 * @attribute BillAdapter(发票信息填充数据适配器)
	 */
	public class BillAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<HotelListDetailOrderBillResponse.HotelDetailOrderBillModel> list;
		private ArrayList<HotelListDetailOrderBillResponse.HotelDetailOrderBillModel> comList;

		/**
		 * The type argument is not stored; getCount and getView read the outer mType, so the
		 * adapter always follows the popup's type.
		 */
		public BillAdapter(Context context, ArrayList<HotelListDetailOrderBillResponse.HotelDetailOrderBillModel> list, ArrayList<HotelListDetailOrderBillResponse.HotelDetailOrderBillModel> list2, int type) {
			this.list = list;
			this.context = context;
			this.comList = list2;
		}

		@Override
		public int getCount() {
			// Row count follows the list chosen by mType, e.g. type 1 with three entries in mList
			// gives three rows whatever comList holds.
			if (mType == 1) {
				return list.size();
			} else {
				return comList.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the model, so getItem yields an Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			BillHolder holder;
			// Recycled rows are reused through the BillHolder kept as the view tag, so
			// findViewById runs once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.order_bill_list_item, null);
				holder = new BillHolder();
				holder.mTvBillPro = (TextView) convertView.findViewById(R.id.tvBillPro);
				convertView.setTag(holder);
			} else {
				holder = (BillHolder) convertView.getTag();
			}

			// Selection is set on every bind because a recycled view still carries the state of
			// the row it showed before.
			if (position == mCheck) {
				holder.mTvBillPro.setSelected(true);
			} else {
				holder.mTvBillPro.setSelected(false);
			}

			if (mType == 1) {
				holder.mTvBillPro.setText(list.get(position).getValue());
			} else {
				holder.mTvBillPro.setText(comList.get(position).getValue());
			}

			// A new listener is attached on each bind so the captured position matches the row now
			// shown.
			holder.mTvBillPro.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mItemCheckedListener.itemChecked(position);
				}
			});
			
			return convertView;
		}

		class BillHolder {
			/** 发票类型名称显示 */
			TextView mTvBillPro;
		}
	}

	/** 选择发票后选框点击监听 */
	public interface OnItemBillListener {
		public void itemChecked(int position);
	}
	
	/** 选择发票后退出点击监听 */
	public interface OnCancelListener {
		public void cancel(int backType);
	}

}
