/*
 * Checks the alert DAO against the app's database under Robolectric. Each test starts from an
 * empty alert table, stores rows through a helper that copies a live report, and reads them back
 * through the DAO's lookups, grid ordering, updates and deletes. A row with channel -1 is the one
 * searchDevice returns, and the other rows are alerts and accessories of the same serial.
 */
package com.zenvovan.mttxrpo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvovan.mttxrpo.MyApplication;
import com.zenvovan.mttxrpo.model.Alert;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbAlertDaoTest {

    private DbAlertDao dbAlertDao;

    @Before
    public void setUp() {
        // Empties the table before each test, so every count below starts from zero.
        MyApplication.getInstance().getDaoSession().getAlertDao().deleteAll();
        dbAlertDao = new DbAlertDao(MyApplication.getInstance());
    }

    /** Stored the way a live device report stores it: isActive is never set. */
    private Alert insert(String serial, int channel, int accessoryType, int order) {
        Alert alert = new Alert();
        alert.setTx_type(17);
        alert.setSerial(serial);
        alert.setChannel(channel);
        alert.setAccessory_type(accessoryType);
        alert.setOrder(order);
        dbAlertDao.insert(alert);
        return alert;
    }

    @Test
    public void storedAlertIsFoundAgainBySerialAndChannel() {
        insert("abcd", 1, 3, 0);
        insert("abcd", -1, 0, 0);

        // A channel of 0 still finds the channel-1 alert and channel 2 finds nothing; the channel
        // -1 row is checked through searchDevice.
        Alert known = dbAlertDao.searchBySerialNumAndChannel("abcd", 0);
        assertEquals(1, known.getChannel());
        assertEquals(known.getId(), dbAlertDao.searchBySerialNumAndChannel("abcd", 1, 3).getId());
        assertEquals(-1, dbAlertDao.searchDevice("abcd").getChannel());
        assertNull(dbAlertDao.searchBySerialNumAndChannel("abcd", 2));
        // Stored active, so it raises its dialog.
        assertEquals(known.getId(), dbAlertDao.searchAlertActive(true).get(0).getId());
    }

    @Test
    public void mainGridKeepsItsOrderAndItsReorder() {
        insert("aaaa", 1, 3, 0);
        insert("bbbb", 1, 3, 1);
        insert("bbbb", -1, 0, 0);

        // The bbbb row with channel -1 is left out, so three stored rows give a grid of two,
        // sorted by their order field.
        List<Alert> grid = dbAlertDao.searchAllDataByOrder();
        assertEquals("aaaa", grid.get(0).getSerial());
        assertEquals(2, grid.size());

        Collections.swap(grid, 0, 1);
        // Gives each tile its new position as its order and writes it back, so bbbb at order 0
        // then leads the grid.
        for (int i = 0; i < grid.size(); i++) {
            grid.get(i).setOrder(i);
            dbAlertDao.updateBySerialAndChannelAccessoryType(grid.get(i));
        }
        assertEquals("bbbb", dbAlertDao.searchAllDataByOrder().get(0).getSerial());
    }

    @Test
    public void muteIsPersisted() {
        insert("abcd", 1, 3, 0);
        Alert tile = dbAlertDao.searchAllDataByOrder().get(0);

        // Flips the stored flag, so with one row the counts move from one active to one inactive.
        tile.setIsActive(!tile.getIsActive());
        dbAlertDao.updateBySerialAndChannelAccessoryType(tile);

        assertEquals(0, dbAlertDao.searchAlertActive(true).size());
        assertEquals(1, dbAlertDao.searchAlertActive(false).size());
    }

    @Test
    public void aDetachedAlertsChangeIsPersisted() {
        Alert tile = insert("abcd", 1, 3, 0);
        // After detaching every cached entity, the update has to work from a tile the session no
        // longer tracks, and searchAll has to load from the database.
        MyApplication.getInstance().getDaoSession().getAlertDao().detachAll();
        tile.setRoom("Loft");
        dbAlertDao.updateBySerialAndChannelAccessoryType(tile);
        assertEquals("Loft", dbAlertDao.searchAll().get(0).getRoom());
    }

    @Test
    public void deletesBySerialAndChannelBySerialAndAccessoriesOnly() {
        insert("abcd", -1, 0, 0);
        Alert alert = insert("abcd", 1, 3, 1);
        Alert button = insert("abcd", 2, 6, 2);
        insert("abcd", 2, 3, 3);
        insert("ffff", 1, 3, 4);

        // Five rows go in. Deleting the button leaves one accessory for abcd, and the channel-1
        // delete then leaves 3 (5 − 1 − 1). So each call removed a single row, even though the
        // button shares channel 2 with another abcd row.
        dbAlertDao.deleteAccessories(button);
        assertEquals(1, dbAlertDao.searchAccessoriesForDelete("abcd").size());

        dbAlertDao.deleteBySerialAndChannel(alert);
        assertNull(dbAlertDao.searchBySerialNumAndChannel("abcd", 1));
        assertEquals(3, dbAlertDao.searchAll().size());

        // Removes every remaining abcd row, the device row included, so only ffff is left.
        dbAlertDao.deleteBySerialNum("abcd");
        assertNull(dbAlertDao.searchDevice("abcd"));
        assertEquals(1, dbAlertDao.searchAll().size());
    }
}
