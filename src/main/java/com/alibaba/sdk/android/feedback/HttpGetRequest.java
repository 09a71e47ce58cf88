/*
 * GET request task that builds a signed query URL and fetches it over HttpURLConnection. The map
 * constructor signs its parameters through buildSignedUrl; the string constructor uses the URL as
 * given, with no callback. executeGet returns the raw body bytes when there is no callback, or
 * hands the body text to the callback and returns null; a failed attempt is retried once, after
 * which onError goes to the callback.
 */
package com.alibaba.sdk.android.feedback;

import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.util.IWxCallback;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.api.WXEncriptionTool;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpGetRequest extends BaseHttpTask {
   /**
    * Set after the first failed attempt and not reset, so reusing an instance after a failure
    * skips the retry.
    */
   public boolean retried;

   public HttpGetRequest(Map paramMap, IWxCallback callback, String url) {
      super(callback, buildSignedUrl(url, paramMap));
   }

   public HttpGetRequest(String url) {
      super(null, url);
   }

   /**
    * Joins non-empty parameters, unencoded, in map iteration order, and appends deviceId last.
    * Example: {a=1, deviceId="x y"} gives url?a=1&deviceId=x+y&sign=S, where S is signed over
    * "a=1&deviceId=x y".
    */
   public static String buildSignedUrl(String url, Map paramMap){
      StringBuilder paramsStringBuilder = new StringBuilder();
      String deviceId = "";
      if (paramMap != null) {
         boolean isFirst = true;
         // Values are cast to String, so a non-String value throws ClassCastException; null and
         // empty values are dropped from both the URL and the signature.
         for (Map.Entry entry : (Set<Map.Entry>) paramMap.entrySet()) {
            String value = (String) entry.getValue();
            if (!TextUtils.isEmpty(value)) {
               if ("deviceId".equals(entry.getKey())) {
                  deviceId = (String) entry.getValue();
               } else {
                  if (!isFirst) {
                     paramsStringBuilder.append("&");
                  }
                  paramsStringBuilder.append((String) entry.getKey());
                  paramsStringBuilder.append("=");
                  paramsStringBuilder.append(value);
                  isFirst = false;
               }
            }
         }
      }
      // url must not already carry a query string, since "?" is appended directly.
      StringBuilder urlAndSignStringBuilder = new StringBuilder(url);
      try {
         // the sign is computed over the raw device id, the URL carries it encoded
         StringBuilder signContent = new StringBuilder();
         signContent.append(paramsStringBuilder);
         signContent.append("&");
         signContent.append("deviceId");
         signContent.append("=");
         signContent.append(deviceId);
         StringBuilder encodedQuery = new StringBuilder();
         encodedQuery.append(paramsStringBuilder);
         encodedQuery.append("&");
         encodedQuery.append("deviceId");
         encodedQuery.append("=");
         encodedQuery.append(URLEncoder.encode(deviceId, "UTF-8"));
         CharSequence sign = WXEncriptionTool.getSign(signContent.toString());
         // encodedQuery always holds at least "&deviceId=", so "?" is always added; an empty map
         // gives url?&deviceId=&sign=S.
         if (!TextUtils.isEmpty(encodedQuery.toString())) {
            urlAndSignStringBuilder.append("?");
            urlAndSignStringBuilder.append(encodedQuery);
            // The sign parameter is left out when getSign returns an empty value.
            if (!TextUtils.isEmpty(sign)) {
               urlAndSignStringBuilder.append("&");
               urlAndSignStringBuilder.append("sign");
               urlAndSignStringBuilder.append("=");
               urlAndSignStringBuilder.append(sign);
            }
         }
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
      return urlAndSignStringBuilder.toString();
   }

   public byte[] executeGet() {
      int code = 0;
      String error = "";
      HttpURLConnection conn = null;
      InputStream is = null;
      BufferedReader reader = null;
      byte[] result = null;
      try {
         conn = (HttpURLConnection) new URL(this.url).openConnection();
         conn.setRequestMethod("GET");
         // Only the connect timeout is set, at 5000 ms.
         conn.setConnectTimeout(5000);
         conn.connect();
         code = conn.getResponseCode();
         error = conn.getResponseMessage();
         if (HttpURLConnection.HTTP_OK == code) {
            is = conn.getInputStream();
            // Without a callback the body is buffered as raw bytes; an empty 200 body yields an
            // empty array, which counts as success.
            if (this.callback == null) {
               ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
               byte[] b = new byte[1024];
               while (true) {
                  int len = is.read(b);
                  if (len == -1) {
                     break;
                  }
                  outputStream.write(b, 0, len);
               }
               result = outputStream.toByteArray();
               outputStream.close();
            } else {
               // readLine strips line breaks, so a multi-line body reaches onSuccess with its
               // lines joined.
               reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
               StringBuilder resultTxt = new StringBuilder();
               while (true) {
                  String line = reader.readLine();
                  if (line == null) {
                     break;
                  }
                  resultTxt.append(line);
               }
               this.callback.onSuccess(resultTxt.toString());
               // Returning here skips the retry logic; the finally block still closes the
               // connection and the streams.
               return null;
            }
         } else {
            // A non-200 response falls through with result null, which leads to the retry below.
            FeedbackLogger.warn("HttpRequestGet", "response.getStatusLine().getStatusCode() + " + code + "URL:" + this.url);
         }
      } catch (Exception ex) {
        // A failure before the response arrives, such as a connect timeout, leaves code 0 and an
        // empty error for onError.
        FeedbackLogger.debug("HttpRequestGet", "WxException " + ex.getMessage(), ex);
      }finally{
         if (conn != null) {
            try {
               conn.disconnect();
            } catch (Exception e) {
            }
         }
         if (is != null) {
            try {
               is.close();
            } catch (Exception e) {
            }
         }
         if (reader != null) {
            try {
               reader.close();
            } catch (Exception e) {
            }
         }
      }
      if (result != null) {
         return result;
      }
      FeedbackLogger.info("HttpRequestGet","http_time doHttpRequestGet end, url:" + this.url);
      // one retry before the error is reported
      if (this.retried) {
         if (this.callback != null) {
            this.callback.onError(code, error);
         }
         return null;
      }
      // Example: two failed attempts give one onError call, carrying the code and message of the
      // second attempt.
      this.retried = true;
      return executeGet();
   }

   /**
    * Called by BaseHttpTask.run after onProgress(0); the returned bytes are dropped there.
    */
   public byte[] fetchData() {
      return executeGet();
   }
}
