/*
 * Shows saved alerts in two swipe-menu lists, active and inactive, both read from DbAlertDao and
 * reloaded by initData on every resume and after each change. A delete tap in either list looks
 * the alert up by id. A smoke alarm only gets a note popup. Any other alert gets a confirm popup
 * that deletes its rows, reloads the lists, closes the gap left in the order numbers on a
 * background thread and then finishes the activity. initData also tells each list view where its
 * phone-call and message rows sit.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.MyAlertAdapter;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.ui.BaseBackgroundActivity;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.GridItemDecoration;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.PopupWindowUtil;
import com.zenvovan.mttxrpo.util.StatusSetting;
import com.zenvovan.mttxrpo.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyAlertActivity extends BaseBackgroundActivity {
    private SlideRecyclerView recycleViewActiveAlerts, recycleViewInactiveAlerts;
    private TextView tv_active, tv_inactive, tv_no_active, tv_no_inactive;
    private MyAlertAdapter adapterActive, adapterInactive;
    private List<Alert> listActiveAlerts = new ArrayList<>(), listInactiveAlerts = new ArrayList<>();
    private LinearLayout top;
    public DbAlertDao mDbAlertController;
    /**
     * Order value of the alert just deleted. It is written on the UI thread before the renumbering
     * thread starts, and that thread reads it as its threshold.
     */
    private int deleteOrder = 0;
    private DefaultUtil defaultUtil;

    /**
     * Only SHOW_CONFIRM_DIALOG is acted on and other message codes are ignored. A Handler built
     * without a Looper binds to the thread that creates the activity, so showConfirmDialog runs
     * there.
     */
    private Handler myAlertHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constants.SHOW_CONFIRM_DIALOG) {
                showConfirmDialog(MyAlertActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentViewBackground(this, R.layout.activity_alerts, R.string.my_alerts);

        initView();

        defaultUtil = new DefaultUtil();

        mDbAlertController = new DbAlertDao(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);

        recycleViewActiveAlerts.setLayoutManager(manager);
        recycleViewInactiveAlerts.setLayoutManager(manager2);

        // These reads only seed the adapters. initData, run from onResume, reads both lists again
        // and also sets the empty-state texts and the phone/message indices.
        listActiveAlerts = mDbAlertController.searchAlertActive(true);
        listInactiveAlerts = mDbAlertController.searchAlertActive(false);

        adapterActive = new MyAlertAdapter(listActiveAlerts, this, true);
        adapterInactive = new MyAlertAdapter(listInactiveAlerts, this, false);

        recycleViewActiveAlerts.setAdapter(adapterActive);
        recycleViewInactiveAlerts.setAdapter(adapterInactive);


        // Both decorations use one column and a 20dp spacing converted to pixels for this screen's
        // density. They differ only in their divider drawable.
        int dp20 = StatusSetting.dp2px(this, 20);

        GridItemDecoration gridItemDecoration = new GridItemDecoration(this, 1, dp20);

        gridItemDecoration.setDrawable(getDrawable(R.drawable.divider));

        recycleViewActiveAlerts.addItemDecoration(gridItemDecoration);

        GridItemDecoration gridItemDecoration2 = new GridItemDecoration(this, 1, dp20);

        gridItemDecoration2.setDrawable(getDrawable(R.drawable.divider_inactivate));

        recycleViewInactiveAlerts.addItemDecoration(gridItemDecoration2);

        adapterActive.setOnDeleteClickListener(new MyAlertAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View v, long position) {
                // The long passed in is used as a database id, not as a list position. Smoke
                // alarms are turned away with a note popup instead of the delete confirm.
                Alert alert = mDbAlertController.searchById(position);
                if (defaultUtil.isSmokeAlarm(alert.getTx_type())) {
                    showNoteDialog();
                } else {
                    showDeleteConfirmDialog(true, position);
                }
            }

            // Both swipe menus are closed and both lists reloaded, because the callback does not
            // say which list the change touched.
            @Override
            public void onModifyActive() {
                recycleViewActiveAlerts.closeMenu();
                recycleViewInactiveAlerts.closeMenu();
                initData();
            }
        });

        adapterInactive.setOnDeleteClickListener(new MyAlertAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View v, long position) {
                Alert alert = mDbAlertController.searchById(position);
                if (defaultUtil.isSmokeAlarm(alert.getTx_type())) {
                    showNoteDialog();
                } else {
                    showDeleteConfirmDialog(false, position);
                }
            }

            @Override
            public void onModifyActive() {
                recycleViewActiveAlerts.closeMenu();
                recycleViewInactiveAlerts.closeMenu();
                initData();
            }
        });

        setScrollingEnabled(true);
    }


    /**
     * isActivie picks which list's swipe menu to close, and id is the alert's database id. Cancel
     * only closes that menu and the popup. Confirm reads the alert before deleting it, so its
     * order is kept in deleteOrder. It then deletes the rows matching the alert's serial and
     * channel and reloads both lists. Finally it starts the renumbering thread and finishes the
     * activity without waiting for that thread.
     */
    public void showDeleteConfirmDialog(final boolean isActivie, final long id) {
        PopupWindowUtil.showPopupWindow(this, R.string.delete_alert, R.string.delete_alert_confirm, R.string.dialog_cancel
                , R.string.delete, v -> {
                    if (isActivie) {
                        recycleViewActiveAlerts.closeMenu();
                    } else {
                        recycleViewInactiveAlerts.closeMenu();
                    }
                    PopupWindowUtil.dismissPopupWindow();

                },
                v -> {
                    Alert alert = mDbAlertController.searchById(id);

                    deleteOrder = alert.getOrder();

                    mDbAlertController.deleteBySerialAndChannel(alert);
                    if (isActivie) {
                        recycleViewActiveAlerts.closeMenu();
                    } else {
                        recycleViewInactiveAlerts.closeMenu();
                    }
                    initData();                    //update the data
                    PopupWindowUtil.dismissPopupWindow();

                    // Renumbering runs off the UI thread and after initData, so the lists shown
                    // just before finishing still carry the old order numbers.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<Alert> alertList = mDbAlertController.searchAlertBothStatus();        //refresh the alert's order;
                            for (int i = 0; i < alertList.size(); i++) {
                                Alert alert = alertList.get(i);
                                int order = alert.getOrder();
                                // Only alerts ranked after the deleted one move down by one, and
                                // each is written back on its own. Example: orders 1,2,3,4 with 2
                                // deleted leave 1,3,4, which become 1,2,3.
                                if (order > deleteOrder) {
                                    order = order - 1;
                                    alert.setOrder(order);
                                    mDbAlertController.updateBySerialAndChannelAccessoryType(alert);
                                }
                            }
                        }
                    }).start();

                    MyAlertActivity.this.finish();
                }, true);
    }

    /**
     * can't delete/disable smoke alarm
     */
    private void showNoteDialog() {
        // Any popup still open is dismissed first so the note does not stack on it. The note's
        // button closes the note and both swipe menus.
        PopupWindowUtil.dismissPopupWindow();
        PopupWindowUtil.showPopupWindowForNote(this, R.string.please_note, R.string.cannot_mute, R.string.got_it, v -> {
            PopupWindowUtil.dismissPopupWindow();
            recycleViewActiveAlerts.closeMenu();
            recycleViewInactiveAlerts.closeMenu();
        });
    }

    /**
     * Reads both lists again and shows each "no alerts" text only when its list is empty. It then
     * hands the new lists to the adapters.
     */
    private void initData() {
        listActiveAlerts = mDbAlertController.searchAlertActive(true);           //refresh current data
        listInactiveAlerts = mDbAlertController.searchAlertActive(false);

        if (listActiveAlerts.size() == 0) {
            tv_no_active.setVisibility(View.VISIBLE);
        } else {
            tv_no_active.setVisibility(View.GONE);
        }

        if (listInactiveAlerts.size() == 0) {
            tv_no_inactive.setVisibility(View.VISIBLE);
        } else {
            tv_no_inactive.setVisibility(View.GONE);
        }

        adapterActive.updateList(listActiveAlerts);
        adapterInactive.updateList(listInactiveAlerts);

        // -2 marks that the list has no such row. Resetting first means a list that lost its phone
        // or message alert does not keep an old index.
        recycleViewActiveAlerts.setPhoneCallIndex(-2);
        recycleViewActiveAlerts.setMessageIndex(-2);

        recycleViewInactiveAlerts.setPhoneCallIndex(-2);
        recycleViewInactiveAlerts.setMessageIndex(-2);

        // If several rows share a type, the last index wins. Example: an active list [other,
        // phone, message] sets phone index 1 and message index 2.
        for (int i = 0; i < listActiveAlerts.size(); i++) {
            Alert alert = listActiveAlerts.get(i);
            if (alert.getTx_type() == Constants.DEV_PHONE) {
                int phoneIndex1 = i;
                LogUtil.e("phoneIndex1=" + phoneIndex1);
                recycleViewActiveAlerts.setPhoneCallIndex(phoneIndex1);
            }

            if (alert.getTx_type() == Constants.DEV_MESSAGE) {
                int messageIndex1 = i;
                LogUtil.e("messageIndex1=" + messageIndex1);
                recycleViewActiveAlerts.setMessageIndex(messageIndex1);
            }

        }
        for (int i = 0; i < listInactiveAlerts.size(); i++) {
            Alert alert = listInactiveAlerts.get(i);
            if (alert.getTx_type() == Constants.DEV_PHONE) {
                int phoneIndex2 = i;
                LogUtil.e("phoneIndex2=" + phoneIndex2);
                recycleViewInactiveAlerts.setPhoneCallIndex(phoneIndex2);
            }

            if (alert.getTx_type() == Constants.DEV_MESSAGE) {
                int messageIndex2 = i;
                LogUtil.e("messageIndex2=" + messageIndex2);
                recycleViewInactiveAlerts.setMessageIndex(messageIndex2);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs when the activity is first shown, so it sets the empty-state texts and
        // indices that onCreate leaves unset.
        initData();
    }


    private void initView() {
        recycleViewActiveAlerts = findViewById(R.id.recycleView_active_alerts);
        recycleViewInactiveAlerts = findViewById(R.id.recycleView_inactive_alerts);
        tv_active = this.findViewById(R.id.tv_active);
        tv_inactive = this.findViewById(R.id.tv_inactive);
        tv_no_active = this.findViewById(R.id.tv_no_active);
        tv_no_inactive = this.findViewById(R.id.tv_no_inactive);

        initHeaderListener(v -> {
            MyAlertActivity.this.finish();
            LogUtil.i("press back back");
        });
    }


}
