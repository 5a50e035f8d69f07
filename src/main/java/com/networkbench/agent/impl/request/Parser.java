package com.networkbench.agent.impl.request;

/**
 * Reads the text of a reply into the object that made the request.
 */
public interface Parser {

    /**
     * Throws ApiException when the reply reports a failure or cannot be read.
     */
    void parse(String result) throws ApiException;
}
