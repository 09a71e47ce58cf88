/*
 * Retrofit interface for configuration files, each fetched by a parameterless GET and decoded by
 * Gson into its bean type, including the files ending in .txt.
 */
package app.api;

import com.seltaren.weather.forecast.bean.AdConfigBean;
import com.seltaren.weather.forecast.bean.AppUpdateBean;
import com.seltaren.weather.forecast.bean.GameConfigBean;
import com.seltaren.weather.forecast.bean.SplashConfigBean;
import com.seltaren.weather.forecast.bean.TyphoonConfigBean;
import com.seltaren.weather.forecast.bean.WallperBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ConfigApi {
    /**
     * The leading slash makes every path absolute, so only the scheme and host of the base URL are
     * kept.
     */
    @GET("/weather/updateinfoold.txt")
    Observable<AppUpdateBean> getAppUpdate();

    @GET("/weather/splashconfig.json")
    Observable<SplashConfigBean> getSplashConfig();

    @GET("/weather/adconfig.json")
    Observable<AdConfigBean> getAdConfig();

    @GET("/weather/imgconfig.txt")
    Observable<WallperBean> getWallpaperConfig();

    @GET("/weather/typhoonconfig.json")
    Observable<TyphoonConfigBean> getTyphoonConfig();

    @GET("/weather/gameconfignew.json")
    Observable<GameConfigBean> getGameConfig();

}
