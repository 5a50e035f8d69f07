// Stand-in for the APM agent's runtime state (agent.sdk.runtime.core.AgentRuntime): the application id
// the collector issued and the request manager, as set when the agent starts (null until then).
package agent.sdk.runtime.core;

import com.networkbench.agent.impl.request.RequestManager;

public class AgentRuntime {
    private static volatile String applicationId;
    private static volatile RequestManager requestManager;

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static RequestManager getRequestManager() {
        return requestManager;
    }

    public static void setRequestManager(RequestManager manager) {
        requestManager = manager;
    }
}
