/*
 * Applies one fixed set of WebView settings. It strips three named JavaScript interfaces, enables
 * JavaScript, DOM storage and database storage, tags the user agent with the app version from
 * SettingsStore, and blocks mixed content.
 */
package app.util;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.state.SettingsStore;

public class WebViewConfigurator
{

    public static void configure(WebView webView)
    {
        // Removing these by name means no page script can call these objects if the WebView
        // registered them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");


        WebSettings settings = webView.getSettings();
        // Append the app tag and version to the user agent
        String userAgentSuffix =" weather/"+ SettingsStore.getInstance().getVersionName() ;
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        if(!TextUtils.isEmpty(userAgentSuffix)) {
            settings.setUserAgentString(settings.getUserAgentString()+userAgentSuffix);
        }
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        // Overrides the NARROW_COLUMNS setting above, so SINGLE_COLUMN is what applies.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        // An HTTPS page won't load any HTTP subresource.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
}
