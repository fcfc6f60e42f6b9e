package com.telvodor.pda2;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.support.Pda;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import erpstub.ErpServer;

/** Crash reporting: the crash handler's report goes through APP to the collector host (the stand-in here). */
@RunWith(RobolectricTestRunner.class)
public class APPTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void crashInfoReachesTheCollector() {
        ((APP) RuntimeEnvironment.getApplication()).onCrashInfo("java.lang.IllegalStateException: boom");
        // The report is sent off the test thread, so the test polls until it arrives.
        Pda.waitUntil("the crash report", () -> ErpServer.world().t("collected").size() > 0);
        JSONObject report = ErpServer.world().t("collected").getJSONObject(0);
        assertEquals("crash", report.getString("action"));
        assertEquals("java.lang.IllegalStateException: boom", report.getString("error"));
    }
}
