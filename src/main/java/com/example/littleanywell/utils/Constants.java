/*
 * Names the temporary photo folder's path.
 */
package com.example.littleanywell.utils;

public class Constants {
    /**
     * The camera's photo folder under SDCardUtils.getExternalFilesDir.
     */
    public static final String PATH_TEMP = "/temp";
}
