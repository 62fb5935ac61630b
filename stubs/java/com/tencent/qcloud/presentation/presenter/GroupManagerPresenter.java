// Stand-in for the Tencent IM demo's presentation module (com.tencent.qcloud.presentation.presenter.GroupManagerPresenter).
package com.tencent.qcloud.presentation.presenter;

/**
 * Group requests; the in-memory IM has none, and the app only declares a field of this type.
 */
public class GroupManagerPresenter {
}
