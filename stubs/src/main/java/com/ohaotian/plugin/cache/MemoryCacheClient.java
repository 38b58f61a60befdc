package com.ohaotian.plugin.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cache server: keeps counters in this process's memory and forgets one once
 * its expiry has passed.
 */
public class MemoryCacheClient implements CacheClient {

    private final Map<String, Long> counters = new HashMap<String, Long>();

    private final Map<String, Long> expiries = new HashMap<String, Long>();

    @Override
    public synchronized long incrExpireTimeBy(String key, long delta, int seconds) {
        long now = System.currentTimeMillis();
        Long expiry = expiries.get(key);
        long total = (expiry == null || expiry <= now ? 0 : counters.get(key)) + delta;
        counters.put(key, total);
        expiries.put(key, now + seconds * 1000L);
        return total;
    }
}
