/*
 * Maps Alert objects to ALERT rows for greenDAO. Properties gives each field a column index and
 * name, createTable builds the matching schema, bindValues writes an entity into a prepared
 * statement, and readEntity rebuilds one from a cursor. The Property index, the bind position
 * minus one and the cursor offset must agree for every column, so adding or moving a column means
 * changing all of them together. After an insert, updateKeyAfterInsert puts SQLite's row id into
 * the entity so later updates and deletes can find its row.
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
 * greenDAO access object for the ALERT table, keyed by the nullable Long id that is stored in the
 * "_id" column.
 */
public class AlertDao extends AbstractDao<Alert, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ALERT";

    public static class Properties {
        /**
         * Only Id is flagged as primary key (the fourth argument) and maps to "_id"; the first
         * argument is the column index that readEntity adds to its offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tx_type = new Property(1, int.class, "tx_type", false, "TX_TYPE");
        public final static Property Serial = new Property(2, String.class, "serial", false, "SERIAL");
        public final static Property AlertCode = new Property(3, int.class, "alertCode", false, "ALERT_CODE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property Room = new Property(5, String.class, "room", false, "ROOM");
        public final static Property AlertName = new Property(6, String.class, "alertName", false, "ALERT_NAME");
        public final static Property IconId = new Property(7, String.class, "iconId", false, "ICON_ID");
        public final static Property ImageId = new Property(8, String.class, "imageId", false, "IMAGE_ID");
        public final static Property IsActive = new Property(9, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property Channel = new Property(10, int.class, "channel", false, "CHANNEL");
        public final static Property Battery = new Property(11, int.class, "battery", false, "BATTERY");
        public final static Property Accessory_type = new Property(12, int.class, "accessory_type", false, "ACCESSORY_TYPE");
        /**
         * ORDER is an SQL keyword, so this column only works as a quoted identifier, the way
         * createTable writes it.
         */
        public final static Property Order = new Property(13, int.class, "order", false, "ORDER");
    }


    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing ALERT table is kept as it is, even if its columns
        // differ; DaoMaster's OpenHelper.onCreate passes false, so a table that already exists
        // makes that call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out an id again after the highest row is
        // deleted. Only the primitive fields get NOT NULL, matching the values bindValues binds on
        // every call.
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TX_TYPE\" INTEGER NOT NULL ," +
                "\"SERIAL\" TEXT," +
                "\"ALERT_CODE\" INTEGER NOT NULL ," +
                "\"TIME\" TEXT," +
                "\"ROOM\" TEXT," +
                "\"ALERT_NAME\" TEXT," +
                "\"ICON_ID\" TEXT," +
                "\"IMAGE_ID\" TEXT," +
                "\"IS_ACTIVE\" INTEGER NOT NULL ," +
                "\"CHANNEL\" INTEGER NOT NULL ," +
                "\"BATTERY\" INTEGER NOT NULL ," +
                "\"ACCESSORY_TYPE\" INTEGER NOT NULL ," +
                "\"ORDER\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; DevOpenHelper.onUpgrade passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // Statements are reused across entities, and a null field skips its bind, so without this
        // clear the previous entity's value at that position would be written instead of NULL.
        stmt.clearBindings();
 
        // With no id, position 1 stays NULL, so on insert SQLite assigns the next row id.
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
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(6, room);
        }
 
        String alertName = entity.getAlertName();
        if (alertName != null) {
            stmt.bindString(7, alertName);
        }
 
        String iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindString(8, iconId);
        }
 
        String imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindString(9, imageId);
        }
        // SQLite has no boolean type: true is stored as 1 and false as 0, and readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(10, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(11, entity.getChannel());
        stmt.bindLong(12, entity.getBattery());
        stmt.bindLong(13, entity.getAccessory_type());
        stmt.bindLong(14, entity.getOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        // Same positions and null rules as the DatabaseStatement overload above, for a plain
        // Android SQLiteStatement; both must change together.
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
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(6, room);
        }
 
        String alertName = entity.getAlertName();
        if (alertName != null) {
            stmt.bindString(7, alertName);
        }
 
        String iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindString(8, iconId);
        }
 
        String imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindString(9, imageId);
        }
        stmt.bindLong(10, entity.getIsActive() ? 1L: 0L);
        stmt.bindLong(11, entity.getChannel());
        stmt.bindLong(12, entity.getBattery());
        stmt.bindLong(13, entity.getAccessory_type());
        stmt.bindLong(14, entity.getOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; testing isNull first keeps a NULL id as null instead of whatever
        // getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so ALERT column n is read
        // at offset + n; with offset 0, ORDER is read at 13. The arguments follow the Alert
        // constructor's parameter order.
        Alert entity = new Alert(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tx_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serial
            cursor.getInt(offset + 3), // alertCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // room
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alertName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // iconId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageId
            cursor.getShort(offset + 9) != 0, // isActive
            cursor.getInt(offset + 10), // channel
            cursor.getInt(offset + 11), // battery
            cursor.getInt(offset + 12), // accessory_type
            cursor.getInt(offset + 13) // order
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Overwrites every field of an existing object from the row, with the same offsets and
        // null handling as the readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTx_type(cursor.getInt(offset + 1));
        entity.setSerial(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlertCode(cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoom(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlertName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIconId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsActive(cursor.getShort(offset + 9) != 0);
        entity.setChannel(cursor.getInt(offset + 10));
        entity.setBattery(cursor.getInt(offset + 11));
        entity.setAccessory_type(cursor.getInt(offset + 12));
        entity.setOrder(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so it is SQLite's rowid, and rowId is exactly the stored key
        // now set on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Alert entity) {
        // Accepts a null entity and returns null; hasKey below dereferences its argument and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alert entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run update on Alert entities, which rewrites every column of the row whose
        // key getKey returns.
        return true;
    }
    
}
