package com.zenvovan.mttxrpo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenvovan.mttxrpo.db.DbManager;
import com.zenvovan.mttxrpo.model.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's application: the process-wide instance, the database session and the activities
 * that alert dialogs are shown on.
 */
public class MyApplication extends Application {

    private static final String DB_NAME = "mttxrpo.db";
    private static final String DB_PASSWORD = "";

    private static MyApplication instance;

    private final List<Activity> activityList = new ArrayList<>();
    private Activity currentActivity;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The last resumed activity stays current while it is paused or stopped (screen off), so
        // an alert dialog always has a host; it is dropped only when it is destroyed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * DbManager is created first, so on API 28 and above the session opens the database through
     * DatabaseContext.
     */
    public DaoSession getDaoSession() {
        DbManager.getInstance(this, DB_NAME, DB_PASSWORD);
        return DbManager.getDaoSession(this, DB_NAME, DB_PASSWORD);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Finishes the tracked activities. The process keeps running, so the caller can start the next
     * screen.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
