/*
 * Process-wide static settings: app identity, user and device ids, UI options, timeouts and the
 * server endpoints. The environment field picks the endpoint: getBaseUrl maps it to one of three
 * URL fields and appends the common query string from buildQueryString. setEnvironmentUrl writes
 * whichever field the current environment selects, so environment must be set before it is called.
 */
package com.alibaba.sdk.android.feedback;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public abstract class GlobalConfig {
   public static String appChannel;
   public static String appId;
   public static String appKey;
   public static String appName;
   public static String appSecret;
   public static Context context;
   public static int environment;
   /**
    * Each endpoint field is read once at class load; a weather.server system property, if set,
    * replaces all three defaults.
    */
   public static String preUrl = System.getProperty("weather.server", "https://pre-feedback-api.aliyuncs.com");
   public static String onlineUrl = System.getProperty("weather.server", "https://feedback-api.aliyuncs.com");
   public static String dailyUrl = System.getProperty("weather.server", "https://feedback-api.aliyuncs.com");
   /**
    * Logging stays on until setLoggingEnabled(false) is called.
    */
   public static boolean loggingEnabled = true;
   public static String productKey;
   public static int timeoutSeconds;
   // Title bar height in pixels; 0 keeps the layout height.
   public static int titleBarHeight;
   public static String userId;
   public static String deviceId;
   public static String extInfo;
   public static int themeColor;
   public static float fontScale;

   public static String getAppChannel() {
      return appChannel;
   }

   public static String getAppId() {
      return appId;
   }

   public static String getAppKey() {
      return appKey;
   }

   public static String getAppName() {
      return appName;
   }

   public static String getAppSecret() {
      return appSecret;
   }

   // Query string of the common request parameters, ending with the app key.
   public static String buildQueryString() {
      StringBuilder builder = new StringBuilder();
      try {
         // Keys are appended as given and only values are URL-encoded; each pair ends in "&", so
         // appkey can follow directly. Example: {os=a b} gives os=a+b&appkey=K. A non-String key
         // or value fails the cast and, like any other exception, makes the method return null.
         for (Map.Entry entry : (Set<Map.Entry>) CommonParams.get(getContext()).entrySet()) {
            builder.append((String) entry.getKey());
            builder.append("=");
            builder.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
            builder.append("&");
         }
         builder.append("appkey=").append(getAppKey());
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return null;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
      return builder.toString();
   }

   public static String getApiUrl() {
      // Environment 2 uses the same default as preUrl, and any other value the same default as
      // onlineUrl. The property is read on each call, so URLs set through setEnvironmentUrl do not
      // affect this method.
      if (environment != 2) {
         return System.getProperty("weather.server", "https://feedback-api.aliyuncs.com");
      }
      return System.getProperty("weather.server", "https://pre-feedback-api.aliyuncs.com");
   }

   public static String getBaseUrl() {
      String baseUrl;
      // 2 selects preUrl, 3 selects dailyUrl, and any other value, including the unset 0, selects
      // onlineUrl. Example: environment 3 with dailyUrl D gives D?k=v&appkey=K.
      switch(environment) {
      case 2:
         baseUrl = preUrl;
         break;
      case 3:
         baseUrl = dailyUrl;
         break;
      default:
         baseUrl = onlineUrl;
      }
      return baseUrl + "?" + buildQueryString();
   }

   public static Context getContext() {
      return context;
   }

   public static int getEnvironment() {
      return environment;
   }

   public static float getFontScale() {
      return fontScale;
   }

   public static String getExtInfo() {
      return extInfo;
   }

   public static String getProductKey() {
      return productKey;
   }

   public static int getThemeColor() {
      return themeColor;
   }

   public static int getTimeoutSeconds() {
      return timeoutSeconds;
   }

   public static int getTitleBarHeight() {
      return titleBarHeight;
   }

   public static String getUserId() {
      return userId;
   }

   public static boolean isLoggingEnabled() {
      return loggingEnabled;
   }

   public static void setAppChannel(String channel) {
      appChannel = channel;
   }

   public static void setAppId(String id) {
      appId = id;
   }

   public static void setAppKey(String key) {
      appKey = key;
   }

   public static void setContext(Context appContext) {
      context = appContext;
   }

   public static void setDeviceId(String id) {
      deviceId = id;
   }

   public static void setEnvironmentUrl(String url) {
      // Example: with environment 2 only preUrl changes; an unset environment of 0 takes the
      // default branch and changes onlineUrl.
      switch(environment) {
      default:
         onlineUrl = url;
         return;
      case 2:
         preUrl = url;
         return;
      case 3:
         dailyUrl = url;
      }
   }

   public static void setExtInfo(String info) {
      extInfo = info;
   }

   public static void setFontScale(float scale) {
      fontScale = scale;
   }

   public static void setLoggingEnabled(boolean enabled) {
      loggingEnabled = enabled;
   }

   public static void setProductKey(String key) {
      productKey = key;
   }

   public static void setThemeColor(int color) {
      themeColor = color;
   }

   public static void setTimeoutSeconds(int timeout) {
      timeoutSeconds = timeout;
   }

   public static void setUserId(String id) {
      userId = id;
   }
}
