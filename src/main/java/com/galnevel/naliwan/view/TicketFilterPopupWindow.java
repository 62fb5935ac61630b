/*
 * Shows a two-column filter popup: the left list holds City entries and the right list holds the
 * regions of the selected City. Both adapters read the shared mSelectedTypeIndex and
 * mSelectedRegionIndex to draw their highlight, and their click handlers write those fields back.
 * Tapping a City only swaps the right-hand list. Tapping a region reports the (type, region) index
 * pair to the OnItemRegionListener and closes the popup. The host Activity's window is dimmed
 * while the popup is up, and dismiss restores it.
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.City;
import com.galnevel.naliwan.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketFilterPopupWindow extends PopupWindow {
    private Context mContext;
    private ListView mLvRegionType;
    private ListView mLvRegion;
    private List<City> mListRegionType = new ArrayList<>();
    /**
     * This is the same List object the region adapter holds, so a type change must repoint both;
     * the constructor path and both switch paths do.
     */
    private List<City.Region> mListRegion = new ArrayList<>();
    private RankRegionTypeAdapter mRegionTypeAdapter;
    private RankRegionAdapter mRegionAdapter;
    /**
     * The type adapter highlights row mSelectedTypeIndex and the region adapter checks row
     * mSelectedRegionIndex, which is an index into the selected type's region list.
     */
    private int mSelectedTypeIndex = 0;
    private int mSelectedRegionIndex = 0;
    private OnItemRegionListener mItemRegionListener;

    /**
     *
     * @param context   上下文
     * @param listRegionType    分类名称数据
     * @param mSelectedIndex    选中条目索引
     */
    public TicketFilterPopupWindow(Context context, List<City> listRegionType, int mSelectedIndex) {
        // The context must be an Activity, because its window is cast and dimmed. mSelectedIndex
        // must be a valid index into listRegionType, since that entry's children become the first
        // right-hand list. The region index starts at 0, so the first region starts checked.
        super(context);
        this.mContext = context;
        this.mSelectedTypeIndex = mSelectedIndex;
        this.mListRegionType = listRegionType;
        mListRegion = mListRegionType.get(mSelectedIndex).getChildrenCodeDict();
        initLayout();
    }

    private void initLayout() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ticket_filter_list, null);
        mLvRegionType = (ListView) rootView.findViewById(R.id.lvRankRegion);
        mLvRegion = (ListView) rootView.findViewById(R.id.lvRankRegionChild);
        if (mRegionTypeAdapter == null) {
            mRegionTypeAdapter = new RankRegionTypeAdapter(mContext, mListRegionType);
        }
        if (mRegionAdapter == null) {
            mRegionAdapter = new RankRegionAdapter(mContext, mListRegion);
        }
        mLvRegionType.setAdapter(mRegionTypeAdapter);
        mLvRegion.setAdapter(mRegionAdapter);
        mRegionTypeAdapter.notifyDataSetChanged();
        mRegionAdapter.notifyDataSetChanged();

        // 消费所有触摸事件,抬起点在范围之外时关闭
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP can dismiss. The listener returns true for every action, so the
                // root view consumes the whole gesture.
                int top = rootView.getTop();
                int bottom = rootView.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // 背景变暗
        WindowManager.LayoutParams p = ((Activity) mContext).getWindow().getAttributes();  //获取当前窗口的参数值
        // The window is dimmed as soon as the popup is built. As a result, showAsDropDown, which
        // adds no dimming of its own, still shows over a dimmed window.
        p.alpha = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(p);     //设置半透明

        setContentView(rootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // A fixed 300 dp height is converted to pixels for the screen density, and the width spans
        // the parent.
        setHeight(DensityUtils.dp2px(mContext, 300));
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xa0000000));
    }

    /**
     * This switches mListRegion to the given type's regions. mRegionIndex refers to that type's
     * region list.
     */
    public void setSelectedItemIndex(int mTypeIndex, int mRegionIndex) {
        // Unlike a tap on a City row, this takes the region index from the caller instead of
        // resetting it to 0, and it does not call the listener.
        mSelectedTypeIndex = mTypeIndex;
        mSelectedRegionIndex = mRegionIndex;
        mListRegion = mListRegionType.get(mTypeIndex).getChildrenCodeDict();
        mRegionAdapter.setRegionList(mListRegion);
        mRegionTypeAdapter.notifyDataSetChanged();
        mRegionAdapter.notifyDataSetChanged();
    }

    public void setOnItemCheckedListener(OnItemRegionListener mListener) {
        // The listener is called without a null check when a region is tapped, so it must be set
        // before the popup is shown.
        mItemRegionListener = mListener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // 背景变暗
        WindowManager.LayoutParams p = ((Activity) mContext).getWindow().getAttributes();
        // The dim is applied again here because dismiss resets alpha to 1.0. Without this, a popup
        // shown a second time would sit over an undimmed window.
        p.alpha = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(p);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 恢复背景
        WindowManager.LayoutParams p = ((Activity) mContext).getWindow().getAttributes();  //获取当前窗口的参数值
        // Full opacity is restored after every dismiss, including those from the touch listener
        // and from a region tap.
        p.alpha = 1.0f;
        ((Activity) mContext).getWindow().setAttributes(p);     //恢复不透明
    }

    /**
     * Lists the selected City's regions as check boxes, with one checked at a time. getItem
     * returns the position, not the Region.
     */
    private class RankRegionAdapter extends BaseAdapter {
        private Context context;
        private List<City.Region> listRegion;

        public RankRegionAdapter(Context context, List<City.Region> listRegion) {
            this.context = context;
            this.listRegion = listRegion;
        }

        public void setRegionList(List<City.Region> listRegion) {
            this.listRegion = listRegion;
        }

        @Override
        public int getCount() {
            return listRegion.size();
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
        public View getView(final int position, View contentView, ViewGroup parent) {
            RegionHolder mHolder;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.rank_region_list_child_item, null);
                mHolder = new RegionHolder();
                mHolder.checkBox = (CheckBox) contentView.findViewById(R.id.checkboxGou);
                contentView.setTag(mHolder);
            } else {
                mHolder = (RegionHolder) contentView.getTag();
            }
            // The checked state is recomputed from the shared index on every bind, so a recycled
            // view doesn't keep another row's state.
            if (mSelectedRegionIndex == position) {
                mHolder.checkBox.setChecked(true);
            } else {
                mHolder.checkBox.setChecked(false);
            }
            mHolder.checkBox.setText(listRegion.get(position).getKey());
            // A new listener is set on every bind so that it captures this row's position.
            // Example: tapping row 2 sets the index to 2, redraws the checks, reports (current
            // type, 2), and closes the popup.
            mHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedRegionIndex = position;
                    mRegionAdapter.notifyDataSetChanged();
                    mItemRegionListener.itemChecked(mSelectedTypeIndex, mSelectedRegionIndex);
                    dismiss();
                }
            });
            return contentView;
        }

        class RegionHolder {
            CheckBox checkBox;
        }
    }

    /**
     * Lists City entries by getDistName and marks the selected row with setPressed rather than a
     * checked state.
     */
    public class RankRegionTypeAdapter extends BaseAdapter {
        Context context;
        List<City> listRegionType;

        public RankRegionTypeAdapter(Context context, List<City> listRegionType) {
            this.context = context;
            this.listRegionType = listRegionType;
        }

        @Override
        public int getCount() {
            return listRegionType.size();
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
        public View getView(final int typeIndex, View contentView, ViewGroup parent) {
            RegionTypeHolder mHolder;
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.ticket_filter_list_item, null);
                mHolder = new RegionTypeHolder();
                mHolder.textRankParent = (TextView) contentView.findViewById(R.id.textRankParent);
                contentView.setTag(mHolder);
            } else {
                mHolder = (RegionTypeHolder) contentView.getTag();
            }
            if (mSelectedTypeIndex == typeIndex) {
                mHolder.textRankParent.setPressed(true);
            } else {
                mHolder.textRankParent.setPressed(false);
            }
            final City mRegionType = listRegionType.get(typeIndex);
            mHolder.textRankParent.setText(mRegionType.getDistName());
            mHolder.textRankParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already-selected City does nothing. Example: with type 0
                    // selected, tapping row 2 highlights row 2, resets the region index to 0 and
                    // shows type 2's children; no listener call is made and the popup stays open.
                    if (typeIndex != mSelectedTypeIndex) {
                        mSelectedTypeIndex = typeIndex;
                        mRegionTypeAdapter.notifyDataSetChanged();

                        mSelectedRegionIndex = 0;
                        mListRegion = mRegionType.getChildrenCodeDict();
                        mRegionAdapter.setRegionList(mListRegion);
                        mRegionAdapter.notifyDataSetChanged();
                    }
                }
            });
            return contentView;
        }

        class RegionTypeHolder {
            TextView textRankParent;
        }
    }


    public interface OnItemRegionListener {
        /**
         * Receives the City index and the index within that City's region list.
         */
        void itemChecked(int typeIndex, int regionListIndex);
    }
}
