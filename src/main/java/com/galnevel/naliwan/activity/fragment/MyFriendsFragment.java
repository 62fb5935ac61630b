/*
 * Shows a paged, pull-to-refresh list of the user's friends or followed users, picked by the
 * "flag" argument, and lets each row change its follow state. onCreateView reads the flag and
 * calls setLayout, which binds the adapter to mFriendList and wires the retry button and both pull
 * gestures. Every load path ends in getAllFriends, which posts mCurrPage and the flag and merges
 * the reply into the list. Row button clicks arrive in clickListener through the adapter callback,
 * which reads the row's isConcern state from the adapter's map. Depending on that state it either
 * follows at once or opens a popup whose confirm cancels the follow, and both replies write the
 * new state back into that same map entry.
 */
package com.galnevel.naliwan.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.MyFriendsAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.request.GetFriendsFollowRequest;
import com.galnevel.naliwan.data.been.request.GetIsConcernRequest;
import com.galnevel.naliwan.data.been.response.FollowResponse;
import com.galnevel.naliwan.data.been.response.MyFriendsResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.view.ChatFollowPopupWindow;
import com.galnevel.takeCar.utils.NetworkCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的好友页面
 */
public class MyFriendsFragment extends BaseErrorFragment implements MyFriendsAdapter.MyClickListener {

	private LinearLayout mLayout;
	private PullToRefreshListView mListView;
	private MyFriendsAdapter mAdapter;
	/**
	 * A 1-based page index sent to the server: pull-down resets it to 1, pull-up adds one, and a
	 * failed later page subtracts it back so the next pull-up asks for the same page again.
	 */
	private int mCurrPage = 1;
	private String mFlags;
	private List<MyFriendsResponse.FriendAndFolowDetail> mFriendList = new ArrayList<MyFriendsResponse.FriendAndFolowDetail>();
	private boolean isFirsInit = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_friends_fragment, container, false);
		setErrorLayout(view);
		setLayout(view);
		isFirsInit = false;
		// Expects the bundle built by newInstance, since getArguments() is read here without a
		// null check.
		mFlags = getArguments().getString("flag");

		// Announces order type 0 to any receiver of this broadcast action each time the view is
		// created.
		Intent intent = new Intent("broadcast_order_status_success");
		intent.putExtra("bundle_order_type", 0);
		mContext.sendBroadcast(intent);

		// The first load shows the loading indicator, while pull gestures pass false because the
		// list draws its own refresh header.
		getAllFriends(true);
		return view;
	}

	/**
	 * The flag is stored in the arguments bundle so onCreateView can read it back.
	 */
	public static MyFriendsFragment newInstance(String flag) {
		MyFriendsFragment newFragment = new MyFriendsFragment();
		Bundle args = new Bundle();
		args.putString("flag", flag);
		newFragment.setArguments(args);
		return newFragment;
	}

	private void setLayout(View view) {

		Button button = (Button) view.findViewById(R.id.btnLoadingAgain);
		mLayout = (LinearLayout) view.findViewById(R.id.main_layout);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getAllFriends(true);
			}
		});

		mListView = (PullToRefreshListView) view.findViewById(R.id.friendsList);
		// The adapter is created once and reused if the view is inflated again, so the list keeps
		// its data.
		if (mAdapter == null) {
			mAdapter = new MyFriendsAdapter(mContext, mFriendList, this);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);


		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrPage = 1;
				getAllFriends(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrPage++;
				getAllFriends(false);
			}
		});
	}

	private void getAllFriends(boolean isShowLoading) {

		checkNet();

		GetFriendsFollowRequest request = new GetFriendsFollowRequest();
		request.setUserId(mProfile.getUserId());
		request.setPageIndex(mCurrPage + "");
		request.setFlag(mFlags);

		NlwRequest mNlwRequest = new NlwRequest(isShowLoading, mContext, request, new MyFriendsResponse());
		mNlwRequest.setUrl("http://hub.service.example/userfriendship/findFriendsAndIdolList");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object response) {
				setErrorType("101");
				MyFriendsResponse tResponse = (MyFriendsResponse) response;
				// Page 1 swaps in the reply's list and hands the new reference to the adapter,
				// because it differs from the list the adapter holds. Later pages append in place
				// to that shared list, so 10 rows plus a second page of 10 give 20.
				if (mCurrPage == 1) {
					mFriendList.clear();
					mFriendList = tResponse.getList();
					mAdapter.setListData(mFriendList);
				} else {
					mFriendList.addAll(tResponse.getList());
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e) {
				mListView.onRefreshComplete();
				// Only a first-page failure replaces the screen with an error layout, "121" for
				// code "10006" and "102" otherwise. A failure on page 3 instead steps mCurrPage
				// back to 2, and every failure also shows the server message as a toast.
				if (mCurrPage == 1) {
					if (e.getErrorCode().equals("10006")) {
						setErrorType("121");
					} else {
						setErrorType("102");
					}
				} else {
					mCurrPage--;
				}
				showToastShortMsg(e.getErrorMsg());
			}
		});
	}

	/**
	 * Offline, it only switches to error type "102"; the caller carries on afterwards.
	 */
	private void checkNet() {
		if (!NetworkCheckUtil.isNetworkConnected(mContext)) {
			setErrorType("102");
			return;
		}
	}

	/**
	 * Sends the current user as friendId and the row's user as userId. On success, the server's
	 * isConcern value replaces the state of the adapter map entry at position.
	 */
	private void concernFriend(final MyFriendsResponse.FriendAndFolowDetail friendAndFollow, final int position) {

		GetIsConcernRequest request = new GetIsConcernRequest();
		request.setFriendId(mProfile.getUserId());
		request.setUserId(friendAndFollow.getUserId());

		NlwRequest mNlwRequest = new NlwRequest(true, mContext, request, new FollowResponse());
		mNlwRequest.setUrl("http://hub.service.example/userfriendship/concernFriendship");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object response) {
				setErrorType("101");
				FollowResponse tResponse = (FollowResponse) response;
				HashMap<Integer, MyFriendsResponse.FriendAndFolowDetail> hasmap = mAdapter.getmHasmap();
				hasmap.get(position).setIsConcern(tResponse.getIsConcern());
				mAdapter.setmHasmap(hasmap);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e) {
				// The error layout depends on the list's page, not on this action: it is set only
				// while mCurrPage is 1, otherwise only the toast appears.
				if (mCurrPage == 1) {
					if (e.getErrorCode().equals("10006")) {
						setErrorType("110");
					} else {
						setErrorType("102");
					}
				}
				showToastShortMsg(e.getErrorMsg());
			}
		});

	}

	/**
	 * Same request shape as concernFriend against the cancel endpoint, and its reply updates the
	 * row's map entry the same way. Its first-page error type for code "10006" is "103".
	 */
	private void cancelFriend(final MyFriendsResponse.FriendAndFolowDetail friendAndFollow, final int position) {

		GetIsConcernRequest request = new GetIsConcernRequest();
		request.setFriendId(mProfile.getUserId());
		request.setUserId(friendAndFollow.getUserId());

		NlwRequest mNlwRequest = new NlwRequest(true, mContext, request, new FollowResponse());
		mNlwRequest.setUrl("http://hub.service.example/userfriendship/cancelFriendship");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object response) {
				setErrorType("101");
				FollowResponse tResponse = (FollowResponse) response;
				HashMap<Integer, MyFriendsResponse.FriendAndFolowDetail> hasmap = mAdapter.getmHasmap();
				hasmap.get(position).setIsConcern(tResponse.getIsConcern());
				mAdapter.setmHasmap(hasmap);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e) {
				if (mCurrPage == 1) {
					if (e.getErrorCode().equals("10006")) {
						setErrorType("103");
					} else {
						setErrorType("102");
					}
				}
				showToastShortMsg(e.getErrorMsg());
			}
		});

	}

	@Override
	public void clickListener(View v) {
		if (v != null) {
			checkNet();
			// The clicked view's tag must hold the row position as an Integer, and that position
			// is the key into the adapter map.
			int position = (Integer) v.getTag();
			HashMap<Integer, MyFriendsResponse.FriendAndFolowDetail> hasmap = mAdapter.getmHasmap();
			MyFriendsResponse.FriendAndFolowDetail fdf = hasmap.get(position);
			// A missing map entry does nothing. State "0" follows straight away, while "1" and "2"
			// both open the confirmation popup; any other value is ignored.
			if (fdf != null) {
				/*
				 * 0：未关注 1：已关注 2：关注
				 */
				if ("0".equals(fdf.getIsConcern())) {
					concernFriend(fdf, position);
				} else if ("1".equals(fdf.getIsConcern())) {
					showPopWindow(fdf, position);
				} else if ("2".equals(fdf.getIsConcern())) {
					showPopWindow(fdf, position);
				}
			}
		}
	}

	/**
	 * The popup is anchored at the bottom of mLayout, and its follow callback cancels the follow
	 * for the same row and position.
	 */
	private void showPopWindow(final MyFriendsResponse.FriendAndFolowDetail friendAndFollow, final int position) {

		ChatFollowPopupWindow pop = new ChatFollowPopupWindow(mContext);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setOnFollowClickListener(new ChatFollowPopupWindow.FollowClickListener() {

			@Override
			public void follow() {
				cancelFriend(friendAndFollow, position);
			}
		});
		pop.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
	}

}
