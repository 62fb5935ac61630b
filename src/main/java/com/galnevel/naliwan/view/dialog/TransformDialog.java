/*
 * Shows a dialog that forwards one chat message to a list of friends, sending it to each in a
 * one-to-one IM conversation. setContent must run before the dialog is first shown, because
 * onCreate builds the preview text and avatar grid from what it stored. Confirm checks the
 * network, then queues one send per valid friend. Each send's callback reports failure or success
 * to the hosting chat activity, but only when the dialog's context is that activity.
 */
package com.galnevel.naliwan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.Message;
import com.galnevel.naliwan.data.been.TravelChatBean;
import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.MyChatConversationActivity;
import com.galnevel.naliwan.adapter.TransformAvatarAdapter;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.util.List;

/**
 * 转发消息Dialog
 */

public class TransformDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so the click and callback code can check whether the host is a
     * MyChatConversationActivity and call it back.
     */
    private Context context;
    private TextView mTvMessage;
    private TextView mTvCancle;
    private TextView mTvSure;
    private GridView mGvContent;
    /**
     * The wrapped message to forward; when null, mTimMessage is forwarded instead and the preview
     * is read from its first element.
     */
    private Message mMessage;
    /**
     * Recipients; also handed to the grid adapter, and must be non-null once the dialog is created
     * or confirmed.
     */
    private List<FriendProfile> mConlist;
    private TransformAvatarAdapter mAdapter;
    private TIMMessage mTimMessage;
    protected NlwApplication mNlwApplication;
    protected NlwApplication.ProfilePreferences mProfilePreferences;

    public TransformDialog(Context context) {
        super(context);
        this.context = context;
    }


    public TransformDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * OnCreate，若想使用自定义Button及进行东东监听，须在该函数内进行监听设置
     * 装载交互布局后执行布局初始化+数据填充
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.chat_list_dialog, null);
        mNlwApplication = NlwApplication.getInstance();
        mProfilePreferences = mNlwApplication.getProfilePreferences();
        // The content view must be set before setupLayout, since it looks views up with the
        // dialog's findViewById, which searches only the content view.
        setContentView(view);
        setupLayout(view);
    }

    private void setupLayout(View parent) {
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mTvCancle = (TextView) findViewById(R.id.tv_cancle);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mGvContent = (GridView) findViewById(R.id.gv_content);
        mTvCancle.setOnClickListener(this);
        mTvSure.setOnClickListener(this);

        // A schedule-type CustomMessage takes its preview from CustomMessage's own getSummary;
        // every other wrapped message uses Message.getSummary.
        if (mMessage != null) {
            if (mMessage instanceof CustomMessage) {
                if (((CustomMessage) mMessage).getType() == CustomMessage.Type.EIMAMSG_Schdule) {
                    mTvMessage.setText(((CustomMessage) mMessage).getSummary());
                } else {
                    mTvMessage.setText(mMessage.getSummary());
                }
            } else {
                mTvMessage.setText(mMessage.getSummary());
            }
        } else {
            // Fallback path: element 0 of the raw message is assumed to be a custom element whose
            // data is a TravelChatBean JSON string, and the bean's name becomes the preview.
            TIMCustomElem elem = (TIMCustomElem) mTimMessage.getElement(0);
            TravelChatBean bean = GsonUtils.fromJson(new String(elem.getData()), TravelChatBean.class);
            mTvMessage.setText(bean.getName());
        }
        mAdapter = new TransformAvatarAdapter(context, mConlist);
        mGvContent.setAdapter(mAdapter);
    }

    /**
     * 填充交互布局数据
     */
    public void setContent(Message message, List<FriendProfile> mConlist, TIMMessage timMessage) {
        // Only stores the values; nothing is redrawn, so a call after the dialog has been created
        // does not change what it shows.
        mMessage = message;
        mTimMessage = timMessage;
        this.mConlist = mConlist;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancle) {
            dismiss();
        } else if (v.getId() == R.id.tv_sure) {
            // Offline: the host activity is given error type "102" and the dialog closes without
            // sending anything.
            if (!NetworkCheckUtil.isNetworkConnected(context)) {
                if (context instanceof MyChatConversationActivity) {
                    ((MyChatConversationActivity) context).setErrorType("102");
                }
                dismiss();
                return;
            }

            for (int i = 0; i < mConlist.size(); i++) {
                // Entries with no friend, profile or identifier are skipped rather than failing
                // the whole forward.
                if (mConlist.get(i) == null || mConlist.get(i).getProfile() == null || mConlist.get(i).getIdentify() == null)
                    continue;
                if (mMessage != null) {
                    // The wrapped message's underlying TIMMessage is sent to this friend's C2C
                    // conversation; results arrive later through the callback.
                    TIMManager.getInstance().getConversation(
                            TIMConversationType.C2C,    //会话类型：单聊
                            mConlist.get(i).getIdentify()).sendMessage(mMessage.getMessage(),    //消息内容     //接收方
                            new TIMValueCallBack<TIMMessage>() {//回调接口
                                //发送消息失败
                                @Override
                                public void onError(int code, String desc) {
                                    //错误码 code 和错误描述 desc，可用于定位请求失败原因
                                    onSendMessageFail(code, desc, null);
                                }

                                @Override
                                public void onSuccess(TIMMessage msg) {
                                    // A success first posts a null new-message event, then runs
                                    // the success handler once per friend whose send succeeds.
                                    MessageEvent.getInstance().onNewMessage(null);
                                    onSendTransformSuccess(msg);
                                }
                            });
                    // Posted right after the send is queued, before its result is known, so
                    // listeners see the outgoing message at once.
                    MessageEvent.getInstance().onNewMessage(mMessage.getMessage());
                } else {

                    TIMManager.getInstance().getConversation(
                            TIMConversationType.C2C,    //会话类型：单聊
                            mConlist.get(i).getIdentify()).sendMessage(mTimMessage,    //消息内容     //接收方
                            new TIMValueCallBack<TIMMessage>() {//回调接口
                                //发送消息失败
                                @Override
                                public void onError(int code, String desc) {
                                    //错误码 code 和错误描述 desc，可用于定位请求失败原因
                                    onSendMessageFail(code, desc, null);
                                }

                                @Override
                                public void onSuccess(TIMMessage msg) {
                                    MessageEvent.getInstance().onNewMessage(null);
                                    onSendTransformSuccess(msg);
                                }
                            });
                    MessageEvent.getInstance().onNewMessage(mTimMessage);
                }
            }
            // Dismisses as soon as all sends are queued; the callbacks may still run after the
            // dialog is gone.
            dismiss();
        }
    }

    /**
     * Reports a failed send by setting error type "102" on the host activity; code, desc and the
     * message are not used.
     */
    public void onSendMessageFail(int code, String desc, TIMMessage timMessage) {
        if (context instanceof MyChatConversationActivity) {
            ((MyChatConversationActivity) context).setErrorType("102");
        }
    }

    /**
     * Closes the host conversation activity and shows the custom toast layout; with any other
     * context this does nothing.
     */
    public void onSendTransformSuccess(TIMMessage msg) {
        if (context instanceof MyChatConversationActivity) {
            ((MyChatConversationActivity) context).finish();
            ToastUtil.showNewView(context, R.layout.layout_toast_view);
        }
    }


}
