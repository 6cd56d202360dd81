package com.zenvovan.mttxrpo.listener;

/**
 * Receives the firmware version string the transceiver reported.
 */
public interface OnGetFirmwareVersionListener {
    void onGetFirmwareVersion(String value);
}
