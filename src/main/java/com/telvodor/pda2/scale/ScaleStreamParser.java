/*
 * Turns a byte stream from a scale into weight strings, one per readMessage call. Each call
 * gathers digits, '.', 'k' and 'g' into a 16-byte buffer until a '+' or '=' ends a reading. A '-'
 * discards what was gathered, and other characters are skipped. The first reading with a nonzero
 * digit sets the layout: readFirstValue picks one of five ValueReader strategies from where 'k'
 * and 'g' sit, whether a '.' appears and which terminator ended the reading. Later calls reuse
 * that strategy through readSubsequentValue. The readers work on the shared buffer and
 * bufferLength, so they must run before a finished reading clears them.
 */
package com.telvodor.pda2.scale;

import app.bluetooth.MessageReader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 电子秤数据读取
 */
public class ScaleStreamParser implements MessageReader {

    /**
     * These fields keep their state across calls. bufferLength never passes 15, because both read
     * loops stop at that count.
     */
    private byte[] buffer = new byte[16];
    private int bufferLength = 0;
    private char lastChar = 0;
    private boolean hasKilo = false;
    /**
     * Set on the first nonzero reading and then kept. useSecondReader only turns true after this
     * is assigned, so readSubsequentValue always finds it set.
     */
    private ValueReader valueReader;
    private boolean useSecondReader = false;
    private boolean finished = false;

    /**
     * OffsetValueReader calls this on the reversed digits after units are stripped, while
     * bufferLength still counts the leading 'g'. Up to 4 stored bytes give "0." plus the digits
     * from the tail: "g521" reverses to "125" and becomes "0.125". Longer readings are filled
     * right to left with a '.' three places from the end, so "g54321" gives "12.345". The unfilled
     * positions of the two-byte-longer result stay zero.
     */
    private byte[] padWithDecimal(byte[] rawValue, int bufferLength) {
        byte[] res = new byte[rawValue.length + 2];
        if (bufferLength <= 4) {
            res[0] = (byte) '0';
            res[1] = '.';
            for (int i = 0; i < bufferLength - 1; i++) {
                res[i + 2] = rawValue[rawValue.length - bufferLength + 1 + i];
            }
        } else {
            for (int i = 0; i < bufferLength; i++) {
                if (i > 3) {
                    res[bufferLength - 1 - i] = rawValue[rawValue.length - i];
                } else if (i == 3) {
                    res[bufferLength - 1 - i] = '.';
                } else {
                    res[bufferLength - 1 - i] = rawValue[rawValue.length - 1 - i];
                }
            }
        }
        return res;
    }

    /**
     * Reverses the array in place and returns it. The i <= m test stops swapping at the middle, so
     * each pair is swapped only once.
     */
    private byte[] reverseBytes(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            int m = bytes.length - 1 - i;
            if (i <= m) {
                byte temp = bytes[i];
                bytes[i] = bytes[m];
                bytes[m] = temp;
            }
        }
        return bytes;
    }

    /**
     * 判断是否有非0数字
     */
    private boolean hasNonZeroDigit(byte[] bytes) {
        int decimalCount = 0;
        for (byte b : bytes) {
            if (b == (byte) '.' || b == (byte) 'k' || b == (byte) 'g') {
                decimalCount++;
            }
        }
        // This copy leaves out '.', 'k' and 'g'. The scan below also skips zero bytes, so the
        // buffer's unused tail never counts as a digit.
        byte[] raw = new byte[bytes.length - decimalCount];
        for (int i = 0, j = 0; i < bytes.length; i++) {
            if (bytes[i] != (byte) '.' && bytes[i] != (byte) 'k' && bytes[i] != (byte) 'g') {
                raw[j] = bytes[i];
                j++;
            }
        }

        boolean hasZero = false;
        for (byte b : raw) {
            if (b != (byte) '0' && b != 0) {
                // The flag turns true on the first byte that is neither '0' nor zero, so "0.000kg"
                // gives false and "0.005" gives true.
                hasZero = true;
                break;
            }
        }
        return hasZero;
    }

    @Override
    public String readMessage(InputStream in) throws IOException {
        // Format detection runs until one nonzero reading has been parsed; after that, every call
        // uses the stored reader.
        if (!useSecondReader) {
            return readFirstValue(in);
        } else {
            return readSubsequentValue(in);
        }
    }

    private String readFirstValue(InputStream in) throws IOException {
        String res = null;
        while (true) {
            // Reaching 15 bytes without a terminator drops the reading and returns null. This also
            // keeps every write inside the 16-byte buffer.
            if (bufferLength >= 15) {
                bufferLength = 0;
                finished = false;
                hasKilo = false;
                buffer = new byte[16];
                break;
            }
            int read = in.read();
            if (read == -1) {
                throw new EOFException();
            }
            char c = (char) read;
            lastChar = c;
            switch (c) {
                case 'g':
                case 'k':
                    if (c == 'k') {
                        hasKilo = true;
                    }
                    buffer[bufferLength] = (byte) c;
                    bufferLength++;
                    break;
                case '-':
                    // A '-' discards everything gathered so far, including the 'k' flag, and
                    // reading continues in the same call.
                    bufferLength = 0;
                    hasKilo = false;
                    buffer = new byte[16];
                    break;
                case '+':
                    // A terminator with nothing stored is ignored, so in "+12.5+" the reading is
                    // taken at the second '+'.
                    if (bufferLength != 0) {
                        boolean hasDot = false;
                        for (byte b : buffer) {
                            if (b == (byte) '.') {
                                hasDot = true;
                                break;
                            }
                        }
                        if (hasNonZeroDigit(buffer)) {
                            if (hasKilo) {
                                // These hold the last index of each unit letter, or 0 when the
                                // letter is absent. 'k' before 'g', as in "1.25kg", keeps the byte
                                // order; otherwise, as in "gk52.1", the bytes are read reversed.
                                // With no 'g', gIdx stays 0 and the reversed reader is chosen.
                                int kIdx = 0, gIdx = 0;
                                for (int i = 0; i < buffer.length; i++) {
                                    if (buffer[i] == (byte) 'k') {
                                        kIdx = i;
                                    }
                                    if (buffer[i] == (byte) 'g') {
                                        gIdx = i;
                                    }
                                }
                                if (kIdx < gIdx) {
                                    valueReader = new RawValueReader();
                                    res = valueReader.readValue();
                                } else {
                                    valueReader = new ReversedValueReader();
                                    res = valueReader.readValue();
                                }
                            } else {
                                // Without 'k', a leading 'g' marks a reversed reading: with a '.'
                                // it is only reversed, and without one OffsetValueReader also
                                // inserts the point. Otherwise the order is kept: with a '.' only
                                // the units are stripped, and without one PlainValueReader inserts
                                // the point.
                                if (buffer[0] == (byte) 'g') {
                                    if (hasDot) {
                                        valueReader = new ReversedValueReader();
                                        res = valueReader.readValue();
                                    } else {
                                        valueReader = new OffsetValueReader();
                                        res = valueReader.readValue();
                                    }
                                } else {
                                    if (hasDot) {
                                        valueReader = new RawValueReader();
                                        res = valueReader.readValue();
                                    } else {
                                        valueReader = new PlainValueReader();
                                        res = valueReader.readValue();
                                    }
                                }
                            }
                            // Only a nonzero reading fixes the reader. An all-zero reading returns
                            // "0" and leaves detection on for the next call.
                            finished = true;
                            useSecondReader = true;
                        } else {
                            finished = true;
                            res = "0";
                        }
                    }
                    break;
                case '.':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    buffer[bufferLength] = (byte) c;
                    bufferLength++;
                    break;
                case '=':
                    // This works like '+', except that a reading with neither 'k' nor 'g' goes to
                    // TrailingValueReader instead of being judged by its first byte and '.'.
                    if (bufferLength != 0) {
                        boolean hasDot = false;
                        for (byte b : buffer) {
                            if (b == (byte) '.') {
                                hasDot = true;
                                break;
                            }
                        }
                        if (hasNonZeroDigit(buffer)) {
                            boolean hasG = false;
                            for (byte b : buffer) {
                                if (b == (byte) 'g') {
                                    hasG = true;
                                    break;
                                }
                            }
                            if (hasKilo) {
                                int kIdx = 0, gIdx = 0;
                                for (int i = 0; i < buffer.length; i++) {
                                    if (buffer[i] == (byte) 'k') {
                                        kIdx = i;
                                    }
                                    if (buffer[i] == (byte) 'g') {
                                        gIdx = i;
                                    }
                                }
                                if (kIdx < gIdx) {
                                    valueReader = new RawValueReader();
                                    res = valueReader.readValue();
                                } else {
                                    valueReader = new ReversedValueReader();
                                    res = valueReader.readValue();
                                }
                            } else {
                                if (hasG) {
                                    if (buffer[0] == (byte) 'g') {
                                        if (hasDot) {
                                            valueReader = new ReversedValueReader();
                                            res = valueReader.readValue();
                                        } else {
                                            valueReader = new OffsetValueReader();
                                            res = valueReader.readValue();
                                        }
                                    } else {
                                        if (hasDot) {
                                            valueReader = new RawValueReader();
                                            res = valueReader.readValue();
                                        } else {
                                            valueReader = new PlainValueReader();
                                            res = valueReader.readValue();
                                        }
                                    }
                                } else {//不含g
                                    valueReader = new TrailingValueReader();
                                    res = valueReader.readValue();
                                }
                            }
                            finished = true;
                            useSecondReader = true;
                        } else {
                            finished = true;
                            res = "0";
                        }
                    }
                    break;
            }
            // State is cleared only after readValue has run, because the readers read buffer and
            // bufferLength.
            if (finished) {
                hasKilo = false;
                bufferLength = 0;
                finished = false;
                buffer = new byte[16];
                break;
            }
        }
        return res;
    }

    private String readSubsequentValue(InputStream in) throws IOException {
        String res = null;
        while (true) {
            if (bufferLength >= 15) {
                finished = false;
                bufferLength = 0;
                buffer = new byte[16];
                break;
            }
            int read = in.read();
            if (read == -1) {
                throw new EOFException();
            }
            char c = (char) read;
            lastChar = c;
            switch (c) {
                case '-':
                    bufferLength = 0;
                    buffer = new byte[16];
                    // Here '-' also sets res to an empty string and reading continues. A later
                    // terminator replaces it; a 15-byte overflow returns it.
                    res = new String(buffer, 0, bufferLength);
                    break;
                case '+':
                    if (bufferLength != 0) {
                        // The stored reader is reused without re-checking this reading's units or
                        // '.'. All-zero readings still give "0".
                        if (hasNonZeroDigit(buffer)) {
                            res = valueReader.readValue();
                        } else {
                            res = "0";
                        }
                        finished = true;
                    }
                    break;
                case 'g':
                case 'k':
                    if (c == 'k') {
                        hasKilo = true;
                    }
                    buffer[bufferLength] = (byte) c;
                    bufferLength++;
                    break;
                case '.':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    buffer[bufferLength] = (byte) c;
                    bufferLength++;
                    break;
                case '=':
                    if (bufferLength != 0) {
                        if (hasNonZeroDigit(buffer)) {
                            res = valueReader.readValue();
                        } else {
                            res = "0";
                        }
                        finished = true;
                    }
            }
            if (finished) {
                finished = false;
                bufferLength = 0;
                buffer = new byte[16];
                break;
            }
        }
        return res;
    }

    /**
     * Copies the buffer without its 'k' and 'g' bytes, keeping their order. The copy is the full
     * buffer length minus those letters, so unused zero bytes stay at its end: "1.25kg" in 16
     * bytes becomes "1.25" followed by 10 zero bytes.
     */
    private byte[] stripUnits(byte[] buffer) {
        int count = 0;
        for (byte b : buffer) {
            if (b == 'k' || b == 'g') {
                count++;
            }
        }
        byte[] res = new byte[buffer.length - count];
        int pos = 0;
        for (byte b : buffer) {
            if (b != 'k' && b != 'g') {
                res[pos] = b;
                pos++;
            }
        }
        return res;
    }

    /**
     * PlainValueReader calls this for readings without a '.'. Up to 4 stored bytes are copied
     * after "0.", so "125" gives "0.125". Longer readings get a '.' before their last four bytes,
     * so "12345" gives "1.2345". The String spans all 16 bytes, so positions past the value are
     * zero characters.
     */
    private String insertDecimal(byte[] rawValue, int bufferLength) {
        byte[] res = new byte[16];
        if (bufferLength <= 4) {
            res[0] = (byte) '0';
            res[1] = '.';
            System.arraycopy(rawValue, 0, res, 2, bufferLength);
        } else {
            for (int i = 0, j = bufferLength; i < bufferLength + 1; i++, j--) {
                if (i < 4) {
                    res[j] = rawValue[j - 1];
                } else if (i == 4) {
                    res[j] = '.';
                } else {
                    res[j] = rawValue[j];
                }
            }
        }
        return new String(res);
    }

    /**
     * Turns the current reading into a value string. Implementations read the outer buffer and
     * bufferLength directly.
     */
    public interface ValueReader {
        String readValue();
    }

    private class PlainValueReader implements ValueReader {
        @Override
        public String readValue() {
            byte[] rawValue = stripUnits(buffer);
            return insertDecimal(rawValue, bufferLength);
        }
    }

    /**
     * For readings that start with 'g' and have no '.': strips units, reverses, then adds the
     * point through padWithDecimal.
     */
    private class OffsetValueReader implements ValueReader {
        @Override
        public String readValue() {
            byte[] rawValue = stripUnits(buffer);
            reverseBytes(rawValue);
            byte[] value = padWithDecimal(rawValue, bufferLength);
            return new String(value);
        }
    }

    /**
     * Strips units and reverses the whole copy, so "gk52.1" becomes zero bytes followed by "1.25".
     */
    private class ReversedValueReader implements ValueReader {
        @Override
        public String readValue() {
            byte[] rawValue = stripUnits(buffer);
            reverseBytes(rawValue);
            return new String(rawValue);
        }
    }

    /**
     * Reverses all 16 buffer bytes in place, which moves the stored bytes to the end in reverse
     * order, then returns that tail; "0.521" becomes "125.0". This changes the buffer itself; both
     * callers replace the buffer once the reading is finished.
     */
    private class TrailingValueReader implements ValueReader {

        @Override
        public String readValue() {
            reverseBytes(buffer);
            return new String(buffer, buffer.length - bufferLength, bufferLength);
        }
    }

    /**
     * Keeps the stored order and only drops 'k' and 'g', so "1.25kg" gives "1.25" plus the zero
     * bytes that stripUnits leaves at the end.
     */
    private class RawValueReader implements ValueReader {

        @Override
        public String readValue() {
            byte[] rawValue = stripUnits(buffer);
            return new String(rawValue);
        }
    }

}
