/*
 * Lets the user pick, add or delete the room of one alert, which the launching intent identifies
 * by serial number, channel and accessory type. onCreate loads that alert record and every stored
 * room. It hands the room list to the adapter with the alert's current room preselected. Picking a
 * row stores its index in roomPosition, and save() writes that room name back to the alert through
 * the alert DAO and records a change-room dialog in shared preferences. Deleting a room reloads
 * the list, and if the alert was in that room, moves the alert to its default room.
 */
package com.zenvovan.mttxrpo.ui.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.RoomAdapter;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.DbRoomDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.listener.OnRoomSelectListener;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.model.Room;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.GridItemDecoration;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.view.SlideRecyclerViewRoom;

import java.util.List;

public class EditRoomActivity extends BaseEditActivity implements OnRoomSelectListener{

    private SlideRecyclerViewRoom recycleViewRoom;
    private RoomAdapter adapter;
    private String serialNum;
    private String roomName;
    private int channel;
    private DbAlertDao mDbAlertDao;
    private Alert record;
    private Button btn_select_room_save;
    private boolean isModify;
    private List<Room> roomList;
    private DbRoomDao dbRoomDao;
    /**
     * Index into roomList of the chosen room. It starts at 0, and save() ignores it unless it is
     * below the list size.
     */
    private int roomPosition;
    private View.OnClickListener saveOnClickListener;
    private LinearLayout layout_add_room_name;
    private Button btn_close;
    private int accessoryType;
    private DefaultUtil defaultUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseEditContentView(this, R.layout.activity_alert_room, R.color.background_gray, R.string.select_room);
        setHeaderTitle(getString(R.string.select_room));
        
        initView();
        setBottomGone();
        mDbAlertDao = new DbAlertDao(this);
        defaultUtil = new DefaultUtil();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleViewRoom.setLayoutManager(linearLayoutManager);
        Intent intent = getIntent();
        if (intent != null) {
            // These extras identify the alert row; channel and accessory type fall back to 0 when
            // the extra is absent.
            serialNum = intent.getStringExtra("INTENT_TX_SERIAL_NUM");
            channel = intent.getIntExtra("INTENT_CHANNEL", 0);
            LogUtil.i("edit,serialNum=" + serialNum + ",," + "channel=" + channel);
            accessoryType = intent.getIntExtra("INTENT_ACCESSORY", 0);
            record = mDbAlertDao.searchBySerialNumAndChannel(serialNum, channel, accessoryType);

            // Not used here except to be passed on unchanged to goBack and to the name editor.
            isModify = intent.getBooleanExtra("INTENT_MODIFY", false);

            dbRoomDao = new DbRoomDao(this);
            roomList = dbRoomDao.searchAll();

            LogUtil.i("roomList == " + roomList.size());

            // Used only to preselect the adapter row; later code reads record.getRoom() directly.
            roomName = record.getRoom();
            
        } else {
            LogUtil.i("intent == null");
        }

        // Preselects the alert's room, and a name that matches no row falls back to row 0 (see
        // getRoomIndex).
        adapter = new RoomAdapter(roomList, this, getRoomIndex(roomName, roomList));
        recycleViewRoom.setAdapter(adapter);

        // For smoke alarm types the add-room-name entry is hidden, so no new room name can be
        // created from this screen.
        if (defaultUtil.isSmokeAlarm(record.getTx_type())) {
            layout_add_room_name.setVisibility(View.GONE);
        }else {
            layout_add_room_name.setVisibility(View.VISIBLE);
        }

        GridItemDecoration gridItemDecoration = new GridItemDecoration(this, 1);
        gridItemDecoration.setDrawable(this.getDrawable(R.drawable.divider));
        recycleViewRoom.addItemDecoration(gridItemDecoration);

        adapter.setOnRoomSelectListener(this);
        adapter.setOnDeleteRoomClickListener(new RoomAdapter.OnDeleteRoomClickLister() {
            @Override
            public void onDeleteRoomClick(View view, int position) {
                // The name is read before deleting because roomList is replaced right after.
                String name = roomList.get(position).getRoomName();
                dbRoomDao.deleteByName(name);
                roomList = dbRoomDao.searchAll();

                // If the alert's own room was deleted, fall back to its default room
                if (record.getRoom().equals(name)) {
                    // The fallback room is written to the database at once, so the stored alert no
                    // longer names the deleted room.
                    String defaultRoom = defaultUtil.getDefaultRoom(EditRoomActivity.this, record.getTx_type(), record.getChannel());
                    roomPosition = getRoomIndex(defaultRoom, roomList);
                    record.setRoom(defaultRoom);
                    mDbAlertDao.updateBySerialAndChannelAccessoryType(record);
                }else {
                    // Keeps the selection on the alert's current room, the default one if its own
                    // room was deleted before.
                    roomPosition = getRoomIndex(record.getRoom(), roomList);
                }
                // Refreshes the rows and the highlight together, so the highlighted index refers
                // to the reloaded list.
                adapter.updateRoomlist(roomList, roomPosition);
                recycleViewRoom.closeMenu();
            }
        });

        View.OnClickListener leftListener = v -> {
            finish();
        };
        saveOnClickListener = v -> {
            save();
        };

        setHeaderRightBtnGone();
        initHeaderLeftBtnText(R.string.dialog_cancel, leftListener);
    }

    /**
     * Returns the index of the last row whose room name equals name, or 0 when none matches.
     * Example: with [Kitchen, Hall], "Hall" gives 1 and "Attic" gives 0. name must be non-null
     * because equals is called on it.
     */
    public int getRoomIndex(String name, List<Room> list) {
        int index = 0;
        for (int i=0; i<list.size(); i++) {
            if (name.equals(list.get(i).getRoomName())) {
                index = i;
            }
        }
        return index;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        recycleViewRoom = findViewById(R.id.recycleViewRoom);
        btn_select_room_save = findViewById(R.id.btn_select_room_save);
        layout_add_room_name = findViewById(R.id.layout_add_room_name);
        btn_close = findViewById(R.id.btn_close);

        // The button is hidden but keeps its space in the layout. Choosing a room is done by
        // tapping a row, which saves through onRoomSelect.
        btn_select_room_save.setVisibility(View.INVISIBLE);

        btn_select_room_save.setOnClickListener(v -> {
            save();
            goBack(EditRoomActivity.this, serialNum, channel, accessoryType, isModify);
        });

        // Opens the name editor in room mode with the same alert identifiers and modify flag, then
        // finishes this screen.
        layout_add_room_name.setOnClickListener(v -> {
            Intent intent = new Intent(EditRoomActivity.this, EditAlertNameActivity.class);
            intent.putExtra("INTENT_TX_SERIAL_NUM", serialNum);
            intent.putExtra("INTENT_CHANNEL", channel);
            intent.putExtra("INTENT_EDIT_TYPE", "INTENT_EDIT_TYPE_ROME");
            intent.putExtra("INTENT_ACCESSORY", accessoryType);
            intent.putExtra("INTENT_MODIFY", isModify);
            startActivity(intent);
            finish();
        });

        btn_close.setOnClickListener(v -> {
            finish();
        });

    }

    @Override
    public void onRoomSelect(int position) {
        // A row tap persists the choice and closes the screen at once, without the goBack call
        // that the back key makes.
        roomPosition = position;
        LogUtil.i("roomPosition=" + position);
        save();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and passes the alert identifiers and modify flag to
        // goBack.
        goBack(this, serialNum, channel, accessoryType, isModify);
    }

    private void save() {
        // Guards the list access. With an empty room list, 0 < 0 fails and only an error is
        // logged, so nothing is saved.
        if (roomPosition < roomList.size()) {
            String roomName = roomList.get(roomPosition).getRoomName();
            record.setRoom(roomName);
            mDbAlertDao.updateRoomBySerial(record);

            // Records the change-room dialog type and this alert's serial number in shared
            // preferences for whatever reads them next.
            SharePreferenceStore.getInstance(this).setShowDialogType(Constants.SHOW_DIALOG_CHANGE_ROOM);
            SharePreferenceStore.getInstance(this).setSerialNum(record.getSerial());
            LogUtil.i("showAlertDialog=" + record.toString());
        }else {
            LogUtil.e("数组越界");
        }
    }
}
