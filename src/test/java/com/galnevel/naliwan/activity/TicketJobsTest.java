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

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Flights: search, passengers, order and order detail, from the flight search screen's intent. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A day plus days from today, moved on past Mondays, Wednesdays and Fridays unless anyDay. */
    static String day(int plus, boolean anyDay) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        while (!anyDay && "246".indexOf('0' + c.get(Calendar.DAY_OF_WEEK)) >= 0) c.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Picks the city through the city list the app opens for the tapped field. */
    static void pickCity(Activity caller, int field, String pinyin) {
        caller.findViewById(field).performClick();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class, started.intent).setup().get();
        ViewGroup root = (ViewGroup) list.findViewById(android.R.id.content);
        ViewGroup box = (ViewGroup) root.getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(pinyin);
        ((ExpandableListView) box.getChildAt(1)).performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Taps the given days (yyyy-MM-dd) in the calendar the app opened last; returns it. */
    static CalendarMainActivity pickDays(String... days) {
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(CalendarMainActivity.class.getName(), i.getComponent().getClassName());
        CalendarMainActivity cal = Robolectric.buildActivity(CalendarMainActivity.class, i).setup().get();
        for (String d : days) tapDay(cal.getWindow().getDecorView(), d);
        return cal;
    }

    static boolean tapDay(View v, String day) {
        if (v instanceof MyGridView) {
            MyGridView g = (MyGridView) v;
            for (int p = 0; p < g.getAdapter().getCount(); p++)
                if (day.equals(g.getAdapter().getItem(p))) {
                    g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
                    return true;
                }
        } else if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) if (tapDay(((ViewGroup) v).getChildAt(k), day)) return true;
        }
        return false;
    }

    static int rows(Activity a) {
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.hotelList)).getRefreshableView();
        return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
    }

    static ActivityController<TicketSearchActivity> search(String from, String to, String date) {
        ActivityController<TicketSearchActivity> c = Robolectric.buildActivity(TicketSearchActivity.class, new Intent(app(), TicketSearchActivity.class)).setup();
        TicketSearchActivity s = c.get();
        pickCity(s, R.id.tv_start_address, from);
        pickCity(s, R.id.tv_end_address, to);
        s.findViewById(R.id.ll_start_day).performClick();
        pickDays(date);
        c.pause().stop().restart().start().resume();
        s.findViewById(R.id.llTicket_search).performClick();
        return c;
    }

    @Test
    public void searchListsSortsFiltersAndShowsCabins() {
        search("haikou", "beijing", day(1, true));
        final TicketListActivity list = next(TicketListActivity.class);
        waitFor("two flights", () -> rows(list) == 2);
        View root = list.getWindow().getDecorView();
        final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.hotelList)).getRefreshableView();
        assertEquals("海南航空HU7181", text(lv.getAdapter().getView(1, null, lv), R.id.tv_flight_no));
        list.findViewById(R.id.ll_price).performClick();
        waitFor("dearest first", () -> "中国国际航空CA1358".equals(text(lv.getAdapter().getView(1, null, lv), R.id.tv_flight_no)));
        assertEquals("从高到低", text(root, R.id.tvPrice));
        list.findViewById(R.id.ll_filter).performClick();
        idle(100);
        View filter = shadowOf(app()).getLatestPopupWindow().getContentView();
        clickText(filter, "上午 00：00 - 12：00");
        waitFor("morning only", () -> rows(list) == 1);
        lv.performItemClick(null, 1, 1);
        TicketComboListActivity combo = next(TicketComboListActivity.class);
        waitFor("economy and first class", () -> rows(combo) == 2);
    }

    @Test
    public void sameCityOrNoFlightThatDayShowsNoFlights() {
        search("haikou", "guangzhou", day(1, false));
        TicketListActivity list = next(TicketListActivity.class);
        waitFor("no flight that day", () -> findText(list.getWindow().getDecorView(), "没有符合条件的航班，请更改条件重新搜索") != null);
        search("haikou", "haikou", day(1, true));
        TicketListActivity same = next(TicketListActivity.class);
        waitFor("same city", () -> findText(same.getWindow().getDecorView(), "没有符合条件的航班，请更改条件重新搜索") != null);
    }
}
