package com.telvodor.pda2.transaction.order;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.ListView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.TradeInfo;
import com.telvodor.pda2.support.Pda;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

/** Batch examine (118) and sequential batch examine (126), started from the menu against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BatchExamineJobsTest {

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

    private static int checked(ListView goods) {
        int n = 0;
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            n += new BigDecimal(((Goods) goods.getAdapter().getItem(i)).check_num).intValue();
        }
        return n;
    }

    /** Module 118: scan the first and last waybill of a range, check the goods of its orders; every order of the range is examined. */
    @Test
    public void batchExamineExaminesEachOrderOfTheRange() {
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.ui.fragment.BatchExamineGoodsFragment", "tag118");
        Pda.scan("SF1000004");
        Pda.scan("SF1000005");
        ListView[] goods = new ListView[1];
        Pda.waitUntil("the range's goods", () -> (goods[0] = screen.findViewById(R.id.goodscount_list)) != null
                && goods[0].getAdapter() != null && goods[0].getAdapter().getCount() == 2);
        for (int i = 1; i <= 3; i++) {
            Pda.scan("6900000000028");
            int n = i;
            // the goods is looked up before it counts: the next scan waits for it
            Pda.waitUntil("the goods counted " + n, () -> n == 3 || checked(goods[0]) == n);
        }
        Pda.waitUntil("the orders examined", () -> "75".equals(status("1004")) && "75".equals(status("1005")));
        assertEquals("55", status("1003"));
    }

    /** Module 118: an order of the range intercepted before the submit fails alone; the error page lists it until its waybill is scanned. */
    @Test
    public void batchExamineListsAFailedOrderUntilItIsFound() {
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.ui.fragment.BatchExamineGoodsFragment", "tag118");
        Pda.scan("SF1000004");
        Pda.scan("SF1000005");
        ListView[] list = new ListView[1];
        Pda.waitUntil("the range's goods", () -> (list[0] = screen.findViewById(R.id.goodscount_list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 2);
        ErpServer.world().one("stockouts", "stockout_id", "1005").put("block", true);
        for (int i = 1; i <= 3; i++) {
            Pda.scan("6900000000028");
            int n = i;
            Pda.waitUntil("the goods counted " + n, () -> n == 3 || checked(list[0]) == n);
        }
        Pda.waitUntil("the error page", () -> screen.getSupportFragmentManager().findFragmentByTag("tag120") != null);
        assertEquals("75", status("1004"));
        assertEquals("55", status("1005"));
        ListView errors = screen.getSupportFragmentManager().findFragmentByTag("tag120").getView().findViewById(R.id.goodscount_list);
        Pda.waitUntil("the failed order listed", () -> errors.getAdapter().getCount() == 1);
        assertEquals("SF1000005", ((TradeInfo) errors.getAdapter().getItem(0)).logistics_no);
        Pda.scan("SF1000005");
        Pda.waitUntil("the range entry again", () -> screen.findViewById(R.id.start_no) != null);
    }

    /** Module 126: scan the first and last waybill, check the goods, confirm; the orders of the range are examined and the screen emptied. */
    @Test
    public void sequentialBatchExamineExaminesTheRangeOnConfirm() {
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.ui.fragment.OrderBatchExamineFragment", "tag126");
        ListView goods = screen.findViewById(R.id.goodscount_list);
        Pda.scan("SF1000004");
        Pda.scan("SF1000005");
        Pda.waitUntil("the range's goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        Button submit = screen.findViewById(R.id.submit_exam);
        for (int i = 1; i <= 3; i++) {
            Pda.scan("6900000000028");
            int n = i;
            Pda.waitUntil("the goods counted " + n, () -> checked(goods) == n);
            assertEquals(n == 3, submit.isEnabled());
        }
        submit.performClick();
        Pda.waitUntil("the orders examined", () -> "75".equals(status("1004")) && "75".equals(status("1005")));
        Pda.waitUntil("the screen emptied", () -> goods.getAdapter().getCount() == 0);
    }
}
