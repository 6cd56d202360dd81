/*
 * Runs a Bluetooth LE scan whose results arrive as PendingIntent starts of this same service, not
 * as calls on a callback object. onCreate sets up the notification channel and, when Bluetooth is
 * on and the API level is 26 or higher, starts the scan. Each delivery reaches onStartCommand,
 * which puts the service in the foreground and, if the intent carries results and BLEService is
 * not yet bound, binds it. The binding's connection initializes BLEService and calls BLEService's
 * own stopScan. bleService is shared state: the connection sets it, onStartCommand picks its
 * branch by it, and onDestroy unbinds only when it is set.
 */
package com.zenvovan.bluetooth;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenvovan.bluetooth.util.LogUtil;
import com.zenvovan.mttxrpo.R;

import java.util.ArrayList;
import java.util.List;

public class ScanBackgroundService extends Service {
    private String TAG = "VODDDDDD";

    private BluetoothAdapter bluetoothAdapter;

    private NotificationManager notifManager;
    private PendingIntent callbackIntent;
    /**
     * Action of the scan's PendingIntent. stopScan rebuilds an intent with this same action and
     * package.
     */
    private String action = "android.test.receiver.scan";

    /**
     * Stays null until onServiceConnected runs. Once set, later result batches skip binding, and
     * onDestroy uses it to decide whether to unbind.
     */
    private BLEService bleService = null;
    /**
     * Binds BLEService on demand when scan results arrive. On connect it runs initialize(),
     * logging on failure, and then always calls stopScan().
     */
    private ServiceConnection mServiceConnectionScan = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            bleService = ((BLEService.LocalBinder) service).getService();
            LogUtil.e("onServiceConnected~~~~~~~~~");
            if (!bleService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            }
            bleService.stopScan();
        }

        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.i("onServiceDisconnected");
        }
    };


    public ScanBackgroundService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        // Returning null means clients cannot bind; the service runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // startScan and stopScan use this adapter. The enabled check in onCreate queries the
        // default adapter instead.
        bluetoothAdapter = bluetoothManager.getAdapter();
        // The channel of the notification that startForeground shows for a scan's start.
        notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.createNotificationChannel(new NotificationChannel("scan", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        // Both the PendingIntent form of startScan and PendingIntent.getForegroundService need API
        // 26. The scan also needs an enabled adapter, so otherwise onCreate starts nothing.
        if (BluetoothAdapter.getDefaultAdapter().isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startScan();
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart can deliver a null intent. That case, and an intent without an action,
        // returns before startForeground or any result handling.
        if (null == intent || null == intent.getAction()) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The scan's PendingIntent starts this service with startForegroundService, which the
        // service must answer with startForeground.
        startForeground(1, new NotificationCompat.Builder(this, "scan").setSmallIcon(R.drawable.app_logo_white_24dp)
                .setContentTitle(getString(R.string.app_name)).build());
        int error = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1);
        // The reason why the callback is triggered.
        int callbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, -1);
        // Null when the delivery carries no result list, for example an error delivery; then no
        // binding is attempted.
        List<ScanResult> scanResults = (List<ScanResult>) intent.getSerializableExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
            }
            if (bleService != null) {
                Log.i(TAG, "系统后台--bleService.connect(Constants.testMAC);");
            } else {
                Log.i(TAG, "系统后台--重连服务");
                Intent gattServiceIntent = new Intent(this, BLEService.class);
                // BIND_AUTO_CREATE creates BLEService if it is not running. Once
                // onServiceConnected sets bleService, later batches take the logging branch
                // instead of binding again.
                bindService(gattServiceIntent, mServiceConnectionScan, BIND_AUTO_CREATE);
            }

        }

        // Service's default return value decides how the system restarts this service if it is
        // killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Unbinds only after a connection has completed. A bind still pending at destroy time is
        // not undone here.
        if (bleService != null) {
            unbindService(mServiceConnectionScan);
        }
    }


    private void startScan() {
        Log.i(TAG, "startScan");
        List<ScanFilter> scanFilters = new ArrayList<ScanFilter>();
        // A filter with no criteria matches every advertising device; it is still passed so the
        // filtered startScan overload can be used.
        ScanFilter scanFilter = new ScanFilter.Builder()
                .build();

        scanFilters.add(scanFilter);

        ScanSettings.Builder builder = new ScanSettings.Builder();
        // Low latency with aggressive matching and ALL_MATCHES delivers every matching
        // advertisement packet, at the highest scan duty cycle.
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        // Limits the scan to legacy advertisements, excluding extended advertising packets.
        builder.setLegacy(true);

        ScanSettings scanSettings = builder.build();

        Intent actionIntent = new Intent(action).setPackage(this.getPackageName());

        // Request code 1 with FLAG_UPDATE_CURRENT reuses any existing equal PendingIntent and only
        // updates its extras. stopScan depends on the PendingIntent it gets being equal to the one
        // passed here.
        callbackIntent = PendingIntent.getForegroundService(this, 1, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        bluetoothAdapter.getBluetoothLeScanner().startScan(scanFilters, scanSettings, callbackIntent);   //开始扫描


    }

    /**
     * Requires a prior startScan; otherwise callbackIntent is still null when passed to stopScan.
     */
    public void stopScan() {

        // The scanner matches the scan to stop by the PendingIntent it was started with.
        bluetoothAdapter.getBluetoothLeScanner().stopScan(callbackIntent);                                  //终止扫描
        // Replaces the field with a broadcast PendingIntent under the same request code and
        // action. A later stopScan call passes this one rather than the foreground-service one.
        callbackIntent = PendingIntent.getBroadcast(this, 1, new Intent(action).setPackage(this.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);

    }
}
