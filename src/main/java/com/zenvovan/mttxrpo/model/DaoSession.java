/*
 * Builds one AlertDao, AlertHistoryDao and RoomDao from the DaoConfig map that DaoMaster
 * registers, each with a cloned config and an identity scope of the requested type. Callers reach
 * the tables through the three getters. Registering each DAO under its entity class lets the base
 * session's generic methods find the DAO from an object's class.
 */
package com.zenvovan.mttxrpo.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per table. With IdentityScopeType.Session a row loaded twice is the same object.
 */
public class DaoSession extends AbstractDaoSession {

    private final AlertDao alertDao;
    private final AlertHistoryDao alertHistoryDao;
    private final RoomDao roomDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO class must be registered in DaoMaster's constructor, or get returns null and
        // clone throws; the clone takes this session's identity scope and leaves the master's
        // config untouched.
        DaoConfig alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        DaoConfig alertHistoryDaoConfig = daoConfigMap.get(AlertHistoryDao.class).clone();
        alertHistoryDaoConfig.initIdentityScope(type);

        DaoConfig roomDaoConfig = daoConfigMap.get(RoomDao.class).clone();
        roomDaoConfig.initIdentityScope(type);

        alertDao = new AlertDao(alertDaoConfig, this);
        alertHistoryDao = new AlertHistoryDao(alertHistoryDaoConfig, this);
        roomDao = new RoomDao(roomDaoConfig, this);

        registerDao(Alert.class, alertDao);
        registerDao(AlertHistory.class, alertHistoryDao);
        registerDao(Room.class, roomDao);
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public AlertHistoryDao getAlertHistoryDao() {
        return alertHistoryDao;
    }

    public RoomDao getRoomDao() {
        return roomDao;
    }

}
