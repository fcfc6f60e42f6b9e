/*
 * Drives the weighing screen end to end on Robolectric. A paired scale device is made, the screen
 * opens with auto-read ticked, and a found broadcast fills the search dialog's list. Tapping that
 * list's only entry connects, and the test waits for the status text to confirm. It then reaches
 * the connector's socket by reflection and writes bytes into the shadow's input feeder as if the
 * scale sent them, polling until the weight field shows the number. Each test starts the ERP
 * server and logs in as admin first, and stops the server afterwards.
 */
package com.telvodor.pda2.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;

import app.bluetooth.BluetoothConnector;

/**
 * Parcel weighing (75) with a Bluetooth scale: the scale is picked from the screen's Bluetooth
 * menu, and the weight its stream sends shows on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WeighGoodsScaleTest {

    private static final String SCALE = "00:11:22:33:44:66";

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void scaleWeightShowsOnTheWeighingScreen() throws Exception {
        BluetoothDevice scale = Pda.pairedDevice(SCALE, "scale");

        FragmentContainerActivity2 screen = Pda.open(WeighGoodsFragment.class.getName(), "tag75");
        ((CheckBox) screen.findViewById(R.id.cb_auto_read)).setChecked(true);
        // The menu item opens the device search dialog; the ACTION_FOUND broadcast is sent only
        // after this click so that the dialog is already listening for it.
        shadowOf(screen).clickMenuItem(R.id.menu_weigh_bluetooth);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale));
        // The list fills later than the broadcast, so the test polls the latest dialog until its
        // list holds exactly one entry, the scale.
        Pda.waitUntil("the scale in the list", () -> ((ListView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.bt_device_list)).getAdapter().getCount() == 1);
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.bt_device_list);
        // Clicking position 0 picks the scale and starts the connection; success shows as 连接成功 in
        // the status view.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        TextView status = screen.findViewById(R.id.tv_weigh_conn_info);
        Pda.waitUntil("the scale connected", () -> "连接成功".equals(status.getText().toString()));

        // The feeder is the scale's end of the socket: bytes written to it are what the app reads
        // from the socket's input stream.
        OutputStream scaleEnd = shadowOf(socket(screen)).getInputStreamFeeder();
        // From the reading 1.250kg+ the field is expected to show only the number, 1.250, compared
        // after trim().
        scaleEnd.write("1.250kg+".getBytes("US-ASCII"));
        scaleEnd.flush();
        EditText weight = screen.findViewById(R.id.tv_weigh);
        Pda.waitUntil("the weight", () -> weight.getText().toString().trim().equals("1.250"));
    }

    /** The connector's Bluetooth socket (the scale's end is its shadow's input feeder). */
    private static BluetoothSocket socket(FragmentContainerActivity2 screen) throws Exception {
        // The first fragment of the container is taken to be the weighing fragment opened above.
        Object fragment = screen.getSupportFragmentManager().getFragments().get(0);
        // The private fragment field deviceConnector is read, then the private socket field of
        // BluetoothConnector; renaming either field breaks this test.
        Field connector = WeighGoodsFragment.class.getDeclaredField("deviceConnector");
        connector.setAccessible(true);
        Field socket = BluetoothConnector.class.getDeclaredField("socket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(connector.get(fragment));
    }
}
