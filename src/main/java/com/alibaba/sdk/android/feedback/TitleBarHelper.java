/*
 * Static helpers that style and update an Activity's title bar: background and text colors, title
 * text, a title button and a red point badge. The methods that touch views cast the context to
 * Activity, so another context throws ClassCastException, and they look views up by id, skipping
 * any the layout lacks. The two colors are shared static fields, 0 until set, which Android draws
 * as fully transparent.
 */
package com.alibaba.sdk.android.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.wolf.weather.R;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

public abstract class TitleBarHelper {
   public static int backgroundColor;
   /**
    * Bound to the main looper so postTitleUpdate can be called from any thread while the view
    * change runs on the UI thread.
    */
   public static Handler mainHandler = new Handler(Looper.getMainLooper());
   public static int textColor;

   public static void applyTitleBackground(Context context) {
      View title = ((Activity)context).findViewById(R.id.title);
      if(title != null) {
         title.setBackgroundColor(backgroundColor);
      }

   }

   public static void applyThemeBackground(Context context, int color) {
      // Also stores the color, so later applyTitleBackground calls reuse it.
      backgroundColor = color;
      Activity activity = (Activity)context;
      View title = activity.findViewById(R.id.title);
      if(title != null) {
         title.setBackgroundColor(color);
      }

      View root = activity.findViewById(R.id.activityRoot);
      if(root != null) {
         root.setBackgroundColor(color);
      }

   }

   public static void hideRedPoint(Context context) {
      View redPoint = ((Activity)context).findViewById(R.id.red_point);
      if(redPoint != null) {
         redPoint.setVisibility(View.INVISIBLE);
      }

   }

   public static void hideRedPointBadge(Context context) {
      hideRedPoint(context);
   }

   public static void hideTitleButtonAndRedPoint(Context context) {
      TextView titleButton = ((Activity)context).findViewById(R.id.title_button);
      if(titleButton != null) {
         titleButton.setVisibility(View.INVISIBLE);
      }

      hideRedPoint(context);
   }

   /**
    * hasUnread and context go to TitleUpdateRunnable, which runs later on the main thread, not
    * during this call.
    */
   public static void postTitleUpdate(boolean hasUnread, Context context) {
      mainHandler.post(new TitleUpdateRunnable(hasUnread, context));
   }

   public static void setBackgroundColor(int color) {
      backgroundColor = color;
   }

   public static void setTextColor(int color) {
      textColor = color;
   }

   public static void setTitleButtonText(Context context, String text) {
      TextView titleButton = ((Activity)context).findViewById(R.id.title_button);
      if(titleButton != null) {
         // The stored text color is used here, so setTextColor must run first, or the button text
         // gets the default 0.
         titleButton.setTextColor(getTextColor());
         titleButton.setText(text);
         titleButton.setVisibility(View.VISIBLE);
      }

      // The unread count is requested even when the layout has no title button.
      FeedbackAPI.getFeedbackUnreadCount(new UnreadCountCallback(context));
   }

   public static void setTitleText(Context context, String text) {
      TextView titleText = ((Activity)context).findViewById(R.id.title_text);
      if(titleText != null) {
         titleText.setTextColor(getTextColor());
         titleText.setText(text);
         titleText.setVisibility(View.VISIBLE);
      }

   }

   public static void showRedPoint(Context context) {
      View redPoint = ((Activity)context).findViewById(R.id.red_point);
      if(redPoint != null) {
         redPoint.setVisibility(View.VISIBLE);
      }

   }

   public static void showRedPointBadge(Context context) {
      showRedPoint(context);
   }

   public static int getTextColor(){
       return TitleBarHelper.textColor;
   }
}
