/*
 * Keeps a process-wide count of operations in progress and takes snapshots of runtime counters.
 * The count lives in a static AtomicInteger: incrementOperations raises it and stops at
 * Integer.MAX_VALUE, and endOperation lowers it and stops at 0. snapshot reads the live web views,
 * the resource count, the operation count, a stored OOM count and the thread count. Each of these
 * readers returns 0 on any Throwable, so one failing source only zeroes its own field.
 */
package com.lorradex.perf;

import com.lorradex.widget.SSWebView;
import com.lorradex.logging.AppLogger;
import com.lorradex.prefs.PrefsManager;
import com.lorradex.core.AppContextHolder;
import com.lorradex.monitor.ResourceCounter;
import com.lorradex.storage.PrefsStore;
import com.lorradex.annotation.ClassIdAnnotation;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

@ClassIdAnnotation(id = {0, 1, 1443, 18})
public final class PerfMonitor {
    public static final PerfMonitor instance = new PerfMonitor();
    // Static and public, so all callers share one count and code outside the class can read it.
    public static final AtomicInteger operationCount = new AtomicInteger(0);

    private PerfMonitor() {
    }

    private static int getOperationCount() {
        return operationCount.get();
    }

    public static PerfMonitor getInstance() {
        return instance;
    }

    private static int getAliveWebViews() {
        // Any failure reading the web view count, errors included, gives 0.
        try { return SSWebView.getAliveCount(); } catch (Throwable ignored) { return 0; }
    }

    private static int countThreadsInProc() {
        try {
            // Each entry under /proc/self/task is one thread of this process, so the entry count
            // is the thread count; a null or empty listing falls back to the thread group walk.
            String[] entries = new File("/proc/self/task").list();
            if (entries != null && entries.length > 0) return entries.length;
        } catch (Throwable e) {
            AppLogger.error("PerfMonitor", "countThreads proc err: " + e.getMessage());
        }
        return countThreadsInGroup();
    }

    private static int countThreadsInGroup() {
        try {
            // A null group yields 0.
            ThreadGroup g = Thread.currentThread().getThreadGroup();
            if (g == null) return 0;
            // Walk up to the root group so all threads are counted
            while (g.getParent() != null) g = g.getParent();
            // activeCount is an estimate and includes threads in all subgroups of the root.
            return g.activeCount();
        } catch (Throwable e) {
            return 0;
        }
    }

    private static int getOomCount() {
        try {
            // Reads oom_count from the sp_oom preferences, defaulting to 0 when the store is null,
            // the key is missing or reading throws.
            PrefsStore sp = PrefsManager.getPrefs(AppContextHolder.getContext(), "sp_oom");
            if (sp == null) return 0;
            return sp.getInt("oom_count", 0);
        } catch (Throwable e) {
            AppLogger.error("PerfMonitor", "countOom err: " + e.getMessage());
            return 0;
        }
    }

    private static int getResourceCount() {
        try {
            // Any failure from the resource counter gives 0.
            return ResourceCounter.getCount();
        } catch (Throwable e) {
            return 0;
        }
    }

    public void incrementOperations() {
        // Stops at Integer.MAX_VALUE so the count does not wrap to a negative value: at 2147483647
        // a call does nothing.
        if (operationCount.get() == Integer.MAX_VALUE) {
            return;
        }
        operationCount.incrementAndGet();
    }

    public PerfSnapshot snapshot() {
        int webViews = getAliveWebViews();
        int resources = getResourceCount();
        int operations = getOperationCount();
        int ooms = getOomCount();
        int threads = countThreadsInProc();
        // The fields are read one after another, not at one instant; the fifth argument is always
        // 0L.
        return new PerfSnapshot(webViews, resources, operations, ooms, 0L, threads);
    }

    public void endOperation() {
        int current;
        int next;
        // Decrement without going below zero
        do {
            current = operationCount.get();
            if (current <= 0) {
                return;
            }
            next = current - 1;
        } while (!operationCount.compareAndSet(current, next));
    }
}
