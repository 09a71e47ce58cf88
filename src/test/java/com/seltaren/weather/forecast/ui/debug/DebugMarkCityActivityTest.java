/*
 * Drives the debug screen that marks a city from typed coordinates. A confirm with only the first
 * field filled keeps the screen open and stores nothing. A confirm with both fields filled
 * finishes the screen, shows the success toast and stores one marked city holding exactly the
 * typed strings.
 */
package com.seltaren.weather.forecast.ui.debug;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.state.MarkCityStore;
import cc.wolf.weather.R;
import testutil.TestServer;
import testutil.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DebugMarkCityActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void typedCoordinatesBecomeAMarkedCityAndEmptyOnesAreRefused() {
        MarkCityStore.getInstance().load();
        DebugMarkCityActivity activity = Robolectric.buildActivity(DebugMarkCityActivity.class).setup().get();
        EditText latitude = activity.findViewById(R.id.et_wei);
        EditText longitude = activity.findViewById(R.id.et_jing);
        latitude.setText("30.27");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Only et_wei holds text at this point, so the confirm must be refused: the screen stays
        // open and the marked list stays empty.
        assertFalse(activity.isFinishing());
        assertTrue(MarkCityStore.getInstance().getMarkCities().isEmpty());

        longitude.setText("120.15");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Finishing can happen after the click returns, so the test polls for it; the stored city
        // is read only after that.
        Ui.waitUntil(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("30.27", MarkCityStore.getInstance().getMarkCities().get(0).getLat());
        assertEquals("120.15", MarkCityStore.getInstance().getMarkCities().get(0).getLng());
    }
}
