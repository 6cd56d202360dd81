/*
 * Builds and posts the alert notification. It picks a white or black large icon by night mode and
 * takes the channel path or the priority path by API level. The tap intent's extras tell the
 * opened activity whether the alert's device is already in the database. getBlackImage and
 * toGrayscale are static bitmap helpers. The context field is set only by createNotification, so
 * flshLight and wakeUpAndUnlock, which read it, work only after a createNotification call on the
 * same instance.
 */
package com.zenvovan.mttxrpo.notification;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.HtmlUtil;
import com.zenvovan.mttxrpo.util.LogUtil;

public class NotificationUtil2 {
    /**
     * Request code for the tap PendingIntent; code + 1 (6) is the notification id, so each call
     * replaces the previously posted notification instead of adding another.
     */
    private int code = 5;
    /**
     * Vibration pattern in milliseconds, alternating off and on: a 100 ms delay, then 200 ms of
     * vibration, and so on, 2800 ms in all. On API 26+ it is also written into the channel when
     * the channel is first created.
     */
    private long[] vibrationMode = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
    private static PowerManager.WakeLock wakeLock;
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    /**
     * Records whether flshLight last turned the torch on, so the next call turns it off.
     */
    private boolean isFlashOn = false;
    private Camera camera;
    /**
     * Set by createNotification and read by flshLight and wakeUpAndUnlock.
     */
    private Context context;

    public void createNotification(Context context, Alert alert, String title, String text, Class activityClass, boolean isNewAlert) {
        Intent intent = getIntent(context, alert, activityClass);
        this.context=context;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        DefaultUtil defaultUtil = new DefaultUtil();
        int iconId;
        Bitmap bitmap;
        // Keeps only the night bits of uiMode; night mode gets the white icon, and any other
        // value, including undefined, gets the black one.
        int modeNight = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (modeNight == Configuration.UI_MODE_NIGHT_YES) {
            iconId = defaultUtil.getWhiteIcon(context, alert);
            bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);

        } else {
            LogUtil.i("mode==Light mode");
            iconId = defaultUtil.getBlackIcon(context, alert);
            bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
        }
        NotificationChannel channel;
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // The channel is created only when absent; Android keeps a channel's importance and
            // vibration once created, so later changes to vibrationMode do not reach an existing
            // channel.
            if (notificationManager.getNotificationChannel("Bellman Visit") == null) {
                channel = new NotificationChannel("Bellman Visit", "Bellman Visit", NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                channel.setVibrationPattern(vibrationMode);
                notificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, "Bellman Visit");

            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code and
            // matching intent, so a tap delivers the extras built on this call.
            PendingIntent contentIntent = PendingIntent.getActivity(context, code, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // Swiping the notification away sends an "action_dismiss" broadcast to
            // NotificationReceiver; the pre-O branch sets no delete intent.
            Intent dismissIntent = new Intent("action_dismiss", null, context, NotificationReceiver.class);
            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, 0, dismissIntent, 0);
            String title2 = title;
            // For an alert that is not new and whose type is a smoke alarm, the title and ticker
            // become the read_warning string.
            if (!isNewAlert && defaultUtil.isSmokeAlarm(alert.getTx_type())) {
                LogUtil.i("smokesmokesmokesmokesmokesmokesmokesmoke");
                title2 = HtmlUtil.setHtmlText(context, R.string.read_warning).toString();
            } else {
                LogUtil.i("no no no smoke");
            }
            builder.setContentTitle(title2).setSmallIcon(R.drawable.app_logo_white_24dp)
                    .setContentText(text).setLargeIcon(bitmap).setAutoCancel(true)
                    .setContentIntent(contentIntent).setDeleteIntent(dismissPendingIntent)
                    .setTicker(title2).setVibrate(vibrationMode).setColorized(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setCategory("sys")
                    .setLights(Color.GREEN, 1000, 1000);

        } else {
            // Below API 26 there are no channels, so importance comes from PRIORITY_HIGH and the
            // passed title is always used.
            builder = new NotificationCompat.Builder(context);
            PendingIntent contentIntent = PendingIntent.getActivity(context, code, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentTitle(title).setSmallIcon(R.drawable.app_logo_white_24dp)
                    .setContentText(text).setLargeIcon(bitmap).setAutoCancel(true).setContentIntent(contentIntent)
                    .setTicker(title)
                    .setVibrate(vibrationMode).setPriority(NotificationCompat.PRIORITY_HIGH).setColorized(true)
                    .setLights(Color.GREEN, 1000, 1000);
        }
        notificationManager.notify(code + 1, builder.build());
    }

    /**
     * 首先获取bitmap的宽度和高度，然后根据宽高获取像素数组int[] pixs，
     * 然后对其进行处理，提取其RGB颜色值，将不透明的像素设为黑色
     */

    public static Bitmap getBlackImage(Bitmap bitmap) {
        int[] pixs = new int[bitmap.getWidth() * bitmap.getHeight()];
        int j = 0;
        int x, y;
        int r, g, b, a;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // The outer loop walks rows and the inner loop walks columns, and getPixel takes (column,
        // row), so pixs fills row by row as createBitmap(pixs, w, h) expects.
        for (x = 0; x < bitmap.getHeight(); x++) {
            for (y = 0; y < bitmap.getWidth(); y++) {
                int pixel = bitmap.getPixel(y, x);
                r = Color.red(pixel);
                g = Color.green(pixel);
                b = Color.blue(pixel);
                a = Color.alpha(pixel);
                // Any pixel with some opacity becomes opaque black, e.g. argb(128, 200, 40, 40)
                // becomes argb(255, 0, 0, 0); fully transparent pixels keep their bytes and stay
                // transparent.
                if (a != 0) {
                    a = 255;
                    r = 0;
                    g = 0;
                    b = 0;
                }
                pixs[j++] = Color.argb(a, r, g, b);
            }
        }
        // ARGB_4444 keeps alpha but stores each channel in 4 bits.
        return Bitmap.createBitmap(pixs, w, h, Bitmap.Config.ARGB_4444);
    }

    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int height = bmpOriginal.getHeight();

        // RGB_565 has no alpha channel, so transparent areas of the original do not stay
        // transparent in the result.
        Bitmap bitmap = Bitmap.createBitmap(bmpOriginal.getWidth(), height, Bitmap.Config.RGB_565);

        Canvas c = new Canvas(bitmap);

        Paint paint = new Paint();

        ColorMatrix cm = new ColorMatrix();

        // Saturation 0 reduces every colour to gray; the filter acts while the original is drawn
        // at the origin of the new canvas.
        cm.setSaturation(0f);

        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);

        paint.setColorFilter(cf);

        c.drawBitmap(bmpOriginal, 0, 0, paint);

        return bitmap;

    }

    /**
     * CLEAR_TOP with SINGLE_TOP hands this intent to an existing instance of activityClass instead of
     * starting a new copy. With a null alert the intent carries no extras.
     */
    private Intent getIntent(Context context, Alert alert, Class activityClass) {
        Intent resultIntent = new Intent(context, activityClass);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.setAction("action_clickkkkkkk");
        Bundle bundle = new Bundle();
        if (alert != null) {
            // Looks up the alert by serial, channel and accessory type. No match marks it
            // "INTENT_NOTIFICATION_NEW_ALERT" and a match marks it "INTENT_NOTIFICATION_ALERT".
            // The serial is added in both cases.
            DbAlertDao dbAlertdao = new DbAlertDao(context);
            Alert dbAlert = dbAlertdao.searchBySerialNumAndChannel(alert.getSerial(), alert.getChannel(),alert.getAccessory_type());
            if (dbAlert == null) {
                bundle.putString("INTENT_NOTIFICATION", "INTENT_NOTIFICATION_NEW_ALERT");
            } else {
                bundle.putString("INTENT_NOTIFICATION", "INTENT_NOTIFICATION_ALERT");
            }
            bundle.putString("INTENT_NOTIFICATION_ALERT_SERIAL", alert.getSerial());
            resultIntent.putExtras(bundle);
        } else {
            LogUtil.i(" alert == null");
        }
        return resultIntent;
    }

    private void flshLight() {
        // Scans the system features for FEATURE_CAMERA_FLASH; without it the method does nothing.
        FeatureInfo[] fs = context.getPackageManager().getSystemAvailableFeatures();
        boolean hasCameraFlash = false;
        for (FeatureInfo f : fs) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                LogUtil.i("支持闪光灯");
                hasCameraFlash = true;
            }
        }

        if (hasCameraFlash == true) {
            // Calls alternate: one puts the camera in torch mode and starts the preview, the next
            // stops the preview and releases the camera.
            if (isFlashOn == false) {
                LogUtil.i("打开 ");
                Camera.Parameters parameter = camera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameter);
                camera.startPreview();
                isFlashOn = true;
            } else {
                camera.stopPreview();
                camera.release();
                isFlashOn = false;
            }

        }
    }

    public void wakeUpAndUnlock() {
        // 获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Only when the screen is off: ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time,
        // the 10000 ms timeout bounds the hold, and the lock is released right after.
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | 0x80, "");
            wl.acquire(10000); // 点亮屏幕
            wl.release(); // 任务结束后释放
        }
        // 获得键盘锁管理器对象
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // 参数是LogCat里用的Tag
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        // 重新启用键盘锁
        kl.reenableKeyguard();
        // 解除键盘锁
        kl.disableKeyguard();
    }
}
