package com.telvodor.pda2.transaction.order;

import android.widget.ListView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.support.Pda;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

/** Order jobs started from the menu as the program starts them, against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    private static String status(String stockoutId) {
        return ErpServer.world().one("stockouts", "stockout_id", stockoutId).getString("status");
    }

    /** Module 9: scan the waybill, scan each goods; the examine is submitted and the order leaves stock. */
    @Test
    public void examineChecksTheOrderGoodsAndSubmits() {
        ListView goods = Pda.open("com.telvodor.pda2.transaction.stockout.ExamineGoodsFragmentTest", "tag9")
                .findViewById(R.id.goodscount_list);
        Pda.scan("SF1000004");
        Pda.waitUntil("the order's goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        for (String count : new String[] {"1", "2"}) {
            Pda.scan("6900000000028");
            Pda.waitUntil("the goods examined " + count, () -> goods.getAdapter().getCount() == 0
                    || new BigDecimal(count).compareTo(new BigDecimal(((Goods) goods.getAdapter().getItem(0)).check_num)) == 0);
        }
        Pda.waitUntil("the examine submitted", () -> "75".equals(status("1004")));
        Pda.waitUntil("the screen ready for the next order", () -> goods.getAdapter().getCount() == 0);
    }
}
