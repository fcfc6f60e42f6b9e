/*
 * Connects to a Bluetooth printer picked in a search dialog and reports each step.
 * showSearchDeviceDialog opens a BluetoothSelectDialog with this manager as its listener. A tap
 * posts connectDevice to a looper thread started in the constructor, so bonding waits and
 * connection retries run off the main thread. bindDevice makes sure the device is bonded and has
 * service UUIDs, then createSocket gets a Print from PrintFactory and retries the connection; each
 * step reports through feedback to the main-thread handler. Once close sets threadStatus, every
 * loop and feedback returns quietly.
 */
package wdt.com.print_util.bluetooh;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

import wdt.com.print_util.print.Print;
import wdt.com.print_util.print.PrintFactory;

public class BluetoothManager implements BluetoothSelectDialog.BluetoothClickListener{

    private static final String TAG = "BluetoothManager";

    /**
     * A single worker looper, so connection jobs run one at a time in the order they were posted.
     */
    private final SubThread mThread;

    private int mPrintType;

    /**
     * Replaced on each createSocket call. It is volatile because the worker writes it while
     * getPrinter and close may read it from other threads.
     */
    private volatile Print mPrint;

    private BluetoothSelectDialog mBluetoothDialog;

    private final Context mContext;

    private final BluetoothCallback mCallback;

    /**
     * Bound to the main looper, so a manager built on a worker thread (as disconnect() builds its
     * replacement) reports on the main thread too. Every message is toasted, but only a non-null
     * msg.obj reaches the callback.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mCallback != null && msg.obj != null) {
                mCallback.onCallback(msg.what, String.valueOf(msg.obj));
            }
            Toast.makeText(mContext, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only close sets this, and nothing resets it, so a closed manager never connects or reports
     * again.
     */
    private volatile Boolean threadStatus = false;

    public BluetoothManager(Context context, BluetoothCallback callback, int type) {

        mContext = context;

        this.mPrintType = type;

        this.mCallback = callback;

        mThread = new SubThread();

        // Started at once; execute blocks its caller until run has created the handler.
        mThread.start();

    }

    private void connectDevice(BluetoothDevice device) {
        // Any exception from bonding, reflection or an interrupted sleep ends as a single
        // CONNECT_FAILED message.
        try {
            bindDevice(device);
        } catch (Exception e) {
           feedback(BluetoothConstants.CONNECT_FAILED, "连接失败,请重试!");
        }
    }

    private void bindDevice(final BluetoothDevice device) throws IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        if (device == null) {
           feedback(BluetoothConstants.CONNECT_DEVICE_ERROR,"设备异常,请重新选择!");
            return;
        }
        // Up to four rounds. A round waits 5 s if it starts a bond or finds one in progress, then
        // connects as soon as getUuids is non-empty and breaks. i stays at 4 only when no round
        // found UUIDs.
        int i = 0;
        for (; i < 4; i++) {
            if (threadStatus){
                return;
            }
            int state = device.getBondState();
            if (state == BluetoothDevice.BOND_NONE) {
                // createBond became public API at level 19, so older releases reach it by
                // reflection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    device.createBond();
                } else {
                    device.getClass().getMethod("createBond").invoke(device);
                }
                // The state is not read again after this wait, so a bond still pending after five
                // seconds goes on to the UUID check anyway.
                Thread.sleep(5 * 1000);
            } else if (state == BluetoothDevice.BOND_BONDING) {
                Thread.sleep(5 * 1000);
            }
           feedback(BluetoothConstants.CONNECT_IN,"正在连接设备...");
            ParcelUuid[] uuids = device.getUuids();
            if (uuids != null && uuids.length > 0) {
                createSocket(device);
                break;
            } else {
                Log.i(TAG, "bindDevice: " + (i + 1));
            }
        }
        // Skipped after a close-triggered return, since that return leaves the method before this
        // check.
        if (i == 4) {
           feedback(BluetoothConstants.CONNECT_FAILED,"连接失败,请重试!");
        }
    }

    private void createSocket(BluetoothDevice device) throws InterruptedException {
        // The previous printer is disconnected before PrintFactory supplies a new one of the
        // current mPrintType.
        if (mPrint != null) {
            mPrint.disConnect();
        }
        mPrint = PrintFactory.getPrintInstance(mPrintType);
        int num = 0;
        // Three attempts, one second apart. On success num stays below 3, and CONNECT_NAME (bare
        // name) is sent before CONNECT_SUCCESS.
        for (; num < 3; num++) {
            if (threadStatus){
                return;
            }
            mPrint.connect(device.getAddress());
            // close() may have run while connecting; it must not be left connected.
            if (threadStatus){
                mPrint.disConnect();
                return;
            }
            if (mPrint.isConnected()) {
                feedback(BluetoothConstants.CONNECT_NAME,device.getName());
                feedback(BluetoothConstants.CONNECT_SUCCESS,device.getName() + "  连接成功");
                break;
            }
            Thread.sleep(1000);
        }
        // After three failed attempts the printer is disconnected but kept in mPrint, so
        // getPrinter still returns it.
        if (num == 3) {
            mPrint.disConnect();
            feedback(BluetoothConstants.CONNECT_FAILED,"连接失败" + num);
        }
    }

    /**
     * Once closed, messages are dropped. Otherwise msg travels as msg.obj, so the handler both
     * toasts it and passes it to the callback.
     */
    private void feedback(int code, String msg){
        if (threadStatus){
            return;
        }
        Message message = mHandler.obtainMessage(code);
        message.obj = msg;
        message.sendToTarget();
    }

   /**
    * The quit is posted, so jobs queued earlier still start. threadStatus is set right after, so
    * those jobs return at their first check. mThread.close may block until the worker's handler
    * exists.
    */
   public void close(){
       try {
           mThread.close();
           threadStatus = true;
           if (mPrint != null) {
               mPrint.disConnect();
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    public void dismissSearch(){
        if (mBluetoothDialog != null && mBluetoothDialog.isShowing()){
            mBluetoothDialog.dismiss();
        }
    }

    public Print getPrinter() {
        return mPrint;
    }

    @Override
    public void onDeviceClick(String info, BluetoothDevice device) {
        // A null device never reaches the worker; the error is reported directly.
        if (device != null){
            mThread.execute(() -> connectDevice(device));
        }else{
           feedback(BluetoothConstants.CONNECT_DEVICE_ERROR,"蓝牙设备异常,请重连!");
        }
    }

    /**
     * Takes effect at the next createSocket, which is when PrintFactory is asked for a printer.
     */
    public void setPrintType(int mPrintType) {
        this.mPrintType = mPrintType;
    }

    public void showSearchDeviceDialog(Context context) {
        if (context == null){
            return;
        }
        // A dialog still showing is released, which unregisters its receiver and clears its list,
        // but it is not dismissed before being replaced.
        if (mBluetoothDialog != null && mBluetoothDialog.isShowing()){
            mBluetoothDialog.release();
        }
        mBluetoothDialog = new BluetoothSelectDialog(context,this);
        mBluetoothDialog.show();
    }

    private static class SubThread extends Thread{

        /**
         * Created inside run, so it is bound to this thread's looper; volatile so execute sees it
         * once it is published.
         */
        private volatile Handler handler;

        void close(){
            // Runs on this thread, so myLooper is this thread's looper; quitting it lets run
            // return and the thread end.
            execute(() -> Looper.myLooper().quit());
        }

        void execute(Runnable runnable) {
            // Polls every 500 ms until run publishes the handler. An interrupt is printed and
            // polling continues.
            while (handler == null){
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
            handler = new Handler();
            Looper.loop();
        }
    }

    public interface BluetoothCallback {
        /**
         *
         * @param what 状态码
         * @param msg 信息
         */
        void onCallback(int what, String msg);
    }
}
