/*
 * Drives Bluetooth discovery on the default adapter, turns system broadcasts into ScanListener
 * calls and collects found devices into one list. startScan enables the adapter if needed and
 * starts discovery. DISCOVERY_STARTED then clears the list, each ACTION_FOUND adds a row and
 * DISCOVERY_FINISHED reports the end. The list object is created once and only cleared or added
 * to, so holders of getDevices keep seeing its current contents.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.FileLogger;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryReceiver extends BroadcastReceiver {

    /**
     * Event codes passed to ScanListener.onEvent; every call here passes 0 as the status.
     */
    public static final int EVENT_FINISH = 1;
    public static final int EVENT_LIST_CHANGED = 2;
    public static final int EVENT_DENIED = -2;
    public static final int EVENT_MSG = -1;

    private List<BluetoothDeviceItem> devices;
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth; startScan and stopScan report
     * that as EVENT_DENIED.
     */
    private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private String tag = DiscoveryReceiver.class.getSimpleName();
    private ScanListener listener;

    public DiscoveryReceiver(ScanListener listener) {
        this.devices = new ArrayList<>();
        this.listener = listener;
    }

    public void stopScan() {
        if (adapter == null) {
            listener.onEvent(EVENT_DENIED, 0);
        } else if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public BluetoothDevice getRemoteDevice(String address) {
        return adapter.getRemoteDevice(address);
    }

    public List<BluetoothDeviceItem> getDevices() {
        return devices;
    }

    public void startScan() {
        if (adapter == null) {
            listener.onEvent(EVENT_DENIED, 0);
        } else if (adapter.isDiscovering()) {
            // A scan already under way is not restarted; EVENT_MSG is sent and the list keeps its
            // contents.
            listener.onEvent(EVENT_MSG, 0);
        } else {
            // startDiscovery returns false while the adapter is still off; the STATE_CHANGED
            // branch starts discovery once the adapter is on.
            if (!adapter.isEnabled()) {
                adapter.enable();
            }
            adapter.startDiscovery();
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case BluetoothDevice.ACTION_FOUND: {
                BluetoothDevice discoveryDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceName = discoveryDevice.getName();
                int bondState = discoveryDevice.getBondState();
                FileLogger.logWithTag("liu", tag + " search found name= " + deviceName + " state= " + bondState);
                BluetoothDeviceItem bluetoothDeviceItem = new BluetoothDeviceItem(deviceName, discoveryDevice.getAddress());
                // 已配对的设备排在最前，正在配对的设备不加入列表
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    bluetoothDeviceItem.setBonded(true);
                    devices.add(0, bluetoothDeviceItem);
                } else if (bondState == BluetoothDevice.BOND_NONE) {
                    bluetoothDeviceItem.setBonded(false);
                    devices.add(bluetoothDeviceItem);
                }
                // Sent even when a bonding device was left out.
                listener.onEvent(EVENT_LIST_CHANGED, 0);
                break;
            }
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                // searchFinish runs before EVENT_FINISH, so DeviceDialog may dismiss before the
                // list is redrawn.
                listener.searchFinish();
                FileLogger.logWithTag("liu", tag + " search finish");
                listener.onEvent(EVENT_FINISH, 0);
                break;
            }
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED: {
                listener.searchStart();
                FileLogger.logWithTag("liu", tag + " search begin");
                // Each scan starts from an empty list.
                devices.clear();
                listener.onEvent(EVENT_LIST_CHANGED, 0);
                break;
            }
            case BluetoothAdapter.ACTION_STATE_CHANGED: {
                // While registered, the receiver restarts discovery whenever the adapter turns on
                // and is not already scanning.
                if (adapter.getState() == BluetoothAdapter.STATE_ON && !adapter.isDiscovering()) {
                    adapter.startDiscovery();
                }
                break;
            }
        }
    }

    public interface ScanListener {
        void onEvent(int event, Object status);

        void searchFinish();

        void searchStart();
    }

}
