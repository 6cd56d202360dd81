/*
 * Two int codes passed to AddDeviceAdapter, one for the transmitter list and one for the
 * other-devices list.
 */
package com.zenvovan.mttxrpo.ui.adddevice;

public class AddDeviceConstants {
    public static final int ADD_TYPE_TRANSMITTER = 868;
    public static final int ADD_TYPE_OTHER = 899;

}
