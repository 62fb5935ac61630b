/*
 * Drives the flight booking screens end to end under Robolectric. Each test builds the search
 * screen, fills in cities and dates through the city list and calendar activities the app starts,
 * then follows the started intents on through the flight list, cabin list, order form, passenger
 * screens, payment and order detail. The helpers build on each other: search uses pickCity and
 * pickDays, orderForm uses search, and book uses orderForm and choosePassengers. One screen
 * reaches the next only through an intent the app starts, which the helpers turn into a built
 * activity. Passenger names and ID numbers carry digits from System.nanoTime, so a lookup by name
 * finds the row made in this run.
 */
package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.data.been.response.TicketContactListResponse;
import com.galnevel.naliwan.data.been.response.TicketListResponse;
import com.galnevel.naliwan.view.calendar.CalendarMainActivity;
import com.galnevel.naliwan.view.calendar.MyGridView;
import com.galnevel.naliwan.view.city.CityListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/** Flights: search, passengers, order and order detail, from the flight search screen's intent. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {

    /**
     * Every screen starts its activities and popups through this application, so shadowOf on it
     * reads them whichever activity opened them.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A day plus days from today, moved on past Mondays, Wednesdays and Fridays unless anyDay. */
    static String day(int plus, boolean anyDay) {
        // Starts from now on the device clock, so the result depends on when the test runs.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        while (!anyDay && "246".indexOf('0' + c.get(Calendar.DAY_OF_WEEK)) >= 0) c.add(Calendar.DAY_OF_MONTH, 1);
        // This is the same yyyy-MM-dd form that tapDay compares against the calendar adapter's
        // items.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Picks the city through the city list the app opens for the tapped field. */
    static void pickCity(Activity caller, int field, String pinyin) {
        // Tapping the field is expected to start the city list for a result, and the next line
        // takes that started request.
        caller.findViewById(field).performClick();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The list is built from the intent the caller sent, so it sees the same extras the app
        // put on the request.
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class, started.intent).setup().get();
        // The first child of the content frame is read as a box whose child 0 is the search field
        // and whose child 1 is the expandable list, so this depends on that layout order.
        ViewGroup root = (ViewGroup) list.findViewById(android.R.id.content);
        ViewGroup box = (ViewGroup) root.getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(pinyin);
        ((ExpandableListView) box.getChildAt(1)).performItemClick(null, 0, 0);
        // Tapping the first match must finish the list with a result. If it does not, the test
        // fails here, before any result is delivered.
        assertTrue(list.isFinishing());
        // Hands the list's result code and intent back to the caller as its onActivityResult would
        // receive them, matched to the original request intent.
        shadowOf(caller).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Taps the given days (yyyy-MM-dd) in the calendar the app opened last; returns it. */
    static CalendarMainActivity pickDays(String... days) {
        // Takes a started intent from the application's record and fails unless it targets the
        // calendar.
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(CalendarMainActivity.class.getName(), i.getComponent().getClassName());
        CalendarMainActivity cal = Robolectric.buildActivity(CalendarMainActivity.class, i).setup().get();
        // Days are tapped in the order given. searchRoundTrip passes the departure day and then
        // the return day.
        for (String d : days) tapDay(cal.getWindow().getDecorView(), d);
        return cal;
    }

    /**
     * Searches the view tree depth first for a MyGridView whose adapter holds the exact date
     * string. It stops at the first hit, so grids after it are not visited. It returns false when
     * no grid holds the date.
     */
    static boolean tapDay(View v, String day) {
        if (v instanceof MyGridView) {
            MyGridView g = (MyGridView) v;
            for (int p = 0; p < g.getAdapter().getCount(); p++)
                if (day.equals(g.getAdapter().getItem(p))) {
                    // A freshly bound row view is passed as the clicked view, and the position p
                    // also serves as the id.
                    g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
                    return true;
                }
        } else if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) if (tapDay(((ViewGroup) v).getChildAt(k), day)) return true;
        }
        return false;
    }

    static int rows(Activity a) {
        // The pull-to-refresh list's inner ListView is the one the tests click and read.
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.hotelList)).getRefreshableView();
        // The inner list wraps its adapter in a HeaderViewListAdapter. The wrapped count leaves
        // out header and footer rows, while positions on the list itself start after the header,
        // which is why the tests click position 1 for the first entry.
        return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
    }

    static ActivityController<TicketSearchActivity> search(String from, String to, String date) {
        // A fresh search screen is built for each call, so nothing carries over from an earlier
        // search.
        ActivityController<TicketSearchActivity> c = Robolectric.buildActivity(TicketSearchActivity.class, new Intent(app(), TicketSearchActivity.class)).setup();
        TicketSearchActivity s = c.get();
        pickCity(s, R.id.tv_start_address, from);
        pickCity(s, R.id.tv_end_address, to);
        s.findViewById(R.id.ll_start_day).performClick();
        // The day tap on ll_start_day opens the calendar that pickDays reads.
        pickDays(date);
        // Runs the search screen through pause, stop, restart and resume, the way it would return
        // from the calendar, before the search button is tapped.
        c.pause().stop().restart().start().resume();
        // Starts the flight list. Callers pick it up with next and wait for its rows.
        s.findViewById(R.id.llTicket_search).performClick();
        return c;
    }

    @Test
    public void searchListsSortsFiltersAndShowsCabins() {
        // Tomorrow, whatever the weekday, for a route where two flights are expected.
        search("haikou", "beijing", day(1, true));
        final TicketListActivity list = next(TicketListActivity.class);
        // The list loads asynchronously, so its row count is polled instead of read once.
        waitFor("two flights", () -> rows(list) == 2);
        assertEquals(View.GONE, list.findViewById(R.id.ll_start_address).getVisibility()); // one way: no chosen outbound
        View root = list.getWindow().getDecorView();
        final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.hotelList)).getRefreshableView();
        // Position 1 is the first flight after the header, in the default order before any sort.
        assertEquals("海南航空HU7181", text(lv.getAdapter().getView(1, null, lv), R.id.tv_flight_no));
        // The price tab sorts dearest first and relabels tvPrice as 从高到低.
        list.findViewById(R.id.ll_price).performClick();
        waitFor("dearest first", () -> "中国国际航空CA1358".equals(text(lv.getAdapter().getView(1, null, lv), R.id.tv_flight_no)));
        assertEquals("从高到低", text(root, R.id.tvPrice));
        // The date strip's inner row. Its child 2 is taken as the next day, and choosing it resets
        // the price label to 价格 and the list to the default order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) list.findViewById(R.id.horizontal_navigation)).getChildAt(0);
        strip.getChildAt(2).performClick();
        waitFor("the next day, unsorted", () -> "价格".equals(text(root, R.id.tvPrice)) && "海南航空HU7181".equals(text(lv.getAdapter().getView(1, null, lv), R.id.tv_flight_no)));
        list.findViewById(R.id.ll_filter).performClick();
        // Gives the filter popup time to show before the latest popup is read.
        idle(100);
        View filter = shadowOf(app()).getLatestPopupWindow().getContentView();
        // The morning time band leaves one flight on the list.
        clickText(filter, "上午 00：00 - 12：00");
        waitFor("morning only", () -> rows(list) == 1);
        // Opening the remaining flight at position 1 starts its cabin list.
        lv.performItemClick(null, 1, 1);
        TicketComboListActivity combo = next(TicketComboListActivity.class);
        waitFor("economy and first class", () -> rows(combo) == 2);
        ListView cabins = ((PullToRefreshListView) combo.findViewById(R.id.hotelList)).getRefreshableView();
        // Row 1 is the first cabin. Its description link opens a popup with that cabin's change
        // and refund rules.
        cabins.getAdapter().getView(1, null, cabins).findViewById(R.id.tvDescription).performClick();
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
        assertNotNull(findText(shadowOf(app()).getLatestPopupWindow().getContentView(), "经济舱：起飞前2小时以外可免费改期一次，退票收取票面价10%手续费；起飞前2小时内不得退改，不得签转"));
    }

    @Test
    public void sameCityOrNoFlightThatDayShowsNoFlights() {
        // Passing false moves the date past Monday, Wednesday and Friday, and on that day this
        // route is expected to show the empty-result message.
        search("haikou", "guangzhou", day(1, false));
        TicketListActivity list = next(TicketListActivity.class);
        waitFor("no flight that day", () -> findText(list.getWindow().getDecorView(), "没有符合条件的航班，请更改条件重新搜索") != null);
        // The same city at both ends gives the same empty-result message.
        search("haikou", "haikou", day(1, true));
        TicketListActivity same = next(TicketListActivity.class);
        waitFor("same city", () -> findText(same.getWindow().getDecorView(), "没有符合条件的航班，请更改条件重新搜索") != null);
    }

    /** Logged in, the order form for the cabin in row cabin (1 economy, 2 first class) of the first flight from Haikou to Beijing tomorrow. */
    static TicketOrderActivity orderForm(int cabin) {
        // The order form is reached as a logged-in user, so login comes before the search.
        loginAs("13800000001", "123456");
        search("haikou", "beijing", day(1, true));
        final TicketListActivity list = next(TicketListActivity.class);
        // Any flight will do here, so the test waits only for a non-empty list and then opens
        // position 1.
        waitFor("flights", () -> rows(list) > 0);
        ((PullToRefreshListView) list.findViewById(R.id.hotelList)).getRefreshableView().performItemClick(null, 1, 1);
        final TicketComboListActivity combo = next(TicketComboListActivity.class);
        // Row 1 of the cabin list is economy and row 2 is first class, and the cabin argument is
        // used directly as the list position.
        waitFor("cabins", () -> rows(combo) > 0);
        ((PullToRefreshListView) combo.findViewById(R.id.hotelList)).getRefreshableView().performItemClick(null, cabin, cabin);
        return nextForm(TicketOrderActivity.class);
    }

    /** Adds a passenger through the add screen the list opens; returns the refusal shown, or null when saved. */
    static String addPassenger(ActivityController<TicketContactListActivity> c, String name, String idCard) {
        // ll_contact on the passenger list opens the add screen, taken with next.
        c.get().findViewById(R.id.ll_contact).performClick();
        TicketAddContactActivity add = next(TicketAddContactActivity.class);
        ((EditText) add.findViewById(R.id.et_flight_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_idcard)).setText(idCard);
        ((EditText) add.findViewById(R.id.etTel)).setText("13912345678");
        // Clears earlier toasts so showedToast only sees the answer to this save.
        ShadowToast.reset();
        add.findViewById(R.id.titleRight).performClick();
        // Waits for whichever comes first: the screen finishing, which means saved, or the ID
        // format toast.
        waitFor("answer", () -> add.isFinishing() || ShadowToast.showedToast("身份证号格式不正确"));
        // Pausing and resuming the list makes it load again, so a saved passenger can show up in
        // it.
        c.pause().resume();
        // The only refusal waited on is the ID format toast, so any screen still open is reported
        // with that message.
        return add.isFinishing() ? null : "身份证号格式不正确";
    }

    static String idCard() {
        // Builds a fixed 14-digit prefix plus four digits from nanoTime's microsecond count. For
        // example, nanoTime 123456789000 becomes 123456789 after dividing by 1000, and 6789 after
        // % 10000, which is formatted as four digits with leading zeros.
        return String.format("46010019900101%04d", (int) (System.nanoTime() / 1000 % 10000));
    }

    static String passengers(TicketContactListActivity l) {
        // Lets pending list updates land before the rows are read.
        idle(300);
        ListView lv = ((PullToRefreshListView) l.findViewById(R.id.hotelList)).getRefreshableView();
        StringBuilder b = new StringBuilder();
        // Positions 1 through count minus 2 skip the header at 0 and the last position. Each name
        // is followed by ';', so "name;" matches only a whole name.
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) b.append(text(lv.getAdapter().getView(i, null, lv), R.id.tv_contact_name)).append(';');
        return b.toString();
    }

    @Test
    public void passengersAreAddedCheckedEditedAndDeleted() {
        TicketOrderActivity o = orderForm(1);
        o.findViewById(R.id.ll_contact).performClick();
        // The order form started the passenger list. Building it from that intent with a
        // controller lets addPassenger pause and resume it.
        ActivityController<TicketContactListActivity> c = Robolectric.buildActivity(TicketContactListActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        TicketContactListActivity l = c.get();
        // The letter in the third place makes the number malformed, so the refusal comes back
        // instead of null.
        assertEquals("身份证号格式不正确", addPassenger(c, "张三", "46A100199001011234"));
        // The nanoTime digits keep both names distinct from passengers saved in earlier runs.
        String a = "张三" + System.nanoTime() % 1000, b = "李四" + System.nanoTime() % 1000;
        // The format puts two time digits, then '2' as the 17th character and X last, so this
        // passenger is expected to be listed as 女.
        assertNull(addPassenger(c, a, String.format("46010019900101%02d2X", System.nanoTime() / 1000 % 100)));
        assertNull(addPassenger(c, b, idCard()));
        waitFor("two passengers", () -> passengers(l).contains(a) && passengers(l).contains(b));
        ListView lv = ((PullToRefreshListView) l.findViewById(R.id.hotelList)).getRefreshableView();
        // A name's index in the joined string is one less than its list position, because the
        // header takes position 0.
        int ia = Arrays.asList(passengers(l).split(";")).indexOf(a) + 1, ib = Arrays.asList(passengers(l).split(";")).indexOf(b) + 1;
        assertEquals("女", ((TicketContactListResponse.TicketContactModel) lv.getAdapter().getItem(ia)).getCtSex()); // 17th digit 2
        View row = lv.getAdapter().getView(ib, null, lv);
        // Selects the row before tv_del is tapped, so the delete acts on this passenger.
        lv.performItemClick(row, ib, ib);
        l.findViewById(R.id.tv_del).performClick();
        waitFor("deleted", () -> !passengers(l).contains(b));

        // The row is bound fresh after the delete, because positions may have shifted.
        row = lv.getAdapter().getView(ia, null, lv);
        lv.performItemClick(row, ia, ia);
        // The edit icon on the selected row opens the add screen filled in for editing.
        row.findViewById(R.id.iv_edit).performClick();
        TicketAddContactActivity edit = next(TicketAddContactActivity.class);
        ((EditText) edit.findViewById(R.id.et_flight_name)).setText(a + "改");
        edit.findViewById(R.id.titleRight).performClick();
        waitFor("edited", () -> edit.isFinishing());
        // The list reloads on resume, so the edited name can appear.
        c.pause().resume();
        waitFor("new name", () -> passengers(l).contains(a + "改"));
    }

    /** Taps a picker row of the passenger screen and chooses the entry at index in its popup. */
    static void choose(Activity a, int row, int index) {
        // The row opens a popup, and lvRankList inside it holds the choices. In the ID-type
        // picker, index 1 gives 护照, and in the sex picker it gives 女, as the edit screen later
        // shows.
        a.findViewById(row).performClick();
        ListView lv = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lvRankList);
        lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
    }

    @Test
    public void passportPassengerKeepsTypeAndSurnameGivenNameThroughAnEdit() {
        TicketOrderActivity o = orderForm(1);
        o.findViewById(R.id.ll_contact).performClick();
        ActivityController<TicketContactListActivity> c = Robolectric.buildActivity(TicketContactListActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        TicketContactListActivity l = c.get();
        l.findViewById(R.id.ll_contact).performClick();
        TicketAddContactActivity add = next(TicketAddContactActivity.class);
        choose(add, R.id.ll_idcard, 1);
        // With a passport chosen, the single full-name row is hidden and surname and given name
        // are entered separately.
        assertEquals(View.GONE, add.findViewById(R.id.ll_flight_name).getVisibility());
        String given = "MING" + System.nanoTime() % 1000, card = "E" + System.nanoTime() % 100000000;
        ((EditText) add.findViewById(R.id.et_sur_name)).setText("LI");
        ((EditText) add.findViewById(R.id.et_given_name)).setText(given);
        ((EditText) add.findViewById(R.id.tv_birthday)).setText("1990-03-01");
        ((EditText) add.findViewById(R.id.et_idcard)).setText(card);
        ((EditText) add.findViewById(R.id.etTel)).setText("13912345678");
        choose(add, R.id.ll_sex, 1);
        add.findViewById(R.id.titleRight).performClick();
        waitFor("saved", add::isFinishing);
        c.pause().resume();
        // Passport passengers are listed as the surname, a space, then the given name.
        waitFor("passport passenger", () -> passengers(l).contains("LI " + given + ";"));
        ListView lv = ((PullToRefreshListView) l.findViewById(R.id.hotelList)).getRefreshableView();
        int i = Arrays.asList(passengers(l).split(";")).indexOf("LI " + given) + 1;
        View row = lv.getAdapter().getView(i, null, lv);
        // The ID column shows the type name before the number.
        assertEquals("护照 " + card, text(row, R.id.tv_contact_idcard));

        lv.performItemClick(row, i, i);
        row.findViewById(R.id.iv_edit).performClick();
        TicketAddContactActivity edit = next(TicketAddContactActivity.class);
        // Reopening the saved passenger must restore the passport type and the chosen sex, not the
        // defaults.
        assertEquals("护照", text(edit.getWindow().getDecorView(), R.id.tv_idcard_type));
        assertEquals("女", text(edit.getWindow().getDecorView(), R.id.tv_sex));
        ((EditText) edit.findViewById(R.id.et_given_name)).setText(given + "X");
        edit.findViewById(R.id.titleRight).performClick();
        waitFor("edited", edit::isFinishing);
        c.pause().resume();
        waitFor("new given name, still a passport", () -> passengers(l).contains("LI " + given + "X;"));
    }

    @Test
    public void passportPassengerSavedWithSurnameOnlyOpensForEdit() {
        loginAs("13800000001", "123456");
        // Opened directly instead of from an order form, so only the saved list and the edit
        // screen are involved.
        ActivityController<TicketContactListActivity> c = Robolectric.buildActivity(TicketContactListActivity.class, new Intent(app(), TicketContactListActivity.class)).setup();
        TicketContactListActivity l = c.get();
        l.findViewById(R.id.ll_contact).performClick();
        TicketAddContactActivity add = next(TicketAddContactActivity.class);
        choose(add, R.id.ll_idcard, 1);
        String sur = "ZHAO" + freshDigits(3), card = "E" + freshDigits(8);
        ((EditText) add.findViewById(R.id.et_sur_name)).setText(sur);
        ((EditText) add.findViewById(R.id.tv_birthday)).setText("1990-03-01");
        ((EditText) add.findViewById(R.id.et_idcard)).setText(card);
        ((EditText) add.findViewById(R.id.etTel)).setText("13912345678");
        add.findViewById(R.id.titleRight).performClick();
        waitFor("saved", add::isFinishing);
        c.pause().resume();
        // With no given name, the listed name is the surname followed by a space, so the search
        // text ends in " ;".
        waitFor("passport passenger", () -> passengers(l).contains(sur + " ;"));
        ListView lv = ((PullToRefreshListView) l.findViewById(R.id.hotelList)).getRefreshableView();
        int i = Arrays.asList(passengers(l).split(";")).indexOf(sur + " ") + 1;
        View row = lv.getAdapter().getView(i, null, lv);
        lv.performItemClick(row, i, i);
        row.findViewById(R.id.iv_edit).performClick();
        TicketAddContactActivity edit = next(TicketAddContactActivity.class);
        assertEquals(sur, text(edit.getWindow().getDecorView(), R.id.et_sur_name));
        // The given name field comes back empty rather than holding other text.
        assertEquals("", text(edit.getWindow().getDecorView(), R.id.et_given_name));
    }

    /** Adds people new passengers through the list the order form opens, chooses them and fills in the contact. */
    static void choosePassengers(TicketOrderActivity o, int people) {
        // The order form starts the passenger list, which is built here with a controller so
        // addPassenger can cycle it.
        o.findViewById(R.id.ll_contact).performClick();
        ActivityController<TicketContactListActivity> c = Robolectric.buildActivity(TicketContactListActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        final TicketContactListActivity l = c.get();
        String[] names = new String[people];
        for (int k = 0; k < people; k++) {
            // The loop index and nanoTime digits keep each name distinct within one call and
            // across runs.
            final String n = names[k] = "王五" + k + System.nanoTime() % 1000;
            assertNull(addPassenger(c, n, idCard()));
            // Each passenger must be listed before the next is added.
            waitFor("passenger", () -> passengers(l).contains(n + ";"));
        }
        ListView lv = ((PullToRefreshListView) l.findViewById(R.id.hotelList)).getRefreshableView();
        for (String n : names) {
            int i = Arrays.asList(passengers(l).split(";")).indexOf(n) + 1;
            // Tapping each new row marks it as chosen for the order.
            lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        }
        // tvOk sends the chosen passengers back to the order form, whose contact fields are then
        // filled with the first name and a phone number.
        l.findViewById(R.id.tvOk).performClick();
        ((EditText) o.findViewById(R.id.etContact)).setText(names[0]);
        ((EditText) o.findViewById(R.id.etTel)).setText("13912345678");
    }

    /** Books the cabin in row cabin for a new passenger with the given points; returns the order form before its submit. */
    static TicketOrderActivity book(String points, int cabin) {
        TicketOrderActivity o = orderForm(cabin);
        choosePassengers(o, 1);
        // Opens the points popup and applies the given amount with tvSumbit.
        o.findViewById(R.id.llJifeng).performClick();
        View p = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((EditText) p.findViewById(R.id.etJifeng)).setText(points);
        p.findViewById(R.id.tvSumbit).performClick();
        return o;
    }

    @Test
    public void orderWithPassengerAndPointsGoesToPayment() {
        // Row 2 is first class, with 10 points off.
        TicketOrderActivity o = book("10", 2);
        waitFor("points taken off", () -> text(o.getWindow().getDecorView(), R.id.tvJifeng2).startsWith("玩币抵扣 -"));
        // First class is 3200 for one passenger, and taking 10 points off leaves 3190.0.
        assertEquals("3190.0", text(o.getWindow().getDecorView(), R.id.tvPrice));
        o.findViewById(R.id.llDetailCost).performClick();
        assertNotNull(findText(shadowOf(app()).getLatestPopupWindow().getContentView(), "¥3190.0"));
        o.findViewById(R.id.ll_flight).performClick();
        // The flight popup names the outbound flight number and route.
        assertNotNull(findText(shadowOf(app()).getLatestPopupWindow().getContentView(), "去程 HU7181 HAK-BJS"));
        o.findViewById(R.id.tvSubmit).performClick();
        final PayMethActivity pay = next(PayMethActivity.class);
        waitFor("unpaid order to pay", () -> findText(pay.getWindow().getDecorView(), "HU7181 头等舱") != null);
        // The payment screen gets the new order's number as an extra, and the detail screen is
        // opened with that number.
        String no = pay.getIntent().getStringExtra("bundle_order_no");
        // Called with this order's number before the detail opens. After it, the detail shows the
        // 10 points paid.
        stub("/_stub/pay?orderNo=" + no);
        Intent open = new Intent(app(), TicketOrderDetailActivity.class).putExtra("ticket_type", 3).putExtra("bundle_order_no", no);
        final TicketOrderDetailActivity d = Robolectric.buildActivity(TicketOrderDetailActivity.class, open).setup().get();
        waitFor("points of the paid order", () -> "10".equals(text(d.getWindow().getDecorView(), R.id.tv_pay_integral)));
    }

    @Test
    public void orderDetailShowsUnpaidThenCancels() {
        // Economy with no points, submitted so there is an unpaid order to open.
        TicketOrderActivity o = book("0", 1);
        o.findViewById(R.id.tvSubmit).performClick();
        String no = next(PayMethActivity.class).getIntent().getStringExtra("bundle_order_no");
        Intent open = new Intent(app(), TicketOrderDetailActivity.class).putExtra("ticket_type", 3).putExtra("bundle_order_no", no);
        final TicketOrderDetailActivity d = Robolectric.buildActivity(TicketOrderDetailActivity.class, open).setup().get();
        waitFor("unpaid", () -> findText(d.getWindow().getDecorView(), "未支付") != null);
        assertEquals(View.GONE, d.findViewById(R.id.llPay_price).getVisibility()); // the paid amount shows once paid
        d.findViewById(R.id.llInvoiceInfo).performClick();
        // The invoice row starts another activity, and only the fact that one started is checked.
        assertNotNull(shadowOf(app()).getNextStartedActivity());
        d.findViewById(R.id.titleRight).performClick();
        // Cancelling asks for confirmation, and 确定 accepts it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("cancelled", () -> findText(d.getWindow().getDecorView(), "订单已取消") != null);
    }

    @Test
    public void orderFormRepricesWhenAPassengerIsDeletedAndSurvivesInvoiceBack() {
        TicketOrderActivity o = orderForm(2);
        choosePassengers(o, 2);
        // Two passengers in first class at 3200 each come to 6400.0.
        assertEquals("6400.0", text(o.getWindow().getDecorView(), R.id.tvPrice));
        ListView chosen = (ListView) o.findViewById(R.id.list);
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.ll_delete).performClick();
        assertEquals(1, chosen.getAdapter().getCount());
        // Deleting one chosen passenger drops the total to one fare right away.
        assertEquals("3200.0", text(o.getWindow().getDecorView(), R.id.tvPrice));
        o.findViewById(R.id.llBill).performClick();
        ShadowActivity.IntentForResult bill = shadowOf(o).getNextStartedActivityForResult();
        // Sends a cancelled result from the invoice screen with no data, and the form must stay
        // open.
        shadowOf(o).receiveResult(bill.intent, Activity.RESULT_CANCELED, null);
        assertFalse(o.isFinishing());
    }

    /** Picks the days 1 to 4 from now, comes back to the search screen and searches. */
    private static TicketListActivity searchRoundTrip(ActivityController<TicketSearchActivity> c) {
        TicketSearchActivity s = c.get();
        s.findViewById(R.id.ll_start_day).performClick();
        // Tomorrow and four days out, after which titleRight confirms the pair.
        pickDays(day(1, true), day(4, true)).findViewById(R.id.titleRight).performClick();
        // Same lifecycle pass as in search, so the search screen resumes after the calendar.
        c.pause().stop().restart().start().resume();
        s.findViewById(R.id.llTicket_search).performClick();
        final TicketListActivity list = next(TicketListActivity.class);
        // The outbound list is expected to hold two flights.
        waitFor("outbound flights", () -> rows(list) == 2);
        return list;
    }

    @Test
    public void returnListSortsAfterTheSecondOutboundFlightIsChosen() {
        ActivityController<TicketSearchActivity> c = Robolectric.buildActivity(TicketSearchActivity.class, new Intent(app(), TicketSearchActivity.class)).setup();
        TicketSearchActivity s = c.get();
        // Tapping 单程 and then 往返 switches the search to a round trip.
        clickText(s.getWindow().getDecorView(), "单程");
        clickText(s.getWindow().getDecorView(), "往返");
        pickCity(s, R.id.tv_start_address, "haikou");
        pickCity(s, R.id.tv_end_address, "beijing");
        final TicketListActivity list = searchRoundTrip(c);
        final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.hotelList)).getRefreshableView();
        // Choosing the second outbound flight switches the same list to return flights, of which
        // one is expected.
        lv.performItemClick(null, 2, 2);
        waitFor("return flights", () -> rows(list) == 1);
        list.findViewById(R.id.ll_price).performClick();
        // After sorting the return list, the one row must still be the return flight and the label
        // must read 从高到低.
        waitFor("return flights, sorted", () -> "从高到低".equals(text(list.getWindow().getDecorView(), R.id.tvPrice))
                && rows(list) == 1 && "海南航空HU7182".equals(text(lv.getAdapter().getView(1, null, lv), R.id.tv_flight_no)));
    }

    @Test
    public void returnTripWithSwappedCitiesIsPricedAsTheFormShows() {
        loginAs("13800000001", "123456");
        ActivityController<TicketSearchActivity> c = Robolectric.buildActivity(TicketSearchActivity.class, new Intent(app(), TicketSearchActivity.class)).setup();
        TicketSearchActivity s = c.get();
        clickText(s.getWindow().getDecorView(), "单程");
        clickText(s.getWindow().getDecorView(), "往返");
        // Searching with no cities chosen is refused with the 请选择始发地 toast.
        s.findViewById(R.id.llTicket_search).performClick();
        assertTrue(ShadowToast.showedToast("请选择始发地"));
        pickCity(s, R.id.tv_start_address, "beijing");
        pickCity(s, R.id.tv_end_address, "haikou");
        // Swapping the cities makes Haikou the departure and Beijing the destination.
        s.findViewById(R.id.iv_exchang).performClick();
        final TicketListActivity list = searchRoundTrip(c);
        final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.hotelList)).getRefreshableView();
        // Picks the first outbound flight, and the list then shows the one return flight.
        lv.performItemClick(null, 1, 1);
        waitFor("return flights", () -> rows(list) == 1 && "海南航空HU7182".equals(text(lv.getAdapter().getView(1, null, lv), R.id.tv_flight_no)));
        // Picking the return flight opens the outbound flight's cabin list.
        lv.performItemClick(null, 1, 1);
        TicketComboListActivity combo = next(TicketComboListActivity.class);
        // The chosen return flight reaches the cabin list as the backTicketModel serializable
        // extra.
        assertEquals("HU7182", ((TicketListResponse.TicketListModel) combo.getIntent().getSerializableExtra("backTicketModel")).getFlightNo());
        waitFor("go flight's cabins", () -> rows(combo) == 2);
        ((PullToRefreshListView) combo.findViewById(R.id.hotelList)).getRefreshableView().performItemClick(null, 2, 2);
        TicketOrderActivity o = nextForm(TicketOrderActivity.class);
        choosePassengers(o, 2);
        assertEquals("8240.0", text(o.getWindow().getDecorView(), R.id.tvPrice)); // (3200 go + 920 return) x 2
        o.findViewById(R.id.tvSubmit).performClick();
        PayMethActivity pay = next(PayMethActivity.class);
        // The payment screen must ask for the same total the form showed.
        waitFor("priced as the form", () -> findText(pay.getWindow().getDecorView(), "￥8240.00") != null);
    }
}
