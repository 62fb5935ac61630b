/*
 * Tests the order flow through the app's screens. The buy button on a product detail opens
 * OrderWriteActivity, where quantity, points and invoice controls change the price. Paying leads
 * to PayMethActivity, then to the pay result and order detail screens. The helpers read visible
 * text, fill fields and fetch the latest popup. orderForm, personalInvoice and newUnpaidOrder
 * chain screens by taking each next started activity, so the click that starts a screen must come
 * right before the call that picks it up. Further tests cover invoice editing, the stock and
 * contact checks, the my-orders tabs and the trip form built from an order form's intent.
 */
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
import com.galnevel.naliwan.data.been.Invoice;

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

    /** The texts the user sees under a view. */
    static String shown(View v) {
        // Adds a TextView's text, followed by "|", only when View.isShown holds, meaning the view
        // and all its ancestors are visible. It then recurses depth-first into the children of a
        // ViewGroup. Text under a hidden parent is therefore left out, which the regex check on
        // the pay screen relies on.
        StringBuilder b = new StringBuilder(v instanceof android.widget.TextView && v.isShown() ? ((android.widget.TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            b.append(shown(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Returns the most recently shown popup window in the app, or null before any has been shown.
     * Callers use it right after the click that opens one.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The order form the product detail opens with its 立即抢购 button. */
    static OrderWriteActivity orderForm(String productId) {
        CommodityDetailActivity d = ShopJobsTest.detail(productId); // the buy button shows 立即抢购 before the product has come
        d.findViewById(R.id.btnPurchaseButtom).performClick();
        return TestSupport.nextForm(OrderWriteActivity.class);
    }

    @Test
    public void orderWithPointsAndInvoiceThenPayStaysUnpaid() {
        TestSupport.loginAs("13800000001", "123456");
        // Product 3 costs 144.00 for one. A tap on ivSum raises the count to 2 and the total to
        // 288.00.
        final OrderWriteActivity w = orderForm("3");
        assertEquals("蜈支洲岛门票+船票", text(w, R.id.tvHotelName));
        assertEquals("144.00", text(w, R.id.tvOrderPrice));
        w.findViewById(R.id.ivSum).performClick();
        TestSupport.waitFor("2 tickets", () -> "288.00".equals(text(w, R.id.tvOrderPrice)));
        assertEquals("2", text(w, R.id.tvNum));

        // The points row is tapped only once its note has loaded. Entering 3 points takes 288.00
        // down to 285.00, so each point takes 1.00 off here.
        TestSupport.waitFor("points", () -> "可用玩币".equals(text(w, R.id.tvCurrencyNote)));
        w.findViewById(R.id.llCurrency).performClick();
        View points = popup().getContentView();
        ((EditText) points.findViewById(R.id.etJifeng)).setText("3");
        points.findViewById(R.id.tvSumbit).performClick();
        TestSupport.waitFor("points off", () -> "285.00".equals(text(w, R.id.tvOrderPrice)));

        personalInvoice(w);

        type(w, R.id.editName, "张三");
        // The pay screen formats the price as 285.0, while the form formats it as 285.00. The
        // asserts spell each value the way its screen does.
        w.findViewById(R.id.btnPay).performClick();
        final PayMethActivity pay = TestSupport.next(PayMethActivity.class);
        TestSupport.waitFor("order to pay", () -> "蜈支洲岛门票+船票".equals(text(pay, R.id.tvHotelName)));
        assertEquals("2", text(pay, R.id.tvOrderNum));
        assertEquals("张三", text(pay, R.id.tvName));
        assertEquals("285.0", text(pay, R.id.tvOrderPrice));
        String shown = shown(pay.getWindow().getDecorView());
        assertFalse(shown, shown.matches("(?s).*(酒店|晚|离店|周).*")); // the hotel's dates and labels are hidden for a product
        // Paying from llTobepay ends in a popup showing 支付失败. The order number is then taken from
        // the pay screen's intent to follow the same order further.
        pay.findViewById(R.id.llTobepay).performClick();
        TestSupport.waitFor("pay result", () -> popup() != null && popup().isShowing()
                && TestSupport.findText(popup().getContentView(), "支付失败") != null);
        TestSupport.findText(popup().getContentView(), "重新支付");
        unpaidOrderPaysAgainShowsItsInvoiceAndLapses(pay.getIntent().getStringExtra("bundle_order_no"));
    }

    /** Asks the order form for an invoice and fills in a personal one for 张三. */
    static void personalInvoice(Activity form) {
        // The bill screen's result is not delivered by Robolectric. The form receives it through
        // receiveResult, using the bill's intent, request code 1 and the result intent the bill
        // set. Only then does the invoice name appear on the form.
        form.findViewById(R.id.llInvoice).performClick();
        OrderBillActivity bill = TestSupport.next(OrderBillActivity.class);
        TestSupport.waitFor("invoice types", () -> "个人".equals(text(bill, R.id.tvBillType)));
        type(bill, R.id.etBillTitle, "张三");
        type(bill, R.id.etBillId, "460100199001011234");
        type(bill, R.id.etName, "张三");
        type(bill, R.id.etTel, "13800000001");
        type(bill, R.id.etAddress, "海口市龙华区1号");
        bill.findViewById(R.id.titleRight).performClick();
        // Confirming with titleRight must close the bill screen, and the result intent it left
        // behind is read on the next line.
        assertTrue(bill.isFinishing());
        shadowOf(form).receiveResult(bill.getIntent(), 1, shadowOf(bill).getResultIntent());
        assertEquals("张三", text(form, R.id.tvInvoiceName));
    }

    /** The unpaid order's result screen and detail: pay again, its invoice, the pay window running out. */
    static void unpaidOrderPaysAgainShowsItsInvoiceAndLapses(String no) {
        // The result screen is opened directly with the order number. Nothing was paid, so it must
        // load the order and show 支付失败.
        final PaySuccessActivity result = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("bundle_order_no", no)).setup().get();
        TestSupport.waitFor("unpaid", () -> "支付失败".equals(text(result, R.id.tvPayResult)));
        assertEquals(no, text(result, R.id.tvOrderNo));
        TestSupport.clickText(result.getWindow().getDecorView(), "重新支付");
        TestSupport.next(PayMethActivity.class);
        final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("bundle_order_no", no)).setup().get();
        TestSupport.waitFor("unpaid detail", () -> "待支付".equals(text(d, R.id.tvOrderState)));
        assertEquals("张三", text(d, R.id.tvInvoiceName));
        assertEquals(View.GONE, d.findViewById(R.id.llVerifyNo).getVisibility()); // unpaid: no coupon codes yet
        d.findViewById(R.id.llInvoiceInfo).performClick();
        OrderBillDetailActivity bill = TestSupport.next(OrderBillDetailActivity.class);
        assertNotNull(TestSupport.findText(bill.getWindow().getDecorView(), "海口市龙华区1号"));
        d.findViewById(R.id.btnToBePay).performClick();
        TestSupport.next(PayMethActivity.class);
        // Lets 31 minutes pass (31 * 60 * 1000 = 1,860,000 ms). The asserts then expect the order
        // to show 已取消 with its pay row hidden, so the pay window must be shorter than this.
        TestSupport.idle(31 * 60 * 1000);
        assertEquals("已取消", text(d, R.id.tvOrderState));
        assertEquals(View.GONE, d.findViewById(R.id.llToPay).getVisibility());
    }

    /** A saved invoice of the given type, title and tax number, mailed to 张三. */
    static Invoice invoice(int type, String title, String taxCheckNo) {
        // Builds the Invoice that OrderBillActivity reads from bundle_order_invoice. The tests
        // below expect type 1 to show as 个人 and type 2 as 企业.
        Invoice invoice = new Invoice();
        invoice.setInvoiceType(type);
        invoice.setTitle(title);
        invoice.setTaxCheckNo(taxCheckNo);
        invoice.setReceiver("张三");
        invoice.setMobile("13800000001");
        invoice.setAddress("海口市龙华区1号");
        return invoice;
    }

    @Test
    public void invoiceEditWithTheNameClearedStaysOpenOnBack() {
        TestSupport.loginAs("13800000001", "123456");
        // A personal invoice is passed together with bill_type 3. After the title is cleared, back
        // must keep the screen open and show the 输入姓名 toast, so back runs the check instead of
        // leaving.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderBillActivity.class).putExtra("bundle_order_invoice", invoice(1, "张三", "460100199001011234")).putExtra("bill_type", 3);
        final OrderBillActivity bill = Robolectric.buildActivity(OrderBillActivity.class, i).setup().get();
        TestSupport.waitFor("invoice types", () -> "个人".equals(text(bill, R.id.tvBillType)));
        assertEquals("张三", text(bill, R.id.etBillTitle));
        type(bill, R.id.etBillTitle, "");
        bill.onBackPressed();
        assertFalse(bill.isFinishing());
        assertTrue(ShadowToast.showedToast("输入姓名"));
    }

    @Test
    public void companyInvoiceSavedUnchangedKeepsItsType() {
        TestSupport.loginAs("13800000001", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderBillActivity.class).putExtra("bundle_order_invoice", invoice(2, "示例企业", "91460100MA5T000000"));
        final OrderBillActivity bill = Robolectric.buildActivity(OrderBillActivity.class, i).setup().get();
        TestSupport.waitFor("invoice types", () -> "企业".equals(text(bill, R.id.tvBillType)));
        bill.findViewById(R.id.titleRight).performClick();
        // Confirming without edits must return an invoice still of type 2, read from the
        // serialised "invoice" extra of the result intent.
        assertEquals(2, ((Invoice) shadowOf(bill).getResultIntent().getSerializableExtra("invoice")).getInvoiceType());
    }

    @Test
    public void overStockAndMissingContactAreRefused() {
        TestSupport.loginAs("13800000001", "123456");
        // Product 16 has two left. One tap gives 2 for 158.00, which is 79.00 each. A third unit
        // is refused with the 库存不足，剩余2份 dialog, and the count and price stay as they were.
        final OrderWriteActivity w = orderForm("16");
        w.findViewById(R.id.ivSum).performClick();
        TestSupport.waitFor("2 of 2", () -> "158.00".equals(text(w, R.id.tvOrderPrice)));
        w.findViewById(R.id.ivSum).performClick();
        TestSupport.waitFor("over stock refused", () -> {
            android.app.Dialog g = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return g != null && TestSupport.findText(g.getWindow().getDecorView(), "库存不足，剩余2份") != null;
        });
        assertEquals("2", text(w, R.id.tvNum));
        assertEquals("158.00", text(w, R.id.tvOrderPrice));

        // The name is checked before the contact. The phone field is cleared on purpose to reach
        // the second toast, and the form must stay open.
        w.findViewById(R.id.btnPay).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(w, R.id.editName, "李四");
        type(w, R.id.editPhone, "");
        w.findViewById(R.id.btnPay).performClick();
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
    }

    /** A new user's order of one 海口骑楼老街美食券 (made through the form), left unpaid; returns its number. */
    static String newUnpaidOrder() {
        // Uses a fresh phone number so this user's order list holds only the order made here. The
        // exact one-row strings in the my-orders test depend on that.
        TestSupport.loginByPhone(ShopJobsTest.newPhone());
        OrderWriteActivity w = orderForm("2");
        type(w, R.id.editName, "王五");
        w.findViewById(R.id.btnPay).performClick();
        return TestSupport.next(PayMethActivity.class).getIntent().getStringExtra("bundle_order_no");
    }

    /** "name:state;" per row of a my-orders page. */
    static String rows(android.support.v4.app.Fragment page) {
        // Reads positions 1 to count-2, leaving out the first and last adapter positions. A list
        // with fewer than three positions gives an empty string.
        android.widget.ListView l = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.getView().findViewById(R.id.orderList)).getRefreshableView();
        StringBuilder b = new StringBuilder();
        for (int i = 1; i < l.getAdapter().getCount() - 1; i++) {
            View row = l.getAdapter().getView(i, null, l);
            b.append(TestSupport.text(row, R.id.tvCommodityName)).append(':').append(TestSupport.text(row, R.id.tvOrderState)).append(';');
        }
        return b.toString();
    }

    @Test
    public void myOrdersShowTheNewOrderToPayAndToUseOncePaid() {
        // firstFragment, secondFragment and thirdFragment are the pages behind rbHome, rbDiscover
        // and rbPersonal. The unpaid order shows on the first two pages, and the third shows its
        // error view.
        final String no = newUnpaidOrder();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.llOrder).performClick();
        final MyOrderListActivity orders = TestSupport.next(MyOrderListActivity.class);
        TestSupport.waitFor("all", () -> rows(orders.firstFragment).equals("海口骑楼老街美食券:待支付;"));
        orders.findViewById(R.id.rbDiscover).performClick();
        TestSupport.waitFor("to pay", () -> rows(orders.secondFragment).equals("海口骑楼老街美食券:待支付;"));
        orders.findViewById(R.id.rbPersonal).performClick();
        TestSupport.waitFor("nothing to use", () -> orders.thirdFragment.getView().findViewById(R.id.llError).getVisibility() == View.VISIBLE);

        orders.findViewById(R.id.rbHome).performClick();
        // The title opens a filter popup. 行程 leaves no rows, and the error view must cover the
        // list. 爆款 brings the order back and becomes the title text.
        orders.findViewById(R.id.titleText).performClick();
        TestSupport.clickText(ShopJobsTest.popup(), "行程");
        TestSupport.waitFor("no trips", () -> orders.firstFragment.getView().findViewById(R.id.llError).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.covers(orders.firstFragment.getView(), R.id.llError, R.id.orderList));
        orders.findViewById(R.id.titleText).performClick();
        TestSupport.clickText(ShopJobsTest.popup(), "爆款");
        TestSupport.waitFor("shop orders", () -> rows(orders.firstFragment).equals("海口骑楼老街美食券:待支付;"));
        assertEquals("爆款", text(orders, R.id.titleText));

        // After this call for the order's number, the order is expected on the third page as 已支付.
        TestSupport.stub("/_stub/pay?orderNo=" + no);
        orders.findViewById(R.id.rbPersonal).performClick();
        TestSupport.waitFor("to use", () -> rows(orders.thirdFragment).equals("海口骑楼老街美食券:已支付;"));
        android.widget.ListView l = ((com.handmark.pulltorefresh.library.PullToRefreshListView) orders.thirdFragment.getView().findViewById(R.id.orderList)).getRefreshableView();
        // Position 1 is the first order row, as in rows. The paid detail hides the pay row. Its
        // code list is awaited until it reaches three adapter positions, which the test counts as
        // one code.
        l.performItemClick(null, 1, 0);
        final OrderDetailActivity d = TestSupport.next(OrderDetailActivity.class);
        TestSupport.waitFor("paid detail", () -> "已支付".equals(text(d, R.id.tvOrderState)));
        assertEquals(View.GONE, d.findViewById(R.id.llToPay).getVisibility());
        d.findViewById(R.id.llVerifyNo).performClick();
        final VerifyNumberActivity codes = TestSupport.next(VerifyNumberActivity.class);
        TestSupport.waitFor("one code", () -> ((com.handmark.pulltorefresh.library.PullToRefreshListView) codes.findViewById(R.id.orderList)).getRefreshableView().getAdapter().getCount() == 3);

        // For a paid order, the result screen shows 支付成功, and btnCheckOrder opens the order
        // detail.
        final PaySuccessActivity result = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("bundle_order_no", no)).setup().get();
        TestSupport.waitFor("paid", () -> "支付成功".equals(text(result, R.id.tvPayResult)));
        result.findViewById(R.id.btnCheckOrder).performClick();
        TestSupport.next(OrderDetailActivity.class);
    }

    @Test
    public void customisedOrderCopyRunsFromItsIntent() {
        TestSupport.loginAs("13800000001", "123456");
        // Copies the order form's intent and points it at TravelRouteWriteActivity, so the trip
        // form starts with the same extras. Paying without a name must show the toast and start no
        // screen.
        Intent i = new Intent(orderForm("3").getIntent()).setClass(RuntimeEnvironment.getApplication(), TravelRouteWriteActivity.class);
        TravelRouteWriteActivity t = Robolectric.buildActivity(TravelRouteWriteActivity.class, i).setup().get();
        assertEquals("行程信息", text(t, R.id.titleText));
        TestSupport.waitFor("points", () -> "可用玩币".equals(text(t, R.id.tvCurrencyNote)));
        t.findViewById(R.id.btnPay).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast()); // the form is checked before an order is made
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    @Test
    public void tripOrderFormShowsTheProductAndChosenCombo() {
        TestSupport.loginAs("13800000001", "123456");
        CommodityDetailActivity d = ShopJobsTest.detail("3");
        ((View) TestSupport.findText(d.findViewById(R.id.llComboListView), "儿童票").getParent()).performClick();
        d.findViewById(R.id.btnPurchaseButtom).performClick();
        Intent i = new Intent(TestSupport.next(OrderWriteActivity.class).getIntent()).setClass(RuntimeEnvironment.getApplication(), TravelRouteWriteActivity.class);
        TravelRouteWriteActivity t = Robolectric.buildActivity(TravelRouteWriteActivity.class, i).setup().get();
        assertEquals("蜈支洲岛门票+船票", text(t, R.id.tvHotelName));
        assertEquals("套餐: 儿童票", text(t, R.id.tvComboName));
        assertEquals("72.00", text(t, R.id.tvPrice));
    }
}
