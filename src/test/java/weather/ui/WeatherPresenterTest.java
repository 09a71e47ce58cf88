/*
 * Checks two WeatherPresenter helpers without a view. fetchWithCache must emit what CacheUtils
 * holds for a kind and key before the server result, and must write server answers back as JSON.
 * formatCoordinate must give the same text whatever the default locale.
 */
package weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.util.GsonUtil;
import cache.CacheUtils;
import com.seltaren.weather.forecast.bean.ConditionsBean;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeatherPresenterTest {

    /**
     * Builds a minimal ConditionsBean from JSON that holds only the condition text.
     */
    private static ConditionsBean condition(String text) {
        return GsonUtil.fromJson("{\"data\":{\"condition\":{\"condition\":\"" + text + "\"}}}", ConditionsBean.class);
    }

    @Test
    public void cachedPartIsReadBeforeTheServerAndServerAnswersAreCached() {
        WeatherPresenter presenter = new WeatherPresenter(null);
        CacheUtils.put("condition", "city_1", GsonUtil.toJson(condition("晴")));
        // The server observable only fails, so the first value can come only from the cache.
        ConditionsBean cached = presenter.fetchWithCache("condition", "city_1",
                Observable.<ConditionsBean>error(new IOException("no server")), ConditionsBean.class).blockingFirst();
        assertEquals("晴", cached.getData().getCondition().getCondition());

        // There is no entry yet for city_2, so the first value is the server's answer.
        assertNull(CacheUtils.get("condition", "city_2"));
        presenter.fetchWithCache("condition", "city_2", Observable.just(condition("小雨")), ConditionsBean.class).blockingFirst();
        assertEquals("小雨", GsonUtil.fromJson(CacheUtils.get("condition", "city_2"), ConditionsBean.class)
                .getData().getCondition().getCondition());
    }

    @Test
    public void locationKeyIsTheSameInEveryLocale() {
        Locale saved = Locale.getDefault();
        // German formatting uses a comma as the decimal separator, while the expected "31.20"
        // keeps the dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("31.20", new WeatherPresenter(null).formatCoordinate("31.2345"));
        } finally {
            // Restored in finally so later tests see the usual locale.
            Locale.setDefault(saved);
        }
    }
}
