package com.telvodor.pda2.business.stockin.sales_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.SmartRefundStockInFragment;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.SmartRefundGoodsListFragment;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.order_confirm.RefundOrderConfirmationFragment;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.ui.fragment.JITReturnToWarehouseFragment;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** Sales-return stock-in (module 149): its menu opens the JIT return and the smart return; what they find is counted and stocked in. */
@RunWith(RobolectricTestRunner.class)
public class ReturnToWarehouseTest {
    /**
     * Set by openModule; current() and every view lookup need it, so each test calls openModule
     * first.
     */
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
    public void jitReturnBoxIsStockedIn() {
        Pda.loginAdmin();
        // Baseline read before the module opens, so the check below counts only this test's
        // stock-in.
        BigDecimal before = ErpServer.world().stockNum("1", null, "104");
        openModule(R.string.jit_return_goods_stockin_f_title);
        Pda.waitUntil("JIT return page", () -> current() instanceof JITReturnToWarehouseFragment);

        // Cleared so the toast waited for next can only come from the unknown box.
        ShadowToast.reset();
        Pda.scan("JB9999");
        Pda.waitUntil("the message on an unknown box", () -> ShadowToast.getTextOfLatestToast() != null);
        // The message for an unknown box must name the scanned number.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("JB9999"));
        Pda.scan("JB0001");
        TextView box = activity.findViewById(R.id.tv_box_no);
        Pda.waitUntil("box", () -> "JB0001".equals(box.getText().toString()));
        TextView counted = activity.findViewById(R.id.tv_num);
        for (int n = 1; n <= 2; n++) {
            // Copied because a lambda can capture only effectively final variables, and n changes.
            int times = n;
            Pda.scan("6900000000042");
            // Parsed through BigDecimal so "2" and "2.00" both count as 2.
            Pda.waitUntil("counted", () -> new BigDecimal(counted.getText().toString()).intValue() == times);
        }
        RecyclerView lines = activity.findViewById(R.id.rv_list);
        Pda.waitUntil("the box's goods laid out", () -> lines.getChildCount() > 0);

        // Taps menu item id 2, which the test expects to submit the box.
        shadowOf(activity).clickMenuItem(2);
        JSONObject returned = ErpServer.world().one("jit_returns", "box_no", "JB0001");
        // Polls the same record object, expecting its status to become "1" once the box is stocked
        // in.
        Pda.waitUntil("box stocked in", () -> "1".equals(returned.getString("status")));
        // Stock of 104 rose by exactly the two scanned units.
        assertEquals(0, ErpServer.world().stockNum("1", null, "104").compareTo(before.add(BigDecimal.valueOf(2))));
        assertEquals("2", returned.getJSONArray("detail").getJSONObject(0).getString("in_num"));
    }

    /** Smart refund: a return matched by its logistics no. lists its goods (186) with room for each of its lines. */
    @Test
    public void smartRefundListShowsTheReturnsLines() {
        Pda.loginAdmin();
        openModule(R.string.smart_refund_stock_in_f_title);
        Pda.waitUntil("smart refund", () -> current() instanceof SmartRefundStockInFragment);
        // return TK0001: 1 x 101, 1 x 103
        Pda.scan("SF2000001");
        Pda.waitUntil("refund goods", () -> current() instanceof SmartRefundGoodsListFragment);
        RecyclerView lines = activity.findViewById(R.id.goodscount_list);
        // Exactly two children: one for each line of the return.
        Pda.waitUntil("both lines laid out", () -> lines.getChildCount() == 2);
        // The first line's bottom lies within the list, so it is not clipped.
        assertTrue("the first line whole", lines.getChildAt(0).getBottom() <= lines.getHeight());
    }

    /** The filter symbols setting, split at either comma: both symbols are stripped from a scanned logistics no. */
    @Test
    public void smartRefundStripsEachFilterSymbol() {
        Pda.loginAdmin();
        // One setting uses an ASCII comma and the other a full-width comma; both must split into
        // two symbols.
        for (String symbols : new String[] {"RT,-", "RT，-"}) {
            // Written before openModule, so each pass opens a fresh module that reads the new
            // setting.
            GoodsDataRepository.getInstance().putString("a45", "{\"filter_special_symbols\":\"" + symbols + "\"}");
            openModule(R.string.smart_refund_stock_in_f_title);
            Pda.waitUntil("smart refund", () -> current() instanceof SmartRefundStockInFragment);
            // Stripping "RT" and "-" from RTSF2000-001 leaves SF2000001.
            Pda.scan("RTSF2000-001");   // return TK0001 is found by SF2000001
            Pda.waitUntil("refund goods with " + symbols, () -> current() instanceof SmartRefundGoodsListFragment);
        }
    }

    /** A parcel whose logistics no matches nothing is found by the refund's original order no; stocking it in closes the refund. */
    @Test
    public void smartRefundFoundByItsOrderNoIsClosed() {
        Pda.loginAdmin();
        // Baseline for the goods of the one line scanned below.
        BigDecimal before = ErpServer.world().stockNum("1", null, "103");
        openModule(R.string.smart_refund_stock_in_f_title);
        Pda.waitUntil("smart return page", () -> current() instanceof SmartRefundStockInFragment);
        // A logistics number that matches no return leads to the confirmation page.
        Pda.scan("SF8888888");
        Pda.waitUntil("match failed page", () -> current() instanceof RefundOrderConfirmationFragment);
        // On that page a scan is taken as the original order number.
        Pda.scan("TB0009");
        Pda.waitUntil("refund goods", () -> current() instanceof SmartRefundGoodsListFragment);
        Pda.scan("6900000000035");
        TextView summary = current().getView().findViewById(R.id.tv_summary);
        Pda.waitUntil("counted", () -> summary.getText().toString().contains("1"));
        // Confirming the counted goods sends the stock-in.
        current().getView().findViewById(R.id.tv_sure_refund_goods).performClick();
        Pda.waitUntil("stocked in", () -> ErpServer.world().stockNum("1", null, "103").compareTo(before.add(BigDecimal.ONE)) == 0);
        // A status of "90" shows the refund was closed by this stock-in.
        assertEquals("90", ErpServer.world().one("refunds", "refund_no", "TK0001").getString("status"));
    }

    /** A parcel whose logistics no matches nothing is found by the buyer's phone no., which opens the refund's goods. */
    @Test
    public void smartRefundFoundByPhoneNoListsItsGoods() {
        Pda.loginAdmin();
        openModule(R.string.smart_refund_stock_in_f_title);
        Pda.waitUntil("smart return page", () -> current() instanceof SmartRefundStockInFragment);
        Pda.scan("SF8888888");
        Pda.waitUntil("match failed page", () -> current() instanceof RefundOrderConfirmationFragment);
        // Switches the search to phone number before the number is entered.
        current().getView().findViewById(R.id.rb_phone_no).performClick();
        ((TextView) current().getView().findViewById(R.id.et_search_content)).setText("13800000001");
        current().getView().findViewById(R.id.btn_search).performClick();
        Pda.waitUntil("refund goods", () -> current() instanceof SmartRefundGoodsListFragment);
    }

    /** The sales-return menu (module 149) with the module of that caption tapped. */
    private void openModule(int caption) {
        // Reassigned on every call, so after a loop pass current() looks at the newly opened
        // activity.
        activity = Pda.open(ReturnToWarehouseFragment.class.getName(), "tag149");
        GridView grid = activity.findViewById(R.id.gv_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Captions are compared by text, and every matching entry is clicked, with i as both
            // position and id.
            if (activity.getString(caption).equals(((MenuModule) grid.getAdapter().getItem(i)).module_name)) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    private Fragment current() {
        // Null until a fragment has been added to R.id.container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
