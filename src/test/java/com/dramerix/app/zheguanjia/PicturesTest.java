/*
 * Robolectric tests of picture attachment that drive the real picker, previewer, preview and
 * gallery screens through clicks and touch events. Results are checked against the picker's
 * adapter, the previewer's paths and the backend server's tables. setUp gives each test a fresh
 * backend and an empty media store holding three photos: two in album "Camera" and one in
 * "WeiXin", which is created last and so is newest. The helpers find list cells by adapter
 * position rather than child index, and each action is followed by settle so that queued work runs
 * before the assertions.
 */
package com.dramerix.app.zheguanjia;

import android.app.AlertDialog;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;

import com.dramerix.app.zheguanjia.bean.CommunicateNew;
import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.CommunicateDetailActivity;
import com.dramerix.app.zheguanjia.ui.ImagePreviewActivity;
import com.dramerix.app.zheguanjia.ui.MainActivity;
import com.dramerix.app.zheguanjia.util.UIHelper;
import com.dramerix.module.catchimage.media.ImageGalleryActivity;
import com.dramerix.app.zheguanjia.ui.SimpleBackActivity;
import com.dramerix.module.catchimage.media.PicturesPreviewer;
import com.dramerix.module.catchimage.media.SelectImageActivity;
import com.dramerix.module.catchimage.media.adapter.ImageAdapter;
import com.dramerix.module.catchimage.media.bean.Image;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.dramerix.app.zheguanjia.AppTestSupport.openStarted;
import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static com.dramerix.app.zheguanjia.AppTestSupport.texts;
import static com.dramerix.app.zheguanjia.PhoneMedia.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures: pick from the phone's albums, attach to a post, remove, reorder, preview, upload, gallery. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /**
     * Holds the photo files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    private BackendServer server;
    /**
     * Absolute paths of the setUp photos, assigned in creation order, so chat has the largest
     * DATE_ADDED.
     */
    private String cane;
    private String field;
    private String chat;

    @Before
    public void setUp() throws IOException {
        server = AppTestSupport.freshServer();
        PhoneMedia.install();
        // The sizes differ so tests can tell the pictures apart by decoded width: cane is 64 wide,
        // field 48 and chat 32.
        cane = photo(disk.getRoot(), "DCIM/Camera/cane.jpg", 64, 48);
        field = photo(disk.getRoot(), "DCIM/Camera/field.jpg", 48, 64);
        chat = photo(disk.getRoot(), "WeiXin/chat.jpg", 32, 32);
    }

    @Test
    public void pickFromAlbums() {
        SimpleBackActivity form = communicateForm();
        SelectImageActivity picker = openPicker(form);

        // The newest picture's album opens first; the album list shows every album with its count.
        assertEquals("WeiXin", text(picker, R.id.tv_folder));
        // paths reads the adapter's items, so this checks the album's whole contents, not only the
        // cells laid out.
        assertEquals(Arrays.asList(chat), paths(picker));
        // Tapping the album label opens the album list, where each name is shown with its count in
        // the form "(n)".
        picker.findViewById(R.id.tv_folder).performClick();
        settle();
        assertTrue(texts(picker.findViewById(R.id.rv_folder)).containsAll(
                Arrays.asList("WeiXin", "(1)", "Camera", "(2)")));
        RecyclerView folders = picker.findViewById(R.id.rv_folder);
        // Position 1 is the "Camera" album; the grid then lists field before cane, since field was
        // added one step later (1500000001 against 1500000000).
        cell(folders, 1).performClick();
        settle();
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(Arrays.asList(field, cane), paths(picker));

        RecyclerView grid = picker.findViewById(R.id.rv_image);
        // Position 1 in the Camera grid is cane.
        cell(grid, 1).performClick();
        settle();
        assertTrue(cell(grid, 1).findViewById(R.id.cb_selected).isSelected());
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.lay_mask).getVisibility());
        // Only the selected cell carries the mask.
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.lay_mask).getVisibility());
        // The done button's label counts the current selection.
        assertEquals("完成(1)", text(picker, R.id.tv_done));
    }

    @Test
    public void newPhotoShowsInTheOpenAlbum() throws IOException {
        SelectImageActivity picker = openPicker(communicateForm());
        // Made after the picker opened. After settle, the open WeiXin album lists it after chat,
        // with one cell for each picture.
        String snap = photo(disk.getRoot(), "WeiXin/snap.jpg", 40, 40);
        settle();
        assertEquals(Arrays.asList(chat, snap), paths(picker));
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.rv_image)).getChildCount());
    }

    @Test
    public void attachTwoPicturesAndSeeThem() {
        SimpleBackActivity form = communicateForm();
        // attach taps the pictures in the order given.
        attach(form, "Camera", cane, field);

        PicturesPreviewer previewer = form.findViewById(R.id.recycler_images);
        // Attached order follows the order of the taps, not the album's order.
        assertEquals(Arrays.asList(cane, field), Arrays.asList(previewer.getPaths()));
        // Two picture cells plus the add tile.
        assertEquals(3, previewer.getChildCount());
        ImageView first = cell(previewer, 0).findViewById(R.id.iv_image);
        // A width of 64 shows the first cell holds cane's bitmap.
        assertEquals(64, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());

        // Picking again adds only what is new; leaving the picker without 完成 adds nothing.
        attach(form, "Camera", field, cane);
        openPicker(form).onBackPressed();
        attach(form, "WeiXin", chat);
        // Only chat is new, and it is appended after the existing pictures.
        assertEquals(Arrays.asList(cane, field, chat), Arrays.asList(previewer.getPaths()));
    }

    @Test
    public void removeOne() {
        SimpleBackActivity form = communicateForm();
        attach(form, "Camera", cane, field);
        PicturesPreviewer previewer = form.findViewById(R.id.recycler_images);
        cell(previewer, 0).findViewById(R.id.iv_delete).performClick();
        settle();
        assertEquals(Arrays.asList(field), Arrays.asList(previewer.getPaths()));
        assertEquals(2, previewer.getChildCount());
    }

    @Test
    public void reorderByLongPressAndDrag() throws IOException {
        // Created after setUp's photos, so leaf is the newest picture in "Camera".
        String leaf = photo(disk.getRoot(), "DCIM/Camera/leaf.jpg", 40, 40);
        SimpleBackActivity form = communicateForm();
        attach(form, "Camera", cane, field, leaf);
        attach(form, "WeiXin", chat);
        PicturesPreviewer previewer = form.findViewById(R.id.recycler_images);
        View first = cell(previewer, 0);
        // Centres of the first four cells, which hold cane, field, leaf and chat.
        float[] x = new float[4];
        for (int i = 0; i < 4; i++) {
            x[i] = cell(previewer, i).getLeft() + cell(previewer, i).getWidth() / 2f;
        }
        float y = first.getTop() + first.getHeight() / 2f;
        touch(previewer, MotionEvent.ACTION_DOWN, x[0], y);
        // Holding for 600 ms turns the press into a long press, which lifts the first cell to 1.1
        // times its size.
        settle(Duration.ofMillis(600));
        assertEquals(1.1f, first.getScaleX(), 0.001f);

        // One steady drag over two cells, then on over a third; each frame lays the list out again.
        for (int cellTo = 1; cellTo <= 3; cellTo++) {
            for (int step = 1; step <= 4; step++) {
                // Each hop is split into four moves; for example, on the second step of cellTo 1
                // the finger is halfway between x[0] and x[1].
                touch(previewer, MotionEvent.ACTION_MOVE, x[cellTo - 1] + (x[cellTo] - x[cellTo - 1]) * step / 4, y);
                settle(Duration.ofMillis(20));
            }
            // After two cells, the dragged cane sits at index 2.
            if (cellTo == 2) {
                assertEquals(Arrays.asList(field, leaf, cane, chat), Arrays.asList(previewer.getPaths()));
            }
        }
        touch(previewer, MotionEvent.ACTION_UP, x[3], y);
        settle();
        // After the third cell, cane is last; on release the cell drops back to its normal scale.
        assertEquals(Arrays.asList(field, leaf, chat, cane), Arrays.asList(previewer.getPaths()));
        assertEquals(1f, first.getScaleX(), 0.001f);
    }

    @Test
    public void previewShowsTheTappedPictureAndClosesOnTap() {
        SimpleBackActivity form = communicateForm();
        attach(form, "Camera", cane, field);
        PicturesPreviewer previewer = form.findViewById(R.id.recycler_images);
        // Tapping the second picture opens the preview at that picture.
        cell(previewer, 1).findViewById(R.id.iv_image).performClick();
        ImagePreviewActivity preview = openStarted(form);
        settle();

        // The index reads as position over total, here "2/2".
        assertEquals("2/2", text(preview, R.id.tv_img_index));
        View page = page(preview.findViewById(R.id.pager));
        ImageView photo = page.findViewById(R.id.photoview);
        // A width of 48 means the page shows field, and the progress view is hidden once the
        // picture has loaded.
        assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
        tap(photo);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void uploadSendsKeysTheServerStoresAndServes() throws IOException {
        AppTestSupport.loginAs("13800000003", "grower123");
        // The signed-in path to the form, through the tab's publish dialog.
        SimpleBackActivity form = communicateFormFromTab();
        attach(form, "Camera", field, cane);
        ((EditText) form.findViewById(R.id.ed_content)).setText("新种的甘蔗");
        // The action bar's right title sends the post.
        form.findViewById(R.id.actionbar_right_title).performClick();
        settle();

        // Finishing shows the post succeeded and the form closed.
        assertTrue(form.isFinishing());
        // The newest Moment row is the post just sent.
        Map<String, Object> post = last(server.table("Moment"));
        assertEquals("新种的甘蔗", post.get("content"));
        List<String> urls = new ArrayList<String>();
        // Collects the picture URLs stored against this post's id.
        for (Map<String, Object> img : server.table("MomentImg")) {
            if (post.get("id").equals(img.get("moment_id"))) {
                urls.add((String) img.get("url"));
            }
        }
        assertEquals(2, urls.size());
        // Expected widths in pick order: field (48) first, then cane (64).
        int[] widths = {48, 64};
        for (int i = 0; i < 2; i++) {
            // Each URL is the file host's path followed by 13 digits and then the signed-in user's
            // id.
            assertTrue(urls.get(i), urls.get(i).matches("http://files\\.server\\.example/\\d{13}"
                    + UserInfo.getInstance().id));
            // Downloads the stored file: its content type and decoded width confirm the served
            // bytes are the picture that was picked.
            HttpURLConnection get = (HttpURLConnection) new URL(urls.get(i)).openConnection();
            assertEquals("image/jpeg", get.getContentType());
            byte[] jpeg = get.getInputStream().readAllBytes();
            assertEquals(widths[i], BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        }
    }

    @Test
    public void uploadRefusedSendsNothing() {
        // Signed out: the upload token is refused, so the post is not sent and the form stays.
        SimpleBackActivity form = communicateForm();
        attach(form, "Camera", cane);
        ((EditText) form.findViewById(R.id.ed_content)).setText("新种的甘蔗");
        // The Moment row count before sending, compared after.
        int posts = server.table("Moment").size();
        form.findViewById(R.id.actionbar_right_title).performClick();
        settle();
        assertEquals(posts, server.table("Moment").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void galleryOpensAtThePostPictureTapped() {
        Map<String, Object> img = new HashMap<String, Object>();
        img.put("moment_id", "1");
        img.put("url", "http://cdn.example/201708081203437455.jpg");
        // Adds a picture row to post "1"; its detail page then shows two pictures.
        server.insert("MomentImg", img);
        AppTestSupport.loginAs("13800000003", "grower123");
        MainActivity main = communicateTab();
        ListView list = current(main).getView().findViewById(R.id.listView);
        // Clicks the list row whose item is the post with id "1", passing its position as both
        // position and id.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CommunicateNew && "1".equals(((CommunicateNew) item).getId())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        CommunicateDetailActivity detail = openStarted(main);
        ViewGroup pictures = detail.findViewById(R.id.fl_image);
        assertEquals(2, pictures.getChildCount());
        // Opens the gallery at the second picture.
        pictures.getChildAt(1).performClick();
        ImageGalleryActivity gallery = openStarted(detail);
        settle();

        assertEquals("2/2", text(gallery, R.id.tv_img_index));
        // The page shows the post's picture as the file host serves it (200x150), not the placeholder.
        ImageView photo = (ImageView) page(gallery.findViewById(R.id.pager));
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    // ---- helpers ----

    /** The picture post form (交流 → 发布 → 图片), opened as the app opens its pages. */
    private static SimpleBackActivity communicateForm() {
        // A plain host activity, so the form is opened through UIHelper the way the app opens its
        // pages.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showSimpleBack(host, SimpleBackPage.ISSUE_COMMUNICATE);
        return openStarted(host);
    }

    private static MainActivity communicateTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Tab index 2 is the 交流 tab.
        tabs.getChildTabViewAt(2).performClick();
        settle();
        return main;
    }

    /** The same form reached from the 交流 tab's 发布 → 图片, as a signed-in user does. */
    private static SimpleBackActivity communicateFormFromTab() {
        MainActivity main = communicateTab();
        // tv_right is the tab's publish button; its dialog lists choices, and item 1 is the
        // picture post.
        current(main).getView().findViewById(R.id.tv_right).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(1);
        settle();
        return openStarted(main);
    }

    private static SelectImageActivity openPicker(SimpleBackActivity form) {
        PicturesPreviewer previewer = form.findViewById(R.id.recycler_images);
        // The add tile is the previewer's last cell.
        cell(previewer, previewer.getChildCount() - 1).performClick();
        SelectImageActivity picker = openStarted(form);
        // Advancing 100 ms lets the picker's loading finish before callers read the grid.
        settle(Duration.ofMillis(100));
        return picker;
    }

    /** Picks the pictures in this order from the album through the form's add tile. */
    private static void attach(SimpleBackActivity form, String album, String... picked) {
        SelectImageActivity picker = openPicker(form);
        picker.findViewById(R.id.tv_folder).performClick();
        settle();
        RecyclerView folders = picker.findViewById(R.id.rv_folder);
        // Clicks every folder cell whose texts include the album name exactly.
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (texts(cell(folders, i)).contains(album)) {
                cell(folders, i).performClick();
            }
        }
        settle();
        RecyclerView grid = picker.findViewById(R.id.rv_image);
        for (String path : picked) {
            // The cell is found by the path's index in the adapter; a path not in the album gives
            // -1, and cell then returns null.
            cell(grid, paths(picker).indexOf(path)).performClick();
        }
        picker.findViewById(R.id.tv_done).performClick();
        // Gives the form 100 ms to take in the pictures before callers check it.
        settle(Duration.ofMillis(100));
    }

    /** The list's cell at this position. */
    private static View cell(RecyclerView list, int position) {
        // Child order need not match adapter order, for example after a drag, so the cell is
        // matched by its adapter position; the result is null when that position is not laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time 0, event time now and no meta state; the coordinates are relative to the view.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // recycle returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        // Advances 400 ms after release so delayed reactions to the tap run before the caller
        // checks.
        settle(Duration.ofMillis(400));
    }

    /** The page the pager shows. */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset;
            // null if there is none.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static Map<String, Object> last(List<Map<String, Object>> rows) {
        // Assumes at least one row; an empty list throws.
        return rows.get(rows.size() - 1);
    }

    private static List<String> paths(SelectImageActivity picker) {
        List<String> out = new ArrayList<String>();
        RecyclerView grid = picker.findViewById(R.id.rv_image);
        // The adapter's items cover the whole album, including cells not laid out.
        for (Image image : ((ImageAdapter) grid.getAdapter()).getItems()) {
            out.add(image.getPath());
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static Fragment current(MainActivity main) {
        // The visible fragment is the current tab's; null if none is visible.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
