/*
 * Fills protected fields with the names, texts and drawable ids that subclasses read after calling
 * one of three lookups. getAccessoryInfo maps an accessory type to a name, picture and background.
 * getAlertInfo resolves an alert's icon name through getIcon to a drawable id and, by matching
 * that id, chooses the notification title, content, expanded image, selector and white and black
 * icons. getDefaultInfo sets the title, content, edit name, icon, picture, room and device model
 * for a newly found device. Each call overwrites only some fields, so a field the chosen branch
 * leaves alone keeps its value from an earlier call.
 */
package com.zenvovan.mttxrpo.util;

import android.content.Context;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.ui.adddevice.device.BabyMoniter;
import com.zenvovan.mttxrpo.ui.adddevice.device.COAlarm;
import com.zenvovan.mttxrpo.ui.adddevice.device.ContactMat;
import com.zenvovan.mttxrpo.ui.adddevice.device.DeviceModel;
import com.zenvovan.mttxrpo.ui.adddevice.device.DoorTransmitter;
import com.zenvovan.mttxrpo.ui.adddevice.device.LandlinePhone;
import com.zenvovan.mttxrpo.ui.adddevice.device.MagneticSwitch;
import com.zenvovan.mttxrpo.ui.adddevice.device.PhoneTransceiver;
import com.zenvovan.mttxrpo.ui.adddevice.device.PushbuttonTransmitter;
import com.zenvovan.mttxrpo.ui.adddevice.device.SmokeAlarm;

public class DefaultUtilBase {
    protected int defaultIcon;
    protected String defaultTitle;
    protected String defaultContent;
    protected String defaultRoom;
    protected int defaultPic;
    /**
     * Name offered for editing in the new-device dialog, set by getDefaultInfo from the device
     * type; both telephone types share the phone-call text.
     */
    protected String editName;
    protected String accessoryName;
    protected int accessoryPic;
    protected int accessoryBackground;
    /**
     * Expanded notification image from getAlertInfo; it is reset to the landline image on each
     * call, and only some icon branches replace it, so message, mobile call and battery alerts
     * keep that landline image.
     */
    protected int iamgeId;
    /**
     * Selector drawable for the alert; each getAlertInfo call starts it at the message selector,
     * and the battery branch leaves it there.
     */
    protected int selectorId;
    /**
     * Starts as the resolved icon id itself and is replaced by a white variant only when the icon
     * matches one of the known alert drawables.
     */
    protected int whiteIcon;
    /**
     * getAlertInfo never resets this, so an icon that matches no branch keeps the black icon from
     * the previous call, or 0 before any call.
     */
    protected int blackIcon;
    protected String notificationTitle;
    protected String content;
    /**
     * One of the device model classes, chosen by the device type in getDefaultInfo.
     */
    protected DeviceModel deviceModel;

    /**
     * Gives the String fields read by dialog and notification code an empty start instead of null;
     * accessoryName, defaultRoom, deviceModel and every int field keep the Java defaults of null
     * and 0 until a lookup runs.
     */
    public DefaultUtilBase(){
        defaultTitle = "";
        defaultContent = "";
        editName = "";

        notificationTitle = "";
        content = "";
    }

    /**
     * accessoryType indexes the DEV_ACCESSORY array, so it must be within that array's bounds or
     * the lookup throws. The contact mat images set first are the result for accessory type 0 and
     * for any accessory type not listed below.
     */
    protected void getAccessoryInfo(Context context, int accessoryType){
        accessoryPic = R.drawable.contact_mat;
        accessoryName = context.getResources().getStringArray(R.array.DEV_ACCESSORY)[accessoryType];
        accessoryBackground = R.drawable.my_devices_contact_mat;

        // The contact mat case only repeats the defaults set above. External microphone, intercom
        // and other mobile use the same drawable as both picture and background.
        switch (accessoryType){
            case Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_DOORBELL:
                accessoryPic = R.drawable.doorbell;
                accessoryBackground = R.drawable.my_devices_wired_doorbell;
                break;

            case Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_MAGNETIC_SWITCH:
                accessoryPic = R.drawable.magecnatic_switch;
                accessoryBackground = R.drawable.my_devices_magnetic_switch;
                break;

            case Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_LANDLINE_PHONE:
                accessoryPic = R.drawable.landline_phone;
                accessoryBackground = R.drawable.my_devices_landline_phone;
                break;

            case Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_CONTACT_MAT:
                accessoryPic =R.drawable.contact_mat;
                accessoryBackground =R.drawable.my_devices_contact_mat;
                break;

            case Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_EXTERNAL_MICROPHONE:
                accessoryPic = R.drawable.external_mic;
                accessoryBackground = R.drawable.external_mic;
                break;

            case Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_INTERCOM:
                accessoryPic = R.drawable.my_devices_intercom;
                accessoryBackground = R.drawable.my_devices_intercom;
                break;

            case Constants.ACCESSORY_TYPE.DEV_ACCESSORY_TYPE_OTHER_MOBILE:
                accessoryPic = R.drawable.my_devices_mobile_phone;
                accessoryBackground = R.drawable.my_devices_mobile_phone;
                break;
        }
    }

    /**
     * Turns a drawable resource name, such as the one an alert stores, into its id;
     * Resources.getIdentifier returns 0 when no drawable of that name exists.
     */
    public int getIcon(Context context, String icon) {
        return getDrawableIdentifier(context, icon);
    }

    public static int getDrawableIdentifier( Context context, String name ) {
        return getIndentifier(context, name, "drawable");
    }

    /**
     * The lookup is limited to this app's own package, so only resources packaged with the app are
     * found.
     */
    public static int getIndentifier( Context context, String name, String type ) {
        return context.getResources().getIdentifier( name, type, context.getPackageName() );
    }

    /**
     * Equivalent to passing an empty customRoom, which leaves the room taken from the alert
     * itself.
     */
    protected void getAlertInfo(Context context, Alert alert){
        getAlertInfo(context, alert, "");
    }
    /**
     * Resolves the alert's icon to an id, sets generic values, then walks an if-else chain
     * comparing that id with known alert drawables. The first match wins; with no match the
     * alert's own name, the movement text, the landline image and the message selector stay in
     * place.
     */
    protected void getAlertInfo(Context context, Alert alert, String customRoom){
        int icon = 0;
        String room = "";
        if(alert != null){
            // An icon name with no matching drawable resolves to 0.
            icon = getIcon(context, alert.getIconId());
            if(alert.getRoom()!=null){
                // Lowercased here because it is placed into the content format strings below.
                room = alert.getRoom().toLowerCase();
            }
        }else{
            LogUtil.e("icon,alert == null");
        }
        // A non-empty customRoom wins over the alert's room: customRoom "Kitchen" gives room
        // "kitchen" even when the alert names a room. customRoom must not be null, since equals is
        // called on it.
        if(!customRoom.equals("")){
            room = customRoom.toLowerCase();
        }

        // A null alert gets an empty title and the icon 0 found above.
        notificationTitle = alert != null ? alert.getAlertName() : "";
        whiteIcon = icon;
        iamgeId = R.drawable.notification_expanded_landline;
        // Generic content with the room inserted. The message and mobile call branches keep it,
        // along with the alert's own name as the title.
        content = String.format(
                context.getString(R.string.content_movement), room
        );
        selectorId = R.drawable.selector_message;
        // The ids are compared as decimal strings, which match exactly when the two ints are
        // equal. An icon that resolved to 0 matches no branch, because generated resource ids are
        // never 0.
        if((icon+"").equals(R.drawable.c_visitor_icon1+"")){
            notificationTitle = context.getString(R.string.visitor);
            iamgeId = R.drawable.notification_expanded_visitor_1;
            content = context.getString(R.string.ringing);
            selectorId = R.drawable.selector_visitor1;
            whiteIcon = R.drawable.visitor_icon1_white;
            blackIcon = R.drawable.c_visitor_icon1_off;

        }else if((icon+"").equals(R.drawable.c_visitor_icon+"")){
            notificationTitle = context.getString(R.string.visitor);
            iamgeId = R.drawable.notification_expanded_visitor_2;
            content = context.getString(R.string.ringing);
            selectorId = R.drawable.selector_visitor;
            whiteIcon = R.drawable.visitor_icon2_white;
            blackIcon = R.drawable.c_visitor_icon_off;

        }else if((icon+"").equals(R.drawable.c_intercom_icon+"")){
            // The intercom uses the visitor title but has its own ringing text.
            notificationTitle = context.getString(R.string.visitor);
            iamgeId = R.drawable.notification_expanded_intercom;
            content = context.getString(R.string.intercom_ringing);
            selectorId = R.drawable.selector_intercom;
            whiteIcon = R.drawable.intercom_icon_white;
            blackIcon = R.drawable.c_intercom_icon_off;

        }else if((icon+"").equals(R.drawable.c_landline_icon+"")){
            notificationTitle = context.getString(R.string.phone_call);
            iamgeId = R.drawable.notification_expanded_landline;
            content = context.getString(R.string.landline_telephone_ringing);
            selectorId = R.drawable.selector_landline;
            whiteIcon = R.drawable.landline_icon_white;
            blackIcon = R.drawable.c_landline_icon_off;

        }else if((icon+"").equals(R.drawable.c_baby_icon_milk+"")){
            // From here most branches put the room into their content. The visitor, intercom and
            // landline branches above use fixed ringing text, and so do the fall and battery
            // branches below.
            notificationTitle = context.getString(R.string.noise);
            iamgeId = R.drawable.notification_expanded_baby_1;
            content = String.format(context.getString(R.string.content_noise), room);
            selectorId = R.drawable.selector_baby_icon_milk;
            whiteIcon = R.drawable.baby_icon1_white;
            blackIcon = R.drawable.c_baby_icon_milk_off;

        }else if((icon+"").equals(R.drawable.c_baby_icon+"")){
            notificationTitle = context.getString(R.string.activity);
            iamgeId = R.drawable.notification_expanded_baby_2;
            content = String.format(context.getString(R.string.content_activity), room);
            selectorId = R.drawable.selector_baby;
            whiteIcon = R.drawable.baby_icon2_white;
            blackIcon = R.drawable.c_baby_icon_off;
        }else if((icon+"").equals(R.drawable.c_assistance_icon+"")){
            notificationTitle = context.getString(R.string.assistance);
            iamgeId = R.drawable.notification_expanded_assistance;
            content = String.format(context.getString(R.string.content_assistance), room);
            selectorId = R.drawable.selector_assistance;
            whiteIcon = R.drawable.assistance_icon_white;
            blackIcon = R.drawable.c_assistance_icon_off;

        }else if((icon+"").equals(R.drawable.c_smoke_icon+"")){
            notificationTitle = context.getString(R.string.warning);
            iamgeId = R.drawable.notification_expanded_smoke;
            content = String.format(context.getString(R.string.content_smoke_or_fire), room);
            selectorId = R.drawable.selector_smoke;
            whiteIcon = R.drawable.smoke_icon_white;
            blackIcon = R.drawable.c_smoke_icon_off;

        }else if((icon+"").equals(R.drawable.co_icon+"")){
            notificationTitle = context.getString(R.string.warning);
            iamgeId = R.drawable.notification_expanded_co;
            content = String.format(context.getString(R.string.content_high_co), room);
            selectorId = R.drawable.selector_co;
            whiteIcon = R.drawable.co_icon_white;
            blackIcon = R.drawable.co_icon_off;

        }else if((icon+"").equals(R.drawable.c_door_icon+"")){
            notificationTitle = context.getString(R.string.open_door);
            iamgeId = R.drawable.notification_expanded_door;
            content = String.format(context.getString(R.string.content_door_open), room);
            selectorId = R.drawable.selector_door;
            whiteIcon = R.drawable.door_icon_white;
            blackIcon = R.drawable.c_door_icon_off;

        }else if((icon+"").equals(R.drawable.c_window_icon+"")){
            notificationTitle = context.getString(R.string.open_window);
            iamgeId = R.drawable.notification_expanded_window;
            content = String.format(context.getString(R.string.content_window_open), room);
            selectorId = R.drawable.selector_window;
            whiteIcon = R.drawable.window_icon_white;
            blackIcon = R.drawable.c_window_icon_off;

        }else if((icon+"").equals(R.drawable.c_wanderer_icon+"")){
            // The wanderer and bed icons share the activity title and text with the baby
            // contact-mat icon; only their images and icons differ.
            notificationTitle = context.getString(R.string.activity);
            iamgeId = R.drawable.notification_expanded_wanderer;
            content = String.format(context.getString(R.string.content_activity), room);
            selectorId = R.drawable.selector_wander;
            whiteIcon = R.drawable.wanderer_icon_white;
            blackIcon = R.drawable.c_wanderer_icon_off;

        }else if((icon+"").equals(R.drawable.c_bed_icon+"")){
            notificationTitle = context.getString(R.string.activity);
            iamgeId = R.drawable.notification_expanded_bed;
            content = String.format(context.getString(R.string.content_activity), room);
            selectorId = R.drawable.selector_bed;
            whiteIcon = R.drawable.bed_icon_white;
            blackIcon = R.drawable.c_bed_icon_off;

        }else if((icon+"").equals(R.drawable.c_motion_icon+"")){
            notificationTitle = context.getString(R.string.motion);
            iamgeId = R.drawable.notification_expanded_motion;
            content = String.format(context.getString(R.string.content_movement), room);
            selectorId = R.drawable.selector_motion;
            whiteIcon = R.drawable.motion_icon_white;
            blackIcon = R.drawable.c_motion_icon_off;

        }else if((icon+"").equals(R.drawable.c_message_icon+"")){
            // This branch and the mobile call branch set only the selector and icons, so title,
            // content and expanded image stay as set before the chain.
            selectorId = R.drawable.selector_message;
            whiteIcon = R.drawable.message_icon_white;
            blackIcon = R.drawable.c_message_icon_off;


        }else if((icon+"").equals(R.drawable.c_mobile_call_icon+"")){
            selectorId = R.drawable.selector_call;
            whiteIcon = R.drawable.mobile_call_icon_white;
            blackIcon = R.drawable.c_mobile_call_icon_off;

        }else if((icon+"").equals(R.drawable.c_fall_icon+"")){
            // The fall text has no room in it, so a custom room has no effect on this alert.
            notificationTitle = context.getString(R.string.slip_and_fall);
            iamgeId = R.drawable.notification_expanded_fall;
            content = context.getString(R.string.content_fall_detector);
            selectorId = R.drawable.selector_fall;
            whiteIcon = R.drawable.fall_icon_white;
            blackIcon = R.drawable.c_fall_icon_off;

        }else if((icon+"").equals(R.drawable.c_flood_icon+"")){
            notificationTitle = context.getString(R.string.water_leak);
            iamgeId = R.drawable.notification_expanded_flood;
            content = String.format(context.getString(R.string.content_flooding), room.toLowerCase());
            selectorId = R.drawable.selector_flood;
            whiteIcon = R.drawable.flood_icon_white;
            blackIcon = R.drawable.c_flood_icon_off;

        }else if((icon+"").equals(R.drawable.battery_alert+"")){
            // Sets no expanded image or selector, so the landline image and message selector set
            // before the chain stay.
            notificationTitle = context.getString(R.string.low_battery);
            content = context.getString(R.string.transceiver_battery_low);
            whiteIcon = R.drawable.battery_alert_off_white;
            blackIcon = R.drawable.battery_alert_off;

        }else if((icon+"").equals(R.drawable.mobile_phone_icon+"")){
            notificationTitle = context.getString(R.string.call_or_message);
            content = context.getString(R.string.content_mobile_phone);
            iamgeId = R.drawable.notification_expanded_mobile_img;
            selectorId = R.drawable.selector_another_mobile;
            whiteIcon = R.drawable.mobile_phone_icon_white;
            blackIcon = R.drawable.mobile_phone_icon_off;
        }
    }

    /**
     * Sets the new-device dialog fields for deviceType, with smallCode choosing a sub-kind for the
     * telephone, phone transceiver, doorbell and baby monitor types. deviceType indexes
     * DEV_NEW_DIALOG_NAME, so it must lie within that array. The title and content built first
     * from that name stay unless a case replaces them. The room is looked up last from the id the
     * case chose.
     */
    protected void getDefaultInfo(Context context, int deviceType, int smallCode, String shortName){
        int roomNameId = 0;
        String channelName = context.getResources().getStringArray(R.array.DEV_NEW_DIALOG_NAME)[deviceType];
        defaultTitle = String.format(context.getResources().getString(R.string.found), channelName);
        String found = context.getResources().getString(R.string.has_found);
        // Only VMA keeps the name's original case here. Other types lowercase it, so a name "Door
        // Sensor" would read "door sensor" inside the sentence.
        if(deviceType == Constants.TX_TYPE.DEV_TYPE_VMA){
            defaultContent = String.format(found, channelName);
        }else{
            defaultContent = String.format(found, channelName.toLowerCase());
        }
        switch(deviceType){
            case Constants.TX_TYPE.DEV_TYPE_BUTTON:
                editName = context.getString(R.string.visitor);
                defaultIcon = R.drawable.c_visitor_icon1;
                defaultPic = R.drawable.be1420;
                deviceModel = new PushbuttonTransmitter();
                roomNameId = R.string.room_front_door;
                break;
            case Constants.TX_TYPE.DEV_TYPE_TELEPHONE:
                editName = context.getString(R.string.phone_call);
                // Codes 2, 3 and 4 are treated alike as an unknown accessory and set no
                // defaultIcon, so it keeps its value from an earlier call. Any other code is a
                // landline with the generic content.
                if(smallCode == 2 || smallCode == 3){
                    defaultTitle = context.getString(R.string.unknown_accessory);
                    defaultContent = context.getString(R.string.select_accessory);
                    defaultPic = R.drawable.additional_unknown_device;
                }else if(smallCode == 4){
                    defaultTitle = context.getString(R.string.unknown_accessory);
                    defaultContent = context.getString(R.string.select_accessory);
                    defaultPic = R.drawable.additional_unknown_device;
                }else{
                    defaultTitle = String.format(context.getString(R.string.found), channelName);
                    defaultIcon = R.drawable.c_landline_icon;
                    defaultPic = R.drawable.additional_landline_phone;
                }
                deviceModel = new LandlinePhone();
                roomNameId = R.string.room_hallway;
                break;
            case Constants.TX_TYPE.DEV_TYPE_MTTX:
                editName = context.getString(R.string.phone_call);
                roomNameId = R.string.landline_phone;
                // smallCode 2 and 3 mean unknown accessory, and 4 means mobile phone with its own
                // room. Anything else is a landline named by DEV_ACCESSORY entry 3, the same
                // accessory type getAccessoryInfo maps to the landline images.
                if(smallCode == 2 || smallCode == 3){
                    defaultTitle = context.getString(R.string.unknown_accessory);
                    defaultContent = context.getString(R.string.select_accessory);
                    defaultPic = R.drawable.additional_unknown_device;
                }else if(smallCode == 4){
                    //mobile phone
                    shortName = context.getString(R.string.mobile_phone);
                    defaultTitle = String.format(context.getString(R.string.found), shortName);
                    defaultContent = context.getString(R.string.content_another_found);
                    defaultIcon = R.drawable.mobile_phone_icon;
                    defaultPic = R.drawable.mobile_phone;
                    roomNameId = R.string.other_mobile;
                }else{
                    shortName = context.getResources().getStringArray(R.array.DEV_ACCESSORY)[3];
                    defaultTitle = String.format(context.getString(R.string.found), shortName);
                    defaultIcon = R.drawable.c_landline_icon;
                    defaultPic = R.drawable.additional_landline_phone;
                }
                deviceModel = new PhoneTransceiver();
                break;
            case Constants.TX_TYPE.DEV_TYPE_SMOKE_ALARM:
                editName = context.getString(R.string.smoke);
                defaultIcon = R.drawable.c_smoke_icon;
                defaultPic = R.drawable.be1481;
                deviceModel = new SmokeAlarm();
                roomNameId = R.string.room_hallway;
                break;
            // VMA and gas alarm both become a CO alarm, and both replace the generic title and
            // content with the CO detector name, not lowercased.
            case Constants.TX_TYPE.DEV_TYPE_VMA:
            case Constants.TX_TYPE.DEV_TYPE_GAS_ALARM:
                editName = context.getString(R.string.carbon_monoxide);
                defaultIcon = R.drawable.co_icon;
                defaultPic = R.drawable.be1555;
                deviceModel = new COAlarm();
                defaultTitle = String.format(context.getResources().getString(R.string.found),
                        context.getString(R.string.co_detector));
                defaultContent = String.format(found, context.getString(R.string.co_detector));
                roomNameId = R.string.room_bedroom;
                break;
            case Constants.TX_TYPE.DEV_TYPE_DOORBELL:
                editName = context.getString(R.string.visitor);
                roomNameId = R.string.room_front_door;
                // smallCode 2 and 3 rename channelName, so the title built after this block uses
                // the intercom or doorbell name. Any other code keeps the DEV_NEW_DIALOG_NAME name
                // and the generic content.
                if(smallCode == 2){
                    //intercom
                    channelName = context.getString(R.string.intercom);
                    defaultIcon = R.drawable.c_intercom_icon;
                    defaultPic = R.drawable.additional_intercom;
                    defaultContent = String.format(found, channelName);
                    roomNameId = R.string.room_entrance;

                }else if(smallCode == 3){
                    //wired doorbell
                    channelName = context.getString(R.string.doorbell);
                    defaultIcon = R.drawable.c_visitor_icon1;
                    defaultPic = R.drawable.additional_doorbell;
                    defaultContent = String.format(found, channelName);

                }else{
                    defaultIcon = R.drawable.c_visitor_icon1;
                    defaultPic = R.drawable.be1411;
                }

                defaultTitle = String.format(context.getResources().getString(R.string.found), channelName);

                deviceModel = new DoorTransmitter();
                break;
            case Constants.TX_TYPE.DEV_TYPE_BABYCRY:
                // Only smallCode 2 switches to the contact mat with activity naming; any other
                // code keeps the dialog name and generic content with noise naming.
                if(smallCode == 2){
                    //contact mat
                    editName = context.getString(R.string.activity);
                    channelName = context.getString(R.string.contact_mat);
                    defaultIcon = R.drawable.c_baby_icon;
                    defaultPic = R.drawable.additional_be9026;
                    defaultContent = String.format(found, channelName);

                }else{
                    editName = context.getString(R.string.noise);
                    defaultIcon = R.drawable.c_baby_icon_milk;
                    defaultPic = R.drawable.be1491;
                }
                defaultTitle = String.format(context.getResources().getString(R.string.found), channelName);
                roomNameId = R.string.room_nursery;
                deviceModel = new BabyMoniter();
                break;
            // The magnetic switch and contact mat set no defaultPic, so it keeps the value from an
            // earlier call, or 0.
            case Constants.TX_TYPE.DEV_TYPE_Magnetic_Switch:
                editName = context.getString(R.string.open_door);
                defaultIcon = R.drawable.c_door_icon;
                roomNameId = R.string.room_dining_room;
                deviceModel = new MagneticSwitch();
                break;
            case Constants.TX_TYPE.DEV_TYPE_Contact_Mat:
                editName = context.getString(R.string.activity);
                defaultIcon = R.drawable.c_wanderer_icon;
                roomNameId = R.string.room_hallway;
                deviceModel = new ContactMat();
                break;
        }

        // Every listed case sets roomNameId. It is resolved only here so that the mobile phone and
        // intercom branches can replace the room their case set first.
        defaultRoom = context.getResources().getString(roomNameId);
    }
}
