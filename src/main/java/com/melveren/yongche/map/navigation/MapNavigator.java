/*
 * Builds a deep-link route URI for the AMap or the Baidu map app and starts it pinned to that
 * app's package, opening the store page when no activity answers. Every alias passes its arguments
 * straight to one of three workers, navigateAmap, navigateBaidu or openMarket, so any change in
 * behaviour belongs there. The install checks use the package manager of the application instance
 * rather than the caller's context. The class keeps no state apart from its lazily created
 * singleton.
 */
package com.melveren.yongche.map.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.tools.AppUtils;

/**
 * Hands a route over to an installed map app, or opens the app store page of a missing one.
 * Callers use several names for the same operations; every name is kept:
 * <ul>
 * <li>is the AMap app installed: isAmapInstalled, isGaodeInstalled, isGaodeMapInstalled;</li>
 * <li>is the Baidu map app installed: isBaiduInstalled, isBaiduMapInstalled;</li>
 * <li>route in the AMap app: navigateAmap, navigateWithAmap, navigateWithGaodeMap,
 * openGaodeNavigation, startGaodeNavi;</li>
 * <li>route in the Baidu map app: navigateBaidu, navigateWithBaidu, navigateWithBaiduMap,
 * openBaiduNavigation, startBaiduNavi;</li>
 * <li>store page of an app: openMarket, openAppMarket, installApp, downloadApp.</li>
 * </ul>
 * The route methods take (context, start lat, start lng, start name, end lat, end lng, end name,
 * mode); coordinates are the map's (GCJ-02) and mode is {@link #MODE_DRIVE} or
 * {@link #MODE_WALK}.
 */
public class MapNavigator {

    /**
     * Each package name does two jobs: it pins the route intent to that one app, and it serves as
     * the store id when the app is missing.
     */
    public static final String PACKAGE_AMAP = "com.autonavi.minimap";
    public static final String PACKAGE_BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * Driving the car (to a return station).
     */
    public static final int MODE_DRIVE = 1;
    /**
     * Walking (to a reserved car or a station).
     */
    public static final int MODE_WALK = 2;

    /**
     * Created lazily by getInstance. The object has no fields, so every call behaves the same
     * whichever instance serves it.
     */
    private static MapNavigator instance;

    private MapNavigator() {
    }

    /**
     * Synchronized, so two threads that call at the same time still get one shared instance.
     */
    public static synchronized MapNavigator getInstance() {
        if (instance == null) {
            instance = new MapNavigator();
        }
        return instance;
    }

    // ---------------------------------------------------------------- installed checks

    public boolean isAmapInstalled() {
        return isInstalled(PACKAGE_AMAP);
    }

    /**
     * An alias that returns exactly what isAmapInstalled returns, as does isGaodeMapInstalled.
     */
    public boolean isGaodeInstalled() {
        return isAmapInstalled();
    }

    public boolean isGaodeMapInstalled() {
        return isAmapInstalled();
    }

    public boolean isBaiduInstalled() {
        return isInstalled(PACKAGE_BAIDU_MAP);
    }

    /**
     * An alias that returns exactly what isBaiduInstalled returns.
     */
    public boolean isBaiduMapInstalled() {
        return isBaiduInstalled();
    }

    // ---------------------------------------------------------------- AMap app

    public void navigateAmap(Context context, String startLat, String startLng, String startName,
                             String endLat, String endLng, String endName, int mode) {
        // t: 0 driving, 2 walking. dev=0: the coordinates are already the map's own (GCJ-02).
        String uri = "amapuri://route/plan/?sourceApplication=" + encode(context.getPackageName())
                + "&slat=" + startLat + "&slon=" + startLng + "&sname=" + encode(startName)
                + "&dlat=" + endLat + "&dlon=" + endLng + "&dname=" + encode(endName)
                + "&dev=0&t=" + (mode == MODE_WALK ? 2 : 0);
        // For example, walking from start 31.2,121.4 named "A" gives
        // "&slat=31.2&slon=121.4&sname=A…&t=2". Any mode other than MODE_WALK, including an
        // unknown value, gives t=0. Names are URI-encoded and a null name becomes empty, but the
        // coordinate strings are inserted raw, so they must already be plain decimal text.
        startMapApp(context, uri, PACKAGE_AMAP);
    }

    /**
     * Passes its arguments unchanged to navigateAmap, as do the other AMap aliases below.
     */
    public void navigateWithAmap(Context context, String startLat, String startLng, String startName,
                                 String endLat, String endLng, String endName, int mode) {
        navigateAmap(context, startLat, startLng, startName, endLat, endLng, endName, mode);
    }

    public void navigateWithGaodeMap(Context context, String startLat, String startLng, String startName,
                                     String endLat, String endLng, String endName, int mode) {
        navigateAmap(context, startLat, startLng, startName, endLat, endLng, endName, mode);
    }

    public void openGaodeNavigation(Context context, String startLat, String startLng, String startName,
                                    String endLat, String endLng, String endName, int mode) {
        navigateAmap(context, startLat, startLng, startName, endLat, endLng, endName, mode);
    }

    public void startGaodeNavi(Context context, String startLat, String startLng, String startName,
                               String endLat, String endLng, String endName, int mode) {
        navigateAmap(context, startLat, startLng, startName, endLat, endLng, endName, mode);
    }

    // ---------------------------------------------------------------- Baidu map app

    public void navigateBaidu(Context context, String startLat, String startLng, String startName,
                              String endLat, String endLng, String endName, int mode) {
        // coord_type gcj02 tells the app that the points are not in its own coordinate system.
        String uri = "baidumap://map/direction?origin=latlng:" + startLat + "," + startLng + "|name:" + encode(startName)
                + "&destination=latlng:" + endLat + "," + endLng + "|name:" + encode(endName)
                + "&coord_type=gcj02&mode=" + (mode == MODE_WALK ? "walking" : "driving")
                + "&src=" + encode(context.getPackageName());
        // The mode becomes "walking" only for MODE_WALK and "driving" for anything else. Origin
        // and destination each put latitude first and longitude second after "latlng:", with the
        // encoded name after the pipe.
        startMapApp(context, uri, PACKAGE_BAIDU_MAP);
    }

    /**
     * Passes its arguments unchanged to navigateBaidu, as do the other Baidu aliases below.
     */
    public void navigateWithBaidu(Context context, String startLat, String startLng, String startName,
                                  String endLat, String endLng, String endName, int mode) {
        navigateBaidu(context, startLat, startLng, startName, endLat, endLng, endName, mode);
    }

    public void navigateWithBaiduMap(Context context, String startLat, String startLng, String startName,
                                     String endLat, String endLng, String endName, int mode) {
        navigateBaidu(context, startLat, startLng, startName, endLat, endLng, endName, mode);
    }

    public void openBaiduNavigation(Context context, String startLat, String startLng, String startName,
                                    String endLat, String endLng, String endName, int mode) {
        navigateBaidu(context, startLat, startLng, startName, endLat, endLng, endName, mode);
    }

    public void startBaiduNavi(Context context, String startLat, String startLng, String startName,
                               String endLat, String endLng, String endName, int mode) {
        navigateBaidu(context, startLat, startLng, startName, endLat, endLng, endName, mode);
    }

    // ---------------------------------------------------------------- store page

    /**
     * Opens the store page of the app with this package name. Without any store app a toast says
     * so.
     */
    public void openMarket(Context context, String packageName) {
        // The market: scheme is answered by whichever store app is installed. The package name is
        // appended without encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only the no-handler case is caught. The toast says that no app market was found and
            // asks the user to install a map app first.
            AppUtils.showToast("未找到应用市场，请先安装地图应用");
        }
    }

    /**
     * An alias; openAppMarket, installApp and downloadApp all just open the store page through
     * openMarket.
     */
    public void openAppMarket(Context context, String packageName) {
        openMarket(context, packageName);
    }

    public void installApp(Context context, String packageName) {
        openMarket(context, packageName);
    }

    public void downloadApp(Context context, String packageName) {
        openMarket(context, packageName);
    }

    // ----------------------------------------------------------------

    private boolean isInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that exception is the only "not installed" signal used. Flags 0 asks for no extra
        // package details.
        try {
            MainAppcation.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the map app on its route page. If the app cannot take the link (removed meanwhile),
     * its store page opens instead.
     */
    private void startMapApp(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits resolution to this one app, so another app that registers the same
        // scheme never receives the route.
        intent.setPackage(packageName);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openMarket(context, packageName);
        }
    }

    /**
     * Null becomes an empty string, so the URI never contains the text "null". Uri.encode escapes
     * spaces, "&", "|" and non-ASCII names so they cannot break the query.
     */
    private static String encode(String text) {
        return text == null ? "" : Uri.encode(text);
    }
}
