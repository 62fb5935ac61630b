/*
 * Covers the points features: the shop reached from a message, redeeming an item, the success
 * screen and the order detail with its codes, the redemption order list, the points ledger, a
 * refusal when points are short, and the daily check-in. shop opens the shop through the message
 * center and waits for the balance, so a second call can compare points before and after a
 * redemption. Each test logs in its own user first, because the balances and check-ins live with
 * that user.
 */
package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points shop, redemption, redemption orders, points ledger and daily check-in. */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest {

    static ListView list(android.app.Activity a, int id) {
        // The screens here keep their rows in a PullToRefreshListView, whose inner ListView is the
        // one rows and clicks use.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static IntegralShopActivity shop() {
        MessageCenterActivity mc = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        clickRow(list(mc, R.id.orderList), "积分商城上新");
        IntegralShopActivity shop = next(IntegralShopActivity.class);
        // The balance text is empty until the shop's request returns. The callers parse it as an
        // int, so it must be loaded first.
        waitFor("balance", () -> !text(shop.getWindow().getDecorView(), R.id.tvIntegral).isEmpty());
        return shop;
    }

    @Test
    public void redeemFromTheShopShowsCodesOrdersAndLedger() {
        loginAs("13800000071", "123456");
        IntegralShopActivity shop = shop();
        // The balance before redeeming is kept so the later shop visit can check the cost.
        int before = Integer.parseInt(text(shop.getWindow().getDecorView(), R.id.tvIntegral));
        shop.findViewById(R.id.ivHelp).performClick();
        // The help dialog is found by its HTML text, and 关闭 closes it.
        clickText(dialog("<p>签到、分享可获得积分，积分可在积分商城兑换商品。</p>").getWindow().getDecorView(), "关闭");
        clickRow(list(shop, R.id.integralList), "椰子工艺品");
        IntegralShopConvertActivity convert = nextForm(IntegralShopConvertActivity.class);
        waitFor("price", () -> "立即兑换".equals(text(convert.getWindow().getDecorView(), R.id.btnIntegralPay)));
        assertEquals(View.GONE, convert.findViewById(R.id.llAddress).getVisibility()); // not shipped: no address
        ((EditText) convert.findViewById(R.id.etName)).setText("张三");
        ((EditText) convert.findViewById(R.id.etPhone)).setText("13912345678");
        convert.findViewById(R.id.btnIntegralPay).performClick();
        IntegralConvertSuccessActivity ok = next(IntegralConvertSuccessActivity.class);
        waitFor("result", () -> "查看订单".equals(text(ok.getWindow().getDecorView(), R.id.btnCheckOrder)));
        assertEquals(View.GONE, ok.findViewById(R.id.llPayFailure).getVisibility()); // the success shows alone
        ok.findViewById(R.id.btnCheckOrder).performClick();
        IntegralConvertOrderDetailActivity detail = next(IntegralConvertOrderDetailActivity.class);
        waitFor("order", () -> detail.findViewById(R.id.llVerifyNo).getVisibility() == View.VISIBLE);
        assertEquals("椰子工艺品", text(detail.getWindow().getDecorView(), R.id.tvHotelName));
        detail.findViewById(R.id.llVerifyNo).performClick();
        VerifyNumberActivity codes = next(VerifyNumberActivity.class);
        waitText(codes, "票号名称：椰子工艺品");

        IntegralShopActivity again = shop();
        // Redeeming 椰子工艺品 took 30 points from the balance.
        assertEquals(before - 30, Integer.parseInt(text(again.getWindow().getDecorView(), R.id.tvIntegral)));
        again.findViewById(R.id.llConvertIntegral).performClick();
        IntegralConvertOrderActivity orders = next(IntegralConvertOrderActivity.class);
        waitText(orders, "椰子工艺品");
        again.findViewById(R.id.llIntegralDetail).performClick();
        IntegralDetailActivity ledger = next(IntegralDetailActivity.class);
        waitText(ledger, "积分兑换");
        waitText(ledger, "30积分");
    }

    @Test
    public void notEnoughPointsRefused() {
        loginAs("13800000001", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IntegralShopConvertActivity.class)
                .putExtra("bundle_order_no", "7").putExtra("bundle_user_integral", "49");
        IntegralShopConvertActivity convert = Robolectric.buildActivity(IntegralShopConvertActivity.class, i).setup().get();
        waitFor("price", () -> "积分不足".equals(text(convert.getWindow().getDecorView(), R.id.btnIntegralPay)));
        assertFalse(convert.findViewById(R.id.btnIntegralPay).isEnabled());
    }

    @Test
    public void checkInOncePerDay() {
        // A fresh number means a new user who has not checked in today, so the first tap must
        // succeed.
        loginBySms("136" + freshDigits(8));
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        TextView btn = sign.findViewById(R.id.tvSignIn);
        waitFor("info", () -> !text(sign.getWindow().getDecorView(), R.id.tvSignDate).isEmpty());
        btn.performClick();
        clickText(dialog("恭喜获得 +5 积分").getWindow().getDecorView(), "关闭");
        // The check-in button is disabled once the check-in is done. Its text then announces
        // tomorrow's reward.
        waitFor("checked in", () -> !btn.isEnabled());
        assertTrue(btn.getText().toString().startsWith("明天签到可获得"));
        android.widget.GridView days = sign.findViewById(R.id.gvMoney); // day 1 (5 points) reached, day 2 not
        assertTrue(days.getAdapter().getView(0, null, days).findViewById(R.id.cbMoney).isEnabled());
        assertFalse(days.getAdapter().getView(1, null, days).findViewById(R.id.cbMoney).isEnabled());
        btn.performClick(); // the server refuses a second check-in the same day
        // The idle gives the refused second request time to finish before the ledger is read.
        idle(500);
        IntegralDetailActivity ledger = Robolectric.buildActivity(IntegralDetailActivity.class).setup().get();
        waitText(ledger, "连续签到1天");
        ListView l = list(ledger, R.id.orderList);
        // The ledger rows are counted. Exactly one 连续签到1天 row shows that the second tap earned
        // nothing.
        int n = 0;
        for (int k = 0; k < l.getAdapter().getCount(); k++) {
            if (findText(l.getAdapter().getView(k, null, l), "连续签到1天") != null) n++;
        }
        assertEquals(1, n);
    }
}
