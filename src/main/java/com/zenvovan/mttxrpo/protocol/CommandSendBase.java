/*
 * Assembles a frame as a CRC byte, the fixed AP header, the VP addresses, and the MCP block of
 * source type, packed numbers and payload. getAllbytes is the only public entry. The CRC is
 * computed last, over everything that follows it.
 */
package com.zenvovan.mttxrpo.protocol;

import com.zenvovan.mttxrpo.util.LogUtil;

public class CommandSendBase {

    public byte[] getAllbytes(byte[] data, int sourceDeviceType, int commandNumber, int objectNumber,String senderAddressStr , String receiverAddressStr) {
        byte[] s = getAP(1);
        byte[] vp = getVP(senderAddressStr,receiverAddressStr);
        byte[] mcp = getMCP(sourceDeviceType, commandNumber, objectNumber, data);
        byte[] t6 = ProtocolUtil.byteMerger(vp, mcp);
        byte[] t7 = ProtocolUtil.byteMerger(s, t6);
        byte[] allByte = addCRC(t7);
        LogUtil.i("send instruction=" +  ProtocolUtil.bytesToHex(allByte));
        return allByte;
    }

    private byte[] addCRC(byte[] temp) {
        byte[] crcBytes = new byte[1];
        // CRC8_DIANA runs over the whole AP+VP+MCP buffer, and the result is put in front rather
        // than at the end.
        crcBytes[0] = crc.CRC8_DIANA(temp);
        byte[] bytes = ProtocolUtil.byteMerger(crcBytes, temp);
        return bytes;
    }

    private byte[] getMCP(int sourceDeviceType, int commandNumber, int objectNumber, byte[] data) {
        StringBuffer buffer = new StringBuffer();
        // 12 + 4 + 1 + 7 = 24 bits. E.g. command 2 with a 4-byte payload gives "0010", the fixed
        // "0" bit, then "0000100". The 7-bit field holds lengths 0 to 127.
        buffer.append(ProtocolUtil.IntToBit(objectNumber, 12));
        buffer.append(ProtocolUtil.IntToBit(commandNumber, 4));
        buffer.append(0 + "");
        buffer.append(ProtocolUtil.IntToBit(data.length, 7));
        String string2bytes1 = buffer.toString();
        byte[] t2 = ProtocolUtil.string2bytes(string2bytes1);
        byte[] t3 = ProtocolUtil.bytes2BigEnd(t2);
        byte[] head1 = new byte[1];
        head1[0] = (byte) sourceDeviceType;

        byte[] temp1 = ProtocolUtil.byteMerger(head1, t3);
        byte[] mcp = ProtocolUtil.byteMerger(temp1, data);
        return mcp;
    }

    private byte[] getAP(int packagenumber) {
        StringBuffer buffer = new StringBuffer();
        // Fixed fields 1, 1, 0, 0 (3 bits each) and 6 (12 bits), 24 bits in all, so the AP header
        // is the same for every frame.
        buffer.append(ProtocolUtil.IntToBit(1, 3));
        buffer.append(ProtocolUtil.IntToBit(1, 3));
        buffer.append(ProtocolUtil.IntToBit(0, 3));
        buffer.append(ProtocolUtil.IntToBit(0, 3));
        buffer.append(ProtocolUtil.IntToBit(6, 12));
        String t1 = buffer.toString();
        byte[] t2 = ProtocolUtil.string2bytes(t1);
        byte[] t3 = ProtocolUtil.bytes2BigEnd(t2);
        return t3;
    }

    private byte[] getVP(String senderAddressStr , String receiverAddressStr) {
        StringBuffer buffer = new StringBuffer();
        if (senderAddressStr.equals("")) {
        }
        // Sender then receiver are joined into one string before ProtocolUtil.hexStr2bytes
        // converts it, so the address order in the frame follows this append order.
        buffer.append(senderAddressStr);
        buffer.append(receiverAddressStr);
        String t1 = buffer.toString();
        byte[] t2 = ProtocolUtil.hexStr2bytes(t1);
        return t2;
    }

}
