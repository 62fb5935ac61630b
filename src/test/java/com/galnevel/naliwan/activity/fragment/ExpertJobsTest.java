/*
 * Exercises the expert's side of matching. The expert logs in and toggles request taking on the
 * dashboard, while travellers' matching requests are sent directly through NlwRequest to steer
 * which expert receives them. The test then works the order records list, rejecting one waiting
 * request and accepting another into a chat. It also replays dispatch notifications through
 * EventBus to check the popup's accept path for handled and unhandled orders. A second test checks
 * that the records adapter rebinds the status text when a row view is reused.
 */
package com.galnevel.naliwan.activity.fragment;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.OrderRecordActivity;
import com.galnevel.naliwan.adapter.OrderRecordListAdapter;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetChatCancelMatchingRequest;
import com.galnevel.naliwan.data.been.request.GetChatMatchingRequest;
import com.galnevel.naliwan.data.been.response.ChatMatchingResponse;
import com.galnevel.naliwan.data.been.response.OrderRecordsResponse;
import com.galnevel.naliwan.eventbus.NotificationEvent;
import com.galnevel.naliwan.http.NlwRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The expert's side: taking requests on and off, answering dispatched requests. */
@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest {

    /** A traveller asks for an expert in a city, as the matching screens do; returns the matched expert's id. */
    static String match(String userId, String cityId) {
        GetChatMatchingRequest q = new GetChatMatchingRequest();
        q.setUserId(userId);
        q.setCityId(cityId);
        // The region is always "1"; only the customer and the city vary.
        q.setRegionId("1");
        NlwRequest r = new NlwRequest(false, RuntimeEnvironment.getApplication(), q, new ChatMatchingResponse());
        r.setUrl("http://hub.app.example/region/playerMatching");
        // The one-slot array lets the anonymous listener publish its result. Null means the
        // request is pending and the empty string means it failed, so waitFor stops in either
        // case.
        final String[] got = new String[1];
        r.execute();
        r.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                // The matched expert is identified by the response's TLS user id.
                got[0] = ((ChatMatchingResponse) o).getInfo().getTlsUser();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error e) {
                got[0] = "";
            }
        });
        waitFor("match", () -> got[0] != null);
        return got[0];
    }

    @Test
    public void expertSwitchesStatusAndAnswersDispatches() {
        loginAs("13800000002", "123456");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.llMatch).performClick();
        waitFor("customised tab", () -> main.getSupportFragmentManager().findFragmentByTag("fragment_tag_home_chat") != null);
        Fragment host = main.getSupportFragmentManager().findFragmentByTag("fragment_tag_home_chat");
        waitFor("dashboard", () -> host.getChildFragmentManager().findFragmentByTag("fragment_tag_list") != null);
        View board = host.getChildFragmentManager().findFragmentByTag("fragment_tag_list").getView();
        assertEquals("林岚", text(board, R.id.tvPersonalCenter));
        RadioButton on = (RadioButton) board.findViewById(R.id.accept_btn);
        // Unchecking by hand lets the later performClick check the button again, which the "status
        // on" wait then confirms.
        on.setChecked(false);
        board.findViewById(R.id.reject_btn).performClick();
        NlwApplication app = (NlwApplication) RuntimeEnvironment.getApplication();
        // The stored match status reads "0" when requests are off and "1" when they are on.
        waitFor("status off", () -> "0".equals(app.getProfilePreferences().getMatchStatus()));
        assertEquals("5", match("1", "2")); // while off, only the other Sanya expert is matched
        assertEquals("5", match("4", "2"));
        on.performClick();
        waitFor("status on", () -> "1".equals(app.getProfilePreferences().getMatchStatus()) && on.isChecked());
        for (int i = 0; i < 6; i++) {
            match(i % 2 == 0 ? "1" : "4", "2"); // the two Sanya experts take turns: three requests wait for expert 2
        }
        // Customer 3 asks twice and then cancels, which later shows in the records as a
        // customer-cancelled row.
        match("3", "2");
        match("3", "2");
        GetChatCancelMatchingRequest c = new GetChatCancelMatchingRequest(); // that customer gives up
        c.setUserId("3");
        NlwRequest cancel = new NlwRequest(false, RuntimeEnvironment.getApplication(), c, null);
        cancel.setUrl("http://hub.example/region/cancelMatching");
        cancel.execute();
        // Unlike match, the cancel request passes a null response object and only flags success.
        // An error leaves the wait to time out.
        boolean[] done = {false};
        cancel.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            public void success(Object o) {
                done[0] = true;
            }

            public void error(com.galnevel.naliwan.messageerror.Error e) {
            }
        });
        waitFor("cancelled", () -> done[0]);
        board.findViewById(R.id.tvRecodeOrder).performClick();
        OrderRecordActivity records = next(OrderRecordActivity.class);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.orderList)).getRefreshableView();
        List<OrderRecordsResponse.OrderRecordDate> waiting = new ArrayList<>();
        List<Integer> at = new ArrayList<>();
        // The scan is rebuilt on every poll, so the indices in "at" line up with the adapter's
        // current items. Status 1 marks a waiting order, and at least three are needed.
        waitFor("records", () -> {
            waiting.clear();
            at.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object o = list.getAdapter().getItem(i);
                if (o instanceof OrderRecordsResponse.OrderRecordDate && ((OrderRecordsResponse.OrderRecordDate) o).getStatus() == 1) {
                    waiting.add((OrderRecordsResponse.OrderRecordDate) o);
                    at.add(i);
                }
            }
            return waiting.size() >= 3;
        });
        View row = list.getAdapter().getView(at.get(0), null, list);
        assertEquals("等待接单", text(row, R.id.tv_order_top_status));
        assertNotNull(findText(list, "客户取消"));
        // This rejects the first waiting order, which is reused below to test the already-handled
        // path.
        row.findViewById(R.id.tv_unaccept).performClick();
        waitFor("rejected", () -> "拒绝接单".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting the second waiting order must open a chat with its traveller.
        list.getAdapter().getView(at.get(1), null, list).findViewById(R.id.tv_accept).performClick();
        ChatActivity chat = next(ChatActivity.class);
        TextView follow = (TextView) chat.findViewById(R.id.chat_concern);
        String before = follow.getText().toString();
        follow.performClick();
        // The wait needs the control enabled and its text changed from before the click.
        waitFor("follow toggled", () -> follow.isEnabled() && !before.equals(follow.getText().toString()));
        String peer = chat.getIntent().getStringExtra("identify");
        String[] to = {"com.galnevel.naliwan.activity.MyFeedBackActivity", "com.galnevel.naliwan.activity.UserDetailActivity"};
        for (int i = 0; i < 2; i++) { // complain about the traveller, see the traveller's profile
            chat.findViewById(R.id.chat_more).performClick();
            // Item 0 leads to the feedback screen and item 1 to the profile. Each receives the
            // chat peer's id under a different extra key.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, i, i);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(to[i], next.getComponent().getClassName());
            assertEquals(peer, next.getStringExtra(i == 0 ? "feedback_quest_type_2" : "bundle_user_id"));
        }

        EventBus.getDefault().post(new NotificationEvent(waiting.get(0).getItinNo())); // already rejected
        // The notification shows a popup. Accepting the order that was already rejected must be
        // refused with the already-handled toast.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.bt_accept).performClick();
        waitFor("refused", () -> "该派单已处理".equals(ShadowToast.getTextOfLatestToast()));
        // The third waiting order is untouched, so accepting it from the popup succeeds, closes
        // the popup and opens a chat.
        EventBus.getDefault().post(new NotificationEvent(waiting.get(2).getItinNo()));
        PopupWindow pop2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop2.isShowing());
        pop2.getContentView().findViewById(R.id.bt_accept).performClick();
        waitFor("accepted", () -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pop2.isShowing());
        assertNotNull(next(ChatActivity.class));
    }

    /** A waiting order whose time to answer has run out shows its own state on a row last used by another order. */
    @Test
    public void waitingRecordPastItsTimeShowsItsOwnStateOnARecycledRow() {
        // Both records have no time remaining. The status-3 row is bound first, and its view is
        // then reused for the waiting status-1 row.
        Gson g = new Gson();
        List<OrderRecordsResponse.OrderRecordDate> l = Arrays.asList(
                g.fromJson("{status:3,timeRemaining:'0',createDate:'1766000000000'}", OrderRecordsResponse.OrderRecordDate.class),
                g.fromJson("{status:1,timeRemaining:'0',createDate:'1766000000000'}", OrderRecordsResponse.OrderRecordDate.class));
        OrderRecordListAdapter a = new OrderRecordListAdapter(RuntimeEnvironment.getApplication(), l, null);
        // Passing row 0's view as convertView makes the adapter overwrite whatever the status-3
        // bind left on it.
        View row = a.getView(1, a.getView(0, null, null), null);
        assertEquals("等待接单", text(row, R.id.tv_order_status));
    }
}
