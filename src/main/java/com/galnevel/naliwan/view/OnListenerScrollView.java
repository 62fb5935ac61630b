/*
 * A ScrollView that reports every scroll-position change to at most one listener. onScrollChanged
 * lets ScrollView handle the change first, then passes this view with the new and old x and y
 * offsets to the ScrollViewListener.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OnListenerScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public OnListenerScrollView(Context context) {
        super(context);
    }

    public OnListenerScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener. Passing null stops the reporting.
     */
    public void setOnScrollListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Runs after super, so the listener sees the view already at its new position.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(OnListenerScrollView scrollView, int x, int y,
                             int oldx, int oldy);
    }

}
