/*
 * Exercises the hotel screens end to end: the paged list with its sort, type, region and distance
 * filters; a hotel's detail; the booking form; the payment hand-off; and the order detail reached
 * from My orders. Robolectric does not launch started activities itself, so detail and orderForm
 * replay the last started Intent into a built controller. They are chained, so every booking test
 * starts from a logged-in user on the first package of the first hotel. popup and within3km read
 * whichever popup window was shown last. rows counts only the wrapped adapter, so header rows
 * never count.
 */
package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.CommodityTypeListResponse.CommodityTypeModel;
import com.galnevel.naliwan.view.HotelSelectItemPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnevel.naliwan.view.calendar.CalendarMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hotels: the list with its filters, the detail, booking a room and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class HotelJobsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static int rows(HotelListActivity a) {
        // The list's adapter is a HeaderViewListAdapter around the real one. Counting the wrapped
        // adapter leaves out the pull-to-refresh header and footer views.
        return ((HeaderViewListAdapter) ((PullToRefreshListView) a.findViewById(R.id.hotelList)).getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    private static View popup() {
        // The short idle lets the click's work run before the latest popup is read. The assertion
        // fails if that popup is already closed.
        idle(100);
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** Chooses 3km under 距离我 in the list's location filter, tapping again while a tap only fetches the cities. */
    private static void within3km(HotelListActivity a) {
        // The condition clicks the location tab on every poll and is true only once the latest
        // popup is showing.
        waitFor("region popup", () -> {
            a.findViewById(R.id.rbLocation).performClick();
            idle(100);
            PopupWindow p = shadowOf(app()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        View near = popup();
        clickText(near, "距离我");
        // The popup is measured at a 720-wide screen and laid out, so the rows that appear after
        // choosing 距离我 exist as child views and clickText can find 3km.
        near.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        near.layout(0, 0, 720, near.getMeasuredHeight());
        clickText(near, "3km");
    }

    @Test
    public void hotelListSortsFiltersAndPages() {
        final HotelListActivity a = Robolectric.buildActivity(HotelListActivity.class, new Intent(app(), HotelListActivity.class)).setup().get();
        // A page holds 10 hotels. Pulling from the end asks for the next page, and the total of 12
        // means that page brought 2 more.
        waitFor("first page", () -> rows(a) == 10);
        PullToRefreshListView list = a.findViewById(R.id.hotelList);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
        waitFor("second page", () -> rows(a) == 12);

        a.findViewById(R.id.rbRecommend).performClick();
        ListView sorts = popup().findViewById(R.id.lvRankList);
        // Position 2 of the sort list is the entry whose label, asserted below, is 价格最低. The
        // filtered list goes back to one page of 10.
        sorts.performItemClick(null, 2, 2);
        waitFor("cheapest first", () -> rows(a) == 10 && findText(a.getWindow().getDecorView(), "龙华商务酒店") != null);
        assertEquals("价格最低", text(a.getWindow().getDecorView(), R.id.rbRecommend));

        a.findViewById(R.id.rbHotelType).performClick();
        ((ListView) popup().findViewById(R.id.lvRankList)).performItemClick(null, 2, 2);
        waitFor("family hotels", () -> rows(a) == 2);
        assertEquals("亲子", text(a.getWindow().getDecorView(), R.id.rbHotelType));

        a.findViewById(R.id.rbLocation).performClick();
        View region = popup();
        clickText(region, "海口");
        // The idle lets the district list for 海口 fill before 美兰区 is clicked.
        idle(100);
        clickText(region, "美兰区");
        waitFor("family hotels in 美兰", () -> rows(a) == 1);
        assertEquals("美兰区", text(a.getWindow().getDecorView(), R.id.rbLocation));

        a.findViewById(R.id.rbRecommend).performClick();
        ((ListView) popup().findViewById(R.id.lvRankList)).performItemClick(null, 1, 1);
        waitFor("distance from the located user", () -> text(a.getWindow().getDecorView(), R.id.tvDistance).matches("距您\\d+\\.\\d\\dkm"));
        within3km(a);
        // The type and region filters still hold, so 3km keeps 1 row here, while the same choice
        // on an unfiltered list keeps 3.
        waitFor("family hotels within 3 km", () -> rows(a) == 1 && "3km".equals(text(a.getWindow().getDecorView(), R.id.rbLocation)));
    }

    /** A distance chosen before the user's position is known filters the list once it is. */
    @Test
    public void distanceChosenBeforeLocatingFiltersTheList() {
        final HotelListActivity a = Robolectric.buildActivity(HotelListActivity.class, new Intent(app(), HotelListActivity.class)).setup().get();
        waitFor("first page", () -> rows(a) == 10);
        // The distance is chosen right after the first page, before the list has any sort by
        // distance.
        within3km(a);
        waitFor("hotels within 3 km", () -> rows(a) == 3 && "3km".equals(text(a.getWindow().getDecorView(), R.id.rbLocation)));
    }

    /** The detail of the first hotel in the list, brought up from the list row the user taps. */
    static ActivityController<HotelListDetailActivity> detail() {
        final HotelListActivity a = Robolectric.buildActivity(HotelListActivity.class, new Intent(app(), HotelListActivity.class)).setup().get();
        waitFor("hotel list", () -> rows(a) > 0);
        ((PullToRefreshListView) a.findViewById(R.id.hotelList)).getRefreshableView().performItemClick(null, 1, 1);
        ActivityController<HotelListDetailActivity> c = Robolectric.buildActivity(HotelListDetailActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        final ExpandableListView rooms = c.get().findViewById(R.id.elvListView);
        // The adapter is null until the room types arrive, so checking it tells when the detail
        // has loaded.
        waitFor("room types", () -> rooms.getExpandableListAdapter() != null);
        return c;
    }

    /** The room package row of the first room type. */
    static View packageRow(HotelListDetailActivity d) {
        ExpandableListView rooms = d.findViewById(R.id.elvListView);
        // getChildView builds the first child of group 0 directly, without expanding the group, so
        // the package row can be read at any time.
        return rooms.getExpandableListAdapter().getChildView(0, 0, false, null, rooms);
    }

    @Test
    public void hotelDetailShowsRoomsDatesPicturesTabsMapAndShare() {
        ActivityController<HotelListDetailActivity> c = detail();
        HotelListDetailActivity d = c.get();
        View root = d.getWindow().getDecorView();
        assertEquals("海口湾海景酒店", text(root, R.id.tvNaliwan));
        d.findViewById(R.id.tvDateChoose1).performClick();
        TicketJobsTest.pickDays(TicketJobsTest.day(2, true));
        // Pausing and resuming is how the detail takes the date the calendar set, as the wait for
        // prices after it shows.
        c.pause().resume();
        waitFor("prices for the new date", () -> findText(packageRow(d), "预订") != null);
        packageRow(d).findViewById(R.id.tvDescription).performClick();
        View room = popup();
        assertEquals("含双早", text(room, R.id.tvRoomTypeName));
        room.findViewById(R.id.btnReservation).performClick();
        // No one is logged in here, so reserving a room sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        d.findViewById(R.id.llNowTab).performClick();
        // The idle lets the fragment transaction run, so the fragment can be looked up by its tag.
        idle(100);
        assertNotNull(d.getSupportFragmentManager().findFragmentByTag("fragment_tag_now"));
        d.findViewById(R.id.llDetailTab).performClick();
        idle(100);
        d.getSupportFragmentManager().findFragmentByTag("fragment_tag_detail").getView().findViewById(R.id.tvServeNum).performClick();
        assertNotNull(findText(popup(), "· WiFi"));
        d.findViewById(R.id.imgTitleRight).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        d.findViewById(R.id.llPosition).performClick();
        assertEquals(AdressMapActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        d.findViewById(R.id.imgHotelPic).performClick();
        final HotelPicListActivity pics = next(HotelPicListActivity.class);
        waitFor("pictures", () -> ((ListView) pics.findViewById(R.id.listHotelPic)).getAdapter().getCount() > 0);
    }

    /** Logged in, the booking form for the first package of the first hotel. */
    static ActivityController<HotelOrderActivity> orderForm() {
        // The booking tests share this user. orderForm logs in first, so tapping the package opens
        // the form and not the login screen.
        loginAs("13800000001", "123456");
        HotelListDetailActivity d = detail().get();
        waitFor("bookable package", () -> findText(packageRow(d), "预订") != null);
        packageRow(d).findViewById(R.id.llPay).performClick();
        // The token is read before the form is built. String.valueOf turns a null token into
        // "null", so the comparison never throws.
        String login = String.valueOf(LoginJobsTest.app().getProfilePreferences().getTokenId());
        ActivityController<HotelOrderActivity> c = Robolectric.buildActivity(HotelOrderActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        // The form's own requests replace the stored token id. Waiting for the value to change
        // makes sure the form has finished setting up before a test uses it.
        waitFor("the form's order token", () -> !login.equals(String.valueOf(LoginJobsTest.app().getProfilePreferences().getTokenId())));
        return c;
    }

    /** An order list tab of My orders, after the user pulls it down. */
    static ListView orders(MyOrderListActivity my, int tab) {
        // The fragment at index tab of the order screen's fragment list is used as the tab's page.
        // Setting it refreshing triggers the same load as pulling down.
        PullToRefreshListView p = my.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.orderList);
        p.setRefreshing();
        final ListView l = p.getRefreshableView();
        // The ListView's adapter counts the header and footer views too, so a count above 2 means
        // at least one order row.
        waitFor("orders", () -> l.getAdapter() != null && l.getAdapter().getCount() > 2);
        return l;
    }

    @Test
    public void bookRoomRefusesBadInputThenGoesToPayment() {
        ActivityController<HotelOrderActivity> c = orderForm();
        HotelOrderActivity o = c.get();
        View root = o.getWindow().getDecorView();
        waitFor("the price of one night", () -> o.findViewById(R.id.llHotelInOut).hasOnClickListeners());

        // nanoTime divided by 1000 and taken modulo 40 gives 0 to 39. For example, ...123456 gives
        // k = 16, so the days picked are 19 and 18 and then 21.
        int k = (int) (System.nanoTime() / 1000 % 40); // other dates each run: held rooms stay held until paid or expired
        o.findViewById(R.id.llHotelInOut).performClick();
        // The second day picked comes before the first one, so the calendar must refuse to close.
        CalendarMainActivity cal = TicketJobsTest.pickDays(TicketJobsTest.day(3 + k, true), TicketJobsTest.day(2 + k, true));
        cal.findViewById(R.id.titleRight).performClick();
        assertFalse("check-out before check-in", cal.isFinishing());
        TicketJobsTest.tapDay(cal.getWindow().getDecorView(), TicketJobsTest.day(5 + k, true));
        cal.findViewById(R.id.titleRight).performClick();
        assertTrue(cal.isFinishing());
        // The full stop and restart cycle lets the form take the dates the calendar chose, as the
        // wait for 3晚 after it shows.
        c.pause().stop().restart().start().resume();
        waitFor("three nights", () -> "3晚".equals(text(root, R.id.tvNumDay)));
        // One tap raises the room count from 1 to 2.
        o.findViewById(R.id.ivSum).performClick();
        assertEquals("2", text(root, R.id.tvNum));
        o.findViewById(R.id.llDetailCost).performClick();
        waitFor("cost detail", () -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());

        waitFor("points to use", () -> o.findViewById(R.id.llJifeng).isEnabled() && text(root, R.id.tvJifeng).matches("\\d+")); // the user's points loaded
        o.findViewById(R.id.llJifeng).performClick();
        View points = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((EditText) points.findViewById(R.id.etJifeng)).setText("10");
        points.findViewById(R.id.tvSumbit).performClick();
        waitFor("points taken off", () -> "玩币抵扣10".equals(text(root, R.id.tvJifeng2)));
        o.findViewById(R.id.llBill).performClick();
        // The invoice form is started for a result, so it shows up as the next activity started
        // for a result.
        assertEquals(OrderBillActivity.class.getName(), shadowOf(o).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ((EditText) o.findViewById(R.id.etTel)).setText("13912345678");
        // The phone number alone is not enough: an empty contact name is refused with a toast, and
        // the form stays open.
        o.findViewById(R.id.tvSubmit).performClick();
        assertEquals("输入联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) o.findViewById(R.id.etContact)).setText("王小明");
        o.findViewById(R.id.tvSubmit).performClick();
        PayMethActivity pay = next(PayMethActivity.class);
        waitFor("the order to pay", () -> text(pay.getWindow().getDecorView(), R.id.tvPrice).startsWith("￥")); // its requests end inside this test
    }

    @Test
    public void hotelOrderDetailPaysAgainAndCancels() {
        HotelOrderActivity o = orderForm().get();
        waitFor("prices", () -> o.findViewById(R.id.llHotelInOut).hasOnClickListeners());
        ((EditText) o.findViewById(R.id.etContact)).setText("李四");
        ((EditText) o.findViewById(R.id.etTel)).setText("13912345678");
        o.findViewById(R.id.tvSubmit).performClick();
        // The payment screen gets the new order's number as an extra. The later steps check that
        // number against the order list and the detail.
        final String no = next(PayMethActivity.class).getIntent().getStringExtra("bundle_order_no");

        MyOrderListActivity my = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        // Tab 1 of My orders is the list the new hotel order is expected in. Position 1 is its
        // first row, after the header.
        orders(my, 1).performItemClick(null, 1, 1);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(no, open.getStringExtra("bundle_order_no"));
        final HotelOrderDetailActivity d = Robolectric.buildActivity(HotelOrderDetailActivity.class, open).setup().get();
        waitFor("order detail", () -> findText(d.getWindow().getDecorView(), "海口湾海景酒店") != null);
        d.findViewById(R.id.btnPay).performClick();
        assertEquals(no, next(PayMethActivity.class).getIntent().getStringExtra("bundle_order_no"));
        d.findViewById(R.id.titleRight).performClick();
        // Cancelling asks for confirmation, and 确定 is the button of that dialog.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("cancelled", () -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));

        MyOrderListActivity again = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        ListView all = orders(again, 0);
        // Tab 0 lists all orders. The first row after the header must now read 已取消.
        assertNotNull(findText(all.getAdapter().getView(1, null, all), "已取消"));
    }

    @Test
    public void twoRoomsAreInvoicedInFullAndPastedPointsAreCut() {
        ActivityController<HotelOrderActivity> c = orderForm();
        HotelOrderActivity o = c.get();
        View root = o.getWindow().getDecorView();
        waitFor("the price of one night", () -> o.findViewById(R.id.llHotelInOut).hasOnClickListeners());
        String one = text(root, R.id.tvPayPrice);
        o.findViewById(R.id.ivSum).performClick();
        // The expected total is twice the one-night price with two decimals. For example, ￥199.00
        // gives 2 × 199.0 = 398.0, which is written as ￥398.00.
        final String two = "￥" + String.format("%.2f", 2 * Float.parseFloat(one.substring(1)));
        waitFor("two rooms", () -> two.equals(text(root, R.id.tvPayPrice)));

        waitFor("points to use", () -> o.findViewById(R.id.llJifeng).isEnabled() && text(root, R.id.tvJifeng).matches("\\d+"));
        int have = Integer.parseInt(text(root, R.id.tvJifeng));
        o.findViewById(R.id.llJifeng).performClick();
        PopupWindow points = shadowOf(app()).getLatestPopupWindow();
        EditText pasted = points.getContentView().findViewById(R.id.etJifeng);
        // The text is wrapped with extra digits, so it always exceeds the balance. For example, a
        // balance of 120 gives 912099, which the field has to bring down to 120 or less.
        pasted.setText("9" + have + "99"); // pasted: cut digit by digit until it fits
        assertTrue(pasted.getText().toString(), Integer.parseInt(pasted.getText().toString()) <= have);
        // The popup is closed so the next tap reaches the form and not the popup.
        points.dismiss();

        o.findViewById(R.id.llBill).performClick();
        OrderBillActivity bill = next(OrderBillActivity.class);
        waitFor("invoice types", () -> "个人".equals(text(bill.getWindow().getDecorView(), R.id.tvBillType)));
        ((EditText) bill.findViewById(R.id.etBillTitle)).setText("王小明");
        ((EditText) bill.findViewById(R.id.etBillId)).setText("460100199001011234");
        ((EditText) bill.findViewById(R.id.etName)).setText("王小明");
        ((EditText) bill.findViewById(R.id.etTel)).setText("13912345678");
        ((EditText) bill.findViewById(R.id.etAddress)).setText("海口市龙华区1号");
        bill.findViewById(R.id.titleRight).performClick();
        // Robolectric does not deliver results between activities, so the bill's result Intent is
        // handed to the form by hand with request code 1.
        shadowOf(o).receiveResult(bill.getIntent(), 1, shadowOf(bill).getResultIntent());
        ((EditText) o.findViewById(R.id.etContact)).setText("王小明");
        ((EditText) o.findViewById(R.id.etTel)).setText("13912345678");
        o.findViewById(R.id.tvSubmit).performClick();
        String no = next(PayMethActivity.class).getIntent().getStringExtra("bundle_order_no");

        final HotelOrderDetailActivity d = Robolectric.buildActivity(HotelOrderDetailActivity.class,
                new Intent(app(), HotelOrderDetailActivity.class).putExtra("bundle_order_no", no)).setup().get();
        waitFor("order detail", () -> "王小明".equals(text(d.getWindow().getDecorView(), R.id.tvInvoiceName)));
        d.findViewById(R.id.llInvoiceInfo).performClick();
        OrderBillDetailActivity invoice = next(OrderBillDetailActivity.class);
        // Float.toString of the two-room total, such as 398.0 for ￥398.00, must appear in the
        // invoice detail.
        assertNotNull(findText(invoice.getWindow().getDecorView(), String.valueOf(Float.parseFloat(two.substring(1)))));
    }

    @Test
    public void selectItemPopupInflatesWithThreeTabs() {
        // A list activity is created only to give the popup a context.
        HotelListActivity a = Robolectric.buildActivity(HotelListActivity.class).setup().get();
        ArrayList<CommodityTypeModel> tabs = new Gson().fromJson("[{key:'1',value:'海景'},{key:'2',value:'亲子'},{key:'3',value:'商务'}]",
                new TypeToken<ArrayList<CommodityTypeModel>>() { }.getType());
        // The popup gets all three types, with the second one selected at index 1.
        View v = new HotelSelectItemPopupWindow(a, tabs, tabs.get(1), 1).getContentView();
        assertEquals("商务", text(v, R.id.tvTab2));
        // tvTab2 shows the third type and tvTab1 shows the second, so the tab views are counted
        // from 0, and the one at the selected index is selected.
        assertTrue(v.findViewById(R.id.tvTab1).isSelected());
    }
}
