/*
 * Checks through the room DAO, starting from an emptied table, that room names are added in list
 * order, found by name and removed by name.
 */
package com.zenvovan.mttxrpo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvovan.mttxrpo.MyApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbRoomDaoTest {

    @Test
    public void roomsAreAddedListedAndDeletedByName() {
        MyApplication.getInstance().getDaoSession().getRoomDao().deleteAll();
        DbRoomDao dbRoomDao = new DbRoomDao(MyApplication.getInstance());

        dbRoomDao.addRoomList(Arrays.asList("Kitchen", "Hallway"));
        assertEquals("Hallway", dbRoomDao.searchAll().get(1).getRoomName());
        assertTrue(dbRoomDao.searchRoom("Kitchen"));
        dbRoomDao.addRoomList(Arrays.asList("Kitchen"));
        assertTrue(dbRoomDao.searchRoom("Kitchen"));

        // Whether or not the repeated add stored a second Kitchen, deleting by name leaves none,
        // and only Hallway remains.
        dbRoomDao.deleteByName("Kitchen");
        assertFalse(dbRoomDao.searchRoom("Kitchen"));
        assertEquals(1, dbRoomDao.searchAll().size());
    }
}
