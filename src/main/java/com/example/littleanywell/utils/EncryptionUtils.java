/*
 * Supplies the device id that pages get as tuid, read from the secure settings.
 */
package com.example.littleanywell.utils;

import android.provider.Settings;

import com.example.littleanywell.AnywellApplication;

public class EncryptionUtils {

    /**
     * The device token sent as tuid: this device's ANDROID_ID, as it is.
     *
     * @param type the kind of token the page asks for; every kind is this id
     */
    public static String getOSsn(String type) {
        // Reads through the application's content resolver, so AnywellApplication.onCreate must
        // have run before this is called.
        return Settings.Secure.getString(AnywellApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
