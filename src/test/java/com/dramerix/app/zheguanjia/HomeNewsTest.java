/*
 * Tests the news tabs of MainActivity's home page against a fresh BackendServer: the tab labels,
 * which News rows each tab lists, pull-to-refresh, paging with a footer row, the empty state,
 * article pages, and the search page. openHome stores the activity in main, which tab and the
 * tests read, so it must run first in each test. tab drives the tab strip and returns the current
 * fragment's view from the pager adapter. drag and tap send synthetic MotionEvents, and tap also
 * idles the main looper, so the views react as to a finger.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dramerix.app.zheguanjia.adapter.ViewPageFragmentAdapter;
import com.dramerix.app.zheguanjia.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.dramerix.app.zheguanjia.AppTestSupport.openStarted;
import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static com.dramerix.app.zheguanjia.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 首页 tab: news by category, search, article pages, and the paged list under them. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {

    private BackendServer server;
    /**
     * Set by openHome; tab() reads it, so a test calls openHome before any tab.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppTestSupport.freshServer();
    }

    @Test
    public void homeShowsATabPerCategoryWithItsNewsAndPullRefreshes() {
        openHome();
        assertEquals(Arrays.asList("行情", "技术", "政策"), texts(main.findViewById(R.id.pager_tabstrip)));
        for (int tab = 0; tab < 3; tab++) {
            // Tabs run in reverse table order: tab 0 takes NewsCategory row 2 and tab 2 takes row
            // 0.
            String category = (String) server.table("NewsCategory").get(2 - tab).get("id");
            List<String> shown = texts(tab(tab));
            for (Map<String, Object> news : server.table("News")) {
                // Each news title is shown on its own category's tab and on no other.
                assertEquals(category.equals(news.get("news_category_id")), shown.contains(news.get("title")));
            }
        }

        // Inserted after the lists loaded, so it can only appear through the refresh; order "99"
        // puts it first.
        news("1", "新闻：下拉刷新后出现", "99");
        View page = tab(2);
        // Pulls down from y 5 to y 400 in two moves inside the refresh layout.
        drag(page.findViewById(R.id.superRefreshLayout), 5, 400);
        settle();
        assertEquals("新闻：下拉刷新后出现", texts(page).get(0));
    }

    @Test
    public void pagingLoadsPagesUntilTheLastOne() {
        // All 25 go into category "3", the one tab 0 shows.
        for (int i = 1; i <= 25; i++) {
            news("3", "行情快讯" + i, "0");
        }
        openHome();
        ListView list = tab(0).findViewById(R.id.listView);
        assertEquals(20 + 1, list.getCount()); // a page of 20 rows and the footer

        scrollToEnd(list);
        settle();
        // 27 means the category holds 27 rows in all; the second request returns the last 7, fewer
        // than a page.
        assertEquals(27 + 1, list.getCount());
        scrollToEnd(list);
        // After a short page the footer says there is no more, and the settle below shows no new
        // rows arrive.
        assertTrue(texts(list).contains("没有更多数据了")); // no further page is asked for
        settle();
        assertEquals(27 + 1, list.getCount());
    }

    @Test
    public void aCategoryWithoutNewsShowsTheEmptyState() {
        Map<String, Object> category = new HashMap<String, Object>();
        category.put("name", "无新闻");
        category.put("order", "0");
        // With no news it becomes the fourth tab, index 3.
        server.insert("NewsCategory", category);
        openHome();
        View page = tab(3);
        assertTrue(texts(page).contains("暂无数据"));
        // The count includes the footer, so 1 means no news rows.
        assertEquals(1, ((ListView) page.findViewById(R.id.listView)).getCount()); // the footer alone
    }

    @Test
    public void newsRowOpensItsArticleTitledWithItsName() {
        openHome();
        Map<String, Object> news = server.table("News").get(0);
        ListView list = tab(0).findViewById(R.id.listView);
        // Position 0 and id 0: the first news row, with no header before it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity article = openStarted(main);

        // The article's only text is its action bar title, the news title.
        assertEquals(Arrays.asList(news.get("title")), texts(article));
        assertEquals("http://web.example/zgj/news/" + news.get("id"),
                shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
        article.findViewById(R.id.actionbar_back).performClick();
        assertTrue(article.isFinishing());
    }

    @Test
    public void searchShowsTheHitsThatOpenByTheirKind() {
        openHome();
        main.findViewById(R.id.title_rl).performClick();
        Activity search = openStarted(main);
        // The search page hides the activity's action bar and carries its own back button inside
        // the container.
        assertFalse(search.getActionBar().isShowing());

        // A blank word sends no request, so neither rows nor the empty state appear.
        search("   ", search);
        ListView list = search.findViewById(R.id.listView);
        assertEquals(0, list.getCount());
        assertFalse(texts(search).contains("暂无数据")); // a blank word asks nothing
        Map<String, Object> grow = server.table("Grow").get(0);
        // The surrounding spaces are dropped before the search, and the Grow title gives exactly
        // one hit.
        search(" " + grow.get("title") + " ", search);
        assertEquals(1, list.getCount());
        assertTrue(texts(list).contains(grow.get("title")));

        // Sent through the window rather than as an item click, so the topmost view at that point
        // receives it.
        tap(list.getChildAt(0));
        Activity article = openStarted(search);
        assertEquals(Arrays.asList(grow.get("title")), texts(article));
        assertEquals("http://web.example/zgj/grow/" + grow.get("id"),
                shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());

        search("没有这个词", search);
        assertTrue(texts(search).contains("暂无数据"));
        // The empty state covers the earlier row, so the tap below starts nothing.
        tap(list.getChildAt(0)); // the earlier hit lies under the empty state
        assertNull(openStarted(search));

        search.findViewById(R.id.container).findViewById(R.id.actionbar_back).performClick();
        assertTrue(search.isFinishing());
    }

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /** Taps a tab of the news strip; the page shown then. */
    private View tab(int index) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.pager_tabstrip)).getChildAt(0)).getChildAt(index).performClick();
        settle();
        ViewPager pager = main.findViewById(R.id.pager);
        // The fragment at the pager's current item, which the tab click just selected.
        return ((ViewPageFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private void news(String category, String title, String order) {
        Map<String, Object> news = new HashMap<String, Object>();
        news.put("news_category_id", category);
        news.put("title", title);
        news.put("order", order);
        server.insert("News", news);
    }

    private static void search(String word, Activity search) {
        ((EditText) search.findViewById(R.id.edit_search)).setText(word);
        search.findViewById(R.id.tx_search_btn).performClick();
        settle();
    }

    /** Scrolls the last row into view (the footer follows it) and lets the list lay out. */
    private static void scrollToEnd(ListView list) {
        // The last position is the footer, so count minus 2 is the last news row.
        list.setSelection(list.getCount() - 2);
        // Lets the list lay out and its scroll handling run after the selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** A finger's tap on the middle of the view, given to the whole window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates, the ones the root view's touch dispatch uses.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the messages the tap posts run before the test checks what opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
