// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library.ILoadingLayout).
package com.handmark.pulltorefresh.library;

/**
 * Texts of a refresh header or footer.
 */
public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
