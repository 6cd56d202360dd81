/*
 * Runs the jobs of editing and managing alerts end to end in Robolectric. Each test stores alert
 * rows with TestSupport.store, builds the activity where a user begins, and clicks views reached
 * through row, holder and open. It then asserts on the database, on SharePreferenceStore's
 * show-dialog type, on the static PopupWindowUtil.mPopupWindow or on the next activity started.
 * The database is read through rows(), a new greenDAO session without an identity scope, so each
 * check sees what was written rather than entity objects the activities already hold.
 */
package com.zenvovan.mttxrpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenvovan.mttxrpo.TestSupport.holder;
import static com.zenvovan.mttxrpo.TestSupport.open;
import static com.zenvovan.mttxrpo.TestSupport.row;
import static com.zenvovan.mttxrpo.TestSupport.store;
import static com.zenvovan.mttxrpo.TestSupport.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.bluetooth.BLEService;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.DbHistoryDao;
import com.zenvovan.mttxrpo.db.DbRoomDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.model.AlertDao;
import com.zenvovan.mttxrpo.model.AlertHistory;
import com.zenvovan.mttxrpo.model.DaoMaster;
import com.zenvovan.mttxrpo.ui.MainActivity;
import com.zenvovan.mttxrpo.ui.edit.EditAlertActivity;
import com.zenvovan.mttxrpo.ui.edit.EditAlertNameActivity;
import com.zenvovan.mttxrpo.ui.edit.EditRoomActivity;
import com.zenvovan.mttxrpo.ui.edit.EditSelectAlertActivity;
import com.zenvovan.mttxrpo.ui.menu.MyAlertActivity;
import com.zenvovan.mttxrpo.ui.menu.MyDevicesActivity;
import com.zenvovan.mttxrpo.ui.menu.MyHistoryActivity;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.MyItemTouchHelperCallBack;
import com.zenvovan.mttxrpo.util.PopupWindowUtil;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of editing and managing stored alerts (shared/jobs.md §D J11-J15, J17), each from the
 * screen where a user starts it, through the app's screens, asserting what is stored or shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EditJobsTest {
    private Application app;
    private SharePreferenceStore prefs;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        prefs = SharePreferenceStore.getInstance(app);
        // -1 is the baseline: the jobs assert 2 after an edit is saved, 3 after a room pick, 5
        // after a transmitter delete, and -1 again once Main's popup is confirmed.
        prefs.setShowDialogType(-1);
        BLEService service = TestSupport.bindService();
        // the room list MainActivity stores on its first start
        new DbRoomDao(app).addRoomList(new DefaultUtil().getRoomList(app));
    }

    /** J11: My alerts row -> edit -> new icon (save) -> name (save) -> Next: both stored, Main told "modified". */
    @Test
    public void j11IconAndNameAreStoredFromMyAlerts() {
        // The third argument of store is the channel that stored() later matches on.
        store(3, "3456", 0, 0);
        EditAlertActivity edit = editFromMyAlerts();
        edit.findViewById(R.id.layout_edit_alert).performClick();
        // Clicking the edit layout starts the icon picker; open returns that screen so the test
        // can go on in it.
        EditSelectAlertActivity select = open(EditSelectAlertActivity.class);
        row(select, R.id.recycleViewIcon, 6).findViewById(R.id.iv_select_icon).performClick(); // the fall icon
        select.findViewById(R.id.btn_base_next).performClick(); // Save
        edit = open(EditAlertActivity.class);
        edit.findViewById(R.id.layout_edit_alert).performClick();
        select = open(EditSelectAlertActivity.class);
        select.findViewById(R.id.layout_alertNameItem).performClick();
        EditAlertNameActivity name = open(EditAlertNameActivity.class);
        ((EditText) name.findViewById(R.id.et_alertName)).setText("Cot");
        name.findViewById(R.id.btn_close).performClick(); // the save button
        edit = open(EditAlertActivity.class);
        edit.findViewById(R.id.btn_base_next).performClick();

        // The icon is stored as a name, so it is checked by mapping it back through
        // DefaultUtil.getIcon to the drawable; prefs then holds 2 for MainActivity, which Next
        // starts.
        Alert stored = stored("3456", 0);
        assertEquals(R.drawable.c_fall_icon, new DefaultUtil().getIcon(app, stored.getIconId()));
        assertEquals("Cot", stored.getAlertName());
        assertEquals(2, prefs.getShowDialogType());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** J11: an editor whose alert is no longer stored opens and leaves by Next. */
    @Test
    public void j11AnEditorWithoutItsAlertLeavesByNext() {
        // Serial 9999 was never stored, so the editor opens with no row behind it, and Next must
        // still lead to MainActivity.
        Intent intent = new Intent(app, EditAlertActivity.class).putExtra("INTENT_TX_SERIAL_NUM", "9999");
        Robolectric.buildActivity(EditAlertActivity.class, intent).setup().get().findViewById(R.id.btn_base_next).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** J11: Close on a stored alert's editor leaves its icon as stored. */
    @Test
    public void j11CloseKeepsTheStoredIcon() {
        Alert baby = store(3, "3456", 0, 0);
        // The icon is set through the DAO first, so Close has a known icon to keep.
        baby.setIconId("c_baby_icon_milk");
        new DbAlertDao(app).updateBySerialAndChannelAccessoryType(baby);
        editFromMyAlerts().findViewById(R.id.btn_base_edit_close).performClick();
        assertEquals("c_baby_icon_milk", stored("3456", 0).getIconId());
    }

    /** J11: pick a listed room; add a room of one's own; delete it again: the alert falls back to its default room. */
    @Test
    public void j11RoomIsPickedAddedAndDeleted() {
        store(3, "3456", 0, 0);
        EditAlertActivity edit = editFromMyAlerts();
        edit.findViewById(R.id.layout_edit_room).performClick();
        EditRoomActivity rooms = open(EditRoomActivity.class);
        row(rooms, R.id.recycleViewRoom, 11).findViewById(R.id.layout_room_item).performClick(); // Kitchen
        // A picked room is stored at once, before the editor is left, and prefs holds 3.
        assertEquals(app.getString(R.string.room_kitchen), stored("3456", 0).getRoom());
        assertEquals(3, prefs.getShowDialogType());

        edit.findViewById(R.id.layout_edit_room).performClick();
        rooms = open(EditRoomActivity.class);
        rooms.findViewById(R.id.layout_add_room_name).performClick();
        EditAlertNameActivity name = open(EditAlertNameActivity.class);
        ((EditText) name.findViewById(R.id.et_alertName)).setText("Loft");
        name.findViewById(R.id.btn_close).performClick();
        // Saving a new room name both stores it on the alert and adds it to the room list.
        assertEquals("Loft", stored("3456", 0).getRoom());
        assertTrue(new DbRoomDao(app).searchRoom("Loft"));

        edit = open(EditAlertActivity.class);
        edit.findViewById(R.id.layout_edit_room).performClick();
        rooms = open(EditRoomActivity.class);
        // Loft was added last, so it is the last row of the room list, at index size − 1.
        int loft = new DbRoomDao(app).searchAll().size() - 1;
        row(rooms, R.id.recycleViewRoom, loft).findViewById(R.id.tv_delete_room).performClick();
        assertFalse(new DbRoomDao(app).searchRoom("Loft"));
        // Deleting the room the alert uses moves the alert to the nursery room rather than leaving
        // the deleted name on it.
        assertEquals(app.getString(R.string.room_nursery), stored("3456", 0).getRoom());
    }

    /** J12: a tap on a main grid tile mutes the alert, a second tap unmutes it. */
    @Test
    public void j12GridTileTapMutesAndUnmutes() {
        store(2, "1234", 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each tap looks the tile up again through row, so the second click goes to the tile as
        // shown after the first.
        row(main, R.id.recycleView_alert, 0).findViewById(R.id.main_item_alert).performClick();
        assertFalse(stored("1234", 1).getIsActive());
        row(main, R.id.recycleView_alert, 0).findViewById(R.id.main_item_alert).performClick();
        assertTrue(stored("1234", 1).getIsActive());
    }

    /** J12: smoke/CO tiles cannot be muted: a note shows and the alert stays active. */
    @Test
    public void j12SmokeAlarmTileIsNotMuted() {
        store(4, "4444", 0, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, R.id.recycleView_alert, 0).findViewById(R.id.main_item_alert).performClick();
        assertTrue(stored("4444", 0).getIsActive());
        // The note is read from the popup's tv_delete_cards text; popupText also fails if no popup
        // is showing.
        assertEquals(app.getString(R.string.cannot_mute), popupText(R.id.tv_delete_cards));
    }

    /** J12: My alerts swipe "Deactivate" moves the alert to the inactive list, "Activate" back. */
    @Test
    public void j12MyAlertsSwipeDeactivatesAndActivates() {
        store(2, "1234", 1, 0);
        MyAlertActivity my = Robolectric.buildActivity(MyAlertActivity.class).setup().get();
        // The swipe actions are clicked directly on the row; the label names the change the click
        // makes, so an active row reads Deactivate.
        TextView deactivate = row(my, R.id.recycleView_active_alerts, 0).findViewById(R.id.tv_change_active);
        assertEquals(app.getString(R.string.deactivate), deactivate.getText().toString());
        deactivate.performClick();
        assertFalse(stored("1234", 1).getIsActive());
        // After deactivation the alert is row 0 of the inactive list, where the same view now
        // reads Activate.
        TextView activate = row(my, R.id.recycleView_inactive_alerts, 0).findViewById(R.id.tv_change_active);
        assertEquals(app.getString(R.string.activate), activate.getText().toString());
        activate.performClick();
        assertTrue(stored("1234", 1).getIsActive());
        // Only one alert is stored, so an active count of 1 shows it is back in the active list.
        assertEquals(1, ((RecyclerView) my.findViewById(R.id.recycleView_active_alerts)).getAdapter().getItemCount());
    }

    /** J13: dragging the first tile onto the second and releasing it stores the new order. */
    @Test
    public void j13DragOnTheGridStoresTheOrder() throws Exception {
        store(2, "aaaa", 1, 0);
        store(3, "bbbb", 0, 1);
        store(13, "cccc", 1, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycleView_alert);
        // The drag callback is a private field of MainActivity, reached by reflection so a move
        // can be fed to it without touch events.
        Field field = MainActivity.class.getDeclaredField("myItemTouchHelperCallBack");
        field.setAccessible(true);
        MyItemTouchHelperCallBack drag = (MyItemTouchHelperCallBack) field.get(main);
        RecyclerView.ViewHolder first = holder(main, R.id.recycleView_alert, 0);
        // onMove takes the first tile onto the second, and clearView is the release; the order is
        // read from the database only after clearView.
        drag.onMove(grid, first, holder(main, R.id.recycleView_alert, 1));
        drag.clearView(grid, first);
        // The rows were stored with last arguments 0, 1 and 2; after the drag, bbbb and aaaa have
        // traded places and cccc keeps the third place.
        assertEquals(List.of("bbbb", "aaaa", "cccc"), serialsByOrder());
    }

    /** J14: My alerts swipe "Delete" + confirm removes the alert, closes the gap in the order and the screen. */
    @Test
    public void j14DeleteAnAlert() {
        store(2, "aaaa", 1, 0);
        store(3, "bbbb", 0, 1);
        store(13, "cccc", 1, 2);
        MyAlertActivity my = Robolectric.buildActivity(MyAlertActivity.class).setup().get();
        // Row 1 of the active list is bbbb.
        row(my, R.id.recycleView_active_alerts, 1).findViewById(R.id.tv_delete).performClick();
        // The confirm popup's dialog_btn_cancel view carries the Delete label, so that button is
        // the one that confirms.
        Button delete = PopupWindowUtil.mPopupWindow.getContentView().findViewById(R.id.dialog_btn_cancel);
        assertEquals(app.getString(R.string.delete), delete.getText().toString());
        delete.performClick();
        waitFor(() -> stored("cccc", 1).getOrder() == 1); // the order is renumbered on a worker thread
        assertNull(stored("bbbb", 0));
        assertTrue(my.isFinishing());
        // cccc moves from order 2 to 1, closing the gap bbbb left.
        assertEquals(List.of("aaaa", "cccc"), serialsByOrder());
        assertEquals(1, stored("cccc", 1).getOrder());
    }

    /** J14: smoke/CO alerts cannot be deleted: a note shows instead of the confirm popup. */
    @Test
    public void j14SmokeAlarmIsNotDeleted() {
        store(4, "4444", 0, 0);
        MyAlertActivity my = Robolectric.buildActivity(MyAlertActivity.class).setup().get();
        // Delete on a type 4 row shows the same cannot_mute note as the grid tap and leaves the
        // row stored.
        row(my, R.id.recycleView_active_alerts, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals(app.getString(R.string.cannot_mute), popupText(R.id.tv_delete_cards));
        assertTrue(stored("4444", 0) != null);
    }

    /** J15: My devices "delete" on a transmitter -> confirm -> Main's follow-up popup -> confirm: all its rows go. */
    @Test
    public void j15DeleteATransmitterAndItsAlerts() {
        // abcd is set as the connected unit and stored with channel -1, as is 1234; 1234 also has
        // a channel 1 alert.
        prefs.setConnectedSerialNum("abcd");
        store(17, "abcd", -1, 0);
        store(2, "1234", -1, 0);
        store(2, "1234", 1, 1);
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        // Row 1 of the transmitter list is the 1234 transmitter, whose rows the test later finds
        // gone.
        row(devices, R.id.recycle_transmitter_devices, 1).findViewById(R.id.btn_delete_device).performClick();
        PopupWindowUtil.mPopupWindow.getContentView().findViewById(R.id.dialog_btn_cancel).performClick(); // "Delete"
        // Confirming finishes the devices screen and leaves 5 in prefs for MainActivity to act on.
        assertTrue(devices.isFinishing());
        assertEquals(5, prefs.getShowDialogType());

        Robolectric.buildActivity(MainActivity.class).setup();
        // The main looper is run for a second, so the popup Main posts on start has appeared
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PopupWindowUtil.mPopupWindow.isShowing());
        PopupWindowUtil.mPopupWindow.getContentView().findViewById(R.id.dialog_btn_confirm).performClick();
        // Both 1234 rows go, channel -1 and channel 1, while the connected abcd row stays, and the
        // type is reset to -1.
        assertTrue(new DbAlertDao(app).searchAlertBySerialNum("1234").isEmpty());
        assertTrue(new DbAlertDao(app).searchDevice("abcd") != null);
        assertEquals(-1, prefs.getShowDialogType());
    }

    /** J15: deleting an accessory removes only that accessory's row; its transceiver stays. */
    @Test
    public void j15DeleteAnAccessoryOnly() {
        prefs.setConnectedSerialNum("abcd");
        store(17, "abcd", -1, 0);
        store(17, "abcd", 0, 1);
        MyDevicesActivity devices = Robolectric.buildActivity(MyDevicesActivity.class).setup().get();
        // Row 0 of the accessory list is abcd's channel 0 row; its confirm again uses
        // dialog_btn_cancel.
        row(devices, R.id.recycle_accessories, 0).findViewById(R.id.btn_delete_device).performClick();
        PopupWindowUtil.mPopupWindow.getContentView().findViewById(R.id.dialog_btn_cancel).performClick();

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindowUtil.mPopupWindow.getContentView().findViewById(R.id.dialog_btn_confirm).performClick();
        // Only the accessory row is gone; searchDevice still finds abcd.
        assertNull(stored("abcd", 0));
        assertTrue(new DbAlertDao(app).searchDevice("abcd") != null);
    }

    /** J17: the history screen groups the stored rows by day, newest day and newest row first. */
    @Test
    public void j17HistoryIsGroupedByDayNewestFirst() {
        // 24-hour time is forced, so the rows read 18:45 and 09:30 whatever the host's setting.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        Alert door = store(2, "1234", 1, 0);
        door.setAlertName("Back door");
        new DbAlertDao(app).updateBySerialAndChannelAccessoryType(door);
        DbHistoryDao history = new DbHistoryDao(app);
        history.insert(record(2, "1234", 1, "2024-03-01 08:00:00"));
        history.insert(record(2, "1234", 1, "2024-03-02 09:30:00"));
        // Tx 188 with an empty serial is the phone call entry; it is shown with the phone_call
        // string instead of a stored alert name.
        history.insert(record(188, "", 0, "2024-03-02 18:45:00"));
        MyHistoryActivity screen = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        RecyclerView days = screen.findViewById(R.id.recycleViewHistory);
        waitFor(() -> days.getAdapter().getItemCount() == 2); // loaded by an AsyncTask

        View day = row(screen, R.id.recycleViewHistory, 0);
        // Days are labelled month first, so 03/02, the newer day, is row 0.
        assertTrue(((TextView) day.findViewById(R.id.tv_date)).getText().toString().startsWith("03/02"));
        RecyclerView rows = day.findViewById(R.id.recycleViewParent);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Within a day, rows run newest first, each as time, a space and the name; the 1234 row
        // takes "Back door" from the stored alert.
        assertEquals("18:45 " + app.getString(R.string.phone_call), line(rows, 0));
        assertEquals("09:30 Back door", line(rows, 1));
        View older = row(screen, R.id.recycleViewHistory, 1);
        assertTrue(((TextView) older.findViewById(R.id.tv_date)).getText().toString().startsWith("03/01"));
    }

    /**
     * J17: a reload (on resume) builds the days apart and hands them over whole; the days are
     * rebound with one divider below each row.
     */
    @Test
    public void j17AReloadLeavesTheShownListAloneAndKeepsOneDividerPerRow() throws InterruptedException {
        DbHistoryDao history = new DbHistoryDao(app);
        history.insert(record(188, "", 0, "2024-03-02 18:45:00"));
        ActivityController<MyHistoryActivity> screen = Robolectric.buildActivity(MyHistoryActivity.class).setup();
        RecyclerView days = screen.get().findViewById(R.id.recycleViewHistory);
        waitFor(() -> days.getAdapter().getItemCount() == 1);
        // A second day is added after the first load, so only the reload can show it.
        history.insert(record(199, "", 0, "2024-03-01 08:00:00"));
        screen.pause().resume();
        // After half a second the old one-day list must still be shown, because the reload's days
        // reach the shown list only when the main thread takes the whole result.
        Thread.sleep(500); // the reload runs; the main thread has not taken its result yet
        assertEquals(1, days.getAdapter().getItemCount());
        waitFor(() -> days.getAdapter().getItemCount() == 2);
        RecyclerView rows = row(screen.get(), R.id.recycleViewHistory, 0).findViewById(R.id.recycleViewParent);
        // The row list has been bound twice; exactly one item decoration means the divider is not
        // added again on rebind.
        assertEquals(1, rows.getItemDecorationCount());
    }

    private static AlertHistory record(int tx, String serial, int channel, String time) {
        AlertHistory row = new AlertHistory();
        row.setTx_type(tx);
        row.setSerial(serial);
        row.setChannel(channel);
        row.setTime(time);
        return row;
    }

    /** The stored row, read from the database past greenDAO's cache of loaded rows. */
    private static Alert stored(String serial, int channel) {
        // Reads all rows and matches serial and channel by hand; it returns null when none match,
        // which the delete tests assert.
        for (Alert alert : rows().loadAll()) {
            if (alert.getSerial().equals(serial) && alert.getChannel() == channel) {
                return alert;
            }
        }
        return null;
    }

    private static List<String> serialsByOrder() {
        List<String> serials = new ArrayList<>();
        // Rows stored with channel -1 are left out, and the rest are listed by ascending order.
        for (Alert alert : rows().queryBuilder().where(AlertDao.Properties.Channel.notEq(-1))
                .orderAsc(AlertDao.Properties.Order).list()) {
            serials.add(alert.getSerial());
        }
        return serials;
    }

    private static AlertDao rows() {
        // A new session with IdentityScopeType.None on the app's database, so loaded rows are
        // fresh objects rather than ones the activities' session has cached.
        return new DaoMaster(MyApplication.getInstance().getDaoSession().getDatabase())
                .newSession(IdentityScopeType.None).getAlertDao();
    }

    private EditAlertActivity editFromMyAlerts() {
        MyAlertActivity my = Robolectric.buildActivity(MyAlertActivity.class).setup().get();
        // item_alert is the row's content view; a click on it, not on a swipe action, opens the
        // editor.
        row(my, R.id.recycleView_active_alerts, 0).findViewById(R.id.item_alert).performClick();
        return open(EditAlertActivity.class);
    }

    private static String popupText(int id) {
        // Fails first when no popup is showing, so the text is never read from a popup that is not
        // on screen.
        assertTrue(PopupWindowUtil.mPopupWindow.isShowing());
        return ((TextView) PopupWindowUtil.mPopupWindow.getContentView().findViewById(id)).getText().toString();
    }

    private static String line(RecyclerView rows, int position) {
        View child = rows.findViewHolderForAdapterPosition(position).itemView;
        // Builds "time name" from the row's two texts, the form the history asserts compare
        // against.
        return ((TextView) child.findViewById(R.id.tv_time)).getText() + " "
                + ((TextView) child.findViewById(R.id.tv_select_alert_name)).getText();
    }

}
