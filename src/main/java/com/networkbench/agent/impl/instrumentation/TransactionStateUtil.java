package com.networkbench.agent.impl.instrumentation;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class TransactionStateUtil {
    public static final int ERROR_OTHER = 900;
    public static final int ERROR_UNKNOWN_HOST = 901;
    public static final int ERROR_CONNECT = 902;
    public static final int ERROR_TIMEOUT = 903;
    public static final int ERROR_SSL = 904;

    /**
     * Marks the state failed with the error code of the exception's kind and its message. The state
     * stays open, so its caller still records it.
     */
    public static void recordException(NBSTransactionState state, Exception e) {
        int code;
        if (e instanceof UnknownHostException) {
            code = ERROR_UNKNOWN_HOST;
        } else if (e instanceof ConnectException || e instanceof NoRouteToHostException) {
            code = ERROR_CONNECT;
        } else if (e instanceof SocketTimeoutException) {
            code = ERROR_TIMEOUT;
        } else if (e instanceof SSLException) {
            code = ERROR_SSL;
        } else {
            code = ERROR_OTHER;
        }
        state.setError(code, e.getMessage() != null ? e.getMessage() : e.getClass().getName());
    }
}
