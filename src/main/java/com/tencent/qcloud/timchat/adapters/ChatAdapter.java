/*
 * Feeds chat messages into list rows, reusing a view holder stored in each row's tag. Each message
 * renders its own content into the holder, while the adapter decides whether the time line is
 * shown by comparing the row's timestamp with the previous one. Avatar clicks are wired once when
 * a row is first built and report 2 for the other side's avatar and 1 for the user's own.
 */
package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.inter.PersonalInfoListener;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.utils.TimeUtil;

import java.util.List;

/**
 * 聊天消息列表；与上一条相隔5分钟以上的消息显示时间，点击头像告诉监听者（1自己，2对方）
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * Layout inflated for every new row.
     */
    private int resourceId;
    private PersonalInfoListener listener;

    public ChatAdapter(Context context, int resource, List<Message> objects, PersonalInfoListener listener) {
        super(context, resource, objects);
        resourceId = resource;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so views are looked up only once
        // per row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating without a parent means the layout's root size parameters are not applied
            // from a parent.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.leftPanel = convertView.findViewById(R.id.chat_msg_left);
            viewHolder.rightPanel = convertView.findViewById(R.id.chat_msg_right);
            viewHolder.leftMessage = (RelativeLayout) convertView.findViewById(R.id.chat_msg_left_bubble);
            viewHolder.rightMessage = (RelativeLayout) convertView.findViewById(R.id.chat_msg_right_bubble);
            viewHolder.leftAvatar = (ImageView) convertView.findViewById(R.id.chat_msg_left_avatar);
            viewHolder.rightAvatar = (ImageView) convertView.findViewById(R.id.chat_msg_right_avatar);
            viewHolder.sending = (ProgressBar) convertView.findViewById(R.id.chat_msg_sending);
            viewHolder.error = (ImageView) convertView.findViewById(R.id.chat_msg_error);
            viewHolder.time = (TextView) convertView.findViewById(R.id.chat_msg_time);
            viewHolder.systemMessage = (TextView) convertView.findViewById(R.id.chat_msg_system);
            viewHolder.tvLeftVoice = (TextView) convertView.findViewById(R.id.chat_msg_left_voice);
            viewHolder.tvRightVoice = (TextView) convertView.findViewById(R.id.chat_msg_right_voice);
            viewHolder.ivIsUnread = (ImageView) convertView.findViewById(R.id.chat_msg_unread);
            // Left-side avatars belong to the other party, so they report 2; right-side avatars
            // belong to the user and report 1.
            viewHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClikedHeadItemListener(2);
                }
            });
            viewHolder.rightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClikedHeadItemListener(1);
                }
            });
            convertView.setTag(viewHolder);
        }
        Message message = getItem(position);
        // The message fills the bubble, side panels and status views itself.
        message.showMessage(viewHolder, getContext());
        long t = message.getMessage().timestamp();
        // Timestamps are compared in seconds; with a previous message at 1000, a message at 1301
        // shows its time, while one at 1300 does not, and the first row always shows it.
        boolean showTime = position == 0 || t - getItem(position - 1).getMessage().timestamp() > 300;
        viewHolder.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so it is correct whenever the row is shown.
        viewHolder.time.setText(TimeUtil.getTimeStr(t));
        return convertView;
    }

    /**
     * Holds the row views that Message subclasses read and change in showMessage.
     */
    public class ViewHolder {
        public View leftPanel;
        public View rightPanel;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public ProgressBar sending;
        public ImageView error;
        public TextView time;
        public TextView systemMessage;
        public TextView tvLeftVoice;
        public TextView tvRightVoice;
        public ImageView ivIsUnread;
    }
}
