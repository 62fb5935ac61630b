package com.galnevel.naliwan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.takeCar.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in and out: phone + SMS code, account + password, WeChat, password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    static NlwApplication app() {
        return (NlwApplication) RuntimeEnvironment.getApplication();
    }

    /** A phone number no one has used yet. */
    static String newPhone() {
        return "137" + String.valueOf(System.nanoTime()).substring(5, 13);
    }

    /** The phone tab of a login screen opened from the drawer of the main screen. */
    static View phoneTab(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentByTag("fragment_tag_phone").getView();
    }

    static LoginActivity openLogin() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.btnToLogin).performClick();
        return TestSupport.next(LoginActivity.class);
    }

    /** Asks for a code and returns it from the stand-in's SMS inbox. */
    static String sendCode(View tab, String phone) {
        ((EditText) tab.findViewById(R.id.editUserName)).setText(phone);
        tab.findViewById(R.id.btnVerificationCode).performClick();
        TestSupport.waitFor("code sent", () -> "验证码已发送，请注意查收".equals(TestSupport.text(tab, R.id.tvErrorMsg)));
        return TestSupport.stub("/_stub/sms?phone=" + phone);
    }

    @Test
    public void phoneLoginOfANewUserOffersToSetAPassword() {
        LoginActivity login = openLogin();
        View tab = phoneTab(login);
        String phone = newPhone();
        String code = sendCode(tab, phone);
        ((EditText) tab.findViewById(R.id.editVerificationCode)).setText(code);
        ((CheckBox) tab.findViewById(R.id.cbRead)).setChecked(true);
        tab.findViewById(R.id.btnLogin).performClick();
        SetPasswordActivity set = TestSupport.next(SetPasswordActivity.class);
        assertTrue(app().getProfilePreferences().isLogined());
        assertEquals(phone, app().getProfilePreferences().getMobile());
        set.findViewById(R.id.titleRight).performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void phoneLoginRefusesABadPhoneAndAWrongCodeThenKeepsTheSalesCarUser() {
        View tab = phoneTab(openLogin());
        ((EditText) tab.findViewById(R.id.editUserName)).setText("1380000000");
        tab.findViewById(R.id.btnVerificationCode).performClick();
        assertEquals("您填写的手机号有误", TestSupport.text(tab, R.id.tvErrorMsg));
        String code = sendCode(tab, "13800000004");
        ((CheckBox) tab.findViewById(R.id.cbRead)).setChecked(true);
        ((EditText) tab.findViewById(R.id.editVerificationCode)).setText(code.equals("000000") ? "000001" : "000000");
        tab.findViewById(R.id.btnLogin).performClick();
        assertEquals("您填写的手机号或验证码有误", TestSupport.text(tab, R.id.tvErrorMsg));
        ((EditText) tab.findViewById(R.id.editVerificationCode)).setText(code);
        tab.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitFor("car user kept", () -> "car-token-4".equals(UserInfoUtil.getUserInfo(app()).token));
        assertEquals("周敏", UserInfoUtil.getUserInfo(app()).realName);
        assertEquals("car-token-4", app().getProfilePreferences().getTakeCarToken());
        assertTrue(app().getProfilePreferences().isLogined());
    }
}
