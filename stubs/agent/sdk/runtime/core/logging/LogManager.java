// Stand-in for the log manager of the APM agent's runtime (agent.sdk.runtime.core.logging): hands out
// one Logger on the Android log.
package agent.sdk.runtime.core.logging;

public class LogManager {
    private static final Logger LOGGER = new Logger("NBSAgent");

    public static Logger getLogger() {
        return LOGGER;
    }
}
