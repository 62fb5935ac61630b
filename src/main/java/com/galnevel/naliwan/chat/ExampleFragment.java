/*
 * Shows a horizontal strip of chat items, one per contact in mContactListResponse, with each
 * item's title, last-message preview and time. The strip is first filled from the contact list's
 * stored message records, and then a ConversationPresenter is started with this fragment as its
 * ConversationView. Live messages arrive through updateMessage, which refreshes the item of the
 * matching contact or appends a new item for an unknown peer. Contacts matched elsewhere arrive
 * through onAddContactListener, which is registered on ChatMainFragment. Item view i, user list
 * entry i and the ids in mlist are kept in the same order, because updates look items up by that
 * index.
 */
package com.galnevel.naliwan.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ezreal.emojilibrary.EmojiUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.NomalConversation;
import com.tencent.qcloud.timchat.utils.TimeUtil;
import com.galnevel.inter.ChatMatchingAddContactListener;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.ChatMainFragment;
import com.galnevel.naliwan.app.BaseFragment;
import com.galnevel.naliwan.chat.widget.PageScrollView;
import com.galnevel.naliwan.chat.widget.TestPageTransformer;
import com.galnevel.naliwan.data.been.ContactModel;
import com.galnevel.naliwan.data.been.response.ContactListResponse;
import com.galnevel.naliwan.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExampleFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, ConversationView, ChatMatchingAddContactListener {

    /**
     * Set to -1 before the first resume or after a pause, to 1 while resumed or shown, and to 0
     * while hidden. A hidden fragment stays at 0 through a pause and resume, because those
     * callbacks only switch between -1 and 1.
     */
    private int mVisibleStatus = -1;
    public static final String KEY_VERTICAL = "KEY_VERTICAL";
    protected PageScrollView mPageScrollView; // 列表控件

    /**
     * Filled in onAttach from the display metrics.
     */
    protected float mDensity; // 像素密度因子

    protected TestPageTransformer mPageTransformer = new TestPageTransformer(); // 视差样式
    //我的联系人列表
    public ContactListResponse mContactListResponse = new ContactListResponse();
    /**
     * Holds the identifiers (getTlsUser) of contacts that already have an item. updateMessage
     * checks it to decide whether a peer still needs a new item.
     */
    public List<String> mlist = new ArrayList<String>();

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * 获取会话文本展示
     *
     * @param elem 消息元素
     * @return 会话展示文本
     */
    public static SpannableStringBuilder getString(TIMElem elem, Context mContext) {
        //判断消息类型
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Text elements become emoji-rendered spans at font size 40, and file, sound, image and
        // video elements become fixed summary strings. Any other element type returns an empty
        // builder.
        switch (elem.getType()) {
            case Text:
                //普通消息
                int fontsize = 40;
                spannableStringBuilder.append(EmojiUtils.text2Emoji(mContext, ((TIMTextElem) elem).getText(), fontsize));
                break;
            case File:
                spannableStringBuilder.append(mContext.getResources().getString(R.string.summary_file));
                break;
            case Sound:
                spannableStringBuilder.append(mContext.getResources().getString(R.string.summary_voice));
                break;
            case Image:
                spannableStringBuilder.append(mContext.getResources().getString(R.string.summary_image));
                break;
            case Video:
                spannableStringBuilder.append(mContext.getResources().getString(R.string.summary_video));
                break;
        }
        return spannableStringBuilder;
    }

    /**
     * mlist is cleared so that it is rebuilt from the current user list in the same order as the
     * items added below.
     */
    protected void initView(View root) {
        if (mlist != null) {
            mlist.clear();
        }
        mPageScrollView = (PageScrollView) root.findViewById(R.id.pageScrollView);
        mPageScrollView.setOrientation(0);
        for (int i = 0; i < mContactListResponse.getUserList().size(); i++) {
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.chat_content_item, null);
            TextView tvChatTitle = (TextView) view1.findViewById(R.id.tvChatTitle);
            TextView tvTime = (TextView) view1.findViewById(R.id.tvTime);
            TextView tvContent = (TextView) view1.findViewById(R.id.tvContent);
            tvChatTitle.setText(mContactListResponse.getUserList().get(i).getRealName());
            mlist.add(mContactListResponse.getUserList().get(i).getTlsUser());
            // Only the first message record (index 0) is used for the preview. A contact without
            // records keeps the layout's default preview and time text.
            if (mContactListResponse.getUserList().get(i).getMessageRecordList() != null && mContactListResponse.getUserList().get(i).getMessageRecordList().size() > 0) {

                ContactModel.ConversationModel converModel = mContactListResponse.getUserList().get(i).getMessageRecordList().get(0);

                if (converModel != null) {
                    parseContactListData(converModel, tvContent, tvTime);
                }
            }

            // Added in user-list order, so item i belongs to user list entry i. updateMessage
            // depends on this when it calls getItemView(i).
            mPageScrollView.addView(view1);
        }
        // Requests the conversation list. Results come back through this fragment's
        // ConversationView callbacks.
        ConversationPresenter presenter = new ConversationPresenter(this);
        presenter.getConversation(); // 获取会话列表
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initView(List<TIMConversation> conversationList) {

    }

    @Override
    public void removeConversation(String identify) {

    }

    @Override
    public void updateFriendshipMessage() {

    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach because a Context is first available there.
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void updateMessage(TIMMessage msg) {
        // Messages with a null message, an empty peer, or a custom message type are dropped before
        // any view is touched.
        if (msg == null) {
            return;
        }
        if (msg.getConversation().getPeer().equals("")) {
            return;
        }
        if (MessageFactory.getMessage(msg) instanceof CustomMessage) {
            // 屏蔽定制消息
            return;
        }
        msg.getConversation().getType();
        if (mContactListResponse.getUserList().size() > 0) {
            // Each contact whose id equals the peer gets its preview replaced by the first message
            // element and its time replaced by the message timestamp. updateNumber(i) is called
            // only for messages the current user did not send. Each non-matching contact triggers
            // getMyfreindInfo while the peer is missing from mlist. Once one call adds the peer to
            // mlist, later iterations skip it.
            for (int i = 0; i < mContactListResponse.getUserList().size(); i++) {
                if (mContactListResponse.getUserList().get(i).getTlsUser().equals(msg.getConversation().getPeer())) {
                    SpannableStringBuilder spannableStringBuilder = getString(msg.getElement(0), mContext);

                    View view1 = mPageScrollView.getItemView(i);
                    int count = mPageScrollView.getChildCount();
                    TextView tvTime = (TextView) view1.findViewById(R.id.tvTime);
                    TextView tvContent = (TextView) view1.findViewById(R.id.tvContent);
                    tvContent.setText(spannableStringBuilder);
                    tvTime.setText(TimeUtil.getTimeStr(msg.timestamp()));
                    if (!msg.isSelf()) {
                        updateNumber(i);
                    }
                } else {
                    if (!mlist.contains(msg.getConversation().getPeer())) {
                        getMyfreindInfo(msg);
                    }
                }
            }
        } else {
            // With no contacts yet, an unknown peer goes straight to getMyfreindInfo.
            if (!mlist.contains(msg.getConversation().getPeer())) {
                getMyfreindInfo(msg);
            }
        }

    }

    /**
     * Builds an item for a peer from its cached FriendshipInfo profile. It does nothing when the
     * profile, the inner profile or its identifier is null or empty. The new ContactModel takes
     * the face URL, identifier and nick name, while the item title shows the raw peer id.
     */
    private void getMyfreindInfo(TIMMessage msg) {
        NomalConversation conversation = new NomalConversation(msg.getConversation());
        ContactModel contactModel = new ContactModel();
        FriendProfile profile = FriendshipInfo.getInstance().getProfile(conversation.getIdentify());

        if (profile == null || profile.getProfile() == null || profile.getProfile().getIdentifier() == null || profile.getProfile().getIdentifier().equals("")) {
            return;
        }
        contactModel.setPhoto(profile.getProfile().getFaceUrl());
        contactModel.setTlsUser(profile.getProfile().getIdentifier());
        contactModel.setRealName(profile.getProfile().getNickName());
        SpannableStringBuilder spannableStringBuilder = getString(msg.getElement(0), mContext);

        View view1 = LayoutInflater.from(mContext).inflate(R.layout.chat_content_item, null);
        TextView tvChatTitle = (TextView) view1.findViewById(R.id.tvChatTitle);
        TextView tvTime = (TextView) view1.findViewById(R.id.tvTime);
        TextView tvContent = (TextView) view1.findViewById(R.id.tvContent);
        tvContent.setText(spannableStringBuilder);

        tvChatTitle.setText(msg.getConversation().getPeer());
        tvTime.setText(TimeUtil.getTimeStr(msg.timestamp()));

        // A peer already in the user list returns before anything is added. A null list is
        // replaced by a new one holding only this contact.
        if (mContactListResponse.getUserList() != null) {
            if (mContactListResponse.getUserList().size() > 0) {
                for (int i = 0; i < mContactListResponse.getUserList().size(); i++) {
                    if (mContactListResponse.getUserList().get(i).getTlsUser().equals(contactModel.getTlsUser())) {
                        return;
                    }
                }
            }
            List<ContactModel> userList = mContactListResponse.getUserList();
            userList.add(contactModel);
            mContactListResponse.setUserList(userList);
            mlist.add(contactModel.getTlsUser());
        } else {
            List<ContactModel> userList = new ArrayList<>();
            userList.add(contactModel);
            mContactListResponse.setUserList(userList);
            mlist.add(contactModel.getTlsUser());
        }
        // The model and mlist are updated even when the scroll view does not exist yet. The item
        // view and the updateContactList call are added only when it does.
        if (mPageScrollView != null) {
            mPageScrollView.addView(view1);

            updateContactList();
        }

    }

    /**
     * Empty here. It is called each time an item is appended to the strip, so a subclass can react
     * to the list growing.
     */
    public void updateContactList() {

    }

    /**
     * Empty here. It receives the item index of a contact that just got a message from the other
     * side.
     */
    public void updateNumber(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVisibleStatus == -1) {
            mVisibleStatus = 1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVisibleStatus == 1) {
            mVisibleStatus = -1;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mVisibleStatus = !hidden ? 1 : 0;
    }

    /**
     * The time is parsed outside the try, so a non-numeric MsgTimeStamp throws out of this method.
     * The message body is read as a JSON array of elements with MsgType and MsgContent fields.
     * Each recognised element overwrites the preview, so the last one wins. Location and custom
     * elements leave the preview unchanged. For example, a text element followed by an image
     * element shows the image summary.
     */
    private void parseContactListData(ContactModel.ConversationModel converModel, TextView tvContent, TextView tvTime) {
        String result = converModel.getMsgBody();
        tvTime.setText(TimeUtil.getTimeStr(Long.parseLong(converModel.getMsgTimeStamp())));
        try {
            JSONArray jsonArr = new JSONArray(result);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject obj = jsonArr.getJSONObject(i);
                String MsgBodyType = (String) obj.get("MsgType");
                JSONObject content = obj.getJSONObject("MsgContent");
                if (MsgBodyType.equals("TIMTextElem")) {
                    int fontsize = 40;
                    String text = content.getString("Text");
                    tvContent.setText(EmojiUtils.text2Emoji(mContext, text, fontsize));
                } else if (MsgBodyType.equals("TIMFaceElem")) {
                    int fontsize = 40;
                    String text = content.getString("Text");
                    tvContent.setText(EmojiUtils.text2Emoji(mContext, text, fontsize));
                } else if (MsgBodyType.equals("TIMLocationElem")) {

                } else if (MsgBodyType.equals("TIMCustomElem")) {
                    ;
                } else if (MsgBodyType.equals("TIMSoundElem")) {
                    tvContent.setText(mContext.getResources().getString(R.string.summary_voice));
                } else if (MsgBodyType.equals("TIMImageElem")) {
                    tvContent.setText(mContext.getResources().getString(R.string.summary_image));
                } else if (MsgBodyType.equals("TIMFileElem")) {
                    tvContent.setText(mContext.getResources().getString(R.string.summary_file));
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment in ChatMainFragment's static listener field so that matched
        // contacts are delivered to onAddContactListener.
        ChatMainFragment.chatMatchingAddContactListener = this;
    }

    /**
     * The title falls back to the tls user id when CommonUtil.isNull reports the real name as
     * empty. The preview and time keep the layout defaults. A contact whose id is already listed
     * is ignored. Unlike getMyfreindInfo, this path leaves mlist unchanged.
     */
    @Override
    public void onAddContactListener(ContactModel addModel) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_content_item, null);
        TextView tvChatTitle = (TextView) view.findViewById(R.id.tvChatTitle);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        if (!CommonUtil.isNull(addModel.getRealName())) {
            tvChatTitle.setText(addModel.getRealName());
        } else {
            tvChatTitle.setText(addModel.getTlsUser());
        }

        if (mContactListResponse.getUserList() != null) {
            if (mContactListResponse.getUserList().size() > 0) {
                for (int i = 0; i < mContactListResponse.getUserList().size(); i++) {
                    if (mContactListResponse.getUserList().get(i).getTlsUser().equals(addModel.getTlsUser())) {
                        return;
                    }
                }
            }
            List<ContactModel> userList = mContactListResponse.getUserList();
            userList.add(addModel);
            mContactListResponse.setUserList(userList);
        } else {
            List<ContactModel> userList = new ArrayList<>();
            userList.add(addModel);
            mContactListResponse.setUserList(userList);
        }
        // The contact is appended to the model even when the scroll view is null. The matching
        // item is added only when the scroll view exists.
        if (mPageScrollView != null) {
            mPageScrollView.addView(view);
            updateContactList();
        }
    }
}
