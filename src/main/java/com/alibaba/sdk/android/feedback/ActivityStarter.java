/*
 * Starts activities while swallowing any exception, so a missing target activity or, for the
 * result variant, a context that is not an Activity, fails silently.
 */
package com.alibaba.sdk.android.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class ActivityStarter {
   public static void startActivityForResultSafely(Context context, Intent intent, int requestCode) {
      try {
         ((Activity)context).startActivityForResult(intent, requestCode);
      } catch (Exception e) {
         ;
      }

   }

   public static void startActivitySafely(Context context, Intent intent) {
      try {
         context.startActivity(intent);
      } catch (Exception e) {
         ;
      }

   }
}
