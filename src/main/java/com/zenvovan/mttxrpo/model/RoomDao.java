/*
 * Maps Room objects to rows of the two-column ROOM table through greenDAO. The Properties ordinals
 * match the column order that createTable, both bindValues methods and both readEntity methods
 * assume: column 0 is the _id key and column 1 is the room name. On insert the entity's fields are
 * bound, SQLite assigns the row id, and updateKeyAfterInsert writes that id back into the entity's
 * index.
 */
package com.zenvovan.mttxrpo.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RoomDao extends AbstractDao<Room, Long> {

    public static final String TABLENAME = "ROOM";

    public static class Properties {
        /**
         * Ordinal 0 together with the primary-key flag makes this the key column, so readKey and
         * readEntity read it at offset + 0.
         */
        public final static Property Index = new Property(0, Long.class, "index", true, "_id");
        public final static Property RoomName = new Property(1, String.class, "roomName", false, "ROOM_NAME");
    }


    public RoomDao(DaoConfig config) {
        super(config);
    }
    
    public RoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids, even after rows are deleted. When
        // ifNotExists is false and the table already exists, execSQL throws.
        db.execSQL("CREATE TABLE " + constraint + "\"ROOM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ROOM_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROOM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Room entity) {
        // The statement is reused, so it is cleared first. A null field is then left unbound and
        // goes in as NULL rather than as the previous entity's value. A null index lets SQLite
        // choose the key.
        stmt.clearBindings();
 
        Long index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(1, index);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(2, roomName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Room entity) {
        stmt.clearBindings();
 
        Long index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(1, index);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(2, roomName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is at offset and
        // the name at offset + 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Room readEntity(Cursor cursor, int offset) {
        Room entity = new Room(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Room entity, int offset) {
        entity.setIndex(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Room entity, long rowId) {
        // Example: the first insert into an empty table returns rowId 1, so the entity's index
        // becomes 1 and later updates or deletes can find that row.
        entity.setIndex(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Room entity) {
        if(entity != null) {
            return entity.getIndex();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Room entity) {
        // Unlike getKey, this has no null check, so a null entity throws NullPointerException.
        return entity.getIndex() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
