/*
 * Feeds an expandable list of city search results. Group i comes from mGroup, and its only
 * possible child comes from the same index of mBuddy, so both lists must have the same length and
 * be in step. A group has one child when that entry's airport text is non-empty, and none
 * otherwise. getChildView shows that airport name with a search icon. Views are inflated anew on
 * every call and never recycled.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.view.city.CityListBeen;

import java.util.List;

public class CityResultListAdapter extends BaseExpandableListAdapter {
    // 定义组对象与子对象
    private List<CityListBeen> mGroup;
    private List<CityListBeen> mBuddy;
    private TextView mTvDescription;
    private Context mContext;
    private LayoutInflater mInflater;

    public CityResultListAdapter(List<CityListBeen> mGroup, List<CityListBeen> mBuddy, Context mContext) {
        this.mGroup = mGroup;
        this.mBuddy = mBuddy;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * Only the list references are swapped. The caller must call notifyDataSetChanged for the list
     * to redraw.
     */
    public void setData(List<CityListBeen> mGroup, List<CityListBeen> mBuddy) {
        this.mGroup = mGroup;
        this.mBuddy = mBuddy;
    }

    @Override
    public int getGroupCount() {
        // 返回组的个数
        return mGroup.size();
    }

    /**
     * Returns 1 or 0. getAirport() must not return null for any mBuddy entry, since equals is
     * called on it here and in getChildView.
     */
    @Override
    public int getChildrenCount(int i) {
        // 返回 每个组中的孩子个数
        if (!mBuddy.get(i).getAirport().equals("")) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public Object getGroup(int i) {
        // 返回 i位置的组
        return mGroup.get(i);
    }

    /**
     * The child index i2 is ignored because a group has at most one child. The row is read from
     * mBuddy at the group's index.
     */
    @Override
    public Object getChild(int i, int i2) {
        // 返回 i组， i2位置的孩子
        return mBuddy.get(i);
    }

    @Override
    public boolean hasStableIds() {
        // 派生对象中的唯一ID 是否 跨越基础数据的更改
        return true;
    }

    /**
     * 设置分组标题
     * 指定位置上组可用相同的视图
     */
    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // Inflating with a null parent means layout parameters from the layout file's root are not
        // applied. convertView is never reused.
        view = mInflater.inflate(R.layout.city_result_group_list, null);
        TextView textView1 = (TextView) view.findViewById(R.id.tvName);
        textView1.setText(mGroup.get(i).getName());
        return view;

    }

    /**
     * 设置分组项
     * 取得用于显示给定组的子元素的 View。
     * 每个子元素具有不同 ID 值的 layout。
     */
    @Override
    public View getChildView(int i, int j, boolean b, View view, ViewGroup viewGroup) {
        view = mInflater.inflate(R.layout.city_result_child_list, null);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        LinearLayout llItem = (LinearLayout) view.findViewById(R.id.llItem);
        // The text is set before the empty check, so an empty entry still produces a view, hidden
        // with GONE.
        tvName.setText(mBuddy.get(i).getAirport());
        if (!mBuddy.get(i).getAirport().equals("")) {
            if (!mBuddy.get(i).getAirport().equals("")) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.city_search_blue);
                // setCompoundDrawables needs explicit bounds. The drawable's minimum size is used,
                // which places the icon left of the text at its natural size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvName.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            view.setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 返回int 位置的孩子是可以选择的
        return true;
    }

    /**
     * Group and child ids are plain positions; for example, group 2 has id 2 and its only child
     * has id 0.
     */
    @Override
    public long getGroupId(int i) {
        // 返回i组的组 ID
        return i;
    }

    @Override
    public long getChildId(int i, int i2) {
        // 返回i组，i2个孩子的ID
        return i2;
    }
}
