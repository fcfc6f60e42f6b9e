/*
 * Opens the transfer grid page and drives several of its transfer pages against the ERP stub,
 * which setUp starts and logs the admin into before each test. openModule finds a grid entry by
 * its module identity and taps it. openBillingToWarehouse2 builds on it to reach the billing page
 * with the second warehouse chosen. Most tests then scan positions and goods, submit, and poll the
 * stub's stock or transfers table, so their fixed counts rely on the stock the stub starts with.
 */
package com.telvodor.pda2.ui.fragment;

import static com.telvodor.pda2.support.Pda.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.AllocationAdapter;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.warehouse.DefaultPositionAllocationFragment;
import com.telvodor.pda2.transaction.warehouse.WarehouseAlloctionFragment;
import com.telvodor.pda2.transaction.warehouse.allot.FastAllotFragment;
import com.telvodor.pda2.ui.dialog.GoodsSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpServer;

/** Transfer (module 139): the transfer pages of its grid move stock between positions and warehouses. */
@RunWith(RobolectricTestRunner.class)
public class TransferFragmentTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        // Logged in here, so every test begins on a signed-in device.
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    /** Opens the transfer grid (139) and taps the module with this identity. */
    private static FragmentContainerActivity2 openModule(int identity) {
        FragmentContainerActivity2 activity = Pda.open(TransferFragment.class.getName(), "tag139");
        // page, imported from Pda, returns the fragment now showing; the grid is read from its
        // view.
        GridView grid = page(activity).requireView().findViewById(R.id.gv_list);
        int module = -1;
        // The loop does not stop at a match, so with duplicate identities the last one is tapped;
        // with no match, module stays -1 and the click goes to position -1.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MenuModule) grid.getAdapter().getItem(i)).module_identity == identity) {
                module = i;
            }
        }
        grid.performItemClick(null, module, module);
        return activity;
    }

    @Test
    public void fastTransferMovesStockBetweenWarehouses() {
        // Identity 229 is the fast transfer entry, as the wait below confirms.
        FragmentContainerActivity2 activity = openModule(229);
        Pda.waitUntil("fast transfer page", () -> page(activity) instanceof FastAllotFragment);
        Fragment allot = page(activity);
        RecyclerView list = allot.requireView().findViewById(R.id.rvList);

        int inBefore = ErpServer.world().stockNum("2", "11", "101").intValue();   // C1-01-01 of WH02
        // out WH01 (first), in WH02 (last): the goods, then a position of WH02
        Pda.scan("6900000000011");
        // two positions of WH01 hold it: the out position is picked from the dialog (A1-01-01 first)
        Pda.waitUntil("out positions", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_position) != null);
        RecyclerView positions = ShadowDialog.getLatestDialog().findViewById(R.id.rv_position);
        // Two rows are expected because two WH01 positions hold the goods; row 0 is A1-01-01.
        Pda.waitUntil("positions shown", () -> positions.getChildCount() == 2);
        positions.getChildAt(0).performClick();
        // Choosing the out position adds the goods line.
        Pda.waitUntil("goods listed", () -> list.getAdapter().getItemCount() == 1);
        Pda.scan("C1-01-01");
        // The in position counts as set once the sum shows and no dialog remains open.
        Pda.waitUntil("in position set", () -> ((TextView) allot.requireView().findViewById(R.id.tvSumNum)).getText().length() > 0
                && !ShadowDialog.getLatestDialog().isShowing());
        allot.requireView().findViewById(R.id.tvCommit).performClick();
        // One unit arrives at position 11 of WH02.
        Pda.waitUntil("moved", () -> ErpServer.world().stockNum("2", "11", "101").intValue() == inBefore + 1);
        // 19 is one below what A1-01-01 (id 1) holds at the start; the spec test's 18 after two
        // units and the step transfer's sum of 119 agree with this.
        assertEquals(19, ErpServer.world().stockNum("1", "1", "101").intValue());
    }

    /** Fast transfer (229): after an out position is scanned, scanning one of its goods picks it from the offered goods. */
    @Test
    public void fastTransferPicksTheScannedGoodsOfAnOutPosition() {
        FragmentContainerActivity2 activity = openModule(229);
        Pda.waitUntil("fast transfer page", () -> page(activity) instanceof FastAllotFragment);
        RecyclerView list = page(activity).requireView().findViewById(R.id.rvList);
        // A1-01-01 of WH01 holds two goods: they are offered in the goods dialog
        Pda.scan("A1-01-01");
        // The position's goods come up in a GoodsSelectDialog, which must be showing before the
        // next scan.
        Pda.waitUntil("the position's goods offered", () -> ShadowDialog.getLatestDialog() instanceof GoodsSelectDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // This scan picks one of the offered goods rather than starting a new search, and it
        // yields one line.
        Pda.scan("6900000000011");
        Pda.waitUntil("goods listed", () -> list.getAdapter().getItemCount() == 1);
    }

    /** Position transfer (63): all goods of the scanned position go to the position scanned after "begin transfer". */
    @Test
    public void positionTransferMovesAPositionsGoods() {
        FragmentContainerActivity2 activity = openModule(63);
        Pda.waitUntil("position transfer page", () -> page(activity) instanceof GoodsAllocateFragment);
        GoodsAllocateFragment allocate = (GoodsAllocateFragment) page(activity);
        Pda.scan("B1-01-01");
        // The begin button becomes visible once the position's goods are loaded; the test reads
        // the fragment's field directly.
        Pda.waitUntil("the position's goods", () -> allocate.btnBeginTransfer.getVisibility() == View.VISIBLE);
        ListView goods = allocate.requireView().findViewById(R.id.goodscount_list);
        // Waits for layout as well as data: the first row must be drawn within the list's height
        // before the button is pressed.
        Pda.waitUntil("the row laid out", () -> goods.getChildCount() > 0 && goods.getChildAt(0).getBottom() <= goods.getHeight());
        // The first press starts the transfer, the scan names the target, and the second press
        // carries it out.
        allocate.btnBeginTransfer.performClick();
        Pda.scan("B1-01-02");
        allocate.btnBeginTransfer.performClick();
        // Position 6 ends with 200 of spec 109 and 100 of spec 101, while position 5 keeps none of
        // spec 101, so the whole position moved at once.
        Pda.waitUntil("moved", () -> ErpServer.world().stockNum("1", "6", "109").intValue() == 200);
        assertEquals(100, ErpServer.world().stockNum("1", "6", "101").intValue());
        assertEquals(0, ErpServer.world().stockNum("1", "5", "101").intValue());
    }

    /** Transfer billing (138) in spec mode: the scanned goods leave WH01 on a new transfer order to WH02. */
    @Test
    public void specTransferShipsScannedGoodsToAnotherWarehouse() {
        FragmentContainerActivity2 activity = openBillingToWarehouse2();
        View billing = page(activity).requireView();
        // Submitting the billing page in its default mode opens the spec transfer page.
        billing.findViewById(R.id.btn_submit).performClick();
        Pda.waitUntil("spec transfer page", () -> page(activity) instanceof SpecTransferFragment);
        ListView goods = page(activity).requireView().findViewById(R.id.lv_list);
        // Counted before scanning, so the new order can be found at index orders once the table
        // grows by one.
        int orders = ErpServer.world().t("transfers").size();
        Pda.scan("6900000000011");
        Pda.waitUntil("goods listed", () -> goods.getAdapter().getCount() == 1);
        // The row must be drawn before the second scan, which is expected to count into it.
        Pda.waitUntil("the goods row drawn", () -> goods.getChildCount() > 0 && goods.getChildAt(0).getBottom() <= goods.getHeight());
        Pda.scan("6900000000011");
        // check_num is a string; two scans of one barcode give "2" on a single row.
        Pda.waitUntil("counted twice", () -> "2".equals(((Goods) goods.getAdapter().getItem(0)).check_num));
        page(activity).requireView().findViewById(R.id.btn_submit).performClick();
        Pda.waitUntil("transfer order", () -> ErpServer.world().t("transfers").size() == orders + 1);
        JSONObject order = ErpServer.world().t("transfers").getJSONObject(orders);
        // The order targets warehouse 2, the one chosen in openBillingToWarehouse2, and its line
        // carries both units.
        assertEquals("2", order.getString("to_warehouse_id"));
        assertEquals("2", order.getJSONArray("detail").getJSONObject(0).getString("num"));
        // Two units fewer than at the start, where the fast transfer test leaves 19 after moving
        // one.
        assertEquals(18, ErpServer.world().stockNum("1", "1", "101").intValue());
    }

    /** Transfer billing (138) by position: goods added on the add-goods page (144) for a scanned position leave it on a new order. */
    @Test
    public void positionTransferShipsAPositionsGoods() {
        FragmentContainerActivity2 activity = openBillingToWarehouse2();
        View billing = page(activity).requireView();
        // Position mode is chosen before submitting, which leads to the position transfer page
        // instead.
        billing.findViewById(R.id.rb_position).performClick();
        billing.findViewById(R.id.btn_submit).performClick();
        Pda.waitUntil("position transfer page", () -> page(activity) instanceof PositionTransferFragment);
        Pda.scan("A1-01-01");
        // Scanning a position on that page opens the add-goods page for it.
        Pda.waitUntil("add goods page", () -> page(activity) instanceof TransferAddGoodsFragment);
        View add = page(activity).requireView();
        ListView goods = add.findViewById(R.id.lv_list);
        Pda.scan("6900000000011");
        Pda.waitUntil("goods row drawn", () -> goods.getChildCount() == 1 && goods.getChildAt(0).getBottom() <= goods.getHeight());
        // Submitting the add-goods page returns to the position page, which then shows the
        // position's row.
        add.findViewById(R.id.btn_submit).performClick();
        Pda.waitUntil("back on the position page", () -> page(activity) instanceof PositionTransferFragment);
        ListView positions = page(activity).requireView().findViewById(R.id.lv_list);
        Pda.waitUntil("the position's row drawn", () -> positions.getChildCount() > 0 && positions.getChildAt(0).getBottom() <= positions.getHeight());
        // Counted only now, just before the submit that should add the order.
        int orders = ErpServer.world().t("transfers").size();
        page(activity).requireView().findViewById(R.id.btn_submit).performClick();
        Pda.waitUntil("transfer order", () -> ErpServer.world().t("transfers").size() == orders + 1);
        JSONObject line = ErpServer.world().t("transfers").getJSONObject(orders).getJSONArray("detail").getJSONObject(0);
        // The line comes from position id 1, the A1-01-01 scanned above.
        assertEquals("1", line.getString("from_position_id"));
        assertEquals(19, ErpServer.world().stockNum("1", "1", "101").intValue());
    }

    /** Warehouse transfer (79): goods taken down at a WH01 position are put up at a WH02 position in one step. */
    @Test
    public void warehouseTransferTakesDownAndPutsUpInAnotherWarehouse() {
        FragmentContainerActivity2 activity = openModule(79);
        Pda.waitUntil("warehouse transfer page", () -> page(activity) instanceof WarehouseAlloctionFragment);
        View transfer = page(activity).requireView();
        // The same view shows the out position while taking down and the in position while putting
        // up.
        TextView position = transfer.findViewById(R.id.position);
        ListView goods = transfer.findViewById(R.id.list_view);
        Pda.scan("B1-01-01");
        Pda.waitUntil("out position", () -> "B1-01-01".contentEquals(position.getText()));
        Pda.scan("6900000000011");
        // Scanning the goods at the out position takes it down onto the list.
        Pda.waitUntil("taken down", () -> goods.getAdapter().getCount() == 1);
        Pda.waitUntil("the row laid out", () -> goods.getChildCount() == 1 && goods.getChildAt(0).getBottom() <= goods.getHeight());
        // submit in down mode switches to putting up; the goods go to WH02's C1-01-02
        transfer.findViewById(R.id.tv_sure_refund_goods).performClick();
        ((Spinner) transfer.findViewById(R.id.warehouse)).setSelection(1);
        // The in position is scanned after the warehouse spinner has moved to its second entry.
        Pda.scan("C1-01-02");
        Pda.waitUntil("in position", () -> "C1-01-02".contentEquals(position.getText()));
        Pda.scan("6900000000011");
        Pda.waitUntil("put up", () -> ((ListView) transfer.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
        transfer.findViewById(R.id.tv_sure_refund_goods).performClick();
        // Position 12 of WH02 (C1-01-02) gains one unit, and B1-01-01 (id 5) in WH01 drops to 99.
        Pda.waitUntil("moved", () -> ErpServer.world().stockNum("2", "12", "101").intValue() == 1);
        assertEquals(99, ErpServer.world().stockNum("1", "5", "101").intValue());
    }

    /**
     * Default position transfer (96, from the warehouse transfer's menu): scanned goods go from their WH01 default position to
     * their WH02 one, or to WH02's temporary position where they have none there (socks), or to the position of their emptied
     * WH02 record (water bottle: num 0 at C1-01-02, no default position there).
     */
    @Test
    public void defaultPositionTransferMovesBetweenDefaultPositions() {
        // An empty stock row for spec 108 at WH02 position 12 is added before the page opens; this
        // gives the water bottle an emptied WH02 record to move into.
        ErpServer.world().t("stock").add(new JSONObject().fluentPut("warehouse_id", "2").fluentPut("position_id", "12").fluentPut("spec_id", "108").fluentPut("num", "0"));
        FragmentContainerActivity2 activity = openModule(79);
        Pda.waitUntil("warehouse transfer page", () -> page(activity) instanceof WarehouseAlloctionFragment);
        // The default position page is reached through the warehouse transfer page's menu, not
        // through the grid.
        shadowOf(activity).clickMenuItem(R.id.action_havesubmit_goods);
        Pda.waitUntil("default position page", () -> page(activity) instanceof DefaultPositionAllocationFragment);
        View transfer = page(activity).requireView();
        ((Spinner) transfer.findViewById(R.id.allocation_call_in)).setSelection(1);
        Pda.scan("6900000000011");
        Pda.waitUntil("goods listed", () -> ((ListView) transfer.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
        Pda.scan("6900000000097");
        Pda.waitUntil("socks listed", () -> ((ListView) transfer.findViewById(R.id.list_view)).getAdapter().getCount() == 2);
        Pda.scan("6900000000080");
        Pda.waitUntil("water bottle listed", () -> ((ListView) transfer.findViewById(R.id.list_view)).getAdapter().getCount() == 3);
        transfer.findViewById(R.id.tv_sure_refund_goods).performClick();
        // The goods reach their WH02 default position, id 11.
        Pda.waitUntil("moved", () -> ErpServer.world().stockNum("2", "11", "101").intValue() == 11);
        // The water bottle, spec 108, lands on position 12, where the empty row was added.
        assertEquals(1, ErpServer.world().stockNum("2", "12", "108").intValue());
        assertEquals(19, ErpServer.world().stockNum("1", "1", "101").intValue());
        // the socks left A1-01-01 for ZC2-01
        assertEquals(59, ErpServer.world().stockNum("1", "1", "109").intValue());
        // Position 13 of WH02 is the ZC2-01 temporary position that the socks moved to.
        assertEquals(1, ErpServer.world().stockNum("2", "13", "109").intValue());
    }

    /** Step transfer (6, then its goods page 39): the first step takes the scanned goods out of WH01 on a new transfer order to WH02. */
    @Test
    public void stepTransferTakesGoodsOutForAnotherWarehouse() {
        FragmentContainerActivity2 activity = openModule(6);
        Pda.waitUntil("step transfer page", () -> page(activity) instanceof StepOneFragment);
        View step = page(activity).requireView();
        TextView to = step.findViewById(R.id.actv_warehouse_to);
        // The target warehouse is typed into the text field by name rather than picked from a
        // list.
        to.setText("City store warehouse");
        step.findViewById(R.id.pull_off_shelves).performClick();
        Pda.waitUntil("goods page", () -> page(activity) instanceof StepTwoFragment);
        View goods = page(activity).requireView();
        // Counted before the scan, so the order made by done is found at index orders.
        int orders = ErpServer.world().t("transfers").size();
        // no position given: the goods come from the first position holding them
        Pda.scan("6900000000011");
        Pda.waitUntil("goods listed", () -> ((RecyclerView) goods.findViewById(R.id.list_view)).getAdapter().getItemCount() == 1);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Pda.waitUntil("transfer order", () -> ErpServer.world().t("transfers").size() == orders + 1);
        assertEquals("2", ErpServer.world().t("transfers").getJSONObject(orders).getString("to_warehouse_id"));
        // The source position is not fixed, so the two WH01 positions holding spec 101 are summed:
        // the total is one unit below their starting 20 plus 100, whichever position gave it.
        assertEquals(119, ErpServer.world().stockNum("1", "1", "101").add(ErpServer.world().stockNum("1", "5", "101")).intValue());
    }

    /** Step transfer: the same quantity typed into two rows, each field left by focus, is taken for both rows. */
    @Test
    public void stepTransferTakesTheSameQuantityTypedIntoTwoRows() {
        FragmentContainerActivity2 activity = openModule(6);
        Pda.waitUntil("step transfer page", () -> page(activity) instanceof StepOneFragment);
        View step = page(activity).requireView();
        ((TextView) step.findViewById(R.id.actv_warehouse_to)).setText("City store warehouse");
        step.findViewById(R.id.pull_off_shelves).performClick();
        Pda.waitUntil("goods page", () -> page(activity) instanceof StepTwoFragment);
        RecyclerView list = page(activity).requireView().findViewById(R.id.list_view);
        Pda.scan("6900000000011");
        Pda.waitUntil("goods listed", () -> list.getAdapter().getItemCount() == 1);
        Pda.scan("6900000000080");
        Pda.waitUntil("water bottle listed", () -> list.getAdapter().getItemCount() == 2);
        for (int row = 0; row < 2; row++) {
            // A final copy of row is made because the lambda cannot capture the changing loop
            // variable.
            final int r = row;
            // RecyclerView binds rows lazily, so each row's view holder is waited for before it is
            // used.
            Pda.waitUntil("row drawn", () -> list.findViewHolderForAdapterPosition(r) != null);
            TextView quantity = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.transfer_out_num);
            quantity.setText("3");
            // Leaving the field is simulated by calling its focus listener with hasFocus false,
            // after the text is set.
            quantity.getOnFocusChangeListener().onFocusChange(quantity, false);
        }
        AllocationAdapter adapter = (AllocationAdapter) list.getAdapter();
        // Both rows hold 3; the delta of 0 is for the double comparison.
        assertEquals(3, adapter.getGoodsAt(0).transfer_out_num, 0);
        assertEquals(3, adapter.getGoodsAt(1).transfer_out_num, 0);
    }

    /** Transfer billing (138) with WH02 chosen as the target warehouse. */
    private static FragmentContainerActivity2 openBillingToWarehouse2() {
        FragmentContainerActivity2 activity = openModule(138);
        Pda.waitUntil("billing page", () -> page(activity) instanceof TransferBillingFragment);
        View billing = page(activity).requireView();
        Spinner to = billing.findViewById(R.id.sp_to_warehouse);
        // The spinner is polled until its adapter holds both warehouses; selecting index 1 before
        // that could miss WH02.
        Pda.waitUntil("warehouses", () -> to.getAdapter() != null && to.getAdapter().getCount() == 2);
        to.setSelection(1);
        return activity;
    }
}
