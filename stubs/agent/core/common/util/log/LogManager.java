// Stand-in for the log manager of the APM agent's common utilities (agent.core.common.util.log): hands
// out one Logger on the Android log.
package agent.core.common.util.log;

public class LogManager {
    private static final Logger LOGGER = new Logger("NBSAgent");

    public static Logger getLogger() {
        return LOGGER;
    }
}
