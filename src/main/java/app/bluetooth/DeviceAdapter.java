/*
 * Feeds BluetoothDeviceItem rows to a ListView, reusing row views through a DeviceViewHolder
 * stored in each view's tag. The list is kept by reference, so rows added or removed elsewhere
 * show up after notifyDataSetChanged.
 */
package app.bluetooth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.res.LayoutRes;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    private List<BluetoothDeviceItem> list;

    public DeviceAdapter(List<BluetoothDeviceItem> list) {
        this.list = list;
    }

    public String getAddress(int position) {
        return list.get(position).address;
    }

    public String getName(int position) {
        return list.get(position).name;
    }

    /**
     * Drops the reference rather than emptying the list, so getCount then reports 0 and the
     * caller's list is left as it was.
     */
    public void clear() {
        list = null;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder = null;
        // A recycled view already carries its holder in the tag; only a new view is inflated and
        // tagged, so findViewById runs once per row view.
        if (convertView != null) {
            holder = (DeviceViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(parent.getContext(), LayoutRes.layoutDeviceItem, null);
            holder = new DeviceViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.bind(list.get(position));
        return convertView;
    }

}
