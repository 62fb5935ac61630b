/*
 * Drives the itinerary features under Robolectric with two roles. An expert logs in, writes a trip
 * from the customised tab of the main screen, edits its cost and sends it into a chat conversation
 * as a custom message. A traveller opens a trip by its order number, orders it with points,
 * cancels, orders again with an invoice and then sees it paid. A trip comes into being either
 * through the add screen (writeTrip) or by calling the backend requests directly (newTrip). Rows
 * are found by trip names carrying nanoTime digits, and each check waits for the asynchronous load
 * before reading views.
 */
package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.TravelToBePayFragment;
import com.galnevel.naliwan.data.been.request.GetRouteListRequest;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.view.calendar.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Itineraries: an expert writes, lists, edits and sends one; a traveller orders it. */
@RunWith(RobolectricTestRunner.class)
public class TravelJobsTest {

    static String day(int fromToday) {
        // Counts whole days of 86400000 ms from the current instant, so the long multiplication
        // keeps large offsets from overflowing an int. day(7) falls at the same clock time one
        // week on.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** Clicks the given day ("yyyy-MM-dd") in the calendar popup. */
    static boolean clickDay(View root, String day) {
        // Clicks the grid's existing child at i, so the child index must equal the adapter
        // position. Returns what performItemClick returns, which is true only when an item click
        // listener ran.
        if (root instanceof MyGridView) {
            GridView g = (GridView) root;
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                if (day.equals(g.getAdapter().getItem(i))) {
                    return g.performItemClick(g.getChildAt(i), i, i);
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickDay(((ViewGroup) root).getChildAt(i), day)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row of the list that shows the text, bound fresh. */
    static View row(ListView list, String label) {
        // Binds every position into a fresh view, header rows included, and returns the first
        // whose view tree holds the label. Returns null when none does, and callers poll on it
        // being non-null.
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (findText(v, label) != null) {
                return v;
            }
        }
        return null;
    }

    static ListView list(Fragment f) {
        // Valid only after the fragment has created its view, since it reads from getView.
        return ((PullToRefreshListView) f.getView().findViewById(R.id.orderList)).getRefreshableView();
    }

    /** Writes a trip from the expert's dashboard; returns the "all" list's screen. */
    static TravelManageActivity writeTrip(String expert, String name) {
        TIMManager.getInstance().logout(new TIMCallBack() { // whoever used the chat before has left
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
        // Logs in as the expert after the chat logout, so the chat login that follows is the
        // expert's.
        loginAs(expert, "123456");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // llMatch switches to the customised tab. Its fragment, tagged fragment_tag_home_chat,
        // hosts the dashboard as the child tagged fragment_tag_list.
        main.findViewById(R.id.llMatch).performClick();
        waitFor("customised tab", () -> main.getSupportFragmentManager().findFragmentByTag("fragment_tag_home_chat") != null);
        Fragment host = main.getSupportFragmentManager().findFragmentByTag("fragment_tag_home_chat");
        waitFor("dashboard", () -> host.getChildFragmentManager().findFragmentByTag("fragment_tag_list") != null);
        host.getChildFragmentManager().findFragmentByTag("fragment_tag_list").getView().findViewById(R.id.tvRoute).performClick();
        TravelManageActivity manage = next(TravelManageActivity.class);
        // titleRight on the manage screen opens the add form.
        manage.findViewById(R.id.titleRight).performClick();
        TravelAddActivity add = nextForm(TravelAddActivity.class);
        ((EditText) add.findViewById(R.id.et_route_name)).setText(name);
        ((EditText) add.findViewById(R.id.etmoney)).setText("0");
        ((EditText) add.findViewById(R.id.etplan)).setText("第一天骑楼老街，第二天火山口");
        ((EditText) add.findViewById(R.id.etinfo)).setText("含午餐");
        // A cost of 0 is refused with the 请填写行程费用 toast before any dates are chosen.
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写行程费用", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etmoney)).setText("880");
        add.findViewById(R.id.ib_add).performClick();
        add.findViewById(R.id.rlSelectDate).performClick();
        idle(100);
        PopupWindow cal = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Goes back to the 1st of this month and adds 31 days. Every month has at most 31 days, so
        // this always lands in next month. From the 1st of a 30-day month it reaches the 2nd of
        // the next one, and only the yyyy-MM- part is kept.
        String month = new SimpleDateFormat("yyyy-MM-").format(new Date(System.currentTimeMillis() + 31 * 86400000L - (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1) * 86400000L));
        assertTrue(clickDay(cal.getContentView(), month + "03")); // the 3rd to the 5th of next month
        assertTrue(clickDay(cal.getContentView(), month + "05"));
        cal.getContentView().findViewById(R.id.btnCalConfirm).performClick();
        // Confirming the calendar must close its popup.
        assertFalse(cal.isShowing());
        // Tapping the 3rd and then the 5th counts both ends, which gives 共3日.
        waitFor("dates shown", () -> "共3日".equals(text(add.getWindow().getDecorView(), R.id.tvDays)));
        // The save needs a token id in the profile preferences, so the test waits until one is
        // stored.
        waitFor("token", () -> !((com.galnevel.naliwan.app.NlwApplication) RuntimeEnvironment.getApplication()).getProfilePreferences().getTokenId().isEmpty());
        add.findViewById(R.id.btn_confirm).performClick();
        waitFor("added", () -> add.isFinishing());
        // The add screen finishes with the 添加成功 toast.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        return manage;
    }

    @Test
    public void expertWritesEditsAndSendsATrip() {
        String name = "海口三日游" + System.nanoTime() % 100000;
        TravelManageActivity manage = writeTrip("13800000003", name);
        // The first fragment on the manage screen is the list of all trips.
        Fragment all = manage.getSupportFragmentManager().getFragments().get(0);
        waitFor("trip listed", () -> row(list(all), name) != null);
        View r = row(list(all), name);
        assertEquals("待下单", text(r, R.id.tv_status));
        // A new trip is listed for two travellers, with a trailing space in the text.
        assertEquals("出行人数：2人 ", text(r, R.id.tv_route_num));
        r.findViewById(R.id.tv_modify).performClick();
        TravelEditActivity edit = nextForm(TravelEditActivity.class);
        EditText money = (EditText) edit.findViewById(R.id.etmoney);
        // The edit screen loads the trip asynchronously, so the cost field is polled until it
        // holds 880.
        waitFor("trip loaded", () -> money.getText().toString().startsWith("880"));
        money.setText("."); // a lone decimal point is refused, not a crash
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写行程费用", ShadowToast.getTextOfLatestToast());
        money.setText("990");
        edit.findViewById(R.id.btn_confirm).performClick();
        waitFor("saved", () -> edit.isFinishing());
        // The saved cost is listed with two decimals.
        waitFor("new cost listed", () -> row(list(all), name) != null && "990.00".equals(text(row(list(all), name), R.id.tv_money)));

        // The expert's chat login is expected as user 3, the id the message below is addressed to.
        waitFor("IM login", () -> "3".equals(TIMManager.getInstance().getLoginUser()));
        TIMMessage hello = new TIMMessage(); // a traveller has written to the expert
        TIMTextElem t = new TIMTextElem();
        t.setText("你好");
        hello.addElement(t);
        // A message from user 1 gives the expert a conversation to send the trip into.
        TIMManager.getInstance().sendMessage("1", "3", hello);
        row(list(all), name).findViewById(R.id.tvSendRoute).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // tvSendRoute starts an intent that is resolved through the package manager and must reach
        // MyChatConversationActivity.
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pick, 0);
        assertEquals(MyChatConversationActivity.class.getName(), to.activityInfo.name);
        MyChatConversationActivity chats = Robolectric.buildActivity(MyChatConversationActivity.class,
                pick.setClassName(to.activityInfo.packageName, to.activityInfo.name)).setup().get();
        ListView conv = (ListView) chats.findViewById(R.id.listView);
        waitFor("conversations", () -> conv.getAdapter().getCount() > 0);
        // Tapping the first conversation opens a dialog naming the trip, and tv_sure confirms the
        // send.
        conv.getAdapter().getView(0, null, conv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(name, text(confirm.getWindow().getDecorView(), R.id.tv_message));
        confirm.findViewById(R.id.tv_sure).performClick();
        waitFor("sent", () -> chats.isFinishing());
        // The newest message in the one-to-one conversation with user 1 must be a custom element
        // described as travelMessage whose data contains the trip name.
        TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1").getLastMsgs(1).get(0);
        assertEquals("travelMessage", ((TIMCustomElem) last.getElement(0)).getDesc());
        assertTrue(new String(((TIMCustomElem) last.getElement(0)).getData()).contains(name));
    }

    /** What the stand-in answers when a trip is saved. */
    public static class Saved {
        String orderNo;
    }

    /** The expert saves a trip through the backend paths the add screen uses; returns its order number. */
    static String newTrip(String expertId, String name) {
        // A one-slot array lets the anonymous listeners store the result. It holds either the
        // order number or an error message, so a failed save returns the message text instead of
        // throwing.
        Object[] got = new Object[1];
        NlwRequest t = new NlwRequest(false, RuntimeEnvironment.getApplication(), null, new NewTokenResponse());
        t.setUrl("https://api.travel.example/product/newTokenId");
        t.execute();
        t.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            public void success(Object o) {
                // Runs only once the token arrives, so the save carries that token.
                GetRouteListRequest q = new GetRouteListRequest();
                q.setPlayerUserId(expertId);
                q.setTokenId(((NewTokenResponse) o).getTokenId());
                // The trip costs 300.00 for two people and is valid from seven to eight days out.
                q.setCustomizedProductJson("{\"id\":\"0\",\"name\":\"" + name + "\",\"price\":\"300.00\",\"num\":\"2\",\"validBegDate\":\"" + day(7) + "\",\"validEndDate\":\"" + day(8) + "\"}");
                NlwRequest r = new NlwRequest(false, RuntimeEnvironment.getApplication(), q, new Saved());
                r.setUrl("https://api.travel.example/customized/addOrModifyCustomized");
                r.execute();
                r.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
                    public void success(Object o) {
                        got[0] = ((Saved) o).orderNo;
                    }

                    public void error(com.galnevel.naliwan.messageerror.Error e) {
                        got[0] = e.getErrorMsg();
                    }
                });
            }

            public void error(com.galnevel.naliwan.messageerror.Error e) {
                got[0] = e.getErrorMsg();
            }
        });
        // Waits for whichever callback fills the slot, from either request.
        waitFor("trip saved", () -> got[0] != null);
        return (String) got[0];
    }

    @Test
    public void travellerOrdersCancelsAndPaysForATrip() {
        String name = "三亚一日游" + System.nanoTime() % 100000;
        // The trip is created directly on the backend for expert 5, and the traveller then logs in
        // and opens it by number.
        String no = newTrip("5", name);
        loginAs("13800000001", "123456");
        TravelDetailActivity detail = Robolectric.buildActivity(TravelDetailActivity.class,
                new Intent().putExtra("bundle_order_no", no)).setup().get();
        View d = detail.getWindow().getDecorView();
        waitFor("trip shown", () -> name.equals(text(d, R.id.tvHotelName)));
        // An orderable trip shows 填写信息 on its button.
        assertEquals("填写信息", text(d, R.id.btnToBePay));
        d.findViewById(R.id.btnToBePay).performClick();
        TravelOrderWriteActivity write = nextForm(TravelOrderWriteActivity.class);
        View w = write.getWindow().getDecorView();
        waitFor("trip to order", () -> name.equals(text(w, R.id.tvHotelName)));
        w.findViewById(R.id.btnPay).performClick();
        // An empty name is refused first, before the phone number is checked.
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.editName)).setText("王小海");
        ((EditText) w.findViewById(R.id.editPhone)).setText("12345");
        idle(500);
        w.findViewById(R.id.btnPay).performClick();
        // A five-digit phone number is refused with a format toast.
        waitFor("bad phone refused", () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) w.findViewById(R.id.editPhone)).setText("13800000001");
        w.findViewById(R.id.llCurrency).performClick(); // pay 10 of it with points
        View pts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pts.findViewById(R.id.etJifeng)).setText("10");
        pts.findViewById(R.id.tvSumbit).performClick();
        // The popup's 10 points are shown as a 10 yuan deduction.
        assertEquals("-￥10（消耗10玩币）", text(w, R.id.tvCurrency));
        // 300.00 minus 10 leaves 290.00.
        waitFor("discounted", () -> "290.00".equals(text(w, R.id.tvOrderPrice)));
        idle(300);
        w.findViewById(R.id.btnPay).performClick();
        PayMethActivity pay = next(PayMethActivity.class);
        // The payment screen gets the trip's own number.
        assertEquals(no, pay.getIntent().getStringExtra("bundle_order_no"));
        View again = Robolectric.buildActivity(TravelDetailActivity.class, new Intent().putExtra("bundle_order_no", no)).setup().get().getWindow().getDecorView();
        waitFor("pay countdown", () -> text(again, R.id.cvAwayEnd).matches(".*\\d:\\d\\d.*")); // ordered: the time left to pay runs
        // While the order is waiting for payment, the trip cannot be ordered again.
        assertFalse(again.findViewById(R.id.btnToBePay).isEnabled());
        TravelManageActivity trips = Robolectric.buildActivity(TravelManageActivity.class).setup().get();
        Fragment toPay = null;
        // Keeps the last TravelToBePayFragment among the manager's fragments, and null if there is
        // none.
        for (Fragment f : trips.getSupportFragmentManager().getFragments()) {
            toPay = f instanceof TravelToBePayFragment ? f : toPay;
        }
        // Effectively final copy so the lambdas below can use it.
        Fragment tp = toPay;
        waitFor("in to pay", () -> row(list(tp), name) != null);
        assertEquals("待支付", text(row(list(tp), name), R.id.tv_status));

        TravelOrderDetailActivity order = Robolectric.buildActivity(TravelOrderDetailActivity.class,
                new Intent().putExtra("bundle_order_no", no)).setup().get();
        View o = order.getWindow().getDecorView();
        waitFor("order shown", () -> name.equals(text(o, R.id.tvHotelName)) && "王小海".equals(text(o, R.id.tvName)));
        // The order detail shows the 10 points used.
        waitFor("points shown", () -> text(o, R.id.tvIntegral).contains("10"));
        o.findViewById(R.id.titleRight).performClick();
        // Cancelling asks for confirmation, and 确定 accepts it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("cancelled", () -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("trip free again", () -> "待下单".equals(text(o, R.id.tvOrderState))); // the trip can be ordered again

        View d2 = Robolectric.buildActivity(TravelDetailActivity.class, new Intent().putExtra("bundle_order_no", no)).setup().get().getWindow().getDecorView();
        waitFor("orderable", () -> "填写信息".equals(text(d2, R.id.btnToBePay)) && d2.findViewById(R.id.btnToBePay).isEnabled()); // loaded: the button starts enabled
        d2.findViewById(R.id.btnToBePay).performClick();
        TravelOrderWriteActivity write2 = nextForm(TravelOrderWriteActivity.class);
        // Fills in a personal invoice through the order tests' helper. The paid detail later shows
        // its name.
        OrderJobsTest.personalInvoice(write2);
        View w2 = write2.getWindow().getDecorView();
        ((EditText) w2.findViewById(R.id.editName)).setText("王小海");
        ((EditText) w2.findViewById(R.id.editPhone)).setText("13800000001");
        waitFor("trip to order", () -> name.equals(text(w2, R.id.tvHotelName)));
        idle(300);
        w2.findViewById(R.id.btnPay).performClick();
        next(PayMethActivity.class);
        // Called with the order number once the payment screen is open, so the detail opened next
        // shows the order as paid.
        stub("/_stub/pay?orderNo=" + no); // paid elsewhere
        View paid = Robolectric.buildActivity(TravelOrderDetailActivity.class, new Intent().putExtra("bundle_order_no", no)).setup().get().getWindow().getDecorView();
        // Once paid, the verification number row appears, and tapping it opens
        // VerifyNumberActivity.
        waitFor("paid", () -> "已支付".equals(text(paid, R.id.tvOrderState)) && paid.findViewById(R.id.llVerifyNo).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.llPayType).getVisibility()); // how it was paid is shown
        assertEquals("wechat", text(paid, R.id.tvPayType));
        assertEquals("张三", text(paid, R.id.tvInvoiceName)); // the invoice went with the order
        paid.findViewById(R.id.llVerifyNo).performClick();
        assertEquals(VerifyNumberActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        TravelAddActivity add = Robolectric.buildActivity(TravelAddActivity.class).setup().get(); // a traveller may not write trips
        ((EditText) add.findViewById(R.id.et_route_name)).setText(name);
        ((EditText) add.findViewById(R.id.etmoney)).setText("100");
        ((EditText) add.findViewById(R.id.etinfo)).setText("无");
        idle(300);
        add.findViewById(R.id.btn_confirm).performClick();
        // The save is refused for a traveller with the 只有匠人可以制定行程 toast.
        waitFor("refused", () -> "只有匠人可以制定行程".equals(ShadowToast.getTextOfLatestToast()));
    }
}
