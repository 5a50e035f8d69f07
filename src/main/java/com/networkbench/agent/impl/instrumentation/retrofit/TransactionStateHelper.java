/*
 * Fills an NBSTransactionState from a Retrofit request and then from its response, and once the
 * response is in, turns the ended state into a TransactionRecord for RequestRecorder and, for
 * failures, a log line through ErrorReporter. recordRequest must run first so that the url and
 * method are set before recordResponse filters and reports on them. The harvest configuration
 * comes from AgentRuntime's RequestManager; without a manager or a configuration nothing is
 * recorded or reported.
 */
package com.networkbench.agent.impl.instrumentation.retrofit;

import com.networkbench.agent.impl.data.ErrorReporter;
import com.networkbench.agent.impl.data.record.TransactionRecord;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.request.RequestManager;
import com.networkbench.agent.impl.request.RequestRecorder;
import com.networkbench.agent.impl.request.UrlFilter;

import agent.sdk.runtime.core.AgentRuntime;
import agent.sdk.runtime.core.data.transaction.TransactionData;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * Copies Retrofit requests and replies into transaction states.
 */
public class TransactionStateHelper {

    public static void recordRequest(NBSTransactionState state, Request request) {
        // A null request leaves the url unset, so recordResponse later finds the url not
        // recordable.
        if (request == null) {
            return;
        }
        state.setUrl(request.getUrl());
        state.setHttpMethod(request.getMethod());
        if (request.getBody() != null) {
            // Without a body, bytes sent stay 0.
            state.setBytesSent(request.getBody().length());
        }
    }

    /**
     * Takes the status and the body size, ends the state and hands it on: recorded when the url
     * filter allows it, and reported as an error when the status is one and no rule ignores it.
     */
    public static void recordResponse(NBSTransactionState state, Response response) {
        state.markFirstPacket();
        state.setStatusCode(response.getStatus());
        if (response.getStatus() >= 400) {
            // Keeps any earlier error code and takes the reason as the message; a 404 with code 0
            // still counts as an error through its status.
            state.setError(state.getErrorCode(), response.getReason());
        }
        TypedInput body = response.getBody();
        state.setBytesReceived(body != null ? body.length() : 0);
        // Ending before the snapshot fixes totalTime, so the record and any later snapshot agree.
        state.end();

        TransactionData data = state.toTransactionData();
        RequestManager manager = AgentRuntime.getRequestManager();
        HarvestConfiguration config = manager != null ? manager.getHarvestConfiguration() : null;
        if (config == null || !UrlFilter.isRecordable(data.getUrl(), config.getUrlFilterRules(), config.getUrlFilterMode())) {
            return;
        }
        RequestRecorder.record(new TransactionRecord(data.getUrl(), data.getStatusCode(), data.getErrorCode(),
                data.getBytesSent(), data.getBytesReceived(), data.getDnsTime(), data.getConnectTime(),
                data.getSslTime(), data.getFirstPacketTime(), data.getTotalTime(), data.getHttpMethod()));
        // A 500 whose url matches a rule listing 500, or a rule listing no statuses, is recorded
        // but not reported.
        if (state.isError() && !UrlFilter.isIgnored(data.getUrl(), data.getStatusCode(), config.getIgnoredErrorRules())) {
            ErrorReporter.report(state.getUrl(), state.getHttpMethod(), state.getStatusCode(), state.getErrorCode(),
                    state.getErrorMessage(), state.getRequestParams());
        }
    }
}
