/*
 * Lists friends or followed users from MyFriendsResponse.FriendAndFolowDetail, showing an avatar,
 * name, introduction and a follow-state button. The adapter registers itself as the click listener
 * of each follow button and forwards every click to the MyClickListener given at construction. The
 * clicked button's tag holds its row position, which the receiver can use with getItem or the
 * position map. getView records each row whose isConcern is "0", "1" or "2" in mHasmap, keyed by
 * position, and callers read or replace that map through getmHasmap and setmHasmap.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.MyFriendsResponse;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.view.clipimage.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFriendsAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private List<MyFriendsResponse.FriendAndFolowDetail> mList = new ArrayList<>();
	private MyClickListener mClickListener;
	private View.OnClickListener onClickListener;
	/**
	 * Filled as rows are bound, so it holds only positions that getView has shown at least once.
	 * Rebinding a position overwrites its entry, and this class never removes entries, even after
	 * setListData.
	 */
	private HashMap<Integer, MyFriendsResponse.FriendAndFolowDetail> mHasmap = new HashMap<>();
	/**
	 * The three isConcern codes: 0 is not followed, 1 is followed, and 2 is mutual following.
	 */
	private static final String FOLLOW_ZERO = "0";
	private static final String FOLLOW_ONE = "1";
	private static final String FOLLOW_TWO = "2";

	/**
	 * clickListener is not null-checked, and onClick dereferences it.
	 */
	public MyFriendsAdapter(Context context, List<MyFriendsResponse.FriendAndFolowDetail> list, MyClickListener clickListener) {
		mContext = context;
		mList = list;
		mClickListener = clickListener;

	}

	public void setmHasmap(HashMap<Integer, MyFriendsResponse.FriendAndFolowDetail> mHasmap) {
		this.mHasmap = mHasmap;
	}

	public HashMap<Integer, MyFriendsResponse.FriendAndFolowDetail> getmHasmap() {
		return mHasmap;
	}

	/**
	 * 重写事件点击方法
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Passes on the clicked button, whose tag is the Integer position set in getView.
		mClickListener.clickListener(view);
	}


	public interface MyClickListener {
		public void clickListener(View view);
	}


	public void setListData(List<MyFriendsResponse.FriendAndFolowDetail> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Uses the position as the id, unlike the other list adapters, which return 0.
		return arg0;
	}

	@Override
	public View getView(final int position, View convert, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convert == null) {
			convert = LayoutInflater.from(mContext).inflate(R.layout.item_my_frends, null);
			viewHolder = new ViewHolder();

			viewHolder.ivAvatar = (CircleImageView) convert.findViewById(R.id.avatar);
			viewHolder.tvName = (TextView) convert.findViewById(R.id.name);
			viewHolder.tvContent = (TextView) convert.findViewById(R.id.content);
			viewHolder.ivFollows = (ImageButton) convert.findViewById(R.id.follow);
			viewHolder.rlLayout = (RelativeLayout) convert.findViewById(R.id.main_layout);
			convert.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convert.getTag();
		}

		MyFriendsResponse.FriendAndFolowDetail detail = mList.get(position);
		if (detail == null) return null;

		// The first row gets a 17dp top margin and every other row 0dp. Both branches assign fresh
		// params, so a recycled view that was once the first row loses the margin. The new params
		// replace any layout params the row had from the XML.
		if (position == 0) {
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.topMargin = CommonUtil.dip2px(mContext, 17);
			viewHolder.rlLayout.setLayoutParams(rlp);
		} else {
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.topMargin = CommonUtil.dip2px(mContext, 0);
			viewHolder.rlLayout.setLayoutParams(rlp);
		}

		// When CommonUtil.isNull reports no photo key, the default tour icon is set, which
		// replaces a recycled row's previous avatar.
		if (!CommonUtil.isNull(detail.getPhoto())) {
			BitmapUtils.loadBitmapNoSave(mContext, "http://img.cdn.example/"+detail.getPhoto(), viewHolder.ivAvatar, 124, 124);
			BitmapUtils.loadBitmapNoSave(mContext, "http://img.cdn.example/"+detail.getPhoto(), viewHolder.ivAvatar, 28, 28);
		} else {
			viewHolder.ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.personal_center_tour_icon));
		}

		viewHolder.tvName.setText(detail.getRealName());
		viewHolder.tvContent.setText(detail.getIntroduction());
		// An isConcern outside "0" to "2" leaves the button showing the image from the row this
		// view displayed before and adds no map entry.
		if (FOLLOW_ZERO.equals(detail.getIsConcern())) {
			//未关注
			viewHolder.ivFollows.setImageResource(R.mipmap.icon_friends_unflollow);
			mHasmap.put(position, detail);
		} else if (FOLLOW_ONE.equals(detail.getIsConcern())){
			//已经关注
			viewHolder.ivFollows.setImageResource(R.mipmap.icon_friends_follow);
			mHasmap.put(position, detail);
		}else if (FOLLOW_TWO.equals(detail.getIsConcern())){
			//互相关注
			viewHolder.ivFollows.setImageResource(R.mipmap.icon_friends_in_follow);
			mHasmap.put(position, detail);
		}
		// The position is reset on every bind so that a recycled button reports its current row to
		// onClick.
		viewHolder.ivFollows.setTag(position);
		viewHolder.ivFollows.setOnClickListener(this);
		return convert;
	}

	/**
	 * Caches one row's avatar, texts, follow button and root layout, and is stored as the row's
	 * tag.
	 */
	private class ViewHolder {
		CircleImageView ivAvatar;
		TextView tvName;
		TextView tvContent;
		ImageButton ivFollows;
		RelativeLayout rlLayout;
	}
}
