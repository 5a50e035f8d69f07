package com.networkbench.agent.impl.request;

import com.networkbench.agent.impl.harvest.HarvestConfiguration;

/**
 * The agent's link to its collector; holds the harvest configuration the collector handed out.
 */
public class RequestManager {
    private final HarvestConfiguration harvestConfiguration;

    public RequestManager(HarvestConfiguration harvestConfiguration) {
        this.harvestConfiguration = harvestConfiguration;
    }

    public HarvestConfiguration getHarvestConfiguration() {
        return harvestConfiguration;
    }
}
