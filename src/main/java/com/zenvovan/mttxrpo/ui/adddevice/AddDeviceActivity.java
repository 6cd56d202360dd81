/*
 * Shows the two lists of device types a user can start adding: five transmitter-type models and
 * five other devices. onCreate sets the layout through the base class, finds the two
 * RecyclerViews, then builds both lists in a fixed order. It gives each list its own layout
 * manager and its own AddDeviceAdapter, tagged with a type code from AddDeviceConstants so the one
 * adapter class can tell the two lists apart. Both lists then get a divider decoration. The
 * header's back button closes the screen.
 */
package com.zenvovan.mttxrpo.ui.adddevice;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.AddDeviceAdapter;
import com.zenvovan.mttxrpo.ui.BaseBackgroundActivity;
import com.zenvovan.mttxrpo.ui.adddevice.device.BabyMoniter;
import com.zenvovan.mttxrpo.ui.adddevice.device.COAlarm;
import com.zenvovan.mttxrpo.ui.adddevice.device.ContactMat;
import com.zenvovan.mttxrpo.ui.adddevice.device.DeviceModel;
import com.zenvovan.mttxrpo.ui.adddevice.device.DoorTransmitter;
import com.zenvovan.mttxrpo.ui.adddevice.device.Doorbell;
import com.zenvovan.mttxrpo.ui.adddevice.device.Intercom;
import com.zenvovan.mttxrpo.ui.adddevice.device.LandlinePhone;
import com.zenvovan.mttxrpo.ui.adddevice.device.MagneticSwitch;
import com.zenvovan.mttxrpo.ui.adddevice.device.PushbuttonTransmitter;
import com.zenvovan.mttxrpo.ui.adddevice.device.SmokeAlarm;
import com.zenvovan.mttxrpo.util.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceActivity extends BaseBackgroundActivity {

    private RecyclerView recycle_add_transmitter_devices;
    private RecyclerView recycle_add_other_devices;

    private List<DeviceModel> listVisitTransmitter;
    private List<DeviceModel> listOtherDevices;

    private AddDeviceAdapter adapterTransmitter;
    private AddDeviceAdapter adapterOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById finds nothing until the
        // content view exists.
        setBaseContentViewBackground(this, R.layout.activity_add_device, R.string.add_a_device);
        initView();

        // The transmitter-type models are added in this order and handed to the transmitter
        // adapter as one list.
        listVisitTransmitter = new ArrayList<>();
        DoorTransmitter doorbellTransmitter = new DoorTransmitter();
        PushbuttonTransmitter pushbuttonTransmitter = new PushbuttonTransmitter();
        BabyMoniter babyMoniter = new BabyMoniter();
        SmokeAlarm smokeAlarm = new SmokeAlarm();
        COAlarm coAlarm = new COAlarm();
        listVisitTransmitter.add(doorbellTransmitter);
        listVisitTransmitter.add(pushbuttonTransmitter);
        listVisitTransmitter.add(babyMoniter);
        listVisitTransmitter.add(smokeAlarm);
        listVisitTransmitter.add(coAlarm);

        // The other devices are built the same way and go to the second adapter.
        listOtherDevices = new ArrayList<>();
        LandlinePhone landlinePhone = new LandlinePhone();
        Intercom intercom = new Intercom();
        Doorbell doorbell = new Doorbell();
        ContactMat contactMat = new ContactMat();
        MagneticSwitch magneticSwitch = new MagneticSwitch();
        listOtherDevices.add(landlinePhone);
        listOtherDevices.add(intercom);
        listOtherDevices.add(doorbell);
        listOtherDevices.add(contactMat);
        listOtherDevices.add(magneticSwitch);

        // Each RecyclerView needs its own LayoutManager, because RecyclerView rejects a
        // LayoutManager that is already attached to another RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        recycle_add_transmitter_devices.setLayoutManager(manager);
        recycle_add_other_devices.setLayoutManager(manager2);
        // ADD_TYPE_TRANSMITTER and ADD_TYPE_OTHER are the only thing that tells the two adapters
        // apart. The adapter class and the item source are otherwise the same.
        adapterTransmitter = new AddDeviceAdapter(listVisitTransmitter, this, AddDeviceConstants.ADD_TYPE_TRANSMITTER);
        adapterOther = new AddDeviceAdapter(listOtherDevices, this, AddDeviceConstants.ADD_TYPE_OTHER);
        recycle_add_transmitter_devices.setAdapter(adapterTransmitter);
        recycle_add_other_devices.setAdapter(adapterOther);

        // A single decoration instance, drawing R.drawable.divider, is added to both lists.
        GridItemDecoration decoration = new GridItemDecoration(this, 1);
        decoration.setDrawable(getDrawable(R.drawable.divider));
        recycle_add_transmitter_devices.addItemDecoration(decoration);
        recycle_add_other_devices.addItemDecoration(decoration);
    }

    private void initView() {
        recycle_add_transmitter_devices = findViewById(R.id.recycle_add_transmitter_devices);
        recycle_add_other_devices = findViewById(R.id.recycle_add_other_devices);
        // The header back click calls finish, so the user returns to the activity below this one.
        initHeaderListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
