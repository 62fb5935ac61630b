/*
 * Drives the chat tab end to end under Robolectric. The chatTab helper logs in a fresh user,
 * plants a waiting message from user 2 through the shared TIMManager singleton, opens the chat
 * tab, and then waits until the IM's login user matches the stored profile. Screens are read by
 * flattening each list row's visible TextView texts into a pipe-separated line, so assertions can
 * match substrings such as a message text or an unread count. TIMManager keeps its state between
 * tests, so a @Before step logs it out first. Each test then polls with waitFor instead of
 * assuming that callbacks have already run.
 */
package com.galnevel.naliwan.activity.fragment;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.LoginActivity;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.app.NlwApplication;
import android.app.Dialog;
import android.content.Intent;

import com.galnevel.naliwan.activity.MyChatConversationActivity;
import com.galnevel.naliwan.view.dialog.TransformDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.timchat.eventbus.ChatMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.galnevel.naliwan.activity.TravelDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Chat tab: conversations with last message and unread count, the chat screen, arriving messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /** All texts of a list's rows, a row a line. */
    static String rows(ListView l) {
        StringBuilder b = new StringBuilder();
        // Each row is built fresh through getView with no recycled view. A null adapter yields an
        // empty string instead of an exception, so a poll can start before the list has an
        // adapter.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            texts(l.getAdapter().getView(i, null, l), b);
            b.append('\n');
        }
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        // Only visible TextViews count, each followed by '|'. A row holding a message text and an
        // unread count of 1 therefore flattens to something containing the text plus '|' and also
        // '|1|', while hidden badges drop out. Children are visited depth-first in child order.
        if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) b.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    /** A message from user 2 (阿岚) arrives for the logged-in user. */
    static void arrives(String me, String text) {
        // The sender is always "2" and the recipient is the given id. The payload is the IM
        // message wrapped by TextMessage.
        TIMManager.getInstance().sendMessage("2", me, new TextMessage(text).getMessage());
    }

    /** A fresh app process has no IM session (the IM stand-in outlives a test). */
    @org.junit.Before
    public void noImSession() {
        // Both callbacks are empty, so nothing waits on the result of logout.
        TIMManager.getInstance().logout(new com.tencent.imsdk.TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        });
    }

    /** Waits for the app's IM login of the logged-in user (the IM keeps an earlier test's user until then). */
    static void imLogin() {
        String me = ((NlwApplication) RuntimeEnvironment.getApplication()).getProfilePreferences().getUserId();
        // The poll compares against the profile's user id, so a user left logged in by an earlier
        // test does not satisfy it.
        waitFor("IM login", () -> me.equals(TIMManager.getInstance().getLoginUser()));
        long announced = System.currentTimeMillis() + 1200; // the main screen announces the login a second later, from its own thread
        // The condition here is only a clock: it passes once the wall clock crosses the deadline.
        // As a result, every call to imLogin costs at least 1200 ms.
        waitFor("login announced", () -> System.currentTimeMillis() > announced);
    }

    /** Logs in a new user, for whom a message waits, and opens the chat tab, which logs in to IM the app's way. */
    static MainFragmentActivity chatTab(String waiting) {
        grantPermissions();
        loginNew();
        // The message is stored before the main screen exists, so it is already there when the
        // conversation list first loads.
        arrives(((NlwApplication) RuntimeEnvironment.getApplication()).getProfilePreferences().getUserId(), waiting);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // This click is what starts the IM login that imLogin waits for.
        main.findViewById(R.id.rbChat).performClick();
        imLogin();
        return main;
    }

    @Test
    public void conversationsChatAndArrivingMessages() {
        MainFragmentActivity main = chatTab("你好，在吗");
        String me = ((NlwApplication) RuntimeEnvironment.getApplication()).getProfilePreferences().getIdentifier();
        assertEquals(me, TIMManager.getInstance().getLoginUser());
        // The chat fragment hosts child fragments. The conversation list is only usable once a
        // visible MyConversationFragment is among them.
        waitFor("conversation list", () -> main.getSupportFragmentManager().findFragmentByTag("fragment_tag_chat") != null
                && main.getSupportFragmentManager().findFragmentByTag("fragment_tag_chat").getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyConversationFragment && f.isVisible()));
        ListView list = (ListView) main.findViewById(R.id.my_conversation_list);
        waitFor("row", () -> rows(list).contains("你好，在吗|"));
        // The "|1|" check means an unread count of 1 appears as its own visible text on the row.
        // The tab badge must show the same count.
        assertTrue(rows(list).contains("|1|"));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tvChatNumber));

        // The click only records the started intent in Robolectric. The test builds ChatActivity
        // from that intent by hand.
        list.performItemClick(null, 0, 0);
        android.content.Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, started).setup();
        ChatActivity chat = c.get();
        ListView msgs = (ListView) chat.findViewById(R.id.chat_list);
        // The waiting message must already be in the history when the chat screen is first set up.
        assertTrue(rows(msgs).contains("你好，在吗"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("在的");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor("sent", () -> rows(msgs).contains("在的"));
        // A message that arrives while the chat is open must appear in that chat's list.
        arrives(me, "明天见");
        waitFor("arrived in chat", () -> rows(msgs).contains("明天见"));
        chat.findViewById(R.id.chat_back).performClick();
        assertTrue(chat.isFinishing());
        // Back only marks the activity as finishing. The controller then runs the rest of the
        // lifecycle, so the next message arrives with no chat screen alive.
        c.pause().stop().destroy();

        arrives(me, "再见");
        // Because the badge must read 1 rather than 2, it counts only the message that arrived
        // after the chat was left.
        waitFor("list and badge", () -> rows(list).contains("再见|") && text(main.getWindow().getDecorView(), R.id.tvChatNumber).equals("1"));
    }

    @Test
    public void loggedInElsewhereOrExpiredSigLogsOut() {
        // Two paths end in logout: the IM forcing the account offline while the match tab is open,
        // and a refused sig on the next start.
        grantPermissions();
        loginNew();
        NlwApplication.ProfilePreferences p = ((NlwApplication) RuntimeEnvironment.getApplication()).getProfilePreferences();
        org.robolectric.android.controller.ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = c.get();
        main.findViewById(R.id.llMatch).performClick();
        imLogin();
        waitFor("match tab", () -> main.getSupportFragmentManager().findFragmentByTag("fragment_tag_home_chat") != null);
        // After forceOffline, the app must clear its login flag, show the other-device toast and
        // move to LoginActivity.
        TIMManager.getInstance().forceOffline();
        waitFor("logged out", () -> !p.isLogined());
        assertEquals("该账号在其他设备上登录，请重新登录", ShadowToast.getTextOfLatestToast());
        next(LoginActivity.class);
        idle(100); // the logout broadcast reaches the match tab before the screen closes
        c.pause().stop().destroy();

        // The second user starts on a new screen, because the first screen's controller has
        // already been destroyed.
        loginNew();
        MainFragmentActivity again = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        again.findViewById(R.id.rbChat).performClick();
        imLogin();
        // The sig expires only after a successful login, so only a later login attempt can fail.
        TIMManager.getInstance().expireUserSig();
        // the next start logs in to IM with the stored sig, which is refused (6206): the app logs out
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        waitFor("logged out", () -> !p.isLogined());
        assertEquals("UserSig expired", ShadowToast.getTextOfLatestToast());
        next(LoginActivity.class);
    }

    @Test
    public void itineraryForwardedToAPickedConversation() {
        // The sticky event carries a custom itinerary message to the picker screen, which lists
        // conversations, confirms the choice in a TransformDialog and sends the message to the
        // picked peer.
        chatTab("行程发我看看");
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The name and the two epoch-millisecond dates are what the chat list later renders. The
        // JSON has no count or price, and those fields show up empty.
        elem.setData("{\"id\":\"T1\",\"name\":\"三亚三日游\",\"abilityType\":\"10001\",\"validBegDate\":\"1800446400000\",\"validEndDate\":\"1800619200000\"}".getBytes());
        // The desc "travelMessage" is checked again on the copy that was sent.
        elem.setDesc("travelMessage");
        msg.addElement(elem);
        Intent it = new Intent("chatTransform");
        // The picker must be reachable through the implicit "chatTransform" action, not only by
        // its class name.
        assertEquals(MyChatConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(it, 0).activityInfo.name);
        // The event is posted sticky before the picker is built, so EventBus delivers it when the
        // picker registers during setup.
        EventBus.getDefault().postSticky(new ChatMessageEvent(msg));
        MyChatConversationActivity pick = Robolectric.buildActivity(MyChatConversationActivity.class, it).setup().get();
        ListView list = (ListView) pick.findViewById(R.id.listView);
        // The only conversation is the one with user 2, which chatTab created with its waiting
        // message.
        waitFor("conversations", () -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof TransformDialog);
        assertEquals("三亚三日游", text(d.getWindow().getDecorView(), R.id.tv_message));
        d.findViewById(R.id.tv_sure).performClick();
        // Success is read from the IM itself: the newest message in the C2C conversation with user
        // 2 must be a custom element.
        waitFor("sent", () -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2").getLastMsgs(1).get(0).getElement(0) instanceof TIMCustomElem);
        TIMElem last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2").getLastMsgs(1).get(0).getElement(0);
        assertEquals("travelMessage", ((TIMCustomElem) last).getDesc());

        // This opens the chat with user 2 directly, using the identify and type extras.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("identify", "2")
                .putExtra("type", TIMConversationType.C2C)).setup().get();
        ListView msgs = (ListView) chat.findViewById(R.id.chat_list);
        // The itinerary renders as one text: the name, the date range in yyyy.MM.dd form, and
        // empty count and price fields.
        waitFor("itinerary shown", () -> findText(msgs, "[行程]三亚三日游\n日期：2027.01.20 至 2027.01.22\n人数：\n价格：￥") != null);
        findText(msgs, "[行程]三亚三日游\n日期：2027.01.20 至 2027.01.22\n人数：\n价格：￥").performClick();
        // Tapping the itinerary must open TravelDetailActivity with the itinerary id T1 under
        // bundle_order_no.
        Intent open = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(TravelDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("T1", open.getStringExtra("bundle_order_no"));
    }
}
