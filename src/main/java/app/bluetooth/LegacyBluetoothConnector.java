/*
 * Pairs with a chosen or remembered Bluetooth device and connects through a BluetoothConnection,
 * reporting progress as numbered messages to a Callback. Work runs as runnables on a private
 * LooperThread, so attempts run one at a time in posting order. Results return through a Handler
 * bound to the constructing thread's looper. A volatile cancelled flag set by disconnect stops the
 * loops at their next check and silences further feedback. No read loop is kept; callers reach the
 * link through getConnection.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import app.connection.BluetoothConnection;
import app.log.FileLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LegacyBluetoothConnector implements DeviceDialog.DeviceSelectListener {

    private DeviceDialog dialog;
    private LooperThread looperThread;
    private Callback callback = null;
    /**
     * Written by disconnect and read on the looper thread; it is never reset, so once set the
     * instance sends no feedback and new attempts return at once.
     */
    private volatile Boolean cancelled = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with a null obj are dropped as well as those sent when no callback is set.
            if (callback != null && msg.obj != null) {
                callback.onCallback(msg.what, String.valueOf(msg.obj));
            }
        }
    };

    private BluetoothConnection connection;

    public LegacyBluetoothConnector(Callback callback) {
        this.callback = callback;
        looperThread = new LooperThread();
        looperThread.start();
    }

    /**
     * 最多尝试 4 次：必要时先配对，取得 UUID 后建立连接；取消后立即返回
     */
    private void bindDevice(BluetoothDevice bluetoothDevice) throws IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        Log.i("BluetoothManager2", "bindDevice: " + Thread.currentThread() + " main:" + (Thread.currentThread() == Looper.getMainLooper().getThread()));

        if (bluetoothDevice == null) {
            sendFeedback(2, "设备异常,请重新选择!");
            return;
        }
        int i;
        for (i = 0; i < 4; i++) {
            // Checked at the start of each pass, so a cancel during a 5 s sleep takes effect after
            // that sleep.
            if (cancelled) return;
            int state = bluetoothDevice.getBondState();
            FileLogger.logInfo("bindDevice: " + state);
            if (state == BluetoothDevice.BOND_BONDING) {
                Thread.sleep(5000);
            } else if (state == BluetoothDevice.BOND_NONE) {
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
                // connect does its own retries and returns on success, failure or cancel, so the
                // loop ends here in every case.
                connect(bluetoothDevice);
                break;
            } else {
                Log.i("BluetoothManager2", "bindDevice: " + (i + 1));
            }
        }
        // i is 4 only when no pass found UUIDs; a cancel returns before reaching this check.
        if (i == 4) {
            sendFeedback(3, "连接失败,请重试!");
        }
    }

    private void connect(BluetoothDevice device) throws InterruptedException {
        // The previous connection is disconnected and replaced, so there is one per connector.
        if (connection != null) {
            FileLogger.logInfo("bindDevice: socket is not null" + connection.isConnected());
            connection.disconnect();
        }
        connection = new BluetoothConnection();
        int i=0;
        // Up to 3 tries with 1 s between them. Success sends the address as code 11, then the name
        // as code 4. After three failures i is 3, and that count is appended to the failure text.
        for (; i<3; i++) {
            // A cancel returns without any failure feedback.
            if (cancelled) return;
            connection.connect(device.getAddress());
            if (connection.isConnected()) {
                sendFeedback(11, device.getAddress());
                sendFeedback(4, device.getName() + "  连接成功");
                break;
            } else {
                Thread.sleep(1000);
            }
        }
        if (i == 3) {
            sendFeedback(3, "连接失败" + i);
        }
    }

    private void sendFeedback(int what, String text) {
        // Once cancelled, every message is dropped, including failures reported by the catch-all
        // wrappers.
        if (cancelled) return;
        if (what != 10) {
            FileLogger.logInfo("feedback: " + text);
        }
        Message message = handler.obtainMessage(what);
        message.obj = text;
        message.sendToTarget();
    }

    /**
     * Auto-connect failures are reported as code 5, dialog-pick failures as code 3.
     */
    private void bindDeviceAsync(BluetoothDevice device, String address) {
        try {
            bindDevice(device);
        } catch (Exception e) {
            FileLogger.logInfo("bindDevice: " + address + "--" + e);
            sendFeedback(5, "自动连接失败!");
        }
    }

    private void bindOnDeviceClick(BluetoothDevice device) {
        try {
            bindDevice(device);
        } catch (Exception e) {
            FileLogger.logInfo("onDeviceClick: " + e);
            sendFeedback(3, "连接失败,请重试!");
        }
    }

    public void autoConnect(String address) {
        sendFeedback(5, "自动连接上次设备...");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        @SuppressLint("MissingPermission") BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(address);
        // The address is resolved on the calling thread; postWhenReady may block that thread until
        // the looper's handler exists.
        looperThread.postWhenReady(() -> {
            bindDeviceAsync(bluetoothDevice, address);
        });
    }

    public void disconnect() {
        try {
            // The quit is queued behind any pending work, so a running bind continues until its
            // next cancelled check. After this the instance is single-use: cancelled stays set and
            // the looper has been told to quit.
            looperThread.quit();
            cancelled = true;
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the latest connection, which is null before any connect attempt.
     */
    public BluetoothConnection getConnection() {
        return connection;
    }

    public void showDeviceDialog(Context context) {
        // Releases a dialog that is still showing so its receiver is unregistered before the new
        // dialog registers one.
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
        // A null device is reported as code 1; otherwise binding is queued on the looper thread.
        if (bluetoothDevice != null) {
            looperThread.postWhenReady(() -> {
                bindOnDeviceClick(bluetoothDevice);
            });
        } else {
            sendFeedback(1, "蓝牙设备异常,请重连!");
        }
    }


    public interface Callback {
        void onCallback(int what, String obj);
    }

    private static class LooperThread extends Thread {

        private volatile Handler handler;

        public void quit() {
            // Runs on the looper thread, so Looper.myLooper() is its own looper, and runnables
            // queued before it run first.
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
            // Created after prepare so it binds to this thread's looper; loop() blocks until quit.
            handler = new Handler();
            Looper.loop();
        }
    }

}
