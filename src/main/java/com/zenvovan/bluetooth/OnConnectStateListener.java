/*
 * Callbacks for a Bluetooth connection's connect, disconnect and error-code events.
 */
package com.zenvovan.bluetooth;

public interface OnConnectStateListener {
    void onConnected(String addres);
    void onDisconnect();
    void onUncommon(int code);

}
