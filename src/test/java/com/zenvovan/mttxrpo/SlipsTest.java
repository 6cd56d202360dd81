package com.zenvovan.mttxrpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.zenvovan.mttxrpo.TestSupport.open;
import static com.zenvovan.mttxrpo.TestSupport.row;
import static com.zenvovan.mttxrpo.TestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.zenvovan.bluetooth.BLEService;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.protocol.ProtocolUtil;
import com.zenvovan.mttxrpo.ui.MainActivity;
import com.zenvovan.mttxrpo.ui.adddevice.DeviceStepBaseActivity;
import com.zenvovan.mttxrpo.ui.adddevice.device.DoorTransmitter;
import com.zenvovan.mttxrpo.ui.edit.EditAlertActivity;
import com.zenvovan.mttxrpo.ui.edit.EditAlertNameActivity;
import com.zenvovan.mttxrpo.ui.edit.EditSelectAlertActivity;
import com.zenvovan.mttxrpo.ui.menu.MyAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** The slips mended in issue 7: each test fails on the first commit's version of its line. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        SharePreferenceStore.getInstance(app).setShowDialogType(-1);
        BLEService service = TestSupport.bindService();
    }

    /** DefaultUtilBase.getAlertInfo: a door alert (c_door_icon) gets the door tile, door text and door picture. */
    @Test
    public void anAlertsTileTextAndPictureFollowItsStoredIcon() {
        Alert door = new Alert(); // as BaseActivity.toEdit stores a magnetic switch
        door.setTx_type(17);
        door.setSerial("5678");
        door.setChannel(2);
        door.setAccessory_type(2);
        door.setAlertName(app.getString(R.string.open_door));
        door.setIconId("c_door_icon");
        door.setRoom(app.getString(R.string.room_hallway));
        new DbAlertDao(app).insert(door);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView tile = row(main, R.id.recycleView_alert, 0).findViewById(R.id.iv_main_alert_icon);
        assertEquals(R.drawable.selector_door, shadowOf(tile.getDrawable()).getCreatedFromResId());

        main.onCharacteristicChange(alertFrame("00115678020003e1133e5f"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = String.format(app.getString(R.string.content_door_open),
                app.getString(R.string.room_hallway).toLowerCase());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.repeat_alert_description)).getText().toString());
        ImageView picture = dialog.findViewById(R.id.repeat_imageView_device);
        assertEquals(R.drawable.notification_expanded_door, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    /**
     * BaseActivity.getRunningActivityName: on the add-device guide's final step for a door
     * transmitter, an alert of another type is held back and a door transmitter's is offered.
     */
    @Test
    public void theAddGuideMatchesTheChosenTransmitterType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guide = new Intent(app, DeviceStepBaseActivity.class)
                .putExtra("INTENT_ADD_DEVICE_MODEL", new DoorTransmitter());
        Activity step = Robolectric.buildActivity(DeviceStepBaseActivity.class, guide).setup().get();
        step.findViewById(R.id.btn_add_now).performClick(); // "add now": the final step

        main.onCharacteristicChange(alertFrame("00033456000003e1133e5f")); // a sound monitor
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // none comes
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.onCharacteristicChange(alertFrame("00021234010003e1133e5f")); // a door transmitter
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(found);
        String title = String.format(app.getString(R.string.found),
                app.getResources().getStringArray(R.array.DEV_NEW_DIALOG_NAME)[2]);
        assertEquals(title, ((TextView) found.findViewById(R.id.alert_title)).getText().toString());
    }

    /** EditSelectAlertActivity's name row keeps modify mode: rename, then Close on the edit screen keeps the alert. */
    @Test
    public void renameThenCloseKeepsTheAlert() {
        EditAlertNameActivity name = nameEditor("Cot");
        ((EditText) name.findViewById(R.id.et_alertName)).setText("Crib");
        name.findViewById(R.id.btn_close).performClick(); // the save button
        EditAlertActivity edit = open(EditAlertActivity.class);
        edit.findViewById(R.id.btn_base_edit_close).performClick();
        Alert kept = new DbAlertDao(app).searchBySerialNumAndChannel("3456", 0);
        assertNotNull(kept);
        assertEquals("Crib", kept.getAlertName());
    }

    /** EditAlertNameActivity (ALERT_NAME): the name box shows the edited alert's own name. */
    @Test
    public void theNameBoxShowsTheAlertsOwnName() {
        EditAlertNameActivity name = nameEditor("Cot");
        assertEquals("Cot", ((EditText) name.findViewById(R.id.et_alertName)).getText().toString());
    }

    /** Stores a sound monitor alert named so and opens its name editor from My alerts. */
    private EditAlertNameActivity nameEditor(String alertName) {
        Alert baby = new Alert();
        baby.setTx_type(3);
        baby.setSerial("3456");
        baby.setChannel(0);
        baby.setAlertName(alertName);
        baby.setIconId("c_baby_icon_milk");
        baby.setRoom(app.getString(R.string.room_nursery));
        new DbAlertDao(app).insert(baby);
        MyAlertActivity my = Robolectric.buildActivity(MyAlertActivity.class).setup().get();
        row(my, R.id.recycleView_active_alerts, 0).findViewById(R.id.item_alert).performClick();
        open(EditAlertActivity.class).findViewById(R.id.layout_edit_alert).performClick();
        open(EditSelectAlertActivity.class).findViewById(R.id.layout_alertNameItem).performClick();
        return open(EditAlertNameActivity.class);
    }

    /** A one-fragment obj11 frame (unit 000080 to phone 00ab1c) carrying one alert record. */
    private static byte[] alertFrame(String record) {
        return ProtocolUtil.hexStr2bytes("00" + "060024000080" + "00ab1c00" + "0bb000" + record);
    }
}
