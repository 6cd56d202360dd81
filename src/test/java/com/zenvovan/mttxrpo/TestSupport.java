package com.zenvovan.mttxrpo;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric keeps one class loader for every test of a run, so the app's static state (the
 * preference store, the database session, the half-received frame) would leak from one test into
 * the next. Each test starts from a fresh app by clearing it.
 */
public final class TestSupport {
    private TestSupport() {
    }

    private static final String[] NULLS = {
        "db.SharePreferenceStore.sharedPreferences", "db.SharePreferenceStore.instance",
        "db.DbManager.mDaoSession", "db.DbManager.mDaoMaster", "db.DbManager.mDevOpenHelper", "db.DbManager.mDbManager",
        "protocol.ProtocolUtil.commandReceive", "protocol.ProtocolUtil.dataHolder",
        "ui.BaseActivity.basedeviceToDelete", "ui.BaseActivity.alert", "ui.BaseActivity.dataByteHolder",
        "ui.BaseActivity.bluetoothService", "ui.BaseActivity.onAlertComesListener",
        "ui.setup.SetupActivity2.bleServiceInSetupActivity", "notification.PhoneReceiver.mOnPhoneSMSListener",
        "notification.MyNotificationListenerService.myOnNotificationListener",
        "util.PopupWindowUtil.mPopupWindow", "util.OTAPopupwindow.updatePopupWindow", "util.MainMenuUtil.callback",
    };
    private static final String[] FALSES = {
        "ui.BaseActivity.baseOnlyDeleteAccessories", "ui.BaseActivity.showNewAlertDialog",
        "ui.BaseActivity.showAlertDialog", "ui.BaseActivity.isBindService", "ui.BaseActivity.isAddFinalStep",
        "util.ScrollUtilForMain.mIsTheTitleVisible",
    };

    public static void resetStatics() {
        // A phone redirects this System key to Secure and always has it; Robolectric has neither.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.ANDROID_ID, "a0b1c2d3e4");
        for (String name : NULLS) {
            set(name, null);
        }
        for (String name : FALSES) {
            set(name, false);
        }
        set("ui.BaseActivity.recordTotal", 0);
    }

    private static void set(String name, Object value) {
        int dot = name.lastIndexOf('.');
        set("com.zenvovan.mttxrpo." + name.substring(0, dot), name.substring(dot + 1), value);
    }

    public static void set(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
