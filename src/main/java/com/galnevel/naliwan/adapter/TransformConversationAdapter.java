/*
 * Lists conversations with a checkbox on each row for picking several of them; the picks live in
 * mHasmap, keyed by row position. Tapping a row either hands the position to showDia when dialog
 * mode is on or toggles that row's pick, and a tap that would exceed the limit brings up a dialog.
 * Each checkbox change writes the map and reports the whole map through update. The row's touch
 * listener consumes every event and replays the click through reflection only when the finger
 * barely moved. initHasmap must give every position a value before rows are drawn, because getView
 * unboxes mHasmap.get(position).
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.ui.CircleImageView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.view.dialog.SelectChatDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class TransformConversationAdapter extends ArrayAdapter<Conversation> {

	private int resourceId;
	private List<Conversation> mList;
	private Context mContext;
	/**
	 * Maps row position to its picked state; a missing key makes the unboxing in getView and
	 * onClick throw.
	 */
	private HashMap<Integer, Boolean> mHasmap = new HashMap<Integer, Boolean>();
	private boolean mIsSelected;
	private ViewHolder viewHolder;
	private updateStatusListener mListener; // 更新监听
	private View view;
	private float mX, mY; // 记录手指按下时的屏幕坐标
	/**
	 * When true, row taps call showDia instead of changing the picks.
	 */
	private boolean mIsShowDialog;

	public TransformConversationAdapter(Context context, int textViewResourceId,
			List<Conversation> objects, updateStatusListener listener) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
		mList = objects;
		mContext = context;
		mListener = listener;
	}

	public boolean ismIsShowDialog() {
		return mIsShowDialog;
	}

	public void setmIsShowDialog(boolean mIsShowDialog) {
		this.mIsShowDialog = mIsShowDialog;
	}

	/**
	 * Replaces the whole pick map and redraws, so the checkboxes follow the new values.
	 */
	public void setmHasmap(HashMap<Integer, Boolean> mHasmap) {
		this.mHasmap = mHasmap;
		notifyDataSetChanged();
	}

	public HashMap<Integer, Boolean> getmHasmap() {
		return mHasmap;
	}

	/**
	 * The argument is used as a count: initHasmap(3) sets keys 0, 1 and 2 to false and leaves any
	 * other keys alone.
	 */
	public void initHasmap(int position) {
		for (int i = 0; i < position; i++) {
			mHasmap.put(i, false);
		}
	}

	/**
	 * Only controls whether the checkboxes are visible; the picks in the map are kept.
	 */
	public void setIsSelected(boolean is) {
		mIsSelected = is;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(getContext()).inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) view.findViewById(R.id.name);
			viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
			viewHolder.rbSelect = (CheckBox) view.findViewById(R.id.rb_select);
			view.setTag(viewHolder);
		}
		Conversation con = getItem(position);
		viewHolder.tvName.setText(con.getName());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIsShowDialog) {
					mListener.showDia(position);
				} else {
					// Only the map is changed here; the redraw calls setChecked with the new
					// value, and that fires the checkbox listener, which calls update.
					if (mHasmap.get(position)) {
						mHasmap.put(position, false);
					} else {
						// Deselecting is always allowed. Selecting is refused once canSelectMore
						// returns false.
						if (!canSelectMore()) {
							return;
						}
						mHasmap.put(position, true);
					}
					notifyDataSetChanged();
				}
			}
		});
		// The listener is attached before setChecked, so a reused checkbox reports under this
		// row's position and not a stale one.
		viewHolder.rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
				if (ischecked) {
					arg0.setButtonDrawable(R.drawable.icon_avatar_selected);
				} else {
					arg0.setButtonDrawable(R.drawable.icon_avatar_unselected);
				}
				mHasmap.put(position, ischecked);
				mListener.update(mHasmap);
			}
		});
		// setChecked fires the listener only when the state differs, and then it writes the same
		// value back and calls update.
		viewHolder.rbSelect.setChecked(mHasmap.get(position));
		if (mIsSelected) {
			viewHolder.rbSelect.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rbSelect.setVisibility(View.GONE);
		}
		// Returning true consumes every touch, so the row's normal click handling never runs. On
		// ACTION_UP the click listener is read from View's private mListenerInfo field and called
		// only if the finger moved under 10 pixels on both axes. For example, a down at (100, 200)
		// and an up at (105, 209) counts as a tap, while an up at (100, 212) does not. Any
		// reflection failure is swallowed, so no click happens.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mX = event.getRawX();
					mY = event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					if (Math.abs(event.getRawX() - mX) < 10
							&& Math.abs(event.getRawY() - mY) < 10) {
						try {
							Field field_mListenerInfo = View.class.getDeclaredField("mListenerInfo");
							field_mListenerInfo.setAccessible(true);
							Object mListenerInfo = field_mListenerInfo.get(v);
							Field field_mOnClickListener = mListenerInfo.getClass()
									.getDeclaredField("mOnClickListener");
							field_mOnClickListener.setAccessible(true);
							Object mOnClickListener = field_mOnClickListener.get(mListenerInfo);
							if (mOnClickListener != null
									&& mOnClickListener instanceof View.OnClickListener) {
								((View.OnClickListener) mOnClickListener).onClick(v);
							}
						} catch (Exception e) {

						}
					}
					break;
				}
				return true;
			}
		});
		// The avatar is set from the profile when the conversation has an identifier. Otherwise the
		// default avatar is shown.
		if (con.getIdentify() != null && !con.getIdentify().equals("")) {
			FriendProfile prof = FriendshipInfo.getInstance().getProfile(
					con.getIdentify());
			if (prof != null && prof.getProfile() != null
					&& prof.getProfile().getIdentifier() != null
					&& !prof.getProfile().getIdentifier().equals("")) {
				if (prof.getProfile().getFaceUrl().equals("")) {
					BitmapUtils.disPlayerImageView(viewHolder.avatar,
							prof.getProfile().getFaceUrl(),
							R.mipmap.chat_other_photo_tour_icon);
				} else {
					if (prof.getProfile().getFaceUrl().startsWith("http")) {
						BitmapUtils.disPlayerImageViewNoPlaceHolder(
								viewHolder.avatar, prof.getProfile()
										.getFaceUrl(),
								R.mipmap.chat_other_photo_tour_icon);
					} else {
						BitmapUtils.disPlayerImageViewNoPlaceHolder(
								viewHolder.avatar, "http://img.example/"
										+ prof.getProfile().getFaceUrl(),
								R.mipmap.chat_other_photo_tour_icon);
					}
				}
			} else {
				BitmapUtils.disPlayerImageView(viewHolder.avatar, null,
						R.mipmap.chat_other_photo_tour_icon);
			}
		} else {
			BitmapUtils.disPlayerImageView(viewHolder.avatar, null,
					R.mipmap.chat_other_photo_tour_icon);
		}
		return view;
	}

	public class ViewHolder {
		public TextView tvName;
		public CheckBox rbSelect;
		public CircleImageView avatar;
	}

	/**
	 * Counts the true entries before the new pick, so selection is refused only when 9 are already
	 * picked; a count of 8 still allows a ninth. On refusal it shows a dialog that closes on an
	 * outside touch.
	 */
	private Boolean canSelectMore() {
		int count = 0;
		for (Boolean selected : mHasmap.values()) {
			if (selected) {
				count++;
			}
		}
		if (count > 8) {
			SelectChatDialog dialog = new SelectChatDialog(mContext, R.style.MyDialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			return false;
		}
		return true;
	}

	/**
	 * update receives the live map, not a copy, so a change the listener makes to it also changes
	 * the adapter's state.
	 */
	public interface updateStatusListener {
		void update(HashMap<Integer, Boolean> hasMap);

		void showDia(int position);
	}
}
