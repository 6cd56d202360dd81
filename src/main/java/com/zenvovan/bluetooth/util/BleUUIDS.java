/*
 * UUID constants for GATT services, characteristics and descriptors, in 128-bit form. The 16-bit
 * standard ones sit on the Bluetooth base UUID 0000xxxx-0000-1000-8000-00805f9b34fb.
 */
package com.zenvovan.bluetooth.util;

import java.util.UUID;

public class BleUUIDS {


    public static final UUID COMMAND_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * Command To Txt Model
     */
    public static final UUID WRITE_CHARACTERISTIC = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * Command From Model
     */
    public static final UUID COMMAND_CHARACTERISTIC = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");


    /**
     * 配置接口 Subscription
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * 0x180A is the standard Device Information service, and 0x2A26 is its Firmware Revision
     * String characteristic.
     */
    public static final UUID DEVICE_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");



    /**
     * A second custom service; its two characteristics share its base and differ only in the
     * leading 16-bit field.
     */
    public final static UUID RX_SERVICE_UUID =
            UUID.fromString("3e520001-1368-b682-4440-d7dd234c45bc");
    public final static UUID RX_CHAR_UUID =
            UUID.fromString("3e520002-1368-b682-4440-d7dd234c45bc");
    public final static UUID TX_CHAR_UUID =
            UUID.fromString("3e520003-1368-b682-4440-d7dd234c45bc");

    /**
     * Same value as CLIENT_CHARACTERISTIC_CONFIG; either constant names the same descriptor.
     */
    public final static UUID CCCD =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

}
