/*
 * Process-wide singleton that starts a background FetchRunnable thread for a key only the first
 * time the key is requested.
 */
package com.alibaba.sdk.android.feedback;

import java.util.ArrayList;

public class RequestDeduplicator {
   public static RequestDeduplicator instance = new RequestDeduplicator();
   public ArrayList requestedKeys;

   public RequestDeduplicator() {
      this.requestedKeys = new ArrayList();
   }

   public static ArrayList getRequestedKeys(RequestDeduplicator deduplicator) {
      return deduplicator.requestedKeys;
   }

   public static synchronized RequestDeduplicator getInstance() {
      return instance;
   }

   public void requestOnce(String key, ResultCallback callback) {
      // requestOnce only adds keys, so a key already in the list is ignored and its callback is
      // not called.
      if(!this.requestedKeys.contains(key)) {
         this.requestedKeys.add(key);
         this.startFetchThread(key, callback);
      }

   }

   public final synchronized void startFetchThread(String key, ResultCallback callback) {
      (new Thread(new FetchRunnable(this, key, callback))).start();
   }
}
