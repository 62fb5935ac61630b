/*
 * Checks that push broadcasts reach the app's receiver and what the app does with them: saving the
 * bound channel, counting arrivals on a notification badge, and opening a screen for each clicked
 * message type. Each case sends a broadcast with one of the PushMessageReceiver action constants
 * and then reads the app's shadow for the activity it started. Which screen opens depends on the
 * app's process state, so the cases run in a set order. They first run with no process list set
 * and then with the app marked as cached, and the second half relies on that cached state staying
 * in place.
 */
package com.galnevel.takeCar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.galnevel.naliwan.StartJobTest;
import com.galnevel.naliwan.TestSupport;
import com.galnevel.naliwan.activity.CommodityDetailActivity;
import com.galnevel.naliwan.activity.DiscoverDetailActivity;
import com.galnevel.naliwan.activity.HotelListDetailActivity;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.MessageCenterActivity;
import com.galnevel.naliwan.activity.SplashActivity;
import com.galnevel.naliwan.activity.WebViewActivity;
import com.galnevel.naliwan.badge.BadgeCountSingletons;
import com.galnevel.takeCar.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** Push: the Baidu push service's broadcasts reach MyPushMessageReceiver (manifest), which binds, badges and routes. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * The Robolectric application is both where broadcasts are sent and where started activities
     * and notifications are read back through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a broadcast as the push service sends it. */
    private Intent push(String action, String... extras) {
        // Setting the package makes the broadcast explicit to this app, so only its own receiver
        // gets it.
        Intent i = new Intent(action).setPackage(app.getPackageName());
        // Extras come in key/value pairs, so an odd count would index past the end at extras[k +
        // 1].
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        app.sendBroadcast(i);
        TestSupport.idle(100);
        // Gives null when nothing was started, which is what the ACTION_MESSAGE check below
        // expects. Each call consumes the activity it returns.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent click(String msgType) {
        // useId becomes the target id: click("NLW30") yields a commodityId extra of "1".
        return push(PushMessageReceiver.ACTION_CLICK, "title", "标题", "description", "内容",
                "custom_content", "{\"msgType\":\"" + msgType + "\",\"useId\":\"1\",\"url\":\"http://touch.example/a\"}");
    }

    private int badge() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the count from the notification posted under id 32154.
        return shadowOf(nm).getNotification(32154).number;
    }

    @Test
    public void bindSavesTheChannelAndArrivalsRaiseTheBadgeUntilTheSplashClearsIt() {
        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("error_code", 0).putExtra("channel_id", "channel-7");
        app.sendBroadcast(bind);
        // The second bind fails (error 30607) with an empty channel, and the assertion below shows
        // it leaves "channel-7" in place.
        app.sendBroadcast(new Intent(bind).putExtra("error_code", 30607).putExtra("channel_id", ""));
        TestSupport.idle(100);
        assertEquals("channel-7", app.getSharedPreferences("BDPush", Context.MODE_PRIVATE).getString("channelId", null));

        // Resets the shared counter so the two arrivals read as 0→1→2.
        BadgeCountSingletons.clearBadgeNum();
        push(PushMessageReceiver.ACTION_ARRIVED, "title", "订单", "description", "您有新订单");
        push(PushMessageReceiver.ACTION_ARRIVED, "title", "订单", "description", "您有新订单");
        assertEquals(2, badge());
        shadowOf(app).grantPermissions(StartJobTest.GRANTED);
        // Starting the splash resets both the stored counter and the notification's number to 0.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(0, BadgeCountSingletons.gainBadgeNum());
        assertEquals(0, badge());
    }

    @Test
    public void clicksRouteEachMessageType() {
        // With no process list set, a click opens its detail screen directly.
        assertEquals(DiscoverDetailActivity.class.getName(), click("NLW52").getComponent().getClassName());
        assertEquals("1", click("NLW30").getStringExtra("commodityId"));
        Intent order = click("1");
        assertEquals(MainActivity.class.getName(), order.getComponent().getClassName());
        // An order click ("1") reaches MainActivity with action "order".
        assertEquals("order", order.getAction());
        // A pass-through message starts no activity in this state.
        assertNull(push(PushMessageReceiver.ACTION_MESSAGE, "message", "你好"));

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // IMPORTANCE_CACHED marks the app as in the background. From here on, a message opens
        // MainFragmentActivity and later clicks go through it.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(background));
        assertEquals(MainFragmentActivity.class.getName(), push(PushMessageReceiver.ACTION_MESSAGE, "message", "你好").getComponent().getClassName());
        // An order click ("2") still goes straight to MainActivity while the app is backgrounded.
        assertEquals(MainActivity.class.getName(), click("2").getComponent().getClassName());
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // Drops starts queued during setup, so each read below sees only the click's own intent.
        shadowOf(app).clearNextStartedActivities();
        // Pairs each msgType with the screen MainFragmentActivity should open for it.
        String[][] routes = {{"NLW000", MessageCenterActivity.class.getName()}, {"NLW2", HotelListDetailActivity.class.getName()},
                {"NLW30", CommodityDetailActivity.class.getName()}, {"NLW52", DiscoverDetailActivity.class.getName()},
                {"NLW-10000", WebViewActivity.class.getName()}};
        for (String[] route : routes) {
            Intent started = click(route[0]);
            assertEquals(MainFragmentActivity.class.getName(), started.getComponent().getClassName());
            // Hands the click intent to the running main screen, which starts the real target.
            // route[0] serves as the assertion message, so a failure names the type.
            main.newIntent(started);
            Intent opened = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(route[0], route[1], opened.getComponent().getClassName());
        }
        // Builds the product screen from a click intent redirected to CommodityDetailActivity,
        // with commodityId "1".
        CommodityDetailActivity product = Robolectric.buildActivity(CommodityDetailActivity.class, click("NLW30")
                .setClass(app, CommodityDetailActivity.class).putExtra("commodityId", "1")).setup().get();
        // Passes once the product's name appears anywhere in the screen's view tree.
        TestSupport.waitFor("product", () -> TestSupport.findText(product.getWindow().getDecorView(), "三亚第一市场海鲜套餐") != null);
    }

    @Test
    public void loginSetsTheJPushAlias() {
        // alias is static in the JPush stub and outlives other tests, so it is cleared first.
        JPushInterface.alias = null;
        TestSupport.loginAs("13800000001", "123456");
        // The actual alias is the failure message. Only its prefix, the phone number, is checked.
        assertTrue(JPushInterface.alias, JPushInterface.alias.startsWith("13800000001"));
    }
}
