/*
 * Lets the user review and edit one alert row, looked up by the serial number, channel and
 * accessory type in the starting intent, at the end of an add or edit flow. Name, icon and room
 * come from the stored row. They are reloaded each time the screen resumes, so values written by
 * the child editors it opens appear on return. The values read at creation are kept, so closing or
 * backing out of an edit writes them back, while closing an add deletes the new row. Next records
 * which dialog the main screen should show and the alert id, then opens MainActivity.
 */
package com.zenvovan.mttxrpo.ui.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.DbRoomDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.ui.MainActivity;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.HtmlUtil;
import com.zenvovan.mttxrpo.util.LogUtil;

public class EditAlertActivity extends BaseEditActivity {

    private String tx_serialnum;
    private TextView tv_item_title, tv_device_name, tv_note, tv_room, tv_fixed;
    private LinearLayout layout_edit_alert, layout_edit_room;
    private int channel;
    private ImageView imageView_device_icon, imageView_arrow;
    private DbAlertDao mDbAlertDao;
    private Alert alert;
    private DefaultUtil defaultUtil;
    private DbRoomDao dbRoomDao;
    /**
     * True when an existing alert is being edited and false in the add flow. It decides whether
     * cancelling restores the held values or deletes the row and which dialog type Next records,
     * and it is passed to every editor this screen opens.
     */
    private boolean isModify;
    private int accessoryType;
    //取消保存
    private String alertNameHolder;//名字
    /**
     * These holders are filled once in onCreate from the row as first loaded. onResume reloads
     * alert but never these, so they keep the pre-edit values that unSaveData writes back.
     */
    private String iconIdHolder;//ID
    private String roomHolder;//房间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("EditAlertActivity,onCreateonCreateonCreateonCreate");
        setBaseEditContentView(this, R.layout.activity_edit_alerts, R.color.background_gray, 0);
        initView();
        mDbAlertDao = new DbAlertDao(this);
        defaultUtil = new DefaultUtil();
        dbRoomDao = new DbRoomDao(this);

        Intent intent = getIntent();
        if (null != intent) {
            tx_serialnum = intent.getStringExtra("INTENT_TX_SERIAL_NUM");
            channel = intent.getIntExtra("INTENT_CHANNEL", 0);
            accessoryType = intent.getIntExtra("INTENT_ACCESSORY", 0);
            // initData must run before the holders are taken because it sets the alert field; if
            // no row matches, alert stays null and nothing is held.
            initData(tx_serialnum, channel, accessoryType);
            if (null != alert) {
                alertNameHolder = alert.getAlertName();
                roomHolder = alert.getRoom();
                // Holds the stored icon string as it is, so a cancel puts back exactly what was
                // stored.
                iconIdHolder = alert.getIconId();
                LogUtil.i("~~~~~~~~~isModify,alert=" + alert.toString());
            } else {
                LogUtil.i("~~~~~~~~~isModify,alert==null");
            }
            isModify = intent.getBooleanExtra("INTENT_MODIFY", false);
            LogUtil.i("~~~~~~~~~isModify=" + isModify + ",,iconIdHolder=" + iconIdHolder);
        }
        // Close restores or deletes through unSaveData, which already finishes the activity, then
        // sets the pending dialog type to none.
        View.OnClickListener headerLeftLis = v -> {
            unSaveData();
            SharePreferenceStore.getInstance(EditAlertActivity.this).setShowDialogType(Constants.SHOW_DIALOG_NONE);
        };
        View.OnClickListener headerRightLis = v -> {
            if (isModify) {
                SharePreferenceStore.getInstance(EditAlertActivity.this).setShowDialogType(Constants.SHOW_DIALOG_EDIT_ALERT);
                LogUtil.e("~~~~~~~~~~~~~~~`SHOW_DIALOG_EDIT_ALERT");
            } else {
                LogUtil.i("111111," + alert);
                // In the add flow, when searchDevice returns null for the serial, a second row is
                // inserted with the same type, serial and battery and channel -1; a channel-4
                // alert also gives it accessory type 7. Example: a new channel-4 alert with no
                // searchDevice match adds a row with that serial, channel -1 and accessory 7.
                if (null != alert && null == mDbAlertDao.searchDevice(alert.getSerial())) {
                    Alert alert2 = new Alert();
                    alert2.setTx_type(alert.getTx_type());
                    alert2.setSerial(alert.getSerial());
                    alert2.setBattery(alert.getBattery());
                    alert2.setChannel(-1);
                    if (alert.getChannel() == 4) {
                        alert2.setAccessory_type(7);
                    }
                    mDbAlertDao.insert(alert2);
                }
                SharePreferenceStore.getInstance(EditAlertActivity.this).setShowDialogType(Constants.SHOW_DIALOG_ADD_ALERT);
                LogUtil.e("~~~~~~~~~~~~~~~`SHOW_DIALOG_ADD_ALERT");
            }
            // A row without an id leaves the previously stored save id untouched.
            if (null != alert && alert.getId() != null) {
                SharePreferenceStore.getInstance(EditAlertActivity.this).setSaveAlertId(alert.getId());
            }
            Intent intent1 = new Intent(EditAlertActivity.this, MainActivity.class);
            startActivity(intent1);
            finish();
        };
        setBottomVisible(View.VISIBLE);
        setHeaderTitle(getString(R.string.edit_alert_and_room));
        initHeaderLeftBtnImage(R.drawable.ic_close, headerLeftLis);
        initHeaderRightButton(R.string.next, headerRightLis, getColor(R.color.color_red));
        // With no stored row (none matches the extras) there is no type to guide the install by.
        if (null != alert) {
            initInstallListener(EditAlertActivity.this, alert.getTx_type());
        }
    }

    @Override//返回键处理
    public void onBackPressed() {
        // The system back handling runs first; unSaveData still runs after it, restoring or
        // deleting the row.
        super.onBackPressed();
        unSaveData();
    }

    /**
     * Undoes this screen's session. In edit mode the held name and icon are written back, and the
     * held room only if searchRoom still finds it, so a room deleted meanwhile is not reattached
     * and the current room stays. The row is then updated by serial, channel and accessory type.
     * In add mode the row is deleted by serial and channel. Both paths end the activity.
     */
    private void unSaveData() {
        if (isModify) {
            if (null != alert) {
                alert.setAlertName(alertNameHolder);
                if (dbRoomDao.searchRoom(roomHolder)) {
                    alert.setRoom(roomHolder);
                } else {
                    LogUtil.i("Room被删了 ");
                }
                alert.setIconId(iconIdHolder);
                LogUtil.i("alertNameHolder=" + alertNameHolder + ",,roomHolder=" + roomHolder + ",,iconIdHolder=" + iconIdHolder);
                mDbAlertDao.updateBySerialAndChannelAccessoryType(alert);
            }
        } else {
            if (null != alert) {
                mDbAlertDao.deleteBySerialAndChannel(alert);
            } else {
                LogUtil.i("无法删除 无法删除 ");
            }
        }
        finish();
    }

    /**
     * Reloads the row and refreshes the views; when no row matches, every view keeps what it
     * showed. The label switch at the end is independent of the smoke-alarm branch.
     */
    private void initData(String tx_serialnum, int channel, int accessoryType) {
        LogUtil.e("tx_serialnum=" + tx_serialnum + ",,channel=" + channel + ",,accessoryType=" + accessoryType);
        alert = mDbAlertDao.searchBySerialNumAndChannel(tx_serialnum, channel, accessoryType);
        if (null != alert) {
            LogUtil.e("数据库拿出来不为空，alert=" + alert.toString());
            String alertName = defaultUtil.getMultiLanguageAlertName(EditAlertActivity.this, alert);
            tv_device_name.setText(alertName);

            int iconID = defaultUtil.getIcon(this, alert.getIconId());
            defaultUtil.getIcon(this, alert.getIconId());
            // When getIcon returns -1 the image view is left unchanged.
            if (iconID != -1) {
                imageView_device_icon.setImageResource(iconID);
            } else {
                LogUtil.e("数据库拿出来为空=" + mDbAlertDao.searchAll().toString());
            }

            LogUtil.e("room=====get" + alert.getRoom());
            DefaultUtil util = new DefaultUtil();

            String RoomName = util.getMultiLanguageRoomName(EditAlertActivity.this, alert.getRoom());

            tv_room.setText(RoomName);
            // Smoke alarms get a fixed alert type: the note and fixed label show, the arrow hides
            // and the row gets no click listener here. Other types open EditSelectAlertActivity
            // with the current isModify.
            if (util.isSmokeAlarm(alert.getTx_type())) {
                tv_note.setVisibility(View.VISIBLE);
                tv_note.setText(HtmlUtil.setHtmlText(this, R.string.add_note));
                imageView_arrow.setVisibility(View.GONE);
                tv_fixed.setVisibility(View.VISIBLE);
                layout_edit_alert.setFocusable(false);
            } else {
                tv_note.setVisibility(View.GONE);
                imageView_arrow.setVisibility(View.VISIBLE);
                tv_fixed.setVisibility(View.GONE);
                layout_edit_alert.setOnClickListener(v -> {
                    jumpActivity(EditSelectAlertActivity.class, isModify);
                });
            }
            // Types 17 and 1 switch to device wording when the stored channel is 0 or 1, or the
            // requested channel is 4. Example: type 1 stored on channel 2 and requested as 2 keeps
            // the alert wording.
            if (alert.getTx_type() == 17 || alert.getTx_type() == 1) {
                if (alert.getChannel() == 1 || alert.getChannel() == 0 || channel == 4) {
                    tv_item_title.setText(R.string.device);
                    setHeaderTitle(this.getString(R.string.edit_alert_and_device));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果返回了，就更新。
        if (!tx_serialnum.equals("")) {
            initData(tx_serialnum, channel, accessoryType);
        }
    }

    private void initView() {
        tv_item_title = findViewById(R.id.tv_item_title);
        tv_note = findViewById(R.id.tv_note);
        layout_edit_alert = findViewById(R.id.layout_edit_alert);
        layout_edit_room = findViewById(R.id.layout_edit_room);
        imageView_device_icon = findViewById(R.id.imageView_device_icon);
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_room = findViewById(R.id.tv_room);
        imageView_arrow = findViewById(R.id.imageView_arrow);
        tv_fixed = findViewById(R.id.tv_fixed);

        layout_edit_room.setOnClickListener(v -> {
            if (null == alert) {
                return;
            }
            // Chooses the editor for the room row. Types 17 or 1 with an accessory type other than
            // 1, 2 and 4 edit a device name; type 2 off channel 2, type 13 or accessory type 1
            // edit a front-door room name; anything else opens the room picker. Example: type 17
            // with accessory 1 fails the first test and takes the second; type 2 on channel 2 with
            // accessory 0 reaches EditRoomActivity.
            if ((alert.getTx_type() == 17 || alert.getTx_type() == 1) && alert.getAccessory_type() != 4 && alert.getAccessory_type() != 2 && alert.getAccessory_type() != 1) {
                //跳到修改名字，通过判断，看是门窗还是配件
                Intent intent = new Intent(EditAlertActivity.this, EditAlertNameActivity.class);
                intent.putExtra("INTENT_EDIT_TYPE", "INTENT_EDIT_TYPE_DEVICE");
                intent.putExtra("INTENT_TX_SERIAL_NUM", tx_serialnum);
                intent.putExtra("INTENT_CHANNEL", channel);
                intent.putExtra("INTENT_ACCESSORY", accessoryType);
                intent.putExtra("INTENT_MODIFY", isModify);
                startActivity(intent);
            } else if ((alert.getTx_type() == 2 && channel != 2) || alert.getTx_type() == 13 || alert.getAccessory_type() == 1) {
                //跳到修改名字，通过判断，不是门窗，则是室内门
                Intent intent = new Intent(EditAlertActivity.this, EditAlertNameActivity.class);
                intent.putExtra("INTENT_EDIT_TYPE", "INTENT_EDIT_TYPE_FRONT_DOOR");
                intent.putExtra("INTENT_TX_SERIAL_NUM", tx_serialnum);
                intent.putExtra("INTENT_CHANNEL", channel);
                intent.putExtra("INTENT_ACCESSORY", accessoryType);
                intent.putExtra("INTENT_MODIFY", isModify);
                startActivity(intent);
            } else {
                //跳到修改房间
                jumpActivity(EditRoomActivity.class, isModify);
            }
        });


    }

    /**
     * Forwards the same four extras this screen was started with, so the target looks up the same
     * row.
     */
    private void jumpActivity(Class activity, boolean isModify) {
        Intent intent = new Intent(EditAlertActivity.this, activity);
        intent.putExtra("INTENT_TX_SERIAL_NUM", tx_serialnum);
        intent.putExtra("INTENT_CHANNEL", channel);
        intent.putExtra("INTENT_ACCESSORY", accessoryType);
        intent.putExtra("INTENT_MODIFY", isModify);
        startActivity(intent);
    }

}
