/*
 * Describes the baby monitor's add-device walkthrough as three lists rebuilt on each call: step
 * titles and bottom texts as string resource ids, and one view per step made of four pictures
 * followed by a help list. All three lists have five entries, so their entries line up by
 * position. The remaining methods return fixed values: a transmitter type from Constants, 0 for
 * accessory and channel type, and no title name.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.view.View;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BabyMoniter extends DeviceBase implements DeviceModel {


    @Override
    public List<Integer> getTopTitleList(Context context) {
        List<Integer> addTopTitleList = new ArrayList<>();

        // Slot 0 holds 0 instead of a title resource id. The last slot, not_working, lines up with
        // the help list at the end of getMidViewList.
        addTopTitleList.add(0);
        addTopTitleList.add(R.string.baby_remove);
        addTopTitleList.add(R.string.baby_mount);
        addTopTitleList.add(R.string.baby_activate);
        addTopTitleList.add(R.string.not_working);
        return addTopTitleList;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        List<View> addMidViewList = new ArrayList<>();
        addMidViewList.add(getMiddleView(context, R.drawable.add_baby_monitor_1));
        addMidViewList.add(getMiddleView(context, R.drawable.add_baby_monitor_2));
        addMidViewList.add(getMiddleView(context, R.drawable.add_baby_monitor_3));
        addMidViewList.add(getMiddleView(context, R.drawable.add_baby_monitor_4));


        // The image, title and content lists each have four entries and stay in the same order.
        // That is one more row than any other help list in this package.
        List<Integer> imageList = Arrays.asList(R.drawable.help_circle_baby_monitor_button1, R.drawable.help_circle_aa_batteries, R.drawable.help_circle_mobile_phone, R.drawable.help_circle_transmittter);
        List<Integer> titleList = Arrays.asList(R.string.settings, R.string.not_working_items_power, R.string.phone_position, R.string.transceiver_position);

        String deviceName = context.getString(R.string.baby_monitor);
        // The last content item appends the localized device name and a period to the shared
        // transceiver text. The baby monitor name therefore always ends that sentence, whatever
        // the language.
        List<String> contentList = Arrays.asList(context.getString(R.string.baby_notworking_content01), context.getString(R.string.baby_notworking_content02), context.getString(R.string.notworking_phone_closer), context.getString(R.string.notworking_transceiver_closer) + deviceName + ".");
        addMidViewList.add(getMiddleRecycleView(context, imageList, titleList, contentList));
        return addMidViewList;
    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        List<Integer> addBottomTextList = new ArrayList<>();
        // Only index 2, under the third picture, has a bottom text; every other slot holds 0.
        addBottomTextList.add(0);
        addBottomTextList.add(0);
        addBottomTextList.add(R.string.baby_reach);
        addBottomTextList.add(0);
        addBottomTextList.add(0);
        return addBottomTextList;
    }


    @Override
    public String getDeviceName(Context context) {
        return context.getString(R.string.baby_monitor);
    }

    @Override
    public boolean isWiredDoorbell() {
        return false;
    }

    @Override
    public int getAccessoryType(Context context) {
        return 0;
    }

    @Override
    public int getChannelType(Context context) {
        return 0;
    }

    @Override
    public int getTxType(Context context) {
        return Constants.TX_TYPE.DEV_TYPE_BABYCRY;
    }

    @Override
    public String getTitleName(Context context) {
        // Returns null, while each other model shown here returns a name string, so a caller
        // reading the title must cope with null.
        return null;
    }

    @Override
    public boolean isLandLinePhone() {
        return false;
    }
}
