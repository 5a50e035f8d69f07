// Stand-in for the logger of the APM agent's common utilities (agent.core.common.util.log): writes to
// the Android log under the tag "NBSAgent".
package agent.core.common.util.log;

import android.util.Log;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}
