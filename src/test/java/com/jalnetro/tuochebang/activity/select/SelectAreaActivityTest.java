/*
 * Drives SelectAreaActivity in Robolectric, with the stub backend when a test starts one. The
 * screen shows a city list grouped by initial letter, taken from the local cache when one exists,
 * while a backend fetch refreshes that cache. A step-1 panel is used to choose the city, and
 * typing in the detail field runs a place search whose picked result comes back as a bean under
 * KEY. Tests without a backend show that save checks, step handling and clearing work on cached or
 * given data alone. The last test feeds search results to the presenter directly.
 */
package com.jalnetro.tuochebang.activity.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.jalnetro.plugins.original.R;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;
import com.jalnetro.plugins.original.utils.LocalTempHelper;
import com.jalnetro.tuochebang.activity.select.bean.CityListResponse;
import com.jalnetro.tuochebang.activity.select.presenter.SelectAreaActivityPresenter;
import com.lzj.sidebar.SideBarLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StubBackend;
import gov.anzong.lunzi.util.AnzongSPUtils;

@RunWith(RobolectricTestRunner.class)
public class SelectAreaActivityTest {
    private static final String KEY = GaodeMapLocationBean.class.getSimpleName();
    private StubBackend backend;

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Runs the main looper until a request to the stub backend has made the condition true. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; the sleep gives the io thread time, and
        // idle() delivers what it posted to the main thread.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within the limit.
        assertTrue(condition.getAsBoolean());
    }

    private static SelectAreaActivity start(Intent intent) {
        return Robolectric.buildActivity(SelectAreaActivity.class, intent).setup().get();
    }

    private static ListAdapter list(Activity activity, int id) {
        return ((ListView) activity.findViewById(id)).getAdapter();
    }

    private static void cacheOneCity() {
        // A one-city list, with X mapping to one city, saved through LocalTempHelper so that a
        // screen started afterwards finds it cached.
        CityListResponse.CityItem xian = new CityListResponse.CityItem();
        xian.name = "西安市";
        xian.firstInitial = "X";
        CityListResponse cached = new CityListResponse();
        cached.data = Map.of("X", List.of(xian));
        LocalTempHelper.saveCityData(RuntimeEnvironment.getApplication(), cached);
    }

    @Test
    public void fetchesCitiesThenPicksACityAndAPlace() throws Exception {
        backend = new StubBackend().start();
        // The token is stored in preferences before the screen starts its fetch.
        AnzongSPUtils.put(RuntimeEnvironment.getApplication(), "flutter.saved_access_token", "token-1");
        SelectAreaActivity activity = start(new Intent());
        ListView cities = activity.findViewById(R.id.city_lv);
        // Five rows, which are the stub's cities flattened across their letter groups.
        waitUntil(() -> cities.getAdapter().getCount() == 5);
        // The cache is keyed by letter, so its size counts groups: four letters for five cities.
        assertEquals(4, LocalTempHelper.getCityData(activity).data.size());
        // A letter header on each group's first row only: 上海市 then 深圳市 share S.
        assertEquals(View.VISIBLE, cities.getAdapter().getView(3, null, cities).findViewById(R.id.tv_key).getVisibility());
        assertEquals(View.GONE, cities.getAdapter().getView(4, null, cities).findViewById(R.id.tv_key).getVisibility());

        activity.findViewById(R.id.city_name_tv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step1_fl).getVisibility());
        SideBarLayout sideBar = activity.findViewById(R.id.sideBarLayout);
        // Sidebar children run from A, so index 'S' - 'A' = 18 is the S entry; tapping it selects
        // row 3, the first S city.
        sideBar.getChildAt('S' - 'A').performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, cities.getSelectedItemPosition());

        // Picking a city closes step 1, shows the city's name and resets the place list to one
        // entry in that city.
        cities.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.step1_fl).getVisibility());
        assertEquals("上海市", ((TextView) activity.findViewById(R.id.city_name_tv)).getText().toString());
        assertEquals("上海市", ((PoiItem) list(activity, R.id.address_guess_lv).getItem(0)).getCityName());

        ((EditText) activity.findViewById(R.id.detail_address_et)).setText("汽车服务");
        shadowOf(Looper.getMainLooper()).idle();
        ListView places = activity.findViewById(R.id.address_guess_lv);
        assertEquals("-", ((TextView) places.getAdapter().getView(0, null, places).findViewById(R.id.tv_hint)).getText().toString());

        ((EditText) activity.findViewById(R.id.detail_address_et)).setText("广州塔");
        shadowOf(Looper.getMainLooper()).idle();
        View row = places.getAdapter().getView(0, null, places);
        assertEquals("广州塔", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        assertEquals("阅江西路222号", ((TextView) row.findViewById(R.id.tv_hint)).getText().toString());
        // Picking a place ends the screen with that place's province, city, district and
        // coordinates, even though the city chosen above was a different one.
        places.performItemClick(row, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        GaodeMapLocationBean bean = (GaodeMapLocationBean) shadowOf(activity).getResultIntent().getSerializableExtra(KEY);
        assertEquals("广州塔", bean.address);
        assertEquals("广东省", bean.provinceName);
        assertEquals("广州市", bean.cityName);
        assertEquals("海珠区", bean.areaName);
        assertEquals(23.106414, bean.latitude, 1e-9);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cachedCitiesShowAtOnceAndTheFetchOnlyRefreshesTheCache() throws Exception {
        backend = new StubBackend().start();
        cacheOneCity();
        SelectAreaActivity activity = start(new Intent());
        ListAdapter cities = list(activity, R.id.city_lv);
        // The cached city shows right after start, before any fetch could answer.
        assertEquals(1, cities.getCount());
        waitUntil(() -> LocalTempHelper.getCityData(activity).data.size() == 4);
        // Once the fetch has refreshed the cache with four groups, the list still shows only the
        // one cached row.
        assertEquals(1, cities.getCount());
    }

    @Test
    public void withTheBackendDownSaveChecksStepsAndClearStillWork() throws Exception {
        SelectAreaActivity noCity = start(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // With no backend and no cache, the list stays empty, and with no city picked, save fails
        // on its first check.
        assertEquals(0, list(noCity, R.id.city_lv).getCount());
        noCity.saveDataAndBack();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        cacheOneCity();
        GaodeMapLocationBean given = new GaodeMapLocationBean();
        given.cityName = "杭州市";
        given.latitude = 30.242865;
        given.longitude = 120.149294;
        given.address = "龙井路1号";
        SelectAreaActivity activity = start(new Intent().putExtra(KEY, given));
        shadowOf(Looper.getMainLooper()).idle();
        // The given address is cleared: a place must be picked again.
        activity.saveDataAndBack();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        EditText field = activity.findViewById(R.id.detail_address_et);
        field.setText("西湖");
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter results = list(activity, R.id.address_guess_lv);
        // Clearing empties the field but keeps the same adapter object on the result list.
        activity.findViewById(R.id.clear_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", field.getText().toString());
        assertSame(results, list(activity, R.id.address_guess_lv));

        activity.findViewById(R.id.city_name_tv).performClick();
        // A back press while step 1 is open only closes step 1, and the screen keeps running.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.step1_fl).getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.city_name_tv).performClick();
        ((ListView) activity.findViewById(R.id.city_lv)).performItemClick(null, 0, 0);
        // With a city picked from the cache but no place chosen, save fails with yet another
        // toast.
        activity.saveDataAndBack();
        assertEquals("请重新输入并选择地址", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        // With step 1 closed, a back press finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchResultsWithoutTitleOrCoordinatesAreDropped() {
        SelectAreaActivity activity = start(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // A presenter built by hand with the running screen as its view, so its search results go
        // to that screen's list; the third argument is null.
        SelectAreaActivityPresenter presenter = new SelectAreaActivityPresenter(activity, new Intent(), null);
        PoiItem good = new PoiItem("西湖", "龙井路1号", "浙江省", "杭州市", "西湖区", new LatLonPoint(30.24, 120.14));
        PoiItem noTitle = new PoiItem(" ", "龙井路1号", "浙江省", "杭州市", "西湖区", new LatLonPoint(30.24, 120.14));
        PoiItem noPoint = new PoiItem("断桥", null, "浙江省", "杭州市", "西湖区", null);
        // Result code 1000 with three items: a blank title or a null point drops an item, leaving
        // only the good one, and the very same instance is shown.
        presenter.onPoiSearched(new PoiResult(new ArrayList<>(Arrays.asList(noTitle, good, noPoint))), 1000);
        ListAdapter shown = list(activity, R.id.address_guess_lv);
        assertEquals(1, shown.getCount());
        assertSame(good, shown.getItem(0));

        // With code 1001, and then with code 1000 but only items that get dropped, the list keeps
        // its adapter object.
        presenter.onPoiSearched(new PoiResult(new ArrayList<>(Collections.singletonList(good))), 1001);
        presenter.onPoiSearched(new PoiResult(new ArrayList<>(Arrays.asList(noTitle, noPoint))), 1000);
        assertSame(shown, list(activity, R.id.address_guess_lv));
        // None of these search results set the bean's latitude.
        assertNull(presenter.getGaodeMapLocationBean().latitude);
    }
}
