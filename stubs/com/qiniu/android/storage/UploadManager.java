// Stand-in for the upload SDK's upload manager (Qiniu com.qiniu.android.storage.UploadManager). A small own
// client: each upload is one multipart/form-data POST (fields token, key, file) to the configured zone's upload host,
// sent with java.net.HttpURLConnection on a background thread; the handler is called on the main looper.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each upload as one multipart/form-data POST (token, key, file) with HttpURLConnection on a
 * shared cached pool of daemon threads, then posts the handler call to the main looper. put counts
 * the upload up in a static counter and the main-looper callback counts it down, so inFlight()
 * stays above zero until the handler has run. Failures become a ResponseInfo with an error, status
 * -1 when no reply came.
 */
public final class UploadManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "upload");
        t.setDaemon(true);
        return t;
    });

    private static final java.util.concurrent.atomic.AtomicInteger UPLOADING = new java.util.concurrent.atomic.AtomicInteger();

    private final Configuration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /** Uploads data under key. options: upload options (unused, the app passes null). */
    public void put(final byte[] data, final String key, final String token, final UpCompletionHandler handler, Object options) {
        // Unlike the Qiniu SDK, which splits large files into resumable chunks and rejects an
        // empty token before sending, this stub sends every call as one form POST without checking
        // its arguments.
        UPLOADING.incrementAndGet();
        EXECUTOR.execute(() -> post(key, token, handler, new Body() {
            @Override
            public long length() {
                return data.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(data);
            }
        }));
    }

    /** Uploads the content of file under key. options: upload options (unused, the app passes null). */
    public void put(final File file, final String key, final String token, final UpCompletionHandler handler, Object options) {
        UPLOADING.incrementAndGet();
        EXECUTOR.execute(() -> post(key, token, handler, new Body() {
            @Override
            public long length() {
                return file.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }));
    }

    private interface Body {
        long length();

        void writeTo(OutputStream out) throws IOException;
    }

    private void post(String key, String token, UpCompletionHandler handler, Body file) {
        ResponseInfo info;
        JSONObject response = null;
        HttpURLConnection conn = null;
        try {
            String boundary = "----upload" + UUID.randomUUID().toString().replace("-", "");
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            field(head, boundary, "token", token);
            field(head, boundary, "key", key);
            head.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + quote(key) + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n"
                    + "Content-Transfer-Encoding: binary\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);

            conn = (HttpURLConnection) new URL(config.zone.upHost()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(head.size() + file.length() + tail.length);
            try (OutputStream out = conn.getOutputStream()) {
                head.writeTo(out);
                file.writeTo(out);
                out.write(tail);
            }

            int status = conn.getResponseCode();
            String reqId = conn.getHeaderField("X-Reqid");
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : read(in);
            if (status == 200) {
                JSONObject json = null;
                String error = null;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    error = "bad reply: " + text;
                }
                info = new ResponseInfo(status, reqId, error);
                if (info.isOK()) {
                    response = json;
                }
            } else {
                info = new ResponseInfo(status, reqId, errorText(status, text));
            }
        } catch (IOException e) {
            info = new ResponseInfo(-1, null, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final ResponseInfo result = info;
        final JSONObject reply = response;
        mainHandler.post(() -> {
            UPLOADING.decrementAndGet();
            handler.complete(key, result, reply);
        });
    }

    /** Uploads started and not yet completed on the main looper (for waiting until the app settles). */
    public static int inFlight() {
        return UPLOADING.get();
    }

    private static void field(ByteArrayOutputStream out, String boundary, String name, String value) throws IOException {
        out.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String errorText(int status, String text) {
        try {
            String error = new JSONObject(text).optString("error", null);
            if (error != null) {
                return error;
            }
        } catch (JSONException ignored) {
        }
        return text.isEmpty() ? "HTTP " + status : text;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
