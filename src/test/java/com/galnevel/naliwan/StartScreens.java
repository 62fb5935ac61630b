/*
 * Walks the startup a user sees and saves a picture of each screen: the splash, whatever it
 * starts, then the main screen once home products show. follow builds whichever activity was
 * started next, so the path is not fixed in advance; on a first run it lands on the guide, whose
 * start button and privacy popup are clicked first. Native graphics mode and the fixed qualifiers
 * make the PNGs real renderings at a phone's size.
 */
package com.galnevel.naliwan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import com.galnevel.naliwan.activity.GuidePageActivity;
import com.galnevel.naliwan.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (not part of the normal suite, run with -Dtest=StartScreens): launches the
 * launcher as a phone does, lets the splash run and saves a PNG of each screen it lands on in
 * target/screens/, printing which screen it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreens {

    @Test
    public void launcherToMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartJobTest.GRANTED);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Saved right after setup, before the looper runs past the splash's delay.
        save(1, screen);
        TestSupport.idle(3100);
        screen = follow(app);
        save(2, screen);
        if (screen instanceof GuidePageActivity) {
            screen.findViewById(R.id.textStartApp).performClick();
            PopupWindow privacy = shadowOf(app).getLatestPopupWindow();
            TestSupport.clickText(privacy.getContentView(), "我知道了");
            screen = follow(app);
        }
        View root = screen.getWindow().getDecorView();
        TestSupport.waitFor("home products", () -> TestSupport.findText(root, "三亚第一市场海鲜套餐") != null);
        // A further second of looper time lets posted UI work finish before the last picture.
        TestSupport.idle(1000);
        save(3, screen);
    }

    /** Brings up the next screen the app starts. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Application app) throws Exception {
        final Intent[] next = new Intent[1];
        TestSupport.waitFor("next screen", () -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            // Starts without a component are consumed and skipped, since the class to build is
            // read from the component.
            return next[0] != null && next[0].getComponent() != null;
        });
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        // The started intent is passed on so the screen sees its extras.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static void save(int n, Activity screen) throws Exception {
        View v = screen.getWindow().getDecorView();
        // The qualifiers set a 360dp by 640dp screen at xhdpi (2x), so the window is drawn at 720
        // by 1280 px.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Named by step and screen class, e.g. 2-GuidePageActivity.png, so a later run overwrites
        // the same files.
        File f = new File("target/screens", n + "-" + screen.getClass().getSimpleName() + ".png");
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + n + ": " + screen.getClass().getName() + " -> " + f.getAbsolutePath());
    }
}
