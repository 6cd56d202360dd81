/*
 * Stores and reads AlertHistory rows through the AlertHistoryDao of the application's DaoSession.
 * insert writes the row on the calling thread, then a background thread looks up a display name
 * through DbAlertDao and updates the same row, so the name can still be unset just after insert
 * returns. update and searchBySerial expect at most one row per serial, while searchByTime,
 * getHistoryGroup and searchByTimeAndSerial return lists.
 */
package com.zenvovan.mttxrpo.db;

import android.content.Context;

import com.zenvovan.mttxrpo.MyApplication;
import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.model.AlertHistory;
import com.zenvovan.mttxrpo.model.AlertHistoryDao;
import com.zenvovan.mttxrpo.model.DaoSession;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DbHistoryDao {

    private AlertHistoryDao alertHistoryDao;
    /**
     * Used only by the background thread in insert, to read the name string array.
     */
    private Context mContext;
    public DbHistoryDao(Context context) {
        MyApplication myApplication = MyApplication.getInstance();
        DaoSession daoSession = myApplication.getDaoSession();
        alertHistoryDao = daoSession.getAlertHistoryDao();
        this.mContext = context;
    }

    public void insertOrReplace(AlertHistory alertHistory) {
        alertHistoryDao.insertOrReplace(alertHistory);
    }

    /**
     * The row is inserted on the calling thread and its id is returned at once. The thread started
     * here then looks up the alert's name and stores it on the row.
     */
    public long insert(final AlertHistory alertHistory) {
        // greenDAO sets the new key on the entity here, which lets the later update() in the
        // thread find this row.
        long id = alertHistoryDao.insert(alertHistory);
        new Thread(new Runnable() {
        
        
            @Override
            public void run() {
                DbAlertDao dbAlertDao = new DbAlertDao(MyApplication.getInstance());
    
                // Uses the two-argument lookup. For example, an entry on channel -1 takes the name
                // of the serial's channel 0 or 1 row, and a channel 5 entry always falls through
                // to the tx_type names.
                Alert device = dbAlertDao.searchBySerialNumAndChannel(alertHistory.getSerial(),alertHistory.getChannel());
                String alertName = "";
                if(device != null){
                    alertName =device.getAlertName();
                }else {
                    if (alertHistory.getTx_type() == Constants.DEV_PHONE) {
                        // 电话
                        alertName = MyApplication.getInstance().getString(R.string.phone_call);
                    }else if (alertHistory.getTx_type() == Constants.DEV_MESSAGE) {
                        alertName = MyApplication.getInstance().getString(R.string.message);
                    } else {
                        LogUtil.e("-----------------------------------------------------------------------------------alert == null");
                        // tx_type is used as an index into DEV_ALERT_EDIT_NAME. A value outside
                        // the array keeps the empty name.
                        String[] names = mContext.getResources().getStringArray(R.array.DEV_ALERT_EDIT_NAME);
                        if (alertHistory.getTx_type() < names.length) {
                            alertName = names[alertHistory.getTx_type()];
                        }
                    }
                }
                // The whole entity is written back, so any change a caller makes to this same
                // object before the thread gets here is stored too.
                alertHistory.setAlertName(alertName);
                alertHistoryDao.update(alertHistory);
            }
        }).start();
        // Returned before the background thread has set the name.
        return id;
    }

    /**
     * Writes the given entry's values onto the history row with its serial. unique() throws if
     * more than one history row has this serial. Nothing happens when none does.
     */
    public void update(AlertHistory alertHistory){
        QueryBuilder<AlertHistory> serialNumQueryBuilder = alertHistoryDao.queryBuilder();
        AlertHistory unique = serialNumQueryBuilder.where(AlertHistoryDao.Properties.Serial.eq(alertHistory.getSerial())).build().unique();
        if(unique !=null){
            alertHistory.setId(unique.getId());
            alertHistoryDao.update(alertHistory);
        }

    }
    /**
     * 按序列号查询
     */
    public AlertHistory searchBySerial(String serialNum) {

        // It throws when more than one row has the serial.
        QueryBuilder<AlertHistory> serialNumQueryBuilder = alertHistoryDao.queryBuilder();
        return  serialNumQueryBuilder.where(AlertHistoryDao.Properties.Serial.eq(serialNum)).build().unique();
    }

    public List<AlertHistory> searchByTimeAndSerial(String serial, String time ) {
        QueryBuilder<AlertHistory> serialQueryBuilder = alertHistoryDao.queryBuilder();
        QueryBuilder<AlertHistory> timeQueryBuilder = alertHistoryDao.queryBuilder();

        // Serial and time must both match exactly, with time compared as text.
        List<AlertHistory> alertHistoryList = serialQueryBuilder.where(timeQueryBuilder.and(AlertHistoryDao.Properties.Serial.eq(serial),AlertHistoryDao.Properties.Time.eq(time))).build().list();
        return  alertHistoryList;
    }
    /**
     * 查询 by time
     */
    public List<AlertHistory> searchByTime(String time ) {
        QueryBuilder<AlertHistory> timeQueryBuilder = alertHistoryDao.queryBuilder();
        // Wildcards on both sides match any entry whose time text contains the fragment, sorted
        // newest first by the text of time.
        return  timeQueryBuilder.where(AlertHistoryDao.Properties.Time.like("%"+time+"%")).orderDesc(AlertHistoryDao.Properties.Time).build().list();
    }

    /**
     * 查询本地所有记录 group BY
     */
    public List<AlertHistory> getHistoryGroup() {
        // The raw condition makes the where clause read 1 GROUP BY date(time), giving one row per
        // calendar day of the time text; which entry of a day is returned is left to SQLite.
        WhereCondition.StringCondition group = new WhereCondition.StringCondition("1 GROUP BY date(time)");
        List<AlertHistory> list = alertHistoryDao.queryBuilder().where(group).orderDesc(AlertHistoryDao.Properties.Time).list();
        return list;
    }

    /**
     * 查询本地所有记录
     */
    public List<AlertHistory> searchAll() {
        return alertHistoryDao.queryBuilder().list();
    }

    public void delete(String serialNum) {
        QueryBuilder<AlertHistory> serialQueryBuilder = alertHistoryDao.queryBuilder();
        // Removes every history entry with this serial.
        DeleteQuery<AlertHistory> deleteQuery = serialQueryBuilder.where(AlertHistoryDao.Properties.Serial.eq(serialNum)).buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }
}
