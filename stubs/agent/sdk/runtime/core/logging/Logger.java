// Stand-in for the logger of the APM agent's runtime (agent.sdk.runtime.core.logging): writes to the
// Android log under the tag "NBSAgent".
package agent.sdk.runtime.core.logging;

import android.util.Log;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
