/*
 * Developer screen whose buttons build protocol packets with CommandSend and write them through
 * the bluetoothService inherited from BaseActivity. The test, device-info, bind,
 * notification-config and sample-notification buttons each build one byte array and write it. The
 * timestamp button also writes a timestamp packet, logs the current time and converts a fixed hex
 * string into a time value. The OTA button opens DFUActivity, and the connect button reads the
 * stored MAC address.
 */
package com.zenvovan.mttxrpo.ui.setup;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.dfu.DFUActivity;
import com.zenvovan.mttxrpo.protocol.CommandSend;
import com.zenvovan.mttxrpo.protocol.ProtocolUtil;
import com.zenvovan.mttxrpo.ui.BaseActivity;
import com.zenvovan.mttxrpo.util.LogUtil;

public class TestActivity extends BaseActivity {

    /**
     * Packet builder shared by the buttons. The timestamp handler replaces it with a new instance
     * on every click, and later clicks on other buttons use that replacement.
     */
    private CommandSend command;
    private Button btn_connect;
    private Button btn_timestamp;
    private Button btn_getdeviceinfo;
    private Button btn_bind;
    private Button btn_config;
    private Button btn_send_notification;
    private Button btn_OTA;
    private Button btn_TEST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        command = new CommandSend(this);

        btn_connect = findViewById(R.id.btn_connect);
        btn_timestamp = findViewById(R.id.btn_timestamp);
        btn_getdeviceinfo = findViewById(R.id.btn_getdeviceinfo);
        btn_bind = findViewById(R.id.btn_bind);
        btn_config = findViewById(R.id.btn_config);
        btn_send_notification = findViewById(R.id.btn_send_notification);
        btn_OTA = findViewById(R.id.btn_OTA);
        btn_TEST = findViewById(R.id.btn_TEST);

        btn_TEST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] timestamp = command.test();
                bluetoothService.write(timestamp);
            }
        });

        btn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String macAddress = SharePreferenceStore.getInstance(TestActivity.this).getMACAddress();
            }
        });

        btn_timestamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh CommandSend is assigned to the shared field before the timestamp packet
                // is built.
                command = new CommandSend(TestActivity.this);
                byte[] timestamp = command.sendTimeStamp();
                bluetoothService.write(timestamp);

                // Logs the current time as formatted by ProtocolUtil.
                long timeResult1 = ProtocolUtil.getTimeNow();
                LogUtil.i("timeResult1=" + ProtocolUtil.format(timeResult1));
                // The parsed long is multiplied by 1000 below so it is in the same unit that
                // format receives from getTimeNow. If bytes2long throws, timeResult2 stays 0 and
                // the value 0 is formatted.
                byte[] bytes = ProtocolUtil.hexStr2bytes("5f3e13e1");

                long timeResult2 = 0;
                try {
                    timeResult2 = ProtocolUtil.bytes2long(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long timeResult21 = timeResult2 * 1000;

                String test = ProtocolUtil.format(timeResult21);
            }
        });


        btn_getdeviceinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] result = command.getDeviceInfo();
                bluetoothService.write(result);
            }
        });

        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] result = command.bind();
                bluetoothService.write(result);
            }
        });

        btn_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] result = command.notificationConfig(true, true);
                bluetoothService.write(result);
            }
        });

        btn_send_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] result = command.notification(true, 1);
                bluetoothService.write(result);
            }
        });

        btn_OTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens DFUActivity with no extras.
                Intent intent = new Intent(TestActivity.this, DFUActivity.class);
                startActivity(intent);
            }
        });

    }

    private AlertDialog alertDialog;

    private void test() {
    }

}
