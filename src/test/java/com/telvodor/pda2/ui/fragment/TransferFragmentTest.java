package com.telvodor.pda2.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.warehouse.allot.FastAllotFragment;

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
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    private static Fragment page(FragmentContainerActivity2 activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the transfer grid (139) and taps the module with this identity. */
    private static FragmentContainerActivity2 openModule(int identity) {
        FragmentContainerActivity2 activity = Pda.open(TransferFragment.class.getName(), "tag139");
        GridView grid = page(activity).requireView().findViewById(R.id.gv_list);
        int module = -1;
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
        Pda.waitUntil("positions shown", () -> positions.getChildCount() == 2);
        positions.getChildAt(0).performClick();
        Pda.waitUntil("goods listed", () -> list.getAdapter().getItemCount() == 1);
        Pda.scan("C1-01-01");
        Pda.waitUntil("in position set", () -> ((TextView) allot.requireView().findViewById(R.id.tvSumNum)).getText().length() > 0
                && !ShadowDialog.getLatestDialog().isShowing());
        allot.requireView().findViewById(R.id.tvCommit).performClick();
        Pda.waitUntil("moved", () -> ErpServer.world().stockNum("2", "11", "101").intValue() == inBefore + 1);
        assertEquals(19, ErpServer.world().stockNum("1", "1", "101").intValue());
    }

    /** Position transfer (63): all goods of the scanned position go to the position scanned after "begin transfer". */
    @Test
    public void positionTransferMovesAPositionsGoods() {
        FragmentContainerActivity2 activity = openModule(63);
        Pda.waitUntil("position transfer page", () -> page(activity) instanceof GoodsAllocateFragment);
        GoodsAllocateFragment allocate = (GoodsAllocateFragment) page(activity);
        Pda.scan("B1-01-01");
        Pda.waitUntil("the position's goods", () -> allocate.btnBeginTransfer.getVisibility() == View.VISIBLE);
        allocate.btnBeginTransfer.performClick();
        Pda.scan("B1-01-02");
        allocate.btnBeginTransfer.performClick();
        Pda.waitUntil("moved", () -> ErpServer.world().stockNum("1", "6", "109").intValue() == 200);
        assertEquals(100, ErpServer.world().stockNum("1", "6", "101").intValue());
        assertEquals(0, ErpServer.world().stockNum("1", "5", "101").intValue());
    }

    /** Transfer billing (138) in spec mode: the scanned goods leave WH01 on a new transfer order to WH02. */
    @Test
    public void specTransferShipsScannedGoodsToAnotherWarehouse() {
        FragmentContainerActivity2 activity = openModule(138);
        Pda.waitUntil("billing page", () -> page(activity) instanceof TransferBillingFragment);
        View billing = page(activity).requireView();
        Spinner to = billing.findViewById(R.id.sp_to_warehouse);
        Pda.waitUntil("warehouses", () -> to.getAdapter() != null && to.getAdapter().getCount() == 2);
        to.setSelection(1);
        billing.findViewById(R.id.btn_submit).performClick();
        Pda.waitUntil("spec transfer page", () -> page(activity) instanceof SpecTransferFragment);
        ListView goods = page(activity).requireView().findViewById(R.id.lv_list);
        int orders = ErpServer.world().t("transfers").size();
        Pda.scan("6900000000011");
        Pda.waitUntil("goods listed", () -> goods.getAdapter().getCount() == 1);
        Pda.scan("6900000000011");
        Pda.waitUntil("counted twice", () -> "2".equals(((Goods) goods.getAdapter().getItem(0)).check_num));
        page(activity).requireView().findViewById(R.id.btn_submit).performClick();
        Pda.waitUntil("transfer order", () -> ErpServer.world().t("transfers").size() == orders + 1);
        JSONObject order = ErpServer.world().t("transfers").getJSONObject(orders);
        assertEquals("2", order.getString("to_warehouse_id"));
        assertEquals("2", order.getJSONArray("detail").getJSONObject(0).getString("num"));
        assertEquals(18, ErpServer.world().stockNum("1", "1", "101").intValue());
    }
}
