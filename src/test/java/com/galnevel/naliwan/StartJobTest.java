/*
 * Drives the app's startup under Robolectric: the launcher intent builds the splash, the main
 * looper is advanced past its delay, and TestSupport.next builds whichever screen the splash
 * started. launchGuided presets the profile so the splash skips the guide, and most tests build on
 * it to check the main screen's content, tabs, drawer, update dialog, back-to-exit and
 * notification settings. Tests that depend on server answers wait on the looper until they arrive,
 * and the update test changes the release answer and withdraws it in a finally so later tests see
 * the default.
 */
package com.galnevel.naliwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnevel.naliwan.activity.CommodityDetailActivity;
import com.galnevel.naliwan.activity.DiscoverDetailActivity;
import com.galnevel.naliwan.activity.GuidePageActivity;
import com.galnevel.naliwan.activity.LoginActivity;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.SplashActivity;
import com.galnevel.naliwan.activity.fragment.ChatMainFragment;
import com.galnevel.naliwan.activity.fragment.DiscoverFragment;
import com.galnevel.naliwan.activity.fragment.HomeChatMainFragment;
import com.galnevel.naliwan.activity.fragment.HomeFragment;
import com.galnevel.naliwan.activity.fragment.HomeNewFragment;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.view.dialog.CheckNewAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;

/** The start: the launcher opens the splash, which leads to the guide on a first run and then to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /** What the user allows when the guide asks. */
    public static final String[] GRANTED = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WAKE_LOCK, Manifest.permission.GET_TASKS,
            Manifest.permission.BROADCAST_STICKY, Manifest.permission.READ_PHONE_STATE};

    /**
     * Starts from a fresh profile, so the splash goes to the guide; the start button shows only
     * once the pager reaches index 2, and the privacy popup must be acknowledged before the main
     * screen starts.
     */
    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission prompt interrupts the flow.
        shadowOf(app).grantPermissions(GRANTED);
        // The launcher's own intent, so the splash starts exactly as a tap on the app icon would
        // start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs posted messages for 3.1 s of looper time, past the splash's delay, so its next
        // screen has been started.
        TestSupport.idle(3100);
        GuidePageActivity guide = TestSupport.next(GuidePageActivity.class);
        assertEquals(View.GONE, guide.findViewById(R.id.textStartApp).getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.textStartApp).getVisibility());
        guide.findViewById(R.id.textStartApp).performClick();
        // Found through the application shadow, which records the most recent PopupWindow shown.
        PopupWindow privacy = shadowOf(app).getLatestPopupWindow();
        assertTrue(privacy.isShowing());
        TestSupport.clickText(privacy.getContentView(), "我知道了");
        MainFragmentActivity main = TestSupport.next(MainFragmentActivity.class);
        assertNotNull(main);
    }

    /** A user who went through the guide starts the app: the splash opens the main screen directly. */
    static MainFragmentActivity launchGuided() {
        NlwApplication app = (NlwApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(GRANTED);
        // Stores the state of a completed guide for the installed version name, so the splash goes
        // straight to the main screen.
        app.getProfilePreferences().beginEdit().setGuided(true).setAppVersion(app.getAppVersionName()).apply();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash itself is not kept; only the start it makes matters.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        TestSupport.idle(3100);
        return TestSupport.next(MainFragmentActivity.class);
    }

    @Test
    public void guidedRunGoesStraightToTheMainScreenWithContent() {
        // Logs in first so the content and the final login check run as a logged-in user.
        TestSupport.loginAs("13800000001", "123456");
        MainFragmentActivity main = launchGuided();
        View root = main.getWindow().getDecorView();
        // Home products arrive from the server asynchronously, so the looper is polled until their
        // text appears.
        TestSupport.waitFor("home products", () -> TestSupport.findText(root, "三亚第一市场海鲜套餐") != null);
        // One pointer dot per banner page: two banners are expected.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ad_circle_pointer)).getChildCount());
        ViewGroup banner = main.findViewById(R.id.vp); // a banner page opens its ad: a product, an article
        banner.getChildAt(0).performClick();
        // The first banner page is a product ad and must start the detail screen with its id as
        // the commodityId extra.
        assertEquals("1", TestSupport.next(CommodityDetailActivity.class).getIntent().getStringExtra("commodityId"));
        banner.getChildAt(1).performClick();
        assertEquals("1", TestSupport.next(DiscoverDetailActivity.class).getIntent().getStringExtra("discoverId"));
        // After more looper time the startup token check has answered; the user must still be
        // logged in, unlike the expired-token test below.
        TestSupport.idle(500);
        assertTrue(main.getProfilePreferences().isLogined());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsTheUserOut() {
        TestSupport.loginAs("13800000001", "123456");
        NlwApplication app = (NlwApplication) RuntimeEnvironment.getApplication();
        // Replacing the valid token with one the server does not know makes the startup check
        // fail.
        app.getProfilePreferences().beginEdit().setTokenId("expired-token").apply();
        launchGuided();
        // The app must react by opening the login screen and clearing the logged-in flag.
        TestSupport.next(LoginActivity.class);
        assertFalse(app.getProfilePreferences().isLogined());
    }

    @Test
    public void tabsSwitchAndTheDrawerOpensAndCloses() {
        MainFragmentActivity main = launchGuided();
        // Each tab click shows a fragment under its own tag; shown asserts that it exists, is not
        // hidden and has a view.
        assertTrue(shown(main, "fragment_tag_home") instanceof HomeFragment);
        main.findViewById(R.id.llMatch).performClick();
        assertTrue(shown(main, "fragment_tag_home_chat") instanceof HomeChatMainFragment);
        main.findViewById(R.id.rbChat).performClick();
        assertTrue(shown(main, "fragment_tag_chat") instanceof ChatMainFragment);
        main.findViewById(R.id.rbDiscover).performClick();
        assertTrue(shown(main, "fragment_tag_Discover") instanceof DiscoverFragment);
        View discover = main.getSupportFragmentManager().findFragmentByTag("fragment_tag_Discover").getView();
        assertNotNull(TestSupport.findText(discover, "海口"));
        assertNotNull(TestSupport.findText(discover, "三亚"));
        main.findViewById(R.id.llHome).performClick();
        // Returning home hides the Discover fragment instead of removing it, so it is still found
        // by tag.
        assertFalse(shown(main, "fragment_tag_home").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_tag_Discover").isHidden());

        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        main.findViewById(R.id.ivPersonalCenter).performClick();
        // drawn renders a frame on each poll so the slide animation moves on; without it the
        // drawer never reaches the open state.
        TestSupport.waitFor("drawer open", () -> drawn(drawer) && drawer.isDrawerOpen(Gravity.LEFT));
        main.findViewById(R.id.btnToLogin).performClick();
        // Read straight from the activity shadow, since the login screen only has to be requested,
        // not built.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        long t = SystemClock.uptimeMillis();
        // A tap 5 px inside the layout's right edge at y 300 falls outside the open left drawer,
        // on the dimmed area, which closes it; down and up are 50 ms apart so they form one tap.
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, drawer.getWidth() - 5, 300, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, drawer.getWidth() - 5, 300, 0));
        TestSupport.waitFor("drawer closed", () -> drawn(drawer) && !drawer.isDrawerVisible(Gravity.LEFT));
    }

    /** Draws a frame, which moves the drawer's slide animation on. */
    private static boolean drawn(View drawer) {
        View v = drawer.getRootView();
        // Draws the whole window onto an offscreen bitmap the size of the root view.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        // Always true, so callers can put it in front of the real check with &&.
        return true;
    }

    private static Fragment shown(MainFragmentActivity main, String tag) {
        // Gives pending fragment transactions 300 ms of looper time before the lookup.
        TestSupport.idle(300);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, naming the fragment that was missing, hidden or without
        // a view.
        assertTrue(tag, f != null && !f.isHidden() && f.getView() != null);
        return f;
    }

    @Test
    public void homeWithAnEmptyBusinessTypeListPagesItsFallbackTabs() {
        MainFragmentActivity main = launchGuided();
        // An empty business type list takes the fallback whose pages come from the cityArray
        // resource.
        HomeNewFragment home = HomeNewFragment.newInstance(new ArrayList<>());
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fr_content, home).commitNow();
        ViewPager pager = home.getView().findViewById(R.id.vpDiscover);
        TestSupport.waitFor("home pages", () -> pager.getChildCount() > 0);
        assertEquals(main.getResources().getStringArray(R.array.cityArray).length, pager.getAdapter().getCount());
    }

    @Test
    public void anOlderAppIsOfferedTheUpdateAndAForcedUpdateHasNoCancel() {
        Application app = RuntimeEnvironment.getApplication();
        // Lowering the installed version name to 0.9 makes the app older than the release the
        // server reports, which brings up the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        launchGuided();
        Dialog update = waitForUpdateDialog();
        assertNotNull(TestSupport.findText(update.getWindow().getDecorView(), "当前为最新版本"));
        // Without force the dialog has a cancel button, and clicking it dismisses the dialog.
        TestSupport.clickText(update.getWindow().getDecorView(), "取消");
        assertFalse(update.isShowing());

        // Sets the server's release answer to a forced update to 9.9, with a description the
        // dialog is then checked to show.
        TestSupport.stub("/_stub/release?type=0&lastVersion=9.9&isForce=1&desc=%E5%BF%85%E9%A1%BB%E6%9B%B4%E6%96%B0");
        try {
            launchGuided();
            update = waitForUpdateDialog();
            assertNotNull(TestSupport.findText(update.getWindow().getDecorView(), "必须更新"));
            assertEquals(View.GONE, update.findViewById(R.id.btnCancel).getVisibility());
        } finally {
            // withdraw restores the default release answer even when an assertion failed, so later
            // tests are not offered a forced update.
            TestSupport.stub("/_stub/release?type=0&lastVersion=9.9&withdraw=1");
        }
    }

    private static Dialog waitForUpdateDialog() {
        final Dialog[] found = new Dialog[1];
        TestSupport.waitFor("update dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Keeps the last showing CheckNewAppDialog in the list; a dialog found on an
                // earlier poll stays when no entry matches.
                found[0] = d instanceof CheckNewAppDialog && d.isShowing() ? d : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The first back press shows a toast and keeps the activity; a second press within two seconds
     * calls System.exit(0), which a temporary security manager turns into an exception.
     */
    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainFragmentActivity main = launchGuided();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything so the manager can be installed and later replaced;
        // checkExit turns the exit into an exception carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second back press did not try to exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager so later tests run without it.
            System.setSecurityManager(old);
        }
        // Besides exiting, the activity must have been marked finishing.
        assertTrue(main.isFinishing());
    }

    /** Back on the splash: the app is left, and no screen opens after the splash's delay. */
    @Test
    public void leavingTheSplashOpensNoScreenLater() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(GRANTED);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash goes through its whole lifecycle to destroy before its delay has passed.
        Robolectric.buildActivity(SplashActivity.class, launch).setup().pause().stop().destroy();
        TestSupport.idle(3100);
        // Null means no start was recorded, not even after the delay.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Notifications off: the main screen opens their settings once, not again on each return to the app. */
    @Test
    public void notificationsOffOpenTheirSettingsOnlyOnce() {
        NlwApplication app = (NlwApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(GRANTED);
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        ((ShadowAppOpsManager) Shadow.extract(ops)).setMode(11, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED); // OP_POST_NOTIFICATION
        // setup runs the first resume, where the main screen opens the notification settings.
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        main.pause().stop().restart().start().resume(); // back from the settings
        TestSupport.idle(500);
        int settings = 0;
        // Drains every recorded start and counts only the notification-settings ones, so other
        // starts do not change the count.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(i.getAction())) settings++;
        // One start across two resumes: the return from settings must not open them again.
        assertEquals(1, settings);
    }
}
