package com.telvodor.pda2.transaction.warehouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.ui.fragment.BoxStepOneFragment;
import com.telvodor.pda2.ui.fragment.PickingReturnedAbnormallyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        Pda.stopErp();
    }

    /** Stock adjust (80): a goods' stock in WH01, counted on A1-01-01 by scans, is set to the count in the stand-in. */
    @Test
    public void stockAdjustSetsTheCountedStock() {
        FragmentContainerActivity2 screen = Pda.open(StockInventoryFragment.class.getName(), "tag80");
        screen.findViewById(R.id.btn_stock_inventory_warehouse).performClick();
        AlertDialog warehouses = latestDialog();
        warehouses.getListView().performItemClick(null, 0, 0);
        warehouses.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.scan("6900000000011");
        Pda.waitUntil("the stock per warehouse", () -> screen.findViewById(R.id.btn_stock_inventory2_inventory) != null);
        screen.findViewById(R.id.btn_stock_inventory2_inventory).performClick();
        Pda.waitUntil("the count page", () -> screen.findViewById(R.id.submit_info) != null);
        ListView positions = screen.findViewById(R.id.lv_stock_inventory_allocation);
        assertEquals(2, positions.getAdapter().getCount());

        Pda.scan("A1-01-01");
        Pda.scan("6900000000011");
        Pda.scan("6900000000011");
        screen.findViewById(R.id.submit_info).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("the count booked", () -> "2".equals(ErpServer.world().stockNum("1", "1", "101").toPlainString()));
    }

    /** QC order creation (110): goods of Acme's open purchase, scanned and counted, make a QC order in the stand-in. */
    @Test
    public void qcOrderHoldsTheScannedGoods() {
        FragmentContainerActivity2 screen = Pda.open(PurchaseInspectionFragment.class.getName(), "tag110");
        screen.findViewById(R.id.bt_start).performClick();
        Pda.waitUntil("the inspection page", () -> screen.findViewById(R.id.goodscount_list) != null);
        Pda.scan("6900000000011");
        Pda.scan("6900000000011");
        Pda.scan("6900000000028");
        shadowOf(screen).clickMenuItem(R.id.action_done);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the QC order", () -> ErpServer.world().t("inspections").size() == 1);
        JSONObject order = ErpServer.world().t("inspections").getJSONObject(0);
        assertEquals("1", order.getString("provider_id"));
        JSONArray lines = order.getJSONArray("goods");
        assertEquals("101 2", lines.getJSONObject(0).getString("spec_id") + " " + lines.getJSONObject(0).getString("num"));
        assertEquals("102 1", lines.getJSONObject(1).getString("spec_id") + " " + lines.getJSONObject(1).getString("num"));
    }

    /** Box transfer (113): box XM0001 leaves A1-01-01 (put) and is placed on A1-02-02 (transfer in), its goods with it. */
    @Test
    public void boxTransferMovesTheBoxAndItsGoods() {
        JSONObject box = new JSONObject().fluentPut("box_id", "1").fluentPut("box_no", "XM0001").fluentPut("status", "1")
                .fluentPut("warehouse_id", "1").fluentPut("position_id", "1")
                .fluentPut("goods", new JSONArray().fluentAdd(new JSONObject().fluentPut("spec_id", "101").fluentPut("num", "2")));
        ErpServer.world().t("boxes").add(box);
        FragmentContainerActivity2 screen = Pda.open(BoxStepOneFragment.class.getName(), "tag113");
        screen.findViewById(R.id.start).performClick();
        Pda.waitUntil("the put page", () -> screen.findViewById(R.id.list_view) != null);
        ListView boxes = screen.findViewById(R.id.list_view);
        Pda.scan("XM0001");
        Pda.waitUntil("the box listed", () -> boxes.getAdapter().getCount() == 1);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the box out", () -> "2".equals(box.getString("status")));
        assertEquals("18", ErpServer.world().stockNum("1", "1", "101").toPlainString());

        Pda.waitUntil("the next step", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ((EditText) screen.findViewById(R.id.position2)).setText("A1-02-02");
        Pda.scan("XM0001");
        Pda.waitUntil("the box placed in the list", () -> boxes.getAdapter().getCount() == 2);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the box on A1-02-02", () -> "4".equals(box.getString("position_id")));
        assertEquals("2", ErpServer.world().stockNum("1", "4", "101").toPlainString());
    }

    /** Picking put-back (159): the 2 x 101 picked from A1-01-01 for a blocked order go back onto that position. */
    @Test
    public void putBackReturnsPickedGoodsToTheirPosition() {
        JSONObject order = ErpServer.world().one("stockouts", "stockout_no", "CK0001").fluentPut("block", true);
        JSONObject line = order.getJSONArray("goods").getJSONObject(0).fluentPut("picked_num", "2");
        FragmentContainerActivity2 screen = Pda.open(PickingReturnedAbnormallyFragment.class.getName(), "tag159");
        Pda.scan("6900000000011");
        Pda.waitUntil("the put-back page", () -> screen.findViewById(R.id.btn_ensure) != null);
        Pda.scan("A1-01-01");
        Pda.scan("6900000000011");
        Pda.scan("6900000000011");
        Pda.waitUntil("the goods put back", () -> "0".equals(line.getString("picked_num")));
        assertEquals("22", ErpServer.world().stockNum("1", "1", "101").toPlainString());
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
