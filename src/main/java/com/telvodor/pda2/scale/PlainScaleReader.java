/*
 * Reads one value per call by storing each byte backwards from the end of a 64-byte buffer until
 * '=' arrives, then returns the stored bytes in reverse of their arrival order. If bufferPos
 * reaches 0 first, the bytes are logged and null is returned. bufferPos goes back to 63 after
 * every call.
 */
package com.telvodor.pda2.scale;

import app.bluetooth.MessageReader;
import app.log.FileLogger;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 电子秤数据读取
 */
public class PlainScaleReader implements MessageReader {
    byte[] buffer = new byte[64];
    int bufferPos = 63;
    int lastByte = 0;

    @Override
    public String readMessage(InputStream in) throws IOException {
        String res = null;
        while (true) {
            if (bufferPos > 0) {
                int b = in.read();
                if (b == -1) {
                    throw new EOFException();
                }
                lastByte = b;
                if (b == 0x3D) { // =
                    // For example, arrival "0.521=" returns "125.0".
                    res = new String(buffer, bufferPos + 1, 63 - bufferPos);
                    break;
                } else {
                    buffer[bufferPos] = (byte) b;
                    bufferPos--;
                }
            } else {
                res = null;
                break;
            }
        }
        if (bufferPos == 0) {
            FileLogger.logInfo("ElectronicScale1: " + new String(buffer, bufferPos + 1, 63 - bufferPos));
        }
        bufferPos = 63;
        return res;
    }
}
