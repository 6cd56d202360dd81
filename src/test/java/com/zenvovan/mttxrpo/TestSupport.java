package com.zenvovan.mttxrpo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.bluetooth.BLEService;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.util.DefaultUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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

    /** The system's side of bindService: every bind of BLEService gets this one service. */
    public static BLEService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        BLEService service = Robolectric.buildService(BLEService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BLEService.class), service.onBind(new Intent(app, BLEService.class)));
        return service;
    }

    /** Stores an alert with the defaults a new alert of this type gets (BaseActivity.manageAlert). */
    public static Alert store(int tx, String serial, int channel, int order) {
        Application app = RuntimeEnvironment.getApplication();
        DefaultUtil defaults = new DefaultUtil();
        Alert alert = new Alert();
        alert.setTx_type(tx);
        alert.setSerial(serial);
        alert.setChannel(channel);
        alert.setOrder(order);
        if (channel != -1) {
            alert.setAlertName(defaults.getDefaultEditName(app, alert));
            alert.setIconId("" + defaults.getDefaultIcon(app, tx, channel));
            alert.setRoom(defaults.getDefaultRoom(app, tx, channel));
        }
        if (tx == 17 && channel == 0) {
            alert.setAccessory_type(3);
        }
        new DbAlertDao(app).insert(alert);
        return alert;
    }

    /** Opens the activity the app started last, as the system would. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's handlers and worker threads run until done holds (for 2.5 s at most). */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The row at position of the list with id listId, scrolled into view. */
    public static View row(Activity activity, int listId, int position) {
        return holder(activity, listId, position).itemView;
    }

    public static RecyclerView.ViewHolder holder(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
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
