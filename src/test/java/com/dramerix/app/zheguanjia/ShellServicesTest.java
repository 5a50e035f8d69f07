/*
 * Robolectric tests of the app's background services. They cover the push broadcasts for
 * registration, messages and notifications; the launcher badge count, held both as an AppContext
 * property and in ShortcutBadger; the crash handler, which writes a log file and shows a dialog;
 * and LogUploadService, which posts that log to the backend. Each test gets a fresh backend
 * server. Several tests use the same log file path, so they delete or overwrite it first. Where
 * work runs on threads that settle does not drive, the tests poll with short sleeps.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.ImageView;

import com.dramerix.app.zheguanjia.bean.SimpleBackPage;
import com.dramerix.app.zheguanjia.ui.SimpleBackActivity;
import com.dramerix.app.zheguanjia.util.SpUtils;
import com.dramerix.app.zheguanjia.util.UIHelper;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.dramerix.app.zheguanjia.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push receiver and launcher badge, crash log and its upload, the ADS page. */
@RunWith(RobolectricTestRunner.class)
public class ShellServicesTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppTestSupport.freshServer();
        app = RuntimeEnvironment.getApplication();
    }

    private static SimpleBackActivity openAdsPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showSimpleBack(caller, SimpleBackPage.ADS);
        return AppTestSupport.openStarted(caller);
    }

    /**
     * Broadcasts one intent with a single string extra, then settles so the receivers run before
     * the assertions.
     */
    private void push(String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        app.sendBroadcast(intent);
        settle();
    }

    @Test
    public void pushRegistersCountsAndOpensTheApp() {
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "1a0018970a8");
        // The registration extra is stored as the RegisterID property.
        assertEquals("1a0018970a8", AppContext.getInstance().getProperty("RegisterID"));

        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "新的供求信息");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.ALERT", "专家回复了你");
        // One message and one notification each add one to the badge, giving 2.
        assertEquals("2", AppContext.getInstance().getProperty("badgeCount"));
        assertEquals(2, ShortcutBadger.getCount());

        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.ALERT", "专家回复了你");
        // Opening a notification starts AppStart with FLAG_ACTIVITY_NEW_TASK, which starting from
        // a non-activity context requires, and resets the badge to 0.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppStart.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("0", AppContext.getInstance().getProperty("badgeCount"));
        assertEquals(0, ShortcutBadger.getCount());
    }

    @Test
    public void everyScreenClearsTheBadgeAndShowsTheCachedAdvertOnTheAdsPage() throws Exception {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.ALERT", "专家回复了你");
        assertEquals(1, ShortcutBadger.getCount());
        // The first Adv row's image is cached under "Advert" before the page opens, so the page
        // can show it.
        String advert = (String) server.table("Adv").get(0).get("img");
        SpUtils.putString(app, "Advert", advert);

        SimpleBackActivity page = openAdsPage();

        // Just opening a page cleared the badge that the notification had raised.
        assertEquals(0, ShortcutBadger.getCount());
        assertEquals("0", AppContext.getInstance().getProperty("badgeCount"));
        ImageView image = page.findViewById(R.id.iv_advert);
        // settle() doesn't see the image loader's own threads: wait for the picture as a user would.
        for (int k = 0; k < 100 && !(image.getDrawable() instanceof BitmapDrawable); k++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void crashIsLoggedAndReported() throws Exception {
        File log = FileUtils.getSaveFile("zheguanjia", "ZheguanjiaLog.log");
        // Deleted first so that the check below reads only this crash.
        log.delete();
        openAdsPage();

        Thread worker = new Thread() {
            @Override
            public void run() {
                throw new IllegalStateException("断言失败：供求列表为空");
            }
        };
        // join returns only after the thread has died, and the uncaught exception is handed to the
        // default handler on that thread before it dies, so the log is written by then.
        worker.start();
        worker.join();

        // Read as UTF-8 because the message is Chinese.
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text.contains("java.lang.IllegalStateException: 断言失败：供求列表为空"));
        AlertDialog dialog = null;
        // The dialog is posted from another thread, so the test polls up to 200 times at 10 ms
        // intervals.
        for (int k = 0; k < 200 && dialog == null; k++) {
            Thread.sleep(10);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertEquals("程序发生异常", shadowOf(dialog).getMessage().toString());
    }

    /**
     * Overwrites the crash log with the given text and returns the file.
     */
    private static File writeLog(String text) throws IOException {
        File log = FileUtils.getSaveFile("zheguanjia", "ZheguanjiaLog.log");
        try (FileWriter out = new FileWriter(log)) {
            out.write(text);
        }
        return log;
    }

    @Test
    public void logUploadSendsTheLogAndDeletesIt() throws Exception {
        File log = writeLog("java.lang.NullPointerException\n\tat Foo.bar(Foo.java:1)\n");

        // Creates the service and delivers one start command (flags 0, start id 1).
        LogUploadService service = Robolectric.buildService(LogUploadService.class).create().startCommand(0, 1).get();
        settle();

        List<Map<String, Object>> rows = server.table("ExceptionLog");
        assertEquals(1, rows.size());
        assertEquals("java.lang.NullPointerException\n\tat Foo.bar(Foo.java:1)\n", rows.get(0).get("content"));
        // The file name is the device manufacturer, an underscore, then four digits followed by
        // five groups of two digits, each joined by a dash.
        assertTrue(((String) rows.get(0).get("file")).matches(Build.MANUFACTURER + "_\\d{4}(-\\d\\d){5}"));
        // After a successful upload the log is deleted and the service stops itself.
        assertFalse(log.exists());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void logUploadKeepsTheLogOnFailureAndSendsNothingWithoutOne() throws Exception {
        File log = FileUtils.getSaveFile("zheguanjia", "ZheguanjiaLog.log");
        // With no log present the service stops itself and uploads nothing.
        log.delete();
        LogUploadService idle = Robolectric.buildService(LogUploadService.class).create().startCommand(0, 1).get();
        settle();
        assertTrue(shadowOf(idle).isStoppedBySelf());
        assertTrue(server.table("ExceptionLog").isEmpty());

        writeLog("java.lang.OutOfMemoryError\n");
        // The server is stopped before the next upload so that the request fails.
        server.stop();
        server.useAsProxy(); // the backend's port, now closed: the upload cannot connect
        LogUploadService failed = Robolectric.buildService(LogUploadService.class).create().startCommand(0, 1).get();
        settle();
        assertTrue(shadowOf(failed).isStoppedBySelf());
        // A failed upload still stops the service but leaves the log in place.
        assertTrue(log.exists());
    }
}
