/*
 * Checks that WebActivity.start produces an intent which, once the activity is built from it,
 * loads the given URL and shows the given title. It then checks that the back arrow steps back
 * through web history while any remains and finishes the activity after that.
 */
package com.seltaren.weather.forecast.ui.web;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.wolf.weather.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheUrlWithItsTitleAndStepsBackThroughHistory() {
        Application app = RuntimeEnvironment.getApplication();
        WebActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "http://127.0.0.1:1/weather/privacy.html", "隐私政策");
        // The intent started by start() is only recorded on the application's shadow and never
        // delivered, so the activity is built from it by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:1/weather/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Robolectric's WebView does no navigation, so its back history is set by hand before each
        // click.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
