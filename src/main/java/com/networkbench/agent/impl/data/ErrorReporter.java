/*
 * Writes each failed request as one warning in the Android log under the NBSAgent tag, adding the
 * query parameters only when there are some.
 */
package com.networkbench.agent.impl.data;

import android.util.Log;

/**
 * Reports failed requests to the device log, one line per failure.
 */
public class ErrorReporter {
    private static final String TAG = "NBSAgent";

    public static void report(String url, String httpMethod, int statusCode, int errorCode, String message,
                              String requestParams) {
        Log.w(TAG, "request failed: " + httpMethod + " " + url + " status=" + statusCode
                + " errorCode=" + errorCode + " message=" + message
                + (requestParams != null ? " params=" + requestParams : ""));
    }
}
