// Stand-in for the Tencent IM demo's presentation module (com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter).
package com.tencent.qcloud.presentation.presenter;

/**
 * Friendship requests; the in-memory IM has none, and the app only declares a field of this type.
 */
public class FriendshipManagerPresenter {
}
