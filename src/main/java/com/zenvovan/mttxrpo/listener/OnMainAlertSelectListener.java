package com.zenvovan.mttxrpo.listener;

/**
 * Called by MainAlertAdapter after every tile tap. The capital O is how the
 * callers name it.
 */
public interface OnMainAlertSelectListener {
    void OnMainAlertSelect(int position);
}
