// Stand-in for the upload SDK's completion callback (Qiniu UpCompletionHandler).
package d.g.a.b;

import com.qiniu.android.http.l;

import org.json.JSONObject;

public interface g_2 {

    /**
     * Called on the main thread when an upload ends. response is the upload service's JSON reply
     * ({"key":...,"hash":...}) when info.h() is true, otherwise null.
     */
    void complete(String key, l info, JSONObject response);
}
