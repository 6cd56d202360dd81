/*
 * Shows a screen whose button starts a firmware update, through DFUUtil, for the device whose MAC
 * address SharePreferenceStore holds. A DFU progress listener is registered in onResume and
 * removed in onPause, so progress events are only handled while the screen is in the foreground.
 * The listener logs each stage and, on completion or error, stops DfuService.
 */
package com.zenvovan.mttxrpo.dfu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.util.LogUtil;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DFUActivity extends Activity {

    private final static String TAG = "DFUActivity";
    private Button btn_start_dfu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_dfu);
        btn_start_dfu = findViewById(R.id.btn_start_dfu);
        // The address is read once in onCreate; a MAC saved later is not used until the activity
        // is created again.
        String macAddress = SharePreferenceStore.getInstance(this).getMACAddress();
        btn_start_dfu.setOnClickListener(view -> {
            DFUUtil.update(DFUActivity.this, macAddress);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause so the listener is not left registered after the
        // screen goes to the background.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }


    /**
     * Field initializers run at construction, so the listener already exists when onResume first
     * registers it.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            LogUtil.i("onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            LogUtil.i("onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            LogUtil.i("onDfuProcessStarting");
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            LogUtil.i("onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            LogUtil.i("onEnablingDfuMode,deviceAddress=" + deviceAddress);
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            LogUtil.i("onProgressChanged,percent=" + percent);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            LogUtil.i("onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            LogUtil.i("onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            LogUtil.i("onDeviceDisconnected");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            // Stops DfuService once the update has finished.
            DFUUtil.stopDfu(DFUActivity.this);
            LogUtil.i("onDfuCompleted");
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            LogUtil.i("onDfuAborted");
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            // An error also stops the service, so a failed update does not keep running.
            DFUUtil.stopDfu(DFUActivity.this);
            LogUtil.i("onError,message=" + message);
        }

        public void onConnectFail() {
            LogUtil.i("onConnectFail");
        }
    };


    private void showProgressDialog() {
    }
}
