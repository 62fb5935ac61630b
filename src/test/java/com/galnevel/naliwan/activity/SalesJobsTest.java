/*
 * Robolectric tests that drive the earnings screens end to end. A user logs in through
 * TestSupport, SalesActivity is opened from the main screen's guide entry, and each tap is
 * followed by waitFor polling until the server's answer reaches a view, dialog, popup or toast.
 * newInviteeOf signs up a fresh user and binds an invite code, then leaves that new user logged
 * in, so callers that need the inviter must log in again. smsInto and stubSmsClear share the
 * static field last, the most recent SMS code read from the stub, so a wait can tell a new code
 * from an old one. Camera and storage permissions are granted before each test.
 */
package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.SalesSubordinateBundle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Earnings centre, promotion, withdrawal, invitations and the QR and rules pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SalesJobsTest {

    /**
     * The Robolectric application, set again by grant before each test; its shadow supplies the
     * latest popup window.
     */
    Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so the ID-card camera, gallery and poster steps run without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Preferences of whoever is logged in at the moment of the call; newInviteeOf switches the
     * user, so read it again after each login.
     */
    static NlwApplication.ProfilePreferences profile() {
        return ((NlwApplication) RuntimeEnvironment.getApplication()).getProfilePreferences();
    }

    /**
     * Lists here sit inside PullToRefreshListView, so rows are read from its inner refreshable
     * ListView.
     */
    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** A new user signs up by SMS and enters the inviter's code in InviteActivity; returns the new user's id. */
    static String newInviteeOf(String code) {
        // Eight fresh digits give a phone not used before, so the sign-up creates a new user with
        // no inviter.
        loginBySms("139" + freshDigits(8));
        // Read right after the SMS login, before anything else logs in, so it is the new user's
        // id.
        String id = profile().getUserId();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The code box is expected to show for an account that has no inviter yet.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.edit_layout).getVisibility());
        ((EditText) invite.findViewById(R.id.invite_edit)).setText("999999");
        invite.findViewById(R.id.sure_tv).performClick();
        // An unknown code must show the error view and keep the screen open.
        waitFor("unknown code refused", () -> invite.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals("邀请码有误，请重新输入", text(invite.getWindow().getDecorView(), R.id.error));
        ((EditText) invite.findViewById(R.id.invite_edit)).setText(code);
        invite.findViewById(R.id.sure_tv).performClick();
        // A valid code binds the user and finishes the activity, so isFinishing confirms the
        // binding.
        waitFor("bound", invite::isFinishing);
        InviteActivity again = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.invite_edit)).setText(code);
        again.findViewById(R.id.sure_tv).performClick(); // bound once only
        // The second code is refused through the same error view as the unknown one.
        waitFor("second binding refused", () -> again.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        // The new invitee is still the logged-in user when this returns.
        return id;
    }

    static SalesActivity salesFromDrawer() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.llGuide).performClick();
        SalesActivity sales = next(SalesActivity.class);
        // The partner total starts empty or non-numeric; a leading digit means the totals have
        // been filled in.
        waitFor("totals", () -> !text(sales.getWindow().getDecorView(), R.id.tvPartnerSum).isEmpty()
                && Character.isDigit(text(sales.getWindow().getDecorView(), R.id.tvPartnerSum).charAt(0)));
        return sales;
    }

    @Test
    public void earningsCentreShowsTotalsDetailsPartnersAndQr() throws Exception {
        // The invitee gives this inviter a partner to show in the partner list below.
        String kid = newInviteeOf("13800000004");
        // The invitee's phone is kept before the inviter logs in, so its masked form can be
        // matched later.
        String phone = profile().getMobile();
        loginAs("13800000004", "123456");
        SalesActivity sales = salesFromDrawer();
        sales.findViewById(R.id.llQrCode).performClick();
        dialog("扫一扫二维码，成为我的推荐用户");
        waitFor("currency help", () -> { // the first tap fetches the text, a later one shows it
            sales.findViewById(R.id.imgCurrencyExplain).performClick();
            // Each poll taps again and checks the latest popup, so the check passes only once the
            // fetched help text is showing.
            PopupWindow p = shadowOf(app).getLatestPopupWindow();
            return p != null && p.isShowing() && findText(p.getContentView(), "玩币可抵扣或提现") != null;
        });
        sales.findViewById(R.id.llTakeCar).performClick();
        // The car entry is closed and answers only with a toast, checked by its prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("哪里玩出车入口已关闭"));

        sales.findViewById(R.id.llDistribution).performClick();
        SalesDetailActivity detail = next(SalesDetailActivity.class);
        waitText(detail, "拉新返利");
        detail.findViewById(R.id.llPartner).performClick();
        // Phones are shown masked, with the first three and last four digits kept: 13912345678
        // becomes 139****5678.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        waitFor("partner row", () -> {
            // The tree is searched only after the partner fragment has been added under its tag.
            View f = detail.getSupportFragmentManager().findFragmentByTag("fragment_tag_partner") == null ? null
                    : detail.getWindow().getDecorView();
            return f != null && findContains(f, masked) != null;
        });

        // These taps go to the sales screen; each must start its own activity, which next takes.
        sales.findViewById(R.id.lldetail).performClick();
        next(ConsumeDetailActivity.class);
        sales.findViewById(R.id.llNewManual).performClick();
        SalesUseExplainActivity manual = next(SalesUseExplainActivity.class);
        assertEquals("新手使用说明", text(manual.getWindow().getDecorView(), R.id.titleText));

        SalesSubordinateBundle b = new SalesSubordinateBundle(); // no caller builds it yet: its fields are set as one would
        // Reflection writes the named fields directly; the id is the invitee's, so the screen
        // loads that partner.
        for (String[] f : new String[][]{{"subordinateId", kid}, {"name", "伙伴"}, {"phone", phone}}) {
            java.lang.reflect.Field x = SalesSubordinateBundle.class.getDeclaredField(f[0]);
            x.setAccessible(true);
            x.set(b, f[1]);
        }
        // The bundle goes in the intent extra the partner screen reads as subordinateBundle.
        SalesSubordinateDetailActivity partner = Robolectric.buildActivity(SalesSubordinateDetailActivity.class,
                new Intent(app, SalesSubordinateDetailActivity.class).putExtra("subordinateBundle", b)).setup().get();
        // The invitation earned the inviter 10, so the profit-sharing field must read 10 once
        // loaded.
        waitFor("partner totals", () -> "10".equals(text(partner.getWindow().getDecorView(), R.id.tvProfitSharing)));
        waitText(partner, "拉新返利");
    }

    /**
     * Depth-first search in child order for the first TextView whose text contains part; returns
     * null when nothing matches.
     */
    static View findContains(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findContains(g.getChildAt(i), part);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The next screen the app starts, as its intent (the screen itself belongs to other jobs). */
    static Intent started(Class<?> type) {
        // A one-element array lets the lambda hand out the intent it polled.
        final Intent[] i = new Intent[1];
        // Each poll takes the next started activity off the queue, so starts of other screens that
        // come first are dropped while waiting.
        waitFor("start of " + type.getSimpleName(), () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && type.getName().equals(i[0].getComponent().getClassName()));
        return i[0];
    }

    /** The row of the list that shows the label, once it shows. */
    static View row(android.widget.AbsListView l, String label) {
        // Holds the matching row once a poll finds it.
        final View[] r = new View[1];
        waitFor("row " + label, () -> {
            for (int i = 0; i < l.getAdapter().getCount() && r[0] == null; i++) {
                // Each row is built fresh from the adapter with no recycled view, so the returned
                // view is detached from the list.
                View v = l.getAdapter().getView(i, null, l);
                if (findText(v, label) != null) r[0] = v;
            }
            return r[0] != null;
        });
        return r[0];
    }

    @Test
    public void promoteOpensProductAndHotelAndShares() {
        loginAs("13800000004", "123456");
        SalesActivity sales = salesFromDrawer();
        sales.findViewById(R.id.llPopularize).performClick();
        SalesPopularizeActivity pop = next(SalesPopularizeActivity.class);
        ListView l = list(pop, R.id.shareList);
        // The product's detail link must start the product screen with its id.
        row(l, "三亚第一市场海鲜套餐").findViewById(R.id.tvDetail).performClick();
        assertEquals("1", started(CommodityDetailActivity.class).getStringExtra("commodityId"));
        // seen holds the row count at the last poll, so a new pull-up is made only after a page
        // has arrived and no request is doubled.
        final int[] seen = {0};
        waitFor("hotels after the products", () -> { // pulls up for the next page, once a page came, until a hotel row shows
            int n = l.getAdapter().getCount();
            for (int i = 0; i < n; i++) if (findText(l.getAdapter().getView(i, null, l), "海口湾海景酒店") != null) return true;
            if (n != seen[0]) ShopJobsTest.pull(pop.findViewById(R.id.shareList), true);
            seen[0] = n;
            return false;
        });
        row(l, "海口湾海景酒店").findViewById(R.id.tvDetail).performClick();
        assertEquals("1", started(HotelListDetailActivity.class).getStringExtra("hotelId"));
        // Share now on the hotel row must open a showing ShareDialog.
        row(l, "海口湾海景酒店").findViewById(R.id.btnShareNow).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.galnevel.naliwan.utils.shareSDK.ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void promoteListPullUpOfflineThenOnlineLoadsTheNextPage() {
        // Built directly, with no login.
        SalesPopularizeActivity pop = Robolectric.buildActivity(SalesPopularizeActivity.class).setup().get();
        // The header wrapper adds header and footer rows, so the count is read from the wrapped
        // adapter; 10 rows is one page.
        android.widget.Adapter rows = ((android.widget.HeaderViewListAdapter) list(pop, R.id.shareList).getAdapter()).getWrappedAdapter();
        waitFor("first page", () -> rows.getCount() == 10);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept to restore the connection after the offline pull.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the screen see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShopJobsTest.pull(pop.findViewById(R.id.shareList), true); // offline: nothing sent
        shadowOf(cm).setActiveNetworkInfo(online);
        ShopJobsTest.pull(pop.findViewById(R.id.shareList), true); // the second page, not the third
        waitFor("second page", () -> rows.getCount() > 10);
        // Exactly 20 means two pages of 10: the offline pull did not move the page on.
        assertEquals(20, rows.getCount());
    }

    /** Types the SMS code sent to the phone into the popup's code box after tapping its button. */
    static void smsInto(PopupWindow pop, String phone) {
        // Any code already waiting is recorded first, so the wait below needs a newer one.
        stubSmsClear(phone);
        pop.getContentView().findViewById(R.id.btnVerify).performClick();
        final String[] code = new String[1];
        // The stub answers with text starting with no code until one exists; a code equal to last
        // is an older one and is skipped.
        waitFor("SMS", () -> !(code[0] = stub("/_stub/sms?phone=" + phone)).startsWith("no code") && !code[0].equals(last));
        // Stored so later waits, and the final withdrawal step, can use or skip it.
        last = code[0];
        waitFor("code sent", () -> text(pop.getContentView(), R.id.tvDescription).startsWith("验证码已发送"));
        ((EditText) pop.getContentView().findViewById(R.id.etVerifyCode)).setText(code[0]);
    }

    /**
     * Most recent SMS code read from the stub, shared by smsInto, stubSmsClear and the withdrawal
     * test; static, so it carries over between tests of this class.
     */
    static String last = "";

    /**
     * Reads the stub's current code for the phone without asking the app to send one.
     */
    static void stubSmsClear(String phone) {
        String c = stub("/_stub/sms?phone=" + phone);
        if (!c.startsWith("no code")) last = c;
    }

    /**
     * Checks the grid cell labelled with the amount followed by the yuan sign, then taps withdraw.
     */
    static void pickAmount(GoWithdrawActivity w, String yuan) {
        android.widget.GridView g = w.findViewById(R.id.gvMoney);
        row(g, yuan + "元").findViewById(R.id.cbMoney).performClick();
        w.findViewById(R.id.llWithdraw).performClick();
    }

    @Test
    public void withdrawAfterBindingWalletAndRealName() {
        String phone = loginBySms("137" + freshDigits(8));
        // The inviter's user id is the code handed to the invitee.
        String me = profile().getUserId();
        newInviteeOf(me); // the invitation earns 10
        // newInviteeOf leaves the invitee logged in, so the inviter logs in again by SMS.
        loginBySms(phone);
        profile().beginEdit().setLastVeriCodeTime(0).apply(); // a minute after the login code
        SalesActivity sales = salesFromDrawer();
        sales.findViewById(R.id.tvWithdraw).performClick(); // hidden (GONE) by SalesActivity
        GoWithdrawActivity w = next(GoWithdrawActivity.class);
        // The balance is the 10 earned by the invitation.
        waitFor("balance", () -> "10".equals(text(w.getWindow().getDecorView(), R.id.tvPrice)));
        // A notice dialog shows on entry and must be accepted first.
        clickText(dialog("重要提示").getWindow().getDecorView(), "同意");

        // With no wallet bound, withdrawing asks for authorisation, which an SMS code in a popup
        // then confirms.
        w.findViewById(R.id.llWithdraw).performClick();
        clickText(dialog("当前仅支持提现到微信钱包，请点击授权。").getWindow().getDecorView(), "授权");
        smsInto(shadowOf(app).getLatestPopupWindow(), phone);
        waitFor("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        // 50 is more than the balance of 10 and is refused by a dialog.
        pickAmount(w, "50");
        clickText(dialog("可提现金额不足，请重新操作。").getWindow().getDecorView(), "确定");
        // Remembered so the wait can tell the new code popup from the earlier binding popup.
        PopupWindow auth0 = shadowOf(app).getLatestPopupWindow();
        pickAmount(w, "10");
        waitFor("code popup", () -> shadowOf(app).getLatestPopupWindow() != auth0 && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow code = shadowOf(app).getLatestPopupWindow();
        smsInto(code, phone);
        // A correct code is still refused until real-name authentication has been done.
        clickText(dialog("请先完成实名认证").getWindow().getDecorView(), "确定");

        w.findViewById(R.id.llRealNameAuth).performClick();
        RealNameAuthActivity auth = next(RealNameAuthActivity.class);
        assertEquals(View.GONE, auth.findViewById(R.id.rlStatus).getVisibility()); // no status before a submission
        auth.findViewById(R.id.ivIdCard).performClick(); // a gallery photo is cropped into the app's own files
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ivClose).performClick();
        // The gallery pick is answered with a content URI, which makes the screen start a crop.
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output must land directly in the app's external files directory.
        assertEquals(auth.getExternalFilesDir(null).getPath(), new java.io.File(crop.<android.net.Uri>getParcelableExtra("output").getPath()).getParent());
        // Front and back each go through the library's CameraActivity, built from the app's
        // intent, and its result is passed back to the auth screen unchanged.
        for (int id : new int[]{R.id.ivIdCard, R.id.ivIdCardBack}) {
            auth.findViewById(id).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ivClose).performClick();
            Intent cam = shadowOf(auth).getNextStartedActivityForResult().intent;
            Activity c = Robolectric.buildActivity(win.smartown.android.library.certificateCamera.CameraActivity.class, cam).setup().get();
            shadowOf(auth).receiveResult(cam, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        }
        ((EditText) auth.findViewById(R.id.etUserName)).setText("周提现");
        ((EditText) auth.findViewById(R.id.etIdCard)).setText("11010119900307123X");
        auth.findViewById(R.id.tvSubmitAutho).performClick();
        // Submitting moves the status title to under review.
        waitFor("submitted", () -> "审核中".equals(text(auth.getWindow().getDecorView(), R.id.tvStatusTitle)));

        pickAmount(w, "10");
        // The same popup object is shown again, so its code box takes the code last read from the
        // stub.
        waitFor("code popup", code::isShowing);
        ((EditText) code.getContentView().findViewById(R.id.etVerifyCode)).setText(last);
        clickText(dialog("提现成功").getWindow().getDecorView(), "确定");
        // Withdrawing 10 from 10 leaves a balance of 0.
        waitFor("balance", () -> "0".equals(text(w.getWindow().getDecorView(), R.id.tvPrice)));
        w.findViewById(R.id.llHistory).performClick();
        // The history lists the withdrawal as a negative amount with two decimals.
        waitText(next(GoWithdrawHistoryActivity.class), "-10.00 元");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // saving a poster decodes it again (MediaStore.insertImage)
    public void inviteePosterShareAndRecords() {
        newInviteeOf("13800000002"); // the inviter's phone as the code
        // The invitee's phone, read before switching to the inviter.
        String phone = profile().getMobile();
        loginAs("13800000002", "123456");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.llInvite).performClick();
        InviteActivity invite = next(InviteActivity.class);
        // The inviter's invitation count must read 2.
        assertEquals("2", text(invite.getWindow().getDecorView(), R.id.invite_num));
        waitFor("retail entry", () -> invite.findViewById(R.id.retail_main_layout).getVisibility() == View.VISIBLE);
        // The poster is opened twice, once to save and once to share, and each button must close
        // it.
        for (int b : new int[]{R.id.btnSavePoster, R.id.btnSharePoster}) {
            waitFor("poster", () -> { // the poster comes once its background address has arrived
                invite.findViewById(R.id.retail_main_layout).performClick();
                return shadowOf(app).getLatestPopupWindow() instanceof com.galnevel.naliwan.view.RetailQrCodePopupWindow
                        && shadowOf(app).getLatestPopupWindow().isShowing();
            });
            PopupWindow poster = shadowOf(app).getLatestPopupWindow();
            assertNotNull(((ImageView) poster.getContentView().findViewById(R.id.imgQrCode)).getDrawable());
            // The background image is a BitmapDrawable only once it has been loaded.
            waitFor("poster image", () -> ((ImageView) poster.getContentView().findViewById(R.id.img_bg)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
            poster.getContentView().findViewById(b).performClick();
            assertFalse(poster.isShowing());
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.galnevel.naliwan.utils.shareSDK.ShareDialog);
        // Sharing leaves ShareDialog on top, so the saved message is looked for in the dialog
        // shown just before it.
        assertNotNull(findText(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2).getWindow().getDecorView(), "海报已保存到相册"));

        invite.findViewById(R.id.invite_person_btn).performClick();
        // Picks the chat entry in the share dialog opened by the invite button.
        ShadowDialog.getLatestDialog().findViewById(R.id.llWchat).performClick();
        waitFor("shared", () -> "你已分享装机海报".equals(ShadowToast.getTextOfLatestToast()));
        invite.findViewById(R.id.see_more_layout).performClick();
        // The records list shows the invitee's phone masked as three digits, four stars and the
        // last four.
        waitText(next(InvitationRecordActivity.class), phone.substring(0, 3) + "****" + phone.substring(7));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // saving a poster decodes it again (MediaStore.insertImage)
    public void qrPosterAndRulePages() {
        loginAs("13800000004", "123456");
        org.robolectric.android.controller.ActivityController<SalesExclusiveQrCodeActivity> c = Robolectric.buildActivity(SalesExclusiveQrCodeActivity.class).setup();
        // Window focus is delivered by hand after setup, before the QR drawable is checked.
        c.windowFocusChanged(true);
        SalesExclusiveQrCodeActivity qr = c.get();
        assertNotNull(((ImageView) qr.findViewById(R.id.imgQrCode)).getDrawable());
        qr.findViewById(R.id.btnSavePoster).performClick();
        dialog("海报已保存到相册");
        // The saved poster must be a non-empty file in the app's picture cache directory.
        assertTrue(new java.io.File(com.tencent.qcloud.sdk.Constants.DIR_SD_APP_CACHE_PIC + "qrCodePoster.jpg").length() > 0);

        // Both pages share one title and must stretch the first image to the full screen width.
        for (Class<? extends Activity> page : java.util.Arrays.asList(SalesOperationActivity.class, SalesRuleActivity.class)) {
            Activity a = Robolectric.buildActivity(page).setup().get();
            assertEquals("哪里玩向导规则说明", text(a.getWindow().getDecorView(), R.id.titleText));
            assertEquals(a.getResources().getDisplayMetrics().widthPixels, a.findViewById(R.id.img01).getLayoutParams().width);
        }
    }
}
