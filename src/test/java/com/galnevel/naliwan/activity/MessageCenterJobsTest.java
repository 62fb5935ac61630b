/*
 * Sends push messages into the running main screen and checks where each one lands. A push with a
 * title and URL opens WebViewActivity showing both. An NLW000 push opens the message centre, where
 * the test taps rows by title and checks the screen and id each row starts. push builds the
 * message with Gson and hands it over through newIntent, so it reaches the main activity that is
 * already set up. tap searches the list for a title and returns the intent started next.
 */
package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.data.bean.PushMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pushes opening the message centre or a web page; each message opens its target. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobsTest {

    /**
     * The title and URL are spliced into a single-quoted, lenient JSON literal, so they must not
     * contain a single quote. The parsed message travels as the "pushMsg" extra.
     */
    static void push(ActivityController<MainFragmentActivity> main, String type, String title, String url) {
        PushMessage m = new com.google.gson.Gson().fromJson("{msgType:'" + type + "',title:'" + title + "',url:'" + url + "'}", PushMessage.class);
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class).putExtra("pushMsg", m));
    }

    /** Taps the message with this title; returns the screen it starts. */
    static Intent tap(ListView l, String title) {
        // Skips positions with a negative view type, which is how Android adapters mark header and
        // footer positions. It clicks every row whose view contains the title. If nothing matched,
        // the result is whatever intent was queued before, or null.
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (l.getAdapter().getItemViewType(i) >= 0 && findText(l.getAdapter().getView(i, null, l), title) != null) l.performItemClick(null, i, 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushesOpenTheMessageCentreAndWebPagesAndMessagesTheirTargets() {
        grantPermissions();
        loginAs("13800000001", "123456");
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // The asserts below require the pushed title in the header and the pushed URL as the web
        // view's last loaded URL.
        push(main, "NLW-10000", "活动公告", "http://touch.app.example/notice.html");
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("活动公告", text(web.getWindow().getDecorView(), R.id.textTitle));
        assertEquals("http://touch.app.example/notice.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        push(main, "NLW000", "", "");
        MessageCenterActivity mc = next(MessageCenterActivity.class);
        ListView l = ((PullToRefreshListView) mc.findViewById(R.id.orderList)).getRefreshableView();
        // The list fills asynchronously, so the test waits for at least five adapter positions
        // before tapping its five titles.
        waitFor("messages", () -> l.getAdapter().getCount() >= 5);
        Intent it = tap(l, "蜈支洲岛门票特惠");
        assertEquals(CommodityDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("3", it.getStringExtra("commodityId"));
        it = tap(l, "三亚湾度假酒店开业");
        assertEquals(HotelListDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("2", it.getStringExtra("hotelId"));
        it = tap(l, "三亚潜水攻略上新");
        assertEquals(DiscoverDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("1", it.getStringExtra("discoverId"));
        it = tap(l, "积分商城上新");
        assertEquals(IntegralShopActivity.class.getName(), it.getComponent().getClassName());
        // Tapping this message finishes the message centre. Robolectric only records the started
        // intent, so the test builds the web page from it by hand to read its title.
        it = tap(l, "欢迎使用哪里玩");
        assertTrue(mc.isFinishing());
        web = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
        assertEquals("欢迎使用哪里玩", text(web.getWindow().getDecorView(), R.id.textTitle));
    }
}
