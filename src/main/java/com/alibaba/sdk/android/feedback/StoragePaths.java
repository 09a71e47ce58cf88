/*
 * Lazily builds two app-specific external directories: an album path under the pictures directory
 * and a file path under the music directory, each with a fixed subfolder. Each getter calls
 * initPaths with the global context while its value is null, and a path, once set, stays cached in
 * its static field.
 */
package com.alibaba.sdk.android.feedback;

import android.content.Context;
import android.os.Environment;

public abstract class StoragePaths {

    public static String albumPath;

    public static String filePath;

    public static String getFilePath() {
        if (filePath == null) {
            initPaths(GlobalConfig.getContext());
        }
        return filePath;
    }

    public static String getAlbumPath() {
        if (albumPath == null) {
            initPaths(GlobalConfig.getContext());
        }
        return albumPath;
    }

    /**
     * Each path is set on its own. If getExternalFilesDir returns null, for instance with no
     * external storage, the exception is swallowed, the field stays null and the next getter call
     * tries again.
     */
    public static void initPaths(Context context) {
        try {
            if (albumPath == null) {
                albumPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + "/alibaba/WXOPENIM/相册";
            }
        } catch (Exception e) {
            //ignore
        }

        try {
            if (filePath == null) {
                filePath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath()
                        + "/alibaba/WXOPENIM/file";
            }
        } catch (Exception e) {
            //ignore
        }
    }

}
