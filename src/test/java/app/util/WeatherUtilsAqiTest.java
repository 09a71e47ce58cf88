/*
 * Checks the air quality helpers on values either side of each band edge: 35 and 36 split the
 * first two bands, and 150 and 151 the last two. The level text, badge and oval drawable must
 * change together.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cc.wolf.weather.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsAqiTest {

    @Test
    public void aqiBandsGiveLevelAndColours() {
        String[] values = {"35", "36", "75", "115", "150", "151"};
        String[] levels = {"优", "良", "良", "轻", "中", "重"};
        int[] badges = {R.drawable.air_green_bk, R.drawable.air_yellow_bk, R.drawable.air_yellow_bk,
                R.drawable.air_orange_bk, R.drawable.air_red_bk, R.drawable.air_pink_bk};
        int[] ovals = {R.drawable.air_oval_green_bk, R.drawable.air_oval_yellow_bk, R.drawable.air_oval_yellow_bk,
                R.drawable.air_oval_orange_bk, R.drawable.air_oval_red_bk, R.drawable.air_oval_pink_bk};
        for (int i = 0; i < values.length; i++) {
            assertEquals(levels[i], WeatherUtils.getAirQualityLevel(values[i]));
            assertEquals(badges[i], WeatherUtils.getAirQualityBackground(values[i]));
            assertEquals(ovals[i], WeatherUtils.getAirQualityOvalBackground(values[i]));
        }
        // Empty input gives an empty level, and null gives the green badge, the same as the lowest
        // band.
        assertEquals("", WeatherUtils.getAirQualityLevel(""));
        assertEquals(R.drawable.air_green_bk, WeatherUtils.getAirQualityBackground(null));
    }
}
