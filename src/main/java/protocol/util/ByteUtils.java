/*
 * Converts bytes to lowercase hex and back, and packs or unpacks big-endian shorts and ints at an
 * offset, with no range checks.
 */
package protocol.util;

/**
 * Byte and hex helpers for the light frames. Multi-byte values are big-endian.
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] data) {
        return toHexString(data, "");
    }

    public static String toHexString(byte[] data, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // The shift keeps the sign bits, so the mask is needed: 0xAB gives "a" then "b".
            sb.append(HEX[(data[i] >> 4) & 0x0f]).append(HEX[data[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // An odd-length string drops its last character; non-hex pairs throw
        // NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    public static short bytesToShort(byte[] data, int offset) {
        // Bytes 0x01, 0x2c become 1*256 + 44 = 300.
        return (short) (((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff));
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static int bytesToInt(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    public static void putInt(byte[] buf, int value, int offset) {
        buf[offset] = (byte) (value >> 24);
        buf[offset + 1] = (byte) (value >> 16);
        buf[offset + 2] = (byte) (value >> 8);
        buf[offset + 3] = (byte) value;
    }
}
