/*
 * Checks the history DAO on the database. setUp empties the history and alert tables and stores
 * one known alert. Each test then writes history rows and reads them back by day, by serial and by
 * exact time, or waits for an alert name that is filled in after insert.
 */
package com.zenvovan.mttxrpo.db;

import static org.junit.Assert.assertEquals;

import com.zenvovan.mttxrpo.MyApplication;
import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.TestSupport;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.model.AlertHistory;
import com.zenvovan.mttxrpo.model.AlertHistoryDao;
import com.zenvovan.mttxrpo.protocol.ProtocolUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbHistoryDaoTest {

    private DbHistoryDao dbHistoryDao;

    @Before
    public void setUp() {
        MyApplication.getInstance().getDaoSession().getAlertHistoryDao().deleteAll();
        MyApplication.getInstance().getDaoSession().getAlertDao().deleteAll();
        // A known alert, so insert's name lookup finds it.
        Alert alert = new Alert();
        alert.setSerial("abcd");
        alert.setChannel(1);
        new DbAlertDao(MyApplication.getInstance()).insert(alert);
        dbHistoryDao = new DbHistoryDao(MyApplication.getInstance());
    }

    private void insert(String time) {
        AlertHistory alertHistory = new AlertHistory();
        alertHistory.setTx_type(17);
        alertHistory.setSerial("abcd");
        alertHistory.setChannel(1);
        alertHistory.setTime(time);
        dbHistoryDao.insert(alertHistory);
    }

    @Test
    public void historyIsGroupedByDayNewestFirst() {
        insert("2024-05-01 08:00:00");
        insert("2024-05-02 09:00:00");
        insert("2024-05-02 21:30:00");

        // Three rows over two days give two groups, newest day first. That group's time, turned
        // into a day string, selects the day's two rows, latest time first.
        List<AlertHistory> days = dbHistoryDao.getHistoryGroup();
        assertEquals(2, days.size());
        List<AlertHistory> newestDay = dbHistoryDao.searchByTime(ProtocolUtil.stringToDay(days.get(0).getTime()));
        assertEquals(2, newestDay.size());
        assertEquals("2024-05-02 21:30:00", newestDay.get(0).getTime());
    }

    @Test
    public void historyKeepsTheNameOfAnUnknownTransmittersAlert() {
        AlertHistory smoke = new AlertHistory();
        smoke.setTx_type(4);
        smoke.setSerial("ffff");
        // No alert with serial ffff is stored, so the name has to come from the transmitter type;
        // for type 4 the test expects the smoke string.
        dbHistoryDao.insert(smoke);
        AlertHistoryDao rows = MyApplication.getInstance().getDaoSession().getAlertHistoryDao();
        // The name may arrive after insert returns, so the check polls. Detaching on each pass
        // makes every read reload the row from the database instead of returning the same cached
        // object.
        TestSupport.waitFor(() -> {
            rows.detachAll();
            return dbHistoryDao.searchBySerial("ffff").getAlertName() != null;
        });
        assertEquals(MyApplication.getInstance().getString(R.string.smoke), dbHistoryDao.searchBySerial("ffff").getAlertName());
    }

    @Test
    public void aChangedHistoryRowIsPersisted() {
        AlertHistory row = new AlertHistory();
        row.setSerial("ffff");
        dbHistoryDao.insertOrReplace(row);
        AlertHistory changed = new AlertHistory();
        changed.setSerial("ffff");
        changed.setRoom("Loft");
        // The update gets a new object that holds only the serial and the room, so the stored row
        // has to be found from the serial alone.
        dbHistoryDao.update(changed);
        // Detaching here makes the read below come from the database.
        MyApplication.getInstance().getDaoSession().getAlertHistoryDao().detachAll();
        assertEquals("Loft", dbHistoryDao.searchBySerial("ffff").getRoom());
    }

    @Test
    public void historyIsFoundBySerialAndTime() {
        insert("2024-05-01 08:00:00");

        assertEquals(1, dbHistoryDao.searchByTimeAndSerial("abcd", "2024-05-01 08:00:00").size());
        // The time has to match exactly: one second later finds nothing.
        assertEquals(0, dbHistoryDao.searchByTimeAndSerial("abcd", "2024-05-01 08:00:01").size());
    }
}
