/*
 * Thin read-only wrapper over one SharedPreferences; getInt forwards the key and returns defValue
 * when the key is absent.
 */
package com.lorradex.storage;

import android.content.SharedPreferences;

/**
 * Read access to one preferences file.
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
