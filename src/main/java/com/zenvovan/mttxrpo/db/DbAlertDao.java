/*
 * Wraps the greenDAO AlertDao taken from the application's DaoSession and offers named queries,
 * updates and deletes over Alert rows keyed by serial, channel and accessory type. Rows on channel
 * -1 are handled apart from the others: searchDevice, searchTransmitterDevice and
 * deleteConnectedDevice select only them, while several list queries exclude them. Some lookups
 * fetch every row of a serial and then pick the match in Java, where channels 0 and 1 can stand in
 * for each other. Updates write a whole entity back by its key, so callers pass complete Alert
 * objects.
 */
package com.zenvovan.mttxrpo.db;

import android.content.Context;

import com.zenvovan.mttxrpo.MyApplication;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.model.AlertDao;
import com.zenvovan.mttxrpo.model.DaoSession;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class DbAlertDao {

    /**
     * Taken from the application-wide DaoSession, so every DbAlertDao instance shares one session
     * and its entity cache.
     */
    private AlertDao alertDao;
    /**
     * The context argument is not used; the session always comes from MyApplication.
     */
    public DbAlertDao(Context context) {
        MyApplication myApplication = MyApplication.getInstance();
        DaoSession daoSession = myApplication.getDaoSession();
        alertDao = daoSession.getAlertDao();
    }

    /**
     * Inserts, or replaces the row with the same key when the alert already carries an existing
     * id.
     */
    public void insertOrReplace(Alert alert) {
        alertDao.insertOrReplace(alert);
    }

    /**
     * Also replaces a row with the same key instead of failing, and returns the row id.
     */
    public long insert(Alert alert) {
        return alertDao.insertOrReplace(alert);
    }

    /**
     * Matches on serial, channel and accessory type together, and writes the given alert's values
     * onto the stored row. If several rows match, an error is logged and only the first is written.
     * If none match, a message is logged and nothing is written.
     */
    public void updateBySerialAndChannelAccessoryType(Alert alert){
        // The second builder only combines the conditions with and(); the query itself runs on the
        // first builder. The same pattern recurs in the methods below.
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();
        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();
        List<Alert> alertList = alertQueryBuilder.where(alertQueryBuilder1.and(
                AlertDao.Properties.Serial.eq(alert.getSerial()),
                AlertDao.Properties.Channel.eq(alert.getChannel()),
                AlertDao.Properties.Accessory_type.eq(alert.getAccessory_type()))
        ).build().list();
        if (alertList.size() > 1){
            LogUtil.e("crash,crash,crash,crash,crash,crash,crash,crash,crash,crash,crash,crash,crash,,alertList.size()>1");
        }
        Alert alert1 = alertList.isEmpty() ? null : alertList.get(0);
        if (alert1 != null){
            // Copying the stored id makes update() target that row. Every column is then
            // overwritten with the given alert's values, not only the changed ones.
            alert.setId(alert1.getId());
            alertDao.update(alert);
        }else {
            LogUtil.i("updateBySerialAndCode=fail");
        }
    }

    /**
     * 更新Room
     */
    public void updateRoomBySerial(Alert alert2) {
        LogUtil.i("2-----update,alert="+ alert2.getRoom());
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();
        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();
        // Rows of this serial on channel -1 are left out, so only the channel rows get the new
        // room and the channel -1 row keeps its old value.
        List<Alert> alertList = alertQueryBuilder.where(alertQueryBuilder1.and(
                AlertDao.Properties.Serial.eq(alert2.getSerial()), AlertDao.Properties.Channel.notEq(-1))).build().list();

        for(int i=0;i<alertList.size();i++){

            Alert alert1 = alertList.get(i);
            alert1.setRoom(alert2.getRoom());
            // Each matched row is written back by its own key, one update per row.
            alertDao.update(alert1);
        }

    }
    /**
     * Writes the battery value and AlertCode onto the serial's rows on channel 0, 1 or -1.
     * Example: a serial with rows on channels -1, 0 and 2 gets two updates, and the channel 2 row
     * is untouched.
     */
    public void updateBatteryBySerialAndChannel(String serialNum,int batteryFalg,int AlertCode) {
        LogUtil.i("1-----update,battery="+ batteryFalg +",,"+serialNum);
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();
        List<Alert> alertList = alertQueryBuilder.where(AlertDao.Properties.Serial.eq(serialNum)).build().list();

        for(int i=0;i<alertList.size();i++){

            Alert alertDevice = alertList.get(i);
            // 电池数据更新到通道0、1及发射器本身
            if (alertDevice != null && (alertDevice.getChannel() == 0 || alertDevice.getChannel() == 1 || alertDevice.getChannel() == -1)) {
                alertDevice.setBattery(batteryFalg);
                alertDevice.setAlertCode(AlertCode);
                alertDao.update(alertDevice);
            }

        }

    }

    /**
     * 按序列号查询报警通道（不含发射器本身）
     */
    public List<Alert> searchAlertForDelete(String serialNum) {

        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();

        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();

        // Returns an empty list, not null, when nothing matches.
        return alertQueryBuilder.where(alertQueryBuilder1.and(AlertDao.Properties.Serial.eq(serialNum),AlertDao.Properties.Channel.notEq(-1))).build().list();

    }

    /**
     * Runs the same query as searchAlertForDelete.
     */
    public List<Alert>  searchAlertBySerialNum(String serialNum) {
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();

        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();

        return alertQueryBuilder.where(alertQueryBuilder1.and(AlertDao.Properties.Serial.eq(serialNum),AlertDao.Properties.Channel.notEq(-1))).build().list();

    }


    public List<Alert> searchAccessories() {
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();

        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();
        // 获取 2 3 通道、accessory_type == 3，以及 accessory_type == 7 and channel == 4
        List<Alert> alertList = alertQueryBuilder.where(alertQueryBuilder1.or(AlertDao.Properties.Channel.eq(2), AlertDao.Properties.Channel.eq(3),
                AlertDao.Properties.Accessory_type.eq(Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_LANDLINE_PHONE),
                alertDao.queryBuilder().and(AlertDao.Properties.Accessory_type.eq(Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_OTHER_MOBILE),AlertDao.Properties.Channel.eq(4)))).build().list();
        // The tx_type filter runs in Java after the query, so the list logged below still holds
        // the rows that get dropped.
        List<Alert> alertList1 = new ArrayList<>();
        LogUtil.e("alertList11="+alertList.toString());
        for(int i=0;i<alertList.size();i++){
            Alert alert = alertList.get(i);
            // 排除电话(188)和短信(199)记录
            if (alert.getTx_type() != Constants.DEV_PHONE && alert.getTx_type() != Constants.DEV_MESSAGE){
                alertList1.add(alert);
            }
        }
        return alertList1;
    }
    /**
     * 按序列号查询通道2的配件
     */
    public List<Alert> searchAccessoriesForDelete(String serialNum) {

        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();

        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();

        // Only channel 2 rows are selected, whatever their accessory type.
        return alertQueryBuilder.where(alertQueryBuilder1.and(AlertDao.Properties.Serial.eq(serialNum),AlertDao.Properties.Channel.eq(2))).build().list();
    }

    public List<Alert> searchAccessoriesForDelete(String serialNum,int channel) {
        // Channels 1 and 4 are queried as given. Any other value, such as 0 or 3, falls back to
        // the channel 2 rows.
        if (channel == 1 || channel == 4)
            return
                    alertDao.queryBuilder().where(alertDao.queryBuilder().and(AlertDao.Properties.Serial.eq
                            (serialNum), AlertDao.Properties.Channel.eq(channel))).build().list();

        return
                alertDao.queryBuilder().where(alertDao.queryBuilder().and(AlertDao.Properties.Serial.eq(serialNum), AlertDao.Properties.Channel.eq(2))).build().list();
    }

    /**
     * unique() returns null when no row has this tx_type and throws when more than one does.
     */
    public Alert searchByTXtype(int type) {
        return  alertDao.queryBuilder().where(
                AlertDao.Properties.Tx_type.eq(type)
        ).build().unique();
    }

    /**
     * Id is the key, so at most one row matches; null when none does.
     */
    public Alert searchById(Long id) {
        return  alertDao.queryBuilder().where(
                AlertDao.Properties.Id.eq(id)
        ).build().unique();
    }

    /**
     * 查询连接发射器
     */
    public Alert  searchDevice(String serialNum) {
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();

        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();

        List<Alert> alertList = alertQueryBuilder.where(alertQueryBuilder1.and(AlertDao.Properties.Serial.eq(serialNum),AlertDao.Properties.Channel.eq(-1))).build().list();

        // When the serial has several channel -1 rows, the first one the query returns is used.
        if(alertList!=null&&alertList.size()!=0){
            return  alertList.get(0);
        }else{
            return null;
        }


    }

    /**
     * 精确查找
     */
    public Alert searchBySerialNumAndChannelExact(String serialNum,int channel,int accessoryType) {
        LogUtil.e("serialNum="+serialNum+"，，，，channel="+channel+"，，，，accessoryType="+accessoryType);
        // Only the serial is filtered in SQL. Channel and accessory type are compared here, and
        // the first row in query order that matches all three is returned.
        List<Alert> daoList = alertDao.queryBuilder().where(AlertDao.Properties.Serial.eq(serialNum)).build().list();
        for (int i = 0; i < daoList.size(); i++) {
            Alert alert = daoList.get(i);
            if (serialNum.equals(alert.getSerial()) && channel == alert.getChannel() && accessoryType == alert.getAccessory_type()){
                return alert;
            }
        }
        return null;
    }

    /**
     * 按序列号、通道和配件类型查询
     */
    public Alert searchBySerialNumAndChannel(String serialNum,int channel,int accessoryType) {
        LogUtil.e("serialNum="+serialNum+"，，，，channel="+channel+"，，，，accessoryType="+accessoryType);
        // Candidates are all rows of the serial. The channel argument picks the match rule below,
        // and the first row in query order that meets it wins.
        List<Alert> daoList = alertDao.queryBuilder().where(AlertDao.Properties.Serial.eq(serialNum)).build().list();
        for (int i = 0; i < daoList.size(); i++) {
            Alert alert = daoList.get(i);
            // Channel 2 is the only case that also compares the accessory type.
            if (channel == 2){
                // 通道2 根据serial，通道（2），accessory type 寻找数据
                if (alert.getChannel() == 2 && alert.getAccessory_type() == accessoryType){
                    return alert;
                }
            }else if (channel == 0 || channel == 1){
                // 通道0 跟通道1 互相匹配
                if (alert.getChannel() == 1 || alert.getChannel() == 0){
                    // Example: asking for channel 0 when the serial only has a channel 1 row
                    // returns that channel 1 row.
                    return alert;
                }
            }else {
                // Any other channel, -1 included, needs an exact channel match, and the accessory
                // type is not checked.
                if (alert.getChannel() == channel){
                    return alert;
                }
            }
        }
        return null;
    }

    public Alert searchBySerialNumAndChannel(String serialNum,int channel) {
        List<Alert> daoList = alertDao.queryBuilder().where(AlertDao.Properties.Serial.eq(serialNum)).build().list();
        for (int i = 0; i < daoList.size(); i++) {
            Alert alert = daoList.get(i);
            // Channels 2, 3 and 4 need an exact channel match.
            if (channel == 2 || channel == 3 || channel == 4){
                if (channel == alert.getChannel()){
                    return alert;
                }
            }
            else if (channel == 5){
                // Channel 5 yields null whether or not the serial has rows, so this method never
                // returns a channel 5 row.
                return null;
            }else if (alert.getChannel() == 1 || alert.getChannel() == 0){
                // 通道0 跟通道1 互相匹配
                return alert;
            }
        }
        return null;
    }

    /**
     * 查询 连接的发射器
     */
    public List<Alert> searchTransmitterDevice() {
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();
        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();
        // Selects channel -1 rows except those whose accessory type is
        // DEV_ACCESSORY_TYPE_OTHER_MOBILE.
        return alertQueryBuilder.where(
                alertQueryBuilder1.and(
                        AlertDao.Properties.Channel.eq(-1),AlertDao.Properties.Accessory_type.notEq(Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_OTHER_MOBILE)
                )
        ).orderAsc().build().list();
    }

    public List<Alert> searchAlertActive(boolean isActive) {

        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();

        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();

        // Channel -1 rows are excluded, and results are sorted by the Order column ascending.
        return alertQueryBuilder.where(alertQueryBuilder1.and(AlertDao.Properties.Channel.notEq(-1), AlertDao.Properties.IsActive.eq(isActive))).orderAsc(AlertDao.Properties.Order).build().list();
    }
    public List<Alert> searchAlertBothStatus() {
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();

        // Active and inactive channel rows together, with channel -1 excluded.
        return alertQueryBuilder.where(AlertDao.Properties.Channel.notEq(-1)).orderDesc().build().list();
    }


    public List<Alert> searchAllDataByOrder() {

        // Returns null instead of a list when the entity has no _id column, so callers must check
        // for null before iterating.
        String[] columns = alertDao.getAllColumns();
        boolean hasIdColumn = false;
        for(int i =0; i<columns.length;i++){
            if(columns[i].equals("_id")){
                hasIdColumn = true;

            }
        }
        if(!hasIdColumn){
            return null;
        }
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();

        // Same filter and sort as searchAlertActive, without the isActive condition.
        return alertQueryBuilder.where(AlertDao.Properties.Channel.notEq(-1)).orderAsc(AlertDao.Properties.Order).build().list();
    }

    public List<Alert> searchAll() {
        // Every row, channel -1 included, in no requested order.
        return alertDao.queryBuilder().list();
    }

    public void deleteBySerialAndChannel(Alert alert){
        LogUtil.i("-----update,alert="+ alert.getRoom());
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();
        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();

        // Matches serial and channel only, so every accessory type on that channel is deleted;
        // deleteAccessories narrows the match by type.
        DeleteQuery<Alert> alertDeleteQuery = alertQueryBuilder.where(alertQueryBuilder1.and(
                AlertDao.Properties.Serial.eq(alert.getSerial()), AlertDao.Properties.Channel.eq(alert.getChannel()))).buildDelete();


        // Deletes in SQL without removing loaded entities from the session cache, so Alert objects
        // loaded earlier stay cached after their rows are gone. The same holds for the deletes
        // below.
        alertDeleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public void deleteBySerialNum(String serialNum) {
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();
        // Removes every row of the serial, the channel -1 row included.
        DeleteQuery<Alert> alertDeleteQuery = alertQueryBuilder.where(
                AlertDao.Properties.Serial.eq(serialNum)
        ).buildDelete();


        alertDeleteQuery.executeDeleteWithoutDetachingEntities();
    }



    public void deleteAccessories(Alert alert){
        LogUtil.i("-----update,alert="+ alert.getRoom());
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();
        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();

        DeleteQuery<Alert> alertDeleteQuery = alertQueryBuilder.where(alertQueryBuilder1.and(
                AlertDao.Properties.Serial.eq(alert.getSerial()), AlertDao.Properties.Channel.eq(alert.getChannel()),AlertDao.Properties.Accessory_type.eq(alert.getAccessory_type()))).buildDelete();
        alertDeleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除连接的发射器
     */
    public void deleteConnectedDevice(String serialNum) {
        QueryBuilder<Alert> alertQueryBuilder = alertDao.queryBuilder();
        QueryBuilder<Alert> alertQueryBuilder1 = alertDao.queryBuilder();

        // Only the serial's channel -1 rows are deleted; its channel rows stay.
        DeleteQuery<Alert> alertDeleteQuery = alertQueryBuilder.where(alertQueryBuilder1.and(
                AlertDao.Properties.Serial.eq(serialNum), AlertDao.Properties.Channel.eq(-1))).buildDelete();
        alertDeleteQuery.executeDeleteWithoutDetachingEntities();

    }


}
