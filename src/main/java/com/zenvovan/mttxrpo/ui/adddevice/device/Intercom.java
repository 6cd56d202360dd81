/*
 * Describes the intercom walkthrough as seven step titles, seven middle views and seven bottom
 * texts that line up by position. After four pictures come a teach help list, a fifth picture and
 * the shared accessory help list from DeviceBase. It reports the intercom accessory type from
 * Constants, with a literal channel 2 and transmitter type 2.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.view.View;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Intercom extends DeviceBase implements DeviceModel {

    @Override
    public List<Integer> getTopTitleList(Context context) {
        List<Integer> addTopTitleList = new ArrayList<>();
        addTopTitleList.add(0);
        // After the leading 0 come the note, peel, attach, teach and push steps, then not_working.
        addTopTitleList.add(R.string.intercom_note);
        addTopTitleList.add(R.string.intercom_peel);
        addTopTitleList.add(R.string.intercom_attach);
        addTopTitleList.add(R.string.intercom_teach);
        addTopTitleList.add(R.string.intercom_push);
        addTopTitleList.add(R.string.not_working);
        return addTopTitleList;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        List<View> addMidViewList = new ArrayList<>();
        addMidViewList.add(getMiddleView(context, R.drawable.add_intercom_img_1));
        addMidViewList.add(getMiddleView(context, R.drawable.add_intercom_img_2));
        addMidViewList.add(getMiddleView(context, R.drawable.add_intercom_img_3));
        addMidViewList.add(getMiddleView(context, R.drawable.add_intercom_img_4));


        // The teach help borrows the door transmitter's first and third title strings around an
        // intercom-specific middle title. help_circle_testbutton2 appears on both outer rows.
        List<Integer> imageList = Arrays.asList(R.drawable.help_circle_testbutton2, R.drawable.help_circle_doorbuzzer, R.drawable.help_circle_testbutton2);
        List<Integer> titleList = Arrays.asList(R.string.door_teach_title01, R.string.intercom_teach_title02, R.string.door_teach_title03);
        List<String> contentList = Arrays.asList(context.getString(R.string.intercom_teach_content01), context.getString(R.string.intercom_teach_content02), context.getString(R.string.intercom_teach_content03));
        addMidViewList.add(getMiddleRecycleView(context, imageList, titleList, contentList));
        addMidViewList.add(getMiddleView(context, R.drawable.add_intercom_img_5));
        // Uses the fixed preparation, power and position rows rather than device-specific
        // not-working rows like those DoorTransmitter builds.
        addMidViewList.add(getMiddleRecycleViewForAccessary(context,""));
        return addMidViewList;
    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        List<Integer> addBottomTextList = new ArrayList<>();
        addBottomTextList.add(0);
        // Unlike the other devices here, four consecutive slots, 1 through 4, carry text. Index 4
        // reuses door_led_lights beside the teach help list.
        addBottomTextList.add(R.string.intercom_get);
        addBottomTextList.add(R.string.intercom_plug);
        addBottomTextList.add(R.string.intercom_make);
        addBottomTextList.add(R.string.door_led_lights);
        addBottomTextList.add(0);
        addBottomTextList.add(0);
        return addBottomTextList;
    }

    @Override
    public String getDeviceName(Context context) {
        return context.getString(R.string.intercom);
    }

    @Override
    public boolean isWiredDoorbell() {
        return false;
    }

    @Override
    public String getTitleName(Context context) {
        return context.getString(R.string.intercom);
    }

    @Override
    public int getAccessoryType(Context context) {
        return Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_INTERCOM;
    }

    @Override
    public int getChannelType(Context context) {
        return 2;
    }

    @Override
    public int getTxType(Context context) {
        // Transmitter type 2 differs from the 3 that Doorbell and ContactMat return, while channel
        // type 2 matches theirs.
        return 2;
    }

    @Override
    public boolean isLandLinePhone() {
        return false;
    }
}
