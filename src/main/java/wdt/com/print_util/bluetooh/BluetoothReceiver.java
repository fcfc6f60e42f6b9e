/*
 * Runs Bluetooth discovery for a BluetoothView and collects the devices found into one list. start
 * turns the adapter on if needed and begins discovery. From then on, onReceive tells the view when
 * a scan starts, starts discovery once the adapter comes on, adds each found device once and
 * signals when the scan ends. getDeviceList returns the live list, not a copy, so the view's
 * adapter sees every change after a SELECT_UPDATE. finish cancels a running scan.
 */
package wdt.com.print_util.bluetooh;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class BluetoothReceiver extends BroadcastReceiver {

    private BluetoothView      mView;

    /**
     * Null on devices without Bluetooth; start and finish then report START_FAILED.
     */
    private BluetoothAdapter   bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    private List<BluetoothSearchDevice> resultList      = new ArrayList<>();

    public interface BluetoothView {
        void setResult(int code);

        void searchStart();

        void searchFinish();
    }

    public BluetoothReceiver(BluetoothView view) {
        mView = view;
    }

    public void finish() {
        if (bluetoothAdapter == null) {
            mView.setResult(BluetoothConstants.START_FAILED);
            return;
        }

        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();//取消扫描
        }

    }

    /**
     * getRemoteDevice returns an object for any valid address, whether or not this scan found it.
     */
    public BluetoothDevice getDevice(String address) {
        return bluetoothAdapter.getRemoteDevice(address);
    }

    public List<BluetoothSearchDevice> getDeviceList() {
        return resultList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Below API 19, every broadcast is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED://查找开始
                    mView.searchStart();
                    mView.setResult(BluetoothConstants.SELECT_UPDATE);
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙状态改变
                    // Starts discovery once the adapter turned on by start() finally reports
                    // STATE_ON.
                    if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON && !bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.startDiscovery();//扫描
                    }
                    break;
                case BluetoothDevice.ACTION_FOUND: {
                    BluetoothDevice device1 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    int state = device1.getBondState();
                    String name = device1.getName();
                    BluetoothSearchDevice searchDevice = new BluetoothSearchDevice(name, device1.getAddress());
                    // Bonded devices go first, unbonded ones last, and BOND_BONDING devices are
                    // not listed. A device already in the list is not added again.
                    if (isListed(device1.getAddress())) {
                        break;
                    }
                    // Example: with [A, B] both unbonded, a bonded C gives [C, A, B], and a later
                    // unbonded D gives [C, A, B, D].
                    if (state == BluetoothDevice.BOND_BONDED) {//已经绑定的放在列表最上边
                        searchDevice.setBonded(true);
                        resultList.add(0, searchDevice);
                    } else if (state == BluetoothDevice.BOND_NONE) {
                        searchDevice.setBonded(false);
                        resultList.add(searchDevice);
                    }
                    // Also sent for a BOND_BONDING device that was not added, which only triggers
                    // a redraw.
                    mView.setResult(BluetoothConstants.SELECT_UPDATE);
                    break;
                }
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED://搜索结束
                    mView.searchFinish();
                    mView.setResult(BluetoothConstants.SELECT_FINISH);
                    break;
            }
        }
    }

    /**
     * Linear search comparing addresses with equals, so its cost grows with the list.
     */
    private boolean isListed(String address) {
        for (BluetoothSearchDevice listed : resultList) {
            if (listed.address.equals(address)) {
                return true;
            }
        }
        return false;
    }

    public void start() {

        if (bluetoothAdapter == null) {
            mView.setResult(BluetoothConstants.START_FAILED);
            return;
        }

        // A scan already running counts as success. Otherwise no result is sent here, and the
        // DISCOVERY_STARTED broadcast reports the start.
        if (bluetoothAdapter.isDiscovering()) {
            mView.setResult(BluetoothConstants.START_SUCCESS);
            return;
        }

        // enable() returns before the radio is on, so the startDiscovery below may come too early;
        // the ACTION_STATE_CHANGED branch then starts it.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }

        bluetoothAdapter.startDiscovery();
    }
}
