/*
 * Runnable HTTP task base: run reports progress 0 to any callback, then calls fetchData and drops
 * its return, so run delivers results only via the callback.
 */
package com.alibaba.sdk.android.feedback;

import com.alibaba.sdk.android.feedback.util.IWxCallback;

public abstract class BaseHttpTask implements Runnable {
   public IWxCallback callback;
   public String url;

   public BaseHttpTask(IWxCallback callback, String url) {
      this.callback = callback;
      this.url = url;
   }

   public abstract byte[] fetchData();

   public void run() {
      if(this.callback != null) {
         this.callback.onProgress(0);
      }

      this.fetchData();
   }
}
