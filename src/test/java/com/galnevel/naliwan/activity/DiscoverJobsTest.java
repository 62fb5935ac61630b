/*
 * Robolectric tests for the Discover tab of MainFragmentActivity. discoverTab opens the tab and
 * waits for its fragment. page reaches the pull-to-refresh list of one child page. titles reads
 * the article titles a list holds, and open taps an article and returns the DiscoverDetailActivity
 * it starts. The tests follow paging, the city chosen in NavigationActivity, read and like counts
 * in the detail screen, and the search history that later DiscoverSearchActivity instances read
 * back.
 */
package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevel.naliwan.view.FlowView;
import org.robolectric.shadows.ShadowToast;

import com.galnevel.naliwan.data.been.DiscoverModel;
import com.galnevel.naliwan.utils.shareSDK.ShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.DiscoverFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Discover tab: city pages of articles, the channel grid, article detail, article search. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    @Before
    public void grant() {
        // Runs before every test, ahead of any activity being built.
        grantPermissions();
    }

    static MainFragmentActivity discoverTab() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.rbDiscover).performClick();
        // The later lookups find the fragment by this tag, so the helper waits until the tab
        // switch has attached it.
        waitFor("discover tab", () -> main.getSupportFragmentManager().findFragmentByTag("fragment_tag_Discover") != null);
        return main;
    }

    /**
     * The i-th child fragment of DiscoverFragment is taken as the i-th page, and its list is the
     * view inside the pull-to-refresh wrapper.
     */
    static ListView page(DiscoverFragment f, int i) {
        Fragment p = f.getChildFragmentManager().getFragments().get(i);
        return ((PullToRefreshListView) p.getView().findViewById(R.id.discoverList)).getRefreshableView();
    }

    /** The titles of the articles a list shows. */
    static List<String> titles(ListView l) {
        List<String> t = new ArrayList<>();
        // A list with no adapter yet yields an empty list, so waitFor can poll before loading
        // finishes; items that are not DiscoverModel are skipped.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
            if (l.getAdapter().getItem(i) instanceof DiscoverModel) t.add(((DiscoverModel) l.getAdapter().getItem(i)).getTitle());
        return t;
    }

    /** Taps the article with this title; returns the detail screen it opens. */
    static DiscoverDetailActivity open(ListView l, String title) {
        // titles leaves out the one non-article item ahead of the articles, so the adapter
        // position is the title index plus 1; the detail lookup below uses the same offset.
        l.performItemClick(null, titles(l).indexOf(title) + 1, 0);
        return next(DiscoverDetailActivity.class);
    }

    @Test
    public void cityPagesChannelGridDetailLikeAndShare() {
        loginNew();
        MainFragmentActivity main = discoverTab();
        DiscoverFragment f = (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_tag_Discover");
        ListView all = page(f, 0);
        // The first page of all articles holds 10 items.
        waitFor("all articles", () -> titles(all).size() == 10);
        PullToRefreshListView pull = (PullToRefreshListView) all.getParent();
        // Pulling from the end makes setRefreshing load the next page, which adds 2 articles for
        // 12 in total.
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull.setRefreshing();
        waitFor("second page", () -> titles(all).size() == 12);

        main.findViewById(R.id.ll_findall).performClick();
        // The request is peeked and not taken, so next() can still build NavigationActivity, and
        // the saved intent lets the result be routed back to main.
        ShadowActivity.IntentForResult req = shadowOf(main).peekNextStartedActivityForResult();
        NavigationActivity nav = next(NavigationActivity.class);
        clickText(nav.getWindow().getDecorView(), "三亚");
        // The result of picking 三亚 is handed to main by hand, which switches the pager to that
        // city's page.
        shadowOf(main).receiveResult(req.intent, shadowOf(nav).getResultCode(), shadowOf(nav).getResultIntent());
        ViewPager vp = (ViewPager) f.getView().findViewById(R.id.vpDiscover);
        assertEquals("三亚", vp.getAdapter().getPageTitle(vp.getCurrentItem()));
        ListView sanya = page(f, vp.getCurrentItem());
        waitFor("sanya articles", () -> titles(sanya).size() == 2);
        assertTrue(titles(sanya).contains("三亚潜水全攻略"));

        // The read count is taken from the list before opening; if pViews is "41", the detail must
        // show "阅读42".
        int views = Integer.parseInt(((DiscoverModel) sanya.getAdapter().getItem(titles(sanya).indexOf("三亚潜水全攻略") + 1)).getpViews());
        DiscoverDetailActivity d = open(sanya, "三亚潜水全攻略");
        waitFor("detail", () -> text(d.getWindow().getDecorView(), R.id.tvTitle).equals("三亚潜水全攻略"));
        assertEquals("阅读" + (views + 1), text(d.getWindow().getDecorView(), R.id.tvReadCount));
        int likes = Integer.parseInt(text(d.getWindow().getDecorView(), R.id.tvPraise));
        d.findViewById(R.id.tvPraise).performClick();
        // One tap on the like count raises it by exactly one.
        waitFor("like", () -> text(d.getWindow().getDecorView(), R.id.tvPraise).equals("" + (likes + 1)));
        d.findViewById(R.id.share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // opened again: read once more, the like is kept and counted once
        DiscoverDetailActivity again = open(sanya, "三亚潜水全攻略");
        // A second open counts a second read (views + 2), while the like count stays at likes + 1
        // and is not doubled.
        waitFor("detail again", () -> text(again.getWindow().getDecorView(), R.id.tvReadCount).equals("阅读" + (views + 2)));
        assertEquals("" + (likes + 1), text(again.getWindow().getDecorView(), R.id.tvPraise));
    }

    /**
     * Types the keyword and taps search; an empty keyword is a search as well.
     */
    static void search(DiscoverSearchActivity a, String word) {
        ((EditText) a.findViewById(R.id.editKeyword)).setText(word);
        a.findViewById(R.id.tvSearch).performClick();
    }

    @Test
    public void articleSearchKeepsAndClearsHistory() {
        MainFragmentActivity main = discoverTab();
        main.findViewById(R.id.tvSearchGo).performClick();
        DiscoverSearchActivity a = next(DiscoverSearchActivity.class);
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.discoverList)).getRefreshableView();
        search(a, "美食");
        // The keyword 美食 matches 9 articles.
        waitFor("results", () -> titles(l).size() == 9);
        // The nanoTime suffix makes the keyword unique, so no article can match it.
        search(a, "查无此文" + System.nanoTime());
        waitFor("no result", () -> text(a.getWindow().getDecorView(), R.id.tvErrorTitle).equals("亲，没有搜索相关关键词哟~"));
        // covers checks that the error view sits over the article list.
        assertTrue(covers(a.findViewById(android.R.id.content), R.id.llError, R.id.discoverList));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // An empty search lists all 10 articles again and hides the error view.
        search(a, "");
        waitFor("all", () -> a.findViewById(R.id.llError).getVisibility() == View.GONE && titles(l).size() == 10);

        // A fresh search screen shows the stored history: two entries from the three searches,
        // with 美食 second, so the empty search was not stored.
        DiscoverSearchActivity b = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().get();
        FlowView history = (FlowView) b.findViewById(R.id.fvHistory);
        assertEquals(View.VISIBLE, b.findViewById(R.id.llSearchHistory).getVisibility());
        assertEquals(2, history.getChildCount());
        assertEquals("美食", ((TextView) history.getChildAt(1)).getText().toString());
        history.getChildAt(1).performClick();
        waitFor("history search", () -> titles(((PullToRefreshListView) b.findViewById(R.id.discoverList)).getRefreshableView()).size() == 9);
        // Confirming 清除 in the dialog empties the stored history, so the next screen hides the
        // history panel and shows no entries.
        b.findViewById(R.id.tvClearHistory).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清除");
        DiscoverSearchActivity c = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().get();
        assertEquals(View.GONE, c.findViewById(R.id.llSearchHistory).getVisibility());
        assertEquals(0, ((FlowView) c.findViewById(R.id.fvHistory)).getChildCount());
    }

    /**
     * After searching 三亚美食 and then 美食, the shorter term gets its own entry, and the newer entry
     * comes first.
     */
    @Test
    public void aTermInsideAnEarlierOneIsAddedToTheHistory() {
        DiscoverSearchActivity a = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().get();
        search(a, "三亚美食");
        search(a, "美食");
        DiscoverSearchActivity b = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().get();
        FlowView history = (FlowView) b.findViewById(R.id.fvHistory);
        assertEquals(2, history.getChildCount());
        assertEquals("美食", ((TextView) history.getChildAt(0)).getText().toString());
    }
}
