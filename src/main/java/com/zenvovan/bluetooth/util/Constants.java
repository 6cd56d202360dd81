/*
 * Shared string keys and integer request codes. Each string's value equals its own name, so a key
 * reads the same in logs as in code. The request codes are all distinct: 1, 22, 99, 89 and 111.
 */
package com.zenvovan.bluetooth.util;

public class Constants {

    /**
     * Plain strings with no package prefix; an intent action or extra key built from one is
     * matched by this exact text.
     */
    public static final String BLUETOOTH_DISCOVER_SERVICE = "BLUETOOTH_DISCOVER_SERVICE";
    public static final String BLUETOOTH_ACTION_STATUS = "BLUETOOTH_ACTION_STATUS";

    public static final String BLUETOOTH_STATUS = "BLUETOOTH_STATUS";
    public static final String BLUETOOTH_VALUE = "BLUETOOTH_VALUE";
    public static final String PROTOCOL_DATA = "PROTOCOL_DATA";

    public static final String BLUETOOTH_STATUS_CONNECTING = "BLUETOOTH_STATUS_CONNECTING";
    public static final String BLUETOOTH_STATUS_START_SCAN = "BLUETOOTH_STATUS_START_SCAN";
    public static final String BLUETOOTH_STATUS_STOP_SCAN = "BLUETOOTH_STATUS_STOP_SCAN";
    public static final String BLUETOOTH_FIND_LEGACY = "BLUETOOTH_FIND_LEGACY";
    public static final String BLUETOOTH_STATUS_FIND_DEVICE = "BLUETOOTH_STATUS_FIND_DEVICE";

    public static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";

    public static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";

    /**
     * Integer codes are matched by value, so a new code must not reuse any of 1, 22, 99, 89 or
     * 111.
     */
    public static final int REQUEST_ENABLE_BT = 1;


    public static final int REQUEST_RECEIVED_SMS_PERMISSION = 22;

    public static final int PERMISSION_REQUEST_COARSE_LOCATION = 99;
    public static final int REQUEST_READ_STORAGE = 89;
    public static final int REQUEST_READ_PHONE_STATE = 111;
}
