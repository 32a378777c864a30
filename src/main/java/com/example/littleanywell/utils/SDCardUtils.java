/*
 * Finds the app's external files folder, making its photo subfolder first.
 */
package com.example.littleanywell.utils;

import android.content.Context;

import java.io.File;

public class SDCardUtils {

    /**
     * The app's own folder on external storage. Its PATH_TEMP folder is made here, so that the
     * camera can write its photo there.
     */
    public static String getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // mkdirs returns false when the folder already exists; the result is ignored, so repeated
        // calls just return the path.
        new File(dir, Constants.PATH_TEMP).mkdirs();
        return dir.getAbsolutePath();
    }
}
