/*
 * Drives the global search screen: it types a keyword, submits it, and then checks each of the
 * three pager tabs for a result that matches and a result that should be filtered out. page finds
 * a tab's fragment by the pager's tag and waits until the pager has created it. tab selects a page
 * first and then reaches its list, and rows turns every data row into text through the recursive
 * texts walk. The test then opens an article's detail. Last, it runs a keyword with no hits and
 * expects the error view on the article tab.
 */
package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Global search from its intent: flash sale, hotel and article tabs by keyword. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobsTest {

    /** All texts the rows of a list show, one row a line. */
    static String rows(ListView l) {
        StringBuilder b = new StringBuilder();
        // The adapter check sits in the loop condition, so a list with no adapter yet gives an
        // empty string instead of throwing, and the caller's condition simply stays false.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            // A negative view type is Adapter.IGNORE_ITEM_VIEW_TYPE, which header and footer rows
            // report, so those rows add no line.
            if (l.getAdapter().getItemViewType(i) < 0) continue;
            texts(l.getAdapter().getView(i, null, l), b);
            b.append('\n');
        }
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        // Each TextView adds its text and a '|', and containers are walked depth first, so a row
        // with a title and a price reads like "title|price|".
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    static ListView tab(HomeSearchActivity a, int i) {
        ViewPager vp = (ViewPager) a.findViewById(R.id.viewPager);
        // The page is selected before the lookup, so the pager creates its fragment.
        vp.setCurrentItem(i);
        return ((PullToRefreshListView) page(a, i).findViewById(R.id.hotelList)).getRefreshableView();
    }

    static View page(HomeSearchActivity a, int i) {
        // This is the tag FragmentPagerAdapter gives a page fragment: the pager's id and the page
        // position. Before the page is created the lookup returns null, hence the wait.
        String tag = "android:switcher:" + R.id.viewPager + ":" + i;
        waitFor("page " + i, () -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void searchByKeywordInEachTab() {
        grantPermissions();
        HomeSearchActivity a = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        a.findViewById(R.id.editKeyword).requestFocus();
        ((EditText) a.findViewById(R.id.editKeyword)).setText("三亚");
        a.findViewById(R.id.tvSearch).performClick();
        ListView sale = tab(a, 0);
        waitFor("sale results", () -> rows(sale).contains("三亚第一市场海鲜套餐") && !rows(sale).contains("海口火山口公园门票"));
        ListView hotels = tab(a, 1);
        waitFor("hotel results", () -> rows(hotels).contains("三亚湾度假酒店") && !rows(hotels).contains("海口湾海景酒店"));
        ListView articles = tab(a, 2);
        waitFor("article results", () -> rows(articles).contains("三亚潜水全攻略") && !rows(articles).contains("海口夜市美食地图"));
        // Position 1 is the first result, because position 0 belongs to the list's header view.
        articles.performItemClick(null, 1, 0);
        DiscoverDetailActivity d = next(DiscoverDetailActivity.class);
        waitFor("detail", () -> text(d.getWindow().getDecorView(), R.id.tvTitle).equals("三亚潜水全攻略"));

        // The same activity is searched again. The article tab, page 2, is where the empty result
        // is checked.
        a.findViewById(R.id.editKeyword).requestFocus();
        ((EditText) a.findViewById(R.id.editKeyword)).setText("无此关键词");
        a.findViewById(R.id.tvSearch).performClick();
        View page = page(a, 2);
        waitFor("nothing found", () -> text(page, R.id.tvErrorTitle).equals("亲，没有搜索相关关键词哟~"));
        assertTrue(covers(page, R.id.llError, R.id.hotelList)); // the first keyword's rows are under it
    }
}
