package com.telvodor.pda2.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

/** Other stock-in (module 10): scan goods, then on the submit page choose the position and submit. */
@RunWith(RobolectricTestRunner.class)
public class OtherStockinTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    private FragmentContainerActivity2 activity;

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void scannedGoodsAreStockedIn() {
        Pda.loginAdmin();
        BigDecimal before = ErpServer.world().stockNum("1", "1", "101");
        activity = Pda.open(OtherStockinFragment.class.getName(), "tag10");
        Pda.scan("6900000000011");
        ListView list = activity.findViewById(R.id.goodscount_list);
        Pda.waitUntil("goods line", () -> list.getAdapter().getCount() == 1);

        shadowOf(activity).clickMenuItem(R.id.action_done);
        Pda.waitUntil("submit page", () -> current(activity) instanceof OtherStockinSubmitFragment);
        ((EditText) activity.findViewById(R.id.batch_postion)).setText("A1-01-01");
        activity.findViewById(R.id.bt_submit).performClick();
        Pda.waitUntil("stocked in", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(before.add(BigDecimal.ONE)) == 0);
        assertTrue(ErpServer.world().t("stockins").size() > 0);
    }

    private static Fragment current(FragmentContainerActivity2 activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
