/*
 * Drives SelectAddressActivity in Robolectric with a faked GPS fix, moving the map camera
 * directly. Each camera stop starts an address lookup whose result lands only when the main looper
 * is idled, so the tests read the screen both before and after idling. Save runs its checks in a
 * fixed order, each failure showing its own toast. A valid save returns the bean under KEY with
 * RESULT_OK and finishes. The tests also cover the hand-off to SelectAreaActivity, an incoming
 * bean and recreation.
 */
package com.jalnetro.tuochebang.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;
import com.jalnetro.tuochebang.activity.select.SelectAreaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressActivityTest {
    /**
     * Extra name shared by the incoming Intent, the area hand-off and the returned result.
     */
    private static final String KEY = GaodeMapLocationBean.class.getSimpleName();

    private static void deviceFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time so that it counts as a fresh last known location.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static SelectAddressActivity start(Intent intent) {
        // setup() takes the screen through create, start and resume, so the map exists on return.
        return Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
    }

    private static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.amapView)).getMap();
    }

    /** The stand-in for a drag: the camera stops at a new place. */
    private static void drag(Activity activity, double latitude, double longitude) {
        map(activity).moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 15f, 0, 0)));
    }

    private static String areaText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.area_tv)).getText().toString();
    }

    private static void save(Activity activity) {
        activity.findViewById(R.id.action_save).performClick();
    }

    @Test
    public void picksTheAddressUnderTheMapAndReturnsIt() {
        deviceFix(39.903179, 116.397755);
        SelectAddressActivity activity = start(new Intent());
        // Idling delivers the lookup for the device fix, which fills the area text.
        shadowOf(Looper.getMainLooper()).idle();
        // Country, province, city and district are stripped from the street part.
        assertEquals("已选择 北京市北京市东城区东长安街", areaText(activity));

        // A second stop while the first one's search runs: the address follows the second stop.
        drag(activity, 30.290983, 120.212468);
        // Both stops are still pending when save is clicked, so save refuses with a toast; after
        // idling, only the second stop's address is shown.
        drag(activity, 31.2401, 121.4903);
        save(activity);
        assertEquals("请等待地址加载完成", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已选择 上海市上海市黄浦区中山东一路", areaText(activity));

        // The relocate button moves the camera back to the device fix, and that stop is looked up
        // again, restoring the first address.
        activity.findViewById(R.id.re_location_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.903179, map(activity).getCameraPosition().target.latitude, 1e-9);
        assertEquals("已选择 北京市北京市东城区东长安街", areaText(activity));

        save(activity);
        ShadowActivity shadow = shadowOf(activity);
        // The result bean holds the street part and the district separately, as split by the last
        // lookup, along with the fix's longitude.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        GaodeMapLocationBean bean = (GaodeMapLocationBean) shadow.getResultIntent().getSerializableExtra(KEY);
        assertEquals("东长安街", bean.address);
        assertEquals("东城区", bean.areaName);
        assertEquals(116.397755, bean.longitude, 1e-9);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void areaHandOffReplacesTheBeanAndSkipsTheNextStop() {
        deviceFix(39.903179, 116.397755);
        SelectAddressActivity activity = start(new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the area text opens SelectAreaActivity for a result and passes the current bean,
        // whose city comes from the lookup of the device fix.
        activity.findViewById(R.id.area_tv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(137, started.requestCode);
        assertEquals(SelectAreaActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("北京市", ((GaodeMapLocationBean) started.intent.getSerializableExtra(KEY)).cityName);

        GaodeMapLocationBean picked = new GaodeMapLocationBean();
        picked.provinceName = "广东省";
        picked.cityName = "广州市";
        picked.areaName = "天河区";
        picked.address = "天河城";
        picked.latitude = 23.132206;
        picked.longitude = 113.328238;
        // Robolectric delivers the picked bean as if SelectAreaActivity had returned it with
        // RESULT_OK.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(KEY, picked));
        shadowOf(Looper.getMainLooper()).idle();
        // The camera moved there, but that stop was not geocoded over the picked address.
        assertEquals(23.132206, map(activity).getCameraPosition().target.latitude, 1e-9);
        assertEquals("已选择 广东省广州市天河区天河城", areaText(activity));

        save(activity);
        GaodeMapLocationBean bean = (GaodeMapLocationBean) shadowOf(activity).getResultIntent().getSerializableExtra(KEY);
        // Save returns the picked bean's street, not anything looked up at the camera stop the
        // hand-off caused.
        assertEquals("天河城", bean.address);

        // The stop after that one is geocoded again.
        SelectAddressActivity next = start(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh screen gets the same result, so the camera stop it causes is skipped, and the
        // drag that follows is the first stop that gets looked up.
        shadowOf(next).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(KEY, picked));
        drag(next, 31.2401, 121.4903);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已选择 上海市上海市黄浦区中山东一路", areaText(next));
    }

    @Test
    public void saveChecksRunInOrderEvenWithoutAFix() {
        // No device fix: the map reports 0,0, yet a drag is still geocoded.
        SelectAddressActivity activity = start(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // With no drag yet, save fails on its first check.
        save(activity);
        assertEquals("请拖动重新选择地址", ShadowToast.getTextOfLatestToast());

        drag(activity, 10, 10);
        save(activity);
        // After a drag, save fails on a later check while the lookup is pending; once idled, the
        // stop at 10,10 fails a third check.
        assertEquals("请等待地址加载完成", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        save(activity);
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        // A place with no street part: the city is known, the detail address blank.
        drag(activity, 30.290983, 120.212468);
        shadowOf(Looper.getMainLooper()).idle();
        save(activity);
        // Each save so far failed one check later than the save before it, which shows that the
        // checks run in a fixed order.
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        // A back press sets RESULT_CANCELED and finishes the screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void incomingBeanCentresTheMapOnlyAboveTheBound() {
        deviceFix(39.903179, 116.397755);
        GaodeMapLocationBean bean = new GaodeMapLocationBean();
        bean.latitude = 31.2401;
        bean.longitude = 121.4903;
        SelectAddressActivity activity = start(new Intent().putExtra(KEY, bean));
        // idleFor advances the looper's clock by three seconds, running delayed tasks as well as
        // due ones before the camera is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(31.2401, map(activity).getCameraPosition().target.latitude, 1e-9);

        // At a latitude of 0.05 the incoming position is ignored, and the camera stays on the
        // device fix.
        bean.latitude = 0.05;
        SelectAddressActivity atBound = start(new Intent().putExtra(KEY, bean));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.903179, map(atBound).getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void recreationKeepsTheBean() {
        ActivityController<SelectAddressActivity> controller = Robolectric.buildActivity(SelectAddressActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        drag(controller.get(), 31.2401, 121.4903);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() saves instance state, destroys the screen and builds a new one from that
        // state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The text is the bean's getFullAreaName for the Shanghai stop rather than a lookup's
        // usual line with its street, which shows that the bean was restored.
        assertEquals("上海市上海市黄浦区", areaText(controller.get()));
    }
}
