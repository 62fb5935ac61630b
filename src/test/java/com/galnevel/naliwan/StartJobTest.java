package com.galnevel.naliwan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.galnevel.naliwan.activity.GuidePageActivity;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher opens the splash, which leads to the guide on a first run and then to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /** What the user allows when the guide asks. */
    static final String[] GRANTED = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WAKE_LOCK, Manifest.permission.GET_TASKS,
            Manifest.permission.BROADCAST_STICKY, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(GRANTED);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TestSupport.idle(3100);
        GuidePageActivity guide = TestSupport.next(GuidePageActivity.class);
        guide.findViewById(R.id.textStartApp).performClick();
        PopupWindow privacy = shadowOf(app).getLatestPopupWindow();
        assertTrue(privacy.isShowing());
        TestSupport.clickText(privacy.getContentView(), "我知道了");
        MainFragmentActivity main = TestSupport.next(MainFragmentActivity.class);
        assertNotNull(main);
    }
}
