package com.dramerix.app.zheguanjia;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dramerix.app.zheguanjia.api.ApiHttpClient;
import com.dramerix.app.zheguanjia.bean.UserInfo;
import com.dramerix.app.zheguanjia.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: one in-process stand-in backend for the whole test JVM, reached through the proxy
 * setting, and a way to let the app run until nothing is left in flight.
 */
public final class AppTestSupport {

    private static BackendServer server;

    /** Requests of the app's AsyncHttpClient still running (their callbacks are posted to the main looper before they end). */
    private static final AtomicInteger HTTP_IN_FLIGHT = new AtomicInteger();

    /**
     * The pool the app's AsyncHttpClient runs its requests on, counting them. One request at a time:
     * the client shares one HttpContext between its requests, and two requests at once can read each
     * other's connection from it ("Connection has been shut down"), which would make tests flaky.
     */
    private static final ExecutorService HTTP_POOL = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), runnable -> {
                Thread thread = new Thread(runnable, "app-http");
                thread.setDaemon(true);
                return thread;
            }) {
        @Override
        public void execute(Runnable command) {
            HTTP_IN_FLIGHT.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            HTTP_IN_FLIGHT.decrementAndGet();
        }
    };

    private AppTestSupport() {
    }

    /** A freshly seeded stand-in backend, with the JVM's HTTP pointed at it. */
    public static synchronized BackendServer freshServer() {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        server.useAsProxy();
        proxyTheHttpClient();
        // The app keeps the signed-in user in statics, which outlive one test's application.
        for (java.lang.reflect.Field field : UserInfo.class.getFields()) {
            if (field.getType() == String.class && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                try {
                    field.set(UserInfo.getInstance(), null);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        AppContext.token = null;
        return server;
    }

    /**
     * Points the app's AsyncHttpClient (made by AppContext, which hands it to ApiHttpClient) at the
     * JVM's proxy setting, which it does not read itself, and runs its requests on the counted pool.
     */
    public static void proxyTheHttpClient() {
        AsyncHttpClient client = ApiHttpClient.getHttpClient();
        client.setProxy(System.getProperty("http.proxyHost"), Integer.parseInt(System.getProperty("http.proxyPort")));
        client.setThreadPool(HTTP_POOL);
    }

    /**
     * Logs in through the app's own login screen with a mobile and plain password (seeded
     * accounts: see README), as a user does; the screen closes itself on success.
     */
    public static void loginAs(String mobile, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("isNeedFinish", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        if (UserInfo.getInstance().id == null) {
            throw new AssertionError("login failed for " + mobile);
        }
    }

    /**
     * Opens what the app asked to start last from that activity, as the system would; null when
     * it started nothing.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until no HTTP call of the app is in flight and nothing is queued;
     * also lets delayed tasks up to the given time run.
     */
    public static void settle(Duration delayed) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            main.idleFor(delayed);
            boolean busy = HTTP_IN_FLIGHT.get() > 0 || com.bumptech.glide.RequestBuilder.inFlight() > 0
                    || com.qiniu.android.storage.UploadManager.inFlight() > 0 || (server != null && server.inFlight() > 0) || !main.isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void settle() {
        settle(Duration.ZERO);
    }

    /**
     * Taps a form's send with an upload and lets the network drop once the upload is stored, so
     * that the post itself fails, as on a phone that loses its signal; then the network is back.
     * The user sees 通讯错误 and the form stays open.
     */
    public static void sendWhileTheNetworkDrops(Activity form, View send) throws InterruptedException {
        int stored = server.table("Upload").size();
        send.performClick();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20000;
        // the app runs until the upload is on its way; its answer then waits on the main looper
        while (com.qiniu.android.storage.UploadManager.inFlight() == 0 && System.currentTimeMillis() < deadline) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        while ((server.table("Upload").size() == stored || server.inFlight() > 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        System.setProperty("http.proxyPort", "1");
        proxyTheHttpClient();
        try {
            settle();
        } finally {
            server.useAsProxy();
            proxyTheHttpClient();
        }
        org.junit.Assert.assertEquals("通讯错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertFalse(form.isFinishing());
    }

    /** Every visible text under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
