/*
 * Supplies the magnetic-switch setup guide as three index-aligned lists of four entries each: step
 * titles, middle views and bottom notes. Pages one to three each show a picture, and page four is
 * the accessory help view, matching the not_working title at the same index. Compared with the
 * landline guide, it has one fewer step, puts its only note on page two, and reports channel type
 * 2 instead of 1 while sharing tx type 2.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.view.View;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 磁性开关指导
 */
public class MagneticSwitch extends DeviceBase implements DeviceModel {

    @Override
    public List<Integer> getTopTitleList(Context context) {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(R.string.magnetic_mount);
        list.add(R.string.magnetic_open);
        list.add(R.string.not_working);
        return list;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        List<View> list = new ArrayList<>();
        list.add(getMiddleView(context, R.drawable.add_magneticswitch_1));
        list.add(getMiddleView(context, R.drawable.add_magneticswitch_2));
        list.add(getMiddleView(context, R.drawable.add_magneticswitch_3));
        // This last view lines up with the not_working title at index 3. A new step must go into
        // all three lists at the same index, or titles, pictures and notes drift apart.
        list.add(getMiddleRecycleViewForAccessary(context,""));
        return list;
    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(R.string.magnetic_connect);
        list.add(0);
        list.add(0);
        return list;
    }

    @Override
    public boolean isLandLinePhone() {
        return false;
    }

    @Override
    public boolean isWiredDoorbell() {
        return false;
    }

    @Override
    public String getDeviceName(Context context) {
        return context.getString(R.string.magnetic_switch);
    }

    @Override
    public String getTitleName(Context context) {
        return context.getString(R.string.magnetic_switch);
    }

    @Override
    public int getAccessoryType(Context context) {
        return Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_MAGNETIC_SWITCH;
    }

    @Override
    public int getChannelType(Context context) {
        return 2;
    }

    @Override
    public int getTxType(Context context) {
        return 2;
    }
}
