package com.networkbench.agent.impl.request;

/**
 * Receives the progress and the result of an ApiAsyncTask on the main thread.
 */
public interface Callback {

    /**
     * Called for negative progress statuses only, with the hint published beside the status.
     */
    void onProgress(int status, String hint);

    /**
     * Called with the finished request unless the task was cancelled.
     */
    void onResult(ApiRequest request);
}
