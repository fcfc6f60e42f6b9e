/*
 * Runs production stock-in under Robolectric against the stub ERP server, which is started before
 * and stopped after each test. The test records a stock number from the stub, opens the module,
 * enters a process order number, waits for the order page and its single goods row, scans one
 * barcode twice, commits, and waits for the stub's stock to rise by 2. page() flushes pending
 * fragment transactions before reading the container, so each navigation check sees the latest
 * page.
 */
package com.telvodor.pda2.transaction.stockin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.stockin.product.home.ProductStockInFragment;
import com.telvodor.pda2.transaction.stockin.product.productStockIn.ProductOrderStockInFragment;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

/** Production stock-in (module 200): a process order's scanned goods are stocked in on their position. */
@RunWith(RobolectricTestRunner.class)
public class ProductStockInTest {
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
    public void scannedProcessGoodsAreStockedIn() {
        Pda.loginAdmin();
        // Read before anything is stocked in, so the final check compares against this value plus
        // 2 rather than against an absolute amount.
        BigDecimal before = ErpServer.world().stockNum("1", "4", "110");
        activity = Pda.open(ProductStockInFragment.class.getName(), "tag200");
        View home = page().getView();
        ((EditText) home.findViewById(R.id.etProductOrder)).setText("JG0001");
        // Confirm sends the order number typed into the field above; the order page appears only
        // after that lookup, hence the wait.
        home.findViewById(R.id.tvConfirm).performClick();
        Pda.waitUntil("order page", () -> page() instanceof ProductOrderStockInFragment);
        RecyclerView goods = page().getView().findViewById(R.id.rv_diff_bills);
        // The adapter can be null until the order's goods arrive, so it is null-checked before its
        // single row is counted.
        Pda.waitUntil("order goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 1);

        for (int n = 1; n <= 2; n++) {
            String times = String.valueOf(n);
            Pda.scan("6900000000103");
            // The check-all text must show the pass number before the next scan, which keeps each
            // scan counted separately.
            Pda.waitUntil("checked " + n, () -> ((TextView) page().getView().findViewById(R.id.tvCheckAllNum)).getText().toString().contains(times));
        }
        page().getView().findViewById(R.id.tvCommit).performClick();
        // compareTo is used because BigDecimal.equals also compares scale, so 2 and 2.00 would not
        // be equal.
        Pda.waitUntil("stocked in", () -> ErpServer.world().stockNum("1", "4", "110").compareTo(before.add(BigDecimal.valueOf(2))) == 0);
    }

    private Fragment page() {
        // Fragment transactions are queued, so they are run first; otherwise findFragmentById
        // could still return the previous page.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
