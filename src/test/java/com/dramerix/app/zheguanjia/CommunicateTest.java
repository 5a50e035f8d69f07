/*
 * Drives the app's community tab end to end under Robolectric against a fresh in-process backend:
 * listing and paging posts, search, opening a post, likes, reports, sharing, comments, the
 * signed-in user's own posts, and publishing with pictures or a recorded video. Each test starts
 * from the seeded server made in setUp, taps real views, calls settle before reading anything that
 * waits on the server's answer, and then checks both the screen and the server's tables. Posts and
 * comments share the Moment table, told apart by moment_id: "0" marks a top-level post, and any
 * other value is the id of the post commented on.
 */
package com.dramerix.app.zheguanjia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.VideoView;

import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.bean.CommunicateNew;
import com.dramerix.app.zheguanjia.bean.EntityComment;
import com.dramerix.app.zheguanjia.ui.CommunicateDetailActivity;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.ui.SimpleBackActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.dramerix.app.zheguanjia.AppTestSupport.loginAs;
import static com.dramerix.app.zheguanjia.AppTestSupport.openStarted;
import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static com.dramerix.app.zheguanjia.AppTestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 交流 tab: posts, search, detail, likes, reports, share, comments, my posts, publishing with pictures or video. */
@RunWith(RobolectricTestRunner.class)
public class CommunicateTest {

    /** Seeded: post 1 by 老李 (grower, user 3) with one picture, liked by 王教授, who also commented. */
    static final String POST = "今年雨水多，甘蔗叶子发黄怎么办？";
    /**
     * The seeded comment on POST, posted by user 2, so the signed-in grower (user 3) is not its
     * author.
     */
    static final String COMMENT = "先排水，再追施一次钾肥。";
    /** Seeded: post 3 by 管理员. */
    static final String OTHER = "新榨季收购价格已公布，请大家关注资讯频道。";

    /**
     * Gives each test its own directory for fake camera pictures, so files never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    /**
     * Replaced before every test, so table row indexes such as get(3) can count on the seed alone:
     * rows 0 to 2 are POST, COMMENT and OTHER.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.freshServer();
    }

    @Test
    public void listPagesSearchKeepsItsWordAndReselectRefreshes() {
        // Adds 21 top-level posts by user 3, one more than a page holds, so a second page has to
        // be fetched.
        for (int i = 1; i <= 21; i++) {
            moment("0", "3", "蔗田记录" + i);
        }
        MainActivity main = main();
        View tab = tab(main, 2);
        assertTrue(texts(tab).containsAll(Arrays.asList("交流", "发布")));
        ListView list = tab.findViewById(R.id.listView);
        List<String> posts = posts(list);
        // The first page holds 20 posts, newest first, which is why the last one inserted leads.
        assertEquals(20, posts.size());
        assertEquals("蔗田记录21", posts.get(0));
        // scrolled to the last post (the footer below it takes no selection)
        list.setSelection(list.getAdapter().getCount() - 2);
        settle(Duration.ofMillis(100));
        posts = posts(list);
        // 23 = the 21 inserted posts + the two seeded top-level posts; the seeded comment stays
        // out because its moment_id is not "0".
        assertEquals(23, posts.size());
        assertTrue(posts.containsAll(Arrays.asList(POST, OTHER)));
        assertFalse(posts.contains(COMMENT));

        EditText box = tab.findViewById(R.id.search_ed);
        // The padding spaces check that the word is trimmed before it reaches the server.
        box.setText(" 雨水 ");
        tab.findViewById(R.id.tx_search_btn).performClick();
        settle();
        assertEquals(Arrays.asList(POST), posts(list));
        // The search box is cleared after a search, but the word stays in force, as the next step
        // shows.
        assertEquals("", box.getText().toString());

        // the word stays in force when the tab is tapped again
        moment("0", "2", "雨水过后要追肥");
        // Taps the tab the test is already on, which reloads the list with the kept search word,
        // so the newly inserted match comes first.
        main.<TabWidget>findViewById(android.R.id.tabs).getChildTabViewAt(2).performClick();
        settle();
        assertEquals(Arrays.asList("雨水过后要追肥", POST), posts(list));

        // Searching with the box empty drops the word, and the list returns to a full first page
        // of 20.
        tab.findViewById(R.id.tx_search_btn).performClick();
        settle();
        assertEquals(20, posts(list).size());
    }

    @Test
    public void openingAPostAsksForLoginFirst() {
        MainActivity main = main();
        clickRow(tab(main, 2).findViewById(R.id.listView), POST);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra asks the login page to finish itself afterwards and return to where the user
        // was.
        assertTrue(next.getBooleanExtra("isNeedFinish", false));
    }

    @Test
    public void postDetailShowsThePostAndItsComments() {
        loginAs("13800000003", "grower123");
        CommunicateDetailActivity detail = openPost(POST);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("详情", "老李", POST, "王教授", COMMENT)));
        // Both counts come from the seed: one like and one comment on POST.
        assertEquals("1", text(detail, R.id.good_num));
        assertEquals("1", text(detail, R.id.comment_num));
        // deleting the post is offered only from my posts
        assertFalse(((BaseActivity) detail).actionbar_right.isShown());
    }

    @Test
    public void likeTogglesOnTheServer() {
        loginAs("13800000003", "grower123");
        CommunicateDetailActivity detail = openPost(POST);
        detail.findViewById(R.id.good_num_ll).performClick();
        settle();
        assertEquals("2", text(detail, R.id.good_num));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // like_num on the post row goes from the seeded 1 to 2, and MomentLike gains a row beside
        // the seeded like.
        assertEquals("2", server.table("Moment").get(0).get("like_num"));
        assertEquals(2, server.table("MomentLike").size());
        // a sent comment redraws the header: the like stays
        ((EditText) detail.findViewById(R.id.titile_input)).setText("赞");
        detail.findViewById(R.id.btn_send).performClick();
        settle();
        // Checks that the count stays 2 after a comment is sent.
        assertEquals("2", text(detail, R.id.good_num));

        detail.findViewById(R.id.good_num_ll).performClick();
        settle();
        assertEquals("1", text(detail, R.id.good_num));
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.table("Moment").get(0).get("like_num"));
        // After the unlike, the only like left is the seeded one by user 2, so the signed-in
        // user's row was the one removed.
        assertEquals("2", server.table("MomentLike").get(0).get("user_id"));
        assertEquals(1, server.table("MomentLike").size());
    }

    @Test
    public void reportSendsTheChosenReason() {
        loginAs("13800000003", "grower123");
        CommunicateDetailActivity detail = openPost(OTHER);
        detail.findViewById(R.id.image_tip_off_ll).performClick();
        settle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The reasons appear in this order, so pick(reasons, 1) below sends the second one.
        assertEquals(Arrays.asList("营销诈骗", "虚假信息", "色情淫秽", "地域攻击", "其他理由"), texts(reasons.getWindow().getDecorView()));
        pick(reasons, 1);
        settle();
        assertFalse(reasons.isShowing());
        Map<String, Object> report = server.table("MomentTipoff").get(0);
        // Post OTHER is moment 3, and the reporter is the signed-in user 3.
        assertEquals("3", report.get("moment_id"));
        assertEquals("3", report.get("user_id"));
        assertEquals("虚假信息", report.get("reason"));
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensThePanel() {
        loginAs("13800000003", "grower123");
        CommunicateDetailActivity detail = openPost(POST);
        detail.findViewById(R.id.share_num).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second platform; the toast text, leading space included, is matched
        // exactly.
        assertEquals("[QQ, 微信, 微信朋友圈]", Arrays.toString(shadowOf(panel).getItems()));
        shadowOf(panel).clickOnItem(1);
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentThroughTheInputBarAndEmptyIsRefused() {
        loginAs("13800000003", "grower123");
        CommunicateDetailActivity detail = openPost(POST);
        EditText input = detail.findViewById(R.id.titile_input);
        detail.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("什么内容都没写哦!", ShadowToast.getTextOfLatestToast());
        // An empty send adds no row, so the Moment table keeps its three seeded rows.
        assertEquals(3, server.table("Moment").size());

        input.setText("谢谢专家，马上排水");
        detail.findViewById(R.id.btn_send).performClick();
        settle();
        // Row 3 is the first row added after the seed; moment_id "1" ties the comment to POST.
        Map<String, Object> comment = server.table("Moment").get(3);
        assertEquals("谢谢专家，马上排水", comment.get("content"));
        assertEquals("1", comment.get("moment_id"));
        assertEquals("3", comment.get("user_id"));
        // A sent comment clears the input, adds one to the count (1 to 2) and shows up first in
        // the list, ahead of the older comment.
        assertEquals("", input.getText().toString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(detail, R.id.comment_num));
        assertEquals(Arrays.asList("谢谢专家，马上排水", COMMENT), posts(detail.findViewById(R.id.listView)));
    }

    @Test
    public void editOwnCommentOnlyWithText() {
        // A comment on POST written by user 3, so the signed-in user is its author.
        moment("1", "3", "我家也发黄了");
        loginAs("13800000003", "grower123");
        CommunicateDetailActivity detail = openPost(POST);
        ListView comments = detail.findViewById(R.id.listView);
        clickRow(comments, COMMENT);
        // Tapping another user's comment opens no dialog.
        assertNull("only the author gets the popup", ShadowDialog.getLatestDialog());
        clickRow(comments, "我家也发黄了");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("修改", "删除"), texts(popup.getWindow().getDecorView()));
        pick(popup, 0);
        // Choosing edit finishes the detail page and starts a separate edit page that already
        // holds the comment's text.
        assertTrue(detail.isFinishing());
        SimpleBackActivity edit = openStarted(detail);
        assertEquals("修改内容", text(edit, R.id.actionbar_title));
        EditText text = edit.findViewById(R.id.et_title);
        assertEquals("我家也发黄了", text.getText().toString());

        // Whitespace alone counts as empty, so the save is refused and the page stays open.
        text.setText("  ");
        ((BaseActivity) edit).actionbar_right.performClick();
        settle();
        assertEquals("修改内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        text.setText("我家也发黄了，已排水");
        ((BaseActivity) edit).actionbar_right.performClick();
        settle();
        // Row 3 is the comment inserted at the start of this test, now holding the new text.
        assertEquals("我家也发黄了，已排水", server.table("Moment").get(3).get("content"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void deleteOwnComment() {
        moment("1", "3", "我家也发黄了");
        loginAs("13800000003", "grower123");
        CommunicateDetailActivity detail = openPost(POST);
        clickRow(detail.findViewById(R.id.listView), "我家也发黄了");
        // Position 1 is the delete row, which asks for confirmation before anything is sent.
        pick(ShadowDialog.getLatestDialog(), 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The table returns from four rows to the three seeded ones.
        assertEquals(3, server.table("Moment").size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deleteOwnPostFromMyPosts() {
        loginAs("13800000003", "grower123");
        MainActivity main = main();
        // Tab 4 is the user's own page; its row opens the list of posts the signed-in user wrote.
        tab(main, 4).findViewById(R.id.my_communicate_rl).performClick();
        SimpleBackActivity mine = openStarted(main);
        ListView list = mine.findViewById(R.id.listView);
        assertEquals(Arrays.asList(POST), posts(list));
        clickRow(list, POST);
        CommunicateDetailActivity detail = openStarted(mine);
        // Opened from this list, the detail page labels its right action as delete, which the same
        // page opened from the tab does not show.
        assertEquals("删除", ((BaseActivity) detail).actionbar_right.getText().toString());
        ((BaseActivity) detail).actionbar_right.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // the post goes with its comment, picture and like
        assertEquals(1, server.table("Moment").size());
        assertEquals(0, server.table("MomentImg").size() + server.table("MomentLike").size());
    }

    @Test
    public void publishAsksForLoginAfterTheChoice() {
        MainActivity main = main();
        tab(main, 2).findViewById(R.id.tv_right).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // The choice dialog can't be dismissed, so the only way out is to pick an item, and the
        // login check comes after that.
        assertFalse(shadowOf(choose).isCancelable());
        shadowOf(choose).clickOnItem(1);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishWithPictures() throws IOException {
        loginAs("13800000003", "grower123");
        // Choice 1 opens the picture form.
        SimpleBackActivity form = publish(1);
        assertEquals("发布", ((BaseActivity) form).actionbar_right.getText().toString());
        ((BaseActivity) form).actionbar_right.performClick();
        // The empty-text check comes before any picture is needed, and no settle is needed because
        // nothing reaches the server.
        assertEquals("提问内容不能为空", ShadowToast.getTextOfLatestToast());

        PhoneMedia.install();
        PhoneMedia.photo(disk.getRoot(), "DCIM/Camera/cane.jpg", 64, 48);
        // Installs fake device media, writes a 64x48 photo under the temp folder and picks it in
        // the form.
        PhoneMedia.pickOne(form);
        ((EditText) form.findViewById(R.id.ed_content)).setText("新种的蔗苗长势不错");
        ((BaseActivity) form).actionbar_right.performClick();
        settle();
        assertTrue(form.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> post = server.table("Moment").get(3);
        assertEquals("新种的蔗苗长势不错", post.get("content"));
        // "0" marks it as a top-level post rather than a comment.
        assertEquals("0", post.get("moment_id"));
        // Row 0 is the seeded picture of POST, so row 1 belongs to the new post; its url has to be
        // the one the upload returned.
        Map<String, Object> picture = server.table("MomentImg").get(1);
        assertEquals(post.get("id"), picture.get("moment_id"));
        Map<String, Object> upload = server.table("Upload").get(0);
        assertEquals(upload.get("url"), picture.get("url"));
        assertEquals("image/jpeg", upload.get("content_type"));
    }

    @Test
    public void publishWithAShortVideo() throws Exception {
        loginAs("13800000003", "grower123");
        SimpleBackActivity form = publish(0);
        ((EditText) form.findViewById(R.id.ed_content)).setText("看看我家的蔗田");
        // With the video choice, tapping the media area starts the recording page for a result
        // under request code 1.
        form.findViewById(R.id.recycler_images).performClick();
        ShadowActivity.IntentForResult recording = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1, recording.requestCode);
        // Both permissions are granted before the camera page is built, so the record button can
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity camera = Robolectric.buildActivity(SimpleBackActivity.class, recording.intent).setup().get();
        camera.findViewById(R.id.btn_record).performClick();
        // The first tap starts recording and relabels the button; the second stops it and finishes
        // the page with the file path as its result.
        assertEquals("停止录制", text(camera, R.id.btn_record));
        camera.findViewById(R.id.btn_record).performClick();
        assertTrue(camera.isFinishing());
        Intent video = shadowOf(camera).getResultIntent();
        File file = new File(video.getStringExtra("videoPath"));
        assertTrue(file.getName().endsWith(".mp4"));
        // Robolectric's recorder writes no bytes: a small real mp4 stands where it would have written.
        PhoneMedia.writeMp4(file);
        // Hands the recording's result back to the form as the camera page would, which swaps the
        // capture button for a preview.
        shadowOf(form).receiveResult(recording.intent, Activity.RESULT_OK, video);
        assertEquals(View.GONE, form.findViewById(R.id.catch_video).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.radio_ll).getVisibility());
        assertEquals(file.getPath(), shadowOf(form.<VideoView>findViewById(R.id.videoView)).getVideoPath());
        form.findViewById(R.id.radio_ll).performClick();
        // Tapping the preview opens a player with the same file path in its page arguments.
        assertEquals(file.getPath(), shadowOf(form).getNextStartedActivity()
                .getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS).getString("videoPath"));

        ((BaseActivity) form).actionbar_right.performClick();
        settle();
        assertTrue(form.isFinishing());
        Map<String, Object> post = server.table("Moment").get(3);
        assertEquals("看看我家的蔗田", post.get("content"));
        // The stored video is fetched back over HTTP and has to match the local file byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch((String) post.get("video")));
        // A cover picture is made and uploaded alongside the video under the server's file URL.
        assertTrue(((String) post.get("video_img")).startsWith(BackendServer.FILES));
        assertTrue(fetch((String) post.get("video_img")).length > 0);
    }

    @Test
    public void publishAgainAfterTheSendFailedSendsOnlyTheNewUpload() throws Exception {
        loginAs("13800000003", "grower123");
        SimpleBackActivity form = publish(1);
        PhoneMedia.install();
        PhoneMedia.photo(disk.getRoot(), "DCIM/Camera/cane.jpg", 64, 48);
        PhoneMedia.pickOne(form);
        ((EditText) form.findViewById(R.id.ed_content)).setText("新种的蔗苗长势不错");
        // The first send fails while the network is down, so no post row exists yet.
        AppTestSupport.sendWhileTheNetworkDrops(form, form.actionbar_right);
        assertEquals(3, server.table("Moment").size());
        ((BaseActivity) form).actionbar_right.performClick();
        settle();
        assertTrue(form.isFinishing());
        Map<String, Object> post = server.table("Moment").get(3);
        // Collects only the pictures whose moment_id is the new post's id, ignoring the seeded
        // picture.
        List<Map<String, Object>> pictures = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> picture : server.table("MomentImg")) {
            if (post.get("id").equals(picture.get("moment_id"))) {
                pictures.add(picture);
            }
        }
        assertEquals(1, pictures.size());
        // Two attempts were made, yet the post has exactly one picture, and it points at Upload
        // row 1, the upload from the successful retry.
        assertEquals(server.table("Upload").get(1).get("url"), pictures.get(0).get("url"));

        // The same retry check for a video post, which becomes Moment row 4.
        form = publish(0);
        ((EditText) form.findViewById(R.id.ed_content)).setText("看看我家的蔗田");
        File file = ExpertTest.record(form);
        AppTestSupport.sendWhileTheNetworkDrops(form, form.actionbar_right);
        ((BaseActivity) form).actionbar_right.performClick();
        settle();
        assertTrue(form.isFinishing());
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch((String) server.table("Moment").get(4).get("video")));
    }

    @Test
    public void playAPostsVideo() {
        // A top-level post by user 3; the video and cover URLs are put on the returned row after
        // insert.
        Map<String, Object> row = moment("0", "3", "收割机作业视频");
        row.put("video", BackendServer.FILES + "cutter");
        row.put("video_img", BackendServer.FILES + "cutter_cover");
        MainActivity main = main();
        ListView list = tab(main, 2).findViewById(R.id.listView);
        View item = list.getChildAt(1);
        // Only a post with a video shows the play overlay.
        assertEquals(View.VISIBLE, item.findViewById(R.id.video_play_rl).getVisibility());
        item.findViewById(R.id.video_play).performClick();
        SimpleBackActivity player = openStarted(main);
        VideoView view = player.findViewById(R.id.videoView);
        assertEquals(BackendServer.FILES + "cutter", shadowOf(view).getVideoPath());
    }

    @Test
    public void leavingBeforeTheServerAnswersKeepsTheAppRunning() {
        loginAs("13800000003", "grower123");
        // Runs once with the picture form (1) and once with the video form (0).
        for (int choice : new int[]{1, 0}) {
            MainActivity main = main();
            tab(main, 2).findViewById(R.id.tv_right).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            ActivityController<SimpleBackActivity> form = Robolectric.buildActivity(SimpleBackActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            settle();
            ((EditText) form.get().findViewById(R.id.ed_content)).setText("蔗田记录" + choice);
            ((BaseActivity) form.get()).actionbar_right.performClick();
            // The page is destroyed before the reply is allowed through, so the reply lands on a
            // page that no longer exists; the saved row shows the send still finished and the app
            // did not crash.
            form.pause().stop().destroy();
            settle();
            assertEquals("蔗田记录" + choice, server.table("Moment").get(server.table("Moment").size() - 1).get("content"));
        }

        MainActivity main = main();
        tab(main, 4).findViewById(R.id.my_communicate_rl).performClick();
        SimpleBackActivity mine = openStarted(main);
        clickRow(mine.findViewById(R.id.listView), POST);
        ActivityController<CommunicateDetailActivity> detail = Robolectric.buildActivity(CommunicateDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        settle();
        ((BaseActivity) detail.get()).actionbar_right.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same check for a delete confirmed just before the detail page is destroyed: the post
        // must still be gone from the server.
        detail.pause().stop().destroy();
        settle();
        assertNull(server.table("Moment").stream().filter(m -> POST.equals(m.get("content"))).findFirst().orElse(null));
    }

    // ---- helpers ----

    private Map<String, Object> moment(String parent, String user, String content) {
        // Inserts straight into the server's table with no client involved; parent "0" gives a
        // top-level post, any other value a comment on that post's id.
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("moment_id", parent);
        row.put("user_id", user);
        row.put("content", content);
        return server.insert("Moment", row);
    }

    private static MainActivity main() {
        // Builds a fresh main screen through its full start-up, then settles so its first load is
        // done.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Taps the main tab and returns the page it shows. */
    private static View tab(MainActivity main, int index) {
        // Taps the tab and then searches the fragments for the visible one, because the tab host
        // keeps the other tabs' fragments attached but hidden.
        main.<TabWidget>findViewById(android.R.id.tabs).getChildTabViewAt(index).performClick();
        settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getView();
            }
        }
        // Fails the test when no fragment is visible after the tap.
        throw new AssertionError("no tab page");
    }

    private static CommunicateDetailActivity openPost(String content) {
        MainActivity main = main();
        // Opening a post from the list needs a signed-in user; otherwise the started page is the
        // login page, not the detail page.
        clickRow(tab(main, 2).findViewById(R.id.listView), content);
        return openStarted(main);
    }

    /** The 交流 tab's 发布 → 拍摄小视频 (0) or 图片 (1) page. */
    private static SimpleBackActivity publish(int choice) {
        MainActivity main = main();
        tab(main, 2).findViewById(R.id.tv_right).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the dialog's item order first, so choice 0 is the video form and 1 the picture
        // form.
        assertEquals("拍摄小视频", String.valueOf(shadowOf(choose).getItems()[0]));
        shadowOf(choose).clickOnItem(choice);
        return openStarted(main);
    }

    /** Contents of the posts or comments the list holds, in order. */
    private static List<String> posts(ListView list) {
        // Reads the adapter's items, not the views on screen, so rows scrolled out of view count
        // too, and items of other types (the footer) are skipped.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CommunicateNew) {
                out.add(((CommunicateNew) item).getContent());
            } else if (item instanceof EntityComment) {
                out.add(((EntityComment) item).getContent());
            }
        }
        return out;
    }

    private static void clickRow(ListView list, String content) {
        // Adds the header count to the content's index to get the list position, then subtracts
        // the first visible position to find the child view. For example, with one header and the
        // content at index 0, position is 1. Content missing from the list gives index -1.
        int position = list.getHeaderViewsCount() + posts(list).indexOf(content);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        settle();
    }

    /** Taps a row of a bottom list dialog. */
    private static void pick(Dialog dialog, int position) {
        // Taps the first ListView inside the dialog's window.
        ListView rows = find(dialog.getWindow().getDecorView());
        rows.performItemClick(rows.getChildAt(position), position, 0);
    }

    /**
     * Depth-first search that returns the first ListView found, or null if none is below the view.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] fetch(String url) throws IOException {
        // Opens the URL and reads its whole body into memory; the stream is closed even if reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
