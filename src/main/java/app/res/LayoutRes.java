/*
 * Holds the layout ids that DeviceDialog and DeviceAdapter inflate for the device list and its
 * rows.
 */
package app.res;

public final class LayoutRes {

    public static final int layoutDeviceList = 2131492996;

    public static final int layoutDeviceItem = 2131493234;
}
