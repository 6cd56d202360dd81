package com.zenvovan.mttxrpo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvovan.bluetooth.BLEService;
import com.zenvovan.bluetooth.ScanBackgroundService;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.dfu.DFUActivity;
import com.zenvovan.mttxrpo.dfu.DfuService;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.model.AlertHistory;
import com.zenvovan.mttxrpo.notification.MyNotificationListenerService;
import com.zenvovan.mttxrpo.ui.MainActivity;
import com.zenvovan.mttxrpo.ui.edit.EditAlertActivity;
import com.zenvovan.mttxrpo.ui.menu.ChangeTransmitterNewActivity;
import com.zenvovan.mttxrpo.ui.setup.SetupActivity2;
import com.zenvovan.mttxrpo.ui.setup.TestActivity;
import com.zenvovan.mttxrpo.ui.setup.WelcomeActivity;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.stubs.Transceiver;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs that involve the transceiver (shared/jobs.md §D), run through the app's screens with the
 * stand-in unit on the shadow Bluetooth stack.
 */
@RunWith(RobolectricTestRunner.class)
public class TransceiverJobsTest {
    private static final String MAC = "C0:11:22:33:44:55";
    private Application app;
    private SharePreferenceStore prefs;
    private Transceiver unit;
    private BLEService service;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        prefs = SharePreferenceStore.getInstance(app);
        prefs.setAgreePolicy(true);
        prefs.setAgreeLocation(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.zenvovan.mttxrpo.notification.MyNotificationListenerService");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        unit = new Transceiver(MAC);
        service = TestSupport.bindService();
    }

    /** J3: Welcome "start pair" -> setup pages -> the unit is found, bound, and Main opens. */
    @Test
    public void j3PairingFromTheWelcomeScreenStoresTheUnit() {
        unit.advertise();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_start_pair).performClick();
        Activity setup = TestSupport.open(SetupActivity2.class);
        settle();
        for (int page = 0; page < 3; page++) {
            setup.findViewById(R.id.btn_base_next).performClick();
            settle();
        }
        assertTrue(service.isConnected());
        setup.findViewById(R.id.btn_base_next).performClick(); // "Done" on the test page: bind
        settle();
        assertEquals(MAC, prefs.getMACAddress());
        assertEquals("abcd", prefs.getConnectedSerialNum());
        assertEquals("0.2.3", prefs.getDeviceFirmwareVersion());
        Alert unitRow = new DbAlertDao(app).searchDevice("abcd");
        assertEquals(17, unitRow.getTx_type());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("INTENT_FROM_SETUPACTIVITY", false));
    }

    /** J3 with Done tapped twice: the unit is stored once and Main opens once. */
    @Test
    public void j3DoneTappedTwicePairsOnce() {
        unit.advertise();
        Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.btn_start_pair).performClick();
        Activity setup = TestSupport.open(SetupActivity2.class);
        for (int tap = 0; tap < 5; tap++) { // Next on three pages, then Done twice
            setup.findViewById(R.id.btn_base_next).performClick();
            settle();
        }
        assertEquals(1, MyApplication.getInstance().getDaoSession().getAlertDao().loadAll().size());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** J4: Main connects to the stored unit, shows the link, and reconnects after it drops. */
    @Test
    public void j4MainReconnectsToTheStoredUnit() {
        paired();
        Activity main = openMain();
        assertTrue(service.isConnected());
        assertEquals(1f, main.findViewById(R.id.iv_add_device_white).getAlpha(), 0);
        unit.leave();
        settle();
        assertFalse(service.isConnected());
        assertEquals(0.5f, main.findViewById(R.id.iv_add_device_white).getAlpha(), 0);
        unit.comeBack();
        settle();
        assertTrue(service.isConnected());
        assertEquals(1f, main.findViewById(R.id.iv_add_device_white).getAlpha(), 0);
    }

    /** J4 in the background: leaving Main starts the system scan, whose result binds BLEService again. */
    @Test
    public void j4InTheBackgroundTheSystemScanBindsTheService() {
        paired();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        startedServices(); // drops the binds recorded so far
        main.pause().stop();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ScanBackgroundService.class.getName(), start.getComponent().getClassName());
        ServiceController<ScanBackgroundService> scan = Robolectric.buildService(ScanBackgroundService.class, start).create();
        unit.advertise();
        Intent found = shadowOf(app).getNextStartedService();
        int bound = shadowOf(app).getBoundServiceConnections().size();
        scan.withIntent(found).startCommand(0, 2);
        settle();
        assertEquals(bound + 1, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(service.isConnected());
        assertNotNull(shadowOf(scan.get()).getLastForegroundNotification());
    }

    /** J5: on connecting, the phone sets the unit's clock to its own time. */
    @Test
    public void j5TheUnitsClockIsSetOnConnect() {
        paired();
        openMain();
        assertEquals(4, (int) unit.received.get(0));
        assertTrue(Math.abs(unit.clock() - System.currentTimeMillis() / 1000) < 5);
    }

    /** J6: time -> notification config -> device info -> every record of the unit's log into history. */
    @Test
    public void j6ConnectingSyncsTheUnitsAlertLog() {
        paired();
        unit.addRecord(2, 0x1234, 2, 0, 3, 1600000000L);
        unit.addRecord(4, 0x5678, 0, 0, 9, 1600000100L);
        openMain();
        assertEquals(List.of(4, 7, 5, 10, 10), unit.received);
        assertArrayEquals(new byte[]{1, 1}, unit.config());
        List<String> rows = new ArrayList<>();
        for (AlertHistory row : MyApplication.getInstance().getDaoSession().getAlertHistoryDao().loadAll()) {
            rows.add(row.getTx_type() + " " + row.getSerial() + " " + row.getChannel());
        }
        assertEquals(List.of("2 1234 2", "4 5678 0"), rows);
    }

    /** J7: a live alert from a known transmitter is logged and shown. */
    @Test
    public void j7ALiveAlertFromAKnownTransmitterIsShown() {
        paired();
        TestSupport.store(2, "1234", 1, 0);
        openMain();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        unit.raiseAlert(2, 0x1234, 1, 0, 3);
        settle();
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, MyApplication.getInstance().getDaoSession().getAlertHistoryDao().loadAll().size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** J8: a live alert from an unknown transmitter offers to add it; "now" stores it and opens the editor. */
    @Test
    public void j8AnUnknownTransmitterIsAddedFromItsAlert() {
        paired();
        openMain();
        unit.raiseAlert(2, 0x5678, 1, 0, 3);
        settle();
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        found.findViewById(R.id.btn_alert_now).performClick();
        settle();
        assertNotNull(new DbAlertDao(app).searchBySerialNumAndChannel("5678", 1));
        assertEquals(EditAlertActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** J8: a switched-off transmitter's alert while the "found" dialog is open; "now" adds the new one. */
    @Test
    public void j8TheFoundDialogAddsItsOwnTransmitter() {
        paired();
        Alert known = TestSupport.store(2, "1234", 1, 0);
        known.setIsActive(false);
        new DbAlertDao(app).updateBySerialAndChannelAccessoryType(known);
        openMain();
        unit.raiseAlert(2, 0x5678, 1, 0, 3);
        settle();
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        unit.raiseAlert(2, 0x1234, 1, 0, 3);
        settle();
        found.findViewById(R.id.btn_alert_now).performClick();
        assertNotNull(new DbAlertDao(app).searchBySerialNumAndChannel("5678", 1));
    }

    /**
     * J9: the unit's battery byte marks its rows; its low-battery alert (channel 5) is notified; a
     * smoke alarm's low-battery alert is stored and warns of the alarm's room.
     */
    @Test
    public void j9TheUnitsLowBatteryIsShown() {
        paired();
        unit.battery = 1;
        openMain();
        assertEquals(1, new DbAlertDao(app).searchDevice("abcd").getBattery());
        unit.raiseAlert(17, 0xabcd, 5, 1, 29);
        settle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.low_battery), shadowOf(notification).getContentTitle());
        Alert smoke = TestSupport.store(4, "4321", 0, 1);
        unit.raiseAlert(4, 0x4321, 0, 1, 29);
        settle();
        String room = new DefaultUtil().getMultiLanguageRoomName(app, smoke.getRoom()).toLowerCase();
        TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.repeat_alert_description);
        assertEquals(app.getString(R.string.smoke_battery, room), text.getText().toString());
        assertEquals(1, new DbAlertDao(app).searchBySerialNumAndChannel("4321", 0).getBattery());
    }

    /** J16: "change" drops the link for good, forgets the unit and reopens setup. */
    @Test
    public void j16ReplacingTheUnitDisconnectsAndReopensSetup() {
        paired();
        openMain();
        assertTrue(service.isConnected());
        Activity change = Robolectric.buildActivity(ChangeTransmitterNewActivity.class).setup().get();
        change.findViewById(R.id.btn_add_now).performClick();
        settle();
        assertFalse(service.isConnected());
        assertEquals("", prefs.getMACAddress());
        assertNull(new DbAlertDao(app).searchDevice("abcd"));
        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(SetupActivity2.class.getName(), setup.getComponent().getClassName());
    }

    /** J18: an incoming call and an SMS ring the unit (object 8). */
    @Test
    public void j18CallsAndMessagesAreForwardedToTheUnit() {
        paired();
        openMain();
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        settle();
        assertArrayEquals(new byte[]{1, 1}, unit.indication());
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        settle();
        assertArrayEquals(new byte[]{1, 0}, unit.indication());
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        settle();
        assertArrayEquals(new byte[]{2, 1}, unit.indication());
    }

    /** J19: a chat app's message notification rings the unit as a message. */
    @Test
    public void j19AChatMessageIsForwardedToTheUnit() {
        paired();
        openMain();
        MyNotificationListenerService listener = Robolectric.buildService(MyNotificationListenerService.class).create().get();
        Notification message = new Notification.Builder(app, "chat").setContentText("hello").build();
        listener.onNotificationPosted(new StatusBarNotification(MyNotificationListenerService.WHATSAPP_PACKAGE,
                MyNotificationListenerService.WHATSAPP_PACKAGE, 1, "chat", 0, 0, message, Process.myUserHandle(),
                "group_key_messages", System.currentTimeMillis()));
        settle();
        assertArrayEquals(new byte[]{2, 1}, unit.indication());
        assertFalse(ShadowLog.getLogs().toString().contains("hello"));
    }

    /** J19: a WeChat message in its message channel rings the unit once. */
    @Test
    public void j19AWechatMessageRingsTheUnitOnce() {
        paired();
        openMain();
        unit.received.clear();
        post(MyNotificationListenerService.WECHAT_PACKAGE, "message_channel_new_id");
        assertEquals(List.of(8, 8), unit.received); // the message, then the call state cleared
    }

    /** J19: a Hangouts message with no channel id is forwarded too. */
    @Test
    public void j19AHangoutsMessageWithoutAChannelIsForwarded() {
        paired();
        openMain();
        post(MyNotificationListenerService.HANGOUT_PACKAGE, null);
        assertArrayEquals(new byte[]{2, 1}, unit.indication());
    }

    private void post(String pck, String channel) {
        Notification message = new Notification.Builder(app, channel).setContentText("hi").setCategory("msg").build();
        Robolectric.buildService(MyNotificationListenerService.class).create().get().onNotificationPosted(
                new StatusBarNotification(pck, pck, 1, null, 0, 0, message, Process.myUserHandle(), "", 0));
        settle();
    }

    /** The test screen: each button writes its frame; the bind reply, outside setup, stores the addresses swapped. */
    @Test
    public void theTestScreensButtonsSendTheirFrames() {
        paired();
        openMain();
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        settle();
        int[][] buttons = {{R.id.btn_TEST, 12}, {R.id.btn_timestamp, 4}, {R.id.btn_getdeviceinfo, 5},
            {R.id.btn_config, 7}, {R.id.btn_send_notification, 8}, {R.id.btn_bind, 6}};
        for (int[] button : buttons) {
            unit.received.clear();
            test.findViewById(button[0]).performClick();
            settle();
            assertEquals(button[1], (int) unit.received.get(0));
        }
        assertArrayEquals(new byte[]{1, 1}, unit.indication());
        assertEquals("00ab1c", prefs.getReceiverAddress());
        assertEquals("000080", prefs.getSenderAddress());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the screens started before
        }
        test.findViewById(R.id.btn_OTA).performClick();
        assertEquals(DFUActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The record loop: a short record is passed over, an empty one ends the loop, and its end offers the firmware. */
    @Test
    public void theRecordLoopPassesShortRecordsAndEndsAtAnEmptyOne() {
        paired();
        unit.addRecord(2, 0x1234, 2, 0, 3, 1600000000L);
        unit.addRecord(2, 0x1234, 2, 0, 3, 1600000050L);
        unit.addRecord(4, 0x5678, 0, 0, 9, 1600000100L);
        unit.addRecord(4, 0x5678, 0, 0, 9, 1600000200L);
        unit.cutRecord(1, 3);
        unit.cutRecord(2, 0);
        openMain();
        assertEquals(List.of(4, 7, 5, 10, 10, 10), unit.received);
        List<AlertHistory> rows = MyApplication.getInstance().getDaoSession().getAlertHistoryDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("1234", rows.get(0).getSerial());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /**
     * J20: after the sync an older firmware is offered an update, a newer one none; installing starts
     * DFU and holds off reconnecting until the update reports an error.
     */
    @Test
    public void j20AnOlderFirmwareIsUpdated() {
        paired();
        unit.firmware = "1.0.0";
        openMain();
        assertNull(shadowOf(app).getLatestPopupWindow());
        unit.firmware = "0.2.3";
        unit.leave();
        settle();
        settle(); // a reconnect syncs again once the last sync is 4 s old
        unit.comeBack();
        settle();
        PopupWindow offer = shadowOf(app).getLatestPopupWindow();
        assertTrue(offer.isShowing());
        offer.getContentView().findViewById(R.id.btn_install).performClick();
        settle();
        assertTrue(startedServices().contains(DfuService.class.getName()));
        unit.leave();
        unit.comeBack();
        settle();
        assertFalse(service.isConnected());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DfuBaseService.BROADCAST_ERROR)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC)
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_DEVICE_DISCONNECTED)
                .putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_COMMUNICATION_STATE));
        settle();
        assertTrue(service.isConnected());
    }

    /** The state J3 leaves: the unit's address, serial, frame addresses and its transceiver row. */
    private void paired() {
        prefs.setMACAddress(MAC);
        prefs.setConnectedSerialNum("abcd");
        prefs.setSenderAddress("00ab1c");
        prefs.setReceiverAddress("000080");
        prefs.setShowDialogType(-1);
        TestSupport.store(17, "abcd", -1, 0);
    }

    private Activity openMain() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** Lets the app's handlers, timers and worker threads run for a while. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
