// Stand-in for the upload SDK's response info (Qiniu com.qiniu.android.http.ResponseInfo): outcome of one upload request.
package com.qiniu.android.http;

public final class ResponseInfo {

    /** HTTP status of the reply, or -1 when no reply was received. */
    public final int statusCode;
    /** Request id sent back by the upload service in the X-Reqid header, or null. */
    public final String reqId;
    /** Error text, or null when the request succeeded. */
    public final String error;

    public ResponseInfo(int statusCode, String reqId, String error) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.error = error;
    }

    /** isOK: HTTP 200 with a request id and no error. */
    public boolean isOK() {
        return statusCode == 200 && reqId != null && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", reqId:" + reqId + ", error:" + error + "}";
    }
}
