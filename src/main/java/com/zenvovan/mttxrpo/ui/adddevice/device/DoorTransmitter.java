/*
 * Sets out the door transmitter walkthrough as six step titles, six middle views and six bottom
 * texts, rebuilt on every call and matched by position. The middle views interleave pictures with
 * two help lists from DeviceBase.getMiddleRecycleView: a door_teach guide and a not-working guide.
 * The identity methods give the door_transmitter string for device and title name, the doorbell
 * transmitter type from Constants, and 0 for accessory and channel.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.view.View;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DoorTransmitter extends DeviceBase implements DeviceModel {
    


    @Override
    public List<Integer> getTopTitleList(Context context) {
        List<Integer> addTopTitleList = new ArrayList<>();
        // The titles run 0, then pull_battery_tab, peel, teach and push, with not_working last.
        // teach at index 3 pairs with the first help list.
        addTopTitleList.add(0);
        addTopTitleList.add(R.string.door_pull_battery_tab);
        addTopTitleList.add(R.string.door_peel);
        addTopTitleList.add(R.string.door_teach);
        addTopTitleList.add(R.string.door_push);
        addTopTitleList.add(R.string.not_working);
        return addTopTitleList;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        List<View> addMidViewList = new ArrayList<>();
        addMidViewList.add(getMiddleView(context, R.drawable.add_doortransmitter_1));
        addMidViewList.add(getMiddleView(context, R.drawable.add_doortransmitter_2));
        addMidViewList.add(getMiddleView(context, R.drawable.add_doortransmitter_3));


        // The first help list reuses help_circle_testbutton1 for rows one and three, around the
        // doorbell image.
        List<Integer> imageList = Arrays.asList(R.drawable.help_circle_testbutton1, R.drawable.help_circle_doorbell, R.drawable.help_circle_testbutton1);
        List<Integer> titleList = Arrays.asList(R.string.door_teach_title01, R.string.door_teach_title02, R.string.door_teach_title03);
        List<String> contentList = Arrays.asList(context.getString(R.string.door_teach_content01), context.getString(R.string.door_teach_content02), context.getString(R.string.door_teach_content03));
        addMidViewList.add(getMiddleRecycleView(context, imageList, titleList, contentList));
        // Picture four sits between the two help lists, at index 4 beside the door_push title.
        addMidViewList.add(getMiddleView(context, R.drawable.add_doortransmitter_4));

        // Reassigning these locals does not affect the first adapter, which keeps the lists it was
        // given.
        imageList = Arrays.asList(R.drawable.help_circle_aa_batteries, R.drawable.help_circle_mobile_phone, R.drawable.help_circle_transmittter);
        titleList = Arrays.asList(R.string.not_working_items_power, R.string.phone_position, R.string.transceiver_position);
        String deviceName = context.getString(R.string.door_transmitter);
        // As with the other devices, the last row is the shared transceiver text followed by the
        // door transmitter name and a period.
        contentList = Arrays.asList(context.getString(R.string.door_notworking_content01), context.getString(R.string.notworking_phone_closer), context.getString(R.string.notworking_transceiver_closer) + deviceName  + ".");
        addMidViewList.add(getMiddleRecycleView(context, imageList, titleList, contentList));
        return addMidViewList;
    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        List<Integer> addBottomTextList = new ArrayList<>();
        addBottomTextList.add(0);
        addBottomTextList.add(0);
        // Bottom texts appear only at index 2, under picture three, and at index 3, beside the
        // teach help list.
        addBottomTextList.add(R.string.door_mount_it);
        addBottomTextList.add(R.string.door_led_lights);
        addBottomTextList.add(0);
        addBottomTextList.add(0);
        return addBottomTextList;
    }

    @Override
    public String getDeviceName(Context context) {
        return context.getString(R.string.door_transmitter);
    }

    @Override
    public boolean isWiredDoorbell() {
        return false;
    }

    @Override
    public String getTitleName(Context context) {
        return context.getString(R.string.door_transmitter);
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
        return Constants.TX_TYPE.DEV_TYPE_DOORBELL;
    }

    @Override
    public boolean isLandLinePhone() {
        return false;
    }
}
