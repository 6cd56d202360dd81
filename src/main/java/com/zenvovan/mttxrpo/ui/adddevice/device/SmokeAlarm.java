/*
 * Supplies the smoke-alarm setup guide as six index-aligned pages. Five installation pictures are
 * followed by one troubleshooting list with rows for power, phone position and transceiver
 * position. The battery advice comes from the private helper, and the transceiver row ends with
 * the localized detector name plus a period. Only the third page has a bottom note. The device is
 * identified by its tx type constant, with accessory and channel type both 0.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.view.View;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 烟雾报警器
 */
public class SmokeAlarm extends DeviceBase implements DeviceModel {
    /**
     * Returns the battery advice used as the first troubleshooting row, found by looking up a
     * single string resource.
     */
    private String smoke_notworking(Context context) {
        return context.getString(R.string.smoke_batteries);
    }

    @Override
    public List<Integer> getTopTitleList(Context context) {
        List<Integer> list = new ArrayList<>();
        // Index 0 has no title and pairs with the first picture. The not_working title at index 5
        // pairs with the troubleshooting list.
        list.add(0);
        list.add(R.string.smoke_remove);
        list.add(R.string.smoke_fix);
        list.add(R.string.smoke_turn);
        list.add(R.string.smoke_activate);
        list.add(R.string.not_working);
        return list;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        List<View> list = new ArrayList<>();
        list.add(getMiddleView(context, R.drawable.add_smoke_alarm_1));
        list.add(getMiddleView(context, R.drawable.add_smoke_alarm_2));
        list.add(getMiddleView(context, R.drawable.add_smoke_alarm_3));
        list.add(getMiddleView(context, R.drawable.add_smoke_alarm_4));
        list.add(getMiddleView(context, R.drawable.add_smoke_alarm_5));
        List<Integer> icons = Arrays.asList(R.drawable.help_circle_aa_batteries, R.drawable.help_circle_mobile_phone, R.drawable.help_circle_transmittter);
        List<Integer> stepTitles = Arrays.asList(R.string.not_working_items_power, R.string.phone_position, R.string.transceiver_position);
        String smoke_detector = context.getString(R.string.smoke_detector);
        List<String> stepContents = Arrays.asList(smoke_notworking(context),
                context.getString(R.string.notworking_phone_closer),
                context.getString(R.string.notworking_transceiver_closer) + smoke_detector + ".");
        list.add(getMiddleRecycleView(context, icons, stepTitles, stepContents));
        return list;
    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(0);
        // The note sits at index 2, beside the smoke_fix title and the third picture.
        list.add(R.string.smoke_locate);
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
        return context.getString(R.string.smoke_detector);
    }

    @Override
    public String getTitleName(Context context) {
        return context.getString(R.string.smoke_detector);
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
        return Constants.TX_TYPE.DEV_TYPE_SMOKE_ALARM;
    }
}
