/*
 * Walks goods boxing end to end with printing ticked. The test starts a box, scans one goods and
 * goes through the submit page. On the print page it connects to a Bluetooth device that a
 * discovery broadcast sent by the test puts in the list, and then prints. The label is read from
 * the output side of the Robolectric socket by two helpers: socket digs the connection's socket
 * out of the print fragment by reflection, and received reads bytes until the label's last
 * command. The assertions check the label's frame and its barcode line against the box number, and
 * check that the box exists on the server.
 */
package com.telvodor.pda2.transaction.warehouse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.order.BlueToothPrintFragment;

import erpstub.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

import app.bluetooth.LegacyBluetoothConnector;
import app.connection.BluetoothConnection;

/**
 * Goods boxing (111) with label printing on: after the box is made, the print page connects to a
 * Bluetooth printer picked from its device list, and the box label's bytes reach the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxLabelPrintTest {

    private static final String PRINTER = "00:11:22:33:44:77";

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
    public void boxLabelReachesTheBluetoothPrinter() throws Exception {
        // Robolectric gives a paired device with this address and name, and the same object is
        // announced later in the discovery broadcast.
        BluetoothDevice printer = Pda.pairedDevice(PRINTER, "label-printer");

        FragmentContainerActivity2 screen = Pda.open(BoxGoodsCodeFragment.class.getName(), "tag111");
        ((CheckBox) screen.findViewById(R.id.ck_print)).setChecked(true);
        screen.findViewById(R.id.bt_start).performClick();
        Pda.waitUntil("the box goods page", () -> screen.findViewById(R.id.goodscount_list) != null);
        Pda.scan("6900000000011");
        ListView goods = screen.findViewById(R.id.goodscount_list);
        Pda.waitUntil("the scanned goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        // The first done leaves the scan page for the submit page, which has the remarks field.
        // The second done, on that page, makes the box and moves to the print page.
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the submit page", () -> screen.findViewById(R.id.remarks) != null);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the print page", () -> screen.findViewById(R.id.tv_blue_conn_info) != null);
        TextView boxNo = screen.findViewById(R.id.tv_boxNo);
        // The box number text stays empty until the new box is shown, and the label check below
        // needs it.
        Pda.waitUntil("the new box", () -> boxNo.getText().length() > 0);

        TextView status = screen.findViewById(R.id.tv_blue_conn_info);
        // Tapping the connection status opens the device list dialog, which the broadcast that
        // follows fills with the printer.
        status.performClick();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        Pda.waitUntil("the printer in the list", () -> ((ListView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.bt_device_list)).getAdapter().getCount() == 1);
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.bt_device_list);
        // Clicking row 0 picks the one listed device and starts the connection. The status text
        // ends with the connected message once that succeeds.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        Pda.waitUntil("the printer connected", () -> status.getText().toString().endsWith("连接成功"));

        screen.findViewById(R.id.bt_goods).performClick();
        // Printing is started before the bytes are read, because received blocks on the socket's
        // sink until the page's PRINT line arrives.
        String label = received(socket(screen));
        assertTrue(label, label.startsWith("! 0 200 200 500 1\r\nPAGE-WIDTH 600\r\n"));
        assertTrue(label, label.contains("BARCODE 128 3 1 80 32 185 " + boxNo.getText() + "\r\n"));
        assertTrue(label, label.endsWith("FORM\r\nPRINT\r\n"));
        assertNotNull(ErpServer.world().one("boxes", "box_no", boxNo.getText().toString()));
    }

    /** What the printer receives, up to the end of the page. */
    private static String received(BluetoothSocket socket) throws Exception {
        // The sink is the readable side of what the app writes to the socket. Bytes are tested as
        // ISO-8859-1, one char per byte, so the end test works whatever the other bytes are. Only
        // the finished label is decoded as GB2312, which can hold Chinese text.
        InputStream fromApp = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (!bytes.toString("ISO-8859-1").endsWith("PRINT\r\n")) {
            // read blocks until the app writes another byte, so the loop ends only after the whole
            // terminator has been written.
            bytes.write(fromApp.read());
        }
        return new String(bytes.toByteArray(), Charset.forName("GB2312"));
    }

    /** The print page's Bluetooth socket. */
    private static BluetoothSocket socket(FragmentContainerActivity2 screen) throws Exception {
        // If several print fragments are attached, the last one in the manager's list wins. If
        // none is attached, page stays null and reading the connector field from it throws.
        BlueToothPrintFragment page = null;
        for (Object fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BlueToothPrintFragment) {
                page = (BlueToothPrintFragment) fragment;
            }
        }
        // Neither the connector nor the socket is public, so both are read by reflection. The
        // connector is cast to LegacyBluetoothConnector and its current connection is read as a
        // BluetoothConnection.
        Field connector = BlueToothPrintFragment.class.getDeclaredField("bluetoothConnector");
        connector.setAccessible(true);
        Field socket = BluetoothConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(((LegacyBluetoothConnector) connector.get(page)).getConnection());
    }
}
