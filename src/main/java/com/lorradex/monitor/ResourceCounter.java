package com.lorradex.monitor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts resources held open: acquire() on open, release() on close.
 */
public final class ResourceCounter {
    private static final AtomicInteger count = new AtomicInteger(0);

    private ResourceCounter() {
    }

    public static void acquire() {
        count.incrementAndGet();
    }

    public static void release() {
        count.decrementAndGet();
    }

    public static int getCount() {
        return count.get();
    }
}
