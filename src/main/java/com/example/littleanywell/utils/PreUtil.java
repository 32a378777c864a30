/*
 * Static helpers over two preference stores: the app's default SharedPreferences and a private
 * file named "user_info", both opened through the AnywellApplication instance. Typed setters route
 * any supported value through one dispatcher, and a few getters read fixed keys with fallback
 * defaults.
 */
package com.example.littleanywell.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.example.littleanywell.AnywellApplication;

import java.util.Set;

public class PreUtil {

    public static SharedPreferences getDefaultSp() {
        return PreferenceManager.getDefaultSharedPreferences(AnywellApplication.getInstance());
    }

    public static SharedPreferences getUserinfo() {
        return AnywellApplication.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static void setInUserInfo(String key, Object value) {
        set(getUserinfo().edit(), key, value);
    }

    public static void setInDefault(@NonNull String key, @NonNull Object value) {
        set(getDefaultSp().edit(), key, value);
    }


    /**
     * Returns an empty string when no device id has been stored.
     */
    public static String getDeviceID(){
        return getDefaultSp().getString("key_device_id","");
    }
    /**
     * Returns false when the login flag has never been written.
     */
    public static Boolean getIsLogin(){
        return getUserinfo().getBoolean("is_login",false);
    }
    public static String getUserAccount(){
        return getUserinfo().getString("user_account","");
    }

    /**
     * Chooses the editor method from the value's runtime type; a Set is cast unchecked and stored
     * as a string set, other types throw IllegalArgumentException, and apply writes
     * asynchronously.
     */
    private static void set(SharedPreferences.Editor editor, @NonNull String key, @NonNull Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            throw new IllegalArgumentException(String.format("Type of value unsupported key=%s, value=%s", key, value));
        }
        editor.apply();
    }

}
