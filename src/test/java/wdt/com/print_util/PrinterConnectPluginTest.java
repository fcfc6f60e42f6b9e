/*
 * Exercises the printing plugin on Robolectric with a plain Application and Activity. Each test
 * sets the manager singleton Holder.INSTANCE to null before init so that no connection or state
 * carries over from an earlier test. The main test connects through the search dialog and then
 * plays the printer on a second thread through the shadow socket's streams. Meanwhile a label is
 * drawn and sent, and every byte received is compared with the expected CPCL. The other tests
 * cover printing with no connection, disconnecting, and cancelling the search.
 */
package wdt.com.print_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import com.telvodor.pda2.support.Pda;

import wdt.com.print_util.bluetooh.BluetoothManager;
import wdt.com.print_util.builder.PrinterCommandType;
import wdt.com.print_util.print.Print;

/**
 * A label is drawn through PrinterConnectPlugin, as the stall label printing does, and its CPCL
 * bytes reach the Bluetooth printer picked in the search dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinterConnectPluginTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    @Test
    public void labelReachesThePrinterAsCpcl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrinterConnectManager.Holder.INSTANCE = null;
        PrinterConnectPlugin.init(app, PrinterCommandType.cpcl);
        AtomicReference<String> connectedName = new AtomicReference<>();
        // The message that arrives with state 7 is kept; the loop below waits for it, and the
        // assert expects it to be the device name.
        PrinterConnectPlugin.blueToothConnectListener((state, message) -> {
            if (state == 7) {
                connectedName.set(message);
            }
        });
        PrinterConnectPlugin.connect(activity, PrinterConnectPlugin.PrinterType.QR386A, 0);

        // the search finds one paired printer; the user picks it
        BluetoothDevice printer = Pda.pairedDevice(ADDRESS, "QR-386A");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        // Runs the main looper so that the broadcast's receiver adds the printer to the dialog
        // list before the list is read.
        idle();
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.list_bluetooth);
        assertEquals(1, devices.getAdapter().getCount());
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // Each pass idles the main looper and sleeps, so both work on other threads and callbacks
        // posted to the main thread can progress; the loop fails after 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (connectedName.get() == null) {
            assertTrue("not connected", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
        assertEquals("QR-386A", connectedName.get());

        // The printer end runs on its own thread because reading the socket's sink blocks until
        // the app writes, while the test thread has to call sendPrintInfo.
        ShadowBluetoothSocket socket = shadowOf(printerSocket());
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread printerEnd = new Thread(() -> answerStatusQueries(socket, received));
        printerEnd.start();

        PrinterConnectPlugin.pageSetup(400, 240);
        // The expected label ties these calls to their CPCL lines. The 240 of pageSetup is the
        // form height in the header. drawText's 20 and 30 become the TEXT position, and
        // drawBarCode's 20, 80 and data end the BARCODE line.
        PrinterConnectPlugin.drawText(360, 30, "SKU-001 红色", 20, 30, "9", false, 1, 0);
        PrinterConnectPlugin.drawBarCode(2, 80, "6901234567892", 20, 80, null, 0, true);
        // The join waits up to 5000 ms for the printer thread, so received is complete before the
        // comparison.
        assertTrue(PrinterConnectPlugin.sendPrintInfo());
        printerEnd.join(5000);

        String label = "! 0 200 200 240 1\r\n"
                + "LEFT\r\n"
                + "SPEED 5\r\n"
                + "SETBOLD 1\r\n"
                + "UNDERLINE OFF\r\n"
                + "SETMAG 1 1\r\n"
                + "TEXT 24 0 20 30 SKU-001 红色\r\n"
                + "BARCODE-TEXT 24 0 0\r\n"
                + "BARCODE 128 2 2 56 20 80 6901234567892\r\n"
                + "BARCODE-TEXT OFF\r\n"
                + "FORM\r\n"
                + "PRINT\r\n";
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The label is encoded as GB2312 so that the Chinese text matches the bytes the printer
        // gets; the ESC h pair (0x1b 0x68) ends the stream and is the status request the printer
        // thread answers.
        expected.write(label.getBytes(Charset.forName("GB2312")));
        expected.write(new byte[]{0x1b, 0x68});
        // ISO-8859-1 maps each byte to exactly one char, so comparing the strings compares the
        // bytes one for one.
        assertEquals(new String(expected.toByteArray(), "ISO-8859-1"), new String(received.toByteArray(), "ISO-8859-1"));
    }

    @Test
    public void labelWithNoPrinterConnectedIsNotReportedPrinted() {
        PrinterConnectManager.Holder.INSTANCE = null;
        PrinterConnectPlugin.init(RuntimeEnvironment.getApplication(), PrinterCommandType.cpcl);

        PrinterConnectPlugin.pageSetup(400, 240);
        PrinterConnectPlugin.drawText(360, 30, "SKU-001 红色", 20, 30, "9", false, 1, 0);
        // With no printer connected, sendPrintInfo must return false rather than report the label
        // as printed.
        assertFalse(PrinterConnectPlugin.sendPrintInfo());
    }

    @Test
    public void disconnectIsReportedDone() {
        PrinterConnectManager.Holder.INSTANCE = null;
        PrinterConnectPlugin.init(RuntimeEnvironment.getApplication(), PrinterCommandType.cpcl);

        // disconnect reports true even when nothing was connected.
        assertTrue(PrinterConnectPlugin.disconnect());
    }

    @Test
    public void cancelledPrinterSearchStopsListening() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrinterConnectManager.Holder.INSTANCE = null;
        PrinterConnectPlugin.init(app, PrinterCommandType.cpcl);
        PrinterConnectPlugin.connect(activity, PrinterConnectPlugin.PrinterType.QR386A, 0);

        // After Cancel and an idle pass, no receiver for ACTION_FOUND may remain registered.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));
    }

    /**
     * The printer's side: keeps what the app sends and answers the first status request (ESC h)
     * with "ready".
     */
    private static void answerStatusQueries(ShadowBluetoothSocket socket, ByteArrayOutputStream received) {
        try {
            InputStream fromApp = socket.getOutputStreamSink();
            OutputStream toApp = socket.getInputStreamFeeder();
            int previous = -1;
            int b;
            // Reads one byte at a time until the stream ends; each byte is stored before the
            // check, so the ESC h pair itself ends up in received.
            while ((b = fromApp.read()) >= 0) {
                received.write(b);
                // Only the first ESC h pair is answered, with a single 0x00 byte; the method then
                // returns, ending the thread, so nothing after that pair is recorded.
                if (previous == 0x1b && b == 0x68) {
                    toApp.write(0x00);
                    toApp.flush();
                    return;
                }
                previous = b;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static BluetoothSocket printerSocket() throws Exception {
        // Reflection follows PrinterConnectManager's private mBtManager to its Print and that
        // Print's private socket; renaming any of these fields breaks the test.
        Field manager = PrinterConnectManager.class.getDeclaredField("mBtManager");
        manager.setAccessible(true);
        Print print = ((BluetoothManager) manager.get(PrinterConnectManager.Holder.INSTANCE)).getPrinter();
        Field socket = Print.class.getDeclaredField("socket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(print);
    }

    private static void idle() {
        // Runs the main looper's tasks due within the next 20 ms of Robolectric's clock, without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
