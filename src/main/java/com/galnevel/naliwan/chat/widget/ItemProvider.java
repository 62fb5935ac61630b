/*
 * Exposes indexed items with titles and a count; the nested ViewProvider adds per-position view
 * creation and view-type lookup for list-style widgets.
 */
package com.galnevel.naliwan.chat.widget;

import android.view.View;
import android.view.ViewGroup;

public interface ItemProvider
{
	public CharSequence getTitle(int paramInt);

	public Object getItem(int paramInt);

	public int getCount();

	public static abstract interface ViewProvider extends
			ItemProvider
	{
		public abstract View getView(int paramInt,
				View paramView, ViewGroup paramViewGroup);

		public abstract int getViewType(int paramInt);
	}
}
