/*
 * Supplies the landline-phone setup guide as three index-aligned lists of five entries each: step
 * titles, middle views and bottom notes, so entry i of each list describes the same page. The
 * first four pages each show one picture, and the fifth is the accessory help view from
 * DeviceBase, paired with the not_working title. The other methods return fixed identity values
 * for this device type, and only the two name getters read the context.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.view.View;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 座机设备安装指导
 */
public class LandlinePhone extends DeviceBase implements DeviceModel {

    @Override
    public List<Integer> getTopTitleList(Context context) {
        List<Integer> list = new ArrayList<>();
        // The 0 holds the first page's slot with no title. Android never assigns 0 as a resource
        // id, so it cannot clash with a real string.
        list.add(0);
        list.add(R.string.landline_plug);
        list.add(R.string.landline_connect);
        list.add(R.string.landline_activate);
        list.add(R.string.not_working);
        return list;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        List<View> list = new ArrayList<>();
        list.add(getMiddleView(context, R.drawable.add_landlinephone_1));
        list.add(getMiddleView(context, R.drawable.add_landlinephone_2));
        list.add(getMiddleView(context, R.drawable.add_landlinephone_3));
        list.add(getMiddleView(context, R.drawable.add_landlinephone_4));
        list.add(getMiddleRecycleViewForAccessary(context,""));
        return list;
    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        // Only the second page carries a note. Adding a page means inserting an entry at the same
        // index in this list, the title list and the view list.
        list.add(R.string.landline_note);
        list.add(0);
        list.add(0);
        list.add(0);
        return list;
    }

    @Override
    public boolean isLandLinePhone() {
        return true;
    }

    @Override
    public boolean isWiredDoorbell() {
        return false;
    }

    @Override
    public String getDeviceName(Context context) {
        return context.getString(R.string.landline_phone);
    }

    @Override
    public String getTitleName(Context context) {
        return context.getString(R.string.telephone);
    }

    @Override
    public int getAccessoryType(Context context) {
        return Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_LANDLINE_PHONE;
    }

    @Override
    public int getChannelType(Context context) {
        return 1;
    }

    @Override
    public int getTxType(Context context) {
        return 2;
    }
}
