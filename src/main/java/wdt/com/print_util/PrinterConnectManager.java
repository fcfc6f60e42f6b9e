/*
 * Keeps one process-wide object that wraps a BluetoothManager, forwards connect, disconnect, state
 * and send calls to it, and acts as its callback. Callback states 2 and 3 go straight to the
 * listener. State 7 closes the search dialog, records the printer used for state queries, and then
 * notifies the listener. Disconnect replaces the manager with a fresh one, so a later connect
 * starts from a new manager.
 */
package wdt.com.print_util;

import android.app.Activity;
import android.content.Context;

import wdt.com.print_util.bluetooh.BluetoothManager;
import wdt.com.print_util.print.Print;

/**
 * 打印机连接状态管理
 */
public class PrinterConnectManager implements BluetoothManager.BluetoothCallback {

    private Print print;

    private ConnectStateListener connectStateListener;

    private Context mContext;

    private BluetoothManager mBtManager;

    private PrinterConnectManager(Context context) {
        mContext = context;
        mBtManager = new BluetoothManager(context, this, 2);
    }

    public static class Holder {
        public static PrinterConnectManager INSTANCE = null;
    }

    /**
     * The context from the first call is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static PrinterConnectManager getInstance(Context context) {
        if (Holder.INSTANCE == null) {
            Holder.INSTANCE = new PrinterConnectManager(context);
        }
        return Holder.INSTANCE;
    }

    private Print getCurPrinter() {
        return mBtManager.getPrinter();
    }

    /**
     * 连接蓝牙打印机
     */
    public void connect(Activity activity, int printType) {
        mBtManager.showSearchDeviceDialog(activity);
        mBtManager.setPrintType(printType);
    }

    /**
     * 断开连接
     *
     * @return 0断开连接
     */
    public int disconnect() {
        mBtManager.close();
        // A new manager with the same context, callback and argument 2 replaces the closed one, so
        // this instance stays usable for the next connect.
        mBtManager = new BluetoothManager(mContext, this, 2);
        return 0;
    }

    /**
     * 获取当前打印机状态信息
     *
     * @param type 指令类型 0-cpcl;1-其他
     * @return 打印机状态
     */
    public String getPrintState(int type) {
        // Uses the printer recorded on callback state 7, not the manager's current one, so it
        // needs an earlier successful connection.
        return print.getPrinterState(type);
    }

    public int isConnect() {
        if (getCurPrinter() != null && getCurPrinter().isConnected()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onCallback(int state, String message) {
        // States other than 2, 3 and 7 are ignored, and only state 7 changes this object's fields.
        switch (state) {
            case 2:
            case 3:
                if (connectStateListener != null) {
                    connectStateListener.callState(state, message);
                }
                break;
            case 7:
                // 连接成功后关闭搜索并记录当前打印机
                mBtManager.dismissSearch();
                print = mBtManager.getPrinter();
                if (connectStateListener != null) {
                    connectStateListener.callState(state, message);
                }
                break;
        }
    }

    public boolean sendPrintInfo(String data) {
        // With no connected printer, nothing is sent and false is returned.
        if (mBtManager.getPrinter() != null && mBtManager.getPrinter().isConnected()) {
            return mBtManager.getPrinter().sendPrintInfo(data);
        }
        return false;
    }

    public void setConnectStateListener(ConnectStateListener connectStateListener) {
        this.connectStateListener = connectStateListener;
    }

    public interface ConnectStateListener {
        void callState(int state, String message);
    }
}
