/*
 * Carries the measurements of one finished request as final public fields, set once in the
 * constructor and read when the records are harvested.
 */
package com.networkbench.agent.impl.data.record;

/**
 * One recorded HTTP transaction. Times are in milliseconds; -1 means the phase was not measured.
 */
public class TransactionRecord {
    public final String url;
    public final int statusCode;
    /**
     * A failure code such as TransactionStateUtil's 900 to 904 for a request that got no usable
     * reply, in which case statusCode is 0.
     */
    public final int errorCode;
    public final long bytesSent;
    public final long bytesReceived;
    public final int dnsTime;
    public final int connectTime;
    public final int sslTime;
    public final int firstPacketTime;
    public final int totalTime;
    public final String httpMethod;

    /**
     * Arguments follow the field order; callers pass them by position, so swapping two of the int
     * times would silently mislabel them.
     */
    public TransactionRecord(String url, int statusCode, int errorCode, long bytesSent, long bytesReceived,
                             int dnsTime, int connectTime, int sslTime, int firstPacketTime, int totalTime,
                             String httpMethod) {
        this.url = url;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        this.dnsTime = dnsTime;
        this.connectTime = connectTime;
        this.sslTime = sslTime;
        this.firstPacketTime = firstPacketTime;
        this.totalTime = totalTime;
        this.httpMethod = httpMethod;
    }
}
