/*
 * Caches the name and address views of one device row, so DeviceAdapter looks them up once; bind
 * shows the name with its bond label and the address.
 */
package app.bluetooth;

import android.view.View;
import android.widget.TextView;

import app.res.IdRes;

public class DeviceViewHolder {

    private TextView nameView;
    private TextView addressView;

    public DeviceViewHolder(View itemView) {
        nameView = itemView.findViewById(IdRes.idName);
        addressView = itemView.findViewById(IdRes.idAddress);
    }

    public void bind(BluetoothDeviceItem device) {
        nameView.setText(device.toString());
        addressView.setText(device.address);
    }

}
