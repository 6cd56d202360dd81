/*
 * Checks the byte frames CommandSend builds and the decoding in ProtocolUtil.analysis. Sent frames
 * are compared as hex against a CRC byte, a fixed header with the stored sender address, an object
 * field and a payload. Replies go in as hex and come back as an object number, addresses and data,
 * including replies split over several fragments. setUp stores the sender address that every
 * expected header depends on.
 */
package com.zenvovan.mttxrpo.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.zenvovan.mttxrpo.TestSupport;
import com.zenvovan.mttxrpo.db.SharePreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frames the phone writes to the transceiver, and the decoding of the transceiver's replies. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    /**
     * The part of each sent frame between its first byte and its object field, with the sender
     * address from setUp inside it. The first byte differs from frame to frame because it is a CRC
     * over the rest.
     */
    private static final String HEAD = "06002400ab1c00008000";
    private Context context;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        context = RuntimeEnvironment.getApplication();
        SharePreferenceStore.getInstance(context).setSenderAddress("00ab1c");
    }

    @Test
    public void phoneFramesCarryCrcHeaderObjectAndPayload() {
        CommandSend send = new CommandSend(context);
        assertEquals("2c" + HEAD + "015000" + "00", hex(send.getDeviceInfo()));
        assertEquals("e2" + HEAD + "036200" + "00ab1c", hex(send.bind()));
        // The payload bytes follow the arguments: true gives 01 and false gives 02 in the first
        // byte, and the int gives the second.
        assertEquals("85" + HEAD + "027100" + "0101", hex(send.notificationConfig(true, true)));
        assertEquals("24" + HEAD + "028100" + "0101", hex(send.notification(true, 1)));
        assertEquals("1a" + HEAD + "028100" + "0100", hex(send.notification(true, 0)));
        assertEquals("01" + HEAD + "028100" + "0201", hex(send.notification(false, 1)));
        assertEquals("68" + HEAD + "01a000" + "00", hex(send.getAlertHistory(0)));

        // The timestamp payload is the current time in seconds as hex. So the header is compared
        // exactly, the seconds must be within 5 of the clock, and the first byte must equal the
        // CRC of the rest.
        byte[] time = send.sendTimeStamp();
        assertEquals(HEAD + "044200", hex(time).substring(2, 28));
        long sent = Long.parseLong(hex(time).substring(28), 16);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - sent) < 5);
        assertEquals(crc.CRC8_DIANA(ProtocolUtil.hexStr2bytes(hex(time).substring(2))), time[0]);
    }

    @Test
    public void addressesComeFromThePreferencesOrAndroidIdAndBindGoesTo000080() {
        SharePreferenceStore.getInstance(context).setSenderAddress("");
        SharePreferenceStore.getInstance(context).setReceiverAddress("123456");
        // the phone redirects this System key to Secure; Robolectric keeps System keys as they are
        Settings.System.putString(context.getContentResolver(), Settings.System.ANDROID_ID, "a0b1c2d3e4");
        // Hex characters 8 to 20 hold the sender address and then the receiver address, three
        // bytes each. With no stored sender, the address comes from the Android ID set above, and
        // bind addresses 000080 instead of the stored receiver.
        CommandSend send = new CommandSend(context);
        assertEquals("00ab1c123456", hex(send.getDeviceInfo()).substring(8, 20));
        assertEquals("00ab1c000080", hex(send.bind()).substring(8, 20));
    }

    @Test
    public void analysisDecodesAReplyAndReassemblesFragments() {
        CommandReceive reply = ProtocolUtil.analysis(bytes("de" + "060024000080" + "00ab1c00" + "055000" + "0011000300"));
        assertEquals(5, reply.getObjectNumber());
        assertEquals("000080", reply.getSenderAddressStr());
        assertEquals("00ab1c", reply.getReceiverAddressStr());
        assertArrayEquals(bytes("0011000300"), reply.getData());

        String record = "0002abcd000001e1133e5f";
        // The first fragment carries an extra header byte and the object field, then six record
        // bytes. analysis returns null for it, and once the continuation brings the last five
        // bytes it returns the whole eleven-byte record.
        assertNull(ProtocolUtil.analysis(bytes("6b" + "068024000080" + "00ab1c00" + "0bb000" + record.substring(0, 12))));
        CommandReceive alert = ProtocolUtil.analysis(bytes("6b" + "069024000080" + "00ab1c" + record.substring(12)));
        assertEquals(11, alert.getObjectNumber());
        assertArrayEquals(bytes(record), alert.getData());

        // three fragments, the middle one arriving after the last
        String head = "6b06%s25" + "000080" + "00ab1c";
        assertNull(ProtocolUtil.analysis(bytes(String.format(head, "00") + "00" + "0bb000" + record.substring(0, 12))));
        assertNull(ProtocolUtil.analysis(bytes(String.format(head, "20") + record.substring(16))));
        // The record is complete only once the fragment marked 10 arrives. Its bytes come back in
        // record order although the one marked 20 came first, so reassembly does not follow
        // arrival order.
        alert = ProtocolUtil.analysis(bytes(String.format(head, "10") + record.substring(12, 16)));
        assertArrayEquals(bytes(record), alert.getData());
    }

    @Test
    public void analysisRejectsFramesShorterThanAHeader() {
        // A frame of seven bytes, and one of eleven bytes with no object field, are both too short
        // to decode.
        assertNull(ProtocolUtil.analysis(bytes("de060024000080")));
        assertNull(ProtocolUtil.analysis(bytes("de060024000080" + "00ab1c00")));
        // a later fragment with no first fragment before it
        assertNull(ProtocolUtil.analysis(bytes("6b" + "069024000080" + "00ab1c" + "01e1133e5f")));
    }

    private static String hex(byte[] b) {
        return ProtocolUtil.toHexString(b);
    }

    private static byte[] bytes(String hex) {
        return ProtocolUtil.hexStr2bytes(hex);
    }
}
