package com.telvodor.pda2.transaction.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.support.Pda;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stock query (module 1): a scanned barcode opens the goods' stock by position, as the stand-in holds it. */
@RunWith(RobolectricTestRunner.class)
public class StockQueryNewFragmentTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void scannedGoodsShowsItsStockByPosition() {
        Pda.loginAdmin();
        FragmentContainerActivity2 activity = Pda.open(StockQueryNewFragment.class.getName(), "tag1");
        Pda.scan("6900000000011");
        Pda.waitUntil("the stock detail page", () -> current(activity) instanceof StockQueryFragment);

        Fragment detail = current(activity);
        ListView list = detail.requireView().findViewById(R.id.goodscount_list);
        ListAdapter rows = list.getAdapter();
        // row 0 is the list's header: the goods
        assertEquals("Cotton T-shirt", ((TextView) rows.getView(0, null, list).findViewById(R.id.goods_name_text)).getText().toString());
        boolean found = false;
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof DetailStock && "A1-01-01".equals(((DetailStock) row).position_no)) {
                assertEquals(20, Double.valueOf(((DetailStock) row).stock_num).intValue());
                found = true;
            }
        }
        assertTrue("A1-01-01 listed", found);
    }

    private static Fragment current(FragmentContainerActivity2 activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
