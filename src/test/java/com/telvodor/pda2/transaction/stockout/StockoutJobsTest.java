package com.telvodor.pda2.transaction.stockout;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.stockout.product.home.ProductStockOutFragment;
import com.telvodor.pda2.transaction.stockout.product.productStockOut.ProductOrderStockOutFragment;
import com.telvodor.pda2.ui.fragment.OtherStockoutFragment;
import com.telvodor.pda2.ui.fragment.OtherStockoutSubmitFragment;
import com.telvodor.pda2.ui.fragment.PackingBillFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** Stock-out jobs from the menu, logged in as admin on WH01, against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockoutJobsTest {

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

    @Test
    public void otherStockoutSubmitLowersStock() {
        FragmentContainerActivity2 activity = Pda.open(OtherStockoutFragment.class.getName(), "tag11");
        OtherStockoutFragment list = (OtherStockoutFragment) page(activity);

        Pda.scan("6900000000000");
        Pda.waitUntil("unknown barcode", () -> activity.getString(R.string.goods_f_inquire_no_such_goods).equals(ShadowToast.getTextOfLatestToast()));
        Pda.scan("6900000000011");
        Pda.waitUntil("goods row", () -> list.goodsAdapter.getCount() == 1);

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        Pda.waitUntil("submit page", () -> page(activity) instanceof OtherStockoutSubmitFragment);
        OtherStockoutSubmitFragment submit = (OtherStockoutSubmitFragment) page(activity);
        // the stand-in's goods have a retail price and no lowest price: price list entry 1
        ((Spinner) submit.getView().findViewById(R.id.sp_step_out_price)).setSelection(1);
        submit.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));

        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(new java.math.BigDecimal("19")) == 0);
    }

    @Test
    public void productionStockoutCountsScansAndSubmits() {
        FragmentContainerActivity2 activity = Pda.open(ProductStockOutFragment.class.getName(), "tag204");
        View home = page(activity).getView();
        ((EditText) home.findViewById(R.id.etProductOrder)).setText("JG0002");
        home.findViewById(R.id.tvConfirm).performClick();
        Pda.waitUntil("order page", () -> page(activity) instanceof ProductOrderStockOutFragment);
        RecyclerView goods = page(activity).getView().findViewById(R.id.rv_diff_bills);
        Pda.waitUntil("order goods", () -> goods.getAdapter().getItemCount() == 2);

        Pda.scan("6900000000035");
        Pda.waitUntil("checked 1", () -> ((android.widget.TextView) page(activity).getView().findViewById(R.id.tvCheckAllNum)).getText().toString().contains("1"));
        page(activity).getView().findViewById(R.id.tvCommit).performClick();

        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", "2", "103").compareTo(new java.math.BigDecimal("29")) == 0);
    }

    @Test
    public void packingListPacksScannedGoods() {
        FragmentContainerActivity2 activity = Pda.open(PackingBillFragment.class.getName(), "tag151");
        View view = page(activity).getView();
        RecyclerView goods = view.findViewById(R.id.rv_goods);

        Pda.scan("CK0001");
        Pda.waitUntil("bill goods", () -> goods.getAdapter().getItemCount() == 2);
        Pda.scan("6900000000011");
        Pda.waitUntil("packed 1", () -> "1/3".equals(((android.widget.TextView) view.findViewById(R.id.tv_summary)).getText().toString()));
        view.findViewById(R.id.btn_submit).performClick();

        Pda.waitUntil("box recorded", () -> ErpServer.world().t("packs").size() == 1);
        assertTrue(ErpServer.world().t("packs").getJSONObject(0).toString().contains("101"));
    }
}
