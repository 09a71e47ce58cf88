/*
 * Checks the about screen. The version is shown as "V" plus the stored version name. The fifth tap
 * on the icon opens DebugMarkCityActivity. The eighth tap on the version reveals the device token,
 * and tapping the token copies it to the clipboard with a toast. Back finishes the activity.
 */
package com.seltaren.weather.forecast.ui.about;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seltaren.weather.forecast.ui.debug.DebugMarkCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.state.SettingsStore;
import cc.wolf.weather.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndHidesTheDebugAndTokenTaps() {
        Application app = RuntimeEnvironment.getApplication();
        // The version name is stored before the activity is built, so the screen reads "1.0.0"
        // when it is created.
        SettingsStore.getInstance().setVersionName("1.0.0");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.tv_version);
        assertEquals("V1.0.0", version.getText().toString());

        // Four icon taps start nothing; the fifth starts the debug screen.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.iv_icon).performClick();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        activity.findViewById(R.id.iv_icon).performClick();
        assertEquals(DebugMarkCityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Seven version taps leave the token hidden; the eighth reveals it.
        for (int i = 0; i < 7; i++) {
            version.performClick();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.tv_device_token).getVisibility());
        version.performClick();
        View token = activity.findViewById(R.id.tv_device_token);
        assertEquals(View.VISIBLE, token.getVisibility());
        token.performClick();
        // The toast text and a primary clip confirm the token was copied.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
