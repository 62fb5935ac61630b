/*
 * Pages through a fixed list of TouchImageView pages as an endless loop: with more than one image
 * the count is Integer.MAX_VALUE and each position is wrapped with modulo, so page n shows image n
 * % size. A single image gives a count of 1 with no wrapping. The same view instances are reused
 * and never re-created.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galnevel.naliwan.view.TouchImageView;

import java.util.List;

/**
 * 类描述：图片循环翻页适配器
 */
public class PicPagerAdapter extends PagerAdapter {
    private List<TouchImageView> views = null;

    public PicPagerAdapter(Context context, List<TouchImageView> imageList) {
        this.views = imageList;
    }
    @Override
    public int getCount() {
        // An empty list also returns Integer.MAX_VALUE, and the modulo below then divides by zero.
        if(views.size()==1){
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int myPosition = position % views.size();
        container.removeView(views.get(myPosition));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 images, positions 2 and 5 both map to index 2.
        int myPosition = position % views.size();
        // The view may still be attached from another position that wraps to the same index, and
        // adding a view that already has a parent throws, so it is detached first.
        container.removeView(views.get(myPosition));
        container.addView(views.get(myPosition));
        return views.get(myPosition);
    }
}
