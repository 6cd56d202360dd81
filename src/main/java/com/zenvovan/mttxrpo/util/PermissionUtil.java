/*
 * Static helpers for runtime permissions, Bluetooth, location and notification access. The has and
 * is methods check current state and return a boolean. The request methods start a system prompt,
 * and their result arrives later in the calling Activity under a code from Constants, so they
 * return before the user answers. gotoNotificationAccessSetting opens the notification-listener
 * settings screen with a fallback path.
 */
package com.zenvovan.mttxrpo.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Set;

public class PermissionUtil {
    private Context context;
    /**
     * Tries the standard settings action first; if no activity handles it, it opens the settings
     * app's notification-access screen by explicit component and fragment extra. Returns true if
     * either launch starts and false if both fail. Only ActivityNotFoundException triggers the
     * fallback; other exceptions from the first launch propagate. FLAG_ACTIVITY_NEW_TASK lets this
     * start from a non-Activity context.
     */
    public static boolean gotoNotificationAccessSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Context.checkSelfPermission needs API 23; here it is only reached on API 31 and above.
     */
    private static boolean checkSinglePermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below Android 12 these two runtime permissions do not exist, so the check reports them as
     * held. On 12 and above both must be granted; the non-short-circuit & still evaluates both
     * checks, with the same result as &&.
     */
    public static boolean hasConnectAndScanPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        } else {
            return checkSinglePermission(context, Manifest.permission.BLUETOOTH_SCAN)
                    & checkSinglePermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }

    }
    /**
     * Returns the first bonded device whose address equals deviceAddress exactly (String.equals is
     * case-sensitive), skipping devices with a null name. Returns null when nothing matches or no
     * devices are paired.
     */
    public static BluetoothDevice getPairedDevice(Context mContext, String deviceAddress) {
        Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            if (device != null && device.getName() != null && device.getAddress().equals(deviceAddress)) {
                return device;
            }
        }
        return null;
    }
    /**
     * Returns true only if Bluetooth is already on. Otherwise it shows the system enable prompt
     * and returns false; the user's answer comes to onActivityResult with
     * Constants.REQUEST_ENABLE_BT.
     */
    public static boolean requestEnableBluetooth(Activity context) {
        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter.isEnabled()) {
            return true;
        } else {
            context.startActivityForResult(
                    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                    Constants.REQUEST_ENABLE_BT);
            return false;
        }
    }

    /**
     * All three conditions must hold: a location provider is on, the API level is at least 23 and
     * coarse location is granted. Below API 23 it returns false, and the version check runs before
     * checkSelfPermission, which needs API 23.
     */
    public static boolean hasLocationServicePermission(Context context) {
        return isGpsEnabled(context)
                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        // ContextCompat performs the check on any API level.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasSmsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Notification access is a settings toggle rather than a runtime permission, so it is read
     * from the set of enabled listener packages and matched against this app's package name.
     */
    public static boolean isNotificationServiceEnable(Context context) {
        String pkgName = context.getPackageName();
        final Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames.contains(pkgName)) {
            LogUtil.e("isNotificationServiceEnable=true");
            return true;
        } else {
            LogUtil.e("isNotificationServiceEnable=false");
            return false;
        }

    }

    public static boolean hasWriteExternalStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * The context must be an Activity or the cast throws ClassCastException. The result comes back
     * under Constants.REQUEST_READ_STORAGE, so the result handler has to match that code.
     */
    public static void requestWriteExternalStorage(Context context) {
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                Constants.REQUEST_READ_STORAGE);
    }

    /**
     * Same Activity requirement; the result uses Constants.REQUEST_READ_PHONE_STATE.
     */
    public static void requestReadPhoneState(Context context) {
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                Constants.REQUEST_READ_PHONE_STATE);
    }
    /**
     * Same Activity requirement; the result uses Constants.REQUEST_RECEIVED_SMS_PERMISSION.
     */
    public static void requestSmsPermission(Context context) {
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.RECEIVE_SMS},
                Constants.REQUEST_RECEIVED_SMS_PERMISSION);
    }

    /**
     * Counts location as on if either the GPS or the network provider is enabled. Returns false
     * when the location service is unavailable.
     */
    public static boolean isGpsEnabled(Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }

        final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        final boolean isNetWorkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsEnabled || isNetWorkEnabled) {
            return true;
        } else {
            return false;
        }
    }

}
