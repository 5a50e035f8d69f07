package com.networkbench.agent.impl.instrumentation;

import agent.sdk.runtime.core.data.transaction.TransactionData;

/**
 * The measured state of one HTTP request: what was asked, what came back, and when. The clock
 * starts when the state is made.
 */
public class NBSTransactionState {
    private final long startNanos = System.nanoTime();
    private String url;
    private String httpMethod;
    private int statusCode;
    private int errorCode;
    private String errorMessage;
    private long bytesSent;
    private long bytesReceived;
    private int firstPacketTime = -1;
    private int totalTime = -1;
    private boolean complete;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Marks a request that got no usable reply, with a code and a message saying why.
     */
    public void setError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public void setBytesSent(long bytesSent) {
        this.bytesSent = bytesSent;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    /**
     * An HTTP error status, or no reply at all (status 0) with an error code.
     */
    public boolean isError() {
        return statusCode >= 400 || (statusCode == 0 && errorCode != 0);
    }

    /**
     * The query part of the url, or null when it has none.
     */
    public String getRequestParams() {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        return query < 0 ? null : url.substring(query + 1);
    }

    /**
     * Notes the time the reply's status line arrived.
     */
    public void markFirstPacket() {
        firstPacketTime = elapsedMillis();
    }

    /**
     * Stops the clock; a complete state takes no more data.
     */
    public void end() {
        if (!complete) {
            totalTime = elapsedMillis();
            complete = true;
        }
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * A snapshot of the state; a state not yet ended reports the time so far. Retrofit's Client hides
     * the connection, so the dns, connect and ssl phases are not measured (-1).
     */
    public TransactionData toTransactionData() {
        return new TransactionData(url, statusCode, errorCode, bytesSent, bytesReceived, -1, -1, -1,
                firstPacketTime, complete ? totalTime : elapsedMillis(), httpMethod);
    }

    private int elapsedMillis() {
        return (int) ((System.nanoTime() - startNanos) / 1000000L);
    }
}
