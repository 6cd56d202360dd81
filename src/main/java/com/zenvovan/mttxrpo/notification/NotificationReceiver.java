/*
 * When any broadcast arrives, sets the press-notification value in SharePreferenceStore back to
 * false, without reading the intent's action or extras.
 */
package com.zenvovan.mttxrpo.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvovan.mttxrpo.MyApplication;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.util.LogUtil;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("----------------onReceive,delete");
        SharePreferenceStore.getInstance(MyApplication.getInstance()).setPressNotification(false);
    }

}
