/*
 * Callback that reports a HorizontalScrollView's new and previous scroll offsets.
 */
package com.galnevel.inter;

import android.widget.HorizontalScrollView;

public interface CustomScrollViewListener {

    void onScrollChanged(HorizontalScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY);

}
