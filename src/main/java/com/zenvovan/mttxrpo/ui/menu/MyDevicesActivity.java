/*
 * Lists receivers, transmitters and accessories in three lists. initData rebuilds the transmitter
 * and accessory lists from DbAlertDao on create and on every resume. The transmitter whose serial
 * matches the connected serial in preferences is listed first. Deleting a transmitter branches on
 * that same match. The connected one goes through a two-popup replace flow that removes every
 * record of its serial, opens ChangeTransmitterNewActivity and clears the stored MAC address. Any
 * other transmitter, and any accessory, goes through a confirm that stores the device in
 * base-class fields and finishes. A delete tap in the receiver list only logs.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.MyAccessoriesAdapter;
import com.zenvovan.mttxrpo.adapter.MyDeviceAdapter;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;
import com.zenvovan.mttxrpo.listener.OnBatteryUpdateListener;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.ui.BaseBackgroundActivity;
import com.zenvovan.mttxrpo.util.Constants;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MyDevicesActivity extends BaseBackgroundActivity implements OnBatteryUpdateListener {
    private RecyclerView recycleView_receiver, recycleView_transmitter, recycle_accessories;

    MyDeviceAdapter adapterTransmitter;

    private MyDeviceAdapter adapterReceiver;

    MyAccessoriesAdapter adapterAccessories;

    private TextView tv_receivers, tv_transmitters, tv_no_receiver, tv_no_transmitter, tv_no_accessories;

    /**
     * This same list object is given to adapterTransmitter, and initData clears and refills it in
     * place.
     */
    List<Alert> listTransmitter = new ArrayList<>();

    private List<Alert> listReceiver = new ArrayList<>();

    /**
     * initData replaces this with a new list from the DAO, so the adapter only gets fresh
     * accessory data through updateList.
     */
    List<Alert> listAccessories = new ArrayList<>();

    DbAlertDao mDbAlertDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentViewBackground(this, R.layout.activity_devices, R.string.my_devices);

        initView();

        mDbAlertDao = new DbAlertDao(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        LinearLayoutManager manager3 = new LinearLayoutManager(this);

        recycleView_receiver.setLayoutManager(manager);
        recycleView_transmitter.setLayoutManager(manager2);
        recycle_accessories.setLayoutManager(manager3);

        // initData has to run before the adapters are built, because the adapters are made from
        // the lists it fills. onResume then runs it again.
        initData();

        LogUtil.i("listTransmitter=" + listTransmitter.toString());

        adapterTransmitter = new MyDeviceAdapter(listTransmitter, MyDevicesActivity.this);

        adapterReceiver = new MyDeviceAdapter(listReceiver, MyDevicesActivity.this);

        adapterAccessories = new MyAccessoriesAdapter(listAccessories, MyDevicesActivity.this);

        adapterTransmitter.setOnDeleteClickListener(new MyDeviceAdapter.OnDeleteDeviceClickLister() {
            @Override
            public void onDeleteClick(View v, Alert alert) {
                // A transmitter whose serial equals the connected serial takes the replace flow,
                // and every other transmitter takes the plain delete confirm. The alert's serial
                // must not be null, since equals is called on it.
                SharePreferenceStore sharePreferenceStore = SharePreferenceStore.getInstance(MyDevicesActivity.this);
                String currentConnectSerialNum = sharePreferenceStore.getConnectedSerialNum();

                if (alert.getSerial().equals(currentConnectSerialNum)) {
                    showReplaceConfirmDialog(false, alert);
                } else {
                    showDeleteConfirmDialog(false, alert);
                }
            }
        });

        adapterReceiver.setOnDeleteClickListener(new MyDeviceAdapter.OnDeleteDeviceClickLister() {
            @Override
            public void onDeleteClick(View v, Alert alert) {
                LogUtil.i("serialNum2=" + alert.toString());
            }
        });

        adapterAccessories.setOnDeleteClickListener(new MyAccessoriesAdapter.OnDeleteDeviceClickLister() {
            @Override
            public void onDeleteClick(View v, Alert alert) {
                // Accessories skip the connected-serial check and always go to the delete confirm
                // with onlyDeleteAccessories set to true.
                showDeleteConfirmDialog(true, alert);
            }
        });

        recycleView_transmitter.setAdapter(adapterTransmitter);
        recycleView_receiver.setAdapter(adapterReceiver);
        recycle_accessories.setAdapter(adapterAccessories);

        setOnBatteryUpdateListener(this);
        setScrollingEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        initData();                               //refresh the data

        // Each adapter is given the lists initData just rebuilt. For accessories this is the only
        // way the new list reaches the adapter.
        adapterTransmitter.updateList(listTransmitter);

        adapterReceiver.updateList(listReceiver);

        adapterAccessories.updateList(listAccessories);

    }

    final void initData() {
        // The receivers header shows only while listReceiver holds items.
        if (listReceiver != null && listReceiver.size() != 0) {
            tv_receivers.setVisibility(View.VISIBLE);
        } else {
            tv_receivers.setVisibility(View.GONE);
        }

        listTransmitter.clear();


        List<Alert> alertList = mDbAlertDao.searchTransmitterDevice();
        SharePreferenceStore sharePreferenceStore = SharePreferenceStore.getInstance(this);
        String serialNum = sharePreferenceStore.getConnectedSerialNum();

        // the connected transmitter is listed first
        int index = -1;

        // Example: the DAO returns [A, B, C] and B is connected. B is added first and index
        // becomes 1. B is then removed from alertList and A and C follow, giving [B, A, C]. With
        // no match, index stays -1 and the DAO order is kept.
        for (int i = 0; i < alertList.size(); i++) {
            Alert alert = alertList.get(i);
            if (alert.getSerial().equals(serialNum)) {
                index = i;
                listTransmitter.add(alert);
            }
        }

        if (alertList.size() != 0) {
            if (index >= 0) {
                alertList.remove(index);
            }
            for (int i = 0; i < alertList.size(); i++) {
                listTransmitter.add(alertList.get(i));
            }
        }

        LogUtil.e("alertList33=" + listTransmitter.toString());

        if (listTransmitter != null && listTransmitter.size() != 0) {
            tv_no_transmitter.setVisibility(View.GONE);
        } else {
            tv_no_transmitter.setVisibility(View.VISIBLE);
        }

        listAccessories.clear();
        listAccessories = mDbAlertDao.searchAccessories();
        LogUtil.e("alertList44=" + listAccessories.toString());
        if (listAccessories != null && listAccessories.size() != 0) {
            tv_no_accessories.setVisibility(View.GONE);
        } else {
            tv_no_accessories.setVisibility(View.VISIBLE);
        }

        List<Alert> list = dbAlertDao.searchAll();
        LogUtil.e("all record=" + list.toString());


    }


    private void initView() {
        recycleView_receiver = findViewById(R.id.recycle_receiver_devices);

        recycleView_transmitter = findViewById(R.id.recycle_transmitter_devices);

        recycle_accessories = findViewById(R.id.recycle_accessories);

        tv_receivers = findViewById(R.id.tv_receivers);

        tv_transmitters = findViewById(R.id.tv_transmitters);

        tv_no_receiver = findViewById(R.id.tv_no_receiver);
        tv_no_transmitter = findViewById(R.id.tv_no_transmitter);
        tv_no_accessories = findViewById(R.id.tv_no_accessories);

        initHeaderListener(v -> MyDevicesActivity.this.finish());

    }


    @Override
    public void onBatteryUpdate() {

    }

    /**
     * Works in two steps. OK on the first popup dismisses it and opens a second popup listing what
     * will go: this serial's alerts plus the phone-call and message alerts, and the accessories
     * for this serial and channel. Only that second popup's confirm deletes every record of the
     * serial, starts ChangeTransmitterNewActivity, reloads the lists and clears the stored MAC
     * address. This activity is not finished here.
     */
    public void showReplaceConfirmDialog(final boolean onlyDeleteAccessories, Alert deviceToDelete) {
        final String serialNum = deviceToDelete.getSerial();
        PopupWindowUtil.showPopupWindow(this, R.string.replace_device, R.string.replace_device_confirm, R.string.dialog_cancel
                , R.string.ok, v -> PopupWindowUtil.dismissPopupWindow(),
                v -> {
                    PopupWindowUtil.dismissPopupWindow();
                    List<Alert> alertList = mDbAlertDao.searchAlertForDelete(serialNum);
                    Alert messageAlert = mDbAlertDao.searchByTXtype(Constants.DEV_MESSAGE);
                    Alert phoneAlert = mDbAlertDao.searchByTXtype(Constants.DEV_PHONE);
                    // The phone-call and message alerts are looked up by type alone and added to
                    // the list whatever their serial.
                    alertList.add(phoneAlert);
                    alertList.add(messageAlert);
                    PopupWindowUtil.showPopupWindowForDeleteAlert(onlyDeleteAccessories, this, alertList,
                            mDbAlertDao.searchAccessoriesForDelete(serialNum, deviceToDelete.getChannel()), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDbAlertDao.deleteBySerialNum(serialNum);                        //delete all records of this serial num

                                    Intent intent = new Intent(MyDevicesActivity.this, ChangeTransmitterNewActivity.class);
                                    MyDevicesActivity.this.startActivity(intent);

                                    initData();

                                    adapterTransmitter.updateList(listTransmitter);
                                    adapterAccessories.updateList(listAccessories);
                                    PopupWindowUtil.dismissPopupWindow();

                                    SharePreferenceStore.getInstance(MyDevicesActivity.this).setMACAddress("");
                                }
                            });
                }, true);
    }

    /**
     * Confirm deletes nothing in this method. The two lists are read only for logging. The flag
     * and the device are stored in base-class fields, and SHOW_DIALOG_DELETE_ALERT is saved as the
     * dialog type in preferences before the activity finishes.
     */
    public void showDeleteConfirmDialog(final boolean onlyDeleteAccessories, Alert deviceToDelete) {
        final String serialNum = deviceToDelete.getSerial();
        PopupWindowUtil.showPopupWindow(this, R.string.delete_device, R.string.delete_device_confirm, R.string.dialog_cancel,
                R.string.delete, view -> PopupWindowUtil.dismissPopupWindow(),
                view -> {
                    PopupWindowUtil.dismissPopupWindow();
                    List<Alert> alertList = mDbAlertDao.searchAlertForDelete(serialNum);
                    List<Alert> accessoriesList = mDbAlertDao.searchAccessoriesForDelete(serialNum, deviceToDelete.getChannel());

                    LogUtil.i("onlyDeleteAccessories=" + onlyDeleteAccessories);
                    LogUtil.i("deviceToDelete=" + deviceToDelete.toString());
                    LogUtil.i("serialNum1=" + serialNum);
                    LogUtil.i("alertList=" + alertList.toString());
                    LogUtil.i("accessoriesList=" + accessoriesList.toString());

                    baseOnlyDeleteAccessories = onlyDeleteAccessories;
                    basedeviceToDelete = deviceToDelete;

                    SharePreferenceStore.getInstance(this).setShowDialogType(Constants.SHOW_DIALOG_DELETE_ALERT);
                    MyDevicesActivity.this.finish();
                }, true);
    }


}
