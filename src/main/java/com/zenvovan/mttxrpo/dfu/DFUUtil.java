/*
 * Runs a Nordic DFU firmware update on a device given by its MAC address. update first copies the
 * firmware zip bundled under assets to the app's external files directory, then builds a
 * DfuServiceInitiator aimed at that address with the copy as its zip and starts DfuService. The
 * copy step and the initiator setup share state through the static fields internalPath and
 * starter, so copyAssets must run before setZip reads the path.
 */
package com.zenvovan.mttxrpo.dfu;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.zenvovan.mttxrpo.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

public class DFUUtil {

    private static DfuServiceInitiator starter;
    public static String targetFileName = "MTTX20_V0.2.4.zip";//要升级的文件名称
    /**
     * Computed once when the class loads, as targetFileName with ".zip" removed, so the copy on
     * disk has no extension; assigning targetFileName later does not change it.
     */
    private static String SDCardTargetFileName = targetFileName.replace(".zip", "");
    private static String deviceOldName = "DfuTarg";//旧MTTX本来的蓝牙名称
    private static String TAG = "MTTX222222";
    private static String deviceName = "Phone transceiver";//MTTX设备名称
    private static String internalPath;

    public static void update(final Context context, String dfu_macAddress) {
        // Failures while copying are logged and the update still goes ahead with whatever file is
        // at internalPath.
        try {
            copyAssets(context);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            e.printStackTrace();
        }
        LogUtil.i(TAG, "dfu_macAddress=" + dfu_macAddress);
        // setKeepBond(true) asks the DFU service to keep the existing Bluetooth bond across the
        // update.
        starter = new DfuServiceInitiator(dfu_macAddress)
                .setDeviceName(deviceName)
                .setKeepBond(true);

        //打开Buttonless DFU
        starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);


        //升级文件地址，使用从assets复制到外部存储的文件
        starter.setZip(internalPath);

        //开始升级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            starter.setForeground(false);  //不以前台服务运行
            starter.setDisableNotification(true); //设置不显示通知
        }
        starter.start(context, DfuService.class);
    }


    /**
     * 设置设备名称
     */
    public void setDeviceName() {
        // Uses the static starter, which is only set inside update, so calling this first throws
        // NullPointerException.
        starter.setDeviceName(deviceOldName);
    }


    public static void stopDfu(Context context){
        // Stopping by class ends whichever DfuService instance is running, whatever device it is
        // updating.
        Intent intent = new Intent(context,DfuService.class);
        context.stopService(intent);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then flushes and closes both streams; with
     * a null input nothing is written and out is left for the caller to close.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        if (in != null) {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            in.close();
            out.close();
        } else {
            LogUtil.i("buffer==null");
        }
    }

    //将assets中的升级文件复制到外部存储目录，返回文件路径
    private static String copyAssets(Context c) {
        // The zip is read through the class loader from the assets folder packed in the APK; a
        // missing asset gives null and only a log line.
        InputStream ins = c.getClassLoader().getResourceAsStream("assets/" + targetFileName);
        if (ins != null) {
            LogUtil.d(TAG, "in != null");
        } else {
            LogUtil.d(TAG, "in==null");
        }
        OutputStream os = null;
        // Sets the shared internalPath before the copy, so update can pass it to setZip even when
        // the copy fails.
        internalPath = (c.getExternalFilesDir("").getAbsolutePath().toString()+"/"+SDCardTargetFileName);
        File targetfile = new File(internalPath);
        try {
            // FileOutputStream creates the file or truncates an existing one, so each update
            // overwrites the earlier copy.
            os = new FileOutputStream(targetfile);
            LogUtil.i(TAG, "out!=null");
            copyFile(ins, os);

        } catch (IOException e) {
            Log.e(TAG, "Failed", e);
            e.printStackTrace();
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed2", e);
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed3", e);
                e.printStackTrace();
            }
        }
        // The same path is also left in internalPath, which is what update reads.
        return internalPath;
    }
}
