/*
 * Tests purchase arrival stock-in under Robolectric: purchase order CG0001 is loaded by scan on
 * the arrived-goods page, then driven through the goods list, the line edit page, the position
 * query activity and the submit page, and the ERP server's stock and stock-in records are checked
 * afterwards. The server starts before and stops after every test, and each test logs in itself,
 * so one test can change the ERP's providers before its login. The helpers openLineOfSpec101 and
 * saveDatesAndReopen work on the shared activity field, which Pda.open sets, and page() flushes
 * pending fragment transactions before reading which fragment fills the container.
 */
package com.telvodor.pda2.transaction.stockin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;
import com.telvodor.pda2.ui.fragment.ArrivedGoodsSubmitTest;
import com.telvodor.pda2.ui.fragment.ArrivedItemEditFragment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpError;
import erpstub.ErpServer;

/** Purchase arrival stock-in (module 8): a purchase order's arrived goods are checked and stocked in. */
@RunWith(RobolectricTestRunner.class)
public class ArrivedGoodsTest {
    /**
     * Set by Pda.open in each test or in openLineOfSpec101; page() and the helpers read it.
     */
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
    public void checkedPurchaseGoodsAreStockedIn() {
        Pda.loginAdmin();
        // The stock is read first, so the check after submit compares a difference of 20.
        BigDecimal before = ErpServer.world().stockNum("1", "1", "101");
        activity = Pda.open(ArrivedGoodsFragment.class.getName(), "tag8");
        activity.findViewById(R.id.ll_purchase_all).performClick();
        Pda.scan("CG0001");
        // Waits for the list page and for all 3 lines of CG0001, so the scan below lands on a
        // loaded list.
        Pda.waitUntil("purchase goods", () -> page() instanceof ArrivedGoodsPurchaseAllGoodsFragment
                && ((ListView) page().getView().findViewById(R.id.goodscount_list)).getAdapter().getCount() == 3);
        Pda.scan("6900000000011");
        ListView goods = page().getView().findViewById(R.id.goodscount_list);
        Pda.waitUntil("checked", () -> {
            for (int i = 0; i < goods.getAdapter().getCount(); i++) {
                Goods line = (Goods) goods.getAdapter().getItem(i);
                // check_num is held as a string and parsed through BigDecimal; only the line of
                // spec 101 is looked for.
                if ("101".equals(line.spec_id) && new BigDecimal(line.check_num).intValue() == 20) {
                    return true;
                }
            }
            return false;
        });
        page().getView().findViewById(R.id.bt_submit).performClick();
        // Submit with unchecked lines first raises a question dialog; its positive button goes on
        // to the submit page.
        Pda.waitUntil("zero-line question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("submit page", () -> page() instanceof ArrivedGoodsSubmitTest);
        ((EditText) page().getView().findViewById(R.id.position_no)).setText("A1-01-01");
        page().getView().findViewById(R.id.bt_submit).performClick();
        // with the pda_stockin_pso right one scan checks the whole ordered 20; the unchecked lines stay out
        Pda.waitUntil("stocked in", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(before.add(BigDecimal.valueOf(20))) == 0);
        // The stock-in just made is taken as the last record of the ERP's stockins table.
        JSONObject stockin = ErpServer.world().t("stockins").getJSONObject(ErpServer.world().t("stockins").size() - 1);
        assertEquals("CG0001", stockin.getString("src_order_no"));
        assertEquals(1, stockin.getJSONArray("lines").size());
    }

    /** With no providers cached, a failed provider request leaves the submit page unfilled; save then asks for a provider. */
    @Test
    @SuppressWarnings("unchecked")
    public void saveAfterAFailedProviderRequestAsksForAProvider() throws Exception {
        // the providers are added in the ERP only after this login, which so caches none
        JSONArray providerRows = ErpServer.world().t("providers");
        // The provider rows are copied, cleared for the login, then put back, so the login caches
        // no providers while the ERP still holds them.
        List<Object> added = new ArrayList<>(providerRows);
        providerRows.clear();
        Pda.loginAdmin();
        providerRows.addAll(added);
        // The private static ROUTES map is read by reflection so the provider list route can be
        // swapped for one that throws ErpError("timeout").
        Field routesField = ErpServer.class.getDeclaredField("ROUTES");
        routesField.setAccessible(true);
        Map<String, ErpServer.Handler> routes = (Map<String, ErpServer.Handler>) routesField.get(null);
        ErpServer.Handler providers = routes.get("base/purchase_provider_list");
        routes.put("base/purchase_provider_list", r -> {
            throw new ErpError("timeout");
        });
        try {
            activity = Pda.open(ArrivedGoodsFragment.class.getName(), "tag8");
            activity.findViewById(R.id.ll_purchase_all).performClick();
            Pda.scan("CG0001");
            Pda.waitUntil("purchase goods", () -> page() instanceof ArrivedGoodsPurchaseAllGoodsFragment
                    && ((ListView) page().getView().findViewById(R.id.goodscount_list)).getAdapter().getCount() == 3);
            page().getView().findViewById(R.id.bt_submit).performClick();
            Pda.waitUntil("zero-line question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Pda.waitUntil("submit page", () -> page() instanceof ArrivedGoodsSubmitTest);
            // The error's message "timeout" shows as a toast, which marks that the request has
            // already failed.
            Pda.waitUntil("the provider request failed", () -> "timeout".equals(ShadowToast.getTextOfLatestToast()));
            page().getView().findViewById(R.id.bt_save).performClick();
            // Save is checked at once, without a wait, for the toast asking to pick a provider.
            assertEquals(activity.getString(R.string.provider_f_select_provider_please), ShadowToast.getTextOfLatestToast());
        } finally {
            // The real handler is put back even when the test fails, so later tests get the
            // provider list.
            routes.put("base/purchase_provider_list", providers);
        }
    }

    /** A line's edit page (19): its dates are picked, its position chosen on the position query (85); the line is stocked in so. */
    @Test
    public void editedLineIsStockedInWithItsDatesAndPosition() {
        Pda.loginAdmin();
        BigDecimal before = ErpServer.world().stockNum("1", "2", "101");
        int row = openLineOfSpec101();

        // Months are zero-based, as in java.util.Calendar: 11 is saved as month 12, as the
        // asserted date strings show.
        Pda.pickDate(activity, R.id.product_date, 2026, 11, 1);
        Pda.pickDate(activity, R.id.expire_date, 2027, 11, 1);
        // Validity days are filled from the two picked dates; one year apart gives 365.
        assertEquals("365", ((EditText) activity.findViewById(R.id.valid_days)).getText().toString());
        activity.findViewById(R.id.query_position_btn).performClick();
        // The query button starts QueryPositionActivity for a result; it is built from that same
        // intent so it gets the same extras.
        Intent query = shadowOf(activity).getNextStartedActivityForResult().intent;
        QueryPositionActivity positions = Robolectric.buildActivity(QueryPositionActivity.class, query).setup().get();
        ((EditText) positions.findViewById(R.id.query_stock_in_position_edit)).setText("A1-01-02");
        positions.findViewById(R.id.query_stock_in_position_btn).performClick();
        ListView found = positions.findViewById(R.id.query_position_lv);
        Pda.waitUntil("the positions found", () -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        assertEquals("A1-01-02", String.valueOf(found.getAdapter().getItem(0)));
        // A null view is passed because only the position and id matter to the item click.
        found.performItemClick(null, 0, 0);
        // The result is handed back by hand, since the started activity's result is not delivered
        // to the caller on its own here.
        shadowOf(activity).receiveResult(query, Activity.RESULT_OK, shadowOf(positions).getResultIntent());
        assertEquals("A1-01-02", ((EditText) activity.findViewById(R.id.stock_in_position_edit)).getText().toString());
        // The done menu item saves the line and returns to the goods list.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Pda.waitUntil("back on the list", () -> page() instanceof ArrivedGoodsPurchaseAllGoodsFragment);
        Goods line = (Goods) ((ListView) page().getView().findViewById(R.id.goodscount_list)).getAdapter().getItem(row);
        assertEquals("2026-12-01 2027-12-01 365 A1-01-02", line.production_date + " " + line.expire_date + " " + line.validity_days + " " + line.position_no);

        page().getView().findViewById(R.id.bt_submit).performClick();
        Pda.waitUntil("zero-line question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("submit page", () -> page() instanceof ArrivedGoodsSubmitTest);
        // No position is typed on the submit page here, as the edited line carries its own.
        page().getView().findViewById(R.id.bt_submit).performClick();
        Pda.waitUntil("stocked in", () -> ErpServer.world().stockNum("1", "2", "101").compareTo(before.add(BigDecimal.valueOf(20))) == 0);
    }

    /** A dated line whose validity days are left empty on its edit page (19) is saved and keeps its dates. */
    @Test
    public void datedLineIsSavedWithEmptyValidityDays() {
        Pda.loginAdmin();
        int row = openLineOfSpec101();
        saveDatesAndReopen(row);

        ((EditText) activity.findViewById(R.id.valid_days)).setText("");
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Pda.waitUntil("back on the list", () -> page() instanceof ArrivedGoodsPurchaseAllGoodsFragment);
        Goods line = (Goods) ((ListView) page().getView().findViewById(R.id.goodscount_list)).getAdapter().getItem(row);
        // The dates stay, and validity_days still reads 365 after the empty field is saved.
        assertEquals("2026-12-01 2027-12-01 365", line.production_date + " " + line.expire_date + " " + line.validity_days);
    }

    /** A line moved on its edit page (19) onto a position where a row of its goods already has the same dates is refused. */
    @Test
    public void lineMovedOntoARowWithTheSameDatesIsRefused() {
        Pda.loginAdmin();
        int row = openLineOfSpec101();
        ((CompoundButton) activity.findViewById(R.id.new_position)).setChecked(true);
        ((EditText) activity.findViewById(R.id.stock_in_position_edit)).setText("A1-01-02");
        saveDatesAndReopen(row);

        ((EditText) activity.findViewById(R.id.stock_in_position_edit)).setText("A1-01-02");
        Pda.pickDate(activity, R.id.product_date, 2026, 11, 1);
        Pda.pickDate(activity, R.id.expire_date, 2027, 11, 1);
        // Done with the same position and dates raises the repeat toast instead of saving.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        String repeat = activity.getString(R.string.p_expected_date_repeat_reelection_please);
        Pda.waitUntil("the repeat told", () -> repeat.equals(ShadowToast.getTextOfLatestToast()));
        // The refused save leaves the edit page in the container.
        assertEquals(ArrivedItemEditFragment.class, page().getClass());
    }

    /** The position query (85) by goods lists the positions that hold the line's goods. */
    @Test
    public void positionQueryByGoodsFindsThePositionsHoldingTheGoods() {
        Pda.loginAdmin();
        openLineOfSpec101();
        activity.findViewById(R.id.query_position_btn).performClick();
        Intent query = shadowOf(activity).getNextStartedActivityForResult().intent;
        QueryPositionActivity positions = Robolectric.buildActivity(QueryPositionActivity.class, query).setup().get();
        ((RadioButton) positions.findViewById(R.id.query_not_null_position_rb)).setChecked(true);
        ((EditText) positions.findViewById(R.id.query_stock_in_position_edit)).setText("A1");
        positions.findViewById(R.id.query_stock_in_position_btn).performClick();
        ListView found = positions.findViewById(R.id.query_position_lv);
        Pda.waitUntil("the positions found", () -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        // The first position found is the one that holds spec 101.
        assertEquals("A1-01-01", String.valueOf(found.getAdapter().getItem(0)));
    }

    /** Gives the open line the dates 2026-12-01 and 2027-12-01, saves it and opens the line at row again. */
    private void saveDatesAndReopen(int row) {
        // Month 11 is zero-based, as in the edit test above.
        Pda.pickDate(activity, R.id.product_date, 2026, 11, 1);
        Pda.pickDate(activity, R.id.expire_date, 2027, 11, 1);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Pda.waitUntil("back on the list", () -> page() instanceof ArrivedGoodsPurchaseAllGoodsFragment);
        ((ListView) page().getView().findViewById(R.id.goodscount_list)).performItemClick(null, row, row);
        Pda.waitUntil("the line's page", () -> page() instanceof ArrivedItemEditFragment);
    }

    /** Opens purchase order CG0001 on the arrived-goods page (8) and the edit page (19) of its line of spec 101; gives the line's row. */
    private int openLineOfSpec101() {
        activity = Pda.open(ArrivedGoodsFragment.class.getName(), "tag8");
        activity.findViewById(R.id.ll_purchase_all).performClick();
        Pda.scan("CG0001");
        Pda.waitUntil("purchase goods", () -> page() instanceof ArrivedGoodsPurchaseAllGoodsFragment
                && ((ListView) page().getView().findViewById(R.id.goodscount_list)).getAdapter().getCount() == 3);
        ListView goods = page().getView().findViewById(R.id.goodscount_list);
        // The loop keeps the last row of spec 101; if none matches, row stays -1 and is clicked as
        // such.
        int row = -1;
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            if ("101".equals(((Goods) goods.getAdapter().getItem(i)).spec_id)) {
                row = i;
            }
        }
        goods.performItemClick(null, row, row);
        Pda.waitUntil("the line's page", () -> page() instanceof ArrivedItemEditFragment);
        return row;
    }

    private Fragment page() {
        // Pending transactions are run first, so a page just swapped in is found rather than the
        // one it replaces.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
