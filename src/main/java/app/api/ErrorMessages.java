/*
 * Turns a request failure into the text handed to a callback's onError, with a 401 mapped to
 * "logout" for callers.
 */
package app.api;

import android.net.ParseException;

import app.util.LogConfig;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ErrorMessages {
    /**
     * 将请求异常转换为错误提示文本
     */
    public static String toErrorMessage(Throwable throwable){
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            //获取错误提示信息
            LogConfig.logInfo("error.code="+httpException.code());
            if (httpException.code()==401)
                return "logout";
            else if (httpException.code()>=400 && httpException.code()<600){

                return httpException.code()+" "+httpException.message();
            } else{
                if (httpException.getMessage()!=null){
                    return httpException.getMessage();
                } else {
                    return "网络错误";
                }
            }

        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            LogConfig.logVerbose("解析失败："+throwable.getMessage());
            return "解析失败"+throwable.getMessage();
        } else if (throwable instanceof RuntimeException) {
            return throwable.getMessage();
        } else if (throwable instanceof ConnectException) {
            return  "连接失败";
        } else {
            throwable.printStackTrace();
            return throwable.getMessage();
        }
    }
}
