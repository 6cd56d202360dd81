/*
 * Builds outgoing protocol frames. Each builder fills a small payload and passes it, with a source
 * type, command number, object number and both addresses, to CommandSendBase.getAllbytes. Both
 * addresses are fixed at construction. The sender comes from preferences or, if that is empty,
 * from ANDROID_ID. The receiver comes from preferences or the "000080" default. sendPhoneCommand
 * and sendMessageCommand also check the database for an active phone or message alert and write
 * the frame to the BLE service themselves.
 */
package com.zenvovan.mttxrpo.protocol;

import android.content.Context;
import android.provider.Settings;

import com.zenvovan.bluetooth.BLEService;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.Calendar;

public class CommandSend extends CommandSendBase {
    private String senderAddressStr = "000000";
    /**
     * Used whenever preferences hold an empty receiver address.
     */
    private String receiverAddressStr = "000080";

    public CommandSend(Context context) {
        if (!SharePreferenceStore.getInstance(context).getSenderAddress().equals("")){
            senderAddressStr = SharePreferenceStore.getInstance(context).getSenderAddress();
        }else {
            // 无保存的地址时，由ANDROID_ID生成发送方地址
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            LogUtil.i("ANDROID_ID1=" + androidId);
            // Example: ANDROID_ID "9a0b7c3d" loses its zeros to give "9ab7c3d", keeps the first
            // four characters "9ab7" and becomes "009ab7". With fewer than four non-zero
            // characters, substring throws StringIndexOutOfBoundsException.
            androidId = androidId.replace("0", "");
            androidId = "00" + androidId.substring(0, 4);
            LogUtil.i("ANDROID_ID2=" + androidId);
            senderAddressStr = androidId;
        }
        if (!SharePreferenceStore.getInstance(context).getReceiverAddress().equals("")){
            receiverAddressStr = SharePreferenceStore.getInstance(context).getReceiverAddress();
        }
    }
    public byte[] sendTimeStamp() {
        LogUtil.e("----CommandSend,sendTimeStamp()----4");
        return getAllbytes(getTimestampBytes(), 0, 2, Constants.OBJECT_NUMBER_TIMESTAMP,senderAddressStr,receiverAddressStr);
    }

    private byte[] getTimestampBytes() {
        // Seconds since the epoch, narrowed to a 32-bit int before conversion to bytes.
        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] timebyte1 = ProtocolUtil.int2Bytes((int) time);
        LogUtil.i("发送时间timebyte1=" + ProtocolUtil.bytesToHex(timebyte1));
        return timebyte1;
    }
    public byte[] getDeviceInfo() {
        //5=0x0：請求設備密鑰 ID（スマートフォンから送信先母体へ）
        LogUtil.e("----CommandSend,getDeviceInfo()----5");
        byte[] tag_ids = new byte[1];
        tag_ids[0] = 0;
        return getAllbytes(tag_ids, 0, 0, Constants.OBJECT_NUMBER_DEVICE_INFO,senderAddressStr,receiverAddressStr);
    }
    public byte[] getAlertHistory(int n) {
        //0xAH：Alert History を取得する（スマートフォンから受信母体へ）
        LogUtil.e("----CommandSend,getAlertHistory()---10,index="+n);
        // The index is cast to one byte, so only its low 8 bits go out; e.g. 300 becomes 44.
        return getAllbytes(new byte[]{(byte) n}, 0, 0, Constants.OBJECT_NUMBER_RECORT_DETAIL,senderAddressStr,receiverAddressStr);
    }
    public byte[] test() {
        LogUtil.e("----CommandSend,test---12");
        return getAllbytes(new byte[]{(byte) 1}, 0, 2, 12,senderAddressStr,receiverAddressStr);
    }
    public byte[] bind() {
        //受信母体登録（スマートフォンから受信母体へ）
        LogUtil.e("----CommandSend,bind");
        // The payload is this phone's own sender address, and the receiver is always "000080"
        // here, even if a different receiver address is stored.
        return getAllbytes(ProtocolUtil.hexStr2bytes(senderAddressStr), 0, 2, Constants.OBJECT_NUMBER_BIND,senderAddressStr,"000080");
    }
    public void sendPhoneCommandOff(DbAlertDao dbAlertdao, BLEService bluetoothService) {
        sendPhoneCommand(dbAlertdao,bluetoothService, 0);
    }
    public void sendPhoneCommandRing(DbAlertDao dbAlertdao, BLEService bluetoothService) {
        sendPhoneCommand(dbAlertdao,bluetoothService, 1);
    }
    public void sendPhoneCommand(DbAlertDao dbAlertdao, BLEService bluetoothService, int i) {
        LogUtil.e("----CommandSend,sendPhoneCommand");
        //着信 n:1=鳴動開始、0=鳴動終了（アプリから受信母体へ）
        Alert alert = dbAlertdao.searchByTXtype(Constants.DEV_PHONE);
        // Nothing is sent unless the phone alert record exists and is active; a null service is
        // logged and skipped.
        if (alert != null && alert.getIsActive()) {
            byte[] notification = notification(true, i);
            if (bluetoothService != null) {
                bluetoothService.write(notification);
            }else{
                LogUtil.e("bluetoothService==null");
            }
        }
    }
    public void sendMessageCommand(DbAlertDao dbAlertdao, BLEService bluetoothService) {
        LogUtil.e("----CommandSend,sendMessageCommand");
        //メッセージ（アプリから受信母体へ）
        Alert alert = dbAlertdao.searchByTXtype(Constants.DEV_MESSAGE);
        // Same checks as for calls, but a null service is skipped without a log, and n is always
        // 1.
        if (alert != null && alert.getIsActive() && bluetoothService != null) {
            byte[] notification = notification(false,1);
            bluetoothService.write(notification);
        }
    }

    //データ部 indicator
//    1:着信
//    2:メッセージ
    public byte[] notification(boolean isPhone, int n) {
        LogUtil.e("----CommandSend,notification");
        byte[] bytes = new byte[2];
        if (isPhone) {
            bytes[0] = 1;
        } else {
            bytes[0] = 2;
        }
        // n is cast to a byte, e.g. notification(true, 0) gives the payload {1, 0}.
        bytes[1] = (byte) n;
        return getAllbytes(bytes, 0, 1, Constants.OBJECT_NUMBER_ANCS_COMES,senderAddressStr,receiverAddressStr);
    }

    //通知機能の設定（アプリから受信母体へ）
    public byte[] notificationConfig(boolean isphoneOpen, boolean isSMSopen) {
        LogUtil.e("----CommandSend,notificationConfig---7");
        // Payload is {phone flag, SMS flag}, with 1 for on and 0 for off; e.g. (true, false) gives
        // {1, 0}.
        byte[] bytes = new byte[2];
        if (isphoneOpen) {
            bytes[0] = 1;
        } else {
            bytes[0] = 0;
        }
        if (isSMSopen) {
            bytes[1] = 1;
        } else {
            bytes[1] = 0;
        }
        LogUtil.e("----CommandSend,notificationConfig---7,senderAddressStr="+senderAddressStr+",,receiverAddressStr="+receiverAddressStr);
        return getAllbytes(bytes, 0, 1, Constants.OBJECT_NUMBER_ANCS_CONFIG,senderAddressStr,receiverAddressStr);
    }
}
