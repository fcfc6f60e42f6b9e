/*
 * One discovered device as a list row: its name, its address, and whether it was bonded when
 * found. toString gives the row label, falling back to the address when the name is null or empty.
 */
package wdt.com.print_util.bluetooh;

import android.text.TextUtils;

public class BluetoothSearchDevice {
    public boolean bonded;
    public String name;
    public String address;

    public BluetoothSearchDevice(String name, String address,boolean bonded) {
        this.name = name;
        this.address = address;
        this.bonded = bonded;

    }

    public void setBonded(boolean bonded) {
        this.bonded = bonded;
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? address :  name;
    }

    public BluetoothSearchDevice(String name, String address) {
        this.address = address;
        this.name = name;
    }
}
