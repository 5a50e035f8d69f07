package com.networkbench.agent.impl.cache;

/**
 * How a request uses the cache; every request starts with DEFAULT, which follows the request's
 * shouldCache and forceRefresh flags.
 */
public enum CachePolicy {
    DEFAULT
}
