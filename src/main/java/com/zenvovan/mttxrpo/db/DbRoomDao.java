/*
 * Reads and writes Room rows through the RoomDao of the application's DaoSession, looking rooms up
 * and deleting them by name.
 */
package com.zenvovan.mttxrpo.db;

import android.content.Context;

import com.zenvovan.mttxrpo.MyApplication;
import com.zenvovan.mttxrpo.model.DaoSession;
import com.zenvovan.mttxrpo.model.Room;
import com.zenvovan.mttxrpo.model.RoomDao;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class DbRoomDao {

    private RoomDao roomDao;


    /**
     * The context is not used; the session always comes from MyApplication.
     */
    public DbRoomDao(Context context) {
        MyApplication myApplication = MyApplication.getInstance();
        DaoSession daoSession = myApplication.getDaoSession();
        roomDao = daoSession.getRoomDao();
    }

    public void insertOrReplace(Room room) {
        roomDao.insertOrReplace(room);
    }

    public long insert(Room room) {
        // Plain insert, unlike insertOrReplace above; returns the new row id.
        return roomDao.insert(room);
    }

    public void deleteByName(String room) {
        LogUtil.i("-----deleteRoom,room="+room);
        QueryBuilder<Room> qb = roomDao.queryBuilder();
        // Deletes every room row with exactly this name, duplicates included.
        DeleteQuery<Room> bd = qb.where(RoomDao.Properties.RoomName.eq(room)).buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    public boolean searchRoom(String name){
        QueryBuilder<Room> qb = roomDao.queryBuilder();
        // Only the first row is read, so two rooms that share the name still count as one.
        Room room =  qb.where(RoomDao.Properties.RoomName.eq(name)).limit(1).build().unique();
        return !(room == null);
    }
    public List<Room> searchAll() {
        // All rooms in no requested order, including any rows that share a name.
        return roomDao.queryBuilder().list();
    }

    /**
     * 添加Room
     */
    public void addRoomList(List<String> strings) {
        // Each name is inserted with no duplicate check, so an existing name gets a second row.
        for(int i = 0; i<strings.size();i++){
            Room r1 = new Room();
            r1.setRoomName(strings.get(i));
            insert(r1);
        }
    }
}
