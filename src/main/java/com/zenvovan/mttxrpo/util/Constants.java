/*
 * Collects the app's shared keys and codes in one place. These are intent extra names, Bluetooth
 * status strings, request and message codes, dialog selectors, device and accessory type numbers,
 * display names, trigger types and object numbers. All are compile-time constants except
 * DEVICE_NAME, which is a mutable static that BluetoothUtil reads when matching bonded devices by
 * name. The two annotation types serve only as namespaces for grouped int values.
 */
package com.zenvovan.mttxrpo.util;

public class Constants {

    /**
     * Each intent key's value equals its own name, except INTENT_EDIT_FRONT_DOOR, whose value is
     * INTENT_EDIT_TYPE_FRONT_DOOR.
     */
    public static final String INTENT_ADD_DEVICE_MODEL = "INTENT_ADD_DEVICE_MODEL";
    public static final String INTENT_CHANNEL = "INTENT_CHANNEL";
    public static final String INTENT_EDIT_FRONT_DOOR = "INTENT_EDIT_TYPE_FRONT_DOOR";
    public static final String INTENT_EDIT_TYPE = "INTENT_EDIT_TYPE";
    public static final String INTENT_FROM_SETUPACTIVITY = "INTENT_FROM_SETUPACTIVITY";
    public static final String INTENT_EDIT_TYPE_ROME = "INTENT_EDIT_TYPE_ROME";
    public static final String INTENT_EDIT_TYPE_DEVICE = "INTENT_EDIT_TYPE_DEVICE";
    public static final String INTENT_EDIT_TYPE_ALERT_NAME = "INTENT_EDIT_TYPE_ALERT_NAME";
    public static final String INTENT_MODIFY = "INTENT_MODIFY";
    public static final String INTENT_NOTIFICATION = "INTENT_NOTIFICATION";
    public static final String INTENT_NOTIFICATION_NEW_ALERT = "INTENT_NOTIFICATION_NEW_ALERT";
    public static final String INTENT_BROADCAST_SECLECT = "INTENT_BROADCAST_SECLECT";
    public static final String INTENT_TO_USING_APP_DETIAL = "INTENT_TO_USING_APP_DETIAL";
    public static final String INTENT_TO_USING_APP_TITLE = "INTENT_TO_USING_APP_TITLE";
    public static final String INTENT_NOTIFICATION_ALERT = "INTENT_NOTIFICATION_ALERT";
    public static final String INTENT_NOTIFICATION_ALERT_SERIAL = "INTENT_NOTIFICATION_ALERT_SERIAL";
    public static final String INTENT_WEBVIEW = "INTENT_WEBVIEW";
    public static final String INTENT_ACCESSORY = "INTENT_ACCESSORY";
    public static final String INTENT_TX_SERIAL_NUM = "INTENT_TX_SERIAL_NUM";
    public static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";

    public static final String BLUETOOTH_STATUS = "BLUETOOTH_STATUS";
    public static final String BLUETOOTH_DISCOVER_SERVICE = "BLUETOOTH_DISCOVER_SERVICE";
    public static final String BLUETOOTH_VALUE = "BLUETOOTH_VALUE";
    public static final String BLUETOOTH_STATUS_START_SCAN = "BLUETOOTH_STATUS_START_SCAN";
    public static final String BLUETOOTH_STATUS_STOP_SCAN = "BLUETOOTH_STATUS_STOP_SCAN";
    public static final String BLUETOOTH_STATUS_FIND_DEVICE = "BLUETOOTH_STATUS_FIND_DEVICE";
    public static final String BLUETOOTH_STATUS_CONNECTING = "BLUETOOTH_STATUS_CONNECTING";

    /**
     * Not final, so it can be reassigned at runtime, and BluetoothUtil uses the current value. It
     * is a substring of NAME_MTTX, so a bonded device named Mobile Phone transceiver passes that
     * contains check.
     */
    public static String DEVICE_NAME = "Phone transceiver";

    public static final int REQUEST_READ_STORAGE = 89;


    public static final int DEV_MESSAGE = 199;
    public static final int DEV_PHONE = 188;

    /**
     * -1 means no dialog. The others run from 1 to 5.
     */
    public static final int SHOW_DIALOG_NONE = -1;
    public static final int SHOW_DIALOG_ADD_ALERT = 1;
    public static final int SHOW_DIALOG_EDIT_ALERT = 2;
    public static final int SHOW_DIALOG_CHANGE_ROOM = 3;
    public static final int SHOW_DIALOG_FIRST_ENTER = 4;
    public static final int SHOW_DIALOG_DELETE_ALERT = 5;

    public static final int DELAY_SHOWING_NOTWORKING = 20000;

    /**
     * 发射器设备类型
     */
    public @interface TX_TYPE {
        int DEV_TYPE_TELEPHONE = 1;
        int DEV_TYPE_DOORBELL = 2;
        int DEV_TYPE_BABYCRY = 3;
        int DEV_TYPE_SMOKE_ALARM = 4;
        int DEV_TYPE_VMA = 5;
        int DEV_TYPE_GAS_ALARM = 6;
        int DEV_TYPE_WATER_ALARM = 7;

        int DEV_TYPE_BURGLAR_ALARM = 8;
        int DEV_TYPE_EARTHQUAKE_ALARM = 9;
        int DEV_TYPE_TEMPERATURE_ALARM = 10;
        int DEV_TYPE_MOVEMENT_DETECTOR = 11;
        int DEV_TYPE_BEDSIDE_ALARM = 12;
        int DEV_TYPE_BUTTON = 13;
        int DEV_TYPE_REPEATER = 14;
        int DEV_TYPE_BRIDGE = 15;
        int DEV_TYPE_PORTABLEFLASH = 16;
        int DEV_TYPE_MTTX = 17;
        int DEV_TYPE_Magnetic_Switch = 18;
        int DEV_TYPE_Contact_Mat = 19;
    }

    /**
     * Accessory types start at 0 for the device itself and run to 7.
     */
    public @interface ACCESSORY_TYPE {
        int DEV_ACCESSORY_TYPE_DEVICE = 0;
        int DEV_ACCESSORY_TYPE_DOORBELL = 1;
        int DEV_ACCESSORY_TYPE_MAGNETIC_SWITCH = 2;
        int DEV_ACCESSORY_TYPE_LANDLINE_PHONE = 3;
        int DEV_ACCESSORY_TYPE_CONTACT_MAT = 4;
        int DEV_ACCESSORY_TYPE_EXTERNAL_MICROPHONE = 5;
        int DEV_ACCESSORY_TYPE_INTERCOM = 6;
        int DEV_ACCESSORY_TYPE_OTHER_MOBILE = 7;
    }

    /**
     * English display names. Several pairs describe the same kind of unit under different names,
     * such as NAME_BUTTON and NAME_Pushbutton_Transmiter.
     */
    public static final String NAME_BUTTON = "Pushbutton";
    public static final String NAME_DOORBELL = "Door transmitter";
    public static final String NAME_BABYCRY = "Baby monitor";
    public static final String NAME_Carbon_monoxide = "Carbon monoxide alarm";
    public static final String NAME_VMA = "CO alarm";
    public static final String NAME_SMOKE_ALARM = "Smoke alarm";
    public static final String NAME_GAS_ALARM = "Gas aLarm";
    public static final String NAME_TEMPERATURE_ALARM = "Temperature alarm";
    public static final String NAME_BURGLAR_ALARM = "Burglar alarm";
    public static final String NAME_WATER_ALARM = "Water alarm";
    public static final String NAME_EARTHQUAKE_ALARM = "Earthquake alarm";
    public static final String NAME_MOVEMENT_DETECTOR = "Movement detector";
    public static final String NAME_BEDSIDE_ALARM = "Bedside alarm";
    public static final String NAME_REPEATER = "Repeater";
    public static final String NAME_BRIDGE = "Bridge";
    public static final String NAME_PORTABLEFLASH = "Portableflash";
    public static final String NAME_TELEPHONE = "Telephone transmitter";
    public static final String NAME_MTTX = "Mobile Phone transceiver";
    public static final String NAME_Baby_Transmitter = "Baby transmitter";
    public static final String NAME_Pushbutton_Transmiter = "Pushbutton transmitter";
    public static final String NAME_Landline_Telephone = "Landline telephone";
    public static final String NAME_Other_Mobile_Phone = "Call or message";
    public static final String NAME_Intercom = "Intercom";
    public static final String NAME_ACCESSORY_Doorbell = "Doorbell";
    public static final String NAME_ACCESSORY_Magnetic_Switch = "Magnetic switch";
    public static final String NAME_ACCESSORY_LANDLINE_PHONE = "Landline phone";
    public static final String NAME_ACCESSORY_Contact_Mat = "Contact mat";
    public static final String NAME_ACCESSORY_EXTERNAL_MICROPHONE = "External microphone";

    public static final int HEADER_HEIGHT = 44;

    /**
     * In decimal these are 99 and 88.
     */
    public static final int MSG_ALERT_COMES = 0x63;
    public static final int MSG_NEW_ALERT_COMES = 0x58;

    /**
     * In decimal these are 769 and 767, close to but distinct from 762 and 763 below.
     */
    public static final int SHOW_CONFIRM_DIALOG = 0x301;
    public static final int SHOW_MODIFY_CONFIRM_DIALOG = 0x2FF;

    public static final int SHOW_FIST_ADD_DIALOG = 762;
    public static final int UPDATE_BATTERY = 763;
    public static final int PERMISSION_REQUEST_COARSE_LOCATION = 99;
    public static final int REQUES_PERMISSION = 739;
    public static final int PERMISSION_REQUEST_SCAN = 799;
    public static final int PERMISSION_ACCESS_BACKGROUND_LOCATION = 992;
    /**
     * Request codes are compared only against results of the matching request, so they may share
     * values with message codes in other groups.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int SHOW_CONNECT = 66;
    public static final int SHOW_DISCONNECT = 77;
    public static final int SHOW_OTA_DIALOG = 55;
    public static final int REQUEST_RECEIVED_SMS_PERMISSION = 22;
    public static final int REQUEST_READ_PHONE_STATE = 111;
    public static final int INTENT_CHANGE_MOBILE = 111;

    public static final int MSG_TOAST_TEST = 934;
    public static final int MSG_BIND_SUCCESS = 935;
    public static final int MSG_LOW_BATTERY = 939;
    public static final int MSG_WRITE_FROM_RECORD = 948;
    public static final int MSG_WRITE_TIME = 949;

    public static final int TO_NOTWORKING = 844;
    public static final int TO_STILL_NOTWORKING = 855;

    public static final int PAGE_TRY_IT_OUT = 4;
    public static final int NEXT_STEP_SUCCESS = 8111;
    public static final int SHOW_HELP_DIALOG = 7111;


    /**
     * Webview page selectors are the consecutive values 311 to 314.
     */
    public static final int WEBVIEW_SIGNAL_PATTERN = 311;
    public static final int WEBVIEW_CHANGE_RADIO_KEY = 312;
    public static final int WEBVIEW_TROUBLESHOOTING = 313;
    public static final int WEBVIEW_POLICY = 314;

    public static final int REQUEST_PERMISSION_SETTING = 567;

    /**
     * Source device types run from 0x01 to 0x09, with 0x00 reserved as invalid.
     */
    public static final int SOURCE_DEV_TYPE_PUSHBUTTON = 0x01;
    public static final int SOURCE_DEV_TYPE_FLASH_RX = 0x02;
    public static final int SOURCE_DEV_TYPE_ALARM_CLOCK = 0x03;
    public static final int SOURCE_DEV_TYPE_SMOKE_ALARM = 0x04;
    public static final int SOURCE_DEV_TYPE_CO_ALARM = 0x05;
    public static final int SOURCE_DEV_TYPE_DOORBELL = 0x06;
    public static final int SOURCE_DEV_TYPE_TELEPHONE_TX = 0x07;
    public static final int SOURCE_DEV_TYPE_PORTABLE_RX = 0x08;
    public static final int SOURCE_DEV_TYPE_PAGER = 0x09;
    public static final int SOURCE_DEV_TYPE_INVALID = 0x00;

    //0=test, 1=internal mic, 2=external stimulus, 3=external mic, 4=mobile. -1=不在意trig type
    public static final int TRIG_TEST = 0x00;
    /**
     * -1 lies outside the 0 to 4 range of the other trigger values, so it cannot collide with a
     * real trigger.
     */
    public static final int TRIG_DEVICE = -1;
    public static final int TRIG_INTERNAL_MIC = 0x01;
    public static final int TRIG_EXTERNAL_TRIG = 0x02;
    public static final int TRIG_EXT_TRIGG = 0x03;
    public static final int TRIG_MOBILE = 0x04;

    /**
     * Listed out of order, but together these cover 0x04 through 0x0b with no gaps. 11 is written
     * in decimal and equals 0x0b.
     */
    public static final int OBJECT_NUMBER_DEVICE_INFO = 0x05;
    public static final int OBJECT_NUMBER_RECORT_TOTAL = 0x09;
    public static final int OBJECT_NUMBER_RECORT_DETAIL = 0x0a;
    public static final int OBJECT_NUMBER_TIMESTAMP = 0x04;
    public static final int OBJECT_NUMBER_ANCS_CONFIG = 0x07;
    public static final int OBJECT_NUMBER_BIND = 0x06;
    public static final int OBJECT_NUMBER_ANCS_COMES = 0x08;
    public static final int OBJECT_NUMBER_868_ALERT = 11;

    /**
     * 0x1D is 29 in decimal.
     */
    public static final int ALERT_CODE_LOW_BATTERY = 0x1D;

}
