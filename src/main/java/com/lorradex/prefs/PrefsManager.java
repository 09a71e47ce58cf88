package com.lorradex.prefs;

import android.content.Context;

import com.lorradex.storage.PrefsStore;

public final class PrefsManager {
    private PrefsManager() {
    }

    /**
     * The private preferences file of that name, or null without a context.
     */
    public static PrefsStore getPrefs(Context context, String name) {
        if (context == null) {
            return null;
        }
        return new PrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
