// Stand-in for the log manager of the APM agent's monitor core (sdk.monitor.agent.core.log): hands out
// one Logger on the Android log.
package sdk.monitor.agent.core.log;

public class LogManager {
    private static final Logger LOGGER = new Logger("NBSAgent");

    public static Logger getLogger() {
        return LOGGER;
    }
}
