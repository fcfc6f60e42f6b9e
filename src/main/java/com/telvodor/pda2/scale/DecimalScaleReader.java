/*
 * Reads one scale value per call by storing bytes backwards from the end of a 64-byte buffer until
 * a '+' arrives. formatRemainder then restores arrival order and inserts a decimal point. Spaces,
 * newlines and 'g' are skipped. While bufferPos is zero the call logs the buffer and returns null,
 * and every call ends by setting bufferPos back to 63.
 */
package com.telvodor.pda2.scale;

import android.util.Log;

import app.bluetooth.MessageReader;
import app.log.FileLogger;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class DecimalScaleReader implements MessageReader {
    byte[] buffer = new byte[64];
    int bufferPos = 0;
    int lastByte = 0;

    @Override
    public String readMessage(InputStream in) throws IOException {
        String res = null;
        loop:
        while (true) {
            if (bufferPos > 0) {
                int b = in.read();
                if (b == -1) {
                    throw new EOFException();
                }
                lastByte = b;
                switch (b) {
                    case '+':
                        if (bufferPos == 63) {
                            break;
                        }
                        // An offset of bufferPos + 2 starts one slot past the last stored byte, so
                        // that byte is left out of the value.
                        res = formatRemainder(buffer, bufferPos + 2);
                        break loop;
                    case ' ':
                    case '\n':
                    case 'g':
                        break;
                    default:
                        buffer[bufferPos] = (byte) b;
                        bufferPos--;
                        break;
                }
            } else {
                res = null;
                break;
            }
        }
        if (bufferPos == 0) {
            FileLogger.logInfo("ElectronicScale2: " + new String(buffer, bufferPos + 1, 63 - bufferPos));
        }
        bufferPos = 63;
        return res;
    }

    private String formatRemainder(byte[] buffer, int offset) {
        byte[] raw = new byte[64];
        int len = 64 - offset;
        Log.i("ContentValues", "run: " + new String(this.buffer, offset, len) + " len:" + len);
        // Copies buffer[offset..63] right to left into raw and puts a '.' after the first three
        // copied bytes. For example, arrival "12345" then '+' gives offset 60 and len 4, and the
        // result is "1.234". Fewer than four bytes get a "0." prefix: arrival "125" gives "0.12".
        for (int i = 0, j = 63; i < len; ++i, --j) {
            if (i == 3) {
                raw[j] = '.';
                j--;
            }
            raw[j] = buffer[offset + i];
        }
        int rawLen = len;
        if (len < 4) {
            raw[64 - len - 1] = '.';
            raw[64 - len - 2] = '0';
            rawLen += 2;
        } else {
            rawLen += 1;
        }
        return new String(raw, 64 - rawLen, rawLen);
    }
}
