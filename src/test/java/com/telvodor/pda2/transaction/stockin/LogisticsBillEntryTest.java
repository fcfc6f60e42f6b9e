/*
 * Runs the return logistics-bill entry flow under Robolectric against the stub ERP server, which
 * is started before and stopped after each test. The test opens the home fragment, taps start,
 * waits for the entry page, scans tracking numbers including one repeat, checks the on-screen
 * list, saves, and then checks both the rows in the stub and the return to the home page.
 * current() reads whichever fragment the container holds, which is how each wait detects a page
 * change.
 */
package com.telvodor.pda2.transaction.stockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.stockin.logisticsBillEntry.home.LogisticsBillEntryFragment;
import com.telvodor.pda2.transaction.stockin.logisticsBillEntry.startEntry.StartLogisticsBillEntryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

/** Return logistics-bill entry (module 221): pick the company, scan numbers, save them. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsBillEntryTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    private FragmentContainerActivity2 home;

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void scannedNumbersAreSavedAndARepeatIsRefused() {
        Pda.loginAdmin();
        home = Pda.open(LogisticsBillEntryFragment.class.getName(), "tag221");
        // Tapping start replaces the home fragment, and the test waits for that before scanning so
        // the scans reach the entry page.
        home.findViewById(R.id.tvStart).performClick();
        Pda.waitUntil("entry page", () -> current(home) instanceof StartLogisticsBillEntryFragment);

        Pda.scan("SF7000001");
        Pda.scan("SF7000002");
        // This repeats the previous number, so the list below must hold 2 entries, not 3.
        Pda.scan("SF7000002");
        ListView list = home.findViewById(R.id.lv_logistics_no);
        assertEquals(2, list.getAdapter().getCount());

        home.findViewById(R.id.btn_save).performClick();
        // The wait is on the last saved number; once it exists, the first number is asserted
        // directly.
        Pda.waitUntil("saved", () -> ErpServer.world().one("refund_logistics", "logistics_no", "SF7000002") != null);
        assertNotNull(ErpServer.world().one("refund_logistics", "logistics_no", "SF7000001"));
        // After saving, the entry page closes and the container must show the home fragment again.
        Pda.waitUntil("page closed", () -> !(current(home) instanceof StartLogisticsBillEntryFragment));
        assertTrue(current(home) instanceof LogisticsBillEntryFragment);
    }

    /**
     * Static, taking the activity as an argument, so the lambdas above can call it with the local
     * home.
     */
    private static Fragment current(FragmentContainerActivity2 activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
