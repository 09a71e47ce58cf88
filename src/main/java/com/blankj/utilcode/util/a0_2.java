package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 *      desc  : 点击节流类
 * </pre>
 */
public class a0_2 {

    // key -> 下次允许点击的时间
    public static final Map<String, Long> b = new ConcurrentHashMap<>(64);
    // 默认间隔（毫秒）
    public static final long              c = 1000L;
    // 缓存上限，达到后才清理
    public static final int               a = 64;

    public a0_2() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 缓存已满时清除已过期的记录
     *
     * @param time The time, in milliseconds.
     */
    public static void a(final long time) {
        if (b.size() < a) return;
        Iterator<Map.Entry<String, Long>> iterator = b.entrySet().iterator();
        while (iterator.hasNext()) {
            if (time >= iterator.next().getValue()) {
                iterator.remove();
            }
        }
    }

    /**
     * 是一个有效的点击
     *
     * @param view The view.
     * @return {@code true} if the click is valid
     */
    public static boolean b(@NonNull final View view) {
        return c(view, c);
    }

    /**
     * 是一个有效的点击
     *
     * @param view     The view.
     * @param duration the duration, in milliseconds
     * @return {@code true} if the click is valid
     */
    public static boolean c(@NonNull final View view, final long duration) {
        return d(String.valueOf(view.hashCode()), duration);
    }

    /**
     * 是一个有效的点击
     *
     * @param key      The key.
     * @param duration the duration, in milliseconds
     * @return {@code true} if the click is valid
     */
    public static boolean d(@NonNull final String key, final long duration) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("The key is null.");
        }
        if (duration < 0) {
            throw new IllegalArgumentException("The duration is less than 0.");
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        a(elapsedRealtime);
        Long timestamp = b.get(key);
        if (timestamp != null) {
            if (elapsedRealtime < timestamp) return false;
        }
        b.put(key, elapsedRealtime + duration);
        return true;
    }
}
