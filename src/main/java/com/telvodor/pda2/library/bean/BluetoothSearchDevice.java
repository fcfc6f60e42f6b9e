/*
 * Holds a Bluetooth device's name and address plus a bonded flag that is false until setBonded is
 * called; toString shows the name followed by a bonded or not-bonded label.
 */
package com.telvodor.pda2.library.bean;

public class BluetoothSearchDevice {
    public String address;
    public String name;
    public boolean bonded;

    public BluetoothSearchDevice(String name, String address) {
        this.address = address;
        this.name = name;
    }

    public void setBonded(boolean bonded) {
        this.bonded = bonded;
    }

    @Override
    public String toString() {
        String s = (bonded)? "    已绑定" : "    未绑定";
        return name + s;
    }
}
