package com.zenvovan.stubs;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the phone transceiver, the radio unit the app pairs with (tests only; it does not
 * speak DFU). It puts the unit on Robolectric's shadow Bluetooth: it advertises for the scan, can
 * be bonded, and serves its GATT services to every client the app opens on its address (UART
 * service 6e400001 with write 6e400002 and notify 6e400003, or the older 3e52 family when
 * {@link #legacy}; Device Information with the firmware revision). It decodes each frame the app
 * writes with its own frame code and answers from its own state, as a unit would.
 */
public class Transceiver {
    public static final String NAME = "Phone transceiver";
    private static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID UART_RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID UART_TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID OLD = UUID.fromString("3e520001-1368-b682-4440-d7dd234c45bc");
    private static final UUID OLD_RX = UUID.fromString("3e520002-1368-b682-4440-d7dd234c45bc");
    private static final UUID OLD_TX = UUID.fromString("3e520003-1368-b682-4440-d7dd234c45bc");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID DIS = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID FIRMWARE = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    /** Bytes per notification at the default ATT MTU of 23. */
    private static final int MAX = 20;
    private static final byte[] RADIO = {0, 0, (byte) 0x80};

    public final String address;
    /** Firmware revision string served by Device Information, "N.N.N". */
    public String firmware = "0.2.3";
    /** The unit's own serial, sent little-endian in the bind reply. */
    public int serial = 0xabcd;
    /** The unit's battery byte in the device info reply (0 = fine). */
    public int battery;
    /** Set before the app connects: serves and advertises the 3e52 family instead of the UART service. */
    public boolean legacy;
    /** Object numbers of the frames received with a valid CRC, in order. */
    public final List<Integer> received = Collections.synchronizedList(new ArrayList<>());

    private final List<byte[]> records = new ArrayList<>();
    private byte[] phone = new byte[3];
    private byte[] config = new byte[2];
    private byte[] indication = new byte[2];
    private long clockBase;
    private long clockSetAt = System.currentTimeMillis();
    private int packageNumber;
    private boolean inRange = true;
    private boolean notifying;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic tx;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;

    public Transceiver(String address) {
        this.address = address;
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(NAME);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setCreatedBond(true);
        shadow.setGattConnectionInterceptor(this::serve);
    }

    /** Advertises: every scan started from now on sees it, and the scans already running get the result now. */
    public void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisingData()), -50, System.nanoTime());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        shadow.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadow.getActiveScans())) {
            if (!matches(scan.scanFilters(), result)) {
                continue;
            }
            if (scan.scanCallback() != null) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            } else {
                Intent found = new Intent()
                        .putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, new ArrayList<>(Arrays.asList(result)));
                try {
                    scan.pendingIntent().send(RuntimeEnvironment.getApplication(), 0, found);
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Goes out of range: the link drops and no new connection succeeds until {@link #comeBack()}. */
    public void leave() {
        inRange = false;
        if (gatt != null) {
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(address);
        }
    }

    /** Back in range: advertises again and completes a connection the app left waiting. */
    public void comeBack() {
        inRange = true;
        advertise();
        if (gatt != null) {
            connectLater(gatt);
        }
    }

    /** Stores a record in its alert log, numbered in order, for the history requests (object 10). */
    public void addRecord(int txType, int transmitter, int channel, int batteryFlag, int code, long time) {
        synchronized (records) {
            records.add(record(records.size(), txType, transmitter, channel, batteryFlag, code, time));
        }
    }

    /** Cuts a stored record to its first {@code length} bytes, as a damaged log entry reads. */
    public void cutRecord(int index, int length) {
        synchronized (records) {
            records.set(index, Arrays.copyOf(records.get(index), length));
        }
    }

    /**
     * A transmitter's radio alert arrives, with the transmitter's battery flag: the unit notifies
     * the phone with a live alert (object 11).
     */
    public void raiseAlert(int txType, int transmitter, int channel, int batteryFlag, int code) {
        int number;
        synchronized (records) {
            number = records.size();
        }
        send(11, 1, RADIO, phone, record(number, txType, transmitter, channel, batteryFlag, code, clock()));
    }

    /** The unit's clock in Unix seconds, as last set by the phone (object 4). */
    public long clock() {
        return clockBase + (System.currentTimeMillis() - clockSetAt) / 1000;
    }

    /** The notification switches last set by the phone (object 7): [phone calls, messages]. */
    public byte[] config() {
        return config.clone();
    }

    /** The phone's last call/message indication (object 8): [1 call / 2 message, 1 on / 0 off]. */
    public byte[] indication() {
        return indication.clone();
    }

    /** Called by the shadow for each GATT client the app opens on this address. */
    private void serve(BluetoothGatt client) {
        ShadowBluetoothGatt shadow = Shadow.extract(client);
        gatt = client;
        app = shadow.getGattCallback();
        notifying = false;
        BluetoothGattService uart = new BluetoothGattService(legacy ? OLD : UART, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(legacy ? OLD_RX : UART_RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(legacy ? OLD_TX : UART_TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(rx);
        uart.addCharacteristic(tx);
        BluetoothGattService dis = new BluetoothGattService(DIS, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(FIRMWARE,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        revision.setValue(firmware);
        dis.addCharacteristic(revision);
        shadow.addDiscoverableService(uart);
        shadow.addDiscoverableService(dis);
        shadow.allowCharacteristicNotification(tx);
        shadow.setGattCallback(new Link(app));
        connectLater(client);
    }

    /** The link comes up a moment later, if the unit is in range and the app still wants it. */
    private void connectLater(BluetoothGatt client) {
        main.post(() -> {
            ShadowBluetoothGatt shadow = Shadow.extract(client);
            if (inRange && client == gatt && !shadow.isClosed() && !shadow.isConnected()) {
                shadow.notifyConnection(address);
            }
        });
    }

    /** Sits between the shadow and the app's callback, the way the unit's side of the link would. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = d.getUuid().equals(CCCD) && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // read before the app's callback, which may already put its next frame in the value
            receive(c.getValue());
            app.onCharacteristicWrite(g, c, status);
        }
    }

    /** Decodes one frame written by the phone and answers it. Frames with a wrong CRC are ignored. */
    private void receive(byte[] f) {
        if (f == null || f.length < 14 || crc(f) != f[0]) {
            return;
        }
        int mcp = (f[11] & 0xff) | (f[12] & 0xff) << 8 | (f[13] & 0xff) << 16;
        int object = mcp >> 12;
        int command = (mcp >> 8) & 0xf;
        byte[] data = Arrays.copyOfRange(f, 14, Math.min(f.length, 14 + (mcp & 0x7f)));
        byte[] from = Arrays.copyOfRange(f, 4, 7);
        byte[] to = Arrays.copyOfRange(f, 7, 10);
        received.add(object);
        phone = from;
        switch (object) {
            case 4: // time stamp, u32 big-endian: set the clock, answer with the time now held
                clockBase = ByteBuffer.wrap(data).getInt() & 0xffffffffL;
                clockSetAt = System.currentTimeMillis();
                send(4, command, RADIO, from, ByteBuffer.allocate(4).putInt((int) clock()).array());
                break;
            case 5: // device info: [alert code 0 (none), own tx type 17, channel 0, record count, battery]
                int count;
                synchronized (records) {
                    count = records.size();
                }
                send(5, command, RADIO, from, new byte[]{0, 17, 0, (byte) count, (byte) battery});
                break;
            case 6: // bind: answer the serial, little-endian, under the header as received
                send(6, command, from, to, new byte[]{(byte) serial, (byte) (serial >> 8)});
                break;
            case 7: // notification switches: keep them, answer with what is now set
                config = data.clone();
                send(7, command, RADIO, from, config.clone());
                break;
            case 10: // one log record; past the end an empty answer
                byte[] record = new byte[0];
                synchronized (records) {
                    int index = data.length > 0 ? data[0] & 0xff : records.size();
                    if (index < records.size()) {
                        record = records.get(index);
                    }
                }
                send(10, command, RADIO, from, record);
                break;
            case 8: // call/message indication: rings, no answer
                indication = data.clone();
                break;
            default: // 12 (test) needs no answer
                break;
        }
    }

    /** [number, tx type, serial big-endian, channel, battery flag, code, time u32 little-endian] */
    private static byte[] record(int number, int txType, int transmitter, int channel, int batteryFlag, int code, long time) {
        return ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) number).put((byte) txType).put((byte) (transmitter >> 8)).put((byte) transmitter)
                .put((byte) channel).put((byte) batteryFlag).put((byte) code).putInt((int) time).array();
    }

    /**
     * Builds the frame (CRC, AP, VP, source type, MCP, payload) and notifies it, in fragments of at
     * most MAX bytes: the first keeps the full header, the others repeat the CRC, AP and VP bytes.
     */
    private void send(int object, int command, byte[] from, byte[] to, byte[] data) {
        int total = data.length + 14 <= MAX ? 1 : 2 + (data.length + 14 - MAX - 1) / (MAX - 10);
        int number = packageNumber = (packageNumber + 1) & 0xfff;
        int offset = 0;
        for (int seq = 0; seq < total; seq++) {
            int head = seq == 0 ? 14 : 10;
            int length = Math.min(MAX - head, data.length - offset);
            ByteBuffer b = ByteBuffer.allocate(head + length).order(ByteOrder.LITTLE_ENDIAN);
            int ap = 1 << 21 | 1 << 18 | (total - 1) << 15 | seq << 12 | number;
            b.put((byte) 0).put((byte) ap).put((byte) (ap >> 8)).put((byte) (ap >> 16)).put(from).put(to);
            if (seq == 0) {
                int mcp = object << 12 | command << 8 | data.length;
                b.put((byte) 0).put((byte) mcp).put((byte) (mcp >> 8)).put((byte) (mcp >> 16));
            }
            b.put(data, offset, length);
            offset += length;
            byte[] fragment = b.array();
            fragment[0] = crc(fragment);
            main.post(() -> notifyPhone(fragment));
        }
    }

    /** Notifies only while the app has notifications enabled on a live link. */
    private void notifyPhone(byte[] value) {
        if (gatt == null || !notifying || !((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected()) {
            return;
        }
        tx.setValue(value);
        app.onCharacteristicChanged(gatt, tx, value);
    }

    /** Reflected CRC-8 (polynomial 0x4D, reflected 0xB2), initial 0, over every byte after the first. */
    private static byte crc(byte[] frame) {
        int c = 0;
        for (int i = 1; i < frame.length; i++) {
            c ^= frame[i] & 0xff;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >> 1) ^ 0xB2 : c >> 1;
            }
        }
        return (byte) c;
    }

    private byte[] advertisingData() {
        UUID service = legacy ? OLD : UART;
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        return ByteBuffer.allocate(3 + 18 + 2 + name.length).order(ByteOrder.LITTLE_ENDIAN)
                .put(new byte[]{2, 0x01, 0x06})
                .put((byte) 17).put((byte) 0x07).putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits())
                .put((byte) (name.length + 1)).put((byte) 0x09).put(name).array();
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }
}
