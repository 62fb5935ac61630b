package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Earnings centre, promotion, withdrawal, invitations and the QR and rules pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SalesJobsTest {

    Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static NlwApplication.ProfilePreferences profile() {
        return ((NlwApplication) RuntimeEnvironment.getApplication()).getProfilePreferences();
    }

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static Dialog dialog(String text) {
        waitFor("dialog " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A new user signs up by SMS and enters the inviter's code in InviteActivity; returns the new user's id. */
    static String newInviteeOf(String code) {
        loginBySms(String.format("139%08d", System.currentTimeMillis() % 100000000));
        String id = profile().getUserId();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.edit_layout).getVisibility());
        ((EditText) invite.findViewById(R.id.invite_edit)).setText("999999");
        invite.findViewById(R.id.sure_tv).performClick();
        waitFor("unknown code refused", () -> invite.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        ((EditText) invite.findViewById(R.id.invite_edit)).setText(code);
        invite.findViewById(R.id.sure_tv).performClick();
        waitFor("bound", invite::isFinishing);
        InviteActivity again = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.invite_edit)).setText(code);
        again.findViewById(R.id.sure_tv).performClick(); // bound once only
        waitFor("second binding refused", () -> again.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        return id;
    }

    static SalesActivity salesFromDrawer() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.llGuide).performClick();
        SalesActivity sales = next(SalesActivity.class);
        waitFor("totals", () -> !text(sales.getWindow().getDecorView(), R.id.tvPartnerSum).isEmpty()
                && Character.isDigit(text(sales.getWindow().getDecorView(), R.id.tvPartnerSum).charAt(0)));
        return sales;
    }

    @Test
    public void earningsCentreShowsTotalsDetailsPartnersAndQr() throws Exception {
        String kid = newInviteeOf("13800000004");
        String phone = profile().getMobile();
        loginAs("13800000004", "123456");
        SalesActivity sales = salesFromDrawer();
        sales.findViewById(R.id.llQrCode).performClick();
        dialog("扫一扫二维码，成为我的推荐用户");
        sales.findViewById(R.id.llTakeCar).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("哪里玩出车入口已关闭"));

        sales.findViewById(R.id.llDistribution).performClick();
        SalesDetailActivity detail = next(SalesDetailActivity.class);
        waitText(detail, "拉新返利");
        detail.findViewById(R.id.llPartner).performClick();
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        waitFor("partner row", () -> {
            View f = detail.getSupportFragmentManager().findFragmentByTag("fragment_tag_partner") == null ? null
                    : detail.getWindow().getDecorView();
            return f != null && findContains(f, masked) != null;
        });

        sales.findViewById(R.id.lldetail).performClick();
        next(ConsumeDetailActivity.class);
        sales.findViewById(R.id.llNewManual).performClick();
        SalesUseExplainActivity manual = next(SalesUseExplainActivity.class);
        assertEquals("新手使用说明", text(manual.getWindow().getDecorView(), R.id.titleText));

        SalesSubordinateBundle b = new SalesSubordinateBundle(); // no caller builds it yet: its fields are set as one would
        for (String[] f : new String[][]{{"subordinateId", kid}, {"name", "伙伴"}, {"phone", phone}}) {
            java.lang.reflect.Field x = SalesSubordinateBundle.class.getDeclaredField(f[0]);
            x.setAccessible(true);
            x.set(b, f[1]);
        }
        SalesSubordinateDetailActivity partner = Robolectric.buildActivity(SalesSubordinateDetailActivity.class,
                new Intent(app, SalesSubordinateDetailActivity.class).putExtra("subordinateBundle", b)).setup().get();
        waitFor("partner totals", () -> "10".equals(text(partner.getWindow().getDecorView(), R.id.tvProfitSharing)));
        waitText(partner, "拉新返利");
    }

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
}
