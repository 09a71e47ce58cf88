package com.lorradex.perf;

/**
 * Process counters taken by PerfMonitor.snapshot().
 */
public class PerfSnapshot {
    public final int aliveWebViews;
    public final int resources;
    public final int operations;
    public final int oomCount;
    public final long extra;
    public final int threads;

    public PerfSnapshot(int aliveWebViews, int resources, int operations, int oomCount, long extra, int threads) {
        this.aliveWebViews = aliveWebViews;
        this.resources = resources;
        this.operations = operations;
        this.oomCount = oomCount;
        this.extra = extra;
        this.threads = threads;
    }
}
