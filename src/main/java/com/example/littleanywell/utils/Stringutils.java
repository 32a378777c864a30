/*
 * Small string helpers: fixed six-decimal formatting of coordinates, time-to-float conversion, and
 * cutting a JSON object or array out of surrounding text.
 */
package com.example.littleanywell.utils;

import java.text.DecimalFormat;

public class Stringutils {
    private static final DecimalFormat locationFormat = new DecimalFormat("#0.000000");

    public static String getLocationFormat(double d) {
        return locationFormat.format(d);
    }

    /**
     * Swaps the colon for a dot, so "12:30" gives 12.3 and "12:05" gives 12.05; unparseable text
     * gives 0.
     */
    public static float getFloatByTime(String time) {
        float f = 0;
        try {
            f = Float.parseFloat(time.replace(":", "."));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Spans from the first "{" to the last "}"; without a brace, indexOf returns -1 and substring
     * throws.
     */
    public static String getJsonObjectString(String str) {
        int start = str.indexOf("{");
        int end = str.lastIndexOf("}");
        return str.substring(start, end + 1);
    }


    public static String getJsonArrayString(String str) {
        int start = str.indexOf("[");
        int end = str.lastIndexOf("]");
        return str.substring(start, end + 1);
    }
}
