/*
 * Callbacks for phone call states and SMS arrival, driven by PhoneReceiver.
 */
package com.zenvovan.mttxrpo.notification;

public interface OnPhoneSMSListener {

    public void onPhoneRinging();
    public void onPhoneIDLE();
    public void onPhoneOffHook();
    // 收到系统对SMS短信相关的广播
    public void onSMSReceiver();

}
