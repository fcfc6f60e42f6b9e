package com.telvodor.pda2.transaction.stall;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.order.StallExamineGoodsFragment;
import com.telvodor.pda2.transaction.stall.claimGoods.home.StallClaimGoodsHomeFragment;
import com.telvodor.pda2.transaction.stall.claimGoods.list.StallClaimGoodsFragment;
import com.telvodor.pda2.ui.fragment.ArrivalGoodsSortingFragment;
import com.telvodor.pda2.ui.fragment.StallPickingExecuteFragment;
import com.telvodor.pda2.ui.fragment.StallPickingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** Stall jobs from the menu, logged in as admin on WH01, against the ERP stand-in (stall order ST0001, codes 10000001/2). */
@RunWith(RobolectricTestRunner.class)
public class StallJobsTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    static Fragment page(FragmentContainerActivity2 activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String text(FragmentContainerActivity2 activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The detail code's state in the stand-in: 0 ordered, 1 picked at the stall, 2 arrived. */
    static String codeStatus(String code) {
        for (Object line : ErpServer.world().one("stall_orders", "stall_no", "ST0001").getJSONArray("goods")) {
            if (code.equals(((JSONObject) line).getString("unique_code"))) {
                return ((JSONObject) line).getString("status");
            }
        }
        return null;
    }

    @Test
    public void detailCodeQueryShowsItsGoodsOrAnError() {
        FragmentContainerActivity2 screen = Pda.open(StallDetailQueryFragment.class.getName(), "tag158");
        Pda.scan("10000001");
        Pda.waitUntil("the code's goods", () -> text(screen, R.id.tvGoodsInfo).endsWith("Cotton T-shirt"));
        assertEquals("Provider: Acme Textiles", text(screen, R.id.tvProvider));

        Pda.scan("10009999");
        Pda.waitUntil("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("10009999"));
    }

    @Test
    public void stallPickingConfirmsThePickedOrder() {
        FragmentContainerActivity2 screen = Pda.open(StallPickingFragment.class.getName(), "tag176");
        Pda.scan("ST0001");
        Pda.waitUntil("the picking page", () -> page(screen) instanceof StallPickingExecuteFragment);
        Pda.scan("6900000000028");
        Pda.waitUntil("one picked", () -> text(screen, R.id.tv_total_check_num).equals("1"));
        Pda.scan("6900000000028");
        Pda.waitUntil("the order confirmed", () -> "1".equals(ErpServer.world().one("stall_orders", "stall_no", "ST0001").getString("status")));
    }

    @Test
    public void arrivalSortingStocksTheCodeIn() {
        int before = ErpServer.world().stockNum("1", null, "102").intValue();
        FragmentContainerActivity2 screen = Pda.open(ArrivalGoodsSortingFragment.class.getName(), "tag156");
        Pda.scan("10000001");
        Pda.waitUntil("the code's order", () -> text(screen, R.id.tv_bill_no).equals("TR0004"));
        assertEquals("2", codeStatus("10000001"));
        assertEquals("0", codeStatus("10000002"));
        assertEquals(before + 1, ErpServer.world().stockNum("1", null, "102").intValue());
    }

    @Test
    public void stallExamineChecksEveryDetailCode() {
        FragmentContainerActivity2 screen = Pda.open(StallExamineGoodsFragment.class.getName(), "tag158");
        Pda.scan("SF1000004");
        Pda.waitUntil("the order's codes", () -> text(screen, R.id.goods_count_not_exam).equals("2"));
        Pda.scan("10000001");
        Pda.scan("10000002");
        Pda.waitUntil("the order examined", () -> "75".equals(ErpServer.world().one("stockouts", "stockout_id", "1004").getString("status")));
    }

    @Test
    public void claimGoodsPicksTheScannedCodes() {
        FragmentContainerActivity2 screen = Pda.open(StallClaimGoodsHomeFragment.class.getName(), "tag214");
        screen.findViewById(R.id.btnPickGoods).performClick();
        Pda.waitUntil("the pick list", () -> page(screen) instanceof StallClaimGoodsFragment);
        Pda.scan("10000001");
        Pda.waitUntil("one code", () -> text(screen, R.id.tvTotalNum).endsWith(" 1"));
        screen.findViewById(R.id.btnCommit).performClick();
        Pda.waitUntil("the code picked", () -> "1".equals(codeStatus("10000001")));
        assertEquals("0", codeStatus("10000002"));
    }
}
