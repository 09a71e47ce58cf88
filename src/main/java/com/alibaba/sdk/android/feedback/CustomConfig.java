/*
 * Holds UI style values parsed from a JSON config, and the raw config string, which is cached in
 * the static cachedConfig and persisted under a private SharedPreferences key. setCustomConfig and
 * getCachedConfig only store and load the raw text; the style fields change only when parseConfig
 * is given it.
 */
package com.alibaba.sdk.android.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

public abstract class CustomConfig {
   public static String cachedConfig;
   public static String faqTitle;
   public static int historyFontSize;
   public static String loadProgressColor;
   public static String titleBackgroundColor;
   public static String titleTextColor;
   public static boolean translucentBarEnable;

   public static int getHistoryFontSize() {
      return historyFontSize;
   }

   public static String getLoadProgressColor() {
      return loadProgressColor;
   }

   public static String getTitleBackgroundColor() {
      return titleBackgroundColor;
   }

   public static String getFaqTitle() {
      return faqTitle;
   }

   public static String getTitleTextColor() {
      return titleTextColor;
   }

   public static boolean isTranslucentBarEnable() {
      return translucentBarEnable;
   }

   /**
    * Reads global.navbar.style backgroundColor and color, then faq.title.content, then the
    * optional global flags. Fields are assigned one by one, so a missing required key leaves
    * earlier fields updated and later ones unchanged; for example, without faq.title the two title
    * colors change but faqTitle, translucentBarEnable and historyFontSize keep their old values.
    */
   public static void parseConfig(String jsonStr) {
      String tag = "CustomConfigUtils";
      try{
         JSONObject conf = new JSONObject(jsonStr);
         JSONObject globalObject = conf.getJSONObject("global");
         JSONObject globalNavBarObject = globalObject.getJSONObject("navbar");
         JSONObject globalNavStyleObject = globalNavBarObject.getJSONObject("style");
         titleBackgroundColor = globalNavStyleObject.getString("backgroundColor");
         titleTextColor = globalNavStyleObject.getString("color");
         JSONObject faqObject = conf.getJSONObject("faq");
         JSONObject faqTitleObject = faqObject.optJSONObject("title");
         faqTitle = faqTitleObject.getString("content");
         // A missing flag defaults to true; a missing font size on the next line becomes 0.
         translucentBarEnable = globalObject.optBoolean("translucentBarEnable", true);
         historyFontSize = globalObject.optInt("historyFontSizeAndroid");
         try{
            // topBarLoader is optional: when it is absent, loadProgressColor becomes empty instead
            // of the whole parse being aborted.
            JSONObject topBarLoader = globalObject.getJSONObject("topBarLoader");
            loadProgressColor = topBarLoader.getJSONObject("style").getString("color");
         }catch(Exception ignore){
            loadProgressColor = "";
            FeedbackLogger.error(tag, "get loadProgressColor error");
         }
      }catch (Exception ignore){

      }
   }

   public static String getCachedConfig() {
      // An empty cache, including one left by a read that found nothing, makes every call read
      // SharedPreferences again.
      if(TextUtils.isEmpty(cachedConfig)) {
         cachedConfig = readStoredConfig();
      }

      return cachedConfig;
   }

   public static String readStoredConfig() {
      Context context = GlobalConfig.getContext();
      // Before GlobalConfig has a context nothing can be read, so an empty string is returned.
      if(context == null) {
         return "";
      } else {
         SharedPreferences prefs = context.getSharedPreferences("ywPrefsTools", Context.MODE_PRIVATE);
         return prefs.getString("device_conf", "");
      }
   }

   public static void saveConfig(String config) {
      Context context = GlobalConfig.getContext();
      if(context != null) {
         SharedPreferences.Editor editor = context.getSharedPreferences("ywPrefsTools", Context.MODE_PRIVATE).edit();
         editor.putString("device_conf", config);
         // apply updates the in-memory preferences at once and writes to disk in the background.
         editor.apply();
      }
   }

   public static void setCustomConfig(String config) {
      FeedbackLogger.debug("CustomConfigUtils", "setCustomConfig:" + config);
      // Empty or unchanged configs are ignored, which avoids a redundant preference write.
      if(!TextUtils.isEmpty(config) && !config.equals(cachedConfig)) {
         FeedbackLogger.debug("CustomConfigUtils", "do setCustomConfig");
         cachedConfig = config;
         saveConfig(config);
      }

   }
}
