/*
 * Callback that receives the raw response bytes of a fetch.
 */
package com.alibaba.sdk.android.feedback;

public interface ResultCallback {
   void onResult(byte[] rawResult);
}
