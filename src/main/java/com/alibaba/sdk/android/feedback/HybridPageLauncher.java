/*
 * Opens a URL in the hybrid web activity, passing it as the "URL" extra.
 */
package com.alibaba.sdk.android.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.windvane.CustomHybirdActivity;

public abstract class HybridPageLauncher {
   public static void openPage(Context context, String url) {
      Intent intent = new Intent(context, CustomHybirdActivity.class);
      intent.putExtra("URL", url);
      // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, as there is
      // no task to join.
      if(!(context instanceof Activity)) {
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      context.startActivity(intent);
   }
}
