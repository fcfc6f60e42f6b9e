/*
 * Runs the goods-check screen under Robolectric against the stub ERP server, which is started
 * before and stopped after each test. The test logs in, opens the check fragment in a container
 * activity, sends the same barcode twice, waits for the on-screen count, submits, confirms, and
 * then reads the count lines the stub recorded. current() returns the fragment held in the
 * container, so a wait can tell when the submit page has replaced the check page.
 */
package com.telvodor.pda2.transaction.stockin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.warehouse.GoodsCountSubmitTestN;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

/** Goods check (module 68): scanned goods are counted and the count is submitted to the ERP. */
@RunWith(RobolectricTestRunner.class)
public class CheckGoodsTest {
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
    public void scannedGoodsCountIsSubmitted() {
        Pda.loginAdmin();
        activity = Pda.open(CheckGoodsNewFragment.class.getName(), "tag68");
        TextView counted = activity.findViewById(R.id.goods_count);
        // Each pass scans once and waits until the count shows the pass number, so the next scan
        // is sent only after the previous one is counted; times copies n because a lambda may only
        // capture an effectively final local.
        for (int n = 1; n <= 2; n++) {
            int times = n;
            Pda.scan("6900000000011");
            // The length check comes first because new BigDecimal("") throws NumberFormatException
            // while the field is still empty.
            Pda.waitUntil("counted", () -> counted.getText().length() > 0 && new BigDecimal(counted.getText().toString()).intValue() == times);
        }
        activity.findViewById(R.id.submit).performClick();
        Pda.waitUntil("submit page", () -> current() instanceof GoodsCountSubmitTestN);

        shadowOf(activity).clickMenuItem(R.id.action_done);
        // Both conditions are needed: getJSONObject(0) on an empty table, or a row whose lines are
        // still empty, would fail the read that follows.
        Pda.waitUntil("count created", () -> ErpServer.world().t("stock_counts").size() > 0
                && !ErpServer.world().t("stock_counts").getJSONObject(0).getJSONArray("lines").isEmpty());
        List<JSONObject> lines = ErpServer.world().t("stock_counts").getJSONObject(0).getJSONArray("lines").toJavaList(JSONObject.class);
        assertEquals("101", lines.get(0).getString("spec_id"));
        // Two scans of one barcode must give a single line with num 2, not two lines of 1.
        assertEquals(2, lines.get(0).getBigDecimal("num").intValue());
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
