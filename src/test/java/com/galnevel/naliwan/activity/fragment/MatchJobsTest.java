/*
 * Drives the expert-matching flow end to end under Robolectric: a logged-in user or a guest opens
 * the matching landing inside a tab fragment, picks a city in CityListMainActivity, and the test
 * follows that tab's child fragments (landing, status, fail) and the ChatActivity that may open.
 * The helpers tab and pickCity are shared by every test, and guestMatchesIn bundles the guest
 * path, so the two guest tests differ only in the city and the outcome they check. Every result is
 * read through fragment tags on the host's child fragment manager, so each step waits for a tag
 * before it touches that fragment's view.
 */
package com.galnevel.naliwan.activity.fragment;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.CityListMainActivity;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** Matching a traveller with an expert from the "customised" tab and the chat tab. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {

    /**
     * Looks a tab up by tag in the activity's support fragment manager; the result is null until
     * that tab has been added, which is why callers wait on it before using it.
     */
    static Fragment tab(MainFragmentActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Picks the city shown with the given name in the picker's list. */
    static void pickCity(CityListMainActivity cities, String name) {
        RecyclerView rec = (RecyclerView) cities.findViewById(R.id.rec);
        // The adapter must already hold rows, or the measure and layout below would bind nothing.
        waitFor("cities", () -> rec.getAdapter().getItemCount() > 0);
        // RecyclerView creates and binds its row views only during layout, so the list is measured
        // at an exact 1000 by 3000 and then laid out at that size; without these two steps
        // findText would find no rows.
        rec.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 1000, 3000);
        // The click goes to the inner_item_img of the row that holds the name's text view (the
        // text view's parent), not to the text itself.
        waitFor("city " + name, () -> findText(rec, name) != null);
        ((View) findText(rec, name).getParent()).findViewById(R.id.inner_item_img).performClick();
    }

    /**
     * A logged-in user on the customised tab: checks the looping intro video, then a Sanya match
     * that ends in a chat with one of the online experts.
     */
    @Test
    public void customisedTabMatchesAnExpertAndOpensTheChat() {
        loginAs("13800000001", "123456");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.llMatch).performClick();
        waitFor("customised tab", () -> tab(main, "fragment_tag_home_chat") != null);
        Fragment host = tab(main, "fragment_tag_home_chat");
        waitFor("matching landing", () -> host.getChildFragmentManager().findFragmentByTag("fragment_tag_matching") != null);
        View landing = host.getChildFragmentManager().findFragmentByTag("fragment_tag_matching").getView();
        waitFor("description", () -> text(landing, R.id.tvMatchingDescription).length() > 0);
        ShadowVideoView video = shadowOf((VideoView) landing.findViewById(R.id.videoview));
        // The video is set from a raw resource, so its URI ends with a slash followed by the
        // numeric id of R.raw.chatvideo.
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.chatvideo));
        // Fires the completion listener by hand, with a null player, to stand for the end of
        // playback.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState()); // it plays again: a loop
        landing.findViewById(R.id.tvMatching).performClick();
        // The landing's tvMatching button opens the city picker, and choosing a city there starts
        // the match.
        pickCity(next(CityListMainActivity.class), "三亚");
        waitFor("status", () -> host.getChildFragmentManager().findFragmentByTag("fragment_tag_matching_status") != null);
        ChatActivity chat = next(ChatActivity.class);
        // The chat screen names its peer in the "identify" extra.
        String peer = chat.getIntent().getStringExtra("identify");
        assertTrue(peer, peer.equals("2") || peer.equals("5")); // the experts online in Sanya
        // The follow label tells the two experts apart: for peer "2" it reads 已关注, for peer "5" it
        // reads 关注TA.
        assertEquals(peer.equals("2") ? "已关注" : "关注TA", text(chat.getWindow().getDecorView(), R.id.chat_concern));
    }

    /** A guest taps 匹配 on the customised tab, logs in by SMS and picks the city in the picker that opens by itself. */
    static Fragment guestMatchesIn(String city) {
        new ChatJobsTest().noImSession(); // a guest has no IM session yet
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.llMatch).performClick();
        waitFor("customised tab", () -> tab(main, "fragment_tag_home_chat") != null);
        Fragment host = tab(main, "fragment_tag_home_chat");
        waitFor("matching landing", () -> host.getChildFragmentManager().findFragmentByTag("fragment_tag_matching") != null);
        host.getChildFragmentManager().findFragmentByTag("fragment_tag_matching").getView().findViewById(R.id.tvMatching).performClick();
        // A fresh 11-character number (137 plus eight digits), so each run logs in as a new user
        // by SMS.
        loginBySms("137" + freshDigits(8));
        waitFor("IM login", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "broadcast_matching_login_success".equals(i.getAction()))); // before the user picks a city
        pickCity(next(CityListMainActivity.class), city);
        // Returns the tab fragment so callers can inspect its child fragments after the match.
        return host;
    }

    @Test
    public void guestLogsInFromMatchAndIsMatchedWithAnExpert() {
        guestMatchesIn("三亚");
        // Sanya has online experts, so the guest's match ends in a chat with peer 2 or 5, as in
        // the logged-in case.
        String peer = next(ChatActivity.class).getIntent().getStringExtra("identify");
        assertTrue(peer, peer.equals("2") || peer.equals("5"));
    }

    @Test
    public void guestLogsInFromMatchAndSeesWhyNoExpertWasFound() {
        // Dali has no online expert, so the match ends on the fail fragment, whose status text
        // carries the server's reason.
        Fragment host = guestMatchesIn("大理");
        waitFor("fail screen", () -> {
            Fragment f = host.getChildFragmentManager().findFragmentByTag("fragment_tag_faile");
            // The fragment must be both present and visible, because a tag lookup also finds a
            // hidden fragment.
            return f != null && f.isVisible() && text(f.getView(), R.id.tvStatus).equals("当前城市暂无在线匠人，请稍后再试");
        });
    }

    /** On the chat tab: a city without a free expert ends on the fail screen with the server's reason; a new match can be cancelled. */
    @Test
    public void chatTabShowsWhyNoExpertWasFoundAndCancels() {
        loginAs("13800000004", "123456");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // rbChat selects the chat tab, which hosts the same matching child fragments under
        // fragment_tag_chat.
        main.findViewById(R.id.rbChat).performClick();
        waitFor("chat tab", () -> tab(main, "fragment_tag_chat") != null);
        Fragment host = tab(main, "fragment_tag_chat");
        waitFor("matching landing", () -> host.getChildFragmentManager().findFragmentByTag("fragment_tag_matching") != null);
        host.getChildFragmentManager().findFragmentByTag("fragment_tag_matching").getView().findViewById(R.id.tvMatching).performClick();
        pickCity(next(CityListMainActivity.class), "大理");
        waitFor("fail screen", () -> {
            Fragment f = host.getChildFragmentManager().findFragmentByTag("fragment_tag_faile");
            return f != null && f.isVisible() && text(f.getView(), R.id.tvStatus).equals("当前城市暂无在线匠人，请稍后再试");
        });
        View fail = host.getChildFragmentManager().findFragmentByTag("fragment_tag_faile").getView();
        // The fail screen has its own tvMatching button, which opens the city picker again.
        fail.findViewById(R.id.tvMatching).performClick();
        pickCity(next(CityListMainActivity.class), "三亚");
        host.getChildFragmentManager().executePendingTransactions(); // cancelled before the match is answered
        assertTrue(host.getChildFragmentManager().findFragmentByTag("fragment_tag_matching_status").isVisible());
        // On the status fragment, the tvMatching button is the cancel action.
        host.getChildFragmentManager().findFragmentByTag("fragment_tag_matching_status").getView().findViewById(R.id.tvMatching).performClick();
        waitFor("fail screen after cancel", () -> host.getChildFragmentManager().findFragmentByTag("fragment_tag_faile").isVisible());
        // After two seconds no activity has been started, so the cancelled match opened no chat.
        idle(2000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
