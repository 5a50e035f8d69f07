/*
 * execute first fills a new transaction state from the caller's request, then adds an
 * application-id header when the runtime has one, and calls the wrapped Client. On success the
 * body is wrapped in BufferingTypedInput and the response is recorded into the state unless the
 * state is already complete. On IOException, recordException notes the failure and rethrows it. If
 * the state is not yet complete, it also files a TransactionRecord when URL filter rules allow.
 * Errors that no ignore rule covers are then reported. No other exception type is caught here.
 */
package com.networkbench.agent.impl.instrumentation.retrofit;

import com.networkbench.agent.impl.data.ErrorReporter;
import com.networkbench.agent.impl.data.record.TransactionRecord;
import com.networkbench.agent.impl.request.RequestManager;
import com.networkbench.agent.impl.request.RequestRecorder;
import com.networkbench.agent.impl.request.UrlFilter;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.instrumentation.TransactionStateUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import agent.sdk.runtime.core.AgentRuntime;
import agent.sdk.runtime.core.data.transaction.TransactionData;
import agent.sdk.runtime.core.logging.Logger;
import agent.sdk.runtime.core.logging.LogManager;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Wraps a Retrofit Client to track each request as an NBSTransactionState of its own.
 */
public class InstrumentedClient implements Client {
    private static final Logger logger = LogManager.getLogger();
    /**
     * Performs the real HTTP call; each request, wrapped or not, ends up here.
     */
    private Client delegate;

    public InstrumentedClient(Client delegate) {
        this.delegate = delegate;
    }

    private Request addApplicationIdHeader(Request request) {
        String id = AgentRuntime.getApplicationId();

        if (id != null) {
            // Headers are copied into a new list and a new Request is built, so the caller's
            // header list is not modified.
            List<Header> headers = new ArrayList(request.getHeaders());
            // Lowercasing with Locale.ENGLISH keeps the header name the same whatever the device's
            // default locale is, for example under Turkish rules for the letter I.
            headers.add(new Header("X-Newlens-Application-Id".toLowerCase(Locale.ENGLISH), id));

            return new Request(request.getMethod(), request.getUrl(), headers, request.getBody());
        }

        return request;
    }

    private void recordException(NBSTransactionState txState, Exception e) {
        TransactionStateUtil.recordException(txState, e);

        // A completed state has already been handled, so nothing is recorded or reported a second
        // time.
        if (txState.isComplete()) {
            return;
        }

        TransactionData transactionData = txState.toTransactionData();

        RequestManager requestManager = AgentRuntime.getRequestManager();
        // Without a request manager or harvest configuration there are no filter rules to apply,
        // so the failure is neither recorded nor reported.
        if (requestManager == null) {
            return;
        }
        HarvestConfiguration harvestConfig = requestManager.getHarvestConfiguration();
        if (harvestConfig == null) {
            return;
        }

        // URLs the filter rejects are dropped entirely, so they produce neither a
        // TransactionRecord nor an error report.
        if (!UrlFilter.isRecordable(transactionData.getUrl(), harvestConfig.getUrlFilterRules(), harvestConfig.getUrlFilterMode())) {
            return;
        }

        RequestRecorder.record(new TransactionRecord(transactionData.getUrl(), transactionData.getStatusCode(), transactionData.getErrorCode(), transactionData.getBytesSent(), transactionData.getBytesReceived(), transactionData.getDnsTime(), transactionData.getConnectTime(), transactionData.getSslTime(), transactionData.getFirstPacketTime(), transactionData.getTotalTime(), transactionData.getHttpMethod()));

        if (txState.isError()) {
            // A null message becomes an empty string for both the log line and the report.
            String errorMsg = txState.getErrorMessage() != null ? txState.getErrorMessage() : "";
            logger.debug("error message:" + errorMsg);

            // An error that matches an ignore rule has its status rewritten to 200; isError is
            // checked again below because of this rewrite.
            if (UrlFilter.isIgnored(transactionData.getUrl(), transactionData.getStatusCode(), harvestConfig.getIgnoredErrorRules())) {
                txState.setStatusCode(200);
            }

            if (txState.isError()) {
                ErrorReporter.report(txState.getUrl(), txState.getHttpMethod(), txState.getStatusCode(), txState.getErrorCode(), errorMsg, txState.getRequestParams());
            }
        }
    }

    private void processResponse(NBSTransactionState txState, Response resp) {
        if (txState.isComplete()) {
            return;
        }

        TransactionStateHelper.recordResponse(txState, resp);
    }

    @Override
    public Response execute(Request request) throws IOException {
        // Recorded before the header is added, so the request that gets recorded is the caller's
        // own.
        NBSTransactionState txState = new NBSTransactionState();
        TransactionStateHelper.recordRequest(txState, request);

        request = addApplicationIdHeader(request);

        Response response;

        try {
            Response originalResp = delegate.execute(request);
            // wrap the body so that it is buffered
            response = new Response(originalResp.getUrl(), originalResp.getStatus(), originalResp.getReason(),
                    originalResp.getHeaders(), new BufferingTypedInput(originalResp.getBody()));
        } catch (IOException e) {
            // The exception is rethrown after recording, so the caller sees the same failure it
            // would have seen without instrumentation.
            recordException(txState, e);
            throw e;
        }

        // Recording happens outside the try block, so it covers only responses that the delegate
        // actually returned.
        processResponse(txState, response);
        return response;
    }

}
