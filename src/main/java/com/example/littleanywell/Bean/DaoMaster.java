/*
 * Opens greenDAO sessions over a database that holds the single ERP_BEAN table, and creates that
 * table when the helper makes a new database file.
 */
package com.example.littleanywell.Bean;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates the sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering adds ErpBeanDao's config to daoConfigMap, which each DaoSession reads to
        // build its getErpBeanDao().
        registerDaoClass(ErpBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope makes a session hand back the same ErpBean object for the same key while
        // that session lives.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the ERP_BEAN table in a new database.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means the table is created without IF NOT EXISTS; onCreate only runs for a
            // database that does not exist yet.
            ErpBeanDao.createTable(db, false);
        }
    }
}
