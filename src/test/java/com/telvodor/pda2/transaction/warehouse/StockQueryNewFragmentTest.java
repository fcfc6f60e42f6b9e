/*
 * Runs the stock query screens against ErpServer's world. A goods barcode opens stock by position
 * with its batch rows, and a batch row leads to the expiry correction, whose new date is checked
 * on the server. The SPU tab queries by goods number, and the stock inquiry menu is checked for
 * its spec code prompt and its zero stock tick. setUp only starts the server, so each test logs in
 * itself before opening a page. current reads the fragment in the container view to tell which
 * page is showing, while some waits use Pda.page instead.
 */
package com.telvodor.pda2.transaction.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.ui.fragment.StockInquireFragment;
import com.telvodor.pda2.transaction.warehouse.expireDateCorrect.ExpireDateCorrectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpServer;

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
        // The scan replaces the query page in the container with the detail page, and the wait
        // polls until that happens.
        Pda.waitUntil("the stock detail page", () -> current(activity) instanceof StockQueryFragment);

        Fragment detail = current(activity);
        ListView list = detail.requireView().findViewById(R.id.goodscount_list);
        ListAdapter rows = list.getAdapter();
        // row 0 is the list's header: the goods
        assertEquals("Cotton T-shirt", ((TextView) rows.getView(0, null, list).findViewById(R.id.goods_name_text)).getText().toString());
        // found is set only when the row for A1-01-01 is seen, so a list without that position
        // fails instead of passing with no checks.
        boolean found = false;
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof DetailStock && "A1-01-01".equals(((DetailStock) row).position_no)) {
                // Double.valueOf reads the stock as a number before truncating it, so a quantity
                // such as 20.0 still compares equal to 20.
                assertEquals(20, Double.valueOf(((DetailStock) row).stock_num).intValue());
                found = true;
            }
        }
        assertTrue("A1-01-01 listed", found);
    }

    /** A batch's stock row opens stock by position (16); its expiry correction (231) gives the batch a new expiry date. */
    @Test
    public void stockRowOpensItsPositionPageWhereTheExpiryIsCorrected() {
        Pda.loginAdmin();
        FragmentContainerActivity2 activity = Pda.open(StockQueryNewFragment.class.getName(), "tag1");
        Pda.scan("6900000000073");
        Pda.waitUntil("the stock detail page", () -> current(activity) instanceof StockQueryFragment);
        ListView list = current(activity).requireView().findViewById(R.id.goodscount_list);
        // row stays -1 if no row has the batch, and if several do, the last one wins. Row 0 is the
        // header, so a real match is above 0.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof DetailStock && "B20260101".equals(((DetailStock) list.getAdapter().getItem(i)).batch_no)) {
                row = i;
            }
        }
        assertTrue("the batch's row", row > 0);
        // performItemClick takes the row's view, its position and an id, and the row index is
        // passed for both.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Pda.waitUntil("stock by position", () -> Pda.page(activity) instanceof StockPositionFragment);

        activity.findViewById(R.id.tv_expire_date_correct).performClick();
        Pda.waitUntil("the expiry correction", () -> Pda.page(activity) instanceof ExpireDateCorrectFragment);
        activity.findViewById(R.id.tvExpireDate).performClick();
        // The date dialog opened by the tap is the latest dialog. Its picker takes a zero-based
        // month, so 2028, 0, 31 is 31 January 2028 and the field should read 2028-01-31.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2028, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("the picked expiry", () -> "2028-01-31".equals(((TextView) activity.findViewById(R.id.tvExpireDate)).getText().toString()));
        ((EditText) activity.findViewById(R.id.etCorrectNum)).setText("24");
        activity.findViewById(R.id.tvCorrect).performClick();
        // The wait reads the stock row of batch 1 on the server, so it passes only after the
        // correction has been saved there.
        Pda.waitUntil("the new expiry", () -> "2028-01-31".equals(ErpServer.world().one("stock", "batch_id", "1").getString("expire_date")));
        // After saving, the shown page must return to the stock query detail.
        Pda.waitUntil("back on the stock query", () -> Pda.page(activity) instanceof StockQueryFragment);
    }

    /** The goods (SPU) tab, reached by its tab, queried by goods number: the goods page shows the goods. */
    @Test
    public void goodsTabQueriesByGoodsNo() {
        Pda.loginAdmin();
        FragmentContainerActivity2 activity = Pda.open(StockQueryNewFragment.class.getName(), "tag1");
        // Tapping the SPU tab moves the pager. The test takes the pager's second child as that
        // page and picks its goods number option before the scan.
        activity.findViewById(R.id.ll_query_spu).performClick();
        ViewGroup pages = activity.findViewById(R.id.vp_stock_query);
        pages.getChildAt(1).findViewById(R.id.rb_goods_no).performClick();
        Pda.scan("G002");
        Pda.waitUntil("the goods page", () -> current(activity) instanceof StockQueryGoodsFragment);
        // The name is read through the activity, that is, from the goods page now shown for G002.
        assertEquals("Ceramic mug 350ml", ((TextView) activity.findViewById(R.id.tv_goods_name)).getText().toString());
    }

    /** Stock inquiry (StockInquireFragment): the menu item labelled for a spec code asks for a spec code. */
    @Test
    public void stockInquireSpecCodeItemAsksForASpecCode() {
        Pda.loginAdmin();
        FragmentContainerActivity2 activity = Pda.open(StockInquireFragment.class.getName(), "tag1");
        Menu menu = shadowOf(activity).getOptionsMenu();
        String label = activity.getString(R.string.goods_f_input_spec_code);
        // The item is found by its title, compared with contentEquals because a menu title is a
        // CharSequence, and each matching item is clicked.
        for (int i = 0; i < menu.size(); i++) {
            if (label.contentEquals(menu.getItem(i).getTitle())) {
                shadowOf(activity).clickMenuItem(menu.getItem(i).getItemId());
            }
        }
        // The dialog's custom panel holds the input. Its first child is the EditText, whose hint
        // must be the same label.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        assertEquals(label, ((EditText) custom.getChildAt(0)).getHint().toString());
    }

    /** Stock inquiry (StockInquireFragment): choosing "show zero stock" ticks that item. */
    @Test
    public void stockInquireShowZeroStockItemIsTicked() {
        Pda.loginAdmin();
        FragmentContainerActivity2 activity = Pda.open(StockInquireFragment.class.getName(), "tag1");
        // Item id 2 is clicked through the shadow, which runs the activity's menu handling. The
        // check then reads the same item from the options menu.
        shadowOf(activity).clickMenuItem(2);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(2).isChecked());
    }

    private static Fragment current(FragmentContainerActivity2 activity) {
        // findFragmentById returns the fragment whose view sits in the container, or null when
        // there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
