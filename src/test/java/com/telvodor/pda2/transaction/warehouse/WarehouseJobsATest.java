/*
 * Runs part A's warehouse screens under Robolectric. Each test opens a fragment through Pda.open
 * with its menu tag and drives it with scans, view clicks and dialog buttons. It then checks list
 * adapters, toasts or the rows held in ErpServer.world(). setUp and tearDown start and stop the
 * ERP server around every test, and results that arrive later are awaited with Pda.waitUntil on a
 * named condition. latestDialog gives access to the buttons of the newest dialog.
 */
package com.telvodor.pda2.transaction.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PositionStock;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.ui.fragment.BoxStepOneFragment;
import com.telvodor.pda2.ui.fragment.PickingReturnedAbnormallyFragment;
import com.telvodor.pda2.ui.fragment.PositionExchangeFragment;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** Warehouse jobs, part A: each opened as the home menu opens it and run against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseJobsATest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so the server is stopped either
        // way.
        Pda.stopErp();
    }

    /** Position exchange (71): each source and target scan make one pair; a source already paired is refused; submit waits. */
    @Test
    public void positionExchangeCollectsPairs() {
        // Pda.open returns the container activity that hosts the fragment, so views are looked up
        // on the activity itself.
        FragmentContainerActivity2 screen = Pda.open(PositionExchangeFragment.class.getName(), "tag71");
        ListView pairs = screen.findViewById(R.id.lv_exchange);
        Pda.scan("A1-01-01");
        // A single scan only records the source position, so no pair is listed until a target
        // follows it.
        assertEquals(0, pairs.getAdapter().getCount());
        Pda.scan("A1-02-02");
        assertEquals(1, pairs.getAdapter().getCount());
        // Each adapter item is a Goods whose from/to position numbers hold the pair made by the
        // last two scans.
        Goods pair = (Goods) pairs.getAdapter().getItem(0);
        assertEquals("A1-01-01 > A1-02-02", pair.from_position_no + " > " + pair.to_position_no);
        // Scanning the already-paired source again is refused with a toast, and the list keeps its
        // one pair.
        Pda.scan("A1-01-01");
        assertEquals(screen.getString(R.string.position_exchange_f_original_position_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pairs.getAdapter().getCount());
        screen.findViewById(R.id.btn_submit).performClick();
        // Submit only raises a dialog here, and the test ends without answering it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Stock adjust (80): a goods' stock in WH01, counted on A1-01-01 by scans, is set to the count in the stand-in. */
    @Test
    public void stockAdjustSetsTheCountedStock() {
        FragmentContainerActivity2 screen = Pda.open(StockInventoryFragment.class.getName(), "tag80");
        screen.findViewById(R.id.btn_stock_inventory_warehouse).performClick();
        AlertDialog warehouses = latestDialog();
        // This picks the first warehouse in the dialog list, and the positive button then confirms
        // the choice.
        warehouses.getListView().performItemClick(null, 0, 0);
        warehouses.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.scan("6900000000011");
        // Scanning the barcode loads the goods' stock per warehouse, and the inventory button only
        // exists once that page is shown.
        Pda.waitUntil("the stock per warehouse", () -> screen.findViewById(R.id.btn_stock_inventory2_inventory) != null);
        screen.findViewById(R.id.btn_stock_inventory2_inventory).performClick();
        Pda.waitUntil("the count page", () -> screen.findViewById(R.id.submit_info) != null);
        ListView positions = screen.findViewById(R.id.lv_stock_inventory_allocation);
        assertEquals(2, positions.getAdapter().getCount());
        // Adapter items exist before any row view is laid out, so the test waits for at least one
        // child view before scanning.
        Pda.waitUntil("a position laid out", () -> positions.getChildCount() > 0);

        // The test keeps the first item, so later waits can read its pd_num as each goods scan
        // raises it.
        PositionStock counted = (PositionStock) positions.getAdapter().getItem(0);
        assertEquals("A1-01-01", counted.position_no);
        // An unknown position is refused with a toast. The real position must be scanned before
        // the goods so that the counts land on it.
        Pda.scan("Z9-99");
        assertEquals(screen.getString(R.string.position_f_position_not_exist), ShadowToast.getTextOfLatestToast());
        Pda.scan("A1-01-01");
        Pda.scan("6900000000011");
        // pd_num is read as a decimal string through BigDecimal, and each scan of the barcode adds
        // one to it.
        Pda.waitUntil("one counted", () -> new BigDecimal(counted.pd_num).intValue() == 1);
        Pda.scan("6900000000011");
        Pda.waitUntil("two counted", () -> new BigDecimal(counted.pd_num).intValue() == 2);
        screen.findViewById(R.id.submit_info).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Warehouse 1, position 1 (A1-01-01), spec 101 must end at the 2 scanned, compared as a
        // plain string after confirming the submit dialog.
        Pda.waitUntil("the count booked", () -> "2".equals(ErpServer.world().stockNum("1", "1", "101").toPlainString()));
    }

    /** QC order creation (110): goods of Acme's open purchase, scanned and counted, make a QC order in the stand-in. */
    @Test
    public void qcOrderHoldsTheScannedGoods() {
        FragmentContainerActivity2 screen = Pda.open(PurchaseInspectionFragment.class.getName(), "tag110");
        screen.findViewById(R.id.bt_start).performClick();
        Pda.waitUntil("the inspection page", () -> screen.findViewById(R.id.goodscount_list) != null);
        TextView total = screen.findViewById(R.id.num_count);
        Pda.scan("6900000000011");
        Pda.scan("6900000000011");
        Pda.scan("6900000000028");
        Pda.waitUntil("3 goods counted", () -> total.getText().toString().endsWith(": 3"));
        // The number of inspection rows is taken before the order is made, so the new order is
        // found at index orders.
        int orders = ErpServer.world().t("inspections").size();
        shadowOf(screen).clickMenuItem(R.id.action_done);
        // Done is pressed twice, and the wait below then expects exactly one new inspection row.
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the QC order", () -> ErpServer.world().t("inspections").size() == orders + 1);
        JSONObject order = ErpServer.world().t("inspections").getJSONObject(orders);
        assertEquals("1", order.getString("provider_id"));
        JSONArray lines = order.getJSONArray("goods");
        // Lines follow scan order: two scans of the first barcode give spec 101 with 2, and one
        // scan of the second gives spec 102 with 1.
        assertEquals("101 2", lines.getJSONObject(0).getString("spec_id") + " " + lines.getJSONObject(0).getString("num"));
        assertEquals("102 1", lines.getJSONObject(1).getString("spec_id") + " " + lines.getJSONObject(1).getString("num"));
    }

    /** Box transfer (113): box XM0011 leaves A1-01-01 (put) and is placed on A1-02-02 (transfer in), its goods with it. */
    @Test
    public void boxTransferMovesTheBoxAndItsGoods() {
        // The test keeps this reference and waits on its status and position_id, so the server's
        // changes are read straight from the object added to boxes.
        JSONObject box = new JSONObject().fluentPut("box_id", "11").fluentPut("box_no", "XM0011").fluentPut("status", "1")
                .fluentPut("warehouse_id", "1").fluentPut("position_id", "1")
                .fluentPut("goods", new JSONArray().fluentAdd(new JSONObject().fluentPut("spec_id", "101").fluentPut("num", "2")));
        ErpServer.world().t("boxes").add(box);
        FragmentContainerActivity2 screen = Pda.open(BoxStepOneFragment.class.getName(), "tag113");
        screen.findViewById(R.id.start).performClick();
        Pda.waitUntil("the put page", () -> screen.findViewById(R.id.list_view) != null);
        ListView boxes = screen.findViewById(R.id.list_view);
        Pda.scan("XM0011");
        Pda.waitUntil("the box listed", () -> boxes.getAdapter().getCount() == 1);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        // Status "2" marks the box as out. The 18 left on position 1 for spec 101 is the
        // position's stock less the box's 2.
        Pda.waitUntil("the box out", () -> "2".equals(box.getString("status")));
        assertEquals("18", ErpServer.world().stockNum("1", "1", "101").toPlainString());

        // The next-step AlertDialog appears only after the put finishes, and its neutral button
        // leads on to transfer in.
        Pda.waitUntil("the next step", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ((EditText) screen.findViewById(R.id.position2)).setText("A1-02-02");
        Pda.scan("XM0011");
        Pda.waitUntil("the box placed in the list", () -> boxes.getAdapter().getCount() == 2);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        // Position id 4 is A1-02-02 here, and the box's 2 pieces of spec 101 must show up in its
        // stock.
        Pda.waitUntil("the box on A1-02-02", () -> "4".equals(box.getString("position_id")));
        assertEquals("2", ErpServer.world().stockNum("1", "4", "101").toPlainString());
    }

    /** Box transfer (113) unboxing: box XM0012 leaves A1-01-01 whole; its goods, scanned one by one, go onto A1-02-02. */
    @Test
    public void unboxingPlacesTheBoxGoods() {
        JSONObject box = new JSONObject().fluentPut("box_id", "12").fluentPut("box_no", "XM0012").fluentPut("status", "1")
                .fluentPut("warehouse_id", "1").fluentPut("position_id", "1")
                .fluentPut("goods", new JSONArray().fluentAdd(new JSONObject().fluentPut("spec_id", "101").fluentPut("num", "2")));
        ErpServer.world().t("boxes").add(box);
        FragmentContainerActivity2 screen = Pda.open(BoxStepOneFragment.class.getName(), "tag113");
        ((CheckBox) screen.findViewById(R.id.cb_unbox)).setChecked(true);
        screen.findViewById(R.id.start).performClick();
        Pda.waitUntil("the put page", () -> screen.findViewById(R.id.list_view) != null);
        ListView goods = screen.findViewById(R.id.list_view);
        Pda.scan("XM0012");
        Pda.waitUntil("the box goods listed", () -> goods.getAdapter().getCount() == 1);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the box out", () -> "2".equals(box.getString("status")));

        Pda.waitUntil("the next step", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ((EditText) screen.findViewById(R.id.position2)).setText("A1-02-02");
        Pda.scan("6900000000011");
        Pda.waitUntil("one placed", () -> goods.getAdapter().getCount() == 2);
        Pda.scan("6900000000011");
        // The first line's transfer_out_num falls to 0 once both of the box's 2 pieces are placed.
        Pda.waitUntil("both placed", () -> ((Goods) goods.getAdapter().getItem(0)).transfer_out_num == 0);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        // Status "3" marks the box as taken apart, while its goods are booked onto position 4.
        Pda.waitUntil("the box taken apart", () -> "3".equals(box.getString("status")));
        assertEquals("2", ErpServer.world().stockNum("1", "4", "101").toPlainString());
    }

    /** Picking put-back (159): the 2 x 101 picked from A1-01-01 for a blocked order go back onto that position. */
    @Test
    public void putBackReturnsPickedGoodsToTheirPosition() {
        // The order CK0001 is blocked and its first line is shown as picked 2 by changing the
        // server rows in place, so waits on line see later updates.
        JSONObject order = ErpServer.world().one("stockouts", "stockout_no", "CK0001").fluentPut("block", true);
        JSONObject line = order.getJSONArray("goods").getJSONObject(0).fluentPut("picked_num", "2");
        FragmentContainerActivity2 screen = Pda.open(PickingReturnedAbnormallyFragment.class.getName(), "tag159");
        Pda.scan("6900000000011");
        Pda.waitUntil("the put-back page", () -> screen.findViewById(R.id.btn_ensure) != null);
        Pda.scan("A1-02-02");
        // A1-02-02 is not the position the goods were picked from, so it is refused with a toast.
        assertEquals(screen.getString(R.string.picking_return_f_not_need_return_posotion), ShadowToast.getTextOfLatestToast());
        Pda.scan("A1-01-01");
        Pda.scan("6900000000011");
        Pda.scan("6900000000011");
        // picked_num drops to 0 once both pieces are scanned back, and position 1 then holds 22 of
        // spec 101.
        Pda.waitUntil("the goods put back", () -> "0".equals(line.getString("picked_num")));
        assertEquals("22", ErpServer.world().stockNum("1", "1", "101").toPlainString());
    }

    /**
     * This throws ClassCastException if the newest dialog is not an AlertDialog, and returns null
     * if no dialog has been shown.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
