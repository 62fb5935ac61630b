/*
 * Shows a two-column region picker: the left list holds City entries and the right list holds the
 * Region children of whichever City is selected. Both adapters read the outer fields
 * mSelectedTypeIndex and mSelectedRegionIndex in getView to decide which row is highlighted or
 * checked, so every change to those fields is followed by notifyDataSetChanged. Tapping a City
 * swaps the right list to that City's children and resets the region index to 0. Tapping a Region
 * stores its index, passes both indices to the OnItemRegionListener and closes the popup, so the
 * listener is expected to be set through setOnItemCheckedListener before any region is tapped.
 */
package com.galnevel.naliwan.view;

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

/**
 * PopupWindow弹出层
 */

public class RankRegionPopupWindow extends PopupWindow {
    private Context mContext;
    private ListView mLvRegionType;
    private ListView mLvRegion;
    private List<City> mListRegionType = new ArrayList<>();
    /**
     * Holds the Region list currently shown on the right; it is replaced by the children of each
     * newly chosen City rather than edited in place.
     */
    private List<City.Region> mListRegion = new ArrayList<City.Region>();

    private RankRegionTypeAdapter mRegionTypeAdapter;
    private RankRegionAdapter mRegionAdapter;

    // 选中的类型下标
    private int mSelectedTypeIndex = 0;
    // 选中的子类下标
    private int mSelectedRegionIndex = 0;

    /**
     * selectedItemIndex must be a valid index into listRegionType, because that City's children
     * are fetched with get() before the layout is built; the list is kept by reference.
     */
    public RankRegionPopupWindow(Context mContext, List<City> listRegionType, int selectedItemIndex) {
        super(mContext);
        this.mContext = mContext;
        mSelectedTypeIndex = selectedItemIndex;
        this.mListRegionType = listRegionType;
        mListRegion = this.mListRegionType.get(mSelectedTypeIndex).getChildrenCodeDict();
        initLayout();
    }

    private void initLayout() {
        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.rank_region_list, null);
        mLvRegionType = (ListView) view.findViewById(R.id.lvRankRegion);
        mLvRegion = (ListView) view.findViewById(R.id.lvRankRegionChild);

        // Each adapter is created once here, wrapping the lists chosen in the constructor; later
        // City changes reach the right adapter through setRegionList.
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

        // 监听菜单的触摸事件，不能仅仅监听菜单的按键事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP the popup closes when the touch y lies above the content view's top
                // or below its bottom; returning true consumes every touch that reaches this view.
                int top = view.getTop();
                int bottom = view.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setContentView(view);

        // Full screen width with a fixed height of 300 dp converted to pixels, so the two lists
        // share that height.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置高度
        setHeight(DensityUtils.dp2px(mContext,300));
        // 设置点击半透明区域可以消失
        setFocusable(true);
        // 设置点击窗体外部区域不可消失
        setOutsideTouchable(false);
        // 设置背景颜色为半透明
        setBackgroundDrawable(new ColorDrawable(0xA0000000));
    }

    /**
     * 设置当前选中的type和region的下标
     * @param typeIndex
     * @param regionIndex
     */
    public void setSelectedItemIndex(int typeIndex, int regionIndex) {
        // Only the indices change and the rows are redrawn; the right list keeps the Region list
        // it already holds, so a typeIndex different from the current one moves the left highlight
        // without loading that City's regions.
        mSelectedTypeIndex = typeIndex;
        mSelectedRegionIndex = regionIndex;
        mRegionTypeAdapter.notifyDataSetChanged();
        mRegionAdapter.notifyDataSetChanged();
    }

    public void setOnItemCheckedListener(OnItemRegionListener listener) {
        mItemRegionListener = listener;
    }

    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public void dismiss() {
        super.dismiss();
    }

    // 回调接口
    private OnItemRegionListener mItemRegionListener;


    // 回调接口
    public interface OnItemRegionListener {
        void itemChecked(int typeIndex, int regionIndex);
    }

    /**
     * 适配器
     */
    public class RankRegionTypeAdapter extends BaseAdapter {

        List<City> listRegionType;
        Context context;

        // holder标签类
        class RegionTypeHolder {
            TextView textRankParent;
        }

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

        /**
         * Rows are recycled through the holder stored in the view tag; the selected City is marked
         * by forcing the text view's pressed state on or off for every row, so recycled rows never
         * keep an old highlight.
         */
        @Override
        public View getView(final int typeIndex, View convertView, ViewGroup parent) {
            final RegionTypeHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.rank_region_list_item, null);
                holder = new RegionTypeHolder();
                holder.textRankParent = (TextView) convertView.findViewById(R.id.textRankParent);
                convertView.setTag(holder);
            } else {
                holder = (RegionTypeHolder) convertView.getTag();
            }
            // 选中颜色
            if (mSelectedTypeIndex == typeIndex) {
                holder.textRankParent.setPressed(true);
            } else {
                holder.textRankParent.setPressed(false);
            }
            final City mRegionType = listRegionType.get(typeIndex);
            holder.textRankParent.setText(mRegionType.getDistName());
            holder.textRankParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the City that is already selected does nothing, which keeps the
                    // chosen region; any other City becomes selected, the region index falls back
                    // to 0, and the right adapter is handed that City's children before it
                    // redraws.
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

            return convertView;
        }

    }


    /**
     * Adapter for the right-hand Region list; setRegionList only swaps the reference, so the
     * caller must call notifyDataSetChanged afterwards, as the City click handler does.
     */
    private class RankRegionAdapter extends BaseAdapter {

        private List<City.Region> listRegion;
        private Context context;

        // holder标签类
        class RegionHolder {
            CheckBox checkBox;
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            RegionHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.rank_region_list_child_item, null);
                holder = new RegionHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkboxGou);

                convertView.setTag(holder);
            } else {
                holder = (RegionHolder) convertView.getTag();
            }
            // 选中颜色
            if (mSelectedRegionIndex == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // The checkbox label is the Region's key.
            holder.checkBox.setText(listRegion.get(position).getKey());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored and the list redrawn before the callback, so the
                    // listener receives the current City index together with the newly tapped
                    // region index; the popup closes after the listener returns.
                    mSelectedRegionIndex = position;
                    mRegionAdapter.notifyDataSetChanged();
                    mItemRegionListener.itemChecked(mSelectedTypeIndex, mSelectedRegionIndex);

                    // 点击后关闭大菜单
                    dismiss();
                }
            });

            return convertView;
        }

    }
}
