/*
 * Converts an int into four bytes, most significant byte first.
 */
package com.dalralor.sdk.framework.utils;

public class ByteArrayUtil {

	/** int 转为大端序的 4 字节数组 */
	public static byte[] intToBytes(int num) {
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            // Offsets run 24, 16, 8, 0, so 0x01020304 gives {1, 2, 3, 4}.
            int offset = 32 - (ix + 1) * 8;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }

}
