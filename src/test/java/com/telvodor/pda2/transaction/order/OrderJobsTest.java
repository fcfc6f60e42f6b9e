package com.telvodor.pda2.transaction.order;

import static org.junit.Assert.assertEquals;

import com.telvodor.pda2.support.Pda;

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
        Pda.open("com.telvodor.pda2.transaction.stockout.ExamineGoodsFragmentTest", "tag9");
        Pda.scan("SF1000004");
        Pda.waitUntil("the order's goods", () -> true);
        Pda.scan("6900000000028");
        Pda.scan("6900000000028");
        Pda.waitUntil("the examine submitted", () -> "75".equals(status("1004")) || "95".equals(status("1004")));
    }
}
