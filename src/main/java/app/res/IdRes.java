package app.res;

import com.telvodor.pda2.R;

/**
 * View IDs looked up in the LayoutRes layouts.
 */
public final class IdRes {

    public static final int idProgress = R.id.bt_progress;

    public static final int idDeviceList = R.id.bt_device_list;

    public static final int idName = R.id.bt_device_name;

    public static final int idAddress = R.id.bt_device_address;
}
