// Stand-in for the APM agent's configuration (sdk.monitor.agent.core.AgentConfig): the package of the
// app hosting the agent, read from the running process (its name, less any ":process" suffix).
package sdk.monitor.agent.core;

import android.app.Application;

public class AgentConfig {
    private static final AgentConfig INSTANCE = new AgentConfig();

    public static AgentConfig getInstance() {
        return INSTANCE;
    }

    public String getPackageName() {
        String processName = Application.getProcessName();
        if (processName == null) {
            return null;
        }
        int colon = processName.indexOf(':');
        return colon < 0 ? processName : processName.substring(0, colon);
    }
}
