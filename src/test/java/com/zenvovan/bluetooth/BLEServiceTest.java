/*
 * Drives BLEService on Robolectric's shadow Bluetooth stack against a Transceiver from the stubs
 * package, which advertises, accepts a connection, answers frames and can leave and come back.
 * setUp enables the adapter, builds and initializes the service, and hangs two listeners on it
 * that write into events and notified. Each test then starts a connect and runs the main looper
 * with idle() so the queued callbacks are delivered. It then checks the callbacks heard, the
 * broadcasts the application sent and isConnected.
 */
package com.zenvovan.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Looper;

import com.zenvovan.mttxrpo.TestSupport;
import com.zenvovan.mttxrpo.protocol.CommandReceive;
import com.zenvovan.mttxrpo.protocol.CommandSend;
import com.zenvovan.mttxrpo.protocol.ProtocolUtil;
import com.zenvovan.stubs.Transceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** BLEService against the stand-in transceiver on the shadow Bluetooth stack. */
@RunWith(RobolectricTestRunner.class)
public class BLEServiceTest {
    private static final String MAC = "C0:11:22:33:44:55";
    /**
     * Connection and firmware callbacks as text, in the order they arrive; the tests compare whole
     * lists, so an extra or reordered callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Raw notified values, which the first test parses with ProtocolUtil.analysis.
     */
    private final List<byte[]> notified = new ArrayList<>();
    private Transceiver unit;
    private BLEService service;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        // The adapter is enabled before the service is built, and the test requires initialize()
        // to return true on that adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        unit = new Transceiver(MAC);
        service = Robolectric.buildService(BLEService.class).create().get();
        assertTrue(service.initialize());
        service.setOnConnectStateListener(new OnConnectStateListener() {
            public void onConnected(String mac) {
                events.add("connected " + mac);
            }

            public void onDisconnect() {
                events.add("disconnect");
            }

            public void onUncommon(int code) {
                events.add("uncommon " + code);
            }
        });
        service.setOnDataAvailableListener(new OnDataAvailableListener() {
            public void onCharacteristicChange(byte[] value) {
                notified.add(value);
            }

            public void onCharacteristicRead(byte[] value) {
                // The read value is recorded as text, so the firmware the unit reports appears as
                // "firmware 0.2.3" in events.
                events.add("firmware " + new String(value));
            }

            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            }
        });
    }

    @Test
    public void scanConnectsReadsFirmwareAndCarriesFramesBothWays() {
        unit.addRecord(2, 0x1234, 0, 0, 3, 1600000000L);
        unit.advertise();
        service.connectInShortPeriod("");
        idle();
        assertTrue(service.isConnected());
        // The firmware read must be heard before onConnected, and each only once.
        assertEquals(List.of("firmware 0.2.3", "connected " + MAC), events);
        assertTrue(broadcasts().contains("ACTION_GATT_CONNECTED"));

        // A device-info command goes out, and the unit logs object number 5 as received. Its reply
        // comes back as a notification that must parse to object 5 with the five data bytes shown.
        service.write(new CommandSend(RuntimeEnvironment.getApplication()).getDeviceInfo());
        idle();
        assertEquals(List.of(5), unit.received);
        CommandReceive reply = ProtocolUtil.analysis(notified.get(0));
        assertEquals(5, reply.getObjectNumber());
        assertArrayEquals(new byte[]{0, 17, 0, 1, 0}, reply.getData());
    }

    @Test
    public void aLostLinkIsReportedButAWantedDisconnectIsNot() {
        service.connectInLongPeriod(MAC);
        idle();
        // The unit drops out while connected; the service must report onDisconnect and broadcast
        // ACTION_GATT_DISCONNECTED.
        unit.leave();
        idle();
        assertFalse(service.isConnected());
        assertEquals(List.of("firmware 0.2.3", "connected " + MAC, "disconnect"), events);
        assertTrue(broadcasts().contains("ACTION_GATT_DISCONNECTED"));

        unit.comeBack();
        service.connectInLongPeriod(MAC);
        idle();
        assertTrue(service.isConnected());
        // Broadcasts from the lost link are cleared, so the check below sees only what the wanted
        // disconnect sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Marking the disconnect as wanted before disconnect and close is what must keep
        // ACTION_GATT_DISCONNECTED from being broadcast.
        service.setConnectStateDisconnect();
        service.disconnect();
        service.close();
        idle();
        assertFalse(service.isConnected());
        assertFalse(broadcasts().contains("ACTION_GATT_DISCONNECTED"));
    }

    @Test
    public void anOlderUnitIsReportedAndNotKept() {
        // With legacy set, the service broadcasts BLUETOOTH_FIND_LEGACY and stays unconnected; no
        // listener callback runs, not even the firmware read.
        unit.legacy = true;
        unit.advertise();
        service.connectInShortPeriod("");
        idle();
        assertFalse(service.isConnected());
        assertTrue(broadcasts().contains("BLUETOOTH_FIND_LEGACY"));
        assertEquals(List.of(), events);
    }

    @Test
    public void noConnectionWhileTheFirmwareIsUpdated() {
        // While setOTAing(true) is in force a connect attempt must not connect; clearing it lets
        // the same call connect.
        service.setOTAing(true);
        service.connectInLongPeriod(MAC);
        idle();
        assertFalse(service.isConnected());
        service.setOTAing(false);
        service.connectInLongPeriod(MAC);
        idle();
        assertTrue(service.isConnected());
    }

    private static void idle() {
        // Runs every task now queued on the main looper, so callbacks posted there by a connect,
        // write or leave have run before the asserts read their results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> broadcasts() {
        // Actions of every broadcast the application has sent since start or the last
        // clearBroadcastIntents, in the order sent.
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }
}
