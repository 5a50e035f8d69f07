/*
 * Registers an in-memory SQLite content provider under the MediaStore authority, so that image
 * queries and inserts made through the application's ContentResolver all land in one images table.
 * It also creates real JPEG and mp4 files for tests. install must run before photo, because photo
 * inserts through the resolver and needs the provider to be registered. Each insert notifies its
 * URI, and each query cursor watches the URI it was asked for, so an open picker hears of photos
 * added later. pickOne drives the form's add tile and the picker end to end.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.dramerix.module.catchimage.media.PicturesPreviewer;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import static com.dramerix.app.zheguanjia.AppTestSupport.openStarted;
import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;

/** The phone's media store (Robolectric has none): one images table in SQLite; and the tests' photos and videos. */
public class PhoneMedia extends ContentProvider {
    /**
     * Value for the next photo's DATE_ADDED, shared by every photo call. It goes up by one per
     * photo, so a later photo always sorts as newer: the first photo after install gets
     * 1500000000, the second 1500000001.
     */
    private static long added;
    /**
     * In-memory database owned by this provider instance; its rows exist only as long as the
     * provider does.
     */
    private SQLiteDatabase db;

    /** Puts an empty media store in place. */
    public static void install() {
        // Reset on each install so the dates do not depend on how many photos earlier tests
        // created.
        added = 1500000000L;
        // Robolectric builds the provider, runs its onCreate and binds it to the MediaStore
        // authority, so resolver calls from app code reach this class.
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        // The picker's loader queries on an AsyncTask: run it in step with the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A small real JPEG on disk, entered in the phone's MediaStore as the camera would. */
    public static String photo(File root, String name, int width, int height) throws IOException {
        File file = new File(root, name);
        // Names such as "DCIM/Camera/cane.jpg" need their folders to exist before ImageIO can
        // write the file.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The rectangle gives the picture some content; the image keeps its width by height size,
        // which tests later read back from the decoded bitmap.
        image.getGraphics().fillRect(8, 8, 24, 16);
        ImageIO.write(image, "jpg", file);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // Post-increment: this photo gets the current value and the next photo gets one more.
        row.put(MediaStore.Images.Media.DATE_ADDED, added++);
        row.put(MediaStore.Images.Media.MINI_THUMB_MAGIC, 0);
        // The album is the parent folder's name, so "DCIM/Camera/cane.jpg" belongs to "Camera" and
        // "WeiXin/chat.jpg" to "WeiXin".
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        // Going through the resolver rather than writing to db directly makes insert send its
        // change notification.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    /** Attaches the newest photo through the form's add tile and the phone's picture picker. */
    public static void pickOne(Activity form) {
        PicturesPreviewer previewer = form.findViewById(R.id.recycler_images);
        // The add tile is the previewer's last child, after any attached pictures.
        previewer.getChildAt(previewer.getChildCount() - 1).performClick();
        // The click starts the picker from the form; openStarted returns it.
        Activity picker = openStarted(form);
        ((RecyclerView) picker.findViewById(R.id.rv_image)).getChildAt(0).performClick();
        picker.findViewById(R.id.tv_done).performClick();
        settle();
        // Expects exactly one attached path, so this helper suits a form that starts with no
        // pictures.
        assertEquals(1, previewer.getPaths().length);
    }

    /** A small real mp4 (one timed-text track), built with isoparser. */
    public static void writeMp4(File file) throws IOException {
        Movie movie = new Movie();
        TextTrackImpl track = new TextTrackImpl();
        track.getTrackMetaData().setLanguage("eng");
        // A single subtitle line spanning 0 to 1000 ms gives the track some content.
        track.getSubs().add(new TextTrackImpl.Line(0, 1000, "蔗田"));
        movie.addTrack(track);
        // try-with-resources closes the stream even if building or writing the container throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }

    @Override
    public boolean onCreate() {
        // Passing null to create opens a database that lives only in memory.
        db = SQLiteDatabase.create(null);
        // Column names match the MediaStore constants that photo fills, and _id is assigned on
        // insert.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " date_added INTEGER, mini_thumb_magic INTEGER, bucket_display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The URI is ignored, so every query reads the images table; projection, selection,
        // arguments and sort order pass straight through, with no grouping.
        Cursor cursor = db.query("images", projection, selection, args, null, null, order);
        // The cursor registers for changes on the queried URI, which is the URI that insert
        // notifies when photo uses the images content URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on error, which would then appear as the last segment
        // of the returned URI.
        long id = db.insert("images", null, values);
        // A null observer means every registered observer of this URI is told.
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletion changes nothing and reports zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same directory-of-images MIME type is returned for any URI.
        return "vnd.android.cursor.dir/image";
    }
}
