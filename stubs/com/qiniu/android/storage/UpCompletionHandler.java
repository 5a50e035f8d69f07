// Stand-in for the upload SDK's completion callback (Qiniu com.qiniu.android.storage.UpCompletionHandler).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

    /**
     * Called on the main thread when an upload ends. response is the upload service's JSON reply
     * ({"key":...,"hash":...}) when info.isOK() is true, otherwise null.
     */
    void complete(String key, ResponseInfo info, JSONObject response);
}
