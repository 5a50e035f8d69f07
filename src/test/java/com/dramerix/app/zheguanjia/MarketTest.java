/*
 * Robolectric tests drive the market screens, from the home tab's category grid and post list
 * through the category list, publish and edit forms, post detail, the user's own posts and the
 * admin audit list. They check the texts on screen, toasts, started intents and the rows left in
 * the BackendServer tables. Each test gets a new server from setUp, and tests that need a
 * signed-in user call loginAs before opening the screen. The helpers below build activities with
 * Robolectric and call settle() after each action so queued work finishes. They find the visible
 * ListView by walking the view tree and read post titles from its adapter items.
 */
package com.dramerix.app.zheguanjia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.bean.EntitySupplyDemand;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.ui.SimpleBackActivity;
import com.dramerix.app.zheguanjia.ui.SupplyDemantDetailActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.dramerix.app.zheguanjia.AppTestSupport.loginAs;
import static com.dramerix.app.zheguanjia.AppTestSupport.openStarted;
import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static com.dramerix.app.zheguanjia.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market (供求信息 tab) from browsing to audit, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MarketTest {

    private static final String SEEDLINGS = "出售桂糖42号种苗";   // public supply, 450, one like
    private static final String HARVEST = "求购甘蔗收割机服务";    // public demand, 面议
    private static final String FERTILIZER = "甘蔗专用复合肥";     // awaiting audit

    /**
     * A new directory for each test; only the picture-upload test writes a photo into it through
     * PhoneMedia.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    /**
     * Replaced before every test, so rows one test inserts, edits or deletes never reach another.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Tests rely on the starting rows: the Supply table begins with three rows (index 2 is
        // FERTILIZER), as the counts of 3 and, after a delete, 2 assert.
        server = AppTestSupport.freshServer();
    }

    @Test
    public void homeShowsCategoryGridAndPublicPostsAndSearchKeepsItsWord() {
        MainActivity main = openMarket();
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(List.of("供求信息", "发布", "全部", "甘蔗种苗", "糖料收购", SEEDLINGS, HARVEST,
                "¥ 450.00", "面议", "发布者：老李")));
        // A post still awaiting audit must not be listed on the public market.
        assertFalse(shown.contains(FERTILIZER));

        // The rows are inserted after the market has loaded, so only the search request can bring
        // them in. With status "1" they count as public, so 21 of them plus HARVEST give the 22
        // matches expected below.
        for (int i = 1; i <= 21; i++) {
            server.insert("Supply", Map.of("title", "代收割甘蔗" + i, "status", "1", "type", "1", "user_id", "3"));
        }
        EditText search = main.findViewById(R.id.search_ed);
        search.setText("收割");
        main.findViewById(R.id.tx_search_btn).performClick();
        settle();
        // The search box is expected to be emptied once the search runs.
        assertEquals("", search.getText().toString());
        ListView list = listOnScreen(main);
        list.setSelection(list.getCount() - 2); // the last post (the footer takes no selection)
        // Scrolling near the end and settling lets the list bring in any further rows, so the
        // count covers every match and not just a first batch.
        settle(Duration.ofMillis(100));
        List<String> found = postTitles(main);
        assertEquals(22, found.size());
        // SEEDLINGS lacks the search word, so it must drop out of the results.
        assertTrue(found.contains(HARVEST) && !found.contains(SEEDLINGS));
    }

    @Test
    public void categoryListFiltersByCategoryAndType() {
        MainActivity main = openMarket();
        // The grid sits as the first child of its container; cell 1 opens the 甘蔗种苗 category, as
        // the title check confirms.
        GridView grid = (GridView) ((ViewGroup) main.findViewById(R.id.vp_grid_items)).getChildAt(0);
        clickItem(grid, 1);
        BaseActivity list = openStarted(main);
        assertEquals("甘蔗种苗", title(list));
        assertTrue(texts(list).contains(SEEDLINGS));
        assertFalse(texts(list).contains(HARVEST));

        // Tab 0 of the filter bar is the category drop-down; picking a row retitles the page and
        // reloads the list.
        pick(list, 0, "农机服务");
        assertEquals("农机服务", title(list));
        assertTrue(texts(list).containsAll(List.of("农机服务", HARVEST)));
        assertFalse(texts(list).contains(SEEDLINGS));

        pick(list, 0, "全部");
        assertEquals("全部", title(list));
        assertTrue(texts(list).containsAll(List.of(SEEDLINGS, HARVEST)));
        // Tab 1 is the supply/demand type filter, applied on top of the current "全部" category.
        pick(list, 1, "供应信息");
        assertTrue(texts(list).contains(SEEDLINGS));
        assertFalse(texts(list).contains(HARVEST));
    }

    @Test
    public void publishAsksForLoginThenPostWaitsForAuditInMyPosts() {
        MainActivity main = openMarket();
        // tv_right is the publish button; while signed out it must start LoginActivity and not the
        // form.
        main.findViewById(R.id.tv_right).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // After signing in, the same button opens the publish form.
        loginAs("13800000003", "grower123");
        main.findViewById(R.id.tv_right).performClick();
        Activity form = openStarted(main);
        ((Spinner) form.findViewById(R.id.spinner_type)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_catogrey)).setSelection(1);
        type(form, R.id.et_title, "收购甘蔗尾叶");
        type(form, R.id.et_contace, "老张");
        type(form, R.id.et_phone, "13900000000");
        type(form, R.id.et_desc, "每吨价格面议");
        // A non-numeric price is accepted and stored as "0.00", as the row check below shows.
        type(form, R.id.et_price, "面议");
        form.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        Map<String, Object> row = last(server.table("Supply"));
        // Spinner index 1 for type becomes "2" and index 1 for category becomes "3". Status "0"
        // marks the post as awaiting audit, and user_id "3" is the account signed in above.
        assertEquals(List.of("收购甘蔗尾叶", "老张", "13900000000", "2", "3", "0.00", "0", "3"),
                List.of(row.get("title"), row.get("concat_name"), row.get("mobile"), row.get("type"),
                        row.get("supply_category_id"), row.get("price"), row.get("status"), row.get("user_id")));

        Activity mine = openMyPosts(R.id.my_supply_rl);
        assertTrue(texts(mine).containsAll(List.of("全部", "供应信息", "求购信息")));
        // My posts lists every post of the signed-in user whatever its status, with the new post
        // first.
        assertEquals(List.of("收购甘蔗尾叶", FERTILIZER, HARVEST, SEEDLINGS), postTitles(mine));
        ImageView badge = listOnScreen(mine).getChildAt(1).findViewById(R.id.status);
        // The badge on the row must be created from the auditing drawable.
        assertEquals(R.drawable.auditing, shadowOf(badge.getDrawable()).getCreatedFromResId());
        clickText(mine, "求购信息");
        // The 求购信息 tab keeps only the demand posts, which are the new one and HARVEST.
        assertEquals(List.of("收购甘蔗尾叶", HARVEST), postTitles(mine));
        // A freshly opened market still hides the unaudited post.
        assertFalse(texts(openMarket()).contains("收购甘蔗尾叶"));
    }

    @Test
    public void detailShowsThePostAndCommentsNewestFirstAndSendsAComment() {
        // A second picture for post 1 (SEEDLINGS), so the banner below holds two images.
        server.insert("SupplyImg", Map.of("supply_id", "1", "url", "http://images.example/seedlings2.jpg"));
        loginAs("13800000003", "grower123");
        SupplyDemantDetailActivity detail = openDetail(openMarket(), SEEDLINGS);
        assertEquals("详情", title(detail));
        ViewGroup pictures = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pictures.getChildCount());
        // Tapping the second picture must open the gallery with both image URLs and start it at
        // position 1.
        pictures.getChildAt(1).performClick();
        Intent gallery = nextStarted(detail);
        assertEquals(2, gallery.getStringArrayExtra("images").length);
        assertEquals(1, gallery.getIntExtra("position", -1));
        assertTrue(texts(detail).containsAll(List.of(SEEDLINGS, "地址：武鸣区双桥镇", "老李",
                "联系电话：13800000003", "有效期至：2017-12-31", "联系人：李先生", "价格：450.00元", "评论", "种苗还有货吗？")));

        type(detail, R.id.titile_input, "明天来拉两车");
        detail.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> comment = last(server.table("SupplyReback"));
        assertEquals(List.of("1", "3", "明天来拉两车"),
                List.of(comment.get("supply_id"), comment.get("user_id"), comment.get("content")));
        List<String> shown = texts(detail);
        // The new comment must appear above the older seeded one, which shows the newest-first
        // order.
        assertTrue(shown.indexOf("明天来拉两车") >= 0 && shown.indexOf("明天来拉两车") < shown.indexOf("种苗还有货吗？"));
    }

    @Test
    public void likeTogglesAndCallDialsTheNumber() {
        loginAs("13800000003", "grower123");
        SupplyDemantDetailActivity detail = openDetail(openMarket(), SEEDLINGS);
        TextView likes = detail.findViewById(R.id.txt_like_num);
        // SEEDLINGS starts with one like, backed by the one seeded SupplyFavorite row.
        assertEquals("1", likes.getText().toString());
        detail.findViewById(R.id.like_num_rl).performClick();
        settle();
        // A like raises both the shown count and the stored like_num to 2 and adds a favorite row.
        // The second tap below undoes both.
        assertEquals("2", likes.getText().toString());
        assertEquals("2", server.table("Supply").get(0).get("like_num"));
        assertEquals(2, server.table("SupplyFavorite").size());
        detail.findViewById(R.id.like_num_rl).performClick();
        settle();
        assertEquals("1", likes.getText().toString());
        assertEquals("1", server.table("Supply").get(0).get("like_num"));
        assertEquals(1, server.table("SupplyFavorite").size());

        // With CALL_PHONE granted, tapping the number must start ACTION_CALL directly on the
        // poster's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.txt_phone).performClick();
        Intent call = nextStarted(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
    }

    @Test
    public void shareOpensThePanelAndReportsTheOutcome() {
        SupplyDemantDetailActivity detail = openDetail(openMarket(), SEEDLINGS);
        assertEquals("分享", ((TextView) detail.findViewById(R.id.actionbar_right_title)).getText().toString());
        detail.findViewById(R.id.actionbar_right_title).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(panel).getTitle().toString());
        // Item 1 of the share panel reports success; cancelling the panel below reports failure,
        // and both toasts are compared exactly, leading space included.
        shadowOf(panel).clickOnItem(1);
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.actionbar_right_title).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        settle();
        assertEquals(" 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPostDetailEditsThePostThenDeletesItAfterConfirming() {
        loginAs("13800000003", "grower123");
        Activity mine = openMyPosts(R.id.my_supply_rl);
        BaseActivity detail = openDetail(mine, FERTILIZER);
        // FERTILIZER has no end date, so the detail shows "长期有效", and its price shows with two
        // decimals.
        assertTrue(texts(detail).containsAll(List.of(FERTILIZER, "有效期至：长期有效", "价格：120.00元")));
        detail.findViewById(R.id.actionbar_right_title).performClick();
        // In the owner's popup menu, item 0 opens the edit form; item 1 deletes (used further
        // down).
        clickItem(popupList(), 0);
        Activity edit = openStarted(detail);
        // Opening the edit form closes the detail page behind it.
        assertTrue(detail.isFinishing());
        assertEquals("确认修改", ((TextView) edit.findViewById(R.id.btn_login)).getText().toString());
        assertEquals(FERTILIZER, ((EditText) edit.findViewById(R.id.et_title)).getText().toString());
        type(edit, R.id.et_title, "甘蔗专用复合肥（新到货）");
        type(edit, R.id.et_enddate, "2026-06-30");
        edit.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // Row index 2 is FERTILIZER, so the edit must update that row in place and not add a new
        // one.
        assertEquals("甘蔗专用复合肥（新到货）", server.table("Supply").get(2).get("title"));

        // An edit of the title alone keeps the end date the form was filled with.
        detail = openDetail(openMyPosts(R.id.my_supply_rl), "甘蔗专用复合肥（新到货）");
        assertTrue(texts(detail).contains("有效期至：2026-06-30"));
        detail.findViewById(R.id.actionbar_right_title).performClick();
        clickItem(popupList(), 0);
        edit = openStarted(detail);
        // The edit form must come back filled with the end date saved by the first edit.
        assertEquals("2026-06-30", ((EditText) edit.findViewById(R.id.et_enddate)).getText().toString());
        type(edit, R.id.et_title, "甘蔗专用复合肥（现货）");
        edit.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("2026-06-30", server.table("Supply").get(2).get("time_end"));

        mine = openMyPosts(R.id.my_supply_rl);
        detail = openDetail(mine, "甘蔗专用复合肥（现货）");
        detail.findViewById(R.id.actionbar_right_title).performClick();
        clickItem(popupList(), 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗？", shadowOf(confirm).getTitle().toString());
        // Confirming the dialog deletes the row, taking the Supply table from 3 rows to 2.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("Supply").size());
    }

    @Test
    public void ownerDeletesAPassedPostFromItsPublicDetail() {
        loginAs("13800000003", "grower123");
        Activity mine = openMyPosts(R.id.my_supply_rl);
        ListView list = listOnScreen(mine);
        clickItem(list, postTitles(mine).indexOf(HARVEST) + list.getHeaderViewsCount());
        // The detail page is built through its own controller so the test can run its lifecycle
        // down to destroy.
        ActivityController<SupplyDemantDetailActivity> page =
                Robolectric.buildActivity(SupplyDemantDetailActivity.class, nextStarted(mine)).setup();
        settle();
        SupplyDemantDetailActivity detail = page.get();
        // For its owner the public detail shows "编辑" instead of "分享", and item 0 of its menu here
        // is the delete action.
        assertEquals("编辑", ((TextView) detail.findViewById(R.id.actionbar_right_title)).getText().toString());
        detail.findViewById(R.id.actionbar_right_title).performClick();
        clickItem(popupList(), 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running just the next main-looper task lets the page finish before the server's reply is
        // handled, which the steps below depend on.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(detail.isFinishing());
        page.pause().stop().destroy(); // the system ends the closed page before the reply arrives
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The delete must still reach the server even though the page was destroyed first.
        assertNull(server.table("Supply").stream().filter(r -> HARVEST.equals(r.get("title"))).findFirst().orElse(null));
    }

    @Test
    public void adminPassesOnePostAndRejectsAnotherWithAReason() {
        // A copy of the FERTILIZER row, without its id, adds a second post awaiting audit.
        Map<String, Object> second = new HashMap<String, Object>(server.table("Supply").get(2));
        second.remove("id");
        second.put("title", "低价甘蔗种");
        server.insert("Supply", second);
        loginAs("13800000001", "admin123");
        Activity audit = openMyPosts(R.id.auditing_supply_rl);
        // The audit list shows the posts awaiting audit together with the passed ones, newest
        // first.
        assertEquals(List.of("低价甘蔗种", FERTILIZER, HARVEST, SEEDLINGS), postTitles(audit));

        BaseActivity decide = openDetail(audit, FERTILIZER);
        // With the decision spinner on its first choice (pass), the reject-reason row stays
        // hidden.
        assertFalse(decide.findViewById(R.id.refle_rl).isShown());
        int toasts = ShadowToast.shownToastCount();
        decide.findViewById(R.id.auditing_btn).performClick();
        settle();
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // Exactly one toast must appear for the pass.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(decide.isFinishing());

        decide = openDetail(openMyPosts(R.id.auditing_supply_rl), "低价甘蔗种");
        ((Spinner) decide.findViewById(R.id.spinner_type)).setSelection(1);
        settle();
        assertTrue(decide.findViewById(R.id.refle_rl).isShown());
        type(decide, R.id.et_title, "价格不实");
        decide.findViewById(R.id.auditing_btn).performClick();
        settle();
        Map<String, Object> rejected = last(server.table("Supply"));
        // A rejected post is stored with status "2" and the typed reason.
        assertEquals(List.of("2", "价格不实"), List.of(rejected.get("status"), rejected.get("reject_reason")));

        List<String> market = texts(openMarket());
        // The passed post now shows on the public market, while the rejected one stays hidden.
        assertTrue(market.contains(FERTILIZER));
        assertFalse(market.contains("低价甘蔗种"));
    }

    @Test
    public void olderTabbedListShowsPublicPostsByTypeAndSearches() {
        MainActivity main = openMarket();
        // Opens the tabbed supply-demand page in SimpleBackActivity directly through UIHelper.
        UIHelper.showSimpleBack(main, SimpleBackPage.SUPPLY_DEMAND);
        Activity tabbed = openStarted(main);
        assertTrue(texts(tabbed).containsAll(List.of("供求信息", "发布", "全部", "供应信息", "求购信息")));
        assertEquals(List.of(HARVEST, SEEDLINGS), postTitles(tabbed));
        clickText(tabbed, "求购信息");
        assertEquals(List.of(HARVEST), postTitles(tabbed));
        clickText(tabbed, "全部");
        ListView all = listOnScreen(tabbed);
        ((EditText) all.findViewById(R.id.search_ed)).setText("种苗");
        all.findViewById(R.id.tx_search_btn).performClick();
        settle();
        assertEquals(List.of(SEEDLINGS), postTitles(tabbed));
        assertTrue(texts(openDetail(tabbed, SEEDLINGS)).contains("种苗还有货吗？"));
    }

    // ---- rules ----

    @Test
    public void publishFormChecksRequiredFieldsInOrder() {
        loginAs("13800000003", "grower123");
        MainActivity main = openMarket();
        main.findViewById(R.id.tv_right).performClick();
        Activity form = openStarted(main);
        // Each step holds the expected toast, the field id written as a string, and the value that
        // fills that field. Each click must report the first field still empty.
        String[][] steps = {{"标题不能为空", "" + R.id.et_title, "出售蔗渣"}, {"联系人不能为空", "" + R.id.et_contace, "老张"},
                {"电话号码不能为空", "" + R.id.et_phone, "13900000000"}, {"详细信息不能为空", "" + R.id.et_desc, "十吨"}};
        // The loop fills the last field without clicking again, so nothing is ever sent.
        for (String[] step : steps) {
            form.findViewById(R.id.btn_login).performClick();
            settle();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(form, Integer.parseInt(step[1]), step[2]);
        }
        // No row was added: the Supply table still has only its three starting rows.
        assertEquals(3, server.table("Supply").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void formsSentAgainAfterAFailureSendTheirPictureOnce() throws Exception {
        // Puts a 64 by 48 photo on the device, so the form's picker has exactly one picture to
        // choose.
        PhoneMedia.install();
        PhoneMedia.photo(disk.getRoot(), "DCIM/Camera/cane.jpg", 64, 48);
        loginAs("13800000003", "grower123");
        MainActivity main = openMarket();
        main.findViewById(R.id.tv_right).performClick();
        Activity form = openStarted(main);
        PhoneMedia.pickOne(form);
        type(form, R.id.et_contace, "老张");
        type(form, R.id.et_phone, "13900000000");
        type(form, R.id.et_desc, "十吨");
        form.findViewById(R.id.btn_login).performClick();
        settle();
        // A failed check must not send anything, even with a picture already chosen.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_title, "出售蔗渣");
        // One send fails on a dropped network; the retry below must still leave exactly one
        // picture row for the new post.
        AppTestSupport.sendWhileTheNetworkDrops(form, form.findViewById(R.id.btn_login));
        form.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertOneUploadedPicture(last(server.table("Supply")).get("id"));

        BaseActivity detail = openDetail(openMyPosts(R.id.my_supply_rl), FERTILIZER);
        detail.findViewById(R.id.actionbar_right_title).performClick();
        clickItem(popupList(), 0);
        Activity edit = openStarted(detail);
        PhoneMedia.pickOne(edit);
        // The same holds for the edit form: a failed send and then a failed title check come
        // before the successful one.
        AppTestSupport.sendWhileTheNetworkDrops(edit, edit.findViewById(R.id.btn_login));
        type(edit, R.id.et_title, "");
        edit.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_title, FERTILIZER);
        edit.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The picture belongs to the edited row, index 2, which keeps its id.
        assertOneUploadedPicture(server.table("Supply").get(2).get("id"));
    }

    @Test
    public void formsLeftBeforeTheReplyStillSaveThePost() {
        loginAs("13800000003", "grower123");
        MainActivity main = openMarket();
        main.findViewById(R.id.tv_right).performClick();
        ActivityController<SimpleBackActivity> page =
                Robolectric.buildActivity(SimpleBackActivity.class, nextStarted(main)).setup();
        settle();
        Activity form = page.get();
        type(form, R.id.et_title, "出售蔗渣");
        type(form, R.id.et_contace, "老张");
        type(form, R.id.et_phone, "13900000000");
        type(form, R.id.et_desc, "十吨");
        form.findViewById(R.id.btn_login).performClick();
        page.pause().stop().destroy(); // the user goes back before the reply arrives
        // The reply arrives after the page is gone, yet the toast and the saved row must still
        // appear.
        settle();
        assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("出售蔗渣", last(server.table("Supply")).get("title"));

        BaseActivity detail = openDetail(openMyPosts(R.id.my_supply_rl), FERTILIZER);
        detail.findViewById(R.id.actionbar_right_title).performClick();
        clickItem(popupList(), 0);
        // The same check for the edit form, opened from the user's FERTILIZER detail.
        page = Robolectric.buildActivity(SimpleBackActivity.class, nextStarted(detail)).setup();
        settle();
        type(page.get(), R.id.et_title, "甘蔗专用复合肥（现货）");
        page.get().findViewById(R.id.btn_login).performClick();
        page.pause().stop().destroy();
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("甘蔗专用复合肥（现货）", server.table("Supply").get(2).get("title"));
    }

    @Test
    public void signedOutLikeAndCommentGoToLoginAndChangeNothing() {
        SupplyDemantDetailActivity detail = openDetail(openMarket(), SEEDLINGS);
        detail.findViewById(R.id.like_num_rl).performClick();
        // Signed out, a like must open the login screen. Each nextStarted call takes the next
        // queued intent, so the comment's login intent is read separately below.
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        type(detail, R.id.titile_input, "还有吗");
        detail.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertEquals("1", ((TextView) detail.findViewById(R.id.txt_like_num)).getText().toString());
        // Both tables keep only their one starting row.
        assertEquals(List.of(1, 1), List.of(server.table("SupplyFavorite").size(), server.table("SupplyReback").size()));
    }

    @Test
    public void onlyAnAdminGetsTheAuditRow() {
        loginAs("13800000003", "grower123");
        // Tab 4 is the "me" tab, holding the my-posts and audit rows.
        MainActivity me = openTab(4);
        assertTrue(me.findViewById(R.id.my_supply_rl).isShown());
        assertFalse(me.findViewById(R.id.auditing_supply_rl).isShown());
        loginAs("13800000001", "admin123");
        me = openTab(4);
        // An admin sees the audit row in place of the my-posts row.
        assertFalse(me.findViewById(R.id.my_supply_rl).isShown());
        assertTrue(me.findViewById(R.id.auditing_supply_rl).isShown());
    }

    @Test
    public void rejectedPostStaysOutOfPublicAndAuditListsButItsOwnerSeesTheReason() {
        // A copy of the FERTILIZER row, changed to rejected status "2" with a reason.
        Map<String, Object> rejected = new HashMap<String, Object>(server.table("Supply").get(2));
        rejected.remove("id");
        rejected.put("title", "旧款榨汁机");
        rejected.put("status", "2");
        rejected.put("reject_reason", "图片不清楚");
        server.insert("Supply", rejected);
        assertFalse(texts(openMarket()).contains("旧款榨汁机"));

        loginAs("13800000003", "grower123");
        Activity mine = openMyPosts(R.id.my_supply_rl);
        BaseActivity detail = openDetail(mine, "旧款榨汁机");
        // The owner sees the reject reason, and no comment section is shown for the rejected post.
        assertTrue(texts(detail).contains("拒绝通过原因：图片不清楚"));
        assertFalse(texts(detail).contains("评论"));

        loginAs("13800000001", "admin123");
        // Rejected posts are also left out of the admin's audit list.
        assertFalse(postTitles(openMyPosts(R.id.auditing_supply_rl)).contains("旧款榨汁机"));
    }

    // ---- helpers ----

    private MainActivity openMarket() {
        // Tab 1 is the 供求信息 market tab.
        return openTab(1);
    }

    /**
     * Each call builds a new MainActivity, so it shows whatever the user state and server hold
     * now. It settles both after setup and after the tab click, so the tab's data has loaded.
     */
    private MainActivity openTab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(index).performClick();
        settle();
        return main;
    }

    /**
     * row is the id of a row on the me tab, such as my_supply_rl or auditing_supply_rl, whose
     * click starts the list activity.
     */
    private Activity openMyPosts(int row) {
        MainActivity me = openTab(4);
        me.findViewById(row).performClick();
        return openStarted(me);
    }

    /** Taps the row of the list on screen whose post has this title and opens what it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openDetail(Activity from, String title) {
        ListView list = listOnScreen(from);
        // postTitles counts only post items, so header views must be added back to get the adapter
        // position. This assumes the non-post items before the posts are all headers.
        int row = postTitles(from).indexOf(title);
        if (row < 0) {
            throw new AssertionError("no row " + title);
        }
        clickItem(list, row + list.getHeaderViewsCount());
        return (T) openStarted(from);
    }

    /**
     * Searches the view tree depth first and returns the first ListView that is shown and not
     * clipped off screen, since other lists can stay in the tree while their page is hidden.
     */
    private static ListView listOnScreen(Activity activity) {
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof ListView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                return (ListView) v;
            }
        }
        throw new AssertionError("no list on screen");
    }

    /** Titles of the posts in the list on screen, in order. */
    private static List<String> postTitles(Activity activity) {
        ListView list = listOnScreen(activity);
        List<String> out = new ArrayList<String>();
        // With headers or a footer the adapter wraps them as extra items; the instanceof check
        // skips them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof EntitySupplyDemand) {
                out.add(((EntitySupplyDemand) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return out;
    }

    /**
     * Returns root and all its descendants in depth-first pre-order.
     */
    private static List<View> views(View root) {
        List<View> out = new ArrayList<View>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static ListView popupList() {
        // Takes the first ListView in the latest dialog, such as the owner menu; get() throws if
        // that dialog has none.
        return (ListView) views(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .filter(v -> v instanceof ListView).findFirst().get();
    }

    private static void clickText(Activity activity, String text) {
        for (View v : views(activity.getWindow().getDecorView())) {
            // Matches by exact text among shown TextViews, taking the first match in tree order.
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                // Labels often have no listener of their own, so the click goes to the nearest
                // ancestor that has one.
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                // Settles for a second so the tab switch and any list load it triggers can finish.
                settle(Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Opens drop-down tab `tab` of the category list's filter bar and picks the row named `name`. */
    private static void pick(Activity list, int tab, String name) {
        ViewGroup bar = list.findViewById(R.id.expandtab_view);
        bar.getChildAt(tab).performClick();
        // The drop-down rows live in the latest popup window rather than in the activity, so they
        // are found through the application shadow.
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(rows.getAdapter().getItem(i))) {
                // Clicks a newly built view for each row whose item equals name; the row views
                // fire their own click handlers.
                rows.getAdapter().getView(i, null, rows).performClick();
            }
        }
        settle();
    }

    /** The post has one picture, stored under one upload key of the signed-in user. */
    private void assertOneUploadedPicture(Object postId) {
        List<String> urls = new ArrayList<String>();
        for (Map<String, Object> img : server.table("SupplyImg")) {
            if (postId.equals(img.get("supply_id"))) {
                urls.add((String) img.get("url"));
            }
        }
        assertEquals(1, urls.size());
        // The message is the URL itself, so a failure shows it. The URL must end in thirteen
        // digits followed by 3, the id of the signed-in user.
        assertTrue(urls.get(0), urls.get(0).matches("http://files\\.server\\.example/\\d{13}3"));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString();
    }

    private static Intent nextStarted(Activity from) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started intents in order.
        return shadowOf(from).getNextStartedActivity();
    }

    private static Map<String, Object> last(List<Map<String, Object>> rows) {
        // The newest row is the last one; an empty table throws here.
        return rows.get(rows.size() - 1);
    }

    private static void clickItem(AdapterView<?> view, int position) {
        // Builds a new view for the row and passes the position as both position and id, then
        // settles so any started screen or request completes.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        settle();
    }
}
