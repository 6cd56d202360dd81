/*
 * A single-field text editor that saves one string into the alert row identified by the serial
 * number, channel and accessory type in its intent. The INTENT_EDIT_TYPE extra picks the header
 * wording and prefill, and in save it picks where the text goes. For ROME, DEVICE and FRONT_DOOR
 * the text goes to the room, for ALERT_NAME to the alert name, and ROME also adds a new Room row.
 * Saving runs from the keyboard's Done action or btn_close and then calls goBack; back calls
 * goBack without saving, and the header cancel just finishes.
 */
package com.zenvovan.mttxrpo.ui.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.DbRoomDao;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.model.Room;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.LogUtil;

public class EditAlertNameActivity extends BaseEditActivity {
    private Button btn_close, btn_name_save;

    private EditText et_alertName;

    private TextView tv_add_small_title, tv_add_title;

    private DbAlertDao mDbAlertDao;

    private String serialNum;
    private int channel;
    private DefaultUtil defaultUtil;
    // 类型怎么是String呢。应该分开的呀。
    private String EDIT_TYPE;
    private int accessoryType;
    private boolean isModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseEditContentView(this, R.layout.activity_alert_name, R.color.background_gray, 0);
        mDbAlertDao = new DbAlertDao(this);
        defaultUtil = new DefaultUtil();
        setHeaderTitle(getString(R.string.add_alert_name));
        initView();
        // 等到数据

        Intent intent = getIntent();
        if (null != intent) {
            EDIT_TYPE = intent.getStringExtra("INTENT_EDIT_TYPE");
            serialNum = intent.getStringExtra("INTENT_TX_SERIAL_NUM");//探测器编号
            channel = intent.getIntExtra("INTENT_CHANNEL", 0);//地址码 0
            // Missing extras default to channel 0, accessory type 0 and not modifying, the same
            // defaults EditAlertActivity uses.
            accessoryType = intent.getIntExtra("INTENT_ACCESSORY", 0);
            isModify = intent.getBooleanExtra("INTENT_MODIFY", false);//是否是修改
            // The hint is cleared so only the prefill shows. ROME starts with an empty field,
            // ALERT_NAME with the localized alert name, and DEVICE and FRONT_DOOR with the
            // localized room name of the stored row.
            et_alertName.setHint("");
            if (EDIT_TYPE.equals("INTENT_EDIT_TYPE_ROME")) {
                setHeaderTitle(getString(R.string.add_room_name));
                tv_add_small_title.setText(R.string.room_name);
                et_alertName.setText("");
            } else if (EDIT_TYPE.equals("INTENT_EDIT_TYPE_ALERT_NAME")) {
                setHeaderTitle(getString(R.string.add_alert_name));
                tv_add_small_title.setText(R.string.alert_name);
                Alert alert = mDbAlertDao.searchBySerialNumAndChannel(serialNum, channel, accessoryType);
                String alertName = defaultUtil.getMultiLanguageAlertName(EditAlertNameActivity.this, alert);

                et_alertName.setText(alertName);
            } else if (EDIT_TYPE.equals("INTENT_EDIT_TYPE_DEVICE")) {
                setHeaderTitle(getString(R.string.add_device_name));
                tv_add_small_title.setText(R.string.device_name);
                Alert alert = mDbAlertDao.searchBySerialNumAndChannel(serialNum, channel, accessoryType);

                String RoomName = defaultUtil.getMultiLanguageRoomName(EditAlertNameActivity.this, alert.getRoom());

                et_alertName.setText(RoomName);
            } else if (EDIT_TYPE.equals("INTENT_EDIT_TYPE_FRONT_DOOR")) {
                setHeaderTitle(getString(R.string.add_room_name));
                tv_add_small_title.setText(R.string.room_name);
                Alert alert = mDbAlertDao.searchBySerialNumAndChannel(serialNum, channel, accessoryType);

                String RoomName = defaultUtil.getMultiLanguageRoomName(EditAlertNameActivity.this, alert.getRoom());

                et_alertName.setText(RoomName);
            }
            et_alertName.requestFocus();
            // Requesting focus together with ALWAYS_VISIBLE opens the keyboard as the screen
            // appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }
        // 监听回车事件
        et_alertName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.i("actionId="+actionId);
                LogUtil.i("IME_ACTION_DONE="+EditorInfo.IME_ACTION_DONE);
                // Only IME_ACTION_DONE is consumed: the keyboard is hidden, the text is saved and
                // true is returned. Any other action returns false and gets the default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The hide request is made only while the input method is active.
                        if (imm.isActive() ){
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //强制隐藏键盘
                        }
                        save();
                        LogUtil.i("keydown,onEditorAction()");
                        return true;

                    default:
                        return false;
                }
            }
        });
        // Cancel finishes without saving and without calling goBack, unlike the back key.
        initHeaderLeftBtnText(R.string.dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeaderRightBtnGone();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        et_alertName = findViewById(R.id.et_alertName);
        btn_close = findViewById(R.id.btn_close);
        tv_add_small_title = findViewById(R.id.tv_add_small_title);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtil.i("onBackPressed()");
        // Back neither saves nor finishes here. It passes the four values to goBack, as save does
        // after writing.
        goBack(EditAlertNameActivity.this,serialNum,channel,accessoryType,isModify);

    }
    // 隐藏键盘
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}
    }


    /**
     * Looks the row up again at save time rather than reusing the prefill lookup. Empty text skips
     * every write but still calls goBack with the same arguments as back.
     */
    private void save() {
        // 保存到房间
        String text = et_alertName.getText().toString();
        if (!text.equals("")) {
            Alert alert = mDbAlertDao.searchBySerialNumAndChannel(serialNum, channel, accessoryType);
            if (EDIT_TYPE.equals("INTENT_EDIT_TYPE_ROME")) {//添加房间
                // 把房间名插入到alert表
                alert.setRoom(text);
                mDbAlertDao.updateBySerialAndChannelAccessoryType(alert);
                // 保存到房间表
                DbRoomDao dbRoomDao = new DbRoomDao(this);
                Room room = new Room();
                room.setRoomName(text);
                // ROME also records the name in the room table as a new Room, after the alert row
                // has been pointed at it.
                dbRoomDao.insert(room);
            } else if (EDIT_TYPE.equals("INTENT_EDIT_TYPE_ALERT_NAME")) {//修改名字
                alert.setAlertName(text);
                mDbAlertDao.updateBySerialAndChannelAccessoryType(alert);
            } else if (EDIT_TYPE.equals("INTENT_EDIT_TYPE_DEVICE") || EDIT_TYPE.equals("INTENT_EDIT_TYPE_FRONT_DOOR")) {//添加房间
                // 把房间名插入到alert表
                alert.setRoom(text);
                mDbAlertDao.updateBySerialAndChannelAccessoryType(alert);
                LogUtil.i("setRoom=" + text);
            }
        }
        goBack(EditAlertNameActivity.this,serialNum,channel,accessoryType,isModify);
    }


}
