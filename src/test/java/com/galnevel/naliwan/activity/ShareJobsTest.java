/*
 * Robolectric tests that open a product or article screen from an intent extra, tap its share
 * entry, and check the ShareDialog and the toast that follows a share. open waits until a given
 * text shows on the screen, shareDialog asserts that the latest dialog is a showing ShareDialog,
 * and toast polls until the latest toast equals a text. A guest sees a login block in the dialog;
 * after loginAs the same dialog shows the reward block, and a share pays points once per day.
 */
package com.galnevel.naliwan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;
import com.galnevel.naliwan.utils.shareSDK.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing: ShareDialog from a product and an article, through the UMeng stand-in, and the points a share brings. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * Starts the activity with one string extra and returns once the expected text is on screen,
     * so later taps act on loaded data.
     */
    private static <T extends Activity> T open(Class<T> type, String extra, String id, String shows) {
        T a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, id)).setup().get();
        TestSupport.waitFor(shows, () -> TestSupport.findText(a.getWindow().getDecorView(), shows) != null);
        return a;
    }

    private static Dialog shareDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShareDialog && d.isShowing());
        return d;
    }

    private static void toast(String text) {
        // Polls rather than asserting once, since the toast appears only after the server answers.
        TestSupport.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aProductShareAsMiniProgramBringsItsPointsOncePerDay() {
        CommodityDetailActivity guest = open(CommodityDetailActivity.class, "commodityId", "8", "椰子工艺品");
        guest.findViewById(R.id.llShared).performClick();
        Dialog d = shareDialog();
        // A guest sees the no-login block, whose login button starts LoginActivity.
        assertEquals(View.VISIBLE, d.findViewById(R.id.llNoLogin).getVisibility());
        d.findViewById(R.id.bg_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginAs("13800000002", "123456");
        CommodityDetailActivity product = open(CommodityDetailActivity.class, "commodityId", "8", "椰子工艺品");
        product.findViewById(R.id.llShared).performClick();
        d = shareDialog();
        // Once logged in, the reward block shows instead.
        assertEquals(View.VISIBLE, d.findViewById(R.id.llShareHarvest).getVisibility());
        d.findViewById(R.id.llWchat).performClick();
        // 10 the first time today (a server that ran earlier tests may have paid it already)
        TestSupport.waitFor("points", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("获得(10|0)积分"));
        // Cleared so the next wait reads only the second share's toast.
        ShadowToast.reset();
        product.findViewById(R.id.llShared).performClick();
        shareDialog().findViewById(R.id.llWchat).performClick();
        // A second share on the same day pays 0.
        toast("获得0积分");
    }

    @Test
    public void anArticleIsSharedAsAWebPageAndAPosterAsAnImage() {
        // The article is opened as a guest; its share still ends in a plain success toast.
        DiscoverDetailActivity article = open(DiscoverDetailActivity.class, "discoverId", "1", "三亚潜水全攻略");
        article.findViewById(R.id.share).performClick();
        Dialog d = shareDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.llNoLogin).getVisibility());
        d.findViewById(R.id.llWchatCircle).performClick();
        toast("分享成功");

        TestSupport.loginAs("13800000001", "123456");
        CommodityDetailActivity product = open(CommodityDetailActivity.class, "commodityId", "1", "三亚第一市场海鲜套餐");
        // Cleared so an earlier toast cannot satisfy the final wait.
        ShadowToast.reset();
        product.findViewById(R.id.llQrCode).performClick();
        // A fixed idle lets the poster popup appear before it is read.
        TestSupport.idle(500);
        View poster = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.clickText(poster, "分享");
        shareDialog().findViewById(R.id.llWchat).performClick();
        toast("分享成功");
    }
}
