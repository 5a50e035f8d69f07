// Stand-in for the APM agent's transaction snapshot (agent.sdk.runtime.core.data.transaction): the
// values of one HTTP transaction as its state held them. Times in milliseconds, -1 = not measured.
package agent.sdk.runtime.core.data.transaction;

public class TransactionData {
    private final String url;
    private final int statusCode;
    private final int errorCode;
    private final long bytesSent;
    private final long bytesReceived;
    private final int dnsTime;
    private final int connectTime;
    private final int sslTime;
    private final int firstPacketTime;
    private final int totalTime;
    private final String httpMethod;

    public TransactionData(String url, int statusCode, int errorCode, long bytesSent, long bytesReceived,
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

    public String getUrl() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public int getDnsTime() {
        return dnsTime;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public int getSslTime() {
        return sslTime;
    }

    public int getFirstPacketTime() {
        return firstPacketTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getHttpMethod() {
        return httpMethod;
    }
}
