/*
 * Watches notifications posted on the device and turns those from a few watched packages into
 * three events: message, call started and call ended. Each event is forwarded to one static
 * OnNotificationListener. onNotificationPosted stores the notification text in the content field
 * and builds a log string. It then runs a separate if-block for each package, testing tag, group
 * key, channel id, category and text. The WeChat block keeps isWechatInCall across notifications,
 * so the message that follows a call ends the call instead of raising a message. Events are
 * dropped until setOnNotificationListener has supplied a listener.
 */
package com.zenvovan.mttxrpo.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.zenvovan.mttxrpo.protocol.ProtocolUtil;
import com.zenvovan.mttxrpo.util.LogUtil;

public class MyNotificationListenerService extends NotificationListenerService {


    /**
     * Static, so a listener can be registered before the system creates the service. Every
     * forwarding method checks it for null first.
     */
    private static OnNotificationListener myOnNotificationListener;

    public static void setOnNotificationListener(
            OnNotificationListener onNotificationListener) {
        myOnNotificationListener = onNotificationListener;
    }

    /**
     * Overwritten at the start of each posted notification and then read by every package block
     * below. It is null when the notification has no text.
     */
    private String content;

    public static String WHATSAPP_PACKAGE = "com.whatsapp";
    public static String WECHAT_PACKAGE = "com.tencent.mm";
    public static String FACEBOOK_PACKAGE = "com.facebook";
    public static String HANGOUT_PACKAGE = "com.google.android.talk";
    public static String SKYPE_RENAME_PACKAGE = "com.microsoft.office.lync15";
    private static final String SKYPE_PACKAGE = "com.skype.raider";

    private static final String SKYPE_CHAT_CATEGORY = "ChatCategoryIdentifier";
    private static final String SKYPE_CALL_CATEGORY = "CallCategoryIdentifier";
    private static final String SKYPE_MISSCALL_CATEGORY = "MissedCallCategoryIdentifier";

    private static final String WHATSAPP_INCOMING_CALL = "call_notification_group";
    private static final String WHATSAPP_MESSAGE = "group_key_messages";

    private static final String FACEBOOK_MSG = "ONE_TO_ONE";
    private static final String FACEBOOK_SERVICE_CATEGORY = "service";
    private String FacebookTag = "facebookkkk";
    /**
     * Survives between notifications. The voip channel sets it to true; the next message-channel
     * notification, or a "msg" notification whose text names a call, resets it to false.
     */
    private boolean isWechatInCall = false;

    private static final String WECHAT_CALL = "[Voice Call]";
    private static final String WECHAT_VIDEO_CALL = "[Video Call]";

    private String log;
    private String tag;
    private String groupKey;
    private String notificationText;
    private String action;


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("----------------onCreate() onCreate() onCreate() --------->");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onListenerConnected() {
        LogUtil.i("----------------onListenerConnected--------->");
    }


    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        final String pck = sbn.getPackageName();
        Bundle extras = sbn.getNotification().extras;
        String title = extras.getString("android.title");
        content = extras.getString("android.text");
        int smallIcon = extras.getInt("android.icon");
        PendingIntent pendingIntent = sbn.getNotification().contentIntent;
        LogUtil.i("1.packageName=" + pck);

        sbn.isClearable();
        // The placeholder is used only in the log string. The package checks below call
        // sbn.getTag() themselves and see the real null.
        if (sbn.getTag() == null) {
            tag = "TAG==null";
        } else {
            tag = sbn.getTag();
        }
        groupKey = sbn.getGroupKey();
        if (sbn.getNotification() != null) {
            notificationText = sbn.getNotification().toString();
        }
        Log.e(FacebookTag, "1.packageName=" + pck);

        // getChannelId exists only from API 26, so the channel id is added to the log only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            log = ProtocolUtil.getTimeStrNow() + "\nTAG=" + tag + "\ngroupKey=" + groupKey + "\ngetNotification=" + notificationText + "\ngetNotification().getChannelId()=" + sbn.getNotification().getChannelId();
        } else {
            log = ProtocolUtil.getTimeStrNow() + "\nTAG=" + tag + "\ngroupKey=" + groupKey + "\ngetNotification=" + notificationText;
        }
        LogUtil.e(log);

        // These package blocks are separate ifs, so a notification is tested against every one.
        // The FACEBOOK_PACKAGE and HANGOUT_PACKAGE blocks use contains, so "com.facebook.orca",
        // for example, matches "com.facebook".
        if (WHATSAPP_PACKAGE.equals(pck)) {
            // A call is a notification with a null tag and the call group key, and a message has a
            // tag and the message group key. Anything else from this package ends the call.
            if (sbn.getTag() == null && isWhatsUpIncomingCall(sbn)) {
                LogUtil.e("WHATSAPP_PACKAGE〜〜〜call");
                createAudioInfo();
            } else if (sbn.getTag() != null && isWhatsUpIncomingMessage(sbn)) {
                LogUtil.e("WHATSAPP_PACKAGE〜〜〜Message");
                createMessageInfo();
            } else {
                removeAudioInfo();
            }
            logDetail();
        }

        if (WECHAT_PACKAGE.equals(pck)) {
            logDetail();
            try {
                if (sbn.getNotification() != null) {
                    // A notification in the message channel, which the channel checks below take.
                    boolean inMessageChannel = Build.VERSION.SDK_INT > Build.VERSION_CODES.O
                            && "message_channel_new_id".equals(sbn.getNotification().getChannelId());
                    // The test is strictly greater than O, so on API 26 only the text checks
                    // further down run.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        if (sbn.getNotification().getChannelId() != null) {
                            if (inMessageChannel && content != null) {
                                LogUtil.i("收weixin message〜〜〜〜〜〜〜〜·");
                                // After a call, the first message-channel notification ends the
                                // call instead of raising a message. Example: voip post sets the
                                // flag to true; the next message post calls removeAudioInfo and
                                // resets the flag; a third message post calls createMessageInfo.
                                if (isWechatInCall) {
                                    removeAudioInfo();
                                    isWechatInCall = false;
                                } else {
                                    createMessageInfo();
                                }
                            } else if (sbn.getNotification().getChannelId().equals("voip_notify_channel_new_id")) {
                                LogUtil.i("收weixin call〜〜〜〜〜〜〜〜·");
                                createAudioInfo();
                                isWechatInCall = true;
                            }

                        }
                    }

                    // Runs on every version, even after the channel checks above. Any text not
                    // announcing a call in progress clears the call state, so one notification can
                    // both raise a message and remove audio. The "msg" check skips a message-channel
                    // notification the channel check above has already taken.
                    if (content != null) {
                        LogUtil.i("content != null");
                        // Only text announcing a call in progress counts as a call. Example:
                        // "Voice call in use" calls createAudioInfo, while "Hello" calls
                        // removeAudioInfo.
                        if (content.contains("Voice call in use") || content.contains("Video call in progress")) {
                            createAudioInfo();
                            LogUtil.i("收weixin call〜〜〜〜〜〜〜〜·");
                        } else {
                            LogUtil.i("isWechatInCall=" + isWechatInCall);
                            removeAudioInfo();
                        }
                        // "msg" is the value of Notification.CATEGORY_MESSAGE. Text that names a
                        // "Voice Call" or "Video Call" under that category is treated as the end
                        // of a call, not as a message.
                        if (sbn.getNotification().category != null && sbn.getNotification().category.equals("msg") && !inMessageChannel) {
                            if (content.contains("Voice Call") || content.contains("Video Call")) {
                                removeAudioInfo();
                                isWechatInCall = false;
                            } else {
                                createMessageInfo();
                                LogUtil.i("收weixin message〜〜〜〜〜〜〜〜·");
                            }
                        }
                    }
                    if (sbn.getNotification().tickerText != null) {
                        LogUtil.i(" sbn.getNotification().tickerText.length()=" + sbn.getNotification().tickerText.length());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (sbn.getPackageName().contains(FACEBOOK_PACKAGE)) {
            // A tag containing ONE_TO_ONE means a message. Otherwise, on API 26 and up the channel
            // id decides between call and call ended. Below 26 the text decides: null text ends
            // the call, and text matching neither call phrase changes nothing.
            if (sbn.getTag() != null && sbn.getTag().contains(FACEBOOK_MSG)) {
                createMessageInfo();
                Log.e(FacebookTag, " 5.FACEBOOK_MSG~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~`");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (sbn.getNotification().getChannelId() != null
                            && sbn.getNotification().getChannelId().contains("voip_incoming")) {
                        createAudioInfo();
                        Log.e(FacebookTag, " 5.FACEBOOK_video~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~`");
                    } else {
                        removeAudioInfo();
                    }
                } else {
                    if (content == null) {
                        removeAudioInfo();
                    } else if (content.contains("Video chatting from Messenger") || content.contains("Calling from Messenger")) {
                        createAudioInfo();
                        Log.e(FacebookTag, " 5.FACEBOOK_video~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~`");
                    }
                }
            }


            log += "getAction=" + action;
            logDetail();
        }
        Log.e(FacebookTag, log);

        if (sbn.getPackageName().equals(SKYPE_RENAME_PACKAGE)) {

            // The group key alone marks a chat message. Both the audio and the video text raise
            // the same audio event. This block never ends a call.
            if (sbn.getGroupKey() != null && sbn.getGroupKey().contains("SKYPE_FOR_BUSINESS_CHAT_MESSAGE")) {
                LogUtil.d("~~~~~~~~~~~~~~~~~SKYPE  MSG〜〜〜〜〜〜〜〜");
                createMessageInfo();
            } else {
                if (content != null && content.contains("Incoming Audio Call")) {
                    LogUtil.d("~~~~~~~~~~~~~~~~~~SKYPE  AUDIO〜〜〜〜〜〜〜〜");
                    createAudioInfo();
                }
                if (content != null && content.contains("Incoming Video Call")) {
                    LogUtil.d("~~~~~~~~~~~~~~~~~~SKYPE  Video〜〜〜〜〜〜〜〜");
                    createAudioInfo();
                }
            }

            log += "getAction=" + action;
            logDetail();
        }

        if (sbn.getPackageName().equals(SKYPE_PACKAGE)) {
            LogUtil.e("〜〜〜〜〜〜〜SKYPE〜〜〜〜〜〜〜〜");
            // The category check below runs as well, so a chat notification in the "msg" category
            // can call createMessageInfo twice.
            if (isSkypeMessage(sbn)) {
                LogUtil.e("〜〜〜〜〜〜〜SKYPE〜〜Message〜〜〜〜〜〜");
                createMessageInfo();
            } else if (isSkypeCall(sbn)) {
                LogUtil.e("〜〜〜〜〜〜〜SKYPE〜〜Audio〜〜〜〜〜〜");
                createAudioInfo();
            }
            if (sbn.getNotification().category != null && sbn.getNotification().category.equals("msg")) {
                if (content != null) {
                    // "Missed call" text in a message-category notification ends the call; any
                    // other text in that category is treated as a message.
                    if (content.contains("Missed call")) {
                        removeAudioInfo();
                    } else {
                        createMessageInfo();
                    }
                }
            }
            logDetail();
        }
        if (sbn.getPackageName().contains(HANGOUT_PACKAGE)) {
            logDetail();
            // The ring tag means a voice or video call. Otherwise a message is raised only on API
            // 26 and up, for the "msg" category, when the channel id is null or lacks "default".
            // Below API 26 nothing is raised.
            if (sbn.getTag() != null && sbn.getTag().contains("hangouts_ring_notification")) {
                LogUtil.d("〜〜〜〜〜〜〜·Hangout voice/video〜〜〜〜〜〜〜〜");
                createAudioInfo();
            } else {
                if (sbn.getNotification().category != null && sbn.getNotification().category.equalsIgnoreCase("msg")
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LogUtil.d("bn.getNotification().getChannelId()=" + sbn.getNotification().getChannelId());
                    if (sbn.getNotification().getChannelId() == null || !sbn.getNotification().getChannelId().contains("default")) {
                        LogUtil.d("~~~~~~~~~~~~~~~~~~Hangout MSG〜〜〜〜〜〜〜〜");
                        createMessageInfo();
                    }
                }

            }

        }
    }


    /**
     * getGroupKey was added in API 20 (KITKAT_WATCH), so the version test comes before the call.
     */
    private boolean isSkypeMessage(final StatusBarNotification sbn) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                && sbn.getGroupKey().contains(SKYPE_CHAT_CATEGORY);
    }

    private boolean isSkypeCall(final StatusBarNotification sbn) {
        // The second test is needed because "MissedCallCategoryIdentifier" itself contains
        // "CallCategoryIdentifier". Without it, a missed-call group key would count as a call.
        return sbn.getGroupKey().contains(SKYPE_CALL_CATEGORY) && !sbn.getGroupKey().contains(SKYPE_MISSCALL_CATEGORY);
    }

    private boolean isWhatsUpIncomingCall(final StatusBarNotification sbn) {
        return sbn.getGroupKey().contains(WHATSAPP_INCOMING_CALL);
    }

    private boolean isWhatsUpIncomingMessage(final StatusBarNotification sbn) {
        return sbn.getGroupKey().contains(WHATSAPP_MESSAGE);
    }

    public static boolean isApkInDebug(Context context) {
        boolean isDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags. If the lookup throws, the
            // result stays false.
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDebug;
    }

    private void CreatNotify(String pck, String title, String content) {
        LogUtil.i("----------------CreatNotify--------->" + "type==" + pck + "--------name==" + title + "----------content==" + content);

    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        LogUtil.i("----------------onNotificationRemoved--------->" + sbn.toString());
        // Ends the call when a notification from these packages is removed. The test here is
        // equals, so only the exact "com.facebook" package matches, and SKYPE_RENAME_PACKAGE is
        // not in the list.
        if (sbn.getPackageName().equals(WHATSAPP_PACKAGE) || sbn.getPackageName().equals(WECHAT_PACKAGE) || sbn.getPackageName().equals(HANGOUT_PACKAGE)
                || sbn.getPackageName().equals(SKYPE_PACKAGE) || sbn.getPackageName().equals(FACEBOOK_PACKAGE)) {
            removeAudioInfo();
        }

    }

    /**
     * This method and the two below forward to the registered listener and do nothing when no
     * listener is set.
     */
    public void createMessageInfo() {
        if (null != myOnNotificationListener) {
            myOnNotificationListener.onMessage();
        }
    }

    public void createAudioInfo() {
        if (null != myOnNotificationListener) {
            myOnNotificationListener.onAudio();
        }
    }

    public void removeAudioInfo() {
        if (null != myOnNotificationListener) {
            myOnNotificationListener.onRemoveAudio();
        }
    }


    public void logDetail() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 0);
    }
}
