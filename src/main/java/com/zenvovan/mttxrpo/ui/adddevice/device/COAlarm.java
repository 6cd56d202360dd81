/*
 * Builds the CO alarm's add-device steps as a title list, a view list and a bottom-text list. Each
 * list is recreated on every call and is six entries long, so the entries line up by position.
 * Five step pictures come first and a three-row help list comes last. The identity methods return
 * the co_detector string for both device and title name, the VMA transmitter type from Constants,
 * and 0 for accessory and channel type.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.view.View;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class COAlarm extends DeviceBase implements DeviceModel {


    @Override
    public List<Integer> getTopTitleList(Context context) {
        List<Integer> addTopTitleList = new ArrayList<>();
        // Index 0 holds 0 instead of a resource id, which leaves five step titles. not_working at
        // index 5 matches the help list.
        addTopTitleList.add(0);
        addTopTitleList.add(R.string.co_turn);
        addTopTitleList.add(R.string.co_fix);
        addTopTitleList.add(R.string.co_clockwise);
        addTopTitleList.add(R.string.co_activate);
        addTopTitleList.add(R.string.not_working);
        return addTopTitleList;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        List<View> addMidViewList = new ArrayList<>();
        addMidViewList.add(getMiddleView(context, R.drawable.add_coalarm_1));
        addMidViewList.add(getMiddleView(context, R.drawable.add_coalarm_2));
        addMidViewList.add(getMiddleView(context, R.drawable.add_coalarm_3));
        addMidViewList.add(getMiddleView(context, R.drawable.add_coalarm_4));
        addMidViewList.add(getMiddleView(context, R.drawable.add_coalarm_5));

        // The power row takes co_notworking as its content. The phone and transceiver rows reuse
        // the shared texts that the other devices use.
        List<Integer> imageList = Arrays.asList(R.drawable.help_circle_co_alarm, R.drawable.help_circle_mobile_phone, R.drawable.help_circle_transmittter);
        List<Integer> titleList = Arrays.asList(R.string.not_working_items_power, R.string.phone_position, R.string.transceiver_position);

        String deviceName = context.getString(R.string.co_detector);
        // The transceiver hint ends with the co_detector name and a period, appended after the
        // localized text.
        List<String> contentList = Arrays.asList(context.getString(R.string.co_notworking), context.getString(R.string.notworking_phone_closer), context.getString(R.string.notworking_transceiver_closer) + deviceName + ".");
        addMidViewList.add(getMiddleRecycleView(context, imageList, titleList, contentList));
        return addMidViewList;
    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        List<Integer> addBottomTextList = new ArrayList<>();
        addBottomTextList.add(0);
        addBottomTextList.add(0);
        // Bottom texts sit only at indices 2 and 3, beside the third and fourth pictures; the
        // other four slots hold 0.
        addBottomTextList.add(R.string.co_locate);
        addBottomTextList.add(R.string.co_blink);
        addBottomTextList.add(0);
        addBottomTextList.add(0);
        return addBottomTextList;
    }

    @Override
    public String getDeviceName(Context context) {
        return context.getString(R.string.co_detector);
    }

    @Override
    public boolean isWiredDoorbell() {
        return false;
    }

    @Override
    public String getTitleName(Context context) {
        return context.getString(R.string.co_detector);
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
        return Constants.TX_TYPE.DEV_TYPE_VMA;
    }

    @Override
    public boolean isLandLinePhone() {
        return false;
    }
}
