/*
 * Defines the contact mat's add-device steps: three pictures, then a help list, with matching
 * title and bottom-text resource lists of four entries each. Its help rows are the same
 * preparation, power and position rows that DeviceBase.getMiddleRecycleViewForAccessary builds,
 * written out here. Unlike the devices that take their type from Constants, it reports the
 * contact-mat accessory type along with a literal channel 2 and transmitter type 3, the same pair
 * Doorbell returns.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.view.View;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactMat extends DeviceBase implements DeviceModel {


    @Override
    public List<Integer> getTopTitleList(Context context) {
        List<Integer> addTopTitleList = new ArrayList<>();
        // Only two step titles sit between the 0 at index 0 and not_working at index 3, making
        // this the shortest walkthrough among these devices.
        addTopTitleList.add(0);
        addTopTitleList.add(R.string.contact_place);
        addTopTitleList.add(R.string.contact_step);
        addTopTitleList.add(R.string.not_working);

        return addTopTitleList;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        List<View> addMidViewList = new ArrayList<>();
        addMidViewList.add(getMiddleView(context, R.drawable.add_contactmat_1));
        addMidViewList.add(getMiddleView(context, R.drawable.add_contactmat_2));
        addMidViewList.add(getMiddleView(context, R.drawable.add_contactmat_3));
        List<Integer> imageList = Arrays.asList(R.drawable.help_circle_connector, R.drawable.help_circle_power_supply, R.drawable.help_circle_mobile_phone);
        List<Integer> titleList = Arrays.asList(R.string.preparation, R.string.not_working_items_power, R.string.not_working_items_position);
        List<String> contentList = Arrays.asList(context.getString(R.string.contact_notworking01), context.getString(R.string.contact_notworking02), context.getString(R.string.contact_notworking03));
        addMidViewList.add(getMiddleRecycleView(context, imageList, titleList, contentList));
        return addMidViewList;
    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        List<Integer> addBottomTextList = new ArrayList<>();
        addBottomTextList.add(0);
        // Index 1 carries contact_plug, beside the second picture; the other slots hold 0.
        addBottomTextList.add(R.string.contact_plug);
        addBottomTextList.add(0);
        addBottomTextList.add(0);
        return addBottomTextList;
    }

    @Override
    public String getDeviceName(Context context) {
        return context.getString(R.string.contact_mat);
    }

    @Override
    public boolean isWiredDoorbell() {
        return false;
    }

    @Override
    public String getTitleName(Context context) {
        return context.getString(R.string.contact_mat);
    }

    @Override
    public int getAccessoryType(Context context) {
        return Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_CONTACT_MAT;
    }

    @Override
    public int getChannelType(Context context) {
        // Channel type 2 is shared with Doorbell and Intercom. The devices that take their
        // transmitter type from Constants return 0 here.
        return 2;
    }

    @Override
    public int getTxType(Context context) {
        return 3;
    }

    @Override
    public boolean isLandLinePhone() {
        return false;
    }
}
