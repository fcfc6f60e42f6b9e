/*
 * Pairs with a Bluetooth device and opens an RFCOMM socket to it, then reads messages until the
 * link ends. The device comes either from a DeviceDialog pick or from a stored address. Each
 * attempt runs as one ThreadPool task in which bindDevice calls connectSocket, which calls
 * readLoop, so that task stays busy for the whole connection. Every step is reported through
 * sendFeedback as a numbered message to a Callback. The messages pass through a Handler that
 * delivers them on the thread that built the connector. disconnect clears the connected flag and
 * closes the socket so the read loop can end.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import app.log.FileLogger;
import app.threading.ThreadPool;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothConnector implements DeviceDialog.DeviceSelectListener {

    private DeviceDialog dialog;
    private LooperThread looperThread;
    private Callback callback = null;

    /**
     * Created in a field initializer without a Looper, so it binds to the Looper of the thread
     * that constructs the connector. Worker threads reach the callback only through it, and with a
     * null callback the messages are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (callback != null) {
                callback.onCallback(msg.what, String.valueOf(msg.obj));
            }
        }
    };

    private BluetoothSocket socket;
    private InputStream inputStream;
    private boolean connected = false;
    private MessageReader reader;

    /**
     * Leaves callback and looperThread null; disconnect checks looperThread for null before
     * quitting it.
     */
    public BluetoothConnector() {

    }

    public BluetoothConnector(Callback callback) {
        this.callback = callback;
        looperThread = new LooperThread();
        looperThread.start();
    }

    /**
     * 最多尝试 4 次：必要时先配对，取得 UUID 后建立连接
     */
    private void bindDevice(BluetoothDevice bluetoothDevice) throws IOException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        Log.i("BluetoothManager", "bindDevice: " + Thread.currentThread() + " main:" + (Thread.currentThread() == Looper.getMainLooper().getThread()));

        // A null device is reported as code 2 and returns without throwing.
        if (bluetoothDevice == null) {
            sendFeedback(2, "设备异常,请重新选择!");
            return;
        }
        int i;
        // Example: an unpaired device sleeps 5 s after createBond, then connects in the same pass
        // if getUuids is non-empty. If all four passes find no UUIDs, i ends at 4 and the failure
        // code 3 is sent. A bonded device with no UUIDs makes four quick passes with no sleeps.
        for (i = 0; i < 4; i++) {
            int state = bluetoothDevice.getBondState();
            FileLogger.logInfo("bindDevice: " + state);
            if (state == BluetoothDevice.BOND_BONDING) {
                Thread.sleep(5000);
            } else if (state == BluetoothDevice.BOND_NONE) {
                // createBond is public API from KITKAT; older releases reach it through
                // reflection, whose failures propagate as checked exceptions to the two catch-all
                // wrappers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    bluetoothDevice.createBond();
                } else {
                    Method createBond = bluetoothDevice.getClass().getMethod("createBond");
                    createBond.invoke(bluetoothDevice);
                }
                Thread.sleep(5000);
            }

            sendFeedback(3, "正在连接设备...");

            ParcelUuid[] parcels = bluetoothDevice.getUuids();
            if (parcels != null && parcels.length > 0) {
                // connectSocket returns only after the read loop ends or connecting fails, so the
                // break runs after the connection is over. A thrown exception skips any remaining
                // passes.
                connectSocket(bluetoothDevice, parcels[0]);
                break;
            } else {
                Log.i("BluetoothManager", "bindDevice: " + (i + 1));
            }
        }
        if (i == 4) {
            sendFeedback(3, "连接失败,请重试!");
        }
    }

    private void connectSocket(BluetoothDevice device, ParcelUuid parcelUuid) throws IOException, IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        // Any earlier socket is closed before being replaced, so the connector holds one socket at
        // a time.
        if (socket != null) {
            FileLogger.logInfo("bindDevice: socket is not null" + socket.isConnected());
            socket.close();
        }
        // The socket comes from createRfcommSocket on channel 1, reached through reflection;
        // parcelUuid plays no part in creating it.
        Method method = device.getClass().getDeclaredMethod("createRfcommSocket", Integer.TYPE);
        socket = (BluetoothSocket) method.invoke(device, 1);
        int i = 0;
        // connect() either throws, and the socket is closed before the exception is rethrown, or
        // returns. If it returns unconnected, the code waits 1 s and retries, up to 3 times; i
        // reaching 3 sends codes 4 and 11.
        while (i < 3) {
            try {
                socket.connect();
            } catch (IOException e) {
                socket.close();
                throw e;
            }
            if (!socket.isConnected()) {
                i++;
                Thread.sleep(1000);
            } else {
                inputStream = socket.getInputStream();
                sendFeedback(4, "连接成功");
                sendFeedback(11, device.getAddress());
                // connected is set before readLoop, whose loop condition depends on it.
                connected = true;
                readLoop();
                break;
            }
        }
        if (i == 3) {
            socket.close();
            sendFeedback(4, "连接失败" + i);
            sendFeedback(11, device.getAddress());
        }
    }

    /**
     * Code 10 carries incoming data and is kept out of the file log; other codes are logged.
     * obtainMessage ties the message to handler, so it can be sent from any worker thread.
     */
    private void sendFeedback(int what, String text) {
        if (what != 10) {
            FileLogger.logInfo("feedback: " + text);
        }
        Message message = handler.obtainMessage(what);
        message.obj = text;
        message.sendToTarget();
    }

    /**
     * Auto-connect failures from pairing, reflection or connecting are reported as code 5.
     * readLoop catches its own errors, so only failures before reading reach here.
     */
    private void bindDeviceAsync(BluetoothDevice device, String address) {
        try {
            bindDevice(device);
        } catch (Exception e) {
            FileLogger.logInfo("bindDevice: " + address + "--" + e);
            sendFeedback(5, "自动连接失败!");
        }
    }

    /**
     * Same wrapper for a dialog pick, but failures are reported as code 4.
     */
    private void bindOnDeviceClick(BluetoothDevice device) {
        try {
            bindDevice(device);
        } catch (Exception e) {
            FileLogger.logInfo("onDeviceClick: " + e);
            sendFeedback(4, "连接失败,请重试!");
        }
    }

    /**
     * 持续读取数据并反馈给调用者，直到连接断开或读取失败
     */
    private void readLoop() {
        try {
            // Each non-null message is forwarded as code 10; nulls are skipped. The loop checks
            // the flag that disconnect clears.
            while (connected) {
                String message = reader.readMessage(inputStream);
                if (message != null) {
                    sendFeedback(10, message);
                }
            }
        } catch (Exception e) {
            FileLogger.logInfo("run: " + e);
            sendFeedback(6, "数据读取失败!请重新连接");
        } finally {
            // The stream is closed on every exit from the loop.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void autoConnect(String address) {
        sendFeedback(5, "自动连接上次设备...");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        @SuppressLint("MissingPermission") BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(address);
        // Resolves the device on the calling thread, then binds on ThreadPool so the pairing
        // sleeps and blocking reads stay off the caller.
        ThreadPool.execute(() -> {
            bindDeviceAsync(bluetoothDevice, address);
        });
    }

    /**
     * Clearing connected lets the loop stop at its next check, and closing the socket ends a read
     * that is blocked. Errors are printed and ignored.
     */
    public void disconnect() {
        try {
            connected = false;
            if (looperThread != null) {
                looperThread.quit();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before a connection reaches readLoop, which uses reader without a null check.
     */
    public void setReader(MessageReader reader) {
        this.reader = reader;
    }

    /**
     * Releases a dialog that is still showing before replacing it, so its receiver is
     * unregistered; each call builds a fresh dialog.
     */
    public void showDeviceDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.releaseResources();
        }
        dialog = new DeviceDialog(context, this);
        dialog.show();
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onDeviceClick(String device, BluetoothDevice bluetoothDevice) {
        // A null device from the dialog is reported as code 1; otherwise binding runs on
        // ThreadPool.
        if (bluetoothDevice != null) {
            ThreadPool.execute(() -> {
                bindOnDeviceClick(bluetoothDevice);
            });
        } else {
            sendFeedback(1, "蓝牙设备异常,请重连!");
        }
    }


    public interface Callback {
        void onCallback(int what, String obj);
    }

    /**
     * Thread with its own Looper that accepts runnables through postWhenReady. handler is volatile
     * because run writes it on this thread while callers poll it from others.
     */
    private static class LooperThread extends Thread {

        private volatile Handler handler;

        public void quit() {
            // The runnable executes on the looper thread, so Looper.myLooper() is this thread's
            // looper; runnables posted earlier run before it.
            postWhenReady(()->Looper.myLooper().quit());
        }

        public void postWhenReady(Runnable runnable) {
            // 等待线程的 Looper 准备好
            while (handler == null) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            handler.post(runnable);
        }

        @Override
        public void run() {
            Looper.prepare();
            // Created after Looper.prepare so it binds to this thread's looper; loop() blocks
            // until quit.
            handler = new Handler();
            Looper.loop();
        }
    }

}
