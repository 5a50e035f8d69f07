package com.networkbench.agent.impl.request;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Url rules are regular expressions found anywhere in the url.
 */
public class UrlFilter {
    /** Every url is recorded; the rules are not read. */
    public static final int MODE_ALL = 0;
    /** Only urls matching a rule are recorded. */
    public static final int MODE_INCLUDE = 1;
    /** Urls matching a rule are not recorded. */
    public static final int MODE_EXCLUDE = 2;

    public static boolean isRecordable(String url, List<String> rules, int mode) {
        if (url == null) {
            return false;
        }
        if (mode == MODE_INCLUDE) {
            return matchesAny(url, rules);
        }
        if (mode == MODE_EXCLUDE) {
            return !matchesAny(url, rules);
        }
        return true;
    }

    /**
     * True when a rule matches the url and lists the status; a rule with no statuses ignores every
     * error of its urls.
     */
    public static boolean isIgnored(String url, int status, Map<String, Set<Integer>> ignoredRules) {
        if (url == null || ignoredRules == null) {
            return false;
        }
        for (Map.Entry<String, Set<Integer>> rule : ignoredRules.entrySet()) {
            if (Pattern.compile(rule.getKey()).matcher(url).find()) {
                Set<Integer> statuses = rule.getValue();
                if (statuses == null || statuses.isEmpty() || statuses.contains(status)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesAny(String url, List<String> rules) {
        if (rules == null) {
            return false;
        }
        for (String rule : rules) {
            if (Pattern.compile(rule).matcher(url).find()) {
                return true;
            }
        }
        return false;
    }
}
