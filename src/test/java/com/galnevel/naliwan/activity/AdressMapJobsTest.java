/*
 * Robolectric tests that drive AdressMapActivity, which is started with a LocatioinBundle extra,
 * and the location that MainFragmentActivity keeps in the profile. The user's position comes from
 * the system properties baidu.location.lat and baidu.location.lng, so each test sets them before
 * it builds an activity. The @After method clears them again. open installs fake map-app packages,
 * fills the bundle with the merchant's name, address and coordinates, and starts the activity with
 * it. The tests then read the map status, the drawn lines, the navigation popup and the intents
 * the activity starts.
 */
package com.galnevel.naliwan.activity;

import static com.galnevel.naliwan.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.LocatioinBundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The merchant map (from a product, hotel or order screen) and the location the lists use. */
@RunWith(RobolectricTestRunner.class)
public class AdressMapJobsTest {

    /**
     * The Robolectric application; open installs packages into its package manager, and the tests
     * read popups and started intents through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void here() {
        // Both position properties are cleared after every test, so a later test never sees the
        // position an earlier one set.
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
    }

    /** The map as CommodityDetailActivity opens it for the product's merchant. */
    private AdressMapActivity open(Double gaodeLat, String... installed) {
        // Each name becomes an installed PackageInfo, so the activity treats that map app as
        // present; with no names, navigation only shows the "install one" toast.
        for (String pkg : installed) {
            PackageInfo p = new PackageInfo();
            p.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(p);
        }
        LocatioinBundle b = new LocatioinBundle();
        b.setName("椰梦长廊");
        b.setAddress("三亚市三亚湾路");
        b.setLat(18.26);
        b.setLng(109.50);
        b.setGaodeLat(gaodeLat);
        // The Gaode longitude is set only alongside the latitude, so open(null) gives a merchant
        // with no Gaode coordinates at all.
        b.setGaodeLng(gaodeLat == null ? null : 109.49);
        // The bundle travels under the key "bundle_location".
        Intent i = new Intent(app, AdressMapActivity.class).putExtra("bundle_location", b);
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(AdressMapActivity.class, i).setup().get();
    }

    @Test
    public void merchantPlaceAndRoute() {
        System.setProperty("baidu.location.lat", "18.30");
        System.setProperty("baidu.location.lng", "109.40");
        // The user is at 18.30,109.40 and the merchant is at 18.26,109.50 in Baidu coordinates;
        // the Gaode pair 18.255,109.49 is not used for the map.
        AdressMapActivity a = open(18.255);
        assertEquals("椰梦长廊", text(a.getWindow().getDecorView(), R.id.tvHotelName));
        assertEquals("三亚市三亚湾路", text(a.getWindow().getDecorView(), R.id.tvAdress));
        // The middle of the route is ((18.30+18.26)/2, (109.40+109.50)/2) = (18.28, 109.45); the
        // map is polled until it settles there.
        BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        // the merchant at zoom 13, then the drive route from the user's place: the map turns to its middle
        waitFor("route", () -> Math.abs(map.getMapStatus().target.latitude - 18.28) < 1e-9
                && Math.abs(map.getMapStatus().target.longitude - 109.45) < 1e-9);
        // The zoom stays at 13 after the map turns to the route.
        assertEquals(13f, map.getMapStatus().zoom, 0);
        // One line runs from the user to the merchant, and the numbers are printed as Java
        // doubles, so 18.30 appears as 18.3.
        assertEquals("18.3,109.4 18.26,109.5;", mapLines(map));
        // With no map app installed, navigation can only tell the user to install one.
        a.findViewById(R.id.tvNavigation).performClick();
        assertEquals("导航功能目前仅支持百度、高德、腾讯、谷歌地图，赶快安装一个吧^_^", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installedMapAppsNavigate() {
        System.setProperty("baidu.location.lat", "18.30");
        System.setProperty("baidu.location.lng", "109.40");
        // All four supported map apps are installed, so the popup offers each of them.
        AdressMapActivity a = open(18.255, "com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map", "com.google.android.apps.maps");
        idle(100);
        // Each row holds the popup label, the target package and the decoded URI. Only the Baidu
        // link carries an origin, the user's position, and it uses Baidu coordinates. The other
        // three links use the Gaode pair 18.255,109.49.
        String[][] expected = {
                {"百度地图", "com.baidu.BaiduMap", "baidumap://map/direction?origin=latlng:18.3,109.4|name:我的位置&destination=latlng:18.26,109.5|name:椰梦长廊&mode=driving"},
                {"高德地图", "com.autonavi.minimap", "androidamap://route?sourceApplication=naliwan&dlat=18.255&dlon=109.49&dname=椰梦长廊&dev=0&t=0"},
                {"腾讯地图", "com.tencent.map", "qqmap://map/routeplan?type=drive&to=椰梦长廊&tocoord=18.255,109.49"},
                {"谷歌地图", "com.google.android.apps.maps", "google.navigation:q=18.255,109.49"}};
        // For each app, the test taps navigation again, picks the label in the newest popup, and
        // checks the next started intent.
        for (String[] e : expected) {
            a.findViewById(R.id.tvNavigation).performClick();
            clickText(shadowOf(app).getLatestPopupWindow().getContentView(), e[0]);
            Intent i = shadowOf(app).getNextStartedActivity();
            assertEquals(e[1], i.getPackage());
            // The URI is decoded so that the Chinese names and the | separators compare in
            // readable form.
            assertEquals(e[2], Uri.decode(i.getData().toString()));
        }
        // a merchant without Gaode coordinates
        AdressMapActivity b = open(null);
        b.findViewById(R.id.tvNavigation).performClick();
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "高德地图");
        // Choosing Gaode then starts nothing and only shows this toast.
        assertEquals("该商家尚未录入高德地图坐标，请提醒客服人员进行录入^_^", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenKeepsTheLocation() {
        // This position is stored as text, so the profile must hold exactly "18.2528" and
        // "109.5119".
        System.setProperty("baidu.location.lat", "18.2528");
        System.setProperty("baidu.location.lng", "109.5119");
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        NlwApplication.ProfilePreferences p = ((NlwApplication) app).getProfilePreferences();
        waitFor("location saved", () -> "18.2528".equals(p.getLocationLat()) && "109.5119".equals(p.getLocationLng()));
        // A latitude of "none" makes the location fail on the next main screen, which shows the
        // failure toast.
        System.setProperty("baidu.location.lat", "none");
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        waitFor("failure shown", () -> "获取位置失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
