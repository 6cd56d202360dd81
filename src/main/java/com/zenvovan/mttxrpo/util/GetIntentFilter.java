/*
 * Builds the filter that a Bluetooth status receiver registers with. It covers the platform's
 * adapter-state and bond-state broadcasts plus app-defined action strings for GATT connect and
 * disconnect, scanning, device finding, connecting and service discovery. Each call returns a new
 * filter.
 */
package com.zenvovan.mttxrpo.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

public class GetIntentFilter {
    public IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        intentFilter.addAction("BLUETOOTH_STATUS_START_SCAN");
        intentFilter.addAction("BLUETOOTH_STATUS_STOP_SCAN");
        intentFilter.addAction("BLUETOOTH_STATUS_FIND_DEVICE");
        intentFilter.addAction("BLUETOOTH_STATUS_CONNECTING");
        intentFilter.addAction("BLUETOOTH_DISCOVER_SERVICE");
        intentFilter.addAction("BLUETOOTH_FIND_LEGACY");
        return intentFilter;
    }
}
