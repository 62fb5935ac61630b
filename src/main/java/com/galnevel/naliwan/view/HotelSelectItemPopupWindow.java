/*
 * A popup with three tabs filled from the first three commodity types in a list. The tab whose key
 * matches a given model is highlighted first. A tap highlights the tab, reports its index 0 to 2
 * to a listener and closes the popup. setSelectedStatus keeps exactly one of the three tabs
 * highlighted, and both the constructor path and the public setSelectedItemIndex go through it.
 * The list must hold at least three entries, because entries 0, 1 and 2 are read directly.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.CommodityTypeListResponse.CommodityTypeModel;

import java.util.ArrayList;

public class HotelSelectItemPopupWindow extends PopupWindow implements View.OnClickListener {

    // 默认选中
    public int mCheck;

    // 选中监听器
    private OnSelectItemListener mItemCheckedListener;

    private TextView mTvTab0;
    private TextView mTvTab1;
    private TextView mTvTab2;
    private LinearLayout mLLHotelCate;

    Context mContext;
    /**
     * Must hold at least three entries; only the first three are shown.
     */
    ArrayList<CommodityTypeModel> mList;
    /**
     * Its key chooses which tab starts highlighted.
     */
    CommodityTypeModel mHaiNanModel;

    public HotelSelectItemPopupWindow(Context context, ArrayList<CommodityTypeModel> list, CommodityTypeModel HaiNanModel, int selectIndex) {
        super(context);
        this.mContext = context;
        this.mList = list;
        this.mHaiNanModel = HaiNanModel;
        initLayout();
    }

    // 初始化
    private void initLayout() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.hotel_select_item_list, null);
        mLLHotelCate = (LinearLayout) view.findViewById(R.id.llHotelCate);
        mTvTab0 = (TextView) view.findViewById(R.id.tvTab0);
        mTvTab0.setOnClickListener(this);
        mTvTab1 = (TextView) view.findViewById(R.id.tvTab1);
        mTvTab1.setOnClickListener(this);
        mTvTab2 = (TextView) view.findViewById(R.id.tvTab2);
        mTvTab2.setOnClickListener(this);
        setContect();
        // On ACTION_UP, a touch whose y lies outside the view's bounds closes the popup; every
        // touch is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                int height = view.getTop();
                int y = (int) event.getY();
                int bottom = view.getBottom();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        HotelSelectItemPopupWindow.this.dismiss();
                    }
                }
                return true;
            }
        });
        // Re-applies the current attributes without changing alpha, so the activity is not dimmed
        // while this popup is open.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        ((Activity) mContext).getWindow().setAttributes(lp);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.naliwan_toumin_color)));

    }

    private void setContect() {
        mTvTab0.setText(mList.get(0).getValue());
        mTvTab1.setText(mList.get(1).getValue());
        mTvTab2.setText(mList.get(2).getValue());
        // Compares keys in tab order and the first match wins. If no key matches, no tab is marked
        // selected.
        if (mHaiNanModel.getKey().equals(mList.get(0).getKey())) {
        	setSelectedStatus(mTvTab0);
        } else if (mHaiNanModel.getKey().equals(mList.get(1).getKey())) {
        	setSelectedStatus(mTvTab1);
        } else if (mHaiNanModel.getKey().equals(mList.get(2).getKey())) {
        	setSelectedStatus(mTvTab2);
        }
    }

    /**
     * Resets all three tabs to unselected with text_naliwan colour, then marks the given tab
     * selected in white.
     */
    private void setSelectedStatus(TextView tv) {
    	mTvTab0.setSelected(false);
    	mTvTab0.setTextColor(mContext.getResources().getColor(R.color.text_naliwan));
    	mTvTab1.setSelected(false);
    	mTvTab1.setTextColor(mContext.getResources().getColor(R.color.text_naliwan));
    	mTvTab2.setSelected(false);
    	mTvTab2.setTextColor(mContext.getResources().getColor(R.color.text_naliwan));

    	tv.setSelected(true);
    	tv.setTextColor(mContext.getResources().getColor(R.color.white));
    }

	/**
	 * Indices 0 to 2 move the highlight. Any other value is still stored in mCheck but leaves the
	 * highlight unchanged.
	 */
	public void setSelectedItemIndex(int check) {
		mCheck = check;
		if(check == 0) {
			setSelectedStatus(mTvTab0);
		}else if(check == 1) {
			setSelectedStatus(mTvTab1);
		}else if(check == 2) {
			setSelectedStatus(mTvTab2);
		}
	}
    
    public static interface OnCancelListener {
        void cancel();

    }

    public interface OnSelectItemListener {
        void itemChecked(int position);
    }

    // 设置监听器
    public void setOnSelectItemListener(OnSelectItemListener itemCheckedListener) {
        mItemCheckedListener = itemCheckedListener;
    }

	public void showAsDropDown(View v) {
		super.showAsDropDown(v);
	}

	@Override
	public void dismiss() {
		// Sets the activity window alpha to 1.0 after closing.
		super.dismiss();
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 1.0f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// Tab 0 closes the popup only when a listener is set; tabs 1 and 2 always close. Tab 2
		// notifies the listener before it updates the highlight, while tabs 0 and 1 update the
		// highlight first.
		switch (v.getId()) {
		case R.id.tvTab0:
			setSelectedStatus(mTvTab0);
			if (mItemCheckedListener != null) {
				mItemCheckedListener.itemChecked(0);
				dismiss();
			}
			break;
		case R.id.tvTab1:
			setSelectedStatus(mTvTab1);
			if (mItemCheckedListener != null) {
				mItemCheckedListener.itemChecked(1);
			}
			dismiss();
			break;
		case R.id.tvTab2:
			if (mItemCheckedListener != null) {
				mItemCheckedListener.itemChecked(2);
			}
			setSelectedStatus(mTvTab2);
			dismiss();
			break;
		default:
			break;
		}
	}
}
