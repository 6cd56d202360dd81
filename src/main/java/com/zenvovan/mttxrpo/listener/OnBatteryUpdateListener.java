package com.zenvovan.mttxrpo.listener;

/**
 * Called by BaseActivity when the stored battery states may have changed.
 */
public interface OnBatteryUpdateListener {
    void onBatteryUpdate();
}
