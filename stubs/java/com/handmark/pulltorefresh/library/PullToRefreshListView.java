// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshListView).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with refresh labels. As in the library, the header label sits in a header row of the
 * list, so adapter item n is at list position n + 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected void addLabels(View header, View footer) {
		FrameLayout h = new FrameLayout(getContext());
		h.addView(header);
		FrameLayout f = new FrameLayout(getContext());
		f.addView(footer);
		getRefreshableView().addHeaderView(h, null, false);
		getRefreshableView().addFooterView(f, null, false);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}
}
