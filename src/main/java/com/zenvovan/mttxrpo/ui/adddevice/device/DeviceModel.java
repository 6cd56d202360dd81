/*
 * Contract that each add-device walkthrough model fulfils: names, fixed type codes and three step
 * lists, which the shown implementers keep equal in length. Being Serializable lets a model travel
 * in an Intent or Bundle.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.view.View;

import java.io.Serializable;
import java.util.List;

public interface DeviceModel extends Serializable {

    String getDeviceName(Context context);

    boolean isWiredDoorbell();

    String getTitleName(Context context);

    List<Integer> getTopTitleList(Context context);

    int getAccessoryType(Context context);

    int getChannelType(Context context);

    int getTxType(Context context);

    boolean isLandLinePhone();

    List<View> getMidViewList(Context context);

    List<Integer> getBottomTextList(Context context);

}
