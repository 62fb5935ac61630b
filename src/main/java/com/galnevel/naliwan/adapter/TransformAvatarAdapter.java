/*
 * Shows one circular avatar for each friend profile in the list. When a profile has a non-empty
 * identifier, an empty face URL is loaded with a placeholder, a URL starting with "http" is loaded
 * as given, and any other value is treated as a relative path behind a fixed base address. When
 * the identifier is empty or missing, only the default icon is shown. setListData swaps the list
 * without notifying, so the caller must refresh the view.
 */
package com.galnevel.naliwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qcloud.timchat.model.FriendProfile;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.view.clipimage.CircleImageView;

import java.util.List;

public class TransformAvatarAdapter extends BaseAdapter {

	private Context mContext;

	private List<FriendProfile> mConList;

	public TransformAvatarAdapter(Context context, List<FriendProfile> list) {
		mContext = context;
		mConList = list;
	}

	public void setListData(List<FriendProfile> list) {
		mConList = list;
	}

	@Override
	public int getCount() {
		return mConList.size();
	}

	@Override
	public Object getItem(int position) {
		return mConList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_chat_avatar, null);
			holder = new ViewHolder();
			holder.mIvIcon = (CircleImageView) convertView
					.findViewById(R.id.iv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry is allowed here, because the check below falls through to the default icon.
		FriendProfile prof = mConList.get(position);
		if (prof != null && prof.getProfile() != null
				&& prof.getProfile().getIdentifier() != null
				&& !prof.getProfile().getIdentifier().equals("")) {
			// getFaceUrl must be non-null, since equals is called on it directly.
			if (prof.getProfile().getFaceUrl().equals("")) {
				BitmapUtils.disPlayerImageView(holder.mIvIcon, prof
						.getProfile().getFaceUrl(),
						R.mipmap.chat_other_photo_tour_icon);
			} else {
				// The "http" prefix test also matches "https" addresses, so both are loaded
				// unchanged.
				if (prof.getProfile().getFaceUrl().startsWith("http")) {
					BitmapUtils.disPlayerImageViewNoPlaceHolder(holder.mIvIcon,
							prof.getProfile().getFaceUrl(),
							R.mipmap.chat_other_photo_tour_icon);
				} else {
					BitmapUtils.disPlayerImageViewNoPlaceHolder(holder.mIvIcon,
							"http://img.example/"
									+ prof.getProfile().getFaceUrl(),
							R.mipmap.chat_other_photo_tour_icon);
				}
			}
		} else {
			// A null URL leaves only the default icon in the view.
			BitmapUtils.disPlayerImageView(holder.mIvIcon, null,
					R.mipmap.chat_other_photo_tour_icon);
		}
		return convertView;
	}

	private class ViewHolder {
		private CircleImageView mIvIcon;
	}

}
