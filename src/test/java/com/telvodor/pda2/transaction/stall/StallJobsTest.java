/*
 * Drives the stall workflows end to end under Robolectric: each test opens a menu page with
 * Pda.open, feeds it scans or clicks, and polls with Pda.waitUntil until the screen or the ERP
 * server's data, read through ErpServer.world(), reaches the expected state. setUp starts the
 * server and logs in before every test and tearDown stops it after, so each test begins from the
 * same seeded data. Static helpers read a detail code's status or print_status from stall order
 * ST0001, tap rows on bottom selection sheets, and play the Bluetooth printer's end of the socket
 * for the printing test.
 */
package com.telvodor.pda2.transaction.stall;

import static com.telvodor.pda2.support.Pda.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.order.StallExamineGoodsFragment;
import com.telvodor.pda2.transaction.stall.claimGoods.home.StallClaimGoodsHomeFragment;
import com.telvodor.pda2.transaction.stall.claimGoods.list.StallClaimGoodsFragment;
import com.telvodor.pda2.transaction.stall.printDetailCode.orderDetailPrint.StallOrderDetailPrinterFragment;
import com.telvodor.pda2.transaction.stall.printDetailCode.printOrder.StallOrderPrintHomeFragment;
import com.telvodor.pda2.transaction.stall.printDetailCode.printSetting.StallOrderPrintSettingFragment;
import com.telvodor.pda2.ui.fragment.ArrivalGoodsSortingFragment;
import com.telvodor.pda2.ui.fragment.SelectStallOrderFragment;
import com.telvodor.pda2.ui.fragment.StallPickingExecuteFragment;
import com.telvodor.pda2.ui.fragment.StallPickingFragment;
import com.telvodor.pda2.ui.widget.bottomItemDialog.BottomItemSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

import erpstub.ErpServer;
import wdt.com.print_util.PrinterConnectManager;
import wdt.com.print_util.PrinterConnectPlugin;
import wdt.com.print_util.bluetooh.BluetoothManager;

/** Stall jobs from the menu, logged in as admin on WH01, against the ERP stand-in (stall order ST0001, codes 10000001/2). */
@RunWith(RobolectricTestRunner.class)
public class StallJobsTest {

    /**
     * Runs before every test, so each one starts with the ERP server up and an admin session.
     */
    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    /**
     * Runs after every test, pass or fail.
     */
    @After
    public void tearDown() {
        Pda.stopErp();
    }

    /**
     * Returns "" instead of null for a view that is not in the layout yet, so the waitUntil
     * conditions that call endsWith or equals on the result never throw.
     */
    static String text(FragmentContainerActivity2 activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The detail code's state in the stand-in: 0 ordered, 1 picked at the stall, 2 arrived. */
    static String codeStatus(String code) {
        // Walks the goods array of ST0001's record and compares each unique_code; a code on no
        // line falls through to null.
        for (Object line : ErpServer.world().one("stall_orders", "stall_no", "ST0001").getJSONArray("goods")) {
            if (code.equals(((JSONObject) line).getString("unique_code"))) {
                return ((JSONObject) line).getString("status");
            }
        }
        return null;
    }

    @Test
    public void detailCodeQueryShowsItsGoodsOrAnError() {
        // A known code fills the goods and provider views; an unknown one only raises a toast.
        FragmentContainerActivity2 screen = Pda.open(StallDetailQueryFragment.class.getName(), "tag158");
        Pda.scan("10000001");
        // endsWith accepts any label text placed before the goods name in the view.
        Pda.waitUntil("the code's goods", () -> text(screen, R.id.tvGoodsInfo).endsWith("Cotton T-shirt"));
        assertEquals("Provider: Acme Textiles", text(screen, R.id.tvProvider));

        Pda.scan("10009999");
        // String.valueOf turns a null toast text, before any toast has shown, into "null", so
        // contains is safe to call on every poll.
        Pda.waitUntil("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("10009999"));
    }

    @Test
    public void stallPickingConfirmsThePickedOrder() {
        // Scanning the stall order number moves the container from the order entry page to
        // StallPickingExecuteFragment.
        FragmentContainerActivity2 screen = Pda.open(StallPickingFragment.class.getName(), "tag176");
        Pda.scan("ST0001");
        Pda.waitUntil("the picking page", () -> page(screen) instanceof StallPickingExecuteFragment);
        // the goods' position: its order line's (TR0004, 102 on A1-01-01)
        assertEquals("A1-01-01", text(screen, R.id.tv_current_position));
        // The same barcode is scanned twice: the first scan brings the picked count to 1, and the
        // test then expects the ERP's stall order status to become "1".
        Pda.scan("6900000000028");
        Pda.waitUntil("one picked", () -> text(screen, R.id.tv_total_check_num).equals("1"));
        Pda.scan("6900000000028");
        Pda.waitUntil("the order confirmed", () -> "1".equals(ErpServer.world().one("stall_orders", "stall_no", "ST0001").getString("status")));
    }

    /** Select order (180): the stall's open orders are listed and tapping a row opens that order for picking. */
    @Test
    public void stallOrderIsChosenByTappingItsRow() {
        FragmentContainerActivity2 screen = Pda.open(StallPickingFragment.class.getName(), "tag176");
        // The select-bill button swaps in SelectStallOrderFragment inside the same container.
        screen.findViewById(R.id.btn_select_bill).performClick();
        Pda.waitUntil("the order list", () -> page(screen) instanceof SelectStallOrderFragment);
        RecyclerView orders = screen.findViewById(R.id.rv_list);
        // The list is filled only after the orders arrive, so rows are waited for before child 0
        // is read.
        Pda.waitUntil("the orders drawn", () -> orders.getChildCount() > 0);
        assertEquals("ST0001", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_bill_no)).getText().toString());
        orders.getChildAt(0).performClick();
        Pda.waitUntil("the picking page", () -> page(screen) instanceof StallPickingExecuteFragment);
    }

    /** A saved stall picking task over 1 MB, saved again smaller, reads back as the smaller one. */
    @Test
    public void stallTaskSavedSmallerReadsBackTheNewData() {
        GoodsDataRepository repository = GoodsDataRepository.getInstance();
        // The data is 1024 * 1024 + 1 = 1048577 characters, one past 1 MB; the id returned by
        // createTask is cast to int for saveTaskWithData.
        int id = (int) repository.createTask("stall", "ST0001", "x".repeat(1024 * 1024 + 1), 306);
        repository.saveTaskWithData("stall", "ST0001", "{\"stall_no\":\"ST0001\"}", id);
        // Reads the first task of type 306, which the test takes to be the one just saved, and
        // expects the new short JSON in place of the large data.
        assertEquals("{\"stall_no\":\"ST0001\"}", repository.getTasks(306).get(0).data);
    }

    @Test
    public void arrivalSortingStocksTheCodesIn() {
        // The stock is read before the scans, so the final check compares a difference and does
        // not depend on the seeded quantity.
        int before = ErpServer.world().stockNum("1", null, "102").intValue();
        FragmentContainerActivity2 screen = Pda.open(ArrivalGoodsSortingFragment.class.getName(), "tag156");
        Pda.scan("10000001");
        // Both the bill number and the arrival count are waited for, since the order's fields fill
        // in after the scanned code is resolved.
        Pda.waitUntil("the code's order", () -> text(screen, R.id.tv_bill_no).equals("TR0004") && text(screen, R.id.tv_arrival_num).equals("1"));
        assertEquals(screen.getString(R.string.stall_arrival_order_out_of_stock), text(screen, R.id.tv_bill_status));
        // After the first scan the order's other code is still 0, so only the scanned code changes
        // state.
        assertEquals("0", codeStatus("10000002"));
        Pda.scan("10000002");
        Pda.waitUntil("the order's second code", () -> text(screen, R.id.tv_arrival_num).equals("2"));
        assertEquals(screen.getString(R.string.stall_arrival_order_complete), text(screen, R.id.tv_bill_status));
        // Both codes now read 2, and the order's status text has turned to complete.
        assertEquals("2 2", codeStatus("10000001") + " " + codeStatus("10000002"));
        // Stock grows by one unit per arrived code: 2 codes give before + 2.
        assertEquals(before + 2, ErpServer.world().stockNum("1", null, "102").intValue());
    }

    @Test
    public void stallExamineChecksEveryDetailCode() {
        // Scanning the order number lists its detail codes as lines to examine.
        FragmentContainerActivity2 screen = Pda.open(StallExamineGoodsFragment.class.getName(), "tag158");
        Pda.scan("SF1000004");
        Pda.waitUntil("the order's codes", () -> text(screen, R.id.goods_count_not_exam).equals("2"));
        Pda.scan("10000001");
        Pda.scan("10000002");
        // Two scans are fired back to back; the test then waits for stockout 1004's status in the
        // ERP to read "75".
        Pda.waitUntil("the order examined", () -> "75".equals(ErpServer.world().one("stockouts", "stockout_id", "1004").getString("status")));
    }

    /** SF1000004's line of 2 units with its two detail codes is listed as one unit a code, 2 units in all. */
    @Test
    public void stallExamineListsOneUnitPerDetailCode() {
        FragmentContainerActivity2 screen = Pda.open(StallExamineGoodsFragment.class.getName(), "tag158");
        Pda.scan("SF1000004");
        Pda.waitUntil("the order's codes", () -> text(screen, R.id.goods_count_not_exam).equals("2"));
        ListView rows = screen.findViewById(R.id.goodscount_list);
        // Each adapter row is one Goods entry, and every one is expected to carry num "1".
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertEquals("1", ((Goods) rows.getAdapter().getItem(i)).num);
        }
    }

    @Test
    public void stallExamineListsAnOrderWithoutDetailCodes() {
        FragmentContainerActivity2 screen = Pda.open(StallExamineGoodsFragment.class.getName(), "tag158");
        // SF1000003 is no stall order: its two lines carry no detail codes
        Pda.scan("SF1000003");
        // The same count of 2 comes here from two order lines, as no detail codes exist to list.
        Pda.waitUntil("the order's lines", () -> text(screen, R.id.goods_count_not_exam).equals("2"));
    }

    @Test
    public void claimGoodsPicksTheScannedCodes() {
        FragmentContainerActivity2 screen = Pda.open(StallClaimGoodsHomeFragment.class.getName(), "tag214");
        // The pick button opens StallClaimGoodsFragment in the same container.
        screen.findViewById(R.id.btnPickGoods).performClick();
        Pda.waitUntil("the pick list", () -> page(screen) instanceof StallClaimGoodsFragment);
        Pda.scan("10000001");
        // The total label ends in " 1" once the scanned code is added.
        Pda.waitUntil("one code", () -> text(screen, R.id.tvTotalNum).endsWith(" 1"));
        screen.findViewById(R.id.btnCommit).performClick();
        Pda.waitUntil("the code picked", () -> "1".equals(codeStatus("10000001")));
        // The code that was not scanned keeps status 0, so commit touches only the scanned codes.
        assertEquals("0", codeStatus("10000002"));
    }

    @Test
    public void detailCodeLabelsReachTheBluetoothPrinter() throws Exception {
        // Pda.pairedDevice gives the BluetoothDevice that the discovery broadcast below announces.
        BluetoothDevice printer = Pda.pairedDevice("00:11:22:33:44:88", "label-printer");
        FragmentContainerActivity2 screen = Pda.open(StallOrderPrintHomeFragment.class.getName(), "tag158");
        RecyclerView orders = screen.findViewById(R.id.rvStallOrder);
        // Waits for a bound view holder for position 0 rather than a child count, as the click
        // needs that row's itemView.
        Pda.waitUntil("the stall order", () -> orders.findViewHolderForAdapterPosition(0) != null);
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the order row and then print starts the print flow for that order.
        screen.findViewById(R.id.tvPrint).performClick();

        // no template and no printer yet: the setting page
        Pda.waitUntil("the print setting page", () -> page(screen) instanceof StallOrderPrintSettingFragment);
        screen.findViewById(R.id.tvTemplate).performClick();
        // Row 0 of the template sheet is the one whose name the template view then shows.
        pick(page(screen), 0);
        Pda.waitUntil("the template", () -> text(screen, R.id.tvTemplate).equals("Stall label 60x40"));
        screen.findViewById(R.id.tvPrinter).performClick();
        // Choosing row 0 of the printer sheet opens the Bluetooth device dialog that the
        // ACTION_FOUND broadcast feeds.
        pick(page(screen), 0);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        // The dialog's list fills from the broadcast, so exactly one entry is expected.
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.list_bluetooth);
        Pda.waitUntil("the printer in the list", () -> devices.getAdapter().getCount() == 1);
        // A real row view from the adapter is passed, so the item click runs the same way as a tap
        // on the row.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // PrinterConnectPlugin.isConnected() turning true is what lets socket() below find a
        // socket.
        Pda.waitUntil("the printer connected", () -> PrinterConnectPlugin.isConnected());
        // Back leaves the setting page and returns to the order page, now with template and
        // printer set.
        screen.getOnBackPressedDispatcher().onBackPressed();
        Pda.waitUntil("the order page", () -> page(screen) instanceof StallOrderPrintHomeFragment);

        // The printer side must be listening before print is tapped, or the app's status queries
        // would get no answer.
        ByteArrayOutputStream received = printerAnswering(socket());
        screen.findViewById(R.id.tvPrint).performClick();
        // print_status "2" on both codes marks the whole order as printed in the ERP.
        Pda.waitUntil("both labels printed", () -> "2".equals(printStatus("10000001")) && "2".equals(printStatus("10000002")));
        // The bytes are decoded with GB2312, and the label text is matched against the decoded
        // string.
        String labels = new String(received.toByteArray(), Charset.forName("GB2312"));
        // Each label ends with the barcode of its code followed by BARCODE-TEXT OFF, FORM and
        // PRINT, one block per detail code.
        assertTrue(labels, labels.contains("TEXT 24 0 140 16 Cotton T-shirt\r\n"));
        assertTrue(labels, labels.contains("BARCODE 128 2 2 96 16 100 10000001\r\nBARCODE-TEXT OFF\r\nFORM\r\nPRINT\r\n"));
        assertTrue(labels, labels.contains(" 10000002\r\nBARCODE-TEXT OFF\r\nFORM\r\nPRINT\r\n"));

        // the printed order is under 已打印; on its detail page a printed code reads 已打印, one marked unprinted is under 未打印
        Pda.waitUntil("the order gone from 未打印", () -> orders.getAdapter().getItemCount() == 0);
        // Row 1 of the status sheet on this page lists printed orders.
        screen.findViewById(R.id.tvSelectStatus).performClick();
        pick(page(screen), 1);
        Pda.waitUntil("the printed order", () -> orders.findViewHolderForAdapterPosition(0) != null);
        // The tvDetail view inside the row opens the order's detail page rather than selecting the
        // row.
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDetail).performClick();
        Pda.waitUntil("the detail page", () -> page(screen) instanceof StallOrderDetailPrinterFragment);
        Fragment detail = page(screen);
        RecyclerView codes = detail.requireView().findViewById(R.id.rvGoods);
        detail.requireView().findViewById(R.id.tvSelectStatus).performClick();
        // On the detail page the status sheet has one more row: 2 lists printed codes and 1
        // unprinted ones.
        pick(detail, 2);
        Pda.waitUntil("both codes under 已打印", () -> codes.getAdapter().getItemCount() == 2 && codes.findViewHolderForAdapterPosition(0) != null);
        TextView status = codes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPrintStatus);
        assertEquals(screen.getString(R.string.stall_detail_code_print_printed), status.getText().toString());
        // Tapping a printed code's status asks for confirmation; the positive button sets its
        // print_status back to "0".
        status.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("the code marked unprinted", () -> "0".equals(printStatus("10000001")));
        detail.requireView().findViewById(R.id.tvSelectStatus).performClick();
        pick(detail, 1);
        // Only 10000001 was reset, so the unprinted filter now lists that one code.
        Pda.waitUntil("it alone under 未打印", () -> codes.getAdapter().getItemCount() == 1 && codes.findViewHolderForAdapterPosition(0) != null
                && "10000001".equals(((TextView) codes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvUniqueCode)).getText().toString()));
    }

    /** 218's filter rows open their sheets and the choice reloads the list; the provider-group row shows in provider mode only. */
    @Test
    public void stallOrderPrintFiltersReloadTheList() {
        // The page opens in stall mode on the unprinted filter, where ST0001 is the single row.
        FragmentContainerActivity2 screen = Pda.open(StallOrderPrintHomeFragment.class.getName(), "tag158");
        RecyclerView orders = screen.findViewById(R.id.rvStallOrder);
        Pda.waitUntil("the unprinted stall order", () -> orders.getAdapter().getItemCount() == 1);
        // The provider-group row stays hidden in stall mode.
        assertFalse(screen.findViewById(R.id.tvSelectModeGroup).isShown());

        screen.findViewById(R.id.tvSelectStatus).performClick();
        pick(page(screen), 1); // printed: ST0001 has no printed code
        Pda.waitUntil("no printed order", () -> orders.getAdapter().getItemCount() == 0);

        screen.findViewById(R.id.tvSelectMode).performClick();
        pick(page(screen), 1); // provider mode
        // In provider mode the row's order number view shows the provider's name instead of an
        // order number.
        Pda.waitUntil("the provider row", () -> orders.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Acme Textiles", ((TextView) orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderNo)).getText().toString());
        assertTrue(screen.findViewById(R.id.tvSelectModeGroup).isShown());

        screen.findViewById(R.id.tvSelectModeGroup).performClick();
        pick(page(screen), 2); // group Electronics: no stall order of its providers
        Pda.waitUntil("no Electronics provider", () -> orders.getAdapter().getItemCount() == 0);
        // The chosen group's name is written into the group row itself.
        assertEquals("Electronics", text(screen, R.id.tvSelectModeGroup));

        screen.findViewById(R.id.tvSelectMode).performClick();
        pick(page(screen), 0); // stall mode again
        // Returning to stall mode hides the group row again.
        assertFalse(screen.findViewById(R.id.tvSelectModeGroup).isShown());

        // ST0001 marked printed: it leaves 未打印 for 已打印
        screen.findViewById(R.id.tvSelectStatus).performClick();
        // Row 0 of the status sheet is back to the unprinted filter.
        pick(page(screen), 0);
        Pda.waitUntil("the unprinted order", () -> orders.findViewHolderForAdapterPosition(0) != null);
        // The print status view on an order row, once confirmed, marks every code of the order
        // printed at once, as the check for "2 2" shows.
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPrintStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("the order gone from 未打印", () -> orders.getAdapter().getItemCount() == 0);
        assertEquals("2 2", printStatus("10000001") + " " + printStatus("10000002"));
        screen.findViewById(R.id.tvSelectStatus).performClick();
        pick(page(screen), 1);
        Pda.waitUntil("the printed order", () -> orders.getAdapter().getItemCount() == 1);
    }

    /**
     * Walks ST0001's goods like codeStatus but reads print_status; the tests treat "0" as
     * unprinted and "2" as printed, and a code on no line gives null.
     */
    static String printStatus(String code) {
        for (Object line : ErpServer.world().one("stall_orders", "stall_no", "ST0001").getJSONArray("goods")) {
            if (code.equals(((JSONObject) line).getString("unique_code"))) {
                return ((JSONObject) line).getString("print_status");
            }
        }
        return null;
    }

    /** Picks the given row of the page's bottom selection sheet (scrolled to it); waits until the sheet has slid out. */
    static void pick(Fragment page, int row) {
        // Polls until a BottomItemSelectDialog child of the page has a view with the wanted row
        // bound; if the row is not laid out yet, it scrolls toward it so a later poll can click
        // it.
        Pda.waitUntil("the selection sheet", () -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof BottomItemSelectDialog && f.getView() != null) {
                    RecyclerView rows = f.requireView().findViewById(R.id.rvBottomList);
                    if (rows.findViewHolderForAdapterPosition(row) != null) {
                        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
                        return true;
                    }
                    rows.scrollToPosition(row);
                }
            }
            return false;
        });
        // Waits until the sheet has left the page's child fragments, so a following pick does not
        // find and click the old sheet.
        Pda.waitUntil("the sheet closed", () -> page.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BottomItemSelectDialog));
    }

    /** The connected printer's socket (wdt.com.print_util keeps it in its Print). */
    static BluetoothSocket socket() throws Exception {
        // Reaches the socket by reflection through the private fields mBtManager and socket; it is
        // called only after the printer reports connected, when the manager holds a connected
        // printer.
        Object manager = PrinterConnectManager.getInstance(RuntimeEnvironment.getApplication());
        Field bluetooth = PrinterConnectManager.class.getDeclaredField("mBtManager");
        bluetooth.setAccessible(true);
        Object print = ((BluetoothManager) bluetooth.get(manager)).getPrinter();
        Field socket = print.getClass().getDeclaredField("socket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(print);
    }

    /** The printer's side: keeps what it receives and answers each CPCL status query (ESC h) with "ready". */
    static ByteArrayOutputStream printerAnswering(BluetoothSocket socket) throws Exception {
        // Robolectric's shadow socket: the sink yields the bytes the app writes, and the feeder
        // delivers bytes for the app to read.
        InputStream fromApp = shadowOf(socket).getOutputStreamSink();
        OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread printer = new Thread(() -> {
            try {
                int last = -1;
                // last keeps the previous byte so the two-byte ESC h sequence is caught even when
                // its bytes arrive in separate reads; -1 means no byte yet.
                for (int b; (b = fromApp.read()) >= 0; last = b) {
                    // Locked on received, the same object whose toByteArray the test thread reads
                    // while this thread is still writing.
                    synchronized (received) {
                        received.write(b);
                    }
                    if (last == 0x1b && b == 0x68) {
                        // One zero byte is sent back per query and flushed at once, so the app's
                        // read returns without waiting.
                        toApp.write(0);
                        toApp.flush();
                    }
                }
            } catch (IOException closed) {
                // the socket closed at the end of the test
            }
        });
        // As a daemon the thread, blocked in read, does not keep the JVM alive after the tests
        // end.
        printer.setDaemon(true);
        printer.start();
        return received;
    }
}
