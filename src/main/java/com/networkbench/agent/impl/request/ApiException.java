package com.networkbench.agent.impl.request;

/**
 * A reply that reported a failure, or could not be read; the message says why.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
