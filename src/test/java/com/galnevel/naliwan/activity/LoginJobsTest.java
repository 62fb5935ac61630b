/*
 * Covers the login paths: phone and SMS code, account and password, WeChat, and password reset. It
 * also covers the SMS observer and the permission callback of the reset screen. Helpers build on
 * each other: openLogin starts at the main screen's login button, sendCode fills in the phone and
 * reads the code sent for it, signUpByPhone and registerByPhone create fresh users, and accountTab
 * logs in by password. Success is judged by the profile preferences: a logged-in flag, the mobile
 * number, and a token id that must change after each new login. Fresh phone numbers and WeChat ids
 * keep runs from meeting users that earlier runs created.
 */
package com.galnevel.naliwan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.takeCar.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in and out: phone + SMS code, account + password, WeChat, password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    static NlwApplication app() {
        // The cast gives access to the profile preferences and the app version that the tests read
        // and set.
        return (NlwApplication) RuntimeEnvironment.getApplication();
    }

    /** A phone number no one has used yet. */
    static String newPhone() {
        // "137" and 8 fresh digits make an 11-digit phone number.
        return "137" + TestSupport.freshDigits(8);
    }

    /** The phone tab of a login screen opened from the drawer of the main screen. */
    static View phoneTab(LoginActivity login) {
        // The login screen adds its phone tab as a fragment under this tag. The view is null until
        // that fragment is created.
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
        // The code is read from /_stub/sms for this phone number after the screen confirms that it
        // was sent.
        return TestSupport.stub("/_stub/sms?phone=" + phone);
    }

    @Test
    public void phoneLoginOfANewUserSetsAPasswordForTheAccountLogin() {
        LoginActivity login = openLogin();
        View tab = phoneTab(login);
        String phone = newPhone();
        String code = sendCode(tab, phone);
        ((EditText) tab.findViewById(R.id.editVerificationCode)).setText(code);
        ((CheckBox) tab.findViewById(R.id.cbRead)).setChecked(true);
        tab.findViewById(R.id.btnLogin).performClick();
        SetPasswordActivity set = TestSupport.next(SetPasswordActivity.class);
        // The user counts as logged in, with this mobile number, before any password is set.
        assertTrue(app().getProfilePreferences().isLogined());
        assertEquals(phone, app().getProfilePreferences().getMobile());
        ((EditText) set.findViewById(R.id.editPassword)).setText("abc123");
        ((EditText) set.findViewById(R.id.editPasswordConfirm)).setText("abc124");
        set.findViewById(R.id.btnConfirm).performClick();
        // Two passwords that differ are refused with a toast, and the screen stays open.
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.editPasswordConfirm)).setText("abc123");
        set.findViewById(R.id.btnConfirm).performClick();
        TestSupport.waitFor("password set", () -> ShadowDialog.getLatestDialog() != null && TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置成功") != null);
        dialogClick("确定");
        assertTrue(set.isFinishing());
        // The token after the phone login is kept, so a changed token proves that the account
        // login with the new password succeeded.
        String token = app().getProfilePreferences().getTokenId();
        accountTab(phone, "abc123");
        TestSupport.waitFor("login", () -> !token.equals(app().getProfilePreferences().getTokenId()));
    }

    @Test
    public void aNewPasswordTypedWithSpacesAroundItLogsInWithoutThem() {
        String phone = signUpByPhone();
        SetPasswordActivity set = TestSupport.next(SetPasswordActivity.class);
        ((EditText) set.findViewById(R.id.editPassword)).setText(" abc123 ");
        ((EditText) set.findViewById(R.id.editPasswordConfirm)).setText(" abc123 ");
        set.findViewById(R.id.btnConfirm).performClick();
        TestSupport.dialog("设置成功");
        dialogClick("确定");
        String token = app().getProfilePreferences().getTokenId();
        // The password is typed here without the spaces, so this login works only if the spaces
        // were dropped when the password was set.
        accountTab(phone, "abc123");
        TestSupport.waitFor("login", () -> !token.equals(app().getProfilePreferences().getTokenId()));
    }

    @Test
    public void forgotPasswordSurvivesAnSmsPermissionRequestThatEndsWithoutAnswer() {
        LoginForgetPasswordActivity forget = Robolectric.buildActivity(LoginForgetPasswordActivity.class).setup().get();
        // Empty permission and result arrays are what Android delivers when a request is
        // cancelled. The screen must handle them without closing.
        forget.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(forget.isFinishing());
    }

    @Test
    public void forgotPasswordReleasesItsSmsObserverWhenClosed() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_SMS);
        ActivityController<LoginForgetPasswordActivity> fc = Robolectric.buildActivity(LoginForgetPasswordActivity.class).setup();
        LoginForgetPasswordActivity forget = fc.get();
        ((EditText) forget.findViewById(R.id.editPhone)).setText("13800000001");
        forget.findViewById(R.id.btnVerificationCode).performClick();
        TestSupport.waitFor("code", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        Uri sms = Uri.parse("content://sms/");
        assertEquals(1, shadowOf(forget.getContentResolver()).getContentObservers(sms).size());
        fc.pause().stop().destroy();
        assertEquals(0, shadowOf(forget.getContentResolver()).getContentObservers(sms).size());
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
        // This phone already belongs to a user of the car service. Its car token and phone must
        // survive the login and be copied to the token the profile keeps.
        TestSupport.waitFor("car user kept", () -> "car-token-4".equals(UserInfoUtil.getUserInfo(app()).token));
        assertEquals("13800000004", UserInfoUtil.getUserInfo(app()).phone); // the car user's own data (its name other tests change)
        assertEquals("car-token-4", app().getProfilePreferences().getTakeCarToken());
        assertTrue(app().getProfilePreferences().isLogined());
    }

    /** Signs a new phone up through the phone tab, up to the password screen, and returns the phone. */
    static String signUpByPhone() {
        View tab = phoneTab(openLogin());
        String phone = newPhone();
        ((EditText) tab.findViewById(R.id.editVerificationCode)).setText(sendCode(tab, phone));
        ((CheckBox) tab.findViewById(R.id.cbRead)).setChecked(true);
        tab.findViewById(R.id.btnLogin).performClick();
        return phone;
    }

    /** Registers a new user through the phone tab (skipping the password) and returns the phone. */
    static String registerByPhone() {
        String phone = signUpByPhone();
        // titleRight skips the password step and leaves the user logged in without a password.
        TestSupport.next(SetPasswordActivity.class).findViewById(R.id.titleRight).performClick();
        // a minute passes: the code button is free again
        app().getProfilePreferences().beginEdit().setLastVeriCodeTime(0).apply();
        return phone;
    }

    static View accountTab(String account, String password) {
        LoginActivity login = openLogin();
        ((RadioButton) login.findViewById(R.id.rbDiscover)).setChecked(true);
        TestSupport.idle(100);
        View tab = login.getSupportFragmentManager().findFragmentByTag("fragment_tag_account").getView();
        ((EditText) tab.findViewById(R.id.editUserName)).setText(account);
        ((EditText) tab.findViewById(R.id.editPassword)).setText(password);
        ((CheckBox) tab.findViewById(R.id.cbRead)).setChecked(true);
        tab.findViewById(R.id.btnLogin).performClick();
        return tab;
    }

    static void waitError(View tab, String msg) {
        // The message doubles as the failure label of the wait.
        TestSupport.waitFor(msg, () -> msg.equals(TestSupport.text(tab, R.id.tvErrorMsg)));
    }

    @Test
    public void accountLoginNeedsThePasswordSetThroughForgotPassword() {
        String phone = registerByPhone();
        View tab = accountTab(phone, "abc12345");
        // A user registered without a password is refused on the account tab and sent to code
        // login.
        waitError(tab, "尚未设置密码，请使用验证码登录");
        tab.findViewById(R.id.tvForgetPassword).performClick();
        LoginForgetPasswordActivity forget = TestSupport.next(LoginForgetPasswordActivity.class);
        assertEquals("忘记密码", TestSupport.text(forget.getWindow().getDecorView(), R.id.titleText));
        ((EditText) forget.findViewById(R.id.editPhone)).setText(phone);
        forget.findViewById(R.id.btnVerificationCode).performClick();
        TestSupport.waitFor("code", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        String code = TestSupport.stub("/_stub/sms?phone=" + phone);
        ((EditText) forget.findViewById(R.id.editVeriCode)).setText(code.equals("000000") ? "000001" : "000000");
        ((EditText) forget.findViewById(R.id.editNewPassword)).setText("abc12345");
        forget.findViewById(R.id.btnConfirm).performClick();
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.editVeriCode)).setText(code);
        ((EditText) forget.findViewById(R.id.editNewPassword)).setText("12345678");
        forget.findViewById(R.id.btnConfirm).performClick();
        assertEquals("您设置的密码过于简单哦", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.editNewPassword)).setText("abc12345");
        forget.findViewById(R.id.btnConfirm).performClick();
        // The screen closes once the reset succeeds, and the toast then confirms it.
        TestSupport.waitFor("reset", forget::isFinishing);
        assertEquals("找回密码成功！", ShadowToast.getTextOfLatestToast());
        // A near-miss password is refused. Only the exact new password changes the token below.
        waitError(accountTab(phone, "abc12346"), "账号或密码错误");
        String token = app().getProfilePreferences().getTokenId();
        accountTab(phone, "abc12345");
        TestSupport.waitFor("login", () -> !token.equals(app().getProfilePreferences().getTokenId()));
    }

    /** Clicks a button of the dialog shown last. */
    static void dialogClick(String label) {
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    static View weChatLogin(LoginActivity login, String unionId) {
        // The id is set as a system property before the WeChat button is tapped. The finally block
        // clears it so later tests do not see it.
        System.setProperty("umeng.wechat.unionid", unionId);
        View tab = phoneTab(login);
        ((CheckBox) tab.findViewById(R.id.cbRead)).setChecked(true);
        tab.findViewById(R.id.tvWechat).performClick();
        return tab;
    }

    @Test
    public void weChatLoginOfAKnownUserAndOfANewOneBindingAPhone() {
        try {
            LoginActivity known = openLogin();
            weChatLogin(known, "wx-union-5");
            // A union id that is already bound logs in straight away and closes the login screen.
            TestSupport.waitFor("known user back home", known::isFinishing);
            assertEquals("13800000005", app().getProfilePreferences().getMobile());

            // nanoTime makes a union id no earlier run has used, so the user is new and must bind
            // a phone.
            weChatLogin(openLogin(), "wx-" + System.nanoTime());
            LoginBindingPhoneActivity bind = TestSupport.next(LoginBindingPhoneActivity.class);
            assertTrue(app().getProfilePreferences().isLogined());
            // The new WeChat user is logged in but has no mobile number until the binding.
            assertEquals("", app().getProfilePreferences().getMobile());
            String phone = newPhone();
            ((EditText) bind.findViewById(R.id.editPhone)).setText(phone);
            bind.findViewById(R.id.btnVerificationCode).performClick();
            TestSupport.waitFor("code", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
            String code = TestSupport.stub("/_stub/sms?phone=" + phone);
            ((EditText) bind.findViewById(R.id.editVeriCode)).setText(code.equals("000000") ? "000001" : "000000");
            bind.findViewById(R.id.btnConfirm).performClick();
            // A wrong code keeps the binding from happening, and a toast shows.
            assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
            ((EditText) bind.findViewById(R.id.editVeriCode)).setText(code);
            bind.findViewById(R.id.btnConfirm).performClick();
            TestSupport.waitFor("bound", () -> phone.equals(app().getProfilePreferences().getMobile()));
            dialogClick("确定");
            // After binding, the password step is skipped through titleRight.
            TestSupport.next(SetPasswordActivity.class).findViewById(R.id.titleRight).performClick();
            // the next start checks the token the app keeps
            app().getProfilePreferences().beginEdit().setGuided(true).setAppVersion(app().getAppVersionName()).apply();
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The idle lets 3.1 seconds of scheduled work run, so the splash moves on to the main
            // screen.
            TestSupport.idle(3100);
            TestSupport.next(MainFragmentActivity.class);
            // Two seconds of real time pass for the token check on start. The user must still be
            // logged in afterwards.
            long end = System.currentTimeMillis() + 2000;
            TestSupport.waitFor("token check", () -> System.currentTimeMillis() > end);
            assertTrue(app().getProfilePreferences().isLogined());
        } finally {
            System.clearProperty("umeng.wechat.unionid");
        }
    }
}
