/*
 * Callbacks that hand over GATT characteristic data on notification, read and write completion.
 */
package com.zenvovan.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface OnDataAvailableListener {
    void onCharacteristicChange(byte[] value);

    void onCharacteristicRead(byte[] value);

    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
}
