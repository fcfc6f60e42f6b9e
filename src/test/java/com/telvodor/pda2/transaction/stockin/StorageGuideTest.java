/*
 * Drives the stock-in shelving flow: the stock-in number is scanned on the guide page, each goods
 * barcode is scanned once per unit on the shelving page, and the done menu item confirms. The test
 * then checks the stored stock-in and one stock figure in ErpServer. The server is started and
 * stopped around each test.
 */
package com.telvodor.pda2.transaction.stockin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** Stock-in guide (module 76): a stock-in waiting to be shelved is shelved goods by goods, then confirmed. */
@RunWith(RobolectricTestRunner.class)
public class StorageGuideTest {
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
    public void shelvedStockinIsConfirmed() {
        Pda.loginAdmin();
        // Reading the stock for ("1", "2", "107") first lets the final check test a rise rather
        // than an absolute figure.
        BigDecimal before = ErpServer.world().stockNum("1", "2", "107");
        activity = Pda.open(StorageGuideFragment.class.getName(), "tag76");
        Pda.scan("RK0001");
        Pda.waitUntil("shelving page", () -> page() instanceof StorageShelvesFragment);

        String[][] lines = {{"6900000000073", "6"}, {"6900000000080", "4"}};
        for (String[] line : lines) {
            for (int n = 0; n < Integer.parseInt(line[1]); n++) {
                // Clearing the toast record means each wait needs a toast from this scan; a
                // leftover toast would otherwise end the wait at once.
                ShadowToast.reset();
                Pda.scan(line[0]);
                Pda.waitUntil("shelved one", () -> ShadowToast.getTextOfLatestToast() != null);
            }
        }
        shadowOf(activity).clickMenuItem(R.id.action_done);
        JSONObject stockin = ErpServer.world().one("stockins", "stockin_no", "RK0001");
        Pda.waitUntil("confirmed", () -> !"draft".equals(stockin.getString("status")));
        // Six scans of 6900000000073 must add exactly 6 at this key: before + 6.
        assertEquals(0, ErpServer.world().stockNum("1", "2", "107").compareTo(before.add(BigDecimal.valueOf(6))));
    }

    private Fragment page() {
        // Committed but unexecuted page switches are run first, so findFragmentById sees the
        // newest page.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
