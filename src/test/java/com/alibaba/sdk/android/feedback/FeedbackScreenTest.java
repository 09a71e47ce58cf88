/*
 * Walks the feedback screen from the settings row to closing it. The row starts
 * CustomHybirdActivity, and its URL is checked against the local TestServer. The fragment loads
 * that URL in the web view and sizes the title bar. A main-frame load error shows the error view
 * and a retry hides it. Back finishes the activity. GlobalConfig.timeoutSeconds is static, so the
 * test sets it to 0 again after the title-bar check.
 */
package com.alibaba.sdk.android.feedback;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.alibaba.sdk.android.feedback.windvane.CustomHybirdActivity;
import com.seltaren.weather.forecast.ui.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.state.AppInitializer;
import cc.wolf.weather.R;
import testutil.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {

    @BeforeClass
    public static void server() {
        // TestServer.start is called again later, and its return value is used as the base URL
        // that the feedback URL must start with.
        TestServer.start();
    }

    @Test
    public void settingsRowOpensTheFeedbackPageWithBackAndRetry() {
        // App state is initialized before the settings screen is built.
        AppInitializer.getInstance().init();
        // a request timeout leaves the title bar at its layout height
        GlobalConfig.timeoutSeconds = 5;
        // Clicking the feedback row only records the intent. The test then builds the started
        // activity itself from that intent.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.rl_fk).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CustomHybirdActivity activity = Robolectric.buildActivity(CustomHybirdActivity.class, intent).setup().get();
        FeedbackFragment fragment = (FeedbackFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.ali_feedback_fragment_container);

        ShadowWebView web = shadowOf(fragment.webView);
        String url = web.getLastLoadedUrl();
        // The loaded URL is the server base followed by a query that begins with os=android.
        assertTrue(url, url.startsWith(TestServer.start() + "?os=android&"));
        assertEquals(url, intent.getStringExtra("URL"));
        // 48dp converted to pixels with the screen density and rounded, which is the layout's own
        // title height.
        assertEquals(Math.round(48 * activity.getResources().getDisplayMetrics().density),
                activity.findViewById(R.id.title).getLayoutParams().height);
        GlobalConfig.timeoutSeconds = 0;

        // a main-frame load error shows the error view; retry hides it and loads the page again
        View errorView = fragment.webView.getWvUIModel().errorView;
        assertEquals(View.GONE, errorView.getVisibility());
        // ERROR_HOST_LOOKUP reported for the page's own URL counts as a main-frame error.
        web.getWebViewClient().onReceivedError(fragment.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        // Queues successful page callbacks for the shadow, so the reload triggered by retry ends
        // in a finished state.
        web.performSuccessfulPageLoadClientCallbacks();
        errorView.findViewById(R.id.error_view_refresh_btn).performClick();
        // Retry work is posted to the main looper, so it runs only when the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, errorView.getVisibility());
        // A finished load leaves the progress bar at 100 and hidden.
        assertEquals(100, fragment.progressBar.getProgress());
        assertEquals(View.GONE, fragment.progressBar.getVisibility());

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
