/*
 * Drives the expert-contact tab and the user's own lists under Robolectric against a fresh
 * backend: experts grouped by tag, following, asking with pictures or a video, question detail
 * with paged replies, editing and deleting replies, and the lists of questions, answers, follows
 * and posts on the "我" tab. Questions and replies share the Question table, where moment_id "0"
 * marks a question and any other value is the id of the question replied to. Helpers find list
 * rows by the text shown on screen, so a row must be laid out and visible before it can be tapped.
 * The record helper is package-visible and is also used by CommunicateTest.
 */
package com.dramerix.app.zheguanjia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dramerix.app.zheguanjia.base.BaseActivity;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.ui.CommunicateDetailActivity;
import com.dramerix.app.zheguanjia.ui.ExpertQuestionDetailActivity;
import com.dramerix.app.zheguanjia.ui.LoginActivity;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.ui.SimpleBackActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.dramerix.module.catchimage.media.ImageGalleryActivity;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.dramerix.app.zheguanjia.AppTestSupport.loginAs;
import static com.dramerix.app.zheguanjia.AppTestSupport.openStarted;
import static com.dramerix.app.zheguanjia.AppTestSupport.sendWhileTheNetworkDrops;
import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static com.dramerix.app.zheguanjia.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The experts tab (联系专家): experts by tag, follow, ask, question detail and replies; the "我" tab's lists. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTest {

    /**
     * The seeded question to expert 1, asked by user 3; ANSWER is the seeded reply, written by the
     * expert account.
     */
    private static final String QUESTION = "宿根蔗发株少，怎样提高发株率？";
    private static final String ANSWER = "砍收后及时破垄松蔸，施足基肥并覆盖地膜。";

    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    /**
     * Replaced before every test, so Question starts with exactly two rows, the question and its
     * answer, which the row indexes below count on.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.freshServer();
    }

    @Test
    public void tagsAreTabsAndAnExpertShowsAnsweredQuestions() {
        Map<String, Object> filmed = new HashMap<String, Object>();
        filmed.put("moment_id", "0");
        filmed.put("user_id", "3");
        filmed.put("expert_id", "1");
        filmed.put("content", "拍了一段蔗苗的视频");
        filmed.put("video", BackendServer.FILES + "v1");
        Map<String, Object> picture = new HashMap<String, Object>();
        // Insert returns the stored row, whose new id ties the picture to this question.
        picture.put("question_id", server.insert("Question", filmed).get("id"));
        picture.put("url", "http://images.example/201708081203437455.jpg");
        server.insert("QuestionImg", picture);
        MainActivity main = tab(3);
        List<String> shown = texts(main);
        assertTrue(shown.containsAll(List.of("联系专家", "栽培技术", "病虫害防治", "农机农艺", "王教授", "广西甘蔗研究所")));

        Activity detail = expert(main, "王教授");
        shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("专家详情", "王教授", "研究员", "关注", "拍了一段蔗苗的视频", "老李")));
        // The expert page lists questions only, not the replies to them.
        assertFalse(shown.contains(ANSWER));
        ListView questions = listWith(detail.getWindow().getDecorView(), "拍了一段蔗苗的视频");
        ((ViewGroup) rowShowing(questions, "拍了一段蔗苗的视频").findViewById(R.id.fl_image)).getChildAt(0).performClick();
        assertEquals(ImageGalleryActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        rowShowing(questions, "拍了一段蔗苗的视频").findViewById(R.id.video_play).performClick();
        assertEquals(BackendServer.FILES + "v1", shadowOf(detail).getNextStartedActivity()
                .getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS).getString("videoPath"));
        // the question itself is for signed-in users
        clickRow(detail, "拍了一段蔗苗的视频");
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followNeedsLoginAndTogglesBack() {
        Activity detail = expert(tab(3), "王教授");
        detail.findViewById(R.id.focus_on_rl).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // When signed out, the tap goes to the login page and the label stays unchanged.
        assertEquals("关注", text(detail, R.id.focus_on_detail));

        loginAs("13800000003", "grower123");
        detail.findViewById(R.id.focus_on_rl).performClick();
        settle();
        assertEquals("取消关注", text(detail, R.id.focus_on_detail));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("UserExpert").size());
        // like_num counts followers; it rises to 1 here and goes back to 0 on unfollow, together
        // with the UserExpert row.
        assertEquals("1", server.table("Expert").get(0).get("like_num"));

        detail.findViewById(R.id.focus_on_rl).performClick();
        settle();
        assertEquals("关注", text(detail, R.id.focus_on_detail));
        assertTrue(server.table("UserExpert").isEmpty());
        assertEquals("0", server.table("Expert").get(0).get("like_num"));
    }

    @Test
    public void askWithPicturesRefusesEmptyTextThenUploads() throws Exception {
        loginAs("13800000003", "grower123");
        Activity ask = askPage(1);
        assertTrue(texts(ask).contains("提问"));
        ((BaseActivity) ask).actionbar_right.performClick();
        settle();
        assertEquals("提问内容不能为空", ShadowToast.getTextOfLatestToast());
        // The empty send adds nothing, so Question keeps its two seeded rows.
        assertEquals(2, server.table("Question").size());

        ((EditText) ask.findViewById(R.id.ed_content)).setText("  新植蔗叶片发黄是缺什么肥？ ");
        PhoneMedia.install();
        PhoneMedia.photo(disk.getRoot(), "DCIM/Camera/cane.jpg", 64, 48);
        PhoneMedia.pickOne(ask);
        ((BaseActivity) ask).actionbar_right.performClick();
        settle();
        assertTrue(ask.isFinishing());
        // Row 2 is the first added row; expert_id comes from the expert page the form was opened
        // from, and "0" marks a question rather than a reply.
        Map<String, Object> asked = server.table("Question").get(2);
        assertEquals("新植蔗叶片发黄是缺什么肥？", asked.get("content"));
        assertEquals("1", asked.get("expert_id"));
        assertEquals("3", asked.get("user_id"));
        assertEquals("0", asked.get("moment_id"));
        List<Map<String, Object>> images = server.table("QuestionImg");
        assertEquals(1, images.size());
        assertEquals(asked.get("id"), images.get(0).get("question_id"));
    }

    @Test
    public void askWithAShortVideo() throws Exception {
        loginAs("13800000003", "grower123");
        Activity ask = askPage(0);
        ((EditText) ask.findViewById(R.id.ed_content)).setText("看看这片蔗叶");
        File file = record(ask);
        // After the recording the preview area is shown, and tapping it opens a player for the
        // same file.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.radio_ll).getVisibility());
        ask.findViewById(R.id.radio_ll).performClick();
        assertEquals(file.getPath(), shadowOf(ask).getNextStartedActivity()
                .getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS).getString("videoPath"));

        ((BaseActivity) ask).actionbar_right.performClick();
        settle();
        assertTrue(ask.isFinishing());
        Map<String, Object> asked = server.table("Question").get(2);
        assertEquals("看看这片蔗叶", asked.get("content"));
        // The stored video is fetched from its URL and compared byte for byte with the local file.
        try (InputStream stored = new URL((String) asked.get("video")).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), stored.readAllBytes()));
        }
    }

    @Test
    public void askAgainAfterTheSendFailedSendsOnlyTheNewUpload() throws Exception {
        loginAs("13800000003", "grower123");
        Activity ask = askPage(1);
        ((EditText) ask.findViewById(R.id.ed_content)).setText("新植蔗叶片发黄是缺什么肥？");
        PhoneMedia.install();
        PhoneMedia.photo(disk.getRoot(), "DCIM/Camera/cane.jpg", 64, 48);
        PhoneMedia.pickOne(ask);
        // The first send fails while the network is down, leaving the two seeded questions as the
        // only rows.
        sendWhileTheNetworkDrops(ask, ((BaseActivity) ask).actionbar_right);
        assertEquals(2, server.table("Question").size());
        ((BaseActivity) ask).actionbar_right.performClick();
        settle();
        assertTrue(ask.isFinishing());
        List<Map<String, Object>> uploads = server.table("Upload");
        // Both attempts uploaded the picture, but the one image row points at Upload row 1 from
        // the retry and at the new question.
        assertEquals(2, uploads.size());
        List<Map<String, Object>> images = server.table("QuestionImg");
        assertEquals(1, images.size());
        assertEquals(server.table("Question").get(2).get("id"), images.get(0).get("question_id"));
        assertEquals(uploads.get(1).get("url"), images.get(0).get("url"));

        // The same retry check for a video, whose question lands at row 3.
        ask = askPage(0);
        ((EditText) ask.findViewById(R.id.ed_content)).setText("看看这片蔗叶");
        File file = record(ask);
        sendWhileTheNetworkDrops(ask, ((BaseActivity) ask).actionbar_right);
        ((BaseActivity) ask).actionbar_right.performClick();
        settle();
        assertTrue(ask.isFinishing());
        try (InputStream stored = new URL((String) server.table("Question").get(3).get("video")).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), stored.readAllBytes()));
        }
    }

    /** Records a short video from the form, as the recording page returns it. */
    static File record(Activity form) throws IOException {
        // With the video choice chosen, the media area starts the recording page for a result.
        form.findViewById(R.id.recycler_images).performClick();
        ShadowActivity.IntentForResult recording = shadowOf(form).getNextStartedActivityForResult();
        // Granting camera and audio before the page is built lets the record button start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity camera = Robolectric.buildActivity(SimpleBackActivity.class, recording.intent).setup().get();
        camera.findViewById(R.id.btn_record).performClick();
        // Two taps: the first starts recording, the second stops it and sets the page's result
        // with the file path.
        camera.findViewById(R.id.btn_record).performClick();
        Intent video = shadowOf(camera).getResultIntent();
        File file = new File(video.getStringExtra("videoPath"));
        // Robolectric's recorder writes nothing: a small real mp4 stands for the recording.
        PhoneMedia.writeMp4(file);
        // Delivers the recording page's result to the form, as returning from it would.
        shadowOf(form).receiveResult(recording.intent, Activity.RESULT_OK, video);
        return file;
    }

    @Test
    public void questionDetailPagesRepliesAndTakesOne() {
        // Adds 20 replies to question 1, from user 1; with the seeded answer that makes 21, one
        // more than a page.
        for (int i = 1; i <= 20; i++) {
            Map<String, Object> reply = new HashMap<String, Object>();
            reply.put("moment_id", "1");
            reply.put("user_id", "1");
            reply.put("content", "第" + i + "条回复");
            server.insert("Question", reply);
        }
        loginAs("13800000003", "grower123");
        Activity question = questionFromExpertPage();
        assertTrue(question instanceof ExpertQuestionDetailActivity);
        List<String> shown = texts(question);
        // "21" is the reply count shown in the header.
        assertTrue(shown.toString(), shown.containsAll(List.of("详情", QUESTION, "老李", "21", "管理员", "第20条回复")));
        ListView replies = question.findViewById(R.id.listView);
        // The first page shows 20 replies plus the footer row.
        assertEquals(20 + 1, replies.getCount());
        // scrolled to the last reply (the footer below it takes no selection)
        replies.setSelection(replies.getCount() - 2);
        settle(Duration.ofMillis(50));
        // Scrolling to the last reply loads the 21st; a second scroll brings the seeded answer and
        // its author's expert label into view.
        assertEquals(21 + 1, replies.getCount());
        replies.setSelection(replies.getCount() - 2);
        settle(Duration.ofMillis(50));
        assertTrue(texts(replies).containsAll(List.of("王教授", "专家", ANSWER)));

        ((EditText) question.findViewById(R.id.titile_input)).setText("谢谢专家");
        question.findViewById(R.id.btn_send).performClick();
        settle();
        // Rows 0 to 21 are the 2 seeded rows and the 20 inserted replies, so the sent reply is row
        // 22, and the count becomes 22.
        Map<String, Object> reply = server.table("Question").get(22);
        assertEquals("谢谢专家", reply.get("content"));
        assertEquals("1", reply.get("moment_id"));
        // Scrolls back to the top, where the newest reply and the header count are shown.
        replies.setSelection(0);
        settle(Duration.ofMillis(50));
        shown = texts(question);
        assertTrue(shown.toString(), shown.containsAll(List.of("谢谢专家", "22")));

        // a reply by someone who is not an expert offers no edit
        clickRow(question, "谢谢专家");
        // Tapping a reply by a user who is not an expert opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void expertEditsAndDeletesOwnReply() {
        // Signed in as the expert who wrote ANSWER.
        loginAs("13800000002", "expert123");
        Activity question = questionFromExpertPage();
        clickRow(question, ANSWER);
        // The dialog's choices are matched by their text; choosing edit finishes the question page
        // and opens an edit page.
        clickRow(ShadowDialog.getLatestDialog(), "修改");
        assertTrue(question.isFinishing());
        Activity modify = openStarted(question);
        EditText field = modify.findViewById(R.id.et_title);
        assertEquals(ANSWER, field.getText().toString());
        field.setText("砍收后及时破垄松蔸。");
        ((BaseActivity) modify).actionbar_right.performClick();
        settle();
        // Row 1 is the seeded answer.
        assertEquals("砍收后及时破垄松蔸。", server.table("Question").get(1).get("content"));

        question = questionFromExpertPage();
        clickRow(question, "砍收后及时破垄松蔸。");
        clickRow(ShadowDialog.getLatestDialog(), "删除");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Deleting the reply leaves only the seeded question.
        assertEquals(1, server.table("Question").size());
    }

    @Test
    public void myQuestionsListThemAndDeleteOne() {
        loginAs("13800000003", "grower123");
        Activity mine = row(R.id.my_question_rl);
        assertTrue(texts(mine).contains("我的提问"));
        List<String> shown = texts(mine);
        assertTrue(shown.toString(), shown.containsAll(List.of(QUESTION, "王教授", "1")));

        clickRow(mine, QUESTION);
        Activity question = openStarted(mine);
        assertEquals("删除", ((BaseActivity) question).actionbar_right.getText().toString());
        ((BaseActivity) question).actionbar_right.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Deleting the question also removes its reply, so the table ends empty.
        assertTrue(server.table("Question").isEmpty());
        assertTrue(question.isFinishing());
    }

    @Test
    public void expertSeesQuestionsPutToHim() {
        loginAs("13800000002", "expert123");
        Activity replies = row(R.id.question_reply_rl);
        assertTrue(texts(replies).contains("提问回复"));
        List<String> shown = texts(replies);
        assertTrue(shown.toString(), shown.containsAll(List.of(QUESTION, "老李")));
        clickRow(replies, QUESTION);
        Activity question = openStarted(replies);
        assertTrue(texts(question).contains(ANSWER));
        // Opened from the expert's list, the question page shows the answer but offers no delete.
        assertFalse(texts(question).contains("删除"));
    }

    @Test
    public void followedExpertsListOpensTheExpert() {
        Map<String, Object> follow = new HashMap<String, Object>();
        // This table keys the user as uid, not user_id; the grower follows expert 2 only.
        follow.put("uid", "3");
        follow.put("expert_id", "2");
        server.insert("UserExpert", follow);
        loginAs("13800000003", "grower123");
        Activity focus = row(R.id.my_focus_on_rl);
        List<String> shown = texts(focus);
        assertTrue(shown.toString(), shown.contains("陈老师"));
        assertFalse(shown.contains("王教授"));
        clickRow(focus, "陈老师");
        Activity detail = openStarted(focus);
        // An expert opened from the follow list already shows the follow as set.
        assertEquals("取消关注", text(detail, R.id.focus_on_detail));
    }

    @Test
    public void myPostsListOnlyMine() {
        loginAs("13800000003", "grower123");
        Activity posts = row(R.id.my_communicate_rl);
        List<String> shown = texts(posts);
        assertTrue(shown.toString(), shown.contains("今年雨水多，甘蔗叶子发黄怎么办？"));
        assertFalse(shown.contains("新榨季收购价格已公布，请大家关注资讯频道。"));
        clickRow(posts, "今年雨水多，甘蔗叶子发黄怎么办？");
        assertEquals(CommunicateDetailActivity.class.getName(), shadowOf(posts).getNextStartedActivity().getComponent().getClassName());

        ((BaseActivity) posts).actionbar_right.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The right action opens a choice dialog, and item 1 starts the publish page, found by its
        // page id.
        assertEquals(SimpleBackPage.ISSUE_COMMUNICATE.getValue(),
                shadowOf(posts).getNextStartedActivity().getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));
    }

    @Test
    public void issueMyQuestionPageAsksAsTheExpertFormDoes() {
        loginAs("13800000003", "grower123");
        Bundle args = new Bundle();
        // Passes the expert id "2" as the page argument, so the question is filed to that expert.
        args.putSerializable("id", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UIHelper.showSimpleBack(main, SimpleBackPage.ISSUE_MY_QUESTION, args);
        Activity ask = openStarted(main);
        ((EditText) ask.findViewById(R.id.ed_content)).setText("黑穗病怎么防？");
        ((BaseActivity) ask).actionbar_right.performClick();
        settle();
        Map<String, Object> asked = server.table("Question").get(2);
        assertEquals("黑穗病怎么防？", asked.get("content"));
        assertEquals("2", asked.get("expert_id"));
    }

    @Test
    public void leavingBeforeTheServerAnswersKeepsTheAppRunning() {
        loginAs("13800000003", "grower123");
        for (int item : new int[]{1, 0}) {
            // Choices 1 (pictures) then 0 (video).
            ActivityController<SimpleBackActivity> ask = leavable(expert(tab(3), "王教授"), item);
            ((EditText) ask.get().findViewById(R.id.ed_content)).setText("蔗叶卷曲" + item);
            ((BaseActivity) ask.get()).actionbar_right.performClick();
            // The page is destroyed before the reply arrives; the saved row shows the send still
            // finished and the app kept running.
            ask.pause().stop().destroy();
            settle();
            assertEquals("蔗叶卷曲" + item, server.table("Question").get(server.table("Question").size() - 1).get("content"));
        }

        MainActivity main = tab(4);
        main.findViewById(R.id.my_question_rl).performClick();
        Activity mine = openStarted(main);
        clickRow(mine, QUESTION);
        ActivityController<ExpertQuestionDetailActivity> question = Robolectric.buildActivity(
                ExpertQuestionDetailActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        settle();
        ((BaseActivity) question.get()).actionbar_right.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same check for a delete confirmed just before the page is destroyed.
        question.pause().stop().destroy();
        settle();
        assertNull(server.table("Question").stream().filter(q -> QUESTION.equals(q.get("content"))).findFirst().orElse(null));
    }

    /** The expert page's 提问 → 拍摄小视频 (0) or 图片 (1) page, kept so that it can be left. */
    private static ActivityController<SimpleBackActivity> leavable(Activity detail, int item) {
        // The expert page's ask button opens the choice dialog; the started page is built through
        // a controller so the test can later pause and destroy it.
        detail.findViewById(R.id.question_rl).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ActivityController<SimpleBackActivity> page = Robolectric.buildActivity(SimpleBackActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        settle();
        return page;
    }

    private Activity questionFromExpertPage() {
        Activity detail = expert(tab(3), "王教授");
        // Opening a question requires a signed-in user; otherwise the login page starts.
        clickRow(detail, QUESTION);
        return openStarted(detail);
    }

    private Activity askPage(int item) {
        Activity detail = expert(tab(3), "王教授");
        detail.findViewById(R.id.question_rl).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return openStarted(detail);
    }

    private MainActivity tab(int index) {
        // Builds a fresh main screen for each call, settling once after start-up and again after
        // the tab tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        settle();
        return main;
    }

    /** Opens a row of the "我" tab. */
    private Activity row(int id) {
        // Tab 4 holds the rows that open the user's own lists.
        MainActivity main = tab(4);
        main.findViewById(id).performClick();
        return openStarted(main);
    }

    private Activity expert(MainActivity main, String name) {
        // Expert names appear as list rows on the tab, so the row is tapped by its name.
        clickRow(main, name);
        return openStarted(main);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the list row showing the text, as a finger would. */
    private static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    private static void clickRow(Dialog dialog, String text) {
        clickRow(dialog.getWindow().getDecorView(), text);
    }

    private static void clickRow(View root, String text) {
        // Finds the first visible ListView that shows the text, picks the laid-out child showing
        // it and taps it at its own list position, so header rows are counted in the position.
        ListView list = listWith(root, text);
        // Fails with the text in the message when no visible list shows it.
        assertNotNull("no list shows " + text, list);
        View row = rowShowing(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    private static View rowShowing(ListView list, String text) {
        // Only looks at laid-out children, so a row scrolled off screen isn't found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test with the missing text when no laid-out row shows it.
        throw new AssertionError("no row shows " + text);
    }

    private static ListView listWith(View view, String text) {
        // Skips hidden subtrees, so a list in a tab or page that isn't visible is never chosen
        // even if it holds the text.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A list matches when any text inside it equals the target; otherwise its children are
        // searched depth-first.
        if (view instanceof ListView && texts(view).contains(text)) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
