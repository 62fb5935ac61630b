/*
 * Robolectric tests of the home product list, the flash-sale list and the product detail screen,
 * reading rows straight from adapters and driving paging and refresh through pull. names joins a
 * list's product names in order and rows counts them, so a test can wait on an exact count or an
 * exact name sequence from the server's fixed catalogue, where a first page holds 10 rows. popup
 * lays out the latest popup at phone size so its children can be found and clicked. pull is also
 * used by SalesJobsTest.
 */
package com.galnevel.naliwan.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.TestSupport;
import com.galnevel.naliwan.data.been.response.CommodityListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Products: the home tab's lists, the flash-sale list with its filters, the product detail. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    static String names(ListView list) {
        // Unwraps the header adapter so header and footer rows are not counted.
        ListAdapter a = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        StringBuilder b = new StringBuilder();
        // Every item is cast to Commodity, so this reads product lists only; each name ends with a
        // semicolon, e.g. A;B;.
        for (int i = 0; i < a.getCount(); i++) {
            b.append(((CommodityListResponse.Commodity) a.getItem(i)).getName()).append(';');
        }
        return b.toString();
    }

    static int rows(ListView list) {
        // Splitting drops the trailing empty part, so A;B; gives 2; an empty list gives an empty
        // string, whose split has one element.
        return names(list).split(";").length;
    }

    static void pull(PullToRefreshBase<?> v, boolean up) {
        // A one-sided mode makes setRefreshing fire that side: the end for pull-up (next page),
        // the start for pull-down (first page); the mode is then set back to BOTH.
        v.setMode(up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
        v.setRefreshing();
        v.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /** The popup the screen showed last, laid out as on a phone. */
    static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        View v = w.getContentView();
        // Measured exactly 720 wide and at most 1200 high, then laid out at that size, so the
        // views inside have a size and position before they are clicked.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 720, v.getMeasuredHeight());
        return v;
    }

    @Test
    public void homeTabListsProductsOfEachTypePageByPage() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.list_home);
        TestSupport.waitFor("first page", () -> rows(list) == 10);
        // A first page of 10, starting with the catalogue's first three names.
        assertTrue(names(list).startsWith("三亚第一市场海鲜套餐;海口骑楼老街美食券;海口老爸茶早茶;"));
        PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) main.findViewById(R.id.srView);
        pull(scroll, true);
        // Pulling up adds a second page of 2, so 12 in all.
        TestSupport.waitFor("second page", () -> rows(list) == 12);
        assertTrue(names(list).endsWith("嘉积鸭特色套餐;琼海鲜椰汁券;"));
        assertEquals(View.GONE, main.findViewById(R.id.rlNoData).getVisibility());
        pull(scroll, true);
        // A third pull finds no more: the no-data view shows and the 12 rows stay.
        TestSupport.waitFor("no more", () -> main.findViewById(R.id.rlNoData).getVisibility() == View.VISIBLE);
        assertEquals(12, rows(list));
        pull(scroll, false);
        // Pull-down reloads only the first page, back to 10.
        TestSupport.waitFor("refreshed first page", () -> rows(list) == 10);
        // The city tab filters by region, and the pull-down reloads the list with that filter.
        main.findViewById(R.id.tv_sanya).performClick();
        pull(scroll, false);
        TestSupport.waitFor("三亚 only", () -> names(list).equals("三亚第一市场海鲜套餐;文昌鸡风味套餐;海南粉小吃拼盘;清补凉甜品券;临高烤乳猪家宴;琼海鲜椰汁券;"));
    }

    @Test
    public void purchaseListSortsFiltersAndPages() {
        PurchaseListActivity a = Robolectric.buildActivity(PurchaseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PurchaseListActivity.class)).setup().get();
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) a.findViewById(R.id.hotelList);
        final ListView list = (ListView) refresh.getRefreshableView();
        TestSupport.waitFor("first page", () -> rows(list) == 10);
        pull(refresh, true);
        // 10 rows then 16: the second page holds 6.
        TestSupport.waitFor("second page", () -> rows(list) == 16);

        a.findViewById(R.id.rbRecommend).performClick();
        // The sort is chosen by label in the rank popup's list.
        TestSupport.clickRow((ListView) popup().findViewById(R.id.lvRankList), "价格最低");
        TestSupport.waitFor("cheapest first", () -> names(list).startsWith("海口老爸茶早茶;文昌鸡风味套餐;椰子鸡火锅双人餐;海口火山口公园门票;"));

        a.findViewById(R.id.rbLocation).performClick();
        View regions = popup();
        TestSupport.clickText(regions, "三亚");
        // Picking the city shows the district list, read through a new popup() call.
        TestSupport.clickText(popup(), "天涯区");
        TestSupport.waitFor("天涯区 only", () -> names(list).equals("三亚湾KTV欢唱套餐;"));
        // The chosen district replaces the tab's label.
        assertEquals("天涯区", ((android.widget.TextView) a.findViewById(R.id.rbLocation)).getText().toString());

        a.findViewById(R.id.rbLocation).performClick();
        TestSupport.clickText(popup(), "海口");
        TestSupport.clickText(popup(), "龙华区");
        TestSupport.waitFor("龙华区", () -> names(list).startsWith("海口老爸茶早茶;椰子鸡火锅双人餐;"));
        a.findViewById(R.id.rbCommodityType).performClick();
        View types = popup();
        // Both taps use the same popup view, since the type popup stays open until confirmed; the
        // type then combines with the district filter.
        TestSupport.clickText(types, "酒店");
        TestSupport.clickText(types, "确定");
        TestSupport.waitFor("龙华区 酒店", () -> names(list).equals("海口湾酒店下午茶;"));
    }

    static String text(android.app.Activity a, int id) {
        return TestSupport.text(a.getWindow().getDecorView(), id);
    }

    /** A phone no earlier run used. */
    static String newPhone() {
        return "139" + TestSupport.freshDigits(8);
    }

    @Test
    public void productDetailShowsSaleStatePicturesMapPosterShareAndJoin() {
        // A new phone gives an account that has not joined yet, which the join step at the end
        // needs.
        TestSupport.loginByPhone(newPhone());
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.list_home);
        TestSupport.waitFor("products", () -> rows(list) == 10);
        // Row 0 is built from the adapter and clicked, opening the first product's detail.
        list.getAdapter().getView(0, null, list).performClick();
        final CommodityDetailActivity d = TestSupport.next(CommodityDetailActivity.class);
        TestSupport.waitFor("detail", () -> "三亚第一市场海鲜套餐".equals(text(d, R.id.tvName)));
        // An open sale shows its price, the buy button, the time-left label and a stock of 60.
        assertEquals("268.00", text(d, R.id.tvPrice));
        assertEquals("立即抢购", text(d, R.id.btnPurchaseButtom));
        assertEquals("距结束还剩：", text(d, R.id.tvCommodityStatus));
        assertEquals("剩余  60", text(d, R.id.tvProgress));
        TestSupport.waitFor("grade", () -> "赚玩币".equals(text(d, R.id.main_tv)));
        // The day digits leave 00 once the countdown has been filled in.
        TestSupport.waitFor("countdown", () -> !"00".equals(text(d, R.id.tvDay)));
        ((View) TestSupport.findText(d.findViewById(R.id.llComboListView), "四人海鲜套餐").getParent()).performClick();
        assertEquals("468.00", text(d, R.id.tvPrice));

        d.findViewById(R.id.imgHotelPic).performClick();
        PicPageActivity pics = TestSupport.next(PicPageActivity.class);
        // The gallery opens on the first of two pictures.
        assertEquals("1/2", text(pics, R.id.tvNumber));
        d.findViewById(R.id.llPosition).performClick();
        TestSupport.next(AdressMapActivity.class);

        d.findViewById(R.id.llQrCode).performClick();
        // The QR entry must open the poster popup, which popup() asserts is showing.
        TestSupport.findText(popup(), "保存图片");

        d.findViewById(R.id.llShared).performClick();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.findViewById(R.id.llWchat).performClick();
        // A share by this new account pays 5 points.
        TestSupport.waitFor("share points", () -> "获得5积分".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        d.findViewById(R.id.llHome).performClick();
        // The join entry first shows a rules popup; accepting it joins and turns the label to the
        // home label.
        TestSupport.waitFor("rules", () -> TestSupport.findText(popup(), "同意加入") != null);
        TestSupport.clickText(popup(), "同意加入");
        TestSupport.waitFor("joined", () -> "首页".equals(text(d, R.id.main_tv)));
        assertEquals("加入成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a product's detail by id, without logging in, and waits until its name is filled.
     */
    static CommodityDetailActivity detail(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("commodityId", id);
        final CommodityDetailActivity d = Robolectric.buildActivity(CommodityDetailActivity.class, i).setup().get();
        TestSupport.waitFor("detail " + id, () -> !text(d, R.id.tvName).isEmpty());
        return d;
    }

    @Test
    public void notStartedAndSoldOutCannotBeBoughtAndGuestsAreSentToLogin() {
        // Product 17 has not started: the buy button is disabled and the label counts down to the
        // start.
        CommodityDetailActivity later = detail("17");
        assertEquals("即将开始", text(later, R.id.btnPurchaseButtom));
        assertFalse(later.findViewById(R.id.btnPurchaseButtom).isEnabled());
        assertEquals("距开始", text(later, R.id.tvCommodityStatus));
        // Product 18 has no stock left.
        CommodityDetailActivity gone = detail("18");
        assertEquals("已抢光", text(gone, R.id.btnPurchaseButtom));
        assertEquals("剩余  0", text(gone, R.id.tvProgress));
        // Product 4 is on sale, and a guest tapping buy is sent to the login screen.
        CommodityDetailActivity open = detail("4");
        assertEquals("立即抢购", text(open, R.id.btnPurchaseButtom));
        open.findViewById(R.id.btnPurchaseButtom).performClick();
        TestSupport.next(LoginActivity.class);
    }
}
