/*
 * Runs the sales staff's car-booking screens end to end under Robolectric. Before each test,
 * login() grants permissions and logs in, which also fills the takeCar user info; most tests then
 * open MainActivity through main(), the way a push would. Helpers such as book, rideOver, drive,
 * rate and choose chain the screens together, and back hands a finished child's result to its
 * parent by hand. Calls to stub with /_stub paths move an order or a payment on. The fields app
 * and mc are shared, and mc is reassigned by each main() call, so lifecycle steps and new intents
 * go to the latest main screen.
 */
package com.galnevel.takeCar.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;
import com.galnevel.takeCar.base.BaseFragment;
import com.galnevel.takeCar.data.bean.PushMessage;
import com.galnevel.takeCar.utils.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** takeCar, the sales staff's car booking: opened by a push message after a sales login. */
@RunWith(RobolectricTestRunner.class)
public class TakeCarJobsTest {

    /**
     * The Robolectric application, set before each test and used for intents, permissions and
     * saved preferences.
     */
    private Application app;
    /**
     * Controller of the MainActivity built by the most recent main() call; recordsAndPayment
     * destroys it and calls main() again, after which it points at the new screen.
     */
    private ActivityController<MainActivity> mc;

    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the login and before any screen starts, so location,
        // phone-state and storage access are allowed from the first onCreate.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("13800000004", "123456");
        // The naliwan login also saves the takeCar user; the test goes on only once that saved
        // user carries this account's token.
        waitFor("takeCar token", () -> "car-token-4".equals(UserInfoUtil.getUserInfo(app).token));
    }

    /** MainActivity as MyPushMessageReceiver starts it for a message of type "2". */
    private MainActivity main() {
        // Gson reads leniently here, so the single-quoted JSON with an unquoted key parses; only
        // msgType is set.
        PushMessage msg = new com.google.gson.Gson().fromJson("{msgType:'2'}", PushMessage.class);
        Intent i = new Intent(app, MainActivity.class).setAction("order").putExtra("pushMsg", msg);
        // The channel id is saved under BDPush before setup(), so it is already present when
        // MainActivity is created.
        app.getSharedPreferences("BDPush", 0).edit().putString("channelId", "ch-4").commit();
        mc = Robolectric.buildActivity(MainActivity.class, i).setup();
        MainActivity m = mc.get();
        // The drawer's quota row showing 额度：5000 is the sign that the screen has loaded its data.
        waitFor("quota", () -> text(m.findViewById(R.id.menu_view_listView), R.id.tv_total).startsWith("额度：5000"));
        return m;
    }

    /** Hands a finished child screen's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // The child must already have called finish, so its result is final.
        assertTrue(child.isFinishing());
        // receiveResult matches the child's starting intent against the parent's
        // startActivityForResult records, so the child must have been started for a result by this
        // parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void bookACar() {
        MainActivity m = main();
        // The start point comes from the device location and reads 海口市( followed by the rest of
        // the address.
        waitFor("pick-up from the location", () -> text(m.getWindow().getDecorView(), R.id.main_activity_start_text).startsWith("海口市("));
        m.findViewById(R.id.main_activity_start_linear).performClick();
        AddressSelectActivity sel = next(AddressSelectActivity.class);
        sel.findViewById(R.id.head_left).performClick();
        CityListActivity cities = next(CityListActivity.class);
        ListView cl = cities.findViewById(R.id.listview);
        waitFor("cities", () -> cl.getCount() > 1);
        ((EditText) cities.findViewById(R.id.city_list_activity_edit)).setText("三亚");
        // Typing 三亚 into the filter leaves the matching city first, so item 0 is the one picked.
        shadowOf(cl).performItemClick(0);
        back(sel, cities);
        // Once the result is handed back, the address screen shows the picked city together with
        // its province.
        assertEquals("海南省三亚市", text(sel.getWindow().getDecorView(), R.id.head_left_loc));
        ((EditText) sel.findViewById(R.id.head_title)).setText("海口湾");
        ListView pl = sel.findViewById(R.id.address_select_activity_listView);
        waitFor("POIs", () -> pl.getCount() > 2);
        // The POI search for 海口湾 must give more than two rows; row 1 is chosen, and its name ends
        // up in the start text.
        shadowOf(pl).performItemClick(1);
        back(m, sel);
        String pick = text(m.getWindow().getDecorView(), R.id.main_activity_start_text);
        assertTrue(pick, pick.contains("海口湾"));
        // book fills in the destination, order type and service, so the order screen must show the
        // values chosen there.
        OrderDetailsActivity d = book(m);
        assertEquals("样板间", text(d.getWindow().getDecorView(), R.id.tvServiceTo));
        assertEquals("客户看房", text(d.getWindow().getDecorView(), R.id.tv_vehicle_user_purpose));
        // The order map is read through mapLines until its result contains a semicolon.
        waitFor("route on the map", () -> mapLines(((com.baidu.mapapi.map.MapView) d.findViewById(R.id.bmapView)).getMap()).contains(";"));
    }

    /** Rates the driver and the dispatcher on the rating screen and submits. */
    static void rate(CommentActivity c, int driverStars, String driverText, int operatorStars, String operatorText) {
        ((com.galnevel.naliwan.view.StartBarView) c.findViewById(R.id.driver_score)).setStarMark(driverStars);
        ((EditText) c.findViewById(R.id.driver_evaluate)).setText(driverText);
        ((com.galnevel.naliwan.view.StartBarView) c.findViewById(R.id.operate_score)).setStarMark(operatorStars);
        ((EditText) c.findViewById(R.id.operate_evaluate)).setText(operatorText);
        // Submits only after both star marks and both texts are set; the helper returns after the
        // success toast, so callers reach the next screen only after it.
        c.findViewById(R.id.comment_activity_btn).performClick();
        toast("评价成功");
    }

    /** Books a trip from the pick-up point shown to 海景花园 for a client; returns the order screen the app opens. */
    private OrderDetailsActivity book(MainActivity m) {
        // The default client phone; tests that later look the order up in a list pass their own
        // fresh number instead.
        return book(m, "13912345678");
    }

    private OrderDetailsActivity book(MainActivity m, String phone) {
        // Fills the form in a fixed order: destination property, order type, service, client phone
        // and head count, then release; the order screen that opens must show the property.
        m.findViewById(R.id.main_activity_end_linear).performClick();
        HousesListActivity houses = next(HousesListActivity.class);
        ((EditText) houses.findViewById(R.id.head_edit)).setText("海景");
        ListView hl = houses.findViewById(R.id.houses_list_activity_listView);
        // The row is found by its shown text, and its position comes from the view, because the
        // filtered list's order can differ from the full one.
        shadowOf(hl).performItemClick(hl.getPositionForView(row(hl, "海口市-海景花园")));
        back(m, houses);
        // Advances 200 ms before the end text is read.
        idle(200);
        assertEquals("海景花园", text(m.getWindow().getDecorView(), R.id.main_activity_end_text));
        choose(m, R.id.tvOrderType, "客户看房");
        choose(m, R.id.tvServiceTo, "样板间");
        ((EditText) m.findViewById(R.id.editClientPhone)).setText(phone);
        ((EditText) m.findViewById(R.id.editClientNum)).setText("3");
        m.findViewById(R.id.main_activity_release_order).performClick();
        OrderDetailsActivity d = next(OrderDetailsActivity.class);
        // The order screen counts as open once any of its views shows 海景花园.
        waitFor("order shown", () -> findText(d.getWindow().getDecorView(), "海景花园") != null);
        return d;
    }

    /** The row of a list that shows the given text, once the list shows it. */
    private static android.view.View row(ListView l, String shown) {
        waitFor("row " + shown, () -> findText(l, shown) != null);
        // Only the children currently laid out are scanned, so the row must be on screen; the
        // first child whose subtree shows the text is returned.
        for (int i = 0; i < l.getChildCount(); i++) {
            if (findText(l.getChildAt(i), shown) != null) {
                return l.getChildAt(i);
            }
        }
        // Reached when the text was found in the list but in no single child.
        return null;
    }

    /** Opens a drawer entry of the main screen. */
    private static void menu(MainActivity m, int position) {
        ListView menu = m.findViewById(R.id.menu_view_listView);
        // Entries are clicked at position + 1, so position 0 opens list item 1, and item 0 is
        // never reached through this helper.
        shadowOf(menu).performItemClick(position + 1);
    }

    /** Books a ride for the phone, leaves its screen and drives it to its end; returns its id. */
    private String rideOver(MainActivity m, String phone) {
        waitFor("location", () -> text(m.getWindow().getDecorView(), R.id.main_activity_start_text).startsWith("海口市("));
        // The fresh phone makes this order findable in the lists later on.
        OrderDetailsActivity live = book(m, phone);
        String id = live.getIntent().getStringExtra("orderId");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(live); // the user leaves it
        // Calls stub over and over until its reply ends with "over".
        while (!stub("/_stub/drive?carOrderId=" + id).endsWith("over")) {
        }
        return id;
    }

    @Test
    public void recordsAndPayment() {
        MainActivity m = main();
        // An eleven-character phone unique to this run, used to find this ride's row.
        String phone = "137" + freshDigits(8);
        String id = rideOver(m, phone);
        // Menu entry 1 opens the order history.
        menu(m, 1);
        HistoryOrderActivity h = next(HistoryOrderActivity.class);
        ListView hl = h.findViewById(R.id.history_order_activity_listView);
        android.view.View r = row(hl, phone);
        // The finished ride still shows 20.00 to pay.
        assertEquals("待支付：20.00", text(r, R.id.tv_payPrice));
        r.findViewById(R.id.btn_toPay).performClick();
        // Paying from the row fails the first time and shows a dialog asking the user to pay
        // again.
        waitFor("pay result", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单支付失败，请返回重新支付！") != null);
        // After the order is marked paid through the /_stub/pay path, a manual refresh of the list
        // turns the row into 已支付：20.00.
        stub("/_stub/pay?carOrderId=" + id);
        h.onRefresh();
        waitFor("paid", () -> findText(hl, "已支付：20.00") != null);
        // back on the main screen the unrated trip asks for its rating, then shows the finished order
        mc.pause().stop().destroy();
        // The old screen is destroyed and a new one is built through main(); the unrated finished
        // trip now opens the rating screen.
        main();
        CommentActivity c = next(CommentActivity.class);
        waitFor("review types", () -> "车内整洁".equals(text(c.getWindow().getDecorView(), R.id.check_box_two)));
        assertEquals("请选择司机服务的评价标签", text(c.getWindow().getDecorView(), R.id.tv_remark_title));
        ((CheckBox) c.findViewById(R.id.check_box_two)).setChecked(true);
        // Second label ticked, then 3 stars for the driver and 5 for the dispatcher.
        rate(c, 3, "司机绕路", 5, "调度很快");
        OrderDetailsActivity d = next(OrderDetailsActivity.class);
        waitFor("finished order", () -> "订单已完成".equals(title(d)));
        // mc.get() is the screen from the second main(); menu entry 0 opens the trips list.
        menu(mc.get(), 0);
        MyTravelActivity t = next(MyTravelActivity.class);
        ListView tl = t.findViewById(R.id.my_travel_activity_listView);
        assertEquals("已评价", text(row(tl, phone), R.id.my_travel_list_item_com));
        assertEquals(android.view.View.GONE, row(tl, phone).findViewById(R.id.btn_toPay).getVisibility()); // a past trip has nothing to pay
        // Tapping the row's body opens the review details.
        row(tl, phone).findViewById(R.id.my_travel_list_item_linear).performClick();
        CommentDetailsActivity cd = next(CommentDetailsActivity.class);
        waitFor("review shown", () -> findText(cd.getWindow().getDecorView(), "司机绕路") != null);
        assertNotNull(findText(cd.getWindow().getDecorView(), "调度很快"));
        waitFor("review types", () -> "绕路".equals(text(cd.getWindow().getDecorView(), R.id.check_box_ten)));
        // The ticked second label comes back as "2" under types in the managerReviews of the bean
        // passed to the details screen.
        assertEquals("2", ((java.util.Map<?, ?>) ((com.galnevel.takeCar.data.bean.OrderBean) cd.getIntent().getSerializableExtra("bean")).managerReviews).get("types"));
    }

    /** The tenth review label is sent as 10, also after the first label is ticked and unticked. */
    @Test
    public void tenthReviewLabelIsSent() {
        String phone = "135" + freshDigits(8);
        String id = rideOver(main(), phone);
        // The rating screen is built directly from a bean that holds only the order id.
        com.galnevel.takeCar.data.bean.OrderBean o = new com.galnevel.takeCar.data.bean.OrderBean();
        o.id = id;
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, new Intent(app, CommentActivity.class).putExtra("orderDataBean", o)).setup().get();
        waitFor("review types", () -> "绕路".equals(text(c.getWindow().getDecorView(), R.id.check_box_ten)));
        ((CheckBox) c.findViewById(R.id.check_box_ten)).setChecked(true);
        ((CheckBox) c.findViewById(R.id.check_box_one)).setChecked(true);
        ((CheckBox) c.findViewById(R.id.check_box_one)).setChecked(false);
        // Label ten stays ticked while label one is ticked and then unticked, before the rating is
        // sent.
        rate(c, 2, "绕路了", 4, "调度及时");
        // The trips list is built fresh, so it loads the rated order from the start.
        MyTravelActivity t = Robolectric.buildActivity(MyTravelActivity.class).setup().get();
        row(t.findViewById(R.id.my_travel_activity_listView), phone).findViewById(R.id.my_travel_list_item_linear).performClick();
        CommentDetailsActivity cd = next(CommentDetailsActivity.class);
        // The sent types are exactly "10", with nothing left from the unticked first label.
        assertEquals("10", ((java.util.Map<?, ?>) ((com.galnevel.takeCar.data.bean.OrderBean) cd.getIntent().getSerializableExtra("bean")).managerReviews).get("types"));
    }

    /** Far from every car (三亚) the order waits; it is cancelled from its screen or from the unfinished tab. */
    @Test
    public void waitingOrdersAreCancelled() {
        // System properties are shared across the whole JVM, so they are set here and cleared in
        // the finally block, which leaves the default location for the other tests.
        System.setProperty("baidu.location.lat", "18.29");
        System.setProperty("baidu.location.lng", "109.48");
        try {
            MainActivity m = main();
            // The start text carries the latitude, which shows that the overridden location is in
            // use.
            waitFor("location", () -> text(m.getWindow().getDecorView(), R.id.main_activity_start_text).contains("18.29"));
            OrderDetailsActivity d = book(m);
            // With no car nearby, the order stays at 等待接单.
            waitFor("waiting", () -> "等待接单".equals(title(d)));
            d.findViewById(R.id.head_right).performClick();
            // head_right asks for confirmation, and the positive button cancels the order.
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            toast("操作成功");
            assertTrue(d.isFinishing());
            String phone = "136" + freshDigits(8);
            // A second waiting order, booked with its own phone, is cancelled from the list this
            // time.
            book(m, phone);
            menu(m, 1);
            HistoryOrderActivity h = next(HistoryOrderActivity.class);
            ((android.widget.RadioButton) h.findViewById(R.id.btn_second)).setChecked(true);
            // The history's second tab, ticked just above, holds the unfinished orders.
            ListView hl = h.findViewById(R.id.history_order_activity_listView);
            waitFor("no car near", () -> findText(hl, "附近有 0 辆空闲车辆") != null);
            android.view.View r = row(hl, phone);
            assertEquals("未匹配", text(r, R.id.my_travel_list_item_stat));
            // On an unmatched row, the my_travel_list_item_com button is the cancel action,
            // confirmed the same way as above.
            r.findViewById(R.id.my_travel_list_item_com).performClick();
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            toast("操作成功");
            idle(500);
            // The row leaves the list once the cancel has gone through.
            waitFor("gone", () -> findText(hl, phone) == null);
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
        }
    }

    private static String title(Activity a) {
        // An order screen's head_title is its status text, which is what the tests compare.
        return text(a.getWindow().getDecorView(), R.id.head_title);
    }

    /** The driver's side moves the order on (stand-in path for tests); the screen polls every 20 s. */
    private static void drive(String id, Activity shown, String title) {
        // Asks for the next driver step on the order, then advances 20 000 ms so the screen's next
        // poll sees the step.
        stub("/_stub/drive?carOrderId=" + id);
        idle(20000);
        // A null title skips the wait, for steps after which the screen hands over to another one.
        if (title != null) {
            waitFor(title, () -> title.equals(title(shown)));
        }
    }

    private static void toast(String expected) {
        // Compares against Robolectric's latest toast text, so an earlier toast with the same text
        // also matches unless ShadowToast is reset.
        waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void liveOrderFromDispatchToCheckIn() {
        MainActivity m = main();
        waitFor("location", () -> text(m.getWindow().getDecorView(), R.id.main_activity_start_text).startsWith("海口市("));
        OrderDetailsActivity d = book(m);
        String id = d.getIntent().getStringExtra("orderId");
        // The title reads 标题 until the first status arrives.
        waitFor("status", () -> !"标题".equals(title(d)));
        // A car may already have taken the order; only a waiting order needs one extra driver step
        // to reach 等待出发.
        if ("等待接单".equals(title(d))) {
            drive(id, d, "等待出发");
        }
        // The car's distance is shown in kilometres once a car is assigned.
        waitFor("car distance", () -> text(d.getWindow().getDecorView(), R.id.tv_vehicle_distance).endsWith("公里"));
        drive(id, d, "行程开始");
        d.findViewById(R.id.btn_singin).performClick();
        // Check-in opens a popup whose 出发打卡 entry checks in the departure.
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "出发打卡");
        toast("打卡成功");
        // the push of type "1": the car is near the destination; the user asks for more time
        PushMessage msg = new com.google.gson.Gson().fromJson("{msgType:'1',userToken:'car-token-4',orderNum:'" + id + "'}", PushMessage.class);
        // newIntent delivers the type-1 push to the running screen held by mc, which shows a
        // dialog; its negative button asks for fifteen more minutes.
        mc.newIntent(new Intent(app, MainActivity.class).setAction("order").putExtra("pushMsg", msg));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        toast("已延时15分钟");
        // This step ends the trip; no title is awaited, because the order screen closes.
        drive(id, d, null);
        // over and not reviewed: the screen hands over to the rating
        CommentActivity c = next(CommentActivity.class);
        // The order screen finishes as it opens the rating.
        assertTrue(d.isFinishing());
        // Submitting without any stars is refused with a prompt to score the driver.
        c.findViewById(R.id.comment_activity_btn).performClick();
        toast("请为司机服务评分！");
        // the trips list opens a finished order with orderOver; the whole-trip check-in asks for the rating first
        Intent again = new Intent(app, OrderDetailsActivity.class).putExtra("orderId", id).putExtra("orderOver", true);
        // The same order is reopened as finished, the way the trips list opens it.
        OrderDetailsActivity d2 = Robolectric.buildActivity(OrderDetailsActivity.class, again).setup().get();
        waitFor("finished order", () -> "订单已完成".equals(title(d2)));
        d2.findViewById(R.id.btn_singin).performClick();
        // 整车打卡 on an unrated order shows a dialog that sends the user to the rating first.
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "整车打卡");
        android.app.Dialog w = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(findText(w.getWindow().getDecorView(), "请先完成订单评价，才能操作打卡成功"));
        clickText(w.getWindow().getDecorView(), "前往评价");
        CommentActivity c2 = next(CommentActivity.class);
        rate(c2, 5, "准时", 4, "安排及时");
        // Handing the rating result back to the order screen completes the check-in and closes
        // that screen.
        back(d2, c2);
        toast("打卡成功");
        assertTrue(d2.isFinishing());
    }

    /** Picks an entry of the popup a text view opens. */
    private void choose(Activity a, int id, String entry) {
        a.findViewById(id).performClick();
        // Tapping the text view opens a popup with the list lvRankList; the row showing the entry
        // is clicked, and the view must then show that entry.
        clickRow((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvRankList), entry);
        assertEquals(entry, text(a.getWindow().getDecorView(), id));
    }

    @Test
    public void noticesAndFeedback() {
        MainActivity m = main();
        TextView badge = m.findViewById(R.id.menu_list_item_msg_num);
        // One unread notice shows the badge with the count 1.
        waitFor("unread notice", () -> badge.getVisibility() == android.view.View.VISIBLE && "1".contentEquals(badge.getText()));
        menu(m, 2);
        MsgCenterActivity mc2 = next(MsgCenterActivity.class);
        android.view.View n = row(mc2.findViewById(R.id.msg_center_activity_listView), "出车前请确认客户电话与人数。");
        assertEquals("系统通知", text(n, R.id.msg_list_item_title));
        assertEquals("2026/01/02 09:00", text(n, R.id.tvTime));
        // After the notice has been opened, a pause and resume of the main screen leaves the badge
        // hidden.
        mc.pause().resume();
        waitFor("read", () -> badge.getVisibility() == android.view.View.GONE);
        menu(m, 3);
        FeedbackActivity f = next(FeedbackActivity.class);
        // The complaint page is the feedback screen's first fragment, found by its tag.
        View complain = f.getSupportFragmentManager().findFragmentByTag("fragment_tag_complain").getView();
        // Submit checks the content first and then a department; each failed check shows its own
        // toast.
        complain.findViewById(R.id.btnSubmit).performClick();
        toast("请填写反馈内容");
        ((EditText) complain.findViewById(R.id.editFeedback)).setText("车内有异味");
        complain.findViewById(R.id.btnSubmit).performClick();
        toast("请选择投诉/建议的部门");
        ((CheckBox) complain.findViewById(R.id.cbCarDispatch)).setChecked(true);
        ((EditText) complain.findViewById(R.id.editCarDispatchPerson)).setText("王调度");
        complain.findViewById(R.id.btnSubmit).performClick();
        toast("反馈成功");
        // Clears the toasts so the second 反馈成功 check waits for a new toast instead of matching the
        // first one.
        ShadowToast.reset();
        f.findViewById(R.id.rbFeedback).performClick();
        // Advances 100 ms after switching to the feedback tab, before its fragment is looked up by
        // tag.
        idle(100);
        android.view.View fb = f.getSupportFragmentManager().findFragmentByTag("fragment_tag_feedback").getView();
        ((EditText) fb.findViewById(R.id.editFeedback)).setText("希望能选车型");
        fb.findViewById(R.id.btnSubmit).performClick();
        toast("反馈成功");
    }

    /** Feedback sent just before the user leaves the screen: the reply still shows its toast. */
    @Test
    public void feedbackReplyAfterTheScreenIsClosed() {
        ActivityController<FeedbackActivity> fc = Robolectric.buildActivity(FeedbackActivity.class).setup();
        View complain = fc.get().getSupportFragmentManager().findFragmentByTag("fragment_tag_complain").getView();
        ((EditText) complain.findViewById(R.id.editFeedback)).setText("司机很准时");
        ((CheckBox) complain.findViewById(R.id.cbCarManager)).setChecked(true);
        complain.findViewById(R.id.btnSubmit).performClick();
        // The screen is destroyed right after submit, yet the reply's toast must still appear.
        fc.pause().stop().destroy();
        toast("反馈成功");
    }

    /** The time popup opens on the current month and takes an end at noon after a start at 11:30 that day. */
    @Test
    public void timePopupTakesANoonEndAfterAMorningStart() {
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A bare BaseFragment, added without a view, only to call its popup helpers.
        BaseFragment page = new BaseFragment();
        f.getSupportFragmentManager().beginTransaction().add(page, "time").commitNow();
        TextView shown = f.findViewById(R.id.head_title);
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so month is the 1-based current month as the month picker
        // shows it; year is next year, so every picked time lies in the future.
        int year = now.get(Calendar.YEAR) + 1, month = now.get(Calendar.MONTH) + 1;
        // Each row holds the flag passed to initTimePopWindow, the hour and the minute: first the
        // start at 11:30, then the end at 12:15 on the same day.
        int[][] picks = {{1, 11, 30}, {2, 12, 15}};
        for (int[] p : picks) {
            page.initTimePopWindow(shown, shown, p[0], 2);
            View pop = shadowOf(app).getLatestPopupWindow().getContentView();
            // The month picker opens on the current month.
            assertEquals(month, ((NumberPicker) pop.findViewById(R.id.np2)).getValue());
            ((NumberPicker) pop.findViewById(R.id.np1)).setValue(year);
            ((NumberPicker) pop.findViewById(R.id.np3)).setValue(15);
            ((NumberPicker) pop.findViewById(R.id.np4)).setValue(p[1]);
            ((NumberPicker) pop.findViewById(R.id.np5)).setValue(p[2]);
            pop.findViewById(R.id.sure_time_btn).performClick();
            // Example: a current month index of 4 gives month 5, so the first pass expects
            // year-5-15 11:30, with the month written without a leading zero.
            assertEquals(year + "-" + month + "-15 " + p[1] + ":" + p[2], shown.getText().toString());
        }
    }

    /** The day-only time popup takes an end on the day after the start it stored. */
    @Test
    public void dayPopupTakesAnEndAfterItsDayOnlyStart() {
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        BaseFragment page = new BaseFragment();
        f.getSupportFragmentManager().beginTransaction().add(page, "time").commitNow();
        TextView shown = f.findViewById(R.id.head_title);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // The first pass sets the start day 15 with flag 1, the second the end day 16 with flag 2,
        // both in March of next year.
        for (int[] p : new int[][]{{1, 15}, {2, 16}}) {
            page.initTimePopWindow5(shown, shown, p[0], 1);
            View pop = shadowOf(app).getLatestPopupWindow().getContentView();
            ((NumberPicker) pop.findViewById(R.id.np1)).setValue(year);
            ((NumberPicker) pop.findViewById(R.id.np2)).setValue(3);
            ((NumberPicker) pop.findViewById(R.id.np3)).setValue(p[1]);
            pop.findViewById(R.id.sure_time_btn).performClick();
            // Only the prefix year-3-day is checked, so whatever follows the day is not pinned.
            assertTrue(shown.getText().toString(), shown.getText().toString().startsWith(year + "-3-" + p[1]));
        }
    }

    /** Taps on the driver's phone and on release before the order has come do nothing. */
    @Test
    public void orderScreenTapsBeforeTheOrderHasComeAreIgnored() {
        // Order id "0" gives a screen with no order loaded yet.
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(app, OrderDetailsActivity.class).putExtra("orderId", "0")).setup().get();
        d.findViewById(R.id.ll_phone).performClick();
        d.findViewById(R.id.order_details_activity_release_order).performClick();
        assertFalse(d.isFinishing());
    }

    @Test
    public void profileAndSettings() {
        PersonInfoActivity p = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        android.view.View w = p.getWindow().getDecorView();
        // The profile shows the logged-in account's phone.
        assertEquals("13800000004", text(w, R.id.person_info_activity_phone));
        p.findViewById(R.id.person_info_activity_sex_rela).performClick();
        // The sex dialog reuses the camera and album ids, labelled 男 and 女; album picks 女.
        android.view.View sex = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("男", text(sex, R.id.camera));
        assertEquals("女", text(sex, R.id.album));
        sex.findViewById(R.id.album).performClick();
        toast("性别修改成功");
        assertEquals("女", text(w, R.id.person_info_activity_sex));
        p.findViewById(R.id.person_info_activity_nick_rela).performClick();
        EditNickActivity e = next(EditNickActivity.class);
        e.findViewById(R.id.head_right).performClick();
        toast("昵称不能为空");
        ((EditText) e.findViewById(R.id.edit_nick_activity_edit)).setText(" 周小敏 ");
        // The nick is saved without its surrounding spaces.
        e.findViewById(R.id.head_right).performClick();
        toast("昵称修改成功");
        assertEquals("周小敏", UserInfoUtil.getUserInfo(app).realName);
        // avatar: a picture from the album, cropped, uploaded
        com.galnevel.takeCar.data.bean.UserBean noAvatar = UserInfoUtil.getUserInfo(app);
        // The saved avatar is emptied first, so the upload below has to produce a new value.
        noAvatar.headPortrait = "";
        UserInfoUtil.rememberUserInfo(app, noAvatar);
        // External storage must be mounted for the album pick to start.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        p.findViewById(R.id.person_info_activity_headImgRela).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // The album pick is answered with a content URI; the screen then starts the CROP action,
        // which is answered with a 150 by 150 bitmap under data.
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data",
                android.graphics.Bitmap.createBitmap(150, 150, android.graphics.Bitmap.Config.ARGB_8888)));
        android.app.Dialog upload = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The upload dialog closing marks the end of the upload.
        waitFor("upload", () -> !upload.isShowing());
        // the address from the upload reply is kept in the saved user, with its token
        assertTrue(UserInfoUtil.getUserInfo(app).headPortrait.startsWith("upload/car/"));
        assertFalse(UserInfoUtil.getUserInfo(app).token.isEmpty());
        com.galnevel.takeCar.data.bean.UserBean before = UserInfoUtil.getUserInfo(app);
        before.headPortrait = "";
        // With the avatar cleared locally, the new login below restores it, so the login reply
        // must carry the avatar.
        UserInfoUtil.rememberUserInfo(app, before);
        loginAs("13800000004", "123456");
        waitFor("avatar kept", () -> !UserInfoUtil.getUserInfo(app).headPortrait.isEmpty());
        // settings and about
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.person_info_activity_about_rela).performClick();
        assertEquals("关于我们", title(next(AboutActivity.class)));
        // AlertActivity builds its text from the driverName extra.
        AlertActivity a = Robolectric.buildActivity(AlertActivity.class, new Intent(app, AlertActivity.class).putExtra("driverName", "李师傅")).setup().get();
        assertEquals("司机李师傅已经抢单，请到已发订单中查看", text(a.getWindow().getDecorView(), R.id.alert_activity_content));
        // an expired token: the stand-in answers 302 and the app asks for a new login
        com.galnevel.takeCar.data.bean.UserBean u = UserInfoUtil.getUserInfo(app);
        u.token = "expired";
        // An expired token is saved, so the next request is refused.
        UserInfoUtil.rememberUserInfo(app, u);
        // getNextStartedActivity removes each recorded start, so this empties the queue, and
        // next() below can see only what MsgCenterActivity starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Robolectric.buildActivity(MsgCenterActivity.class).setup();
        com.galnevel.naliwan.activity.LoginActivity l = next(com.galnevel.naliwan.activity.LoginActivity.class);
        // The forced login screen carries type logout, and the saved token is cleared.
        assertEquals("logout", l.getIntent().getStringExtra("type"));
        assertEquals("", UserInfoUtil.getUserInfo(app).token);
    }

    @Test
    public void bookingRules() {
        MainActivity m = main();
        waitFor("location", () -> text(m.getWindow().getDecorView(), R.id.main_activity_start_text).startsWith("海口市("));
        // Release checks the form in a fixed order: property, order type, client phone, head
        // count; each missing item shows its own toast.
        m.findViewById(R.id.main_activity_release_order).performClick();
        toast("请选择您要去的楼盘");
        m.findViewById(R.id.main_activity_end_linear).performClick();
        HousesListActivity houses = next(HousesListActivity.class);
        ListView hl = houses.findViewById(R.id.houses_list_activity_listView);
        waitFor("properties", () -> hl.getCount() > 2);
        shadowOf(hl).performItemClick(1);
        back(m, houses);
        // 车辆维修 is refused in the app with a pointer elsewhere, while 客户看房 below passes.
        choose(m, R.id.tvOrderType, "车辆维修");
        m.findViewById(R.id.main_activity_release_order).performClick();
        toast("车辆维修、行政、装饰用途出车请移步至 “我房用车” 小程序进行出车");
        choose(m, R.id.tvOrderType, "客户看房");
        m.findViewById(R.id.main_activity_release_order).performClick();
        toast("请输入客户电话或编号");
        ((EditText) m.findViewById(R.id.editClientPhone)).setText("12");
        // A two-character phone gets past the phone prompt, so the next check, the head count, is
        // the one that fails.
        m.findViewById(R.id.main_activity_release_order).performClick();
        toast("请输入人数");
        ((EditText) m.findViewById(R.id.editClientNum)).setText("2");
        // With every field filled the order is sent and refused, and the refusal dialog shows the
        // same phone prompt text.
        m.findViewById(R.id.main_activity_release_order).performClick();
        waitFor("refused", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入客户电话或编号") != null);
    }
}
