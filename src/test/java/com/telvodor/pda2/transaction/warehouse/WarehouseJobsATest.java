package com.telvodor.pda2.transaction.warehouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;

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

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
