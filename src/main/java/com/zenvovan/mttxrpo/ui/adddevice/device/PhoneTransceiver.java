/*
 * Supplies the phone-transceiver setup guide as six index-aligned pages: three installation
 * pictures, two troubleshooting lists and a closing found view. Each troubleshooting page is built
 * by passing three parallel lists of icons, titles and texts to getMiddleRecycleView. The first
 * call covers the not-working checks and the second covers the still-not-working recovery steps.
 * Unlike the other guides, the first title slot holds a real string. The device is identified by
 * its tx type constant, with accessory and channel type both 0.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手机收发器
 */
public class PhoneTransceiver extends DeviceBase implements DeviceModel {

    @Override
    public List<Integer> getTopTitleList(Context context) {
        List<Integer> list = new ArrayList<>();
        // Arrays.asList returns a fixed-size list, so a caller that adds or removes titles gets
        // UnsupportedOperationException. The six titles match the six views and six bottom
        // entries.
        list = Arrays.asList(R.string.install_title_1, R.string.install_title_2, R.string.install_title_3, R.string.not_working, R.string.still_not_working, R.string.install_test);
        return list;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        List<View> list = new ArrayList<>();
        list.add(getMiddleView(context, R.drawable.add_phone_transceiver_1));
        list.add(getMiddleView(context, R.drawable.add_phone_transceiver_2));
        list.add(getMiddleView(context, R.drawable.add_phone_transceiver_3));
        // The three lists each hold three entries in the same order (power, phone position,
        // pairing), so entry k of each forms one row. Keep their lengths equal when editing.
        List<Integer> icons = Arrays.asList(R.drawable.help_circle_power_supply, R.drawable.help_circle_transceiver, R.drawable.help_circle_mobile_bluetooth);
        List<Integer> stepTitles = Arrays.asList(R.string.not_working_items_power, R.string.phone_position, R.string.not_working_items_pairing);
        List<String> stepContents = Arrays.asList(context.getString(R.string.contact_notworking02), context.getString(R.string.contact_notworking03), context.getString(R.string.not_working_items_pairing_desc));
        list.add(getMiddleRecycleView(context, icons, stepTitles, stepContents));
        // The same variables are reassigned for the second troubleshooting page. This is only
        // possible because the first page's view was already built from the old lists on the line
        // above.
        icons = Arrays.asList(R.drawable.help_circle_transceiver, R.drawable.help_circle_mobile_bluetooth, R.drawable.help_circle_force_close);
        stepTitles = Arrays.asList(R.string.restart_the_transceiver, R.string.still_not_working_reconnect, R.string.install_force);
        stepContents = Arrays.asList(context.getString(R.string.still_not_working_reset_desc), context.getString(R.string.still_not_working_reset_bt), context.getString(R.string.still_not_working_note_desc));
        list.add(getMiddleRecycleView(context, icons, stepTitles, stepContents));
        // The cast requires the caller to pass an Activity context; any other Context throws
        // ClassCastException. Inflating with a null parent leaves the view unattached here.
        list.add(((Activity) context).getLayoutInflater().inflate(R.layout.install_found_view, null));
        return list;
    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(R.string.install_make_sure);
        list.add(R.string.install_then);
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
        return context.getString(R.string.mobile_phone_transceiver);
    }

    @Override
    public String getTitleName(Context context) {
        return context.getString(R.string.mobile_phone_transceiver);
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
        return Constants.TX_TYPE.DEV_TYPE_MTTX;
    }
}
