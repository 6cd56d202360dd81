/*
 * Keeps this app's saved settings in one named preferences file: the connected device's MAC
 * address, firmware version, sender and receiver addresses, serial numbers, consent flags, dialog
 * type, alert id, notification flag, background style and the current TX type, channel and
 * accessory. getInstance must run first with a non-null context, because it fills the static
 * sharedPreferences that every getter and setter reads. Setters write with apply and clearAllData
 * writes with commit. Each getter falls back to a fixed default when its key was never saved.
 */
package com.zenvovan.mttxrpo.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.zenvovan.mttxrpo.util.LogUtil;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Every wrapper returned by getInstance reads and writes the same static preferences object, so
 * which instance a caller holds makes no difference.
 */
public class SharePreferenceStore {

    private static SharePreferenceStore instance = null;

    /**
     * Stays null until getInstance gets a non-null context; any getter or setter called before
     * that throws NullPointerException.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Name of the preferences file; all keys below live in this one file.
     */
    private static final String PREFS_VISIT = "prefs_visit";

    private final static String DEVICE_FIRMWARE_VERSION = "device_firmware_version";

    private final static String CONNECT_DEVICE_MAC = "connect_device_mac";

    private final static String RECEIVER_ADDRESS = "receiver_address";

    private final static String SENDER_ADDRESS = "sender_address";

    private final static String SERIAL_NUM = "serial_num";

    private final static String CONNECTED_SERIAL_NUM = "connected_serial_num";

    private final static String CURRENT_TX_TYPE = "CURRENT_TX_TYPE";

    private final static String CURRENT_CHANNEL = "CURRENT_CHANNEL";

    private final static String CURRENT_ACCESSORY_TYPE="CURRENT_ACCESSORY_TYPE";

    private final static String SHOW_DIALOG_TYPE = "show_dialog_type";

    private final static String AGREE_POLICY = "AGREE_POLICY";

    private final static String AGREE_LOCATION = "AGREE_LOCATION";

    private final static String ALERT_ID = "alert_id";

    private final static String PRESS_NOTIFICATION = "press_notification";

    private static final String BACKGROUND_STYLE = "BACKGROUND_STYLE";
    /**
     * Stored by setBackgroundStyle; this value is also what getBackgroundStyle returns when no
     * style was ever saved.
     */
    public static final int BACKGROUND_STYLE_BRANCH = 22;
    public static final int BACKGROUND_STYLE_DOG = 11;


    /**
     * Only the first call with a non-null context sets up sharedPreferences. Later calls reuse it
     * and just return a new wrapper. If one of the caught exceptions is thrown, the file is opened
     * in the default preferences directory instead.
     */
    public static SharePreferenceStore getInstance(Context context) {
        //通过反射将sharePreference的存储目录改到外部存储目录下
        if (sharedPreferences == null && context != null) {
            // Reflection swaps the framework's preferences directory before the file is first
            // opened, so the file ends up under the app's external files directory.
            try {
                // mBase is the base context that ContextWrapper subclasses such as Activity and
                // Application delegate to.
                Field field = ContextWrapper.class.getDeclaredField("mBase");
                field.setAccessible(true);
                // If context is not a ContextWrapper, get throws IllegalArgumentException, which
                // is caught below.
                Object obj = field.get(context);
                // getDeclaredField only searches the runtime class of the base context, not its
                // superclasses, so NoSuchFieldException is raised if that class does not declare
                // mPreferencesDir.
                field = obj.getClass().getDeclaredField("mPreferencesDir");
                field.setAccessible(true);
                // For an external files directory /X/files this gives /X/files/sharePreference.
                String path = (context.getExternalFilesDir("").getAbsolutePath().toString()+"/sharePreference");
                field.set(obj, new File(path));
                // Opened only after the directory field is replaced, so the file is created in the
                // new location.
                sharedPreferences = context.getSharedPreferences(PREFS_VISIT, Context.MODE_PRIVATE);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Reached when one of the caught exceptions left sharedPreferences unset; the file is
            // then opened from the base context's current preferences directory.
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences(PREFS_VISIT, Context.MODE_PRIVATE);
            }
        }
        // A new wrapper is made on every call, but it shares the one static preferences object.
        instance = new SharePreferenceStore();
        return instance;
    }


    /**
     * 保存当前版本信息
     *
     * @param version 当前版本信息
     */
    public void setDeviceFirmwareVersion(String version) {
        LogUtil.e("setDeviceFirmwareVersion,version=" + version);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getter already sees the new version.
        sharedPreferences.edit().putString(DEVICE_FIRMWARE_VERSION, version).apply();
    }

    /**
     * 获取当前设备固件版本信息
     */
    public String getDeviceFirmwareVersion() {
        return sharedPreferences.getString(DEVICE_FIRMWARE_VERSION, "");
    }


    /**
     * 保存连接设备的mac地址
     *
     * @param mac mac地址
     */
    public void setMACAddress(String mac) {
        LogUtil.i("-----------------SharedPreference,setMACAddress，mac=" + mac);
        sharedPreferences.edit().putString(CONNECT_DEVICE_MAC, mac).apply();
    }

    /**
     * 获取连接设备的mac地址
     */
    public String getMACAddress() {
        // The logged value is the stored MAC address, or the default when none was saved.
        String mac = sharedPreferences.getString(CONNECT_DEVICE_MAC, "");
        LogUtil.i("-----------------SharedPreference,,getMACAddress，mac=" + mac);
        return mac;
    }

    /**
     * 保存是否同意政策协议
     *
     * @param isAgreePolicy 是否同意政策协议
     */
    public void setAgreePolicy(boolean isAgreePolicy) {
        LogUtil.i("-----------------SharedPreference,setAgreePolicy，agree=" + isAgreePolicy);
        sharedPreferences.edit().putBoolean(AGREE_POLICY, isAgreePolicy).apply();
    }

    /**
     * 是否同意政策协议
     */
    public boolean getAgreePolicy() {
        // Stays false until setAgreePolicy(true) is called.
        boolean isAgreePolicy = sharedPreferences.getBoolean(AGREE_POLICY, false);
        LogUtil.i("-----------------SharedPreference,,getAgreePolicy，agree=" + isAgreePolicy);
        return isAgreePolicy;
    }

    /**
     * 保存是否同意位置信息协议
     *
     * @param isAgreeLocation 是否同意位置信息协议
     */
    public void setAgreeLocation(boolean isAgreeLocation) {
        LogUtil.i("-----------------SharedPreference,setAgreeLocation，agree=" + isAgreeLocation);
        sharedPreferences.edit().putBoolean(AGREE_LOCATION, isAgreeLocation).apply();
    }

    /**
     * 是否同意位置信息协议
     */
    public boolean getAgreeLocation() {
        // Stays false until setAgreeLocation(true) is called.
        boolean isAgreeLocation = sharedPreferences.getBoolean(AGREE_LOCATION, false);
        LogUtil.i("-----------------SharedPreference,,getAgreeLocation，agree=" + isAgreeLocation);
        return isAgreeLocation;
    }


    /**
     * 保存发送器地址
     *
     * @param address 发送器地址
     */
    public void setSenderAddress(String address) {
        LogUtil.i("setSenderAddress=" + address);
        sharedPreferences.edit().putString(SENDER_ADDRESS, address).apply();
    }

    /**
     * 获取发送器地址
     */
    public String getSenderAddress() {
        return sharedPreferences.getString(SENDER_ADDRESS, "");
    }

    /**
     * 保存接收器地址
     *
     * @param address 接收器地址
     */
    public void setReceiverAddress(String address) {
        LogUtil.i("setReceiverAddress=" + address);
        sharedPreferences.edit().putString(RECEIVER_ADDRESS, address).apply();
    }

    /**
     * 获取接收器地址
     */
    public String getReceiverAddress() {
        return sharedPreferences.getString(RECEIVER_ADDRESS, "");
    }

    /**
     * 保存显示弹框类型
     *
     * @param showDialogType 显示弹框类型
     */
    public void setShowDialogType(int showDialogType) {
        LogUtil.i("setShowDialogType,showDialogType=" + showDialogType);
        sharedPreferences.edit().putInt(SHOW_DIALOG_TYPE, showDialogType).apply();
    }

    public int getShowDialogType() {
        // Returns -1 when no dialog type was ever saved.
        int type = sharedPreferences.getInt(SHOW_DIALOG_TYPE, -1);
        LogUtil.i("getShowDialogType,type=" + type);
        return type;
    }

    /**
     * 获取序列号
     */
    public String getSerialNum() {
        return sharedPreferences.getString(SERIAL_NUM, "");
    }

    /**
     * 保存序列号
     */
    public void setSerialNum(String serialNum) {
        sharedPreferences.edit().putString(SERIAL_NUM, serialNum).apply();
    }

    /**
     * 获取已连接MTTX的设备的序列号
     */
    public String getConnectedSerialNum() {
        return sharedPreferences.getString(CONNECTED_SERIAL_NUM, "");
    }

    /**
     * 保存已连接MTTX的设备的序列号
     */
    public void setConnectedSerialNum(String serialNum) {
        sharedPreferences.edit().putString(CONNECTED_SERIAL_NUM, serialNum).apply();
    }

    public void setSaveAlertId(Long id) {
        LogUtil.i("setAlertId,id=" + id);
        // The Long is unboxed for putLong, so a null id throws NullPointerException.
        sharedPreferences.edit().putLong(ALERT_ID, id).apply();
    }

    public Long getSaveAlertId() {
        // Returns -1 when no alert id was saved; the primitive result is boxed into a Long.
        Long alertId = sharedPreferences.getLong(ALERT_ID, -1);
        LogUtil.i("getAlertId,id=" + alertId);
        return alertId;
    }

    //获得是否按下通知
    public boolean getPressNotification() {
        // Stays false until setPressNotification(true) is called.
        return sharedPreferences.getBoolean(PRESS_NOTIFICATION, false);
    }

    public void setPressNotification(boolean isPress) {
        sharedPreferences.edit().putBoolean(PRESS_NOTIFICATION, isPress).apply();
    }

    public void setBackgroundStyle(int style){
        sharedPreferences.edit().putInt(BACKGROUND_STYLE,style).apply();
        LogUtil.i("background,setBackgroundStyle,style=" + style);
    }

    public int getBackgroundStyle(){
        // Falls back to BACKGROUND_STYLE_BRANCH (22) when no style was saved.
        int style = sharedPreferences.getInt(BACKGROUND_STYLE,BACKGROUND_STYLE_BRANCH);
        LogUtil.i("background,getBackgroundStyle=" + style);
        return style;
    }

    //清空所有sharePreference缓存
    public void clearAllData(){
        // commit writes synchronously and removes every key in this file, including the consent
        // flags and the MAC address.
        sharedPreferences.edit().clear().commit();
    }

    /**
     * 往MTTX20中添加的类型
     */
    public int getCurrentAddTXTYPE(){
        // Returns 0 when no type was saved; channel and accessory type below use the same default.
        return sharedPreferences.getInt(CURRENT_TX_TYPE,0);
    }

    public void setCurrentAddTXTYPE(int type){
        sharedPreferences.edit().putInt(CURRENT_TX_TYPE,type).apply();
    }

    public int getCurrentChannel(){
        return sharedPreferences.getInt(CURRENT_CHANNEL,0);
    }

    public void setCurrentChannel(int channel){
        sharedPreferences.edit().putInt(CURRENT_CHANNEL,channel).apply();
    }

    public int getCurrentAccessoryType(){
        return sharedPreferences.getInt(CURRENT_ACCESSORY_TYPE,0);
    }

    public void setCurrentAccessoryType(int accessoryType){
        sharedPreferences.edit().putInt(CURRENT_ACCESSORY_TYPE,accessoryType).apply();
    }
}
