/*
 * Connects the Bluetooth device, the alert and history databases and the phone and notification
 * events behind every activity that extends this class. Each device packet arrives in
 * onCharacteristicChange, is parsed by ProtocolUtil.analysis and is routed by its object number. A
 * device-info reply starts a history walk that requests one record at a time until recordTotal. A
 * live alert is decoded by manageAlert on a worker thread and posted to baseHandler, which shows a
 * dialog or a notification on the main thread. The static fields, such as alert, recordTotal,
 * bluetoothService, the alert listener and the dialog flags, are shared by every instance. Popups
 * shown after an edit or a delete are chosen by a dialog type kept in SharePreferenceStore, and
 * each confirm resets that type to none.
 */
package com.zenvovan.mttxrpo.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvovan.bluetooth.BLEService;
import com.zenvovan.bluetooth.OnDataAvailableListener;
import com.zenvovan.mttxrpo.MyApplication;
import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.ChooseAccessoriesAdapter;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.DbHistoryDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.listener.OnAlertComesListener;
import com.zenvovan.mttxrpo.listener.OnBatteryUpdateListener;
import com.zenvovan.mttxrpo.listener.OnGetFirmwareVersionListener;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.model.AlertHistory;
import com.zenvovan.mttxrpo.notification.MyNotificationListenerService;
import com.zenvovan.mttxrpo.notification.NotificationUtil2;
import com.zenvovan.mttxrpo.notification.OnNotificationListener;
import com.zenvovan.mttxrpo.notification.OnPhoneSMSListener;
import com.zenvovan.mttxrpo.notification.PhoneReceiver;
import com.zenvovan.mttxrpo.protocol.CommandReceive;
import com.zenvovan.mttxrpo.protocol.CommandSend;
import com.zenvovan.mttxrpo.protocol.ProtocolUtil;
import com.zenvovan.mttxrpo.ui.edit.EditAlertActivity;
import com.zenvovan.mttxrpo.util.AlertDialogUtil;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.PermissionUtil;
import com.zenvovan.mttxrpo.util.PopupWindowUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseActivity extends AppCompatActivity implements OnDataAvailableListener, OnPhoneSMSListener,
        OnNotificationListener {
    /**
     * Read by showConfirmDialog when the stored dialog type is the delete type; while it is null
     * that case shows nothing. Being static, a value set in one activity is seen by the next.
     */
    protected static Alert basedeviceToDelete;
    protected static boolean baseOnlyDeleteAccessories;
    /**
     * The alert the handler is working on, replaced whenever a message carries an Alert in
     * msg.obj. showNewAlertDialog copies it into a local so that a later alert cannot change what
     * its buttons act on.
     */
    public static Alert alert;
    /**
     * Set by baseHandler whenever it posts a notification, always together with showAlertDialog
     * and always to the opposite value, to record which kind of dialog the notification stands
     * for.
     */
    public static boolean showNewAlertDialog;
    public static boolean showAlertDialog;
    /**
     * The one dialog this activity holds; each show method dismisses the previous one through
     * dismissDialog before replacing it.
     */
    private AlertDialog alertDialog;
    private static byte[] dataByteHolder;
    public CommandReceive commandReceive;
    /**
     * Number of stored records, taken from the fourth byte of the device-info reply. The history
     * walk asks for record numbers from 0 up to, but not including, this value, and manageAlert
     * returns it for an empty record.
     */
    public static int recordTotal;
    private CommandSend command;
    public DbAlertDao dbAlertDao;
    /**
     * Shared by every activity and assigned outside this class. connectDevice, getDeviceInfo and
     * getDetailInfo do nothing while it is null.
     */
    public static BLEService bluetoothService;
    public DbHistoryDao mDbHistoryDao;
    private OnGetFirmwareVersionListener onGetFirmwareVersionListener;
    public OnBatteryUpdateListener onBatteryUpdateListener;
    public static boolean isBindService;
    private AlertDialogUtil alertDialogUtil;
    private DefaultUtil defaultUtil;
    public NotificationUtil2 notificationUtils;
    private MyNotificationListenerService mNLService = null;
    String[] activityList = {"MainActivity", "MyDevicesActivity", "MyAlertActivity", "MyHistoryActivity",
            "EditAlertActivity", "EditSelectAlertActivity", "EditAlertNameActivity", "EditRoomActivity",
            "HelpWebViewActivity", "ChangeTransmitterActivity", "UsingAppActivity", "UsingDetailActivity",
            "AddDeviceActivity", "NoticeActivity", "DeviceStepBaseActivity"};

    /**
     * Static, so a listener set by any subclass replaces the one set before for all instances. It
     * is called from the worker thread in manageAlert after a known alert has been handled.
     */
    private static OnAlertComesListener onAlertComesListener;

    public void setOnBatteryUpdateListener(OnBatteryUpdateListener onBatteryUpdateListener) {
        this.onBatteryUpdateListener = onBatteryUpdateListener;
    }

    protected void setOnAlertComesListener(OnAlertComesListener onAlertComesListener) {
        BaseActivity.onAlertComesListener = onAlertComesListener;
        LogUtil.i("onAlertComesListener==null,setOnAlertComesListener");
    }

    public void setOnGetFirmwareVersionListener(OnGetFirmwareVersionListener onGetFirmwareVersionListener) {
        this.onGetFirmwareVersionListener = onGetFirmwareVersionListener;
    }

    /**
     * Static flag that the new-alert branch of baseHandler checks while DeviceStepBaseActivity is
     * running; a matching alert is shown only when it is true.
     */
    private static boolean isAddFinalStep;
    protected void isAddDeviceFinalStep(boolean isAddFinalStep) {
        BaseActivity.isAddFinalStep = isAddFinalStep;
    }


    /**
     * Each activity builds its own protocol, database and dialog helpers. It then registers itself
     * with the notification listener service and the phone receiver, so their callbacks reach the
     * activity that registered last through these static setters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPortrait(this);
        commandReceive = new CommandReceive();
        command = new CommandSend(this);
        dbAlertDao = new DbAlertDao(this);
        mDbHistoryDao = new DbHistoryDao(this);
        alertDialogUtil = new AlertDialogUtil();
        defaultUtil = new DefaultUtil();

        notificationUtils = new NotificationUtil2();
        MyNotificationListenerService.setOnNotificationListener(this);
        PhoneReceiver.setOnPhoneSMSListener(this);
    }

    /**
     * Resets the configuration to defaults on every call before returning the resources, so values
     * such as the font scale fall back to 1 and do not follow the system setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Reconnects each time an activity of the app comes to the front, in case the link dropped
     * while it was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        connectDevice(this);
    }

    /**
     * Pending alert messages are removed so that a queued dialog or notification does not run for
     * a destroyed activity. The handler is per instance, so this touches only this activity's
     * queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baseHandler != null) {
            baseHandler.removeMessages(Constants.MSG_NEW_ALERT_COMES);
            baseHandler.removeMessages(Constants.MSG_ALERT_COMES);
        }
    }

    /**
     * Acts only when the service exists and is not connected, a MAC address is stored and the
     * connect and scan permissions are granted. A bonded device is connected directly; otherwise
     * the service is asked to connect by address over a longer period. The error log also fires
     * when the device is already connected.
     */
    public void connectDevice(Context context) {
        if (bluetoothService != null && !bluetoothService.isConnected()) {
            String address = SharePreferenceStore.getInstance(context).getMACAddress();
            if (!address.equals("") && PermissionUtil.hasConnectAndScanPermission(context)) {
                BluetoothDevice bluetoothDevice = PermissionUtil.getPairedDevice(context, address);// Check from bonded devices
                if (bluetoothDevice != null) {
                    bluetoothService.connectDevice(bluetoothDevice);
                } else {
                    bluetoothService.connectInLongPeriod(address);
                }
            }
        } else {
            LogUtil.e("something==null, cannot connect");
        }
    }

    /**
     * Built during activity construction on the main thread, so every message below runs there.
     * Messages 88, 99 and 939 read the static alert. manageAlert hands its alert in msg.obj, and
     * it is put in the static here, on the main thread; the repeats MainActivity posts after a
     * notification press carry none and read the static as it was left.
     */
    public Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.obj instanceof Alert) {
                    alert = (Alert) msg.obj;
                }
                // New-alert branch: posted by manageAlert for a serial and channel not yet in the
                // database.
                if (msg.what == Constants.MSG_NEW_ALERT_COMES) {
                    boolean matchesTarget = false;
                    String deviceType = "";
                    int iconId = 0;
                    int targetAccessory = 0;
                    int targetChannel = 0;
                    String title = "";
                    String content = "";
                    String activity = getRunningActivityName();
                    // During the add-device flow the texts and icon come from the accessory the
                    // user picked, and the alert counts only if it matches that choice.
                    if (activity.contains("DeviceStepBaseActivity")) {
                        int targetTxType = SharePreferenceStore.getInstance(BaseActivity.this).getCurrentAddTXTYPE();
                        targetChannel = SharePreferenceStore.getInstance(BaseActivity.this).getCurrentChannel();
                        targetAccessory = SharePreferenceStore.getInstance(BaseActivity.this).getCurrentAccessoryType();
                        // A target channel of 0 keeps the default texts. Otherwise accessory 3
                        // uses fixed telephone strings and any other type indexes the
                        // DEV_ACCESSORY array, so the type must lie inside that array. Example:
                        // accessory 1 gives the doorbell icon and a title formatted from found
                        // with that array entry. Types without a case, such as 5, leave iconId at
                        // 0.
                        if (targetChannel != 0) {
                            if (targetAccessory == 3) {
                                deviceType = getString(R.string.telephone);
                                content = getString(R.string.landline_phone);
                            } else {
                                deviceType = getResources().getStringArray(R.array.DEV_ACCESSORY)[targetAccessory];
                                content = deviceType;
                            }
                            switch (targetAccessory) {
                                case 1:
                                    iconId = R.drawable.additional_doorbell;
                                    break;
                                case 2:
                                    iconId = R.drawable.additional_be9023;
                                    break;
                                case 3:
                                    iconId = R.drawable.additional_landline_phone;
                                    break;
                                case 4:
                                    iconId = R.drawable.additional_be9026;
                                    break;
                                case 6:
                                    iconId = R.drawable.additional_intercom;
                                    break;
                            }
                            title = String.format(getString(R.string.found), deviceType);
                            content = String.format(getResources().getString(R.string.has_found), content.toLowerCase());
                        }
                        LogUtil.i("targetChannel=" + targetChannel + ",,targetTxType=" + targetTxType + ",,targetAccessory=" + targetAccessory + ",,alert.getTx_type()=" + alert.getTx_type());
                        // Matching rules, traced: target 0 needs the stored tx type and alert
                        // channel 0 or 1; target 2 accepts channel 2 or 3; target 1 needs alert
                        // channel 1 and tx type 17 or 1; target 3 needs channel 3. Any other
                        // target, such as 4, never matches.
                        if (targetChannel == 0) {
                            matchesTarget = alert.getTx_type() == targetTxType && (alert.getChannel() == 1 || alert.getChannel() == 0);
                        } else if (targetChannel == 2) {
                            matchesTarget = alert.getChannel() == 2 || alert.getChannel() == 3;
                        } else if (targetChannel == 1 && alert.getChannel() == 1) {
                            matchesTarget = alert.getTx_type() == 17 || alert.getTx_type() == 1;
                        } else if (targetChannel == 3) {
                            matchesTarget = alert.getChannel() == 3;
                        }
                    }

                    LogUtil.i("isAddFinalStep=" + isAddFinalStep);
                    // Outside the add-device flow every new alert is shown. Inside it, the alert
                    // is shown only when it matches and the final step is flagged; otherwise it is
                    // dropped with no dialog and no notification.
                    if (!activity.contains("DeviceStepBaseActivity")
                            || ((matchesTarget == true && isAddFinalStep == true))) {
                        String defaultTitle = defaultUtil.getDefaultTitle(BaseActivity.this, alert);
                        String defaultContent = defaultUtil.getDefaultContent(BaseActivity.this, alert);
                        int defaultImage = defaultUtil.getDefaultImage(BaseActivity.this, alert.getTx_type(), alert.getChannel());
                        // The defaults override the target texts unless the add flow is running
                        // with a nonzero target channel, because only then were accessory-specific
                        // texts built above.
                        if (!activity.contains("DeviceStepBaseActivity") || targetChannel == 0) {
                            title = defaultTitle;
                            content = defaultContent;
                            iconId = defaultImage;
                        }
                        // In the foreground a dialog is shown, and if the screen is off a
                        // notification is also posted and the device is woken and unlocked. In the
                        // background only the notification is posted. Both posting paths set the
                        // press-notification preference so the press can be handled later.
                        if (isForegroundRunning(BaseActivity.this)) {
                            LogUtil.e("handler,,isForegroundRunning");
                            showNewAlertDialog(title, content, iconId);
                            PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
                            if (!power.isInteractive()) {
                                showNotification(alert, title, content, MainActivity.class, true);
                                showNewAlertDialog = true;
                                showAlertDialog = false;
                                SharePreferenceStore.getInstance(BaseActivity.this).setPressNotification(true);
                                notificationUtils.wakeUpAndUnlock();
                            }
                        } else {
                            LogUtil.e("handler,,,msg.what=when background running");
                            showNewAlertDialog = true;
                            showAlertDialog = false;
                            SharePreferenceStore.getInstance(BaseActivity.this).setPressNotification(true);
                            showNotification(alert, title, content, MainActivity.class, true); // 通知栏显示
                        }
                    }
                } else if (msg.what == Constants.MSG_ALERT_COMES) {
                    boolean isSmokeAlert = false;
                    String title;
                    String content = "";
                    if (alert.getAlertCode() == 29 && alert.getBattery() > 0) {
                        isSmokeAlert = true;
                        title = getResources().getString(R.string.warning);
                        if (alert.getTx_type() == 5) {
                            content = String.format(getString(R.string.co_battery), defaultUtil.getMultiLanguageRoomName(BaseActivity.this, alert.getRoom()).toLowerCase());
                        } else if (alert.getTx_type() == 4) {
                            content = String.format(getString(R.string.smoke_battery), defaultUtil.getMultiLanguageRoomName(BaseActivity.this, alert.getRoom()).toLowerCase());
                        }
                    } else {
                        title = defaultUtil.getTitleByIcon(BaseActivity.this, alert);
                        content = defaultUtil.getContentByIcon(BaseActivity.this, alert);
                    }
                    // Tx types 4 and 5 always get the warning title and the smoke style, even when
                    // the title and content came from the icon. Example: tx 4 with code 10 keeps
                    // the icon content but takes the warning title.
                    if (alert.getTx_type() == 5 || alert.getTx_type() == 4) {
                        title = getResources().getString(R.string.warning);
                        isSmokeAlert = true;
                    }
                    int iconId = defaultUtil.getIamgeIdByIcon(BaseActivity.this, alert);
                    // Only active alerts raise a dialog or notification. An inactive alert still
                    // reaches the battery listener below.
                    if (alert.getIsActive()) {
                        if (isForegroundRunning(BaseActivity.this)) { // app forground
                            LogUtil.e("handler,,isForegroundRunning33333333");
                            // The known-alert dialog only closes on confirm and does not open the
                            // editor.
                            showAlertDialog(title, content, iconId, isSmokeAlert, (view) -> {
                                dismissDialog();
                            });
                            PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
                            if (!power.isInteractive()) {
                                showNotification(alert, title, content, MainActivity.class);
                                showAlertDialog = true;
                                showNewAlertDialog = false;
                                SharePreferenceStore.getInstance(BaseActivity.this).setPressNotification(true);
                                notificationUtils.wakeUpAndUnlock();
                            }
                        } else {
                            LogUtil.e("handler,,isbackgroundRunning33333333");
                            showNotification(alert, title, content, MainActivity.class);
                            showAlertDialog = true;
                            showNewAlertDialog = false;
                            SharePreferenceStore.getInstance(BaseActivity.this).setPressNotification(true);
                        }
                    }
                    // Runs for every known alert so the device list can refresh its battery view.
                    if (BaseActivity.this.onBatteryUpdateListener != null) {
                        BaseActivity.this.onBatteryUpdateListener.onBatteryUpdate();
                        LogUtil.i("更新电量11");
                    } else {
                        LogUtil.i("无法 。。。。。更新电量11");
                    }
                } else if (msg.what == Constants.MSG_BIND_SUCCESS) {
                    String activity = getRunningActivityName();
                    if (activity.contains("SetupActivity")) {
                    }
                } else if (msg.what == Constants.MSG_LOW_BATTERY) {
                    showNotification(alert, getString(R.string.low_battery), getString(R.string.transceiver_battery_low), MainActivity.class);
                } else if (msg.what == Constants.MSG_WRITE_TIME) {
                }
            }
        }
    };

    /**
     * A read of two or more bytes is taken as the firmware version in ASCII and stored, and
     * getFirmwareVersion later reads it back from the preferences. Shorter or null reads leave the
     * stored version as it was.
     */
    @Override
    public void onCharacteristicRead(byte[] readValue) {
        if (readValue != null) {
            if (readValue.length > 1) {
                String firmwareVersion = ProtocolUtil.bytesToAscii(readValue, 0, readValue.length);
                LogUtil.i("BASE--------------------------------------firmwareVersion33=" + firmwareVersion);
                SharePreferenceStore.getInstance(this).setDeviceFirmwareVersion(firmwareVersion);
            }
        }
        dataByteHolder = null;
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onCharacteristicChange(byte[] value) {
        // Packets that fail to parse or carry no data are only logged.
        final CommandReceive commandReceive = ProtocolUtil.analysis(value);
        if (commandReceive != null && commandReceive.getData() != null) {
            LogUtil.i("解析结果：" + commandReceive.toString());
            switch (commandReceive.getObjectNumber()) {
                // The configuration reply is answered with a device-info request, which starts the
                // history walk below.
                case Constants.OBJECT_NUMBER_ANCS_CONFIG:
                    getDeviceInfo();
                    break;
                case Constants.OBJECT_NUMBER_BIND:
                    // Stored the other way round: the device's sender address becomes the phone's
                    // receiver address, and its receiver address becomes the phone's sender
                    // address.
                    SharePreferenceStore.getInstance(this).setReceiverAddress(commandReceive.getSenderAddressStr());
                    SharePreferenceStore.getInstance(this).setSenderAddress(commandReceive.getReceiverAddressStr());

                    baseHandler.sendEmptyMessage(Constants.MSG_BIND_SUCCESS);
                    break;
                // Each record is decoded on a new worker thread because manageAlert writes to the
                // database. The next request is the returned record number plus 1. Example with
                // recordTotal 3: records 0 and 1 ask for 1 and 2, and record 2 gives 3, which ends
                // the walk. An empty record returns recordTotal, which also ends it.
                case Constants.OBJECT_NUMBER_RECORT_DETAIL: // record detail
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int recordNum = manageAlert(commandReceive.getData(), Constants.OBJECT_NUMBER_RECORT_DETAIL) + 1;
                            if (recordNum < recordTotal) {
                                getDetailInfo(recordNum);
                                LogUtil.i("gethistory,recordNum=" + recordNum + ",,recordTotal=" + recordTotal);
                            } else {
                                // At the end of the walk the firmware version and the battery
                                // refresh are delivered from this worker thread, not the main
                                // thread.
                                getFirmwareVersion();
                                if (BaseActivity.this.onBatteryUpdateListener != null) {
                                    BaseActivity.this.onBatteryUpdateListener.onBatteryUpdate();
                                    LogUtil.i("更新电量44");
                                }
                                LogUtil.i("dafdsafsafOTA", "OBJECT_NUMBER_RECORT_DETAIL,弹ota1333");
                            }
                        }
                    }).start();
                    break;
                // Layout: byte 0 alert code, 1 tx type, 2 channel, 3 record count, 4 battery. A
                // payload shorter than 5 bytes is ignored and no walk starts. A count byte of 128
                // or more reads as negative and is treated as no records.
                case Constants.OBJECT_NUMBER_DEVICE_INFO: // total log record
                    byte[] data = commandReceive.getData();
                    if (data.length < 5) {
                        LogUtil.e("total log record too short, length=" + data.length);
                        break;
                    }
                    byte alertCode = data[0];
                    byte tx_type = data[1];
                    byte channel = data[2];
                    recordTotal = data[3];
                    byte batteryLevel = data[4];
                    LogUtil.e("gethistory,recordTotal=" + recordTotal + ",,battery=" + batteryLevel);
                    String connectedSerialNum = SharePreferenceStore.getInstance(this).getConnectedSerialNum();
                    LogUtil.e("cannot_________serialNum=" + connectedSerialNum);
                    // Only the battery of an alert already stored under the connected serial is
                    // updated. This local alert hides the static field of the same name.
                    Alert alert = dbAlertDao.searchDevice(connectedSerialNum);
                    if (alert != null) {
                        LogUtil.e("cannot_________updateBatteryBySerialAndChannel");
                        dbAlertDao.updateBatteryBySerialAndChannel(connectedSerialNum, batteryLevel, alertCode);
                    } else {
                        LogUtil.e("cannot_________");
                    }
                    // With no records the walk is skipped and the firmware version and battery
                    // refresh are delivered at once, on the thread that delivered the packet.
                    if (recordTotal > 0) {
                        getDetailInfo(0);
                        LogUtil.i("gethistory,recordTotal=" + recordTotal);
                    } else {
                        LogUtil.i("判断是否弹ota111----------------------------------------------------");
                        getFirmwareVersion();
                        if (this.onBatteryUpdateListener != null) {
                            this.onBatteryUpdateListener.onBatteryUpdate();
                            LogUtil.i("更新电量33");
                        }
                    }
                    break;
                case Constants.OBJECT_NUMBER_TIMESTAMP: // device lack of power
                    // A fresh command builder is made, a notification-config command with both
                    // options true is written, and the payload is then posted as hex in a
                    // MSG_WRITE_TIME message.
                    command = new CommandSend(this);
                    byte[] data00 = command.notificationConfig(true, true);
                    bluetoothService.write(data00);
                    Message msg = new Message();
                    msg.what = Constants.MSG_WRITE_TIME;
                    msg.obj = ProtocolUtil.bytesToHex(commandReceive.getData());
                    baseHandler.sendMessage(msg);
                    break;
                case Constants.OBJECT_NUMBER_868_ALERT: // 868 alert
                    LogUtil.i("~~~~~~~~~~~~~~~OBJECT_NUMBER_868_ALERT");
                    // Live alerts are decoded on a worker thread like history records, but the
                    // returned record number is not used here.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            manageAlert(commandReceive.getData(), Constants.OBJECT_NUMBER_868_ALERT);
                        }
                    }).start();
                    break;
            }
        } else {
            LogUtil.i("commandReceive== null");
        }
    }

    /**
     * The listener is called without a null check, so an activity whose packets reach this point
     * must have set it first. Nothing is delivered when no version has been stored yet.
     */
    private void getFirmwareVersion() {
        String firmwareVersion = SharePreferenceStore.getInstance(BaseActivity.this).getDeviceFirmwareVersion();
        if (firmwareVersion != null) {
            LogUtil.e("firmwareVersion=" + firmwareVersion);
            onGetFirmwareVersionListener.onGetFirmwareVersion(firmwareVersion);
        } else {
            LogUtil.i("firmwareVersion == null");
        }
    }

    /**
     * Record layout: byte 0 record number, 1 tx type, 2–3 serial, 4 channel, 5 battery, 6 alert
     * code, 7–10 time in seconds. Returns the record number so the history walk can ask for the
     * next one. An empty array returns recordTotal, and a record shorter than 11 bytes returns its
     * number without writing anything.
     */
    private int manageAlert(byte[] dataBytes, int objectNumber) {
        if (dataBytes.length == 0) {
            LogUtil.e("dataBytes.length==0");
            return recordTotal;
        }
        // Bytes are signed in Java, so record numbers above 127 come out negative.
        int recordNumber = dataBytes[0];
        if (dataBytes.length == 1) {
            LogUtil.e("dataBytes.length==1dataBytes.length==1dataBytes.length==1dataBytes.length==1dataBytes.length==1");
        }
        if (dataBytes.length < 11) {
            LogUtil.e("alert record too short, length=" + dataBytes.length);
            return recordNumber;
        }
        int tx_type = dataBytes[1];
        byte[] serialNumberBytes = ProtocolUtil.subBytes(dataBytes, 2, 2);
        int channel = dataBytes[4];
        int battery = dataBytes[5];
        int alertCode = dataBytes[6];
        LogUtil.e("deviceType==" + tx_type + ",channel==" + channel + ",,报警类型=" + alertCode + ",电量=" + battery);
        LogUtil.e("7777  3=" + dataBytes.length);
        // The four time bytes are reordered to big-endian before the conversion. If the conversion
        // throws, time stays 0, so the stored text is the formatted time of epoch 0; the value is
        // multiplied by 1000 to turn seconds into milliseconds.
        byte[] timeBytes = ProtocolUtil.FourBytes2BigEnd(ProtocolUtil.subBytes(dataBytes, 7, 4));
        long time = 0;
        try {
            time = ProtocolUtil.bytes2long(timeBytes);
            LogUtil.i("〜〜〜〜〜〜〜〜〜〜〜〜timeResult，time2=" + time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String timeResult = ProtocolUtil.formatWhenSave(time * 1000);
        LogUtil.i("〜〜〜〜〜〜〜〜〜〜〜〜timeResult33333，timeResult=" + timeResult);
        String serialNumberStr = ProtocolUtil.toHexString(serialNumberBytes);
        // Live alerts are matched on serial hex and channel. An unknown pair builds a new Alert
        // for the handler and adds no history row. A known pair updates the battery, adds history,
        // posts to the handler and notifies the listener.
        if (objectNumber == Constants.OBJECT_NUMBER_868_ALERT) { // 实时报警
            Alert alertFromDao = dbAlertDao.searchBySerialNumAndChannel(serialNumberStr, channel);
            if (alertFromDao == null) { // 新的
                LogUtil.i("alertFromDao == null)");
                // The new Alert travels to the handler in the message. It is written to the
                // database in toEdit, once the user confirms the dialog.
                Alert alert = new Alert();
                alert.setId(null);
                alert.setTx_type(tx_type);
                alert.setAlertCode(alertCode);
                alert.setSerial(serialNumberStr);
                alert.setTime(timeResult);
                alert.setChannel(channel);
                String defaultAlertName = defaultUtil.getDefaultEditName(BaseActivity.this, alert);
                alert.setAlertName(defaultAlertName);
                alert.setIconId(("" + defaultUtil.getDefaultIcon(this, tx_type, channel)).replace("R.drawable.", ""));
                LogUtil.i("room=====" + defaultUtil.getDefaultRoom(this, tx_type, channel));
                alert.setRoom(defaultUtil.getDefaultRoom(this, tx_type, channel));
                // Only channels 0 and 1 keep the reported battery; the others store 0.
                if (channel == 0 || channel == 1) {
                    alert.setBattery(battery);
                } else {
                    alert.setBattery(0);
                }
                // Accessory type starts at 0, and later rules overwrite earlier ones. Examples: tx
                // 17 or 1 on channel 0 or 1 gives 3; tx 17 on channel 4 gives 7 with the
                // call-or-message name; tx 2 on channel 3 gives 1; tx 2 on channel 2 gives 6; tx 3
                // on channel 2 gives 4.
                alert.setAccessory_type(0);
                if ((tx_type == 17 || tx_type == 1) && (channel == 1 || channel == 0)) {
                    alert.setAccessory_type(3);
                }
                if (tx_type == 17 && channel == 4) {
                    alert.setAlertName(getString(R.string.call_or_message));
                    alert.setAccessory_type(7);
                }

                if (tx_type == 2 && channel == 3) {
                    alert.setAccessory_type(1);
                }
                if (tx_type == 2 && channel == 2) {
                    alert.setAccessory_type(6);
                }

                if (tx_type == 3 && channel == 2) {
                    alert.setAccessory_type(4);
                }

                String activity = getRunningActivityName();
                // During the add-device flow all the rules above are replaced by the accessory
                // type the user picked.
                if (activity.contains("DeviceStepBaseActivity")) { // 如果 ddeviceStep 正在运行，则上报的设备类型是用户选择的类型
                    int accessory = SharePreferenceStore.getInstance(BaseActivity.this).getCurrentAccessoryType();
                    alert.setAccessory_type(accessory);
                }
                LogUtil.i("alertRecord=" + alert.toString());
                Message msg = new Message();
                msg.arg1 = channel;
                msg.arg2 = alertCode;
                msg.obj = alert;
                // Channel 5 is routed to the low-battery notification instead of the new-alert
                // dialog, with its icon set first.
                if (channel == 5) { // local battery alert
                    alert.setIconId("battery_alert");
                    msg.what = Constants.MSG_LOW_BATTERY;
                } else {
                    msg.what = Constants.MSG_NEW_ALERT_COMES;
                }
                baseHandler.sendMessage(msg);
            } else {
                LogUtil.i("if (alertFromDao ！= null) {");
                Alert alert = alertFromDao;
                // The battery is updated only when the stored alert is on channel 0 or 1, matching
                // the rule used for new alerts.
                if (alert.getChannel() == 0 || alert.getChannel() == 1) {
                    dbAlertDao.updateBatteryBySerialAndChannel(alert.getSerial(), battery, alertCode);
                }
                addHistoryToDB(tx_type, channel, alertCode, time, timeResult, serialNumberStr);
                Message msg = new Message();
                msg.what = Constants.MSG_ALERT_COMES;
                msg.obj = alert;
                baseHandler.sendMessage(msg);
                // The listener runs on this worker thread, possibly before the handler has shown
                // anything.
                if (onAlertComesListener != null) {
                    onAlertComesListener.onAlertComes();
                } else {
                    LogUtil.e("onAlertComesListener==null");
                }
            }
        } else if (objectNumber == Constants.OBJECT_NUMBER_RECORT_DETAIL) { // 历史报警，只更新历史表
            // History records only add history rows; the alert table is left as it is.
            baseHandler.sendEmptyMessage(Constants.MSG_WRITE_FROM_RECORD);
            addHistoryToDB(tx_type, channel, alertCode, time, timeResult, serialNumberStr);
        }
        return recordNumber;
    }

    /**
     * For channel 1 with device type 1 or 17 a row is inserted only if none exists with the same
     * serial and time text, so a repeated report is stored once. Example: two identical records
     * from tx 17 on channel 1 give one row, but on channel 2 they give two.
     */
    private void addHistoryToDB(int deviceType, int channel, int alertCode, long time, String timeResult, String serialNumberStr) {
        AlertHistory alertHistory = new AlertHistory();
        alertHistory.setTx_type(deviceType);
        alertHistory.setAlertCode(alertCode);
        alertHistory.setSerial(serialNumberStr);
        alertHistory.setTime(timeResult);
        alertHistory.setChannel(channel);
        if (channel == 1 && (deviceType == 1 || deviceType == 17)) { // 同一时间同一序列号只记录一次
            List<AlertHistory> lists = mDbHistoryDao.searchByTimeAndSerial(serialNumberStr, timeResult);
            if (lists == null || lists.size() == 0) {
                mDbHistoryDao.insert(alertHistory);
            }
        } else {
            mDbHistoryDao.insert(alertHistory);
        }
    }


    /**
     * Returns the class name of the resumed activity; callers match it by substring.
     */
    public String getRunningActivityName() {
        // Returns an empty string when no activity is current, so every contains check made by
        // callers is false.
        Activity runningActivity = MyApplication.getInstance().getCurrentActivity();
        return runningActivity == null ? "" : runningActivity.getClass().getName();
    }

    /**
     * True when any process with foreground importance lists this app's package; other importance
     * levels, such as visible or service, count as background.
     */
    private boolean isForegroundRunning(Context mContext) {
        LogUtil.i("getPackageName()=" + getPackageName());
        String packageName = getPackageName();
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> activePackages = new HashSet<>();
        boolean isForegroundRunning = false;
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                activePackages.addAll(Arrays.asList(process.pkgList));
                for (int i = 0; i < process.pkgList.length; i++) {
                    LogUtil.i(i + "========" + process.pkgList[i]);
                    if (process.pkgList[i].equals(packageName)) {
                        isForegroundRunning = true;
                    }
                }
            }
        }
        return isForegroundRunning;
    }

    /**
     * Checks only the first recent task, returning true when its base intent text contains the
     * package name and false for a null list.
     */
    public static boolean isRunningInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RecentTaskInfo> runningTaskInfos = activityManager.getRecentTasks(Integer.MAX_VALUE, 1);
        if (runningTaskInfos == null) {
            return false;
        }
        if (runningTaskInfos.get(0).baseIntent.toString().contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as the five-argument form with showDialog false, used for known alerts and low battery.
     */
    public void showNotification(Alert alert, String title, String content, Class cls) {
        notificationUtils.createNotification(this, alert, title, content, cls, false);
    }

    public void showNotification(Alert alert, String title, String content, Class cls, boolean showDialog) {
        notificationUtils.createNotification(this, alert, title, content, cls, showDialog);
    }

    /**
     * Closes any earlier dialog first. The new dialog is attached to the application's current
     * activity, which need not be this one. Its buttons act on the alert it was raised for, even
     * when another alert arrives while it is open.
     */
    public void showNewAlertDialog(String title, String content, int iconId) {
        Alert alert = BaseActivity.alert;
        dismissDialog();
        List accessoryList = defaultUtil.getAccessoryList(this);
        LogUtil.i("accessoryList=" + accessoryList);
        // The extra accessory list is offered only for tx type 17 or 1 on channel 2 or 3, and
        // never during the add-device flow, where the user has already chosen.
        boolean isHasMoreChooseDevice = ((alert.getTx_type() == 17 || alert.getTx_type() == 1) && ((alert.getChannel() == 2 || alert.getChannel() == 3)));
        String activity = getRunningActivityName();
        View.OnClickListener cancelOnClickListener = (view) -> {
            alertDialog.dismiss();
        };

        // Confirm keeps the accessory type set in manageAlert, while picking a list row maps that
        // position to a type through defaultUtil; both paths insert the alert and open the editor.
        View.OnClickListener confirmOnClickListener = (view) -> {
            alertDialog.dismiss();
            toEdit(alert, alert.getAccessory_type());
        };

        ChooseAccessoriesAdapter.OnDeleteDeviceClickLister checkListener = position -> {
            LogUtil.e("ChooseAccessoriesAdapter=" + position);
            alertDialog.dismiss();
            int accessoryType = defaultUtil.getAccessoryType(this, position, accessoryList);
            toEdit(alert, accessoryType);
        };
        Activity currentActivity = MyApplication.getInstance().getCurrentActivity();
        if (activity.contains("DeviceStepBaseActivity")) {
            isHasMoreChooseDevice = false;
        }
        alertDialog = alertDialogUtil.showNewAlertDialog(currentActivity, isHasMoreChooseDevice, title, content, iconId, accessoryList, cancelOnClickListener, confirmOnClickListener, checkListener);
    }

    /**
     * Types 1 to 5 replace the name, icon and room with fixed values; any other type keeps the
     * defaults set in manageAlert. Type 4 picks the baby icon and nursery for tx type 3, and the
     * wanderer icon and hallway otherwise.
     */
    private void toEdit(Alert alert, int accessoryType) {
        LogUtil.e("toEdit,accessoryType=" + accessoryType);
        switch (accessoryType) {
            case 1:
                alert.setAlertName(getString(R.string.visitor));
                alert.setIconId("c_visitor_icon1");
                alert.setRoom(getResources().getText(R.string.room_front_door).toString());
                alert.setAccessory_type(1);
                break;
            case 2:
                alert.setAlertName(getString(R.string.open_door));
                alert.setIconId("c_door_icon");
                alert.setRoom(getResources().getText(R.string.room_hallway).toString());
                alert.setAccessory_type(2);
                break;
            case 3:
                alert.setAlertName(getString(R.string.phone_call));
                alert.setIconId("c_landline_icon");
                alert.setRoom(getResources().getText(R.string.landline_phone).toString());
                alert.setAccessory_type(3);
                break;
            case 4:
                alert.setAlertName(getString(R.string.activity));
                if (alert.getTx_type() == 3) {
                    alert.setIconId("c_baby_icon");
                    alert.setRoom(getResources().getText(R.string.room_nursery).toString());
                } else {
                    alert.setIconId("c_wanderer_icon");
                    alert.setRoom(getResources().getText(R.string.room_hallway).toString());
                }
                alert.setAccessory_type(4);
                break;
            case 5:
                alert.setAlertName(getString(R.string.open_door));
                alert.setIconId("c_door_icon");
                alert.setRoom(getResources().getText(R.string.room_hallway).toString());
                alert.setAccessory_type(5);
                break;
        }

        // The order is the row count before the insert minus 1. Example: 4 stored alerts give
        // order 3, and an empty table gives -1.
        alert.setOrder(dbAlertDao.searchAll().size() - 1);
        dbAlertDao.insert(alert);
        LogUtil.e("alert.toString()" + alert.toString());
        // The editor finds the inserted row by serial and channel, so the insert must come before
        // this start.
        Intent intent = new Intent(this, EditAlertActivity.class);
        intent.putExtra("INTENT_TX_SERIAL_NUM", alert.getSerial());
        intent.putExtra("INTENT_CHANNEL", alert.getChannel());
        intent.putExtra("INTENT_ACCESSORY", accessoryType);
        startActivity(intent);
        LogUtil.i("intent.putExtra(Constants.INTENT_ACCESSORY=" + accessoryType);
    }

    /**
     * Replaces any earlier dialog and attaches the new one to the application's current activity,
     * which need not be this one.
     */
    private void showAlertDialog(String title, String content, int iconId, boolean isSmoke, View.OnClickListener confirmOnClickListener) {
        dismissDialog();
        Activity currentActivity = MyApplication.getInstance().getCurrentActivity();
        alertDialog = alertDialogUtil.showAlertDialog(currentActivity, title, content, iconId, isSmoke, confirmOnClickListener);
    }

    /**
     * Skipped while this activity is finishing, and any exception from a dialog whose window has
     * gone is only printed.
     */
    private void dismissDialog() {
        try {
            if (alertDialog != null && alertDialog.isShowing() && !isFinishing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Off-hook, idle and removed audio all send the phone-off command; ringing, audio and video
     * send the ring command.
     */
    @Override
    public void onPhoneOffHook() {
        command.sendPhoneCommandOff(dbAlertDao, BaseActivity.bluetoothService);
    }

    @Override
    public void onPhoneIDLE() {
        command.sendPhoneCommandOff(dbAlertDao, BaseActivity.bluetoothService);
    }

    /**
     * Only ringing and a received SMS add a history row; the other call and message callbacks send
     * commands only.
     */
    @Override
    public void onPhoneRinging() {
        command.sendPhoneCommandRing(dbAlertDao, BaseActivity.bluetoothService);
        addPhoneHistoryRecord();
    }

    @Override
    public void onSMSReceiver() {
        command.sendMessageCommand(dbAlertDao, BaseActivity.bluetoothService);
        addMessageHistoryRecord();
    }

    /**
     * Sends the same message command as an SMS but adds no history row.
     */
    @Override
    public void onMessage() {
        command.sendMessageCommand(dbAlertDao, BaseActivity.bluetoothService);

    }

    @Override
    public void onAudio() {
        command.sendPhoneCommandRing(dbAlertDao, BaseActivity.bluetoothService);
    }

    @Override
    public void onVideo() {
        command.sendPhoneCommandRing(dbAlertDao, BaseActivity.bluetoothService);
    }

    @Override
    public void onRemoveAudio() {
        command.sendPhoneCommandOff(dbAlertDao, BaseActivity.bluetoothService);
    }

    private void addPhoneHistoryRecord() {
        addPhoneAndMessageHistoryRecord(Constants.DEV_PHONE, getString(R.string.phone_call), 0);
    }

    private void addMessageHistoryRecord() {
        addPhoneAndMessageHistoryRecord(Constants.DEV_MESSAGE, getString(R.string.message), 0);
    }


    /**
     * Phone and message rows have an empty serial, alert code 0, the mobile-phone room and the
     * current time. They use a fresh DAO instance, and the count after the insert is only logged.
     */
    private void addPhoneAndMessageHistoryRecord(int txType, String alertName, int channel) { // 一个函数同时处理电话和消息
        AlertHistory alertHistory = new AlertHistory();
        alertHistory.setTx_type(txType);
        alertHistory.setAlertCode(0);
        alertHistory.setAlertName(alertName);
        alertHistory.setSerial("");
        alertHistory.setRoom(getString(R.string.mobile_phone));
        alertHistory.setChannel(channel);
        alertHistory.setTime(ProtocolUtil.getTimeStrNow());
        DbHistoryDao dbHistoryDao = new DbHistoryDao(this);
        dbHistoryDao.insert(alertHistory);
        int size = dbHistoryDao.searchAll().size();
        LogUtil.i("size11=" + size);
    }

    /**
     * Does nothing when the service is missing or disconnected, so no reply comes and the history
     * walk does not start.
     */
    public void getDeviceInfo() {
        if (bluetoothService != null) {
            if (bluetoothService.isConnected()) {
                byte[] getDeviceInfo = command.getDeviceInfo();
                bluetoothService.write(getDeviceInfo);
            }
        }
    }

    /**
     * Writes the request for one record by number. If the link is down nothing is sent, no reply
     * arrives and the history walk stops there.
     */
    public void getDetailInfo(int recordNum) {
        if (bluetoothService != null) {
            if (bluetoothService.isConnected()) {
                byte[] getAlertHistory = command.getAlertHistory(recordNum);
                bluetoothService.write(getAlertHistory);
            }
        }
    }


    /**
     * Forces portrait on every device; the tablet check is only logged.
     */
    public void setPortrait(Context context) {
        LogUtil.i("isPad=" + isPad(context));
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * True for large and extra-large screens, taken from the size bits of screenLayout.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Shown only while the stored type is the first-enter value, listing the message and phone
     * alerts. Confirming sets the type to none, so the popup does not appear again until the type
     * is set back.
     */
    public void showFirstAddDialog(Context context) {
        int showDialogType = SharePreferenceStore.getInstance(context).getShowDialogType();
        if (showDialogType == Constants.SHOW_DIALOG_FIRST_ENTER) {
            List<Alert> alerts = new ArrayList<>();
            DbAlertDao dbAlertDao = new DbAlertDao(this);
            Alert messageAlert = dbAlertDao.searchByTXtype(Constants.DEV_MESSAGE);
            Alert phoneAlert = dbAlertDao.searchByTXtype(Constants.DEV_PHONE);
            alerts.add(messageAlert);
            alerts.add(phoneAlert);
            PopupWindowUtil.showPopupWindowForChangeRoom(context, alerts, R.string.add_alert_confirm, view -> {
                PopupWindowUtil.dismissPopupWindow();
                SharePreferenceStore.getInstance(context).setShowDialogType(Constants.SHOW_DIALOG_NONE);
            });
        }
    }

    /**
     * Picks the popup from the stored dialog type; each confirm sets the type back to none so it
     * is shown once. An unknown type, or the delete type with no device set, shows nothing and
     * leaves the type as it is.
     */
    public void showConfirmDialog(Context context) {
        int showDialogType = SharePreferenceStore.getInstance(context).getShowDialogType();
        switch (showDialogType) {
            case Constants.SHOW_DIALOG_ADD_ALERT:
                showDialogAfterEdit(context, R.string.add_alert_confirm);
                break;
            case Constants.SHOW_DIALOG_CHANGE_ROOM:
                String serialNum = SharePreferenceStore.getInstance(context).getSerialNum();
                LogUtil.i("SHOW_DIALOG_CHANGE_ROOM,serialNum1=" + serialNum);
                PopupWindowUtil.showPopupWindowForChangeRoom(context, dbAlertDao.searchAlertBySerialNum(serialNum), R.string.save_change_room, view -> {
                    PopupWindowUtil.dismissPopupWindow();
                    SharePreferenceStore.getInstance(context).setShowDialogType(Constants.SHOW_DIALOG_NONE);
                });
                break;
            case Constants.SHOW_DIALOG_EDIT_ALERT:
                showDialogAfterEdit(context, R.string.save_change_room);
                break;
            case Constants.SHOW_DIALOG_DELETE_ALERT:
                if (basedeviceToDelete != null) {
                    showDialogAfterDelete(baseOnlyDeleteAccessories, basedeviceToDelete);
                }
                break;
        }
    }

    /**
     * Looks up the alert saved by the editor. If it is gone, the type is still reset to none, so
     * the popup is not retried.
     */
    private void showDialogAfterEdit(Context context, int confirmId) {
        Long alertId = SharePreferenceStore.getInstance(context).getSaveAlertId();
        LogUtil.i("alertId=" + alertId);
        Alert alert = dbAlertDao.searchById(alertId);
        if (alert != null) {
            List<Alert> alerts = new ArrayList<>();
            alerts.add(alert);
            LogUtil.i("2222list=" + alerts.toString());
            PopupWindowUtil.showPopupWindowForChangeRoom(context, alerts, confirmId, view -> {
                PopupWindowUtil.dismissPopupWindow();
                SharePreferenceStore.getInstance(context).setShowDialogType(Constants.SHOW_DIALOG_NONE);
            });
        } else {
            LogUtil.e("getAlert == null");
            SharePreferenceStore.getInstance(context).setShowDialogType(Constants.SHOW_DIALOG_NONE);
        }
    }

    /**
     * Lists the device's rows and its accessories for confirmation. On confirm either only the
     * accessories or every row with that serial is deleted, the list is refreshed, the type is
     * reset to none and the popup closes.
     */
    public void showDialogAfterDelete(boolean onlyDeleteAccessories, Alert deviceToDelete) {
        String deleteSerialNum = deviceToDelete.getSerial();
        PopupWindowUtil.showPopupWindowForDeleteAlert(onlyDeleteAccessories, this, dbAlertDao.searchAlertForDelete(deleteSerialNum), dbAlertDao.searchAccessoriesForDelete(deleteSerialNum, deviceToDelete.getChannel()), view -> {
            if (onlyDeleteAccessories) {
                dbAlertDao.deleteAccessories(deviceToDelete);
            } else {
                dbAlertDao.deleteBySerialNum(deleteSerialNum);
            }
            if (onBatteryUpdateListener != null) {
                onBatteryUpdateListener.onBatteryUpdate();
                LogUtil.i("更新UI");
            }
            SharePreferenceStore.getInstance(BaseActivity.this).setShowDialogType(Constants.SHOW_DIALOG_NONE);
            PopupWindowUtil.dismissPopupWindow();
        });
    }
}
