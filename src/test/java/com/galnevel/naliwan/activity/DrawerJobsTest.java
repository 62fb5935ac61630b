package com.galnevel.naliwan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;
import com.galnevel.naliwan.app.NlwApplication;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer of the main screen: an expert's match status, the chat login, logout. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    static NlwApplication.ProfilePreferences profile() {
        return ((NlwApplication) RuntimeEnvironment.getApplication()).getProfilePreferences();
    }

    /** Logs an expert in, opens the main screen and switches the expert online from the drawer. */
    static MainFragmentActivity expertOnline(String phone) {
        TestSupport.loginAs(phone, "123456");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        if (!"0".equals(profile().getMatchStatus())) {
            main.findViewById(R.id.llAlterStatus).performClick();
            TestSupport.waitFor("offline", () -> "0".equals(profile().getMatchStatus()));
        }
        assertEquals("离线不能匹配", TestSupport.text(main.getWindow().getDecorView(), R.id.tvExpertIn));
        main.findViewById(R.id.llAlterStatus).performClick();
        TestSupport.waitFor("online", () -> "1".equals(profile().getMatchStatus()));
        assertEquals("在线待匹配", TestSupport.text(main.getWindow().getDecorView(), R.id.tvExpertIn));
        return main;
    }

    @Test
    public void matchTabFetchesTheChatAccountAndLogsIntoChat() {
        MainFragmentActivity main = expertOnline("13800000002");
        // the chat login failed earlier, which clears the stored signature
        profile().beginEdit().setUserSig("").apply();
        TIMManager.getInstance().logout(new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
        main.findViewById(R.id.llMatch).performClick();
        TestSupport.waitFor("chat login", () -> profile().getIdentifier().equals(TIMManager.getInstance().getLoginUser()));
        assertFalse(profile().getUserSig().isEmpty());
        TestSupport.waitFor("match tab", () -> main.getSupportFragmentManager().findFragmentByTag("fragment_tag_home_chat") != null);
    }

    @Test
    public void logoutFromTheDrawerTakesTheExpertOffline() {
        MainFragmentActivity main = expertOnline("13800000003");
        main.findViewById(R.id.imgLogout).performClick();
        LoginJobsTest.dialogClick("确定");
        TestSupport.next(LoginActivity.class);
        assertFalse(profile().isLogined());
        assertEquals("0", profile().getMatchStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnToLogin).getVisibility());
        assertEquals(null, TIMManager.getInstance().getLoginUser());
    }
}
