package com.galnevel.naliwan.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Ordering a product, paying for it and the user's orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    static String text(Activity a, int id) {
        return TestSupport.text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The order form the product detail opens with its 立即抢购 button. */
    static OrderWriteActivity orderForm(String productId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("commodityId", productId);
        final CommodityDetailActivity d = Robolectric.buildActivity(CommodityDetailActivity.class, i).setup().get();
        TestSupport.waitFor("detail", () -> "立即抢购".equals(text(d, R.id.btnPurchaseButtom)));
        d.findViewById(R.id.btnPurchaseButtom).performClick();
        return TestSupport.next(OrderWriteActivity.class);
    }

    @Test
    public void orderWithPointsAndInvoiceThenPayStaysUnpaid() {
        TestSupport.loginAs("13800000001", "123456");
        final OrderWriteActivity w = orderForm("3");
        assertEquals("蜈支洲岛门票+船票", text(w, R.id.tvHotelName));
        assertEquals("144.00", text(w, R.id.tvOrderPrice));
        w.findViewById(R.id.ivSum).performClick();
        TestSupport.waitFor("2 tickets", () -> "288.00".equals(text(w, R.id.tvOrderPrice)));
        assertEquals("2", text(w, R.id.tvNum));

        TestSupport.waitFor("points", () -> "可用玩币".equals(text(w, R.id.tvCurrencyNote)));
        w.findViewById(R.id.llCurrency).performClick();
        View points = popup().getContentView();
        ((EditText) points.findViewById(R.id.etJifeng)).setText("3");
        points.findViewById(R.id.tvSumbit).performClick();
        TestSupport.waitFor("points off", () -> "285.00".equals(text(w, R.id.tvOrderPrice)));

        w.findViewById(R.id.llInvoice).performClick();
        OrderBillActivity bill = TestSupport.next(OrderBillActivity.class);
        TestSupport.waitFor("invoice types", () -> "个人".equals(text(bill, R.id.tvBillType)));
        type(bill, R.id.etBillTitle, "张三");
        type(bill, R.id.etBillId, "460100199001011234");
        type(bill, R.id.etName, "张三");
        type(bill, R.id.etTel, "13800000001");
        type(bill, R.id.etAddress, "海口市龙华区1号");
        bill.findViewById(R.id.titleRight).performClick();
        assertTrue(bill.isFinishing());
        shadowOf(w).receiveResult(bill.getIntent(), 1, shadowOf(bill).getResultIntent());
        assertEquals("张三", text(w, R.id.tvInvoiceName));

        type(w, R.id.editName, "张三");
        w.findViewById(R.id.btnPay).performClick();
        final PayMethActivity pay = TestSupport.next(PayMethActivity.class);
        TestSupport.waitFor("order to pay", () -> "蜈支洲岛门票+船票".equals(text(pay, R.id.tvHotelName)));
        assertEquals("2", text(pay, R.id.tvOrderNum));
        assertEquals("张三", text(pay, R.id.tvName));
        assertEquals("285.0", text(pay, R.id.tvOrderPrice));
        pay.findViewById(R.id.llTobepay).performClick();
        TestSupport.waitFor("pay result", () -> popup() != null && popup().isShowing()
                && TestSupport.findText(popup().getContentView(), "支付失败") != null);
        TestSupport.findText(popup().getContentView(), "重新支付");
    }

    static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && TestSupport.findText(d.getWindow().getDecorView(), "库存不足，剩余2份") != null ? "库存不足" : "";
    }

    @Test
    public void overStockAndMissingContactAreRefused() {
        TestSupport.loginAs("13800000001", "123456");
        final OrderWriteActivity w = orderForm("16");
        w.findViewById(R.id.ivSum).performClick();
        TestSupport.waitFor("2 of 2", () -> "158.00".equals(text(w, R.id.tvOrderPrice)));
        w.findViewById(R.id.ivSum).performClick();
        TestSupport.waitFor("over stock refused", () -> "库存不足".equals(dialogText()));
        assertEquals("2", text(w, R.id.tvNum));
        assertEquals("158.00", text(w, R.id.tvOrderPrice));

        w.findViewById(R.id.btnPay).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(w, R.id.editName, "李四");
        type(w, R.id.editPhone, "");
        w.findViewById(R.id.btnPay).performClick();
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
    }
}
