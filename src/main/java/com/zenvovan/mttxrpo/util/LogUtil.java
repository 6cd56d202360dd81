/*
 * Wraps android.util.Log behind the isLog switch. The one-argument forms use the class's fixed
 * tag, and the two-argument forms use a caller-given tag that shadows the field.
 */
package com.zenvovan.mttxrpo.util;

import android.util.Log;

public class LogUtil {

	/**
	 * Setting this to false silences every method here.
	 */
	private static boolean isLog = true;
	private static String TAG = "MTTX222222";

    public static void i(String TAG, String str) {
		if (isLog) {
			Log.i(TAG, str);
		}
    }

	public static void w(String TAG, String str) {
		if (isLog) {
			Log.w(TAG, str);
		}
	}

	public static void e(String TAG, String str) {
		if (isLog) {
			Log.e(TAG, str);
		}
	}
	public static void d(String TAG, String str) {
		if (isLog) {
			Log.d(TAG, str);
		}
	}

	public static void d(String str) {
		if (isLog) {
			Log.d(TAG, str);
		}
	}
    public static void e(String str) {
		if (isLog) {
			Log.e(TAG, str);
		}
    }

	public static void i(String str) {
		if (isLog) {
			i(TAG, str);
		}
	}


}
