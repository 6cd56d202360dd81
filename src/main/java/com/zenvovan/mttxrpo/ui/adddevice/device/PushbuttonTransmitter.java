/*
 * Supplies the pushbutton-transmitter setup guide as five index-aligned pages. Four installation
 * pictures come first, followed by one troubleshooting list with rows for battery, phone position
 * and transmitter position. The bottom note list holds five 0 entries, so no page has a note, but
 * it still matches the other lists in length. The device is identified by its tx type constant,
 * with accessory and channel type both 0.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.view.View;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PushbuttonTransmitter extends DeviceBase implements DeviceModel {

    @Override
    public List<Integer> getTopTitleList(Context context) {
        List<Integer> list = new ArrayList<>();
        // Index 0 has no title and pairs with the first picture. The not_working title at index 4
        // pairs with the troubleshooting list.
        list.add(0);
        list.add(R.string.pushbutton_attach);
        list.add(R.string.pushbutton_mount);
        list.add(R.string.pushbutton_activate);
        list.add(R.string.not_working);
        return list;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        List<View> list = new ArrayList<>();
        list.add(getMiddleView(context, R.drawable.add_pushbutton_1));
        list.add(getMiddleView(context, R.drawable.add_pushbutton_2));
        list.add(getMiddleView(context, R.drawable.add_pushbutton_3));
        list.add(getMiddleView(context, R.drawable.add_pushbutton_4));
        List<Integer> icons = Arrays.asList(R.drawable.help_circle_battery, R.drawable.help_circle_mobile_phone, R.drawable.help_circle_transmittter);
        List<Integer> stepTitles = Arrays.asList(R.string.not_working_items_power, R.string.phone_position, R.string.transceiver_position);
        // The localized device name is fetched once and spliced into the third row's text.
        String pushbutton = context.getString(R.string.pushbutton);
        List<String> stepContents = Arrays.asList(context.getString(R.string.pushbutton_notworking),
                context.getString(R.string.notworking_phone_closer),
                context.getString(R.string.notworking_transceiver_closer) + pushbutton + ".");
        list.add(getMiddleRecycleView(context, icons, stepTitles, stepContents));
        return list;
    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        List<Integer> list = new ArrayList<>();
        // All five slots are 0, so no page gets a bottom note. The count must still equal the five
        // titles and five views.
        list.add(0);
        list.add(0);
        list.add(0);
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
        return context.getString(R.string.pushbutton_transmitter);
    }

    @Override
    public String getTitleName(Context context) {
        return context.getString(R.string.pushbutton);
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
        return Constants.TX_TYPE.DEV_TYPE_BUTTON;
    }
}
