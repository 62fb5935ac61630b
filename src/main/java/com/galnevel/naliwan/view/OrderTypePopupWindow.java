/*
 * Shows order-type choices from a string array in a popup list, each row a check box with an icon
 * for the first three positions. Tapping a row reports its position to the OrderTypeListener and
 * closes the popup. The check mark follows mCheck, which only setSelectedItemIndex changes. The
 * host window's opacity is left alone.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnevel.naliwan.R;

/**
 * @attribute OrderTypePopupWindow(订单类型选择弹框)
 */
public class OrderTypePopupWindow extends PopupWindow {

	/** 订单类型展示填充列表 */
	String[] mList;
	/** 当前点击Item下标值 */
	public int mCheck;
	/**
	 * Used for inflation in initLayout and, through the outer instance, for icon drawables in the
	 * adapter.
	 */
	Context mContext;
	/** 列表数据适配器 */
	private OrderTypeAdapter mAdapter;
	/**
	 * Must be set before rows are tapped, because the row click calls it without a null check.
	 */
	private OrderTypeListener mItemCheckedListener;

	/**
	 * mCheck starts at 0, so the first entry shows checked until setSelectedItemIndex is called.
	 */
	public OrderTypePopupWindow(Context context, String[] list) {
		super(context);
		mContext = context;
		mList = list;
		initLayout();
	}

	/** 初始化视图 */
	private void initLayout() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.order_type_list, null);
		ListView listView = (ListView) view.findViewById(R.id.lvOrderTypeList);
		mAdapter = new OrderTypeAdapter(mContext, mList);
		listView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A finger lift with y outside the span between the content view's top and bottom
				// edges dismisses; returning true consumes every touch on the content view.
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
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background drawable, so outside taps and the back
		// key close the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xa0000000));
	}

	/**
	 * notifyDataSetChanged redraws the rows so each compares its position with the new mCheck.
	 */
	public void setSelectedItemIndex(int position) {
		mCheck = position;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置订单类型选择监听
	 */
	public void setOnItemCheckedListener(OrderTypeListener itemCheckedListener) {
		this.mItemCheckedListener = itemCheckedListener;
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
	}

	public interface OrderTypeListener {
		public void itemChecked(int position);
	}

	/**
	 * @attribute OrderTypeAdapter(订单类型填充数据适配器)
	 */
	public class OrderTypeAdapter extends BaseAdapter {

		private Context context;
		private String[] list;

		public OrderTypeAdapter(Context context, String[] list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			// One row per array entry, e.g. a three-entry array gives three rows.
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RecommendHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.order_type_list_item, null);
				holder = new RecommendHolder();
				holder.orderTypeIcon = (ImageView) convertView.findViewById(R.id.imgItemIcon);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbOrderType);
				convertView.setTag(holder);
			} else {
				holder = (RecommendHolder) convertView.getTag();
			}

			// Set on every bind: a tap toggles the CheckBox on its own and recycled views keep
			// that state, so mCheck decides the mark each time a row is drawn.
			if (position == mCheck) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			// Positions 0, 1 and 2 get fixed icons; later rows get no icon set here and show
			// whatever the inflated or recycled row already holds.
			switch (position) {
			case 0:
				holder.orderTypeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_type_icon_1));
				break;
			case 1:
				holder.orderTypeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_type_icon_2));
				break;
			case 2:
				holder.orderTypeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_type_icon_3));
				break;
			}

			holder.checkBox.setText(list[position]);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Reports first, then dismisses; the caller updates the mark for the next
					// showing through setSelectedItemIndex.
					mItemCheckedListener.itemChecked(position);
					dismiss();
				}
			});

			return convertView;
		}

		class RecommendHolder {
			/** 订单类型图标显示 */
			ImageView orderTypeIcon;
			/** 订单类型选项显示 */
			CheckBox checkBox;
		}

	}

}
