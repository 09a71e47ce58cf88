/*
 * Static helpers for the weather screens. Four parallel mappers turn an air quality string into a
 * level label or a drawable using the same bands, and a name lookup resolves weather icons with a
 * fallback. The rest format coordinates, read the package name, show or hide the soft keyboard and
 * open an app store page. The icon lookup reads AppContextProvider.appContext, so that context
 * must be set before it runs.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.AppContextProvider;

import cc.wolf.weather.R;

public class WeatherUtils {

    /**
     * Bands are inclusive upper bounds of 35, 75, 115 and 150, with anything above 150 in the last
     * band. For example "80" is above 75 and at most 115, so it gets the third label. Empty input
     * or the text "null" returns an empty string, while other non-integer text throws
     * NumberFormatException. The three drawable mappers below use the same bands and guard, and
     * return the first band's drawable for empty input.
     */
    public static String getAirQualityLevel(String aqi) {
        if (TextUtils.isEmpty(aqi) || "null".equals(aqi)) {
            return "";
        }
        int value = Integer.valueOf(aqi);
        if (value <= 35.0) {
            return "优";
        } else if (value <= 75.0) {
            return "良";
        } else if (value <= 115.0) {
            return "轻";
        } else if (value <= 150.0) {
            return "中";
        }
        return "重";
    }

    public static int getAirQualityBackground(String aqi) {
        if (TextUtils.isEmpty(aqi) || "null".equals(aqi)) {
            return R.drawable.air_green_bk;
        }
        int value = Integer.valueOf(aqi);
        if (value <= 35.0) {
            return R.drawable.air_green_bk;
        } else if (value <= 75.0) {
            return R.drawable.air_yellow_bk;
        } else if (value <= 115.0) {
            return R.drawable.air_orange_bk;
        } else if (value <= 150.0) {
            return R.drawable.air_red_bk;
        }
        return R.drawable.air_pink_bk;
    }

    public static int getAirQualityIcon(String aqi) {
        if (TextUtils.isEmpty(aqi) || "null".equals(aqi)) {
            return R.drawable.ic_air1;
        }
        int value = Integer.valueOf(aqi);
        if (value <= 35.0) {
            return R.drawable.ic_air1;
        } else if (value <= 75.0) {
            return R.drawable.ic_air2;
        } else if (value <= 115.0) {
            return R.drawable.ic_air3;
        } else if (value <= 150.0) {
            return R.drawable.ic_air4;
        }
        return R.drawable.ic_air5;
    }

    public static int getAirQualityOvalBackground(String aqi) {
        if (TextUtils.isEmpty(aqi) || "null".equals(aqi)) {
            return R.drawable.air_oval_green_bk;
        }
        int value = Integer.valueOf(aqi);
        if (value <= 35.0) {
            return R.drawable.air_oval_green_bk;
        } else if (value <= 75.0) {
            return R.drawable.air_oval_yellow_bk;
        } else if (value <= 115.0) {
            return R.drawable.air_oval_orange_bk;
        } else if (value <= 150.0) {
            return R.drawable.air_oval_red_bk;
        }
        return R.drawable.air_oval_pink_bk;
    }

    /**
     * 按名称获取drawable资源id，找不到时返回默认天气图标
     *
     * @param resName 资源名称
     * @return 资源id
     */
    public static int getWeatherIconResource(String resName) {
        Context context = AppContextProvider.appContext;
        Resources resource = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no drawable of that name exists, which triggers the default
        // icon.
        int resId = resource.getIdentifier(resName, "drawable", packageName);
        if (resId == 0) {
            return R.drawable.ic_weather_0;
        }
        return resId;
    }

    /**
     * 格式化经纬度保留六位
     *
     * @param coordinate 将要格式化的坐标
     * @return 经纬度保留六位
     */
    public static String formatCoordinate(double coordinate) {
        // Uses the default locale, so 116.3975 becomes "116.397500", but some locales write a
        // comma as the decimal separator.
        return String.format("%.6f", coordinate);
    }

    /**
     * 获取应用包名
     *
     * @param context
     * @return 应用包名
     */
    public static String getAppPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            /*
                0表示默认获取信息的方式    使用不同的参数 获取不同的信息
             */
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi.packageName;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager systemService = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view in the window has focus, and then there is no token
        // to hide the keyboard from.
        if (systemService.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            // HIDE_NOT_ALWAYS leaves in place a keyboard that was opened with SHOW_FORCED.
            systemService.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService.isActive() && editText.getWindowToken() != null) {
            systemService.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(Context context, View target) {
        // The keyboard is requested only when the view actually took focus, since showSoftInput
        // acts on the focused view.
        if (target.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 打开应用商店
     *
     * @param context
     * @param packageName   包名
     * @param marketPackage 指定应用商店  如果没有传空
     * @return 判断应用商店是否可以启动
     */
    public static boolean openMarket(Context context, String packageName, String marketPackage) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Needed when the context is not an Activity, since starting an activity from any other
        // context requires a new task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null store leaves the intent open to any app that handles market links, while a
        // package name restricts it to that store.
        if (null != marketPackage)
            goToMarket.setPackage(marketPackage);
        try {
            context.startActivity(goToMarket);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
