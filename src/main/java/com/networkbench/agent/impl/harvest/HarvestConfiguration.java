package com.networkbench.agent.impl.harvest;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the agent records: the url filter (rules and mode, see UrlFilter) and the error statuses to
 * ignore per url rule.
 */
public class HarvestConfiguration {
    private final List<String> urlFilterRules;
    private final int urlFilterMode;
    private final Map<String, Set<Integer>> ignoredErrorRules;

    public HarvestConfiguration(List<String> urlFilterRules, int urlFilterMode,
                                Map<String, Set<Integer>> ignoredErrorRules) {
        this.urlFilterRules = urlFilterRules;
        this.urlFilterMode = urlFilterMode;
        this.ignoredErrorRules = ignoredErrorRules;
    }

    public List<String> getUrlFilterRules() {
        return urlFilterRules;
    }

    public int getUrlFilterMode() {
        return urlFilterMode;
    }

    public Map<String, Set<Integer>> getIgnoredErrorRules() {
        return ignoredErrorRules;
    }
}
