/*
 * Keeps one Bluetooth RFCOMM connection and its input and output streams. isConnected depends on
 * all three fields. Failures in connect or in any write null them, so callers can just check
 * isConnected before the next try. sendPrintInfo and getPrinterState are synchronized, so a print
 * job and a status query cannot interleave bytes on the shared streams. The state query drains
 * stale input, sends one of two requests, polls up to two seconds for a single byte, and maps its
 * bits to a status code.
 */
package wdt.com.print_util.print;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import wdt.com.print_util.PrinterConnectPlugin;

/**
 * A Bluetooth (SPP) label printer. Commands are sent GB2312-encoded; the state query asks the
 * printer for one status byte.
 */
public class Print {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final long STATE_TIMEOUT_MS = 2000;

    /**
     * Status request per command type: 0 CPCL (ESC h), 1 ESC/POS (DLE EOT 4).
     */
    private static final byte[][] STATE_QUERY = {{0x1b, 0x68}, {0x10, 0x04, 0x04}};

    private final int type;
    private BluetoothSocket socket;
    private InputStream input;
    private OutputStream output;

    public Print(int type) {
        this.type = type;
    }

    @SuppressLint("MissingPermission")
    public void connect(String address) {
        // Any earlier connection is closed first, so one Print never holds two sockets.
        disConnect();
        try {
            // An invalid address, or no adapter on the device, throws a RuntimeException, which
            // the catch below handles.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Stored before connect so the disConnect in the catch also closes a half-open socket.
            socket = s;
            s.connect();
            input = s.getInputStream();
            output = s.getOutputStream();
        } catch (IOException | RuntimeException e) {
            disConnect();
        }
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected() && output != null;
    }

    public void disConnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        input = null;
        output = null;
    }

    public synchronized boolean sendPrintInfo(String data) {
        if (!isConnected()) {
            return false;
        }
        try {
            output.write(PrinterConnectPlugin.gb2312(data));
            output.flush();
            return true;
        } catch (IOException e) {
            disConnect();
            return false;
        }
    }

    /**
     * @param type 0 CPCL, 1 other
     * @return "0" ready, "1" cover open, "2" out of paper, "3" printing, "4" battery low, "-1" no
     * or unknown answer
     */
    public synchronized String getPrinterState(int type) {
        if (!isConnected()) {
            return "-1";
        }
        try {
            // Discards leftover bytes so the byte read below answers this request.
            while (input.available() > 0) {
                input.read();
            }
            // Every type other than 0 uses the ESC/POS request.
            output.write(STATE_QUERY[type == 0 ? 0 : 1]);
            output.flush();
            long end = System.currentTimeMillis() + STATE_TIMEOUT_MS;
            // Polls every 20 ms, about 100 times, before giving up at the deadline.
            while (input.available() <= 0) {
                if (System.currentTimeMillis() > end) {
                    return "-1";
                }
                Thread.sleep(20);
            }
            int status = input.read();
            if (status < 0) {
                return "-1";
            }
            // The checks run in priority order: status 0x06 has cover-open and paper bits both set
            // and returns "1".
            if ((status & 0x02) != 0) {
                return "1";
            }
            if ((status & 0x04) != 0) {
                return "2";
            }
            if ((status & 0x01) != 0) {
                return "3";
            }
            if ((status & 0x08) != 0) {
                return "4";
            }
            return "0";
        } catch (IOException e) {
            disConnect();
            return "-1";
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
            return "-1";
        }
    }
}
