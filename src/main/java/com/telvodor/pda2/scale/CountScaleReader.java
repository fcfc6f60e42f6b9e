/*
 * Reads one scale value per call by collecting characters forward into a 64-byte buffer until a
 * '+' closes a non-empty reading, which is returned as a string. A '-' discards what was gathered,
 * spaces, newlines, 'k' and 'g' are skipped, and every other character is kept. If 63 characters
 * gather without a '+', the call logs them and returns null. Each call ends with bufferPos reset
 * to 0.
 */
package com.telvodor.pda2.scale;

import app.bluetooth.MessageReader;
import app.log.FileLogger;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 称重 电子秤数据读取
 */
public class CountScaleReader implements MessageReader {
    byte[] buffer = new byte[64];
    int bufferPos = 0;
    char lastChar = 0;

    @Override
    public String readMessage(InputStream in) throws IOException {
        String res = null;
        loop:
        while (true) {
            if (bufferPos < 63) {
                int read = in.read();
                if (read == -1) {
                    throw new EOFException();
                }
                char b = (char) read;
                lastChar = b;
                switch (b) {
                    case '+':
                        // A '+' with nothing stored is skipped, so the stream "+ 12.5kg\n+"
                        // returns "12.5" at its second '+'.
                        if (bufferPos != 0) {
                            res = new String(buffer, 0, bufferPos);
                            break loop;
                        }
                        break;
                    case '-':
                        bufferPos = 0;
                        break;
                    case ' ':
                    case 'k':
                    case 'g':
                    case '\n':
                        break;

                    default:
                        buffer[bufferPos] = (byte) b;
                        bufferPos++;
                        break;
                }
            } else {
                res = null;
                break;
            }
        }
        if (bufferPos == 63) {
            FileLogger.logInfo("ElectronicScale3: " + new String(buffer, 0, bufferPos));
        }
        bufferPos = 0;
        return res;
    }
}
