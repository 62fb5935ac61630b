/*
 * Shows a full-screen, dimmed popup with a grid of checkbox-style labels built from the caller's
 * list. The inner adapter highlights the cell whose index equals the outer mCheck field, and
 * setSelectedItemIndex changes that field and redraws the grid. A tap on a label passes its
 * position to the registered OrderTypeListener. The popup neither changes mCheck nor closes on
 * that tap, so the caller does both. Releasing a touch above or below the grid closes the popup.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.view.calendar.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderTypePopupWindow extends PopupWindow {

    private MyGridView mGvItem;
    private MyOderListTabAdapter mAdapter;
    Context mContext;
    /**
     * This list is replaced by the constructor's argument, which is assigned rather than copied.
     * The adapter holds the same reference, so later changes to the caller's list appear once the
     * grid is notified.
     */
    private List<String> mList = new ArrayList<String>();
    private OrderTypeListener mItemCheckedListener;
    /**
     * Index of the highlighted cell. It starts at 0, so the first item is highlighted until
     * setSelectedItemIndex runs. A negative or out-of-range value highlights nothing.
     */
    public int mCheck;

    public MyOrderTypePopupWindow(Context context, List<String> list) {
        super(context);
        this.mContext = context;
        this.mList = list;
        // Runs last because the adapter is built from mContext and mList.
        initLayout();
    }

    private void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_order_type_list, null);

        mGvItem = (MyGridView) view.findViewById(R.id.gvItem);
        mAdapter = new MyOderListTabAdapter(mContext, mList);
        mGvItem.setAdapter(mAdapter);

        // Consumes every touch on the content view. An ACTION_UP whose y lies outside the grid's
        // on-screen top..bottom range dismisses the popup.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int[] location = new int[2];
                mGvItem.getLocationOnScreen(location);
                final int top = location[1];
                final int bottom = top + mGvItem.getHeight();
                // Raw Y is in screen coordinates, the same space as getLocationOnScreen. Example:
                // a grid at top 300 with height 500 gives bottom 800. A release at y 900
                // dismisses, while one at exactly 800 does not, because both bounds are inclusive.
                final int y = (int) event.getRawY();

                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN is what makes the later ACTION_UP reach this
                // listener.
                return true;
            }
        });

        setContentView(view);

        // Filling the screen lets the dim background cover everything and lets this content view
        // receive the touches around the grid.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable lets the popup take key input, such as back, while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(0xa0000000));
    }

    /**
     * Notifying redraws every visible cell, so the old highlight is cleared along with the new one
     * being drawn.
     */
    public void setSelectedItemIndex(int position) {
        mCheck = position;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Non-static because getView reads the outer mCheck and mItemCheckedListener.
     */
    public class MyOderListTabAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> mList;

        public MyOderListTabAdapter(Context mContext, List<String> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        /**
         * Only swaps the backing list. Call notifyDataSetChanged afterwards to redraw.
         */
        public void setinitDataAdatper(List<String> listMyOrder, String check) {
            this.mList = listMyOrder;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.my_order_list_tab_item, null);
                viewHolder.cbItem = (CheckBox) convertView
                        .findViewById(R.id.cbItem);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 解决Gridview适配器复用导致获取position位置重复问题
            if (((MyGridView) parent).isOnMeasure) {
                // While the grid is only measuring, the recycled cell comes back unbound. Text,
                // styling and the click listener are therefore set only during real layout passes.
                // The cast means this adapter works only inside a MyGridView.
                return convertView;
            }

            LogUtil.i("临时的position" + position);

            viewHolder.cbItem.setText(mList.get(position));

            // 临时的状态对外调用
            if (position == mCheck) {
                // Both branches set the text color, right icon and background, because a recycled
                // cell may still carry the other style.
                viewHolder.cbItem.setTextColor(Color.parseColor("#f17c09"));

                Drawable right = mContext.getResources().getDrawable(
                        R.drawable.right_status_select_icon);

                viewHolder.cbItem.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, right, null);
                viewHolder.cbItem
                        .setBackgroundResource(R.drawable.selectoer_order_bg01);

            } else {
                // 设置checkbox右侧图标样式
                Drawable right = mContext.getResources().getDrawable(
                        R.drawable.right_status_normal_icon);

                viewHolder.cbItem.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, right, null);
                viewHolder.cbItem
                        .setBackgroundResource(R.drawable.selectoer_order_bg02);
                viewHolder.cbItem.setTextColor(Color.parseColor("#666666"));
            }

            // Rebound on every call with the final position, so a recycled cell reports the item
            // it now shows. Highlighting follows mCheck only, not the CheckBox's own checked
            // state.
            viewHolder.cbItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    if (mItemCheckedListener != null) {
                        mItemCheckedListener.itemChecked(position);
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            CheckBox cbItem;
        }
    }

    public void setOnItemCheckedListener(OrderTypeListener listener) {
        mItemCheckedListener = listener;
    }

    public interface OrderTypeListener {
        public void itemChecked(int position);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
