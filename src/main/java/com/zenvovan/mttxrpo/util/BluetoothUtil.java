/*
 * Walks the adapter's bonded devices and returns the first whose non-null name contains
 * Constants.DEVICE_NAME, or null if none does. The test is a case-sensitive substring match,
 * logged per device.
 */
package com.zenvovan.mttxrpo.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothUtil {


    public static BluetoothDevice getDeviceIfPaired() {
        Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            LogUtil.e("getDeviceIfPaired,devices=" + device.getName() + ",," + device.getAddress());
            if (device != null && device.getName() != null) {
                if (device.getName().contains(Constants.DEVICE_NAME)) {//如果MTTX已配对
                    return device;
                }
            }
        }
        return  null;
    }
}
