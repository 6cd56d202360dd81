/*
 * Static wrappers around android.util.Log, all gated by one switch. Overloads that take a tag use
 * it; the others use a fixed default tag.
 */
package com.zenvovan.bluetooth.util;

import android.util.Log;

public class LogUtil {


    /**
     * Default tag for the single-argument overloads.
     */
    private static String TAG = "MTTX222222";
    /**
     * Set to true and never changed here, so every call logs; making it false would silence every
     * method.
     */
    private static boolean isLog = true;


    public static void i(String TAG, String log) {
        if (isLog) {
            Log.i(TAG, log);
        }
    }

    /**
     * Writes through Log.i, so these messages appear at info priority, not warn.
     */
    public static void w(String TAG, String log) {
        if (isLog) {
            Log.i(TAG, log);
        }
    }

    public static void e(String TAG, String log) {
        if (isLog) {
            Log.e(TAG, log);
        }

    }

    public static void d(String TAG, String log) {
        if (isLog) {
            Log.d(TAG, log);
        }
    }

    public static void d(String log) {
        if (isLog) {
            Log.d(TAG, log);
        }


    }

    public static void e(String log) {

        if (isLog) {
            Log.e(TAG, log);
        }
    }

    /**
     * Delegates to the two-argument i with the default tag, so the isLog check runs twice.
     */
    public static void i(String log) {

        if (isLog) {
            i(TAG, log);
        }

    }

}
