/*
 * Converts between the 13-byte wire frame and DataFrame. Byte 0 holds the length, bytes 1 to 4 the
 * frame id, and bytes 5 to 12 the 8-byte payload, which DataFrame carries as hex text.
 */
package protocol.codec;

import protocol.frame.DataFrame;
import protocol.util.ByteUtils;

public class FrameCodec {
    public static DataFrame decode(byte[] data) {
        // Input longer than 13 bytes is accepted, and only its first 13 bytes are read.
        if (data == null || data.length < 13) {
            return null;
        }
        byte lengthbyte = data[0];
        int frameId = ByteUtils.bytesToInt(data, 1);
        byte[] bytes = new byte[8];
        System.arraycopy(data, 5, bytes, 0, 8);
        String content = ByteUtils.bytesToHex(bytes);
        // Only the low four bits of byte 0 are kept, so 0x88 decodes to length 8.
        return new DataFrame(frameId, lengthbyte & 0x0f, content);
    }

    public static byte[] encode(int frameid, DataFrame dataFrame) {
        byte[] buf = new byte[13];
        byte[] content = ByteUtils.hexToBytes(dataFrame.getContent());
        // Subtracting 0x80 sets the high bit for lengths below 0x80: length 8 gives 0x88 and
        // length 6 gives 0x86.
        buf[0] = (byte) (dataFrame.getLength() - 0x80);
        ByteUtils.putInt(buf, frameid, 1);
        // The content must be at most 8 bytes; a shorter payload leaves the remaining frame bytes
        // zero.
        System.arraycopy(content, 0, buf, 5, content.length);
        return buf;
    }
}
