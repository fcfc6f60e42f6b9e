/*
 * Shows discovered devices in a ListView, one row per entry of the list it was given. That list is
 * shared with BluetoothReceiver, not copied, so whoever changes it must call notifyDataSetChanged.
 * Each row shows the device's name, or its address when the name is empty.
 */
package wdt.com.print_util.bluetooh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wdt.com.print_util.R;

public class BluetoothSearchAdapter extends BaseAdapter {

    private List<BluetoothSearchDevice> data;

    public BluetoothSearchAdapter(List<BluetoothSearchDevice> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // After release() sets data to null the count is 0, so an attached ListView shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Valid only before release() and for a position within the current list.
     */
    public String getAddress(int position) {
        return data.get(position).address;
    }

    public String getName(int position) {
        return data.get(position).name;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BluetoothHolder holder;
        // A recycled row reuses the holder stored as its tag, which avoids calling findViewById
        // again.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_blue_device_info, null);
            holder = new BluetoothHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BluetoothHolder) convertView.getTag();
        }
        holder.bindData(data.get(position));
        return convertView;
    }

    public void release(){
        data = null;
    }

    public class BluetoothHolder {

        private TextView tvName;

        public BluetoothHolder(View view) {
            tvName = view.findViewById(R.id.tv_name_bond);
        }

        public void bindData(BluetoothSearchDevice device) {

            tvName.setText(device.toString());

        }
    }

}
