/*
 * Builds the app's one greenDAO session over the database file anywell.db when the process starts,
 * and keeps it, with the application itself, in static fields that the rest of the app reads
 * through the two getters.
 */
package com.example.littleanywell;

import android.app.Application;

import com.example.littleanywell.Bean.DaoMaster;
import com.example.littleanywell.Bean.DaoSession;

public class AnywellApplication extends Application {

    private static AnywellApplication instance;
    /**
     * Null until onCreate has run, so any DAO call made before the application is created fails.
     */
    private static DaoSession daoSession;

    public static AnywellApplication getInstance() {
        return instance;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, "anywell.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }
}
