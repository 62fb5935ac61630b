// Stand-in for the Tencent IM demo's presentation module (com.tencent.qcloud.presentation.presenter.ConversationPresenter).
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;

import java.util.Observable;
import java.util.Observer;

/**
 * Lists the logged-in user's conversations to its view and passes on each new message.
 */
public class ConversationPresenter implements Observer {
    private final ConversationView view;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        MessageEvent.getInstance().addObserver(this);
    }

    public void getConversation() {
        view.initView(TIMManagerExt.getInstance().getConversationList());
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data == null || data instanceof TIMMessage) {
            view.updateMessage((TIMMessage) data);
        }
    }

    /** Stops passing messages to the view. */
    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }
}
