/*
 * Robolectric tests of the settings screen, opened from the main screen's drawer entry, for a
 * logged-in user and for a guest. Each action is followed through TestSupport: dialogs are read
 * from ShadowDialog, started screens are taken with next, and server answers are awaited with
 * waitFor. The update test changes the stub server's release setting and sets it again in finally,
 * whether or not the test passes.
 */
package com.galnevel.naliwan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;
import com.tencent.qcloud.sdk.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Settings from the drawer: about, update check, cache, change password, profile. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    static SettingActivity openSettings() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.llSetting).performClick();
        return TestSupport.next(SettingActivity.class);
    }

    /**
     * Decor view of the most recent dialog, so its buttons can be found by text.
     */
    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void settingsOfALoggedInUser() throws Exception {
        TestSupport.loginAs("13800000001", "123456");
        // A 30000-byte file in the cache's pic folder gives the screen a known size to show.
        File cached = new File(Constants.DIR_SD_APP_CACHE, "pic/p.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[30000]);
        }
        SettingActivity set = openSettings();
        View root = set.getWindow().getDecorView();
        assertEquals("13800000001", TestSupport.text(root, R.id.tvPhone));
        // 30000 bytes rounds to 0.03M at two decimals.
        assertEquals("0.03M", TestSupport.text(root, R.id.tvCache));
        set.findViewById(R.id.llCleanCache).performClick();
        TestSupport.clickText(dialogView(), "清除");
        // Clearing must show 0M and delete the file itself.
        TestSupport.waitFor("cache cleared", () -> "0M".equals(TestSupport.text(root, R.id.tvCache)));
        assertFalse(cached.exists());

        set.findViewById(R.id.llCheckNewApp).performClick();
        // With the stub's usual release, the check answers that this is already the latest
        // version.
        TestSupport.waitFor("update answer", () -> TestSupport.findText(dialogView(), "已经是最新版本了！") != null);

        set.findViewById(R.id.llAbouteUs).performClick();
        AbouteUsActivity about = TestSupport.next(AbouteUsActivity.class);
        assertEquals("当前版本1.0", TestSupport.text(about.getWindow().getDecorView(), R.id.tvVersion));
        about.findViewById(R.id.tv_service_mobile).performClick();
        TestSupport.clickText(dialogView(), "拨打");
        // Confirming the dialog starts a dial intent with the service number.
        assertEquals("tel:4000000000", org.robolectric.Shadows.shadowOf(about).getNextStartedActivity().getDataString());

        // For a logged-in user, changing the password reuses the forgot-password screen with its
        // own title and the phone filled in.
        set.findViewById(R.id.llChangePassword).performClick();
        LoginForgetPasswordActivity change = TestSupport.next(LoginForgetPasswordActivity.class);
        assertEquals("修改密码", TestSupport.text(change.getWindow().getDecorView(), R.id.titleText));
        assertEquals("13800000001", TestSupport.text(change.getWindow().getDecorView(), R.id.editPhone));

        set.findViewById(R.id.llChangePersonal).performClick();
        assertNotNull(TestSupport.next(PersonalDataActivity.class));
    }

    @Test
    public void anAcceptedUpdateDownloadsIntoTheAppsFiles() {
        // The stub now offers version 9.9, not forced, with a description, so the check finds an
        // update.
        TestSupport.stub("/_stub/release?type=0&lastVersion=9.9&isForce=0&desc=%E6%96%B0%E7%89%88%E6%9C%AC");
        try {
            SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
            set.findViewById(R.id.llCheckNewApp).performClick();
            TestSupport.clickText(TestSupport.dialog("有新版本了！").getWindow().getDecorView(), "更新");
            TestSupport.dialog("安装包已下载");
            // The downloaded package must be written under getFilesDir.
            assertTrue("travelapp.apk in the app's files", new File(set.getFilesDir(), "travelapp.apk").length() > 0);
        } finally {
            // Runs even on failure, so later tests get the stub's release setting back.
            TestSupport.stub("/_stub/release?type=0&lastVersion=9.9&withdraw=1");
        }
    }

    @Test
    public void withoutALoginPasswordAndProfileLeadToTheLogin() {
        // No one is logged in here, so both entries must send the user to the login screen.
        SettingActivity set = openSettings();
        set.findViewById(R.id.llChangePassword).performClick();
        TestSupport.next(LoginActivity.class);
        set.findViewById(R.id.llChangePersonal).performClick();
        TestSupport.next(LoginActivity.class);
    }
}
