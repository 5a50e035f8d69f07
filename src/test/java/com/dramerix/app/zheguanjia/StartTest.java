/*
 * Drives the app's start screens under Robolectric against the BackendServer from
 * AppTestSupport.freshServer, taken anew before each test. Tests seed rows with server.insert, cut
 * the backend with server.stop, or preset SpUtils flags, then build an activity and call settle
 * before asserting on dialogs, stored preferences, the visible fragment, or the next screen. They
 * read the next screen from the shadow's next started intent and never run it, unless they build
 * it themselves from that intent. The current helper finds the shown tab by Fragment.isVisible,
 * which needs an added, unhidden fragment whose view is attached to a window.
 */
package com.dramerix.app.zheguanjia;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TabWidget;

import com.dramerix.app.zheguanjia.fragment.Home.HomeViewPageFragment;
import com.dramerix.app.zheguanjia.fragment.SupplyDemand.SupplyDemandHomeFragment;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static com.dramerix.app.zheguanjia.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, version check, first-open guide, cached advert, and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Kept in a field so the tests can read rows back with table and add rows with insert.
        server = AppTestSupport.freshServer();
    }

    @Test
    public void newerVersionOffersTheUpdateAndSkippingItGoesOn() {
        // 100 is newer than the installed 53 though it sorts before it as text.
        Map<String, Object> release = new HashMap<String, Object>();
        // The version code is stored as text, so the app must compare it as a number for 100 to
        // beat 53.
        release.put("versionCode", "100");
        release.put("link", "http://app.example/download.php");
        server.insert("Version", release);

        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        settle();

        // Robolectric's latest shown AlertDialog, or null if none was shown, hence the
        // assertNotNull.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("有新版本更新", shadowOf(dialog).getTitle().toString());
        assertEquals("去下载", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("暂不更新", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // getNextStartedActivity takes the intent off the queue; with FIRST_OPEN unset, skipping
        // the update must lead to the guide.
        Intent guide = shadowOf(start).getNextStartedActivity();
        assertNotNull(guide);
        assertEquals(AppGuide.class.getName(), guide.getComponent().getClassName());
    }

    @Test
    public void firstOpenShowsTheGuideThenMainAndKeepsTheAdvert() {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        // Settles for the same 1600 ms that cachedAdvertShowsBeforeMain waits before it looks for
        // the next screen.
        settle(Duration.ofMillis(1600));

        Intent guide = shadowOf(start).getNextStartedActivity();
        assertEquals(AppGuide.class.getName(), guide.getComponent().getClassName());
        settle();
        // The first Adv row's img must be cached under the key "Advert", the same key
        // cachedAdvertShowsBeforeMain presets.
        String advert = (String) server.table("Adv").get(0).get("img");
        assertEquals(advert, SpUtils.getString(start, "Advert"));

        AppGuide appGuide = Robolectric.buildActivity(AppGuide.class, guide).setup().get();
        android.support.v4.view.ViewPager pager = appGuide.findViewById(R.id.guide_view_pager);
        // Jumps to the third page (index 2) without smooth scrolling; reaching it must start
        // MainActivity and store FIRST_OPEN as true.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(2, false);
        settle();
        Intent main = shadowOf(appGuide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(SpUtils.getBoolean(appGuide, AppStart.FIRST_OPEN));
    }

    @Test
    public void cachedAdvertShowsBeforeMain() {
        // With FIRST_OPEN already true and an advert cached, the start must skip the guide and
        // open AdvertActivity.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), AppStart.FIRST_OPEN, true);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "Advert", "http://images.example/201708081203437455.jpg");

        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        settle(Duration.ofMillis(1600));
        Intent advert = shadowOf(start).getNextStartedActivity();
        assertEquals(AdvertActivity.class.getName(), advert.getComponent().getClassName());

        AdvertActivity advertActivity = Robolectric.buildActivity(AdvertActivity.class, advert).setup().get();
        // The advert screen is given 3 s before MainActivity is expected.
        settle(Duration.ofSeconds(3));
        Intent main = shadowOf(advertActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void fiveTabsSwitchAndReselectRefreshesHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertTrue(texts(tabs).containsAll(java.util.Arrays.asList("首页", "供求信息", "交流", "联系专家", "我")));
        assertTrue(current(main) instanceof HomeViewPageFragment);
        // The first News row's title must already be on the home tab after the first settle.
        String firstTitle = (String) server.table("News").get(0).get("title");
        assertTrue(texts(main).contains(firstTitle));

        tabs.getChildTabViewAt(1).performClick();
        settle();
        assertTrue(current(main) instanceof SupplyDemandHomeFragment);

        tabs.getChildTabViewAt(0).performClick();
        settle();
        // Adds a row in the first row's category with order "999"; it only shows if reselecting
        // the home tab, which is already current, loads the news again.
        Map<String, Object> news = new HashMap<String, Object>();
        news.put("news_category_id", server.table("News").get(0).get("news_category_id"));
        news.put("title", "今日新闻：糖价上涨");
        news.put("order", "999");
        server.insert("News", news);
        tabs.getChildTabViewAt(0).performClick();
        settle();
        assertTrue(texts(main).contains("今日新闻：糖价上涨"));
    }

    @Test
    public void reselectingHomeWithoutNetworkKeepsHome() {
        server.stop(); // no network: the home page gets no categories, so it has no pages
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Reselecting home with no categories loaded must leave HomeViewPageFragment on screen.
        tabs.getChildTabViewAt(0).performClick();
        settle();
        assertTrue(current(main) instanceof HomeViewPageFragment);
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null when none is
     * visible.
     */
    private static Fragment current(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
