/*
 * Computes a bitwise CRC over a byte array with configurable width, polynomial, initial value,
 * output XOR and bit reflection. CRC8_DIANA fixes these at 8 bits, polynomial 0x4d, zero initial
 * value and XOR, reflected in and out, and main prints that checksum for a sample frame.
 */
package com.zenvovan.mttxrpo.protocol;

public class crc {

    /**
     * 计算CRC的核心函数
     * <p>
     * 参数       说明
     * width	　 CRC 的宽度
     * poly	　  CRC 的模式字
     * init_value	 CRC的初始值
     * XORout	 输出数据的异或值
     * refin	 是否反转输入数据
     * refout	 是否反转输出数据
     * datas	 待计算的数据
     */
    private static int CRC_calculate(byte width, int poly, int init_value, int XORout, boolean refin, boolean refout,
                                     byte[] datas) {
        byte swid;
        // Widths above 32 or an empty array yield -1, which CRC8_DIANA narrows to the byte 0xFF.
        if (width > 32 || datas.length == 0) {
            return -1;
        }
        swid = (byte) (((width + 7) / 8) * 8);
        int high_bit = refin ? 0x01 : (0x01 << (swid - 1));
        // Unsigned shifts here and below stop a set top bit from spreading through the register.
        int poly_temp = refin ? (swap_bits(poly, swid) >>> (swid - width)) : (poly << (swid - width));
        init_value = refin ? init_value : (init_value << (swid - width));
        for (byte by_data : datas) {
            // Masking makes each byte 0..255 before it enters the register.
            int endata = by_data & 0xFF;
            int crc = refin ? endata : (endata << (swid - 8));
            init_value ^= crc;
            byte k = 0;
            while (k < 8) {
                if ((init_value & high_bit) > 0) {
                    init_value = (refin ? (init_value >>> 1) : (init_value << 1)) ^ poly_temp;
                } else
                    init_value = refin ? (init_value >>> 1) : (init_value << 1);
                k++;
            }
        }
        init_value = (refin ^ refout) ? swap_bits(init_value, width) : init_value;
        init_value = refout ? init_value : (init_value >>> (swid - width));
        return ((init_value ^ XORout) & (0xffffffff >>> (32 - width)));
    }

    /**
     * @return the byte
     */
    public static byte CRC8_DIANA(byte[] datas) {

        // The 8-bit result fits in a byte, with values above 127 appearing negative.
        return (byte) CRC_calculate((byte) 8, 0x4d, 0, 0, true, true, datas);
    }

    /**
     * 字节反转函数, 将输入数据从高位到低位反转的函数。　
     */
    private static int swap_bits(int src, byte width) {
        int out = 0;
        byte j = 0;
        // Reverses the low width bits of src.
        while (j < width) {
            out = (out << 1) | (src & 0x1);
            src >>>= 1;
            j++;
        }
        return out;
    }

    public static void main(String[] args) {
        byte[] bytes = new byte[]{0x01, 0x00, 0x24, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x80, 0x01, 0x01, 0x02, 0x00, (byte) 0xAA};

        byte a = CRC8_DIANA(bytes);
        System.out.println("hello world! " + Integer.toHexString(a & 0xFF));
    }
}
