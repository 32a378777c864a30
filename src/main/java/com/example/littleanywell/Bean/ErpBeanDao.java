/*
 * Maps ErpBean objects to and from the ERP_BEAN table for greenDAO, with no primary key.
 * Properties gives each field an ordinal from 0 to 6 that is also its column position: createTable
 * lays the columns out in that order, both bindValues methods write the fields to statement slots
 * 1 to 7, and both readEntity methods read cursor positions offset+0 to offset+6. A column added
 * or moved therefore has to change all of these together. Because the key type is Void, the key
 * methods return only null or false.
 */
package com.example.littleanywell.Bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ErpBeanDao extends AbstractDao<ErpBean, Void> {

    public static final String TABLENAME = "ERP_BEAN";

    /**
     * Properties of entity ErpBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag (false for all seven)
         * and column name; the ordinal has to match the column's position in createTable.
         */
        public final static Property GH = new Property(0, String.class, "GH", false, "GH");
        public final static Property MM = new Property(1, String.class, "MM", false, "MM");
        public final static Property USERID = new Property(2, String.class, "USERID", false, "USERID");
        public final static Property WTWZ = new Property(3, String.class, "WTWZ", false, "WTWZ");
        public final static Property DXWZ = new Property(4, String.class, "DXWZ", false, "DXWZ");
        public final static Property DSWZ = new Property(5, String.class, "DSWZ", false, "DSWZ");
        public final static Property FGSID = new Property(6, String.class, "FGSID", false, "FGSID");
    }


    public ErpBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ErpBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ERP_BEAN" (...),
        // so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ERP_BEAN\" (" + //
                "\"GH\" TEXT," + // 0: GH
                "\"MM\" TEXT," + // 1: MM
                "\"USERID\" TEXT," + // 2: USERID
                "\"WTWZ\" TEXT," + // 3: WTWZ
                "\"DXWZ\" TEXT," + // 4: DXWZ
                "\"DSWZ\" TEXT," + // 5: DSWZ
                "\"FGSID\" TEXT);"); // 6: FGSID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example ifExists true gives DROP TABLE IF EXISTS "ERP_BEAN", which succeeds even
        // when the table is absent; with false the drop fails on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ERP_BEAN\"";
        db.execSQL(sql);
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, ErpBean entity) {
        // Cleared first because a null field is skipped rather than bound; without the clear, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        String GH = entity.getGH();
        if (GH != null) {
            // Statement slots count from 1, so GH with ordinal 0 goes to slot 1 and FGSID with
            // ordinal 6 goes to slot 7.
            stmt.bindString(1, GH);
        }
    
        String MM = entity.getMM();
        if (MM != null) {
            stmt.bindString(2, MM);
        }
    
        String USERID = entity.getUSERID();
        if (USERID != null) {
            stmt.bindString(3, USERID);
        }
    
        String WTWZ = entity.getWTWZ();
        if (WTWZ != null) {
            stmt.bindString(4, WTWZ);
        }
    
        String DXWZ = entity.getDXWZ();
        if (DXWZ != null) {
            stmt.bindString(5, DXWZ);
        }
    
        String DSWZ = entity.getDSWZ();
        if (DSWZ != null) {
            stmt.bindString(6, DSWZ);
        }
    
        String FGSID = entity.getFGSID();
        if (FGSID != null) {
            stmt.bindString(7, FGSID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ErpBean entity) {
        // Binds exactly as the DatabaseStatement version above, for the platform SQLiteStatement;
        // the two have to stay in step.
        stmt.clearBindings();
 
        String GH = entity.getGH();
        if (GH != null) {
            stmt.bindString(1, GH);
        }
    
        String MM = entity.getMM();
        if (MM != null) {
            stmt.bindString(2, MM);
        }
    
        String USERID = entity.getUSERID();
        if (USERID != null) {
            stmt.bindString(3, USERID);
        }
    
        String WTWZ = entity.getWTWZ();
        if (WTWZ != null) {
            stmt.bindString(4, WTWZ);
        }
    
        String DXWZ = entity.getDXWZ();
        if (DXWZ != null) {
            stmt.bindString(5, DXWZ);
        }
    
        String DSWZ = entity.getDSWZ();
        if (DSWZ != null) {
            stmt.bindString(6, DSWZ);
        }
    
        String FGSID = entity.getFGSID();
        if (FGSID != null) {
            stmt.bindString(7, FGSID);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ErpBean readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so a SQL NULL becomes a Java null; offset lets
        // the columns start later in a wider cursor, e.g. with offset 2, WTWZ is read from
        // position 5.
        ErpBean entity = new ErpBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // GH
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MM
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // USERID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // WTWZ
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // DXWZ
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // DSWZ
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // FGSID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ErpBean entity, int offset) {
        // Reads the same positions as the constructor-based readEntity but writes into an existing
        // object, overwriting every field, with null where the column is NULL.
        entity.setGH(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMM(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUSERID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWTWZ(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDXWZ(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDSWZ(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFGSID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(ErpBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ErpBean entity) {
        return null;
    }

    /**
     * With no key, no entity can be identified by key, so this reports false for every entity.
     */
    @Override
    public boolean hasKey(ErpBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
