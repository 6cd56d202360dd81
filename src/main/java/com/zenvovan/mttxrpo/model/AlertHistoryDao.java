/*
 * Maps AlertHistory objects to ALERT_HISTORY rows for greenDAO in the same way AlertDao does for
 * ALERT, over eight columns. Properties, createTable, bindValues and both readEntity methods must
 * agree on column order: _id, TX_TYPE, SERIAL, ALERT_CODE, TIME, CHANNEL, ALERT_NAME, ROOM.
 * Inserts leave _id unbound when the id is null, and updateKeyAfterInsert then copies the new row
 * id back into the entity.
 */
package com.zenvovan.mttxrpo.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access object for the ALERT_HISTORY table, keyed by the nullable Long id that is stored
 * in the "_id" column.
 */
public class AlertHistoryDao extends AbstractDao<AlertHistory, Long> {

    /**
     * Must match the quoted name used by createTable and dropTable.
     */
    public static final String TABLENAME = "ALERT_HISTORY";

    public static class Properties {
        /**
         * Id is the only key property and maps to "_id"; each first argument is the column index
         * that readEntity adds to its offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tx_type = new Property(1, int.class, "tx_type", false, "TX_TYPE");
        public final static Property Serial = new Property(2, String.class, "serial", false, "SERIAL");
        public final static Property AlertCode = new Property(3, int.class, "alertCode", false, "ALERT_CODE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        /**
         * Index 5 here, while in Alert the channel sits at 10; the bind position is this index
         * plus one.
         */
        public final static Property Channel = new Property(5, int.class, "channel", false, "CHANNEL");
        public final static Property AlertName = new Property(6, String.class, "alertName", false, "ALERT_NAME");
        public final static Property Room = new Property(7, String.class, "room", false, "ROOM");
    }


    public AlertHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the primitive fields are NOT NULL; the String columns accept NULL, which bindValues
        // produces by leaving their positions unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TX_TYPE\" INTEGER NOT NULL ," +
                "\"SERIAL\" TEXT," +
                "\"ALERT_CODE\" INTEGER NOT NULL ," +
                "\"TIME\" TEXT," +
                "\"CHANNEL\" INTEGER NOT NULL ," +
                "\"ALERT_NAME\" TEXT," +
                "\"ROOM\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw; DevOpenHelper.onUpgrade passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlertHistory entity) {
        // Clearing first matters because the statement is reused: a null serial, time, name or
        // room skips its bind and would otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves position 1 NULL so SQLite assigns the next id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTx_type());
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(3, serial);
        }
        stmt.bindLong(4, entity.getAlertCode());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        // Channel is bound at position 6, between time and alertName, following the column order
        // in createTable.
        stmt.bindLong(6, entity.getChannel());
 
        String alertName = entity.getAlertName();
        if (alertName != null) {
            stmt.bindString(7, alertName);
        }
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(8, room);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlertHistory entity) {
        // Same bindings as the DatabaseStatement overload above; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTx_type());
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(3, serial);
        }
        stmt.bindLong(4, entity.getAlertCode());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        stmt.bindLong(6, entity.getChannel());
 
        String alertName = entity.getAlertName();
        if (alertName != null) {
            stmt.bindString(7, alertName);
        }
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(8, room);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; a NULL there gives a null key rather than whatever getLong returns for
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlertHistory readEntity(Cursor cursor, int offset) {
        // Reads ALERT_HISTORY column n at offset + n; with offset 0, channel comes from 5 and room
        // from 7, matching the AlertHistory constructor order.
        AlertHistory entity = new AlertHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tx_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serial
            cursor.getInt(offset + 3), // alertCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.getInt(offset + 5), // channel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alertName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // room
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlertHistory entity, int offset) {
        // Refills an existing object with the same offsets and null handling as the readEntity
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTx_type(cursor.getInt(offset + 1));
        entity.setSerial(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlertCode(cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChannel(cursor.getInt(offset + 5));
        entity.setAlertName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRoom(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlertHistory entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so SQLite's rowId is the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlertHistory entity) {
        // Returns null for a null entity; hasKey below dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlertHistory entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls on history rows, matched by the key from getKey.
        return true;
    }
    
}
