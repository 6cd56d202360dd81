/*
 * Builds one greenDAO DaoSession for the app and keeps it, with its DaoMaster and DevOpenHelper,
 * in static fields. getInstance constructs the singleton, whose constructor creates the open
 * helper and then calls getDaoSession, which opens the writable database through getDaoMaster and
 * getWritableDatabase. Each step uses double-checked locking on DbManager.class; the lock is
 * reentrant, so the nested call from getWritableDatabase back into getInstance does not block.
 */
package com.zenvovan.mttxrpo.db;

import android.content.Context;
import android.os.Build;

import com.zenvovan.mttxrpo.model.DaoMaster;
import com.zenvovan.mttxrpo.model.DaoSession;
import com.zenvovan.mttxrpo.util.LogUtil;

import org.greenrobot.greendao.database.Database;

public class DbManager {

    /**
     * 是否加密
     */
    public static final boolean ENCRYPTED = false;

     /**
      * 密码
      */
     private static String password = "<db-password>";

    /**
     * Shared by every caller once created; later getDaoSession calls return it and ignore their
     * arguments.
     */
    private static DaoSession mDaoSession;
    private static DaoMaster mDaoMaster;
    private static DaoMaster.DevOpenHelper mDevOpenHelper;

    private static DbManager mDbManager;

     public static DbManager getInstance(Context context,String dbName,String passwprd) {
        if (mDbManager == null) {
            synchronized (DbManager.class) {
                if (mDbManager == null) {
                    mDbManager = new DbManager(context,dbName,passwprd);
                }
            }
        }
        return mDbManager;
    }

    private  DbManager(Context context,String dbName,String passwprd) {

        // 判断当前系统版本号
        LogUtil.e("Build.VERSION.SDK_INT ="+Build.VERSION.SDK_INT);
        // From Android 9 on, the helper is built on a DatabaseContext that wraps the given context
        // instead of on the context itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 获取数据库创建的上下文
            DatabaseContext databaseContext = new DatabaseContext(context);

            // The helper has to be set before getDaoSession runs, because getWritableDatabase
            // reads it.
            mDevOpenHelper = new DaoMaster.DevOpenHelper(databaseContext, dbName);

            // 获取Session，用于创建表和操作数据
            getDaoSession(databaseContext, dbName, passwprd);
        } else {
            mDevOpenHelper = new DaoMaster.DevOpenHelper(context, dbName);
            // 获取Session，用于创建表和操作数据
            getDaoSession(context, dbName, passwprd);
        }

    }

    /**
     * 读写的模式,可以用来创建表和进行操作数据
     */
    public static DaoSession getDaoSession(Context context,String dbName, String passwprd) {
        if (mDaoSession == null) {
            synchronized (DbManager.class) {
                if (mDaoSession == null) {
                    // 1.获取用于创建数据库的DaoMaster
                    // 2.创建DaoSession on the master's connection, so the file is opened once
                    mDaoSession = getDaoMaster(context,dbName,password).newSession();
                }
            }
        }
        return mDaoSession;
    }

    /**
     * 获取用于创建数据库的DaoMaster
     */
    private static DaoMaster getDaoMaster(Context context,String dbName,String passwprd) {
        if (mDaoMaster == null) {
            synchronized (DbManager.class) {
                if (mDaoMaster == null) {
                    // The DaoMaster is built on the writable database, and the session made from
                    // it shares that connection.
                    mDaoMaster = new DaoMaster(getWritableDatabase(context,dbName,passwprd));
                }
            }
        }
        return mDaoMaster;
    }

    /**
     * 可写模式
     */
    private static Database getWritableDatabase(Context context,String dbName,String passWord) {
        // If the helper is still unset, getInstance builds the singleton, whose constructor sets
        // it before returning.
        if (mDevOpenHelper == null) {
            getInstance(context,dbName,passWord);
        }
        return mDevOpenHelper.getWritableDb();
    }

    /**
     * 只读模式
     */
    private static Database getReadableDatabase(Context context,String dbName,String passWord) {
        if (mDevOpenHelper == null) {
            getInstance(context,dbName,passWord);
        }
        return mDevOpenHelper.getReadableDb();
    }

    public static void clearAllData(Context context) {
    }

}
