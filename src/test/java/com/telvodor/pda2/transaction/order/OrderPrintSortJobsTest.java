/*
 * Runs batch print (51), electronic sorting (190) and custom-process down-shelf (216) from their
 * menu fragments under Robolectric. Results are checked in the ERP server's rows and in the
 * payloads collected by PrintAgent. Before the admin login, setUp starts the server, creates the
 * agent and points every logistics row's printer list at the agent's port, so the waybills the
 * tests wait for arrive in agent.printed. tearDown stops the agent and then the server. Each test
 * opens its screen with Pda.open, drives it through views and Pda.scan, and waits on server or
 * view state.
 */
package com.telvodor.pda2.transaction.order;

import static com.telvodor.pda2.support.Pda.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.order.customProcessReturn.dwonShelveList.DownShelveGoodsListFragment;
import com.telvodor.pda2.transaction.order.customProcessReturn.home.CustomProcessReturnHomeFragment;
import com.telvodor.pda2.ui.fragment.OrderBatchPrintFragment;
import com.telvodor.pda2.ui.fragment.OrderBatchPrintFragment1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;
import printagent.PrintAgent;

/** Batch print, electronic sorting and custom-process down-shelf jobs from the menu, logged in as admin on WH01, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OrderPrintSortJobsTest {

    /**
     * A new agent is created in each setUp and stopped in tearDown; its printed list is read by
     * index in the order the waybills were sent.
     */
    PrintAgent agent;

    /** Each carrier's printer (waybills) is the print agent stand-in on this machine. */
    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        agent = new PrintAgent();
        // Every logistics row gets the same single printer entry, with the ip_address as written
        // and the agent's port, so whichever carrier an order uses, its waybill goes to the agent.
        for (Object logistics : ErpServer.world().t("logistics")) {
            ((JSONObject) logistics).put("ip_address_list", JSONObject.parseArray("[{\"ip_address\": 2130706433, \"port\": " + agent.port() + "}]"));
        }
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        // The agent is stopped before the server, the reverse of the order in which setUp made
        // them.
        agent.stop();
        Pda.stopErp();
    }

    @Test
    public void batchPrintExaminesAndSendsThePicklistsWaybillsToThePrintAgent() {
        FragmentContainerActivity2 screen = Pda.open(OrderBatchPrintFragment.class.getName(), "tag51");
        page(screen);
        ((android.widget.RadioButton) screen.findViewById(R.id.radio_picklist)).setChecked(true);
        ((EditText) screen.findViewById(R.id.cart)).setText("PL0001");
        // Searches for picklist PL0001, chosen through the picklist radio; the second print page
        // then replaces the first.
        screen.findViewById(R.id.search_cart).performClick();
        Pda.waitUntil("the print page", () -> page(screen) instanceof OrderBatchPrintFragment1);
        // Starting the task prints the first order's waybill to the agent.
        page(screen).requireView().findViewById(R.id.start_task).performClick();
        Pda.waitUntil("the first waybill printed", () -> agent.printed.size() == 1);
        // the next order goes by another carrier: the page asks for its printer, retry sends it
        Pda.waitUntil("the printer question", () -> screen.getString(R.string.print_f_select_the_current_corresponding_logistics_printer)
                .equals(((TextView) screen.findViewById(R.id.message)).getText().toString()));
        android.widget.ListView printers = page(screen).requireView().findViewById(R.id.printer_list);
        // Waits until the printer list has a first row whose bottom lies within the list's height,
        // that is, a row laid out fully on screen, before retrying.
        Pda.waitUntil("the printers drawn", () -> printers.getChildCount() > 0 && printers.getChildAt(0).getBottom() <= printers.getHeight());
        // Retry sends the pending waybill to the printer already configured for its carrier.
        page(screen).requireView().findViewById(R.id.retry_opt).performClick();
        Pda.waitUntil("the second waybill printed", () -> agent.printed.size() == 2);
        // The counter reads the printed-count label followed by 2.
        Pda.waitUntil("the printed count", () -> (screen.getString(R.string.batch_print_f_printed_num_colon) + 2).equals(((TextView) screen.findViewById(R.id.current_order)).getText().toString()));
        // Payloads are query strings; matching "&stockout_id=1001&" with & on both sides keeps,
        // for example, 10010 from matching.
        assertTrue(agent.printed.get(0).contains("&stockout_id=1001&") && agent.printed.get(1).contains("&stockout_id=1002&"));
        // Printing also examined order 1002, which is now at status 75.
        assertEquals("75", ErpServer.world().one("stockouts", "stockout_id", "1002").getString("status"));
    }

    @Test
    public void electronicSortingPicksTheCartsListAndSubmitsIt() {
        FragmentContainerActivity2 screen = Pda.open(ElectronicSortOrderFragment.class.getName(), "tag190");
        page(screen);
        // The cart field is focused so that the CAR01 scan lands in it before the get-order button
        // is pressed.
        screen.findViewById(R.id.etCar).requestFocus();
        Pda.scan("CAR01");
        screen.findViewById(R.id.btGetOrder).performClick();
        Pda.waitUntil("the pick list", () -> page(screen) instanceof ElectronicSortListFragment);
        // Taking the list moves PL0001 to status 1 before any goods is sorted.
        assertEquals("1", ErpServer.world().one("picklists", "picklist_no", "PL0001").getString("status"));
        Pda.scan("6900000000028");
        // String.valueOf turns a missing latest toast into "null", so the comparison never throws
        // while the test waits.
        Pda.waitUntil("the off-list goods refused", () -> screen.getString(R.string.goods_f_this_goods_non_existent_sorting_list).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        for (String barcode : new String[]{"6900000000011", "6900000000035", "6900000000042", "6900000000059"}) {
            // Each accepted scan shows a toast; the count taken before the scan ensures that only
            // a new toast ends the wait.
            int toasts = ShadowToast.shownToastCount();
            Pda.scan(barcode);
            Pda.waitUntil("the next position", () -> ShadowToast.shownToastCount() > toasts);
        }
        // After the last goods the page asks whether to submit, and the positive button accepts.
        Pda.waitUntil("the submit question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // its orders hold several goods each (pick type 2): submitted, the list goes on to separating
        Pda.waitUntil("the list submitted", () -> "2".equals(ErpServer.world().one("picklists", "picklist_no", "PL0001").getString("status")));
        // get(0) returns Object, hence the cast; the first line of order 1002 is picked 3.
        assertEquals("3", ((JSONObject) ErpServer.world().one("stockouts", "stockout_id", "1002").getJSONArray("goods").get(0)).getString("picked_num"));
    }

    @Test
    public void customProcessReturnTakesTheScannedUniqueCodeDown() {
        // fluentPut returns the row, so OEM0002 is set in one chain to status 1 in wall 1, box
        // B001, with rec_id 9001, which gives the down-shelf list a code to take.
        ErpServer.world().one("oem_uniques", "unique_no", "OEM0002").fluentPut("status", "1").fluentPut("wall_id", "1").fluentPut("box_no", "B001").put("rec_id", "9001");
        FragmentContainerActivity2 screen = Pda.open(CustomProcessReturnHomeFragment.class.getName(), "tag216");
        // Two entries in the wall spinner show that the walls have loaded.
        Pda.waitUntil("the walls", () -> ((android.widget.Spinner) screen.findViewById(R.id.spDownPickWall)).getCount() == 2);
        screen.findViewById(R.id.tvGetGoods).performClick();
        Pda.waitUntil("the down-shelf list", () -> page(screen) instanceof DownShelveGoodsListFragment);
        // After the code is scanned and submitted, its row moves to status 2.
        Pda.scan("OEM0002");
        page(screen).requireView().findViewById(R.id.bt_submit).performClick();
        Pda.waitUntil("taken down", () -> "2".equals(ErpServer.world().one("oem_uniques", "unique_no", "OEM0002").getString("status")));
    }
}
