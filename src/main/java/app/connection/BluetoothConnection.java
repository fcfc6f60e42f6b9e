/*
 * Opens an RFCOMM socket to a printer by its Bluetooth address and writes raw bytes to it for the
 * PrinterConnection base. The socket and its output stream are set together and cleared together
 * by disconnect, so isConnected is true only after a connect that got as far as getOutputStream.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import print.sdk.core.PrinterConnection;

/**
 * Printer connection over a Bluetooth serial (SPP) socket. connect blocks until the socket is
 * up or has failed.
 */
public class BluetoothConnection extends PrinterConnection {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;
    private OutputStream output;

    @SuppressLint("MissingPermission")
    public void connect(String address) {
        // Closes any earlier socket first, so at most one is held.
        disconnect();
        try {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Stored before the blocking connect so that the disconnect in the catch closes a
            // socket whose connect failed.
            socket = s;
            s.connect();
            output = s.getOutputStream();
        } catch (IOException | RuntimeException e) {
            // A failed connect, including a malformed address that getRemoteDevice rejects, leaves
            // everything closed instead of throwing to the caller.
            disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected() && output != null;
    }

    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        output = null;
    }

    @Override
    protected boolean write(byte[] data) {
        try {
            output.write(data);
            output.flush();
            return true;
        } catch (IOException e) {
            // A failed write drops the connection, so isConnected turns false and the caller can
            // reconnect.
            disconnect();
            return false;
        }
    }
}
