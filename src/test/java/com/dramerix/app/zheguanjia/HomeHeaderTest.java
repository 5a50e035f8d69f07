/*
 * Drives MainActivity and the SimpleBackActivity pages it opens under Robolectric, against a
 * BackendServer renewed before each test, and checks what the header and the opened pages show.
 * Location is faked in two layers. The LocationManager shadow supplies cached or simulated fixes.
 * The DistrictGeocoder shadow, registered through @Config, turns any fix into one address whose
 * sub-locality is the static district, or into no address when district is null. The helpers tile,
 * search and tapRow each end in settle, so the assertions that follow them see the loaded data.
 */
package com.dramerix.app.zheguanjia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.bean.EntityNew;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.ui.SimpleBackActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;

import static com.dramerix.app.zheguanjia.AppTestSupport.openStarted;
import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static com.dramerix.app.zheguanjia.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab's header: weather for the default city and the located district, and the three
 * tiles (varieties, cultivation techniques, maintenance) with the pages they open; also the other
 * Home pages registered in SimpleBackPage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeHeaderTest.DistrictGeocoder.class)
public class HomeHeaderTest {

    /** The device's geocoder service: answers every fix with the district set here. */
    @Implements(Geocoder.class)
    public static class DistrictGeocoder {
        /**
         * Static, so every Geocoder the app creates answers with the same value; null makes the
         * lookup return an empty list.
         */
        static String district;

        /**
         * Stands in for Geocoder.getFromLocation on every instance; max is ignored and at most one
         * address comes back.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setSubLocality(district);
            // A null district gives the "no address" case that
            // fixWithoutAnAddressStopsTheUpdatesWhenTheScreenEnds relies on.
            return district == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    private BackendServer server;

    @Before
    public void setUp() {
        // Each test gets its own backend and inserts into it the rows it needs.
        server = AppTestSupport.freshServer();
        // Cleared because the field is static and would otherwise carry one test's district into
        // the next.
        DistrictGeocoder.district = null;
    }

    @Test
    public void newUserSeesDefaultWeatherThenGrantsLocationAndSeesTheDistrict() {
        // The header values expected after the grant come from this row: "高温 26℃" shows as "26℃",
        // "低温 18℃" as "最低温 18℃", while the wind and type pass through unchanged.
        server.insert("Weather", weather("101300505", "临桂", "高温 26℃", "低温 18℃", "西北风", "阵雨"));
        DistrictGeocoder.district = "临桂区";
        // setup() runs the lifecycle through resume; before any location is known the header shows
        // the default city values asserted just below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(Arrays.asList("南宁", "30℃", "多云", "南风", "最低温 22℃"), weatherTexts(main));

        // The activity asks for fine location on its own at startup, and the test reads back that
        // request so it can answer it.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
        // The fix is cached before the grant, so the lookup after the grant finds it at once; the
        // third test must simulate a fix instead.
        lastKnownFix(main, 25.23, 110.18);
        // Granting in the shadow Application as well keeps later permission checks in step with
        // the result passed in below.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();

        // The city label is the geocoder's district "临桂区", not the row's city "临桂", while the
        // weather values are those of the inserted row.
        assertEquals(Arrays.asList("临桂区", "26℃", "阵雨", "西北风", "最低温 18℃"), weatherTexts(main));
        // Only checked to be non-empty; no exact rainfall value is expected.
        assertFalse(((TextView) main.findViewById(R.id.rainfall)).getText().toString().isEmpty());
    }

    @Test
    public void refusedLocationKeepsTheDefaultCityAndOffersTheSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Denied without any grant in the shadow, so the app stays without location access.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();

        assertEquals(Arrays.asList("南宁", "30℃", "多云", "南风", "最低温 22℃"), weatherTexts(main));
        // A refusal that won't be asked again offers the app's settings page.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void freshFixOfADistrictWithoutCityCodeShowsItsNameAndTheDefaultCityWeather() {
        // No weather row is inserted for this district, so only its name can change in the header.
        DistrictGeocoder.district = "西乡塘区";
        // Granted before the activity is built, so the location path runs during setup.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("南宁", weatherTexts(main).get(0));

        // No fix was cached: the first one arrives while the page waits for it.
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation reaches only listeners already registered; the assertion below
        // therefore shows the app listened on the network provider while no fix was cached.
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 22.84, 108.27));
        settle();
        // Only the label changes: temperature, type, wind and low keep the default-city values.
        assertEquals(Arrays.asList("西乡塘区", "30℃", "多云", "南风", "最低温 22℃"), weatherTexts(main));
    }

    @Test
    public void fixWithoutAnAddressStopsTheUpdatesWhenTheScreenEnds() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // district is still null, so the geocoder returns no address for this fix.
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 22.84, 108.27)); // the geocoder finds no address
        settle();
        assertEquals("南宁", weatherTexts(controller.get()).get(0));

        // After teardown an empty listener list shows the activity removed its location listener.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void varietyTileListsCategoriesSearchesAndOpensABreedPage() {
        // A category with no breeds, to check the "0条" count and what a tap on it does.
        Map<String, Object> empty = new HashMap<String, Object>();
        empty.put("name", "粤糖系列");
        empty.put("order", "1");
        server.insert("BreedCategory", empty);
        SimpleBackActivity variety = tile(R.id.variety_introduction);
        assertEquals("品种介绍", title(variety));
        List<String> rows = texts(variety);
        // Each category row is followed by its breed count: two for 桂糖系列, one for 新台糖系列 and none
        // for the inserted one.
        assertTrue(rows.containsAll(Arrays.asList("桂糖系列", "2条", "新台糖系列", "1条", "粤糖系列", "0条")));

        tapRow(variety, "粤糖系列");
        // A category with zero breeds shows a toast instead of opening a page.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        // The word "新台" keeps the category whose name contains it and drops 桂糖系列.
        search(variety, "新台");
        assertTrue(texts(variety).contains("新台糖系列"));
        assertFalse(texts(variety).contains("桂糖系列"));
        tapRow(variety, "新台糖系列");
        // openStarted gives the activity started by the one passed in.
        SimpleBackActivity grid = openStarted(variety);
        assertEquals(Arrays.asList("新台糖22号"), texts(grid.findViewById(R.id.grid_view)));

        tapRow(grid, "新台糖22号");
        SimpleBackActivity page = openStarted(grid);
        assertEquals("新台糖22号", title(page));
        // The breed page loads the URL built from that breed's id.
        assertEquals("http://web.example/zgj/breed/3", loadedUrl(page));

        // With the backend stopped, the grid page still opens but shows no rows.
        server.stop(); // the network is gone: the breed list cannot load
        tapRow(variety, "新台糖系列");
        SimpleBackActivity offline = openStarted(variety);
        assertTrue(texts(offline.findViewById(R.id.grid_view)).isEmpty());
    }

    @Test
    public void cultivationTileShowsCategoryTabsSearchesAndOpensARow() {
        SimpleBackActivity cultivation = tile(R.id.cultivation_techniques);
        assertEquals("耕种技术", title(cultivation));
        // The three category tabs and the first row of the first category are all on screen at
        // once.
        assertTrue(texts(cultivation).containsAll(Arrays.asList("整地下种", "田间管理", "收获", "深耕深松整地技术")));

        // "培土" hides the row; searching "深耕" next brings it back, since tapRow only finds rows now
        // listed.
        search(cultivation, "培土");
        assertFalse(texts(cultivation).contains("深耕深松整地技术"));
        search(cultivation, "深耕");
        tapRow(cultivation, "深耕深松整地技术");
        SimpleBackActivity page = openStarted(cultivation);
        assertEquals("深耕深松整地技术", title(page));
        assertEquals("http://web.farmapp.example/zgj/grow/1", loadedUrl(page));
    }

    @Test
    public void hedgeTileShowsCategoryTabsAndOpensARow() {
        SimpleBackActivity hedge = tile(R.id.hedge);
        assertEquals("维护", title(hedge));
        assertTrue(texts(hedge).containsAll(Arrays.asList("病害", "虫害", "草害", "甘蔗黑穗病的防治")));

        tapRow(hedge, "甘蔗黑穗病的防治");
        SimpleBackActivity page = openStarted(hedge);
        assertEquals("甘蔗黑穗病的防治", title(page));
        assertEquals("http://web.example/zgj/maintenance/1", loadedUrl(page));
    }

    @Test
    public void searchWordIsKeptForLaterPagesAndTheBoxEmptied() {
        // 50 rows in category 1, alternating: even i is titled "叶斑病防治" + i and odd i "黑穗病复查" + i,
        // so 25 match the search below, with orders 101 to 150.
        for (int i = 1; i <= 50; i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("maintenance_category_id", "1");
            row.put("title", (i % 2 == 0 ? "叶斑病防治" : "黑穗病复查") + i);
            row.put("order", String.valueOf(100 + i));
            server.insert("Maintenance", row);
        }
        SimpleBackActivity hedge = tile(R.id.hedge);
        search(hedge, "叶斑");
        // The box is emptied after the search while the word is kept for the next page's request.
        assertEquals("", ((EditText) hedge.findViewById(R.id.search_ed)).getText().toString());
        ListView list = hedge.findViewById(R.id.listView);
        // The first page holds 20 rows.
        assertEquals(20, titles(list).size());

        // Scrolling to the last row asks for the next page.
        list.setSelection(list.getAdapter().getCount() - list.getFooterViewsCount() - 1);
        settle();
        List<String> titles = titles(list);
        // 25 = 20 + 5: the second page returns the remaining matches, and the loop below shows the
        // word was still applied to it.
        assertEquals(25, titles.size());
        for (String title : titles) {
            assertTrue(title, title.startsWith("叶斑病防治"));
        }
    }

    @Test
    public void otherHomePagesOpenAsRegistered() {
        // TESTPAGE is opened in SimpleBackTest.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page shows the bundle's "content" string in its message view.
        Bundle content = new Bundle();
        content.putString("content", "深耕30厘米以上");
        UIHelper.showSimpleBack(host, SimpleBackPage.CULTIVATION, content);
        SimpleBackActivity page = openStarted(host);
        assertEquals("耕种技术", title(page));
        assertEquals("深耕30厘米以上", ((TextView) page.findViewById(R.id.tv_mymsg)).getText().toString());

        // NEWS_DETAIL opens without a bundle.
        UIHelper.showSimpleBack(host, SimpleBackPage.NEWS_DETAIL);
        page = openStarted(host);
        assertEquals("新闻详情", title(page));
    }

    // ---- helpers ----

    private static Map<String, Object> weather(String key, String city, String high, String low, String wind, String type) {
        // Column names as the backend's Weather table stores them; high and low carry their
        // prefixes, which the header reworks.
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("citykey", key);
        row.put("city", city);
        row.put("high", high);
        row.put("low", low);
        row.put("fengxiang", wind);
        row.put("type", type);
        return row;
    }

    private static void lastKnownFix(Activity activity, double latitude, double longitude) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Cached under the GPS provider, so a last-known-location read for that provider returns
        // it.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, latitude, longitude));
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    private static List<String> weatherTexts(Activity main) {
        // Order matches the expected lists: city, temperature, weather type, wind, then the low in
        // the wet view.
        int[] ids = {R.id.city_location, R.id.temperature, R.id.temperature_img_text, R.id.wind, R.id.wet};
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = ((TextView) main.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(out);
    }

    /** Opens the Home tab as a new user does and taps one of its header's tiles. */
    private static SimpleBackActivity tile(int id) {
        // Each call builds a new MainActivity, so every tile test starts from a fresh Home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(id).performClick();
        return openStarted(main);
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.actionbar_title)).getText().toString();
    }

    private static String loadedUrl(Activity page) {
        // The last URL the page's WebView was asked to load.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Types a word into the list's search header and taps its button. */
    private static void search(Activity page, String word) {
        ((EditText) page.findViewById(R.id.search_ed)).setText(word);
        page.findViewById(R.id.tx_search_btn).performClick();
        settle();
    }

    /** Taps the shown row (list or grid) that holds the text. */
    private static void tapRow(Activity page, String text) {
        // Looks through every visible adapter view in the window, in tree order; the first row
        // whose texts contain the word is tapped.
        for (AdapterView<?> list : adapterViews(page.getWindow().getDecorView())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter build a new row, so rows not laid out on
                // screen can be found too.
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) {
                    // Passes position, row and id as a real tap would, so the page's item listener
                    // receives the same arguments.
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    settle();
                    return;
                }
            }
        }
        // Fails the test naming the row that could not be found.
        throw new AssertionError("no row " + text);
    }

    private static List<AdapterView<?>> adapterViews(View view) {
        List<AdapterView<?>> out = new java.util.ArrayList<AdapterView<?>>();
        // Views that are not visible, and all their children, are skipped, so lists in hidden tabs
        // are never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Adapter views with no adapter are left out, since tapRow reads from the adapter.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            out.add((AdapterView<?>) view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(adapterViews(group.getChildAt(i)));
            }
        }
        return out;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new java.util.ArrayList<String>();
        // Header and footer positions are skipped; every other row is read as an EntityNew.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((EntityNew) list.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }
}
