/*
 * Implements WeatherService against WHAPIS_URL as a lazily built singleton. Each Retrofit-backed
 * method creates a WeatherApi proxy from the inherited retrofit and either returns its Observable
 * or passes it to execute. The two index fetches skip Retrofit: each sends a GET through a new
 * OkHttpClient and reads the body on OkHttp's thread. It then parses the data.liveIndex groups on
 * the main thread and flattens every entry into one IndexBean list for a ListCallback.
 */
package app.api;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.Forecast24hoursBean;
import com.seltaren.weather.forecast.bean.IndexBean;

import app.util.GsonUtil;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * get methods return an Observable that has not been subscribed, so nothing is sent until the caller
 * subscribes and chooses the threads. fetch methods start the request through execute and report
 * through callbacks.
 */
public class WeatherClient extends ApiClient implements WeatherService {
    /**
     * The JVM loads the holder once, on the first getInstance, so a single instance is built
     * lazily and thread-safely.
     */
    public static class WeatherClientHolder {
        public static final WeatherClient INSTANCE = new WeatherClient();

        public static WeatherClient getInstance() {
            return INSTANCE;
        }
    }
    /**
     * Every proxy made from this instance resolves paths against WHAPIS_URL.
     */
    public WeatherClient() {
        super(WHAPIS_URL);
    }

    public static WeatherClient getInstance() {
        return WeatherClientHolder.getInstance();
    }

    @Override
    public Observable<Forecast15daysBean> getForecast15DaysByCity(int cityId) {
        return retrofit.create(WeatherApi.class).getForecast15DaysByCity(cityId);
    }

    @Override
    public Observable<Forecast24hoursBean> getForecast24HoursByCity(int cityId) {
        return retrofit.create(WeatherApi.class).getForecast24HoursByCity(cityId);
    }

    /**
     * Not part of WeatherService; the callback is called on the main thread through execute.
     */
    public void fetchConditionsByLocation(String lat, String lng, ObjectCallback callback) {
        execute(callback,retrofit.create(WeatherApi.class).getConditionsByLocation(lat, lng));
    }

    @Override
    public Observable<ConditionsBean> getConditionsByCity(int cityId) {
        return retrofit.create(WeatherApi.class).getConditionsByCity(cityId);
    }

    @Override
    public Observable<Aqiforecast5daysBean> getAqiForecast5DaysByCity(int cityId) {
        return retrofit.create(WeatherApi.class).getAqiForecast5DaysByCity(cityId);
    }

    @Override
    public Observable<Aqiforecast5daysBean> getAqiForecast5DaysByLocation(String lat, String lng) {
        return retrofit.create(WeatherApi.class).getAqiForecast5DaysByLocation(lat,lng);
    }

    @Override
    public Observable<Forecast15daysBean> getForecast15DaysByLocation(String lat, String lng) {
        return retrofit.create(WeatherApi.class).getForecast15DaysByLocation(lat,lng);
    }

    @Override
    public Observable<ConditionsBean> getConditionsByLocation(String lat, String lng) {
        return retrofit.create(WeatherApi.class).getConditionsByLocation(lat,lng);
    }

    /**
     * Starts the request at once; the result or error text arrives on the main thread.
     */
    @Override
    public void fetchCurrentAqiByLocation(String lat, String lng, ObjectCallback callback) {
        execute(callback,retrofit.create(WeatherApi.class).getCurrentAqiByLocation(lat,lng));
    }

    @Override
    public void fetchCurrentAqiByCity(int cityId, ObjectCallback callback) {
        execute(callback,retrofit.create(WeatherApi.class).getCurrentAqiByCity(cityId));
    }

    @Override
    public void fetchIndexByLocation(String lat, String lng, ListCallback callback) {
        // A fresh OkHttpClient uses OkHttp's default timeouts, not the 20 and 30 second limits of
        // the shared client.
        new OkHttpClient().newCall(new Request.Builder()
        .url(WHAPIS_URL+"weather/location/index?lat="+lat+"&lng="+lng)
        .get()
        .build())
        .enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only IOExceptions arrive here, so the text is "连接失败" for a ConnectException and
                // the exception message otherwise. It is reported on the main thread, as onSuccess is.
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onError(ErrorMessages.toErrorMessage(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs for any HTTP status, so a 404 or 500 body is read and parsed
                // here rather than reaching onFailure; string() reads the whole body and closes
                // it.
                String s = response.body().string();
                // 在主线程解析 data.liveIndex 下的各组指数
                io.reactivex.Flowable.just(s).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
                    List<IndexBean> indexBeans =  new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    // Expects {"data":{"liveIndex":{key:[...], ...}}}. A missing key, or a value
                    // that is not an object, throws here and is reported through onError.
                    JSONObject data = (JSONObject) jsonObject.get("data");
                    JSONObject liveIndex = (JSONObject) data.get("liveIndex");
                    // Groups are merged into one flat list with no record of their key; two keys
                    // holding 3 and 2 entries give 5 beans, and an empty liveIndex gives an empty
                    // list.
                    Iterator<String> keys = liveIndex.keys();
                    while (keys.hasNext()) {
                        JSONArray array = liveIndex.getJSONArray(keys.next());
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            // Each entry is turned back into JSON text so GsonUtil can map it onto
                            // IndexBean.
                            IndexBean indexBean = GsonUtil.fromJson(array.get(i).toString(), IndexBean.class);
                            indexBeans.add(indexBean);
                        }
                    }
                    callback.onSuccess(indexBeans);
                }, error -> callback.onError(ErrorMessages.toErrorMessage(error)));
            }
        });
    }
    @Override
    public void fetchIndexByCity(int cityId, ListCallback callback) {
        // Same flow as fetchIndexByLocation, keyed by cityId; a cityId of 101 becomes
        // weather/city/index?cityId=101 after WHAPIS_URL.
        new OkHttpClient().newCall(new Request.Builder()
                .url(WHAPIS_URL+"weather/city/index?cityId="+cityId)
                .get()
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures are posted to the main thread so both callbacks run there.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onError(ErrorMessages.toErrorMessage(e)));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // As above, non-2xx responses are parsed here too.
                        String s = response.body().string();
                        // 在主线程解析 data.liveIndex 下的各组指数
                        io.reactivex.Flowable.just(s).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
                            List<IndexBean> indexBeans =  new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing data or liveIndex key, or a value that is not an object,
                            // throws and is reported through onError.
                            JSONObject data = (JSONObject) jsonObject.get("data");
                            JSONObject liveIndex = (JSONObject) data.get("liveIndex");
                            Iterator<String> keys = liveIndex.keys();
                            while (keys.hasNext()) {
                                JSONArray array = liveIndex.getJSONArray(keys.next());
                                int length = array.length();
                                for (int i = 0; i < length; i++) {
                                    IndexBean indexBean = GsonUtil.fromJson(array.get(i).toString(), IndexBean.class);
                                    indexBeans.add(indexBean);
                                }
                            }
                            // Reached only after every group has parsed; a failure part-way sends
                            // no partial list.
                            callback.onSuccess(indexBeans);
                        }, error -> callback.onError(ErrorMessages.toErrorMessage(error)));
                    }
                });
    }

    @Override
    public Observable<Forecast24hoursBean> getForecast24HoursByLocation(String lat, String lng) {
        return retrofit.create(WeatherApi.class).getForecast24HoursByLocation(lat,lng);
    }


}
