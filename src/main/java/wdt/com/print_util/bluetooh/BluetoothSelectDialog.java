/*
 * A dialog that lists nearby Bluetooth devices and hands the chosen one to a
 * BluetoothClickListener. The constructor registers a BluetoothReceiver and binds its live list to
 * the adapter. show starts discovery, and the receiver's callbacks refresh the rows. Tapping a row
 * dismisses the dialog and passes the name, address and device to the listener; the refresh icon
 * clears the list and scans again. Each dismissal stops the scan and releases the receiver, after
 * which this dialog gets no more broadcasts.
 */
package wdt.com.print_util.bluetooh;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import wdt.com.print_util.R;

public class BluetoothSelectDialog extends Dialog implements BluetoothReceiver.BluetoothView {

    private RelativeLayout rlSearching;
    private BluetoothReceiver receiver;
    private BluetoothSearchAdapter adapter;

    private BluetoothClickListener mBluetoothClickListener;

    /**
     * Set by the first release call and never reset.
     */
    private boolean released;

    public BluetoothSelectDialog(Context context,BluetoothClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBluetoothClickListener = listener;
        init();
    }

    @Override
    public void setResult(int code) {
        // START_FAILED (no adapter) closes the dialog. Both search codes only redraw, because the
        // receiver has already changed the shared list.
        switch (code) {
            case BluetoothConstants.START_SUCCESS:
                break;

            case BluetoothConstants.START_FAILED:
                dismiss();
                break;

            case BluetoothConstants.SELECT_UPDATE:
            case BluetoothConstants.SELECT_FINISH:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void searchStart() {
        rlSearching.setVisibility(View.VISIBLE);
    }

    @Override
    public void searchFinish() {
    }

    @Override
    public void show() {
        super.show();
        // Discovery starts only after the window is up, so a START_FAILED result dismisses a
        // dialog that is already showing.
        receiver.start();
    }

    private void restartSearch(View v) {
        // The running scan is cancelled before the old results are cleared; start then begins a
        // new scan, and notify redraws the empty list.
        receiver.finish();
        receiver.getDeviceList().clear();
        receiver.start();
        adapter.notifyDataSetChanged();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * dismiss() also runs onDialogDismissed; the second finish() only cancels a scan still
     * running. The address is read before release() clears the list; without a listener the
     * dismissal releases it.
     */
    private void onDeviceItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        receiver.finish();
        if (mBluetoothClickListener != null) {
            String address = adapter.getAddress(position);
            String info = adapter.getName(position) + "\n" + address;
            mBluetoothClickListener.onDeviceClick(info, receiver.getDevice(address));
            this.release();
        }
    }

    /**
     * Every dismissal stops discovery and releases the receiver.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        if (receiver != null) {
            receiver.finish();
        }
        release();
    }

    private void init() {
        register();
        // register must run first, because the adapter is built on the receiver's list.
        adapter = new BluetoothSearchAdapter(receiver.getDeviceList());
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_blutooh_select, null);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rlSearching = view.findViewById(R.id.rl_bluetooth_search);
        view.findViewById(R.id.iv_refresh).setOnClickListener(this::restartSearch);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        ListView listView = view.findViewById(R.id.list_bluetooth);
        listView.setOnItemClickListener(this::onDeviceItemClick);
        listView.setAdapter(adapter);
        setContentView(view);
        // Covers the cancel button, an item click, and any other dismiss or cancel of the dialog.
        setOnDismissListener(this::onDialogDismissed);

    }

    private void register() {
        // ACTION_STATE_CHANGED lets the receiver start discovery once an adapter turned on by
        // start() comes on.
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND); //发现设备广播
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); //搜索结束
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED); //搜索开始
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); //状态改变的广播
        receiver = new BluetoothReceiver(this);
        // Registered on getContext(); release unregisters it from the same context.
        getContext().registerReceiver(receiver, intent);
    }

    /**
     * Only the first call per dialog acts, since unregisterReceiver throws for a receiver that is
     * not registered. The list is cleared and notified before the adapter drops it.
     */
    void release() {
        if (released) {
            return;
        }
        released = true;
        receiver.getDeviceList().clear();
        adapter.notifyDataSetChanged();
        getContext().unregisterReceiver(receiver);
        adapter.release();
    }

    /**
     * BluetoothManager implements this and posts the connection to its worker thread.
     */
    public interface BluetoothClickListener {

        /**
         * 点击连接
         */
        void onDeviceClick(String deviceInfo, BluetoothDevice remoteDevice);
    }
}
