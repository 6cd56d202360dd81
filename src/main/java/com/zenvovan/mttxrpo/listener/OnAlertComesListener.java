package com.zenvovan.mttxrpo.listener;

/**
 * Called by BaseActivity once a received alert has been stored in the history.
 */
public interface OnAlertComesListener {
    void onAlertComes();
}
