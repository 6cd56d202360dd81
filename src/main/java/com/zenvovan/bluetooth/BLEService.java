package com.zenvovan.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;

import com.zenvovan.bluetooth.util.BleUUIDS;
import com.zenvovan.bluetooth.util.Constants;
import com.zenvovan.bluetooth.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Bound-only service that owns the GATT link to the transceiver. The link outlives an unbind and
 * ends only with disconnect()/close() or the service itself. On every connection it discovers the
 * services, reads the firmware revision, enables notifications, and only then counts as
 * connected. GATT operations run one at a time from a small queue.
 */
public class BLEService extends Service {
    private String TAG = "BLEService";
    /**
     * A short-period search stops after this long; setup shows its last hint after 60 s.
     */
    private static final long SCAN_PERIOD = 60000;

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private String mBluetoothDeviceAddress;
    private int mConnectionState = STATE_DISCONNECTED;
    private boolean isOTAing;
    private boolean isScanning;
    /**
     * Pending GATT operations: a byte[] is a write to the write characteristic, a characteristic
     * is a read, a descriptor is a descriptor write.
     */
    private final LinkedList<Object> mOperations = new LinkedList<>();
    private boolean isBusy;

    private OnConnectStateListener onConnectStateListener;
    private OnDataAvailableListener onDataAvailableListener;

    public class LocalBinder extends Binder {
        public BLEService getService() {
            return BLEService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopScan();
        close();
    }

    public void setOnConnectStateListener(OnConnectStateListener onConnectStateListener) {
        this.onConnectStateListener = onConnectStateListener;
    }

    public void setOnDataAvailableListener(OnDataAvailableListener onDataAvailableListener) {
        this.onDataAvailableListener = onDataAvailableListener;
    }

    /**
     * Safe to call again: it only looks up the manager and adapter.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                LogUtil.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LogUtil.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * True only once notifications are enabled, i.e. the link can carry frames both ways.
     */
    public boolean isConnected() {
        return mConnectionState == STATE_CONNECTED;
    }

    public void setConnectStateConnect() {
        mConnectionState = STATE_CONNECTED;
    }

    /**
     * Marks the coming disconnect as wanted, so it is not reported as a lost link.
     */
    public void setConnectStateDisconnect() {
        mConnectionState = STATE_DISCONNECTED;
        stopScan();
    }

    /**
     * While set, every connect call is ignored: the DFU library owns the device.
     */
    public void setOTAing(boolean isOTAing) {
        this.isOTAing = isOTAing;
    }

    /** Direct connection to a bonded device. */
    public void connectDevice(BluetoothDevice device) {
        connect(device, false);
    }

    /** Background connection to a stored address: the stack waits for the device without a time limit. */
    public void connectInLongPeriod(String mac) {
        if (mBluetoothAdapter != null) {
            connect(mBluetoothAdapter.getRemoteDevice(mac), true);
        }
    }

    /**
     * Scans up to SCAN_PERIOD for a transceiver (its service UUID, the older unit's service UUID,
     * or its name) and connects to the first one found. The callers know no address yet and pass
     * "": the address is reported through onConnected.
     */
    public void connectInShortPeriod(String mac) {
        if (isOTAing || mBluetoothAdapter == null || mBluetoothAdapter.getBluetoothLeScanner() == null) {
            return;
        }
        stopScan();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUUIDS.COMMAND_SERVICE)).build());
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUUIDS.RX_SERVICE_UUID)).build());
        filters.add(new ScanFilter.Builder().setDeviceName(com.zenvovan.mttxrpo.util.Constants.DEVICE_NAME).build());
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        isScanning = true;
        mHandler.postDelayed(mStopScanRunnable, SCAN_PERIOD);
        LogUtil.i(TAG, "start scan");
        mBluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, mScanCallback);
    }

    /**
     * Ends a running short-period search.
     */
    public void stopScan() {
        mHandler.removeCallbacks(mStopScanRunnable);
        if (isScanning) {
            isScanning = false;
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            // null once Bluetooth is off, and then no scan runs anyway
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        }
    }

    private final Runnable mStopScanRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(TAG, "scan period over");
            stopScan();
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (!isScanning) {
                return;
            }
            LogUtil.i(TAG, "found " + result.getDevice().getAddress());
            stopScan();
            connect(result.getDevice(), false);
        }
    };

    /**
     * A second call for the device already connecting or connected does nothing; any other call
     * drops the old GATT client first.
     */
    private void connect(BluetoothDevice device, boolean autoConnect) {
        if (isOTAing || device == null) {
            LogUtil.i(TAG, "connect ignored, isOTAing=" + isOTAing);
            return;
        }
        if (mConnectionState != STATE_DISCONNECTED && device.getAddress().equals(mBluetoothDeviceAddress)) {
            return;
        }
        close();
        LogUtil.i(TAG, "connect " + device.getAddress() + ", autoConnect=" + autoConnect);
        mBluetoothDeviceAddress = device.getAddress();
        mConnectionState = STATE_CONNECTING;
        mBluetoothGatt = device.connectGatt(this, autoConnect, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        synchronized (this) {
            mOperations.clear();
            isBusy = false;
            mWriteCharacteristic = null;
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Queues a frame for the write characteristic. Dropped when no link carries it.
     */
    public synchronized void write(byte[] data) {
        if (mWriteCharacteristic == null) {
            LogUtil.e(TAG, "write dropped, not connected");
            return;
        }
        mOperations.add(data);
        nextOperation();
    }

    /**
     * Starts the next queued operation unless one is still waiting for its callback. The callback
     * may run inside the GATT call itself, so the busy flag is set before the call.
     */
    private synchronized void nextOperation() {
        if (isBusy || mOperations.isEmpty() || mBluetoothGatt == null) {
            return;
        }
        Object operation = mOperations.poll();
        isBusy = true;
        boolean started;
        if (operation instanceof BluetoothGattDescriptor) {
            started = mBluetoothGatt.writeDescriptor((BluetoothGattDescriptor) operation);
        } else if (operation instanceof BluetoothGattCharacteristic) {
            started = mBluetoothGatt.readCharacteristic((BluetoothGattCharacteristic) operation);
        } else {
            mWriteCharacteristic.setValue((byte[]) operation);
            started = mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
        }
        if (!started) {
            LogUtil.e(TAG, "GATT operation not started");
            isBusy = false;
            nextOperation();
        }
    }

    private synchronized void operationDone() {
        isBusy = false;
        nextOperation();
    }

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.i(TAG, "onConnectionStateChange status=" + status + ", newState=" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean lost = mConnectionState != STATE_DISCONNECTED;
                mConnectionState = STATE_DISCONNECTED;
                if (gatt == mBluetoothGatt) {
                    close();
                } else {
                    gatt.close();
                }
                if (!lost) {
                    return;
                }
                if (onConnectStateListener != null) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        onConnectStateListener.onUncommon(status);
                    }
                    onConnectStateListener.onDisconnect();
                }
                broadcastUpdate(Constants.ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(BleUUIDS.COMMAND_SERVICE);
            if (service == null) {
                // A unit without the command service cannot be used; the older units show the
                // second UUID family instead.
                if (gatt.getService(BleUUIDS.RX_SERVICE_UUID) != null) {
                    broadcastUpdate(Constants.BLUETOOTH_FIND_LEGACY);
                }
                LogUtil.e(TAG, "command service not found, status=" + status);
                mConnectionState = STATE_DISCONNECTED;
                gatt.disconnect();
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(BleUUIDS.COMMAND_CHARACTERISTIC);
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(BleUUIDS.CLIENT_CHARACTERISTIC_CONFIG);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            BluetoothGattService deviceService = gatt.getService(BleUUIDS.DEVICE_SERVICE);
            synchronized (BLEService.this) {
                mWriteCharacteristic = service.getCharacteristic(BleUUIDS.WRITE_CHARACTERISTIC);
                if (deviceService != null) {
                    mOperations.add(deviceService.getCharacteristic(BleUUIDS.FIRMWARE_UUID));
                }
                mOperations.add(descriptor);
                nextOperation();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && onDataAvailableListener != null) {
                onDataAvailableListener.onCharacteristicRead(characteristic.getValue());
            }
            operationDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && mConnectionState == STATE_CONNECTING) {
                mConnectionState = STATE_CONNECTED;
                LogUtil.i(TAG, "connected " + mBluetoothDeviceAddress);
                if (onConnectStateListener != null) {
                    onConnectStateListener.onConnected(mBluetoothDeviceAddress);
                }
                broadcastUpdate(Constants.ACTION_GATT_CONNECTED);
            }
            operationDone();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (onDataAvailableListener != null) {
                onDataAvailableListener.onCharacteristicWrite(gatt, characteristic);
            }
            operationDone();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (onDataAvailableListener != null) {
                onDataAvailableListener.onCharacteristicChange(characteristic.getValue());
            }
        }
    };
}
