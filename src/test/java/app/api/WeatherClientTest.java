/*
 * Checks that index requests the server cannot answer with data end in onError on the main thread.
 * The server starts once for the class and two requests go out. The test then pumps the main
 * looper until two callbacks arrive or ten seconds pass.
 */
package app.api;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.seltaren.weather.forecast.bean.IndexBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testutil.TestServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherClientTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void indexRequestsAnsweredWithoutIndexesReportAnErrorOnTheMainThread() throws Exception {
        // A thread-safe list, since a callback could arrive off the main thread, which the "other:
        // " prefix would then show.
        List<String> errors = new CopyOnWriteArrayList<>();
        ListCallback<IndexBean> callback = new ListCallback<IndexBean>() {
            @Override
            public void onSuccess(List<IndexBean> data) {
                errors.add("success");
            }

            @Override
            public void onError(String errorMsg) {
                errors.add((Looper.myLooper() == Looper.getMainLooper() ? "main: " : "other: ") + errorMsg);
            }
        };
        // the stand-in answers an unknown city with 404 and bad coordinates with 400, in plain text
        WeatherClient.getInstance().fetchIndexByCity(999999, callback);
        WeatherClient.getInstance().fetchIndexByLocation("x", "y", callback);
        long end = System.currentTimeMillis() + 10000;
        // Idling runs the callbacks posted to the main looper, the sleep gives the network threads
        // time, and the deadline turns a missing callback into a failure instead of a hang.
        while (errors.size() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Both expected prefixes are the same, so either request may answer first; any "success"
        // entry fails the test.
        assertTrue(errors.toString(), errors.size() == 2
                && errors.get(0).startsWith("main: 解析失败") && errors.get(1).startsWith("main: 解析失败"));
    }
}
