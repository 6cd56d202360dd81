/*
 * Models the wired doorbell walkthrough, which branches on whether the user picks the door
 * transmitter or the mobile phone option. The chooser view from getChooseTransmitter sets
 * chooseDoorTransmitter and sends a broadcast. The three list getters read that flag and rebuild
 * their fields from scratch: eight entries each for the transmitter path, seven for the phone
 * path. Views already returned are not touched, so a change shows only in lists fetched after it.
 * This is the only model here whose isWiredDoorbell returns true.
 */
package com.zenvovan.mttxrpo.ui.adddevice.device;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Doorbell extends DeviceBase implements DeviceModel {

    /**
     * These hold the last lists built by the getters. Each call assigns a new list, so entries
     * never carry over between branches.
     */
    private List<Integer> addTopTitleList = null;
    private List<View> addMidViewList = null;
    private List<Integer> addBottomTextList = null;

    /**
     * Starts true, so the door-transmitter path is built until the phone option is clicked.
     */
    private boolean chooseDoorTransmitter=true;

    protected View getChooseTransmitter(final Context context) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // Inflated with no parent and attachToRoot false, so the view stays free to be added to
        // the step list.
        View view = mLayoutInflater.inflate(R.layout.select_transmitter, null, false);


        LinearLayout layout_select_door_transmitter = view.findViewById(R.id.layout_select_door_transmitter);
        LinearLayout layout_select_mobile_phone = view.findViewById(R.id.layout_select_mobile_phone);

        // Both click handlers send the same action with no extras, so the choice is carried only
        // by this flag, which the getters read.
        layout_select_door_transmitter.setOnClickListener(v -> {
            chooseDoorTransmitter=true;

            Intent intent = new Intent("INTENT_BROADCAST_SECLECT");
            context.sendBroadcast(intent);
            LogUtil.i("isSelectDoorTransmitter11");
        });
        layout_select_mobile_phone.setOnClickListener(v -> {
            chooseDoorTransmitter=false;

            Intent intent = new Intent("INTENT_BROADCAST_SECLECT");
            context.sendBroadcast(intent);
            LogUtil.i("isSelectDoorTransmitter22");
        });
        return view;
    }

    @Override
    public List<Integer> getTopTitleList(Context context) {
        // The transmitter path has eight entries, with lift, press, connect, open and push steps.
        // The phone path below has seven, swapping those for hardwire, open, connect and push.
        if (chooseDoorTransmitter) {
            addTopTitleList = new ArrayList<>();
            addTopTitleList.add(0);
            addTopTitleList.add(R.string.doorbell01_first);
            addTopTitleList.add(R.string.doorbell0a_lift);
            addTopTitleList.add(R.string.doorbell01_press);
            addTopTitleList.add(R.string.doorbell01_connect);
            addTopTitleList.add(R.string.doorbell01_open);
            addTopTitleList.add(R.string.doorbell01_push);
            addTopTitleList.add(R.string.not_working);
        } else {
            addTopTitleList = new ArrayList<>();
            addTopTitleList.add(0);
            addTopTitleList.add(R.string.doorbell01_first);
            addTopTitleList.add(R.string.doorbell02_hardwire);
            addTopTitleList.add(R.string.doorbell02_open);
            addTopTitleList.add(R.string.doorbell02_connect);
            addTopTitleList.add(R.string.doorbell02_push);
            addTopTitleList.add(R.string.not_working);
        }
        return addTopTitleList;
    }

    @Override
    public List<View> getMidViewList(Context context) {
        if (chooseDoorTransmitter) {
            addMidViewList = new ArrayList<>();
            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_1));

            // The chooser sits at index 1 in both branches, beside the doorbell01_first title.
            addMidViewList.add(getChooseTransmitter(context));

            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_be1411_3a));

            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_be1411_3));
            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_be1411_4));
            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_4));
            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_6));
            // Both branches end with the shared accessory help list, matching not_working as the
            // last title.
            addMidViewList.add(getMiddleRecycleViewForAccessary(context,""));

        } else {
            addMidViewList = new ArrayList<>();
            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_1));

            addMidViewList.add(getChooseTransmitter(context));

            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_3));

            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_4));

            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_5));

            addMidViewList.add(getMiddleView(context, R.drawable.add_doorbell_6));
            addMidViewList.add(getMiddleRecycleViewForAccessary(context,""));
        }
        return addMidViewList;

    }

    @Override
    public List<Integer> getBottomTextList(Context context) {
        if (chooseDoorTransmitter) {
            addBottomTextList = new ArrayList<>();
            addBottomTextList.add(0);
            addBottomTextList.add(0);
            addBottomTextList.add(R.string.doorbell01_bottom_then);

            addBottomTextList.add(R.string.doorbell01_bottom_remove);
            addBottomTextList.add(0);
            addBottomTextList.add(R.string.doorbell01_bottom_see);
            addBottomTextList.add(0);
            addBottomTextList.add(0);
        } else {
            addBottomTextList = new ArrayList<>();
            addBottomTextList.add(0);
            addBottomTextList.add(0);
            addBottomTextList.add(R.string.doorbell02_bottom_get);
            addBottomTextList.add(R.string.doorbell02_bottom_see);

            // -1 at index 4, beside doorbell02_connect and picture add_doorbell_5, is the only
            // negative value in these lists. It is distinct from the 0 used in slots without text.
            addBottomTextList.add(-1);
            addBottomTextList.add(0);
            addBottomTextList.add(0);
        }
        return addBottomTextList;
    }

    @Override
    public String getDeviceName(Context context) {
        return context.getString(R.string.wired_doorbell);
    }


    @Override
    public boolean isWiredDoorbell() {
        return true;
    }

    @Override
    public String getTitleName(Context context) {
        // The title name is the doorbell string, while getDeviceName returns wired_doorbell.
        return context.getString(R.string.doorbell);
    }

    @Override
    public int getAccessoryType(Context context) {
        return Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_DOORBELL;
    }

    @Override
    public int getChannelType(Context context) {
        // Channel 2 and transmitter type 3 are the same pair ContactMat returns.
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
