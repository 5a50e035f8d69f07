// Stand-in for loopj's AsyncHttpClient under its obfuscated name a_2
// (com.loopj.android.http.AsyncHttpClient). Requests go out through java.net.HttpURLConnection
// (which obeys http.proxyHost / http.proxyPort) on a background executor; the handler's callbacks
// run on the main looper. Parameters come from the served jar's real RequestParams (its form
// entity, UTF-8). Client-wide headers replace request headers of the same name (case-insensitive),
// as the real client's request interceptor does, so the client-wide Content-Type wins.
package com.loopj.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class a_2 {

    private static final String TAG = "AsyncHttpClient";
    private static final int TIMEOUT_MS = 10 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "a_2-request");
        thread.setDaemon(true);
        return thread;
    });

    /** Requests submitted whose last callback has not yet run on the main looper. */
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    private final Map<String, String> clientHeaders = new LinkedHashMap<>();
    private final Params params = new Params();
    private final Client httpClient = new Client();
    private String userAgent;

    /** Number of requests still in flight (sent, or answered with callbacks not yet run). */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    /** addHeader: a client-wide header; a header of the same name (any case) is replaced. */
    public void d(String header, String value) {
        synchronized (clientHeaders) {
            removeIgnoreCase(clientHeaders, header);
            clientHeaders.put(header, value == null ? "" : value);
        }
    }

    /** setUserAgent */
    public void M0(String userAgent) {
        this.userAgent = userAgent;
    }

    /** getHttpClient */
    public Client C() {
        return httpClient;
    }

    /** get(url, params, handler): the params go into the query string. */
    public void x(String url, RequestParams requestParams, c_2 responseHandler) {
        String fullUrl = encodeSpaces(url);
        String query = requestParams == null ? "" : formText(requestParams).trim();
        if (!query.isEmpty() && !query.equals("?")) {
            fullUrl += (fullUrl.contains("?") ? "&" : "?") + query;
        }
        submit("GET", fullUrl, null, null, responseHandler);
    }

    /** post(url, params, handler): the params as a form-encoded (UTF-8) body. */
    public void e0(String url, RequestParams requestParams, c_2 responseHandler) {
        byte[] body = new byte[0];
        String contentType = null;
        if (requestParams != null) {
            try {
                HttpEntity entity = requestParams.getEntity(null);
                if (entity != null) {
                    body = entityBytes(entity);
                    contentType = headerValue(entity.getContentType());
                }
            } catch (IOException e) {
                fail(responseHandler, e);
                return;
            }
        }
        submit("POST", encodeSpaces(url), body, contentType, responseHandler);
    }

    /** post(context, url, entity, contentType, handler): the entity as the raw body. */
    public void b0(Context context, String url, cz.msebera.android.httpclient.entity.d_2 entity,
                   String contentType, c_2 responseHandler) {
        byte[] body;
        try {
            body = entityBytes(entity);
        } catch (IOException e) {
            fail(responseHandler, e);
            return;
        }
        submit("POST", encodeSpaces(url), body, contentType, responseHandler);
    }

    private void submit(final String method, final String url, final byte[] body,
                        String contentType, final c_2 handler) {
        final Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept-Encoding", "gzip");
        if (contentType != null) {
            headers.put("Content-Type", contentType);
        }
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        synchronized (clientHeaders) {
            for (Map.Entry<String, String> header : clientHeaders.entrySet()) {
                removeIgnoreCase(headers, header.getKey());
                headers.put(header.getKey(), header.getValue());
            }
        }

        IN_FLIGHT.incrementAndGet();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(handler::sendStartMessage);
        EXECUTOR.execute(() -> {
            Runnable result;
            try {
                result = execute(method, url, body, headers, handler);
            } catch (Throwable t) {
                Log.w(TAG, method + " " + url + " failed: " + t);
                result = () -> handler.sendFailureMessage(0, null, null, t);
            }
            final Runnable callbacks = result;
            main.post(() -> {
                try {
                    callbacks.run();
                    handler.sendFinishMessage();
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            });
        });
    }

    private static Runnable execute(String method, String url, byte[] body, Map<String, String> headers,
                                    final c_2 handler) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            final int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final byte[] responseBody;
            if (in == null) {
                responseBody = null;
            } else {
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                try (InputStream stream = in) {
                    responseBody = readAll(stream);
                }
            }
            final cz.msebera.android.httpclient.d_2[] responseHeaders = responseHeaders(connection);
            Log.d(TAG, method + " " + url + " -> " + status);
            if (status >= 200 && status < 300) {
                return () -> handler.sendSuccessMessage(status, responseHeaders, responseBody);
            }
            final HttpResponseException error = new HttpResponseException(status, connection.getResponseMessage());
            return () -> handler.sendFailureMessage(status, responseHeaders, responseBody, error);
        } finally {
            connection.disconnect();
        }
    }

    private static cz.msebera.android.httpclient.d_2[] responseHeaders(HttpURLConnection connection) {
        List<cz.msebera.android.httpclient.d_2> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() == null) {
                continue; // the status line
            }
            for (String value : field.getValue()) {
                list.add(new ResponseHeader(field.getKey(), value));
            }
        }
        return list.toArray(new cz.msebera.android.httpclient.d_2[0]);
    }

    private static void fail(final c_2 handler, final Throwable error) {
        IN_FLIGHT.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                handler.sendStartMessage();
                handler.sendFailureMessage(0, null, null, error);
                handler.sendFinishMessage();
            } finally {
                IN_FLIGHT.decrementAndGet();
            }
        });
    }

    private static String formText(RequestParams requestParams) {
        try {
            HttpEntity entity = requestParams.getEntity(null);
            return entity == null ? "" : new String(entityBytes(entity), "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "params not encoded: " + e);
            return "";
        }
    }

    private static byte[] entityBytes(HttpEntity entity) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String headerValue(Header header) {
        return header == null ? null : header.getValue();
    }

    private static String encodeSpaces(String url) {
        return url == null ? null : url.replace(" ", "%20");
    }

    private static void removeIgnoreCase(Map<String, String> map, String name) {
        map.keySet().removeIf(key -> key.equalsIgnoreCase(name));
    }

    /** A response header. */
    private static final class ResponseHeader extends BasicHeader implements cz.msebera.android.httpclient.d_2 {
        ResponseHeader(String name, String value) {
            super(name, value);
        }
    }

    /** The object returned by C() (getHttpClient); a() gives its parameters. */
    public final class Client {
        private Client() {
        }

        /** getParams */
        public Params a() {
            return params;
        }
    }

    /** HTTP parameters of the client, kept as set; the connection follows redirects in any case. */
    public static final class Params {
        private final Map<String, Object> values = new HashMap<>();

        public synchronized Params setParameter(String name, Object value) {
            values.put(name, value);
            return this;
        }
    }
}
