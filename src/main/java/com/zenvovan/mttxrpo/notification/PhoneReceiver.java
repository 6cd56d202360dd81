/*
 * Turns phone-state and SMS-received broadcasts into calls on one static OnPhoneSMSListener.
 * Ringing goes to onPhoneRinging, off-hook and idle both go to onPhoneOffHook, and SMS arrival
 * goes to onSMSReceiver. A broadcast is dropped when its action or state is missing or no listener
 * is set.
 */
package com.zenvovan.mttxrpo.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zenvovan.mttxrpo.util.LogUtil;

public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Static, so a listener set once applies to every receiver instance, since the system may
     * create a new receiver object for each broadcast; setting null stops all callbacks.
     */
    private static OnPhoneSMSListener mOnPhoneSMSListener;
    public static void setOnPhoneSMSListener(OnPhoneSMSListener onPhoneListener) {
        mOnPhoneSMSListener = onPhoneListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("-----------PhoneReceiver onReceive="+intent.getAction());
        if (intent.getAction() == null){
            return;
        }
        // Actions and states are compared ignoring case.
        if (intent.getAction().equalsIgnoreCase("android.intent.action.PHONE_STATE")) {
            //拨打电话、拨打过程状态变更、电话挂断、来电响铃，系统对电话呼叫产生的一些状态变更的广播，会接收到
            LogUtil.i( " Phone call event received");
            String state = intent.getStringExtra("state");
            if (state == null){
                return;
            }
            if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                //响铃
                LogUtil.i( "Received incoming call...");
                if (mOnPhoneSMSListener != null) {
                    mOnPhoneSMSListener.onPhoneRinging();
                }else{
                    LogUtil.i("mOnPhoneSMSListener==null");
                }
            } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK) || state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                LogUtil.i("Received call ended...");
                //空闲或者挂机
                if (mOnPhoneSMSListener != null) {
                    mOnPhoneSMSListener.onPhoneOffHook();
                }
            }
        } else if (intent.getAction().equalsIgnoreCase("android.provider.Telephony.SMS_RECEIVED")) {
            //短信接收的广播
            LogUtil.i( " Sms event received");
            if (mOnPhoneSMSListener != null) {
                mOnPhoneSMSListener.onSMSReceiver();
            }
        }
    }
}
