package com.galnevel.naliwan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.galnevel.naliwan.activity.LoginActivity;
import com.galnevel.naliwan.app.NlwApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

/** Test helpers: run the main looper until a condition holds, follow started screens, ask the backend stand-in. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper (delayed messages included) until the condition holds, for up to 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the main looper run for the given time (for delays the screens post). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Started screens that next has not taken yet, in start order, kept for the following calls of this test. */
    private static final List<Intent> LATER = new ArrayList<>();
    private static Object laterApp;

    /**
     * Waits until the app starts a screen of this type and brings up the newest such start. Starts of
     * other screens are kept for the following calls, so two screens started at once are both found.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        if (laterApp != RuntimeEnvironment.getApplication()) {
            LATER.clear();
            laterApp = RuntimeEnvironment.getApplication();
        }
        final Intent[] started = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            int end = LATER.size();
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                LATER.add(end, i);
            }
            for (int k = LATER.size() - 1; k >= 0; k--) {
                if (LATER.get(k).getComponent() != null && type.getName().equals(LATER.get(k).getComponent().getClassName())) {
                    started[0] = LATER.remove(k);
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Like next, for an order form that asks the backend for a one-time order token as it opens: waits until the token has come, as its submit sends it. */
    public static <T extends Activity> T nextForm(Class<T> type) {
        String before = String.valueOf(NlwApplication.getInstance().getProfilePreferences().getTokenId());
        T form = next(type);
        waitFor("order token of " + type.getSimpleName(), () -> !before.equals(String.valueOf(NlwApplication.getInstance().getProfilePreferences().getTokenId())));
        return form;
    }

    /** The visible text of a view found by id. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen's account tab, as a user does; returns when the app keeps the login. */
    public static void loginAs(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioButton) login.findViewById(R.id.rbDiscover)).setChecked(true);
        idle(100);
        View tab = login.getSupportFragmentManager().findFragmentByTag("fragment_tag_account").getView();
        ((EditText) tab.findViewById(R.id.editUserName)).setText(account);
        ((EditText) tab.findViewById(R.id.editPassword)).setText(password);
        ((CheckBox) tab.findViewById(R.id.cbRead)).setChecked(true);
        tab.findViewById(R.id.btnLogin).performClick();
        final NlwApplication app = (NlwApplication) RuntimeEnvironment.getApplication();
        waitFor("login of " + account, () -> app.getProfilePreferences().isLogined());
    }

    /** Clicks the first view under root that shows the given text. */
    public static void clickText(View root, String label) {
        View v = findText(root, label);
        if (v == null) {
            fail("no view shows " + label);
        }
        v.performClick();
    }

    /** The first view under root that shows the given text, or null. */
    public static View findText(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A GET on the backend stand-in's own paths (/_stub/...), which the app never calls. */
    public static String stub(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://hub.example" + pathAndQuery).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Grants what a user allows when the guide asks (StartJobTest.GRANTED). */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartJobTest.GRANTED);
    }

    private static final AtomicLong LAST = new AtomicLong();

    /** The last {@code n} digits of the clock's milliseconds, zero-padded, each call later than the one before: new in this run on any machine. */
    public static String freshDigits(int n) {
        long t = LAST.updateAndGet(p -> Math.max(p + 1, System.currentTimeMillis()));
        return String.format("%0" + n + "d", t % (long) Math.pow(10, n));
    }

    /** Registers and logs in a new user with a fresh phone through the login screen's SMS tab; returns the phone. */
    public static String loginNew() {
        String phone = "139" + freshDigits(8);
        loginByPhone(phone);
        return phone;
    }

    /** Logs in with phone and SMS code through the login screen's phone tab (a new phone makes a new user). */
    public static void loginByPhone(String phone) {
        loginBySms(phone);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { // screens the login opened (set a password)
        }
    }

    /** Waits until a row of the list shows the given text, then clicks that row as a user taps it. */
    public static void clickRow(android.widget.ListView list, String label) {
        final int[] at = {-1};
        waitFor("row " + label, () -> {
            for (int i = 0; i < list.getAdapter().getCount() && at[0] < 0; i++) {
                if (findText(list.getAdapter().getView(i, null, list), label) != null) at[0] = i;
            }
            return at[0] >= 0;
        });
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], list.getAdapter().getItemId(at[0]));
    }

    /** Waits until some view under the activity's window shows the given text. */
    public static View waitText(Activity a, String label) {
        final View[] v = new View[1];
        waitFor("text " + label, () -> (v[0] = findText(a.getWindow().getDecorView(), label)) != null);
        return v[0];
    }

    /** Logs in through the login screen's phone tab with the SMS code (an unknown phone registers); returns the phone. */
    public static String loginBySms(String phone) {
        final NlwApplication app = (NlwApplication) RuntimeEnvironment.getApplication();
        app.getProfilePreferences().beginEdit().setLastVeriCodeTime(0).apply(); // the minute between codes has passed
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View tab = login.getSupportFragmentManager().findFragmentByTag("fragment_tag_phone").getView();
        ((EditText) tab.findViewById(R.id.editUserName)).setText(phone);
        final String old = stub("/_stub/sms?phone=" + phone);
        tab.findViewById(R.id.btnVerificationCode).performClick();
        final String[] code = new String[1];
        waitFor("SMS to " + phone, () -> !(code[0] = stub("/_stub/sms?phone=" + phone)).startsWith("no code") && !code[0].equals(old));
        ((EditText) tab.findViewById(R.id.editVerificationCode)).setText(code[0]);
        ((CheckBox) tab.findViewById(R.id.cbRead)).setChecked(true);
        tab.findViewById(R.id.btnLogin).performClick();
        waitFor("login of " + phone, () -> app.getProfilePreferences().isLogined() && phone.equals(app.getProfilePreferences().getMobile()));
        return phone;
    }

    /** Whether, laid out on a phone screen, the view {@code top} lies over the whole of {@code under} beside it (drawn after it) and takes the taps there. */
    public static boolean covers(View root, int top, int under) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1200);
        View t = root.findViewById(top), u = root.findViewById(under);
        ViewGroup parent = (ViewGroup) t.getParent();
        return t.getVisibility() == View.VISIBLE && t.isClickable() && u.getParent() == parent && parent.indexOfChild(t) > parent.indexOfChild(u)
                && new Rect(t.getLeft(), t.getTop(), t.getRight(), t.getBottom()).contains(new Rect(u.getLeft(), u.getTop(), u.getRight(), u.getBottom()));
    }

    /** The lines a map holds, "lat,lng lat,lng;" each (the map stand-in keeps them; the SDK lists none). */
    public static String mapLines(BaiduMap map) {
        StringBuilder b = new StringBuilder();
        for (Object o : ReflectionHelpers.<List<?>>getField(map, "overlays")) {
            if (o instanceof Polyline) {
                for (LatLng p : ReflectionHelpers.<List<LatLng>>getField(o, "points")) {
                    b.append(p.latitude).append(',').append(p.longitude).append(' ');
                }
                b.setCharAt(b.length() - 1, ';');
            }
        }
        return b.toString();
    }

    /** Waits until the latest dialog shows and shows the given text; returns it. */
    public static android.app.Dialog dialog(String text) {
        waitFor("dialog " + text, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }
}
