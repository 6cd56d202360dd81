/*
 * A callback with one method that takes a boolean, isSelectSameTXID, when a transmitter is
 * selected.
 */
package com.zenvovan.mttxrpo.ui.adddevice;

/**
 * <ul>
 *     <li>描述：发射器选择监听</li>
 * </ul>
 */
public interface OnTransmitterSelectListener {

    void onTransmitterSelect(boolean isSelectSameTXID);
}
