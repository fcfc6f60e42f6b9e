/*
 * Checks the settings list against the ERP stub that setUp starts and tearDown stops around each
 * test. Two tests change a warehouse on the stub, tap the list's first row, and poll the
 * repository until the change shows. The last fills the goods cache with a scan, then picks the
 * settings menu item and checks that the cached goods are gone.
 */
package com.telvodor.pda2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.db.GoodsTable;
import com.telvodor.pda2.presenter.network.NetClient2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.stockin.CheckGoodsNewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import erpstub.ErpServer;

/** The settings list (old home's drawer item 6): its rows refresh the cached lists from the ERP; its menu clears the goods cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    private static void refreshWarehouses() {
        // A fresh activity is built on every call and tapped at position 0 with id 0 and no view;
        // the tests rely on row 0 being the warehouse refresh.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.listview)).performItemClick(null, 0, 0);
    }

    @Test
    public void warehouseRowRefreshesTheCurrentWarehouse() {
        Pda.loginAdmin();
        // The name is changed on the stub before the tap, so it can reach the device only through
        // the refresh.
        ErpServer.world().one("warehouses", "warehouse_no", "WH01").put("name", "Main warehouse renamed");
        refreshWarehouses();
        // Polled because the refresh completes asynchronously; the lambda asks the repository
        // again on every poll.
        Pda.waitUntil("the renamed warehouse",
                () -> "Main warehouse renamed".equals(GoodsDataRepository.getInstance().getCurrentWarehouse().name));
    }

    @Test
    public void anExpiredSessionLogsInAgainAndTheRequestGoesThrough() {
        Pda.loginAdmin();
        ErpServer.world().one("warehouses", "warehouse_no", "WH02").put("name", "City store renamed");
        NetClient2.mCookie = null;   // the ERP no longer knows this client: it answers -9999
        refreshWarehouses();
        Pda.waitUntil("the list after a silent re-login", () -> GoodsDataRepository.getInstance().getWarehouses()
                .stream().anyMatch(w -> "City store renamed".equals(w.name)));
        // WH02 was the one renamed, yet the current warehouse is still WH01: the silent re-login
        // reloads the list without changing the selection.
        assertEquals("WH01", GoodsDataRepository.getInstance().getCurrentWarehouse().warehouse_no);
    }

    @Test
    public void theMenuClearsTheGoodsCache() {
        Pda.loginAdmin();
        // goods check (module 68) keeps each goods it finds on the device
        TextView counted = Pda.open(CheckGoodsNewFragment.class.getName(), "tag68").findViewById(R.id.goods_count);
        Pda.scan("6900000000011");
        Pda.waitUntil("counted", () -> counted.getText().length() > 0);
        // Without this precondition, the null check after the menu action would pass even if
        // nothing were cleared.
        assertNotNull(new GoodsTable().findByBarcode("6900000000011"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Menu.FIRST is handed straight to onOptionsItemSelected with no menu inflated, and the
        // next line checks at once, with no wait.
        settings.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
        assertNull(new GoodsTable().findByBarcode("6900000000011"));
    }
}
