/*
 * Runnable that fetches its key once on whatever thread runs it, then passes the bytes to the
 * callback.
 */
package com.alibaba.sdk.android.feedback;

/**
 * Fetches one key (a URL) for RequestDeduplicator and hands the body, or null on failure, to the
 * callback.
 */
public class FetchRunnable implements Runnable {

    public final RequestDeduplicator deduplicator;

    public final String key;

    public final ResultCallback callback;

    public FetchRunnable(RequestDeduplicator deduplicator, String key, ResultCallback callback) {
        this.deduplicator = deduplicator;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The whole fetch happens inside run, on the calling thread.
        byte[] result = new HttpGetRequest(this.key).fetchData();
        // A null callback drops the result.
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
