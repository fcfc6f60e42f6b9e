/*
 * Holds one scanned device's name, address and bond flag; toString appends a bonded or unbonded
 * label to the name for the list row.
 */
package app.bluetooth;

public class BluetoothDeviceItem {

    public String address;
    public String name;
    public boolean bonded;

    public BluetoothDeviceItem(String name, String address) {
        this.address = address;
        this.name = name;
    }

    public void setBonded(boolean bonded) {
        this.bonded = bonded;
    }

    @Override
    public String toString() {
        String bonded = this.bonded ? "    已绑定" : "    未绑定";
        return this.name + bonded;
    }

}
