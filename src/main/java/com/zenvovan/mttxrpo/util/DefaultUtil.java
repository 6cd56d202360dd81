/*
 * Maps alert and device data to localized names, icons and help-screen content, and translates
 * stored room and alert names into the current language. Most getters call a filler inherited from
 * DefaultUtilBase (getAccessoryInfo, getAlertInfo or getDefaultInfo) and then read the field that
 * filler set, so each result holds only right after its own call. Translation probes the name
 * against the same string array under each locale in countryStr. On a match at index j, it returns
 * entry j of the current locale's array.
 */
package com.zenvovan.mttxrpo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.ui.adddevice.device.DeviceModel;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DefaultUtil extends DefaultUtilBase{

	/**
	 * Language codes probed when matching a stored name against translated resource arrays; a name
	 * saved in any of these languages can be translated.
	 */
	private String[] countryStr = { "en", "sv", "de", "nl", "da", "es", "fi", "fr", "nb" };

	/**
	 * Twenty drawables: positions 2 to 6 and 13 are the door, baby monitor, smoke, CO (twice) and
	 * pushbutton images, and every other position is the phone transceiver.
	 */
	public int[] getDevicceImageBackgroundList() {
		return new int[] { R.drawable.my_devices_phone_transceiver, R.drawable.my_devices_phone_transceiver, R.drawable.my_devices_door_transmitter,
				R.drawable.my_devices_baby_monitor, R.drawable.my_devices_smoke_alarm, R.drawable.my_devices_co_alarm, R.drawable.my_devices_co_alarm,
				R.drawable.my_devices_phone_transceiver, R.drawable.my_devices_phone_transceiver, R.drawable.my_devices_phone_transceiver,
				R.drawable.my_devices_phone_transceiver, R.drawable.my_devices_phone_transceiver, R.drawable.my_devices_phone_transceiver,
				R.drawable.my_devices_pushbutton, R.drawable.my_devices_phone_transceiver, R.drawable.my_devices_phone_transceiver,
				R.drawable.my_devices_phone_transceiver, R.drawable.my_devices_phone_transceiver, R.drawable.my_devices_phone_transceiver,
				R.drawable.my_devices_phone_transceiver };
	}

	/**
	 * Sixteen icons offered for selection; getIconListIndex depends on this order.
	 */
	public int [] getIconListForSelect() {
		return new int[] { R.drawable.c_baby_icon_milk, R.drawable.c_visitor_icon1, R.drawable.c_landline_icon,
				R.drawable.c_smoke_icon, R.drawable.c_baby_icon, R.drawable.co_icon, R.drawable.c_fall_icon, R.drawable.c_intercom_icon,
				R.drawable.c_door_icon, R.drawable.c_window_icon, R.drawable.c_assistance_icon, R.drawable.c_motion_icon,
				R.drawable.c_bed_icon, R.drawable.c_wanderer_icon, R.drawable.c_visitor_icon, R.drawable.c_flood_icon };
	}

	/**
	 * Returns the position of iconType in getIconListForSelect, or 0 when it is absent, which
	 * cannot be told apart from a match at position 0. Example: R.drawable.c_door_icon gives 8.
	 */
	public int getIconListIndex(int iconType) {

		int[] icons = getIconListForSelect();
		int index = 0;
		for (int i = 0; i < icons.length; i++) {
			if (iconType == icons[i]) {
				index = i;
				LogUtil.i("index=" + index);
			}
		}
		return index;
	}

	/**
	 * Each accessory getter runs getAccessoryInfo for the type and then reads the inherited field
	 * that call fills.
	 */
	public String getAccessoryName(Context context, int accessoryTyp) {

		getAccessoryInfo(context,accessoryTyp);
		return accessoryName;

	}

	public int getAccessoryPic(Context context, int accessoryTyp) {
		getAccessoryInfo(context,accessoryTyp);
		return accessoryPic;
	}

	public int getAccessoryBG(Context context, int accessoryTyp) {
		getAccessoryInfo(context,accessoryTyp);
		return accessoryBackground;
	}

	/**
	 * Passes an empty alert name to the four-argument getDefaultInfo, for callers that only have a
	 * type and channel.
	 */
	private void getDefaultInfo(Context context, int txType, int channel) {
		getDefaultInfo(context, txType, channel, "");
	}

	

	
	public String getTitleByIcon(Context context, Alert alert) {
		return getMultiLanguageAlertName(context,alert);
	}

	public String getContentByIcon(Context context, Alert alert) {
		//判断room是否是属于系统值
		
		String room = alert.getRoom();
		// Starts as custom, and any match in any probed locale clears it. The loop does not stop
		// on a match, so when the name matches in several languages the last one sets contentRoom.
		boolean isCustom = true;
		String contentRoom = "";
		// A copy, so the probed locales never reach the app's own configuration.
		Configuration config = new Configuration(context.getResources().getConfiguration());
		for (int i = 0; i < countryStr.length; i++) {
			config.locale = new Locale(countryStr[i]);
			// Resources for the probed locale only. The matched index is reused in the current
			// locale's array, so every locale must list the same rooms in the same order.
			Resources resources = context.createConfigurationContext(config).getResources();
			String[] rooms = resources.getStringArray(R.array.TRANSLATE_ROOM_NAME);
			for (int j = 0; j < rooms.length; j++) {
				if (room.equals(rooms[j])) {
					// 这种是系统值
					contentRoom = context.getResources().getStringArray(R.array.TRANSLATE_ROOM_NAME)[j];
					isCustom = false;
				}
			}
		}
		
		LogUtil.e("isCustom="+isCustom);
		// A room that matches no translation is returned as typed, and getAlertInfo is skipped.
		if(isCustom){
			return room;
		}

		// getAlertInfo builds content from the alert and the translated room, and content is read
		// straight after.
		getAlertInfo(context, alert, contentRoom);
		return content;
	}

	

	/**
	 * getMultiLanguageRoomName 多语言转换roomName
	 * @param context
	 * @param room
	 * @return String
	 */
	public String getMultiLanguageRoomName(Context context, String room) {
		// A copy, so the probed locales never reach the app's own configuration.
		Configuration config = new Configuration(context.getResources().getConfiguration());
		// Same probing as getContentByIcon, but it returns on the first match. Example: a room
		// saved as entry 3 of the Swedish array comes back as entry 3 in the current language.
		// Unmatched names are returned unchanged.
		for (int i = 0; i < countryStr.length; i++) {
			config.locale = new Locale(countryStr[i]);
			Resources resources = context.createConfigurationContext(config).getResources();
			String[] rooms = resources.getStringArray(R.array.TRANSLATE_ROOM_NAME);
			for (int j = 0; j < rooms.length; j++) {
				if (room.equals(rooms[j])) {
					// 只要匹配了其中一个语言，就不需要往下继续匹配了
					return context.getResources().getStringArray(R.array.TRANSLATE_ROOM_NAME)[j];
				}
			}
		}
		return room;
	}
	

	/**
	 * getMultiLanguageAlertName 多语言转换AlertName
	 * @param context
	 * @param alert
	 * @return String
	 */
	public String getMultiLanguageAlertName(Context context, Alert alert) {
		
		// A null alert yields an empty title rather than a lookup.
		if(alert == null) return "";
		String alertName = alert.getAlertName();
		// A copy, so the probed locales never reach the app's own configuration.
		Configuration config = new Configuration(context.getResources().getConfiguration());
		for (int i = 0; i < countryStr.length; i++) {
			config.locale = new Locale(countryStr[i]);
			Resources resources = context.createConfigurationContext(config).getResources();
			String[] alertNames = resources.getStringArray(R.array.TRANSLATE_ALERT_NAME);
			for (int j = 0; j < alertNames.length; j++) {
				if (alertName.equals(alertNames[j])) {
					// 只要匹配了其中一个语言，就不需要往下继续匹配了
					return context.getResources().getStringArray(R.array.TRANSLATE_ALERT_NAME)[j];
				}
			}
			// Two single strings are also checked in each locale, after that locale's array, so an
			// array match in the same locale wins.
			if(alertName.equals(resources.getString(R.string.mobile_phone))){
				return context.getResources().getString(R.string.mobile_phone);
			}else if(alertName.equals(resources.getString(R.string.message))){
				return context.getResources().getString(R.string.message);
			}

		}
		return alertName;
	}

	
	

	/**
	 * Each alert-icon getter runs getAlertInfo anew and returns one inherited field from it.
	 */
	public int getIamgeIdByIcon(Context context, Alert alert) {
		getAlertInfo(context,alert);
		return iamgeId;
	}

	public int getDefaultIcon(Context context, int txType, int channel) {
		getDefaultInfo(context, txType, channel);
		return defaultIcon;
	}

	public int getDefaultImage(Context context, int txType, int channel) {	
		getDefaultInfo(context, txType, channel);
		return defaultPic;
	}

	/**
	 * The title, edit-name and content getters pass the alert's own name to getDefaultInfo. The
	 * icon, image, room and model getters pass an empty name instead.
	 */
	public String getDefaultTitle(Context context, Alert alert) {
		String alertName = alert.getAlertName();
		int txType = alert.getTx_type();
		int channel = alert.getChannel();
		getDefaultInfo(context,txType,channel,alertName);
		return defaultTitle;
	}
	
	public String getDefaultEditName(Context context, Alert alert) {
		LogUtil.e("getDefaultEditName");
		int txType = alert.getTx_type();
		int channel = alert.getChannel();
		getDefaultInfo(context,txType,channel,alert.getAlertName());
		return editName;
	}

	public String getDefaultContent(Context context, Alert alert) {
		int txType = alert.getTx_type();
		int channel = alert.getChannel();
		getDefaultInfo(context,txType,channel,alert.getAlertName());
		return defaultContent;
	}

	
	public String getDefaultRoom(Context context, int txType, int channel) {
		getDefaultInfo(context, txType, channel);
		return defaultRoom;
	}

	/**
	 * Only the type matters here, so the channel is fixed at 0.
	 */
	public DeviceModel getDeviceModel(Context context, int txType) {
		getDefaultInfo(context, txType, 0);
		return deviceModel;
	}
	
	public int getIconSelectorList(Context context, Alert alert) {
		getAlertInfo(context,alert);
		return selectorId;
	}
	public int getWhiteIcon(Context context, Alert alert) {
		getAlertInfo(context,alert);
		return whiteIcon;
	}
	public int getBlackIcon(Context context, Alert alert) {
		getAlertInfo(context,alert);
		return blackIcon;
	}

	// 下面添加房间
	public List<String> getRoomList(Context context) {
		// Arrays.asList gives a fixed-size list: add or remove throws
		// UnsupportedOperationException, so callers must copy it before resizing.
		return Arrays.asList(new String[] { context.getString(R.string.room_attic), context.getString(R.string.room_basement),
				context.getString(R.string.room_bathroom), context.getString(R.string.room_bedroom),
				context.getString(R.string.room_boiler_room), context.getString(R.string.room_dining_room),
				context.getString(R.string.dressing_room), context.getString(R.string.room_entrance), context.getString(R.string.room_family_room),
				context.getString(R.string.room_hallway), context.getString(R.string.room_kids_room), context.getString(R.string.room_kitchen),
				context.getString(R.string.room_laundry_room), context.getString(R.string.room_living_room),
				context.getString(R.string.room_media_room), context.getString(R.string.room_nursery), context.getString(R.string.room_porch),
				context.getString(R.string.room_sudy), context.getString(R.string.room_terrace) });

	}

	// 下面添加文本
	public List<String> getUsingAppTtitleList(Context context) {

		// Titles, details and pictures for the six help screens are parallel lists matched by
		// index. An entry added to one must be added to the others at the same position.
		return Arrays.asList(new String[] { context.getString(R.string.using_getstarted), context.getString(R.string.using_connect),
				context.getString(R.string.using_explore), context.getString(R.string.using_manage), context.getString(R.string.using_control),
				context.getString(R.string.using_history) });
	}

	public List<String> getUsingAppDetailList(Context context) {

		return Arrays.asList(new String[] { context.getString(R.string.using_getstarted_discover),
				context.getString(R.string.using_connect_learn), context.getString(R.string.using_explore_get),
				context.getString(R.string.using_manage_learn), context.getString(R.string.using_control_get),
				context.getString(R.string.using_history_browse) });
	}

	public List<Integer> getUsingPicture() {

		return Arrays.asList(new Integer[] { R.drawable.how_to_menu_ill1, R.drawable.how_to_menu_ill2, R.drawable.how_to_menu_ill3,
				R.drawable.how_to_menu_ill4, R.drawable.how_to_menu_ill5, R.drawable.how_to_menu_ill6 });
	}

	// 收发器
	public List<String> getUsingTransceiverTtitleList(Context context) {

		// The same index pairing applies to the three transceiver help screens, with
		// getUsingTransceiverDetailList and getUsingTransceiverPicture.
		return Arrays.asList(new String[] { context.getString(R.string.using_transceiver_changing), context.getString(R.string.using_transceiver_key),
				context.getString(R.string.using_transceiver_troubleshooting) });
	}

	public List<String> getUsingTransceiverDetailList(Context context) {

		return Arrays.asList(new String[] { context.getString(R.string.using_transceiver_learn), context.getString(R.string.using_transceiver_discover),
				context.getString(R.string.using_transceiver_follow) });
	}

	public List<Integer> getUsingTransceiverPicture() {

		return Arrays.asList(new Integer[] { R.drawable.how_to_menu_ill1b, R.drawable.how_to_menu_ill2b, R.drawable.how_to_menu_ill3b });
	}
	
	// 配件
	public List<String> getAccessoryList(Context context) {

		// Offers entries 2, 4 and 1 of DEV_ACCESSORY in that order, so the array needs at least
		// five entries.
		String[] accessoryArray =  context.getResources().getStringArray(R.array.DEV_ACCESSORY);
		return Arrays.asList(new String[] { accessoryArray[2], accessoryArray[4], accessoryArray[1] });
	}
	
	
	/**
	 * Maps a list position back to the accessory's index in DEV_ACCESSORY, not to its position in
	 * list. Example: with the list from getAccessoryList, index 0 holds entry 2 and returns 2.
	 * Names are tried against entries 4, 2, 1, 3 and 5, and no match returns 0.
	 */
	public int getAccessoryType(Context context,int index, List<String> list) {
		
		String accessoryName = list.get(index);
		String[] accessoryArray =  context.getResources().getStringArray(R.array.DEV_ACCESSORY);
		
		if (accessoryName.equals(accessoryArray[4])) {
			return 4;
		} else if (accessoryName.equals(accessoryArray[2])) {
			return 2;
		} else if (accessoryName.equals(accessoryArray[1])) {
			return 1;
		}else if (accessoryName.equals(accessoryArray[3])) {
			return 3;
		} else if (accessoryName.equals(accessoryArray[5])) {
			return 5;
		}

		return 0;
		
	}

	public boolean isSmokeAlarm(int txtype) {
		// Smoke, VMA and gas alarm types all count as smoke alarms.
		if(txtype == Constants.TX_TYPE.DEV_TYPE_SMOKE_ALARM || txtype == Constants.TX_TYPE.DEV_TYPE_VMA || txtype == Constants.TX_TYPE.DEV_TYPE_GAS_ALARM){
			return true;
		}
		return false;
	}
	
}
