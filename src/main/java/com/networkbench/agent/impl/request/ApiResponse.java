package com.networkbench.agent.impl.request;

/**
 * The envelope of a reply: the server's status ("ok" on success) and its message.
 */
public class ApiResponse {
    public String status;
    public String message;
}
