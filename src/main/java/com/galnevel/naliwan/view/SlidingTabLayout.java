/*
 * Horizontal tab bar linked to a ViewPager. setViewPager builds one tab per adapter page inside
 * the TabStrip and registers a page listener. Scrolling moves the strip's indicator and scrolls
 * the bar, selecting a page updates each tab's selected state, and tapping a tab sets the pager's
 * current item. setCustomTabView and setDistributeEvenly must be called before setViewPager
 * because tabs are built only there; the colorizer is read on each draw.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @attribute SlidingTabLayout(与 ViewPager 联动的标签栏)
 * 每页一个标签(文字取 getPageTitle), 选中标签下方画指示条并滚动到可见; 点击标签切页
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Sole child of this scroll view; it holds the tab views and draws the indicator.
	 */
	private final TabStrip mStrip;
	private ViewPager mViewPager;
	private boolean mDistributeEvenly;
	/**
	 * A layout id of 0 means tabs are plain centered TextViews built in code.
	 */
	private int mTabViewLayoutId, mTabViewTextViewId;
	private TabColorizer mColorizer;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mStrip = new TabStrip(context);
		// -1 is MATCH_PARENT; together with setFillViewport the strip is at least as wide as the
		// bar.
		addView(mStrip, new LayoutParams(-1, -1));
	}

	/** 指示条颜色 */
	public interface TabColorizer {
		int getIndicatorColor(int position);
	}

	public void setCustomTabColorizer(TabColorizer colorizer) {
		mColorizer = colorizer;
		mStrip.invalidate();
	}

	/** true 时各标签平分宽度 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		mDistributeEvenly = distributeEvenly;
	}

	/** 标签用 layoutResId 布局, 文字放在其中的 textViewId */
	public void setCustomTabView(int layoutResId, int textViewId) {
		mTabViewLayoutId = layoutResId;
		mTabViewTextViewId = textViewId;
	}

	public void setViewPager(ViewPager viewPager) {
		// Old tabs are cleared, so a second call rebuilds the tabs rather than appending to them.
		mStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager == null)
			return;
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				mStrip.onPageScrolled(position, offset);
				View tab = mStrip.getChildAt(position);
				if (tab != null)
					smoothScrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - getWidth() / 3, 0);
			}

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mStrip.getChildCount(); i++)
					mStrip.getChildAt(i).setSelected(i == position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		PagerAdapter adapter = viewPager.getAdapter();
		// A null adapter yields no tabs.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View tab;
			TextView title;
			if (mTabViewLayoutId != 0) {
				tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mStrip, false);
				// title is null if textViewId isn't in the layout; the tab is then added without
				// text.
				title = (TextView) tab.findViewById(mTabViewTextViewId);
			} else {
				title = new TextView(getContext());
				title.setGravity(Gravity.CENTER);
				title.setPadding(30, 20, 30, 20);
				tab = title;
			}
			if (title != null)
				title.setText(adapter.getPageTitle(i));
			if (mDistributeEvenly) {
				// Width 0 with weight 1 gives each tab an equal share of the strip.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, 1);
				tab.setLayoutParams(lp);
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			tab.setSelected(i == viewPager.getCurrentItem());
			mStrip.addView(tab);
		}
		// Places the indicator under the current page before any scroll event arrives.
		mStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
	}

	/** 放标签并在底部画指示条 */
	private class TabStrip extends LinearLayout {
		private final Paint mPaint = new Paint();
		/**
		 * Last page and fraction passed to onPageScrolled; onDraw interpolates between that tab
		 * and the next.
		 */
		private int mPosition;
		private float mOffset;

		TabStrip(Context context) {
			super(context);
			// LinearLayout skips onDraw by default, so the indicator would not be painted without
			// this.
			setWillNotDraw(false);
		}

		void onPageScrolled(int position, float offset) {
			mPosition = position;
			mOffset = offset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			View tab = getChildAt(mPosition);
			if (tab == null)
				return;
			float left = tab.getLeft(), right = tab.getRight();
			View next = getChildAt(mPosition + 1);
			// Edges move linearly toward the next tab: offset 0.25 between a tab at 0–100 and one
			// at 100–300 draws from 25 to 150.
			if (next != null && mOffset > 0) {
				left += mOffset * (next.getLeft() - left);
				right += mOffset * (next.getRight() - right);
			}
			mPaint.setColor(mColorizer != null ? mColorizer.getIndicatorColor(mPosition) : 0xFF33B5E5);
			// The indicator is 3dp tall along the strip's bottom edge.
			canvas.drawRect(left, getHeight() - 3 * getResources().getDisplayMetrics().density, right, getHeight(), mPaint);
		}
	}
}
