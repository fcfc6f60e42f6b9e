package com.telvodor.pda2.transaction.stockin;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.ui.fragment.ArrivedGoodsSubmitTest;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpServer;

/** Purchase arrival stock-in (module 8): a purchase order's arrived goods are checked and stocked in. */
@RunWith(RobolectricTestRunner.class)
public class ArrivedGoodsTest {
    private FragmentContainerActivity2 activity;

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void checkedPurchaseGoodsAreStockedIn() {
        Pda.loginAdmin();
        BigDecimal before = ErpServer.world().stockNum("1", "1", "101");
        activity = Pda.open(ArrivedGoodsFragment.class.getName(), "tag8");
        activity.findViewById(R.id.ll_purchase_all).performClick();
        Pda.scan("CG0001");
        Pda.waitUntil("purchase goods", () -> page() instanceof ArrivedGoodsPurchaseAllGoodsFragment
                && ((ListView) page().getView().findViewById(R.id.goodscount_list)).getAdapter().getCount() == 3);
        Pda.scan("6900000000011");
        ListView goods = page().getView().findViewById(R.id.goodscount_list);
        Pda.waitUntil("checked", () -> {
            for (int i = 0; i < goods.getAdapter().getCount(); i++) {
                Goods line = (Goods) goods.getAdapter().getItem(i);
                if ("101".equals(line.spec_id) && new BigDecimal(line.check_num).intValue() == 20) {
                    return true;
                }
            }
            return false;
        });
        page().getView().findViewById(R.id.bt_submit).performClick();
        Pda.waitUntil("zero-line question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("submit page", () -> page() instanceof ArrivedGoodsSubmitTest);
        ((EditText) page().getView().findViewById(R.id.position_no)).setText("A1-01-01");
        page().getView().findViewById(R.id.bt_submit).performClick();
        // with the pda_stockin_pso right one scan checks the whole ordered 20; the unchecked lines stay out
        Pda.waitUntil("stocked in", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(before.add(BigDecimal.valueOf(20))) == 0);
        JSONObject stockin = ErpServer.world().t("stockins").getJSONObject(ErpServer.world().t("stockins").size() - 1);
        assertEquals("CG0001", stockin.getString("src_order_no"));
        assertEquals(1, stockin.getJSONArray("lines").size());
    }

    private Fragment page() {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
