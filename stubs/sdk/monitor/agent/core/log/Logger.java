// Stand-in for the logger of the APM agent's monitor core (sdk.monitor.agent.core.log): writes to the
// Android log under the tag "NBSAgent".
package sdk.monitor.agent.core.log;

import android.util.Log;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
