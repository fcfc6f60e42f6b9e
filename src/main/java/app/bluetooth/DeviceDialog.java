/*
 * Shows a dialog listing nearby Bluetooth devices found by a DiscoveryReceiver and hands the
 * user's pick to a DeviceSelectListener. Building it registers the receiver and binds the adapter
 * to the receiver's own device list, so the receiver's adds and clears appear when onEvent calls
 * notifyDataSetChanged. show starts the scan, and picking a row or dismissing stops it.
 * releaseResources empties the list, unregisters the receiver and detaches the adapter.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.res.IdRes;
import app.res.LayoutRes;

public class DeviceDialog extends AlertDialog implements DiscoveryReceiver.ScanListener {
    private RelativeLayout progressLayout;
    private DiscoveryReceiver receiver;

    private DeviceAdapter adapter;
    private DeviceSelectListener listener;

    public DeviceDialog(Context context, DeviceSelectListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // The receiver must exist first, because the adapter is built on receiver.getDevices().
        registerDiscoveryReceiver();
        adapter = new DeviceAdapter(receiver.getDevices());
        View view = getLayoutInflater().inflate(LayoutRes.layoutDeviceList, null);
        progressLayout = view.findViewById(IdRes.idProgress);
        ListView deviceList = view.findViewById(IdRes.idDeviceList);
        deviceList.setOnItemClickListener((parent, view1, position, id) -> onItemClick(parent, view1, position, id));
        deviceList.setAdapter(adapter);
        setView(view);
        setOnDismissListener(dialog -> onDismiss(dialog));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // dismiss also triggers onDismiss, which cancels discovery as well.
        dismiss();
        receiver.stopScan();
        if (listener != null) {
            // Name and address are read before releaseResources, which empties the list the
            // positions refer to.
            String address = adapter.getAddress(position);
            String device = adapter.getName(position) + "\n" + address;
            listener.onDeviceClick(device, receiver.getRemoteDevice(address));
            releaseResources();
        }
    }

    /**
     * Every dismissal, including those from searchFinish and EVENT_DENIED, cancels discovery but
     * leaves the receiver registered.
     */
    private void onDismiss(DialogInterface dialog) {
        if (receiver != null) {
            receiver.stopScan();
        }
    }

    private void registerDiscoveryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        // STATE_CHANGED lets the receiver start discovery once an adapter enabled by startScan has
        // turned on.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        receiver = new DiscoveryReceiver(this);
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onEvent(int event, Object status) {
        switch (event) {
            case DiscoveryReceiver.EVENT_MSG: {
                if (listener != null) {
                    listener.onMessage("搜索中");
                }
                break;
            }
            case DiscoveryReceiver.EVENT_FINISH: {
                // Discovery ended: the progress view is hidden and the list redrawn.
                progressLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                break;
            }
            case DiscoveryReceiver.EVENT_LIST_CHANGED: {
                adapter.notifyDataSetChanged();
                break;
            }
            // Raised when the device has no Bluetooth adapter; the dialog closes.
            case DiscoveryReceiver.EVENT_DENIED: {
                if (listener != null) {
                    listener.onMessage("您的设备不支持蓝牙");
                }
                progressLayout.setVisibility(View.GONE);
                dismiss();
                break;
            }
        }
    }

    public void releaseResources() {
        // Clears the shared list and redraws before unregistering. Unregistering a receiver that
        // is no longer registered throws IllegalArgumentException, so call this at most once per
        // dialog.
        receiver.getDevices().clear();
        adapter.notifyDataSetChanged();
        getContext().unregisterReceiver(receiver);
        adapter.clear();
    }

    @Override
    public void searchFinish() {
        progressLayout.setVisibility(View.GONE);
        // Called before EVENT_FINISH; a scan that found nothing closes the dialog.
        if (adapter.isEmpty()) {
            dismiss();
        }
    }

    @Override
    public void searchStart() {
        if (listener != null) {
            listener.onMessage("开始搜索");
        }
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        // The dialog is shown before discovery starts; the STARTED broadcast then shows the
        // progress view through searchStart.
        super.show();
        receiver.startScan();
    }

    public interface DeviceSelectListener {
        void onMessage(String message);

        void onDeviceClick(String device, BluetoothDevice bluetoothDevice);
    }

}
