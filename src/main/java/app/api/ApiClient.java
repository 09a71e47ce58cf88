/*
 * Builds a Retrofit instance over an OkHttp client with fixed timeouts and runs request
 * Observables for an ObjectCallback. Subclasses pass a base URL to the constructor and create
 * their API proxies from the shared retrofit field. execute subscribes, then notifySuccess logs
 * and forwards each result, while notifyError turns the failure into text through ErrorMessages.
 */
package app.api;

import app.util.LogConfig;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Both constants read the same system property, so setting weather.server gives them one
     * value; otherwise each falls back to its own default.
     */
    public static final String WHAPIS_URL = System.getProperty("weather.server", "https://api.weather.example/");
    public static final String WEB_URL = System.getProperty("weather.server", "https://www.weather.example/");
    public Retrofit retrofit;
    public ApiClient(String baseUrl) {
        // Each phase may take up to 20 seconds, while callTimeout limits the whole call, retries
        // included, to 30 seconds.
        OkHttpClient.Builder builder=new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L,TimeUnit.SECONDS)
                .writeTimeout(20l,TimeUnit.SECONDS)
                .callTimeout(30L,TimeUnit.SECONDS);
        // The RxJava2 call adapter lets the API interfaces return Observable instead of Call, and Gson
        // decodes every response body.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void notifySuccess(ObjectCallback objectCallback,ConditionResult t) throws Exception {
        // A null result skips only the log line; onSuccess is still called with null.
        if (t!=null)
        LogConfig.logInfo("onSuccess data="+(t.toString()));
        objectCallback.onSuccess(t);
    }
    public static void notifyError(ObjectCallback objectCallback, Throwable t) throws Exception {
        objectCallback.onError(ErrorMessages.toErrorMessage(t));
    }

    /**
     * Subscribing here sends the request. Callbacks arrive on AndroidSchedulers.mainThread(), and errors arrive already
     * converted to text.
     */
    public void execute(ObjectCallback objectCallback, Observable<? extends ConditionResult> observable){
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result ->notifySuccess(objectCallback,result),
                        throwable -> notifyError(objectCallback, throwable));
    }

}
