package com.ohaotian.plugin.cache;

/**
 * Stand-in for the MQ/cache plug-in's cache client, which no registry serves.
 */
public interface CacheClient {

    /**
     * Adds delta to the key's counter, sets its expiry to seconds from now, and answers the new
     * total.
     */
    long incrExpireTimeBy(String key, long delta, int seconds);
}
