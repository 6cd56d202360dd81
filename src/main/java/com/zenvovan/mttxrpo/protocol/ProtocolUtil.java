/*
 * Decodes framed byte packets from a device into a CommandReceive, rebuilding payloads that are
 * split across fragments, and also offers byte, hex, binary and date-string conversions. analysis
 * reads the 10-byte frame header: a checksum from crc.CRC8_DIANA, a packed 24-bit descriptor, and
 * the sender and receiver addresses. It then either starts a new reassembly from fragment 0 or
 * stores a later fragment, and once every slot is filled, setData joins them into the result.
 * Reassembly state lives in two static fields shared by all callers, so fragment 0 must be
 * processed before its later fragments, and packets of two messages must not interleave.
 */
package com.zenvovan.mttxrpo.protocol;

import android.content.Context;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ProtocolUtil {
    /**
     * Single result object created on first use and reused by every call to analysis, so each
     * returned CommandReceive is the same instance, overwritten by the next packet.
     */
    public static CommandReceive commandReceive;
    /**
     * One slot per fragment payload of the message being rebuilt, indexed by fragment sequence
     * number; fragment 0 creates it, and it is set back to null once the message is complete.
     */
    public static byte[][] dataHolder;

    /**
     * 解析一个数据包,分段包全部收齐后返回结果
     *
     * @param origin 收到的原始字节数组
     * @return 解析结果,分段未收齐时为 null
     */

    public static CommandReceive analysis(byte[] origin) {
        // Bytes 0 to 9 form the fixed header read below, so anything shorter cannot be decoded.
        if (origin == null || origin.length < 10) {
            return null;
        }
        if (commandReceive == null) {
            commandReceive = new CommandReceive();
        }
        // Stores the computed checksum only; nothing here compares it with a received value, so a
        // mismatch does not stop decoding.
        dealWithCRC(origin, commandReceive);
        //3个字节存放全局性描述信息,如iD等信息
        byte[] byFragement = subBytes(origin, 1, 3);
        byFragement = bytes2BigEnd(byFragement);
        String binStr = bytesToBinStr(byFragement);
        //1 协议标识码
        int protocolIdentifier = Integer.parseInt(binStr.substring(12, binStr.length()), 2);
        commandReceive.setPackageNumber(protocolIdentifier);
        LogUtil.e("packageNumber=" + protocolIdentifier);
        //2 分段序号
        int fragemntSequenceNumberInt = Integer.parseInt(binStr.substring(9, 12), 2);
        commandReceive.setFragemntSequenceNumberInt(fragemntSequenceNumberInt);
        //3 分段包数-1
        int fragemntTotalsNumberInt = Integer.parseInt(binStr.substring(6, 9), 2);
        fragemntTotalsNumberInt++;
        commandReceive.setFragemntTotalsNumberInt(fragemntTotalsNumberInt);
        LogUtil.e("fragemntSequenceNumberInt=" + fragemntSequenceNumberInt + ",,fragemntTotalsNumberInt=" + fragemntTotalsNumberInt);
        //4 物理终端类型
        int vpTypeInt = Integer.parseInt(binStr.substring(3, 6), 2);
        commandReceive.setVpType(vpTypeInt);
        //5 MCP类型
        int mcpTypeInt = Integer.parseInt(binStr.substring(0, 3), 2);
        commandReceive.setMcpType(mcpTypeInt);

        /**
         * 解析终端参数
         */
        dealWithVP(origin, commandReceive);


        // Fragment 0 carries a source device byte and a 3-byte event header before its payload;
        // later fragments carry payload straight after the 10-byte header.
        if (fragemntSequenceNumberInt == 0) {
            // Needs byte 10 plus the three event-header bytes at 11 to 13.
            if (origin.length < 14) {
                return null;
            }
            if (fragemntTotalsNumberInt == 0) {
                LogUtil.e("fragemntSequenceNumberInt=0" + "0000000");
            }
            /**
             * 初始化数据容器
             */
            dataHolder = new byte[fragemntTotalsNumberInt][];
            /**
             * origin[10] 用于获取 数据源设备的类型 ,如手环
             */
            byte by_device = origin[10];
            commandReceive.setSourceDeviceType(by_device);
            byte[] deventDetail = subBytes(origin, 11, origin.length - 11);
            byte[] uiEvent_head = subBytes(deventDetail, 0, 3);
            // The event header at bytes 11 to 13 is also little-endian; after reversal, bits 0 to
            // 11 give the object number, 12 to 15 the command number, bit 16 the data type and
            // bits 17 to 23 the data length.
            uiEvent_head = bytes2BigEnd(uiEvent_head);
            String binStr_deventDetail_head = bytesToBinStr(uiEvent_head);
            int dataLenghInt = Integer.parseInt(binStr_deventDetail_head.substring(17, 24), 2);
            commandReceive.setDataLength(dataLenghInt);
            int dataTypeInt = Integer.parseInt(binStr_deventDetail_head.substring(16, 17), 2);
            commandReceive.setDataType(dataTypeInt);
            int commandNumberInt = Integer.parseInt(binStr_deventDetail_head.substring(12, 16), 2);
            commandReceive.setCommandNumber(commandNumberInt);
            int objectNumberInt = Integer.parseInt(binStr_deventDetail_head.substring(0, 12), 2);
            commandReceive.setObjectNumber(objectNumberInt);
            LogUtil.e("dataLength=" + dataLenghInt + ",,dataType=" + dataTypeInt + ",commandNumber=" + commandNumberInt + ",,objectNumber=" + objectNumberInt);
            //去掉3个字节的头部,只剩数据内容
            byte deventDetail_tail[] = subBytes(deventDetail, 3, deventDetail.length - 3);
            LogUtil.i("currentLength=" + deventDetail_tail.length);
            LogUtil.e("allMonitor=" + toHexString(deventDetail));
            // Payload of the first fragment starts at byte 14 of the packet.
            byte[] dataByte = subBytes(deventDetail, 3, deventDetail.length - 3);
            LogUtil.e("fragemntSequenceNumberInt=" + fragemntSequenceNumberInt);
            if (dataByte == null) {
                LogUtil.e("dataByte,dataByte,dataByte=null");
            }
            if (dataHolder == null) {
                LogUtil.e("dataHolder=null");
            } else {
                dataHolder[fragemntSequenceNumberInt] = dataByte;
            }

            // When the header announces a single fragment, 0 + 1 equals the total of 1 and the
            // message completes from this packet alone.
            if (fragemntSequenceNumberInt + 1 == fragemntTotalsNumberInt) {
                //不再分段
                setData(commandReceive);
                dataHolder = null;
                return commandReceive;
            } else {
                LogUtil.i("else else else");
            }

        } else {
            // A later fragment with no reassembly in progress, or a sequence number beyond the
            // announced count, is dropped and yields null.
            if (dataHolder == null || fragemntSequenceNumberInt >= dataHolder.length) {
                return null;
            }
            // Payload runs from byte 10 to the end of the packet.
            byte[] currentLength = subBytes(origin, 10, origin.length - 10);
            // A repeated sequence number overwrites the earlier copy in that slot.
            dataHolder[fragemntSequenceNumberInt] = currentLength;
            // Complete once every fragment is in, whatever order the later ones arrive in.
            if (!Arrays.asList(dataHolder).contains(null)) {
                setData(commandReceive);
                dataHolder = null;
                return commandReceive;
            }
        }
        // Reached while fragments are still missing; the caller should keep feeding packets.
        return null;
    }

    /**
     * 设置数据
     *
     * @param commandReceive
     */
    private static void setData(CommandReceive commandReceive) {
        // Starting from an empty array keeps the result non-null even when there are no slots.
        byte[] dataByteHolder = new byte[0];
        if (dataHolder != null && dataHolder.length > 0) {
            LogUtil.i("----------dataHolder.length=" + dataHolder.length);
            for (int j = 0; j < dataHolder.length; j++) {
                // Slots are joined in sequence order regardless of arrival order; when called from
                // analysis every slot is non-null, so byteMerger never returns null here.
                dataByteHolder = byteMerger(dataByteHolder, dataHolder[j]);
            }
            LogUtil.i("----------dataByteHolder2: " + toHexString(dataByteHolder));
        }

        if (commandReceive != null) {
            commandReceive.setData(dataByteHolder);
        }
    }

    private static void dealWithCRC(byte[] origin, CommandReceive commandReceive) {
        // Checksum covers every byte after the first, up to and including the last byte.
        byte byFormateData[] = subBytes(origin, 1, origin.length - 1);
        byte by_crc8_result = crc.CRC8_DIANA(byFormateData);
        // Masking to 0..255 avoids a sign-extended value, so 0xB2 becomes "b2" rather than
        // "ffffffb2"; results below 16 have no leading zero, e.g. "5".
        int by_crc8_result_ = by_crc8_result & 0xFF;
        LogUtil.i("crcResult11=" + by_crc8_result);
        String crcResult = Integer.toHexString(by_crc8_result_);
        commandReceive.setCrcResult(crcResult);
    }

    private static void dealWithVP(byte[] origin, CommandReceive commandReceive) {
        byte byVPSource[] = subBytes(origin, 4, 3);
        String vpSourceStr = bytesToHex(byVPSource);
        commandReceive.setSenderAddressStr(vpSourceStr);
        byte byVPDestination[] = subBytes(origin, 7, 3);
        String vpDestinationStr = bytesToHex(byVPDestination);
        commandReceive.setReceiverAddressStr(vpDestinationStr);
    }


    public static String bytesToAscii(byte[] bytes, int offset, int dateLen) {
        // Returns null for empty input, a negative offset, a non-positive length or a range
        // running past the end, instead of throwing.
        if ((bytes == null) || (bytes.length == 0) || (offset < 0) || (dateLen <= 0)) {
            return null;
        }
        if ((offset >= bytes.length) || (bytes.length - offset < dateLen)) {
            return null;
        }
        String asciiStr = null;
        byte[] date = new byte[dateLen];
        System.arraycopy(bytes, offset, date, 0, dateLen);
        try {
            // ISO-8859-1 maps each byte to exactly one character with the same code, so the string
            // has dateLen characters.
            asciiStr = new String(date, "ISO8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return asciiStr;
    }

    // 字符串 --> byte
    static byte[] string2bytes(String s) {
        // Input is a string of '0' and '1' characters, most significant bit first; any other
        // character makes parseInt throw NumberFormatException.
        StringBuilder sb = new StringBuilder(s);
        if (sb.length() % 8 != 0) {
            // 用0扩展成8bit倍数
            int mod = sb.length() % 8;
            // Pads on the right, so "101" becomes "10100000" and yields the single byte 0xA0; an
            // empty string yields an empty array.
            for (int i = 0; i < 8 - mod; ++i) {
                sb.append("0");
            }
        }

        byte[] data = new byte[sb.length() / 8];
        for (int i = 0; i < data.length; i++) {
            int start = i * 8;
            int value = Integer.parseInt(sb.substring(start, start + 8), 2);
            data[i] = (byte) value;
        }

        return data;
    }

    /**
     * 十六进制表示的字符串转换为字节数组
     *
     * @param hexString 十六进制表示的字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexStr2bytes(String hexString) {
        // hexString的长度对2取整，作为bytes的长度
        int len = hexString.length() % 2 == 0 ? hexString.length() : hexString.length() + 1;
        // An odd-length string gets a leading zero, so "abc" is read as "0abc" and gives 0x0a,
        // 0xbc; non-hex characters throw NumberFormatException.
        hexString = hexString.length() % 2 == 0 ? hexString : "0" + hexString;

        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(String.valueOf(new char[]{hexChars[i * 2], hexChars[i * 2 + 1]}), 16);
        }
        return bytes;
    }

    public static byte[] int2Bytes(final int num) {
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            // Big-endian: offsets 24, 16, 8, 0, so 0x01020304 becomes 1, 2, 3, 4.
            int offset = 32 - (ix + 1) * 8;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }

    /**
     * Int数字转换为二进制
     *
     * @param DIGIT   总数据位数
     */
    public static String IntToBit(int byteNum, int DIGIT) {
        byte[] bytes = int2Bytes(byteNum);
        // For example IntToBit(5, 8) gives "00000101".
        return bytesToBit(bytes, DIGIT);
    }

    /**
     * 字节数组转换为二进制，
     *
     * @param DIGIT   总数据位数
     */
    public static String bytesToBit(byte[] byteNum, int DIGIT) {
        // Signum 1 reads the bytes as an unsigned number, so leading zero bits are dropped here
        // and restored by the padding; a value needing more than DIGIT bits is returned longer,
        // not cut.
        String bit = new BigInteger(1, byteNum).toString(2);
        //补足DIGIT位，不足的高位补0
        StringBuffer bit16 = new StringBuffer();
        for (int ix = 0; ix < DIGIT - bit.length(); ++ix) {
            bit16.append(0);
        }
        bit16.append(bit);
        return bit16.toString();
    }

    /**
     * byte 转换为8位 bit ，低位（第0位）在前，高位（第7位）在后
     */
    public static String byteToBit(byte b) {
        // Each term is 0 or 1, so 0x01 gives "10000000" and 0x80 gives "00000001".
        return "" + (byte) ((b >> 0) & 0x1) + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 2) & 0x1) + (byte) ((b >> 3) & 0x1)
                + (byte) ((b >> 4) & 0x1) + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 6) & 0x1) + (byte) ((b >> 7) & 0x1);
    }

    public static long bytes2long(byte[] b) throws Exception {
        int len = b.length;
        // Lengths 0 and 1 pass; longer arrays must be even and at most 8, and length 6 passes this
        // test but is rejected by the default case, so only 0, 1, 2, 4 and 8 are accepted.
        if (len > 1) {
            if (len % 2 != 0 || len > 8) {
                throw new Exception("not support");
            }
        }
        int temp = 0;
        long res = 0L;
        switch (len) {
            case 0:
                // An empty array yields 0.
                break;
            case 1:
                res = b[0] & 0xff;
                break;
            case 2:
                temp = (b[0] & 0xff) << 8;
                res = (temp | (b[1] & 0xff));
                break;
            case 4:
                // Big-endian in every case; the 0xffL masks keep each byte unsigned, so 0xff,
                // 0xff, 0xff, 0xff gives 4294967295 rather than -1.
                res = ((b[0] & 0xffL) << 24) + ((b[1] & 0xffL) << 16)
                        + ((b[2] & 0xffL) << 8) + (b[3] & 0xffL);
                break;
            case 8:
                res = ((b[0] & 0xffL) << 56) + ((b[1] & 0xffL) << 48)
                        + ((b[2] & 0xffL) << 40) + ((b[3] & 0xffL) << 32)
                        + ((b[4] & 0xffL) << 24) + ((b[5] & 0xffL) << 16)
                        + ((b[6] & 0xffL) << 8) + (b[7] & 0xffL);
                break;
            default:
                throw new Exception("not support");
        }
        return res;
    }

    /**
     * 获取系统时间
     */
    public static long getTimeNow() {
        return System.currentTimeMillis();
    }

    public static String getTimeStrNow() {
        return formatWhenSave(System.currentTimeMillis());
    }

    /**
     * 格式化数据保存的时间
     */
    public static String formatWhenSave(long timeMillis) {
        // A new formatter per call means no instance is shared between threads; the default time
        // zone and locale apply.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(timeMillis);
        return date;
    }


    /*
     * 将时间戳转换为时间字符串
     */
    public static String format(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(timeMillis);
        return date;
    }

    public static String formatAm(String string, boolean is24Hour) {
        Date d;
        try {
            // A string not matching "yyyy-MM-dd HH:mm" leaves d null, and the method returns "".
            d = stringToDate(string);
        } catch (ParseException e) {
            d = null;
            e.printStackTrace();
        }
        DateFormat sdf = null;
        if (is24Hour) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            // 12-hour clock with a locale-dependent AM/PM marker.
            sdf = new SimpleDateFormat("hh:mm a");
        }
        String date = "";
        if (d != null) {
            date = sdf.format(d);
        }
        return date;
    }

    public static String formatHistoryTitle(String string) {
        Date d = null;
        try {
            d = stringToDate(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        String date = "";
        if (d != null) {
            date = sdf.format(d);
        }
        return date;
    }

    /*
     * 将时间字符串转换为Date
     */
    private static Date stringToDate(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = simpleDateFormat.parse(s);
        return date;
    }

    public static String stringToDay(String string) {
        // Returns the text before the first space, or the whole string when it has no space.
        return string.split(" ")[0];
    }

    public static String dateToWeek(Context context, String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Index 0 must be Sunday, matching Calendar.DAY_OF_WEEK where Sunday is 1.
        String[] weekDays = {context.getString(R.string.sunday), context.getString(R.string.monday),
                context.getString(R.string.tuesday), context.getString(R.string.wednesday),
                context.getString(R.string.thursday), context.getString(R.string.friday),
                context.getString(R.string.saturday)};
        // 获得一个日历
        Calendar calendar = Calendar.getInstance();
        // 指定一个日期
        Date date = null;
        try {
            date = f.parse(datetime);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string yields "".
            return "";
        }

        // DAY_OF_WEEK runs from 1 to 7, so w runs from 0 to 6.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * 将long转换成8字节表示
     */
    public static byte[] long2Bytes(final long num) {
        byte[] byteNum = new byte[8];
        for (int ix = 0; ix < 8; ++ix) {
            // Big-endian, like int2Bytes, with offsets 56 down to 0.
            int offset = 64 - (ix + 1) * 8;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }

    /**
     * 字节数组转换为16进制
     */
    public static String toHexString(byte[] bytes) {
        String hs = "";
        String stmp = "";
        // Returns null for both null and empty input; each byte gives two lowercase digits, e.g.
        // 0x0a becomes "0a".
        if (bytes != null && bytes.length > 0) {
            for (int n = 0; n < bytes.length; n++) {
                stmp = (Integer.toHexString(bytes[n] & 0xFF));
                hs = hs + ((stmp.length() == 1) ? "0" + stmp : stmp);
            }
            return hs.toLowerCase();
        } else {
            return null;
        }
    }

    /**
     * Produces the same digits as toHexString, but an empty array gives "" and null throws
     * NullPointerException.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer hexStr = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                hexStr.append("0");
            }
            hexStr.append(Integer.toHexString(digital));
        }
        return hexStr.toString();
    }

    public static String bytesToBinStr(byte[] bytes) {

        StringBuffer binary = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int bi = bytes[i] & 0xff;
            String strBi = Integer.toBinaryString(bi); // 二进制
            // Pads each byte to 8 characters, so 0x05 becomes "00000101".
            String tempStr = String.format("%8s", strBi); // 小于8 高位补齐
            strBi = tempStr.replace(' ', '0');
            binary.append(strBi);
        }
        return binary.toString();
    }

    public static byte[] bytes2BigEnd(byte[] bytes) {
        // Reverses only the first three bytes; extra bytes are ignored and fewer than three throws
        // ArrayIndexOutOfBoundsException.
        byte[] result = new byte[3];
        result[0] = bytes[2];
        result[1] = bytes[1];
        result[2] = bytes[0];
        return result;
    }

    public static byte[] FourBytes2BigEnd(byte[] bytes) {
        byte[] result = new byte[4];
        result[0] = bytes[3];
        result[1] = bytes[2];
        result[2] = bytes[1];
        result[3] = bytes[0];
        return result;
    }

    public static byte[] TwoBytes2BigEnd(byte[] bytes) {
        byte[] result = new byte[2];
        result[0] = bytes[1];
        result[1] = bytes[0];
        return result;
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        // No range checks: a negative count throws NegativeArraySizeException and a range past the
        // end throws ArrayIndexOutOfBoundsException.
        byte[] bs = new byte[count];
        for (int i = begin; i < begin + count; i++) bs[i - begin] = src[i];
        return bs;
    }

    /**
     * Instance counterpart of crc.CRC8_DIANA with the same parameters, but its input is an int
     * start value and a count rather than a byte array.
     */
    int CRC8_DIANA(int pData, int dataLen) {
        return CRC_calculate(8, 0x4d, 0, 0, true, true, pData, dataLen);
    }

    int CRC_calculate(int width, int poly, int init_value, int XORout, boolean refin, boolean refout, int data,
                      int Length) {
        int swid;

        if ((width > 32) || (Length <= 0)) {
            return -1;
        }

        // Rounds the width up to whole bytes, so width 8 gives 8.
        swid = ((width + 7) / 8) * 8;
        int high_bit = refin ? 0x01 : (0x01 << (swid - 1));

        // For reflected input the polynomial is bit-reversed: 0x4d (01001101) becomes 0xB2
        // (10110010).
        int poly_temp = refin ? (swap_bits(poly, swid) >> (swid - width)) : (poly << (swid - width));

        init_value = refin ? init_value : (init_value << (swid - width));

        // Processes Length byte values starting at data; data is incremented after each, so data 5
        // with Length 3 feeds 5, 6 and 7.
        while (Length-- > 0) {
            int crc = refin ? data : (data << (swid - 8));

            init_value ^= crc;

            for (int k = 0; k < 8; k++) {
                // Shifts out one bit per step; when the tested bit was set, the shifted register
                // is XORed with the polynomial.
                if ((init_value & high_bit) > 0) {
                } else {
                    init_value = refin ? (init_value >> 1) : (init_value << 1);
                    continue;
                }
                init_value = (refin ? (init_value >> 1) : (init_value << 1)) ^ poly_temp;
            }
            // 下一次使用的输入值加1
            data++;
        }

        init_value = (refin ^ refout) ? swap_bits(init_value, width) : init_value;

        init_value = refout ? init_value : (init_value >> (swid - width));

        // The mask keeps the low width bits, 0xFF for width 8.
        return ((init_value ^ XORout) & (0xffffffff >>> (32 - width)));
    }

    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // Returns null if either array is null; otherwise returns a new array holding bt1 followed
        // by bt2.
        if (bt1 != null && bt2 != null) {
            byte[] bt3 = new byte[bt1.length + bt2.length];
            System.arraycopy(bt1, 0, bt3, 0, bt1.length);
            System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
            return bt3;
        }
        return null;
    }

    static int swap_bits(int pData, int dataLen) {
        int out = 0;
        for (int j = 0; j < dataLen; j++) {
            // Reverses the low dataLen bits, e.g. 0b0001 with dataLen 4 gives 0b1000.
            out = (out << 1) | (pData & 0x1);
            pData >>= 1;
        }
        return out;
    }

}
