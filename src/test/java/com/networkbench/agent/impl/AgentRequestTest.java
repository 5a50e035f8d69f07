/*
 * Tests the agent's API request parsing, its async task callbacks and its Retrofit 1 client
 * instrumentation, which adds an application id header and records one TransactionRecord per call.
 * setUp sets the global application id and a RequestManager whose empty list of URLs in MODE_ALL
 * filters nothing, then drains RequestRecorder, so each test sees only its own records.
 * RecordingClient stands behind the instrumentation and keeps every request it is passed, so the
 * tests can check both the forwarded request and the record. read turns a Retrofit body into a
 * string for the asserts.
 */
package com.networkbench.agent.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.networkbench.agent.impl.data.record.TransactionRecord;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.instrumentation.retrofit.InstrumentedClient;
import com.networkbench.agent.impl.instrumentation.retrofit.RetrofitInstrumentation;
import com.networkbench.agent.impl.request.ApiAsyncTask;
import com.networkbench.agent.impl.request.ApiException;
import com.networkbench.agent.impl.request.ApiRequest;
import com.networkbench.agent.impl.request.Callback;
import com.networkbench.agent.impl.request.RequestManager;
import com.networkbench.agent.impl.request.RequestRecorder;
import com.networkbench.agent.impl.request.UrlFilter;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import agent.sdk.runtime.core.AgentRuntime;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.http.GET;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

@RunWith(RobolectricTestRunner.class)
public class AgentRequestTest {

    /**
     * parseJson reads data.title; the tests show parse checks status first and only reaches
     * parseJson when it is "ok".
     */
    static class NewsRequest extends ApiRequest {
        String title;

        NewsRequest() {
            super("http://api.server.example/zgj/news", TYPE_GET);
        }

        @Override
        protected void parseJson(String text) throws JSONException {
            title = new JSONObject(text).getJSONObject("data").getString("title");
        }
    }

    /**
     * Publishes progress -1 and then 50, and returns its first parameter unchanged as the result.
     */
    static class NewsTask extends ApiAsyncTask {
        NewsTask(Callback callback) {
            super(RuntimeEnvironment.getApplication(), callback);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            publishProgress(-1, "retrying");
            publishProgress(50, "half way");
            return params[0];
        }
    }

    /**
     * Both calls are GETs against the endpoint set in wrapBuilderMeasuresEachOfTheAdaptersCalls;
     * RecordingClient fails /missing with 500.
     */
    interface NewsService {
        @GET("/zgj/news")
        String news();

        @GET("/zgj/missing")
        String missing();
    }

    /** Hands the body over as text. */
    static class TextConverter implements Converter {
        /**
         * Ignores the target type, so news() returns the raw JSON body as a String.
         */
        @Override
        public Object fromBody(TypedInput body, Type type) {
            return read(body);
        }

        @Override
        public TypedOutput toBody(Object object) {
            // String.valueOf turns a null object into the text "null".
            return new TypedString(String.valueOf(object));
        }
    }

    /** Answers with a fixed JSON body (500 for the failing path) and keeps the requests it saw. */
    static class RecordingClient implements Client {
        final List<Request> seen = new ArrayList<Request>();

        @Override
        public Response execute(Request request) {
            seen.add(request);
            // Only a URL ending in "/missing" gets 500; every other URL gets 200, and both get the
            // same 15-byte body.
            boolean missing = request.getUrl().endsWith("/missing");
            return new Response(request.getUrl(), missing ? 500 : 200, missing ? "Server Error" : "OK", Collections.<Header>emptyList(),
                    new TypedString("{\"status\":\"ok\"}"));
        }
    }

    @Before
    public void setUp() {
        AgentRuntime.setApplicationId("app-42");
        AgentRuntime.setRequestManager(new RequestManager(new HarvestConfiguration(
                Collections.<String>emptyList(), UrlFilter.MODE_ALL,
                Collections.<String, Set<Integer>>emptyMap())));
        // takeRecords also empties the recorder, so records from earlier tests are dropped here.
        RequestRecorder.takeRecords();
    }

    @Test
    public void parseReachesParseJsonWhenStatusIsOk() throws Exception {
        NewsRequest request = new NewsRequest();
        request.parse("{\"status\":\"ok\",\"message\":\"\",\"data\":{\"title\":\"春茶开采\"}}");
        assertEquals("春茶开采", request.title);
    }

    @Test
    public void parseThrowsWhenStatusIsNotOk() {
        NewsRequest request = new NewsRequest();
        try {
            // The status is "error", so parse must throw with the message text and never fill
            // title.
            request.parse("{\"status\":\"error\",\"message\":\"token expired\",\"data\":{\"title\":\"x\"}}");
            fail("expected ApiException");
        } catch (ApiException e) {
            assertEquals("token expired", e.getMessage());
        }
        assertEquals(null, request.title);
    }

    @Test
    public void asyncTaskDeliversNegativeProgressAndTheResult() {
        final List<String> calls = new ArrayList<String>();
        final List<ApiRequest> results = new ArrayList<ApiRequest>();
        NewsRequest request = new NewsRequest();

        new NewsTask(new Callback() {
            @Override
            public void onProgress(int status, String hint) {
                calls.add(status + ":" + hint);
            }

            @Override
            public void onResult(ApiRequest result) {
                results.add(result);
            }
        }).executeOnExecutor(new Executor() {
            @Override
            public void execute(Runnable work) {
                work.run();
            }
        }, request);
        // Runs whatever the task posted to the main looper, so the callbacks have fired before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the -1 progress reaches onProgress; the 50 progress must not arrive.
        assertEquals(Collections.singletonList("-1:retrying"), calls);
        assertEquals(1, results.size());
        // The result is the very request passed as params[0], not a copy.
        assertSame(request, results.get(0));
    }

    @Test
    public void instrumentedClientRecordsTheRequest() throws Exception {
        RecordingClient delegate = new RecordingClient();

        Response response = new InstrumentedClient(delegate).execute(new Request("GET",
                "http://api.server.example/zgj/news?page=2", Collections.<Header>emptyList(), null));

        assertEquals("{\"status\":\"ok\"}", read(response.getBody()));
        // The request was built with no headers, so the first header the delegate sees is the one
        // the instrumentation added.
        Header added = delegate.seen.get(0).getHeaders().get(0);
        assertEquals("x-newlens-application-id", added.getName());
        assertEquals("app-42", added.getValue());
        List<TransactionRecord> records = RequestRecorder.takeRecords();
        assertEquals(1, records.size());
        // The record keeps the full URL, query string included.
        assertEquals("http://api.server.example/zgj/news?page=2", records.get(0).url);
        assertEquals("GET", records.get(0).httpMethod);
        assertEquals(200, records.get(0).statusCode);
        // 15 is the length in bytes of the body {"status":"ok"}.
        assertEquals(15, records.get(0).bytesReceived);
    }

    @Test
    public void wrapBuilderMeasuresEachOfTheAdaptersCalls() {
        RecordingClient delegate = new RecordingClient();

        // The builder is wrapped before build, and the converter is set afterwards on the same
        // builder.
        RestAdapter adapter = RetrofitInstrumentation.wrapBuilder(
                new RestAdapter.Builder().setEndpoint("http://api.server.example"), delegate)
                .setConverter(new TextConverter())
                .build();
        NewsService service = adapter.create(NewsService.class);
        String body = service.news();
        // A 500 answer surfaces as RetrofitError, yet it is still recorded below as the second
        // transaction.
        try {
            service.missing();
            fail("expected RetrofitError");
        } catch (RetrofitError e) {
            assertEquals(500, e.getResponse().getStatus());
        }
        service.news();

        assertEquals("{\"status\":\"ok\"}", body);
        // Each of the three calls reaches the delegate once and adds one record, in call order.
        assertEquals(3, delegate.seen.size());
        List<TransactionRecord> records = RequestRecorder.takeRecords();
        assertEquals(3, records.size());
        assertEquals("http://api.server.example/zgj/news", records.get(0).url);
        assertEquals(200, records.get(0).statusCode);
        assertEquals("http://api.server.example/zgj/missing", records.get(1).url);
        assertEquals("GET", records.get(1).httpMethod);
        assertEquals(500, records.get(1).statusCode);
        assertEquals(200, records.get(2).statusCode);
        List<String> reported = new ArrayList<String>();
        // The agent's loggers write under the tag "NBSAgent"; only the failed call may log there.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NBSAgent")) {
            reported.add(item.msg);
        }
        assertEquals(1, reported.size());
        assertTrue(reported.get(0), reported.get(0).startsWith("request failed: GET http://api.server.example/zgj/missing status=500"));
    }

    /**
     * Copies the stream in 1 KB chunks and decodes the bytes as UTF-8; an IOException is rethrown
     * unchecked.
     */
    static String read(TypedInput body) {
        try {
            InputStream in = body.in();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
