/*
 * Drives the order jobs of modules 9, 36 and 69 through their screens under Robolectric. Each test
 * opens a fragment by class name and tag through Pda.open, feeds barcodes with Pda.scan, and then
 * waits on view state or on rows read back through ErpServer.world(). The ERP server is started
 * and admin logged in before every test, and the server is stopped after it. The status, goods and
 * progress helpers let the waits re-read the current screen or row each time they are polled. One
 * test skips the screens and round-trips goods lines through GoodsDataRepository directly.
 */
package com.telvodor.pda2.transaction.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;
import com.telvodor.pda2.ui.dialog.PasswordDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** Order jobs started from the menu as the program starts them, against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Runs before each test: the server is started first and the admin login follows, so every
     * test begins logged in before its first screen opens.
     */
    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods even when the test fails, so the server is stopped either way.
        Pda.stopErp();
    }

    /**
     * Looks up the stockouts row by stockout_id and returns its status as a string; tests compare
     * it with values such as "55" before an examine and "75" once it is submitted.
     */
    private static String status(String stockoutId) {
        return ErpServer.world().one("stockouts", "stockout_id", stockoutId).getString("status");
    }

    /** Module 9: scan the waybill, scan each goods; the examine is submitted (status 75). */
    @Test
    public void examineChecksTheOrderGoodsAndSubmits() {
        // The list is looked up once, right after opening, and reused for every order on this
        // screen.
        ListView goods = Pda.open("com.telvodor.pda2.transaction.stockout.ExamineGoodsFragmentTest", "tag9")
                .findViewById(R.id.goodscount_list);
        Pda.scan("SF1000004");
        // One line is expected for waybill SF1000004; the loop below scans its goods twice, so
        // that line needs a count of 2.
        Pda.waitUntil("the order's goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        // Counts are strings so that they can be parsed with BigDecimal and compared against
        // check_num below.
        for (String count : new String[] {"1", "2"}) {
            Pda.scan("6900000000028");
            // Each scan must raise check_num to the loop's count. After the second scan the order
            // may already be submitted and the list emptied, so an empty list also ends the wait.
            // compareTo ignores scale, so "2" matches "2.00" as well.
            Pda.waitUntil("the goods examined " + count, () -> goods.getAdapter().getCount() == 0
                    || new BigDecimal(count).compareTo(new BigDecimal(((Goods) goods.getAdapter().getItem(0)).check_num)) == 0);
        }
        // Submission is read from the server row (status 75); the list then clears for the next
        // waybill.
        Pda.waitUntil("the examine submitted", () -> "75".equals(status("1004")));
        Pda.waitUntil("the screen ready for the next order", () -> goods.getAdapter().getCount() == 0);
    }

    /** Module 9: a suit's line (long press) opens the suit's goods (175); the suit counted, the examine takes its goods. */
    @Test
    public void examineShowsTheSuitsGoodsAndExaminesTheSuit() {
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.transaction.stockout.ExamineGoodsFragmentTest", "tag9");
        // YT3000001 gives an order whose single line is a suit (is_suite 1).
        Pda.scan("YT3000001");
        Pda.waitUntil("the suit's line", () -> goods(screen).getAdapter() != null && goods(screen).getAdapter().getCount() == 1);
        assertEquals(1, ((Goods) goods(screen).getAdapter().getItem(0)).is_suite);
        // Calls the long-click listener directly for position 0 with a null view, as a long press
        // on the first row.
        goods(screen).getOnItemLongClickListener().onItemLongClick(goods(screen), null, 0, 0);
        // The wait ends once the screen's current page is the suit-goods fragment.
        Pda.waitUntil("the suit's goods", () -> Pda.page(screen) instanceof ExamineSuitGoodsFragment);
        ListView parts = Pda.page(screen).getView().findViewById(R.id.goodscount_list);
        // The suit has two parts, and the second one is held twice within it (num "2").
        assertEquals(2, parts.getAdapter().getCount());
        assertEquals("2", ((Goods) parts.getAdapter().getItem(1)).num);
        // Pops the suit page synchronously so that the examine page is current again before its
        // line is tapped.
        screen.getSupportFragmentManager().popBackStackImmediate();
        // Tapping the suit line opens the count dialog, which is confirmed as it stands.
        goods(screen).performItemClick(null, 0, 0);
        Pda.waitUntil("the count dialog", () -> ShadowDialog.getLatestDialog() instanceof EditNumRemarkDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The done menu item submits the examine; status 75 on stockout 1101 shows that the suit
        // was examined.
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the suit examined", () -> "75".equals(status("1101")));
    }

    /**
     * Finds the list on the current page at each call, because popping the suit page replaces the
     * page whose views an earlier lookup returned.
     */
    private static ListView goods(FragmentContainerActivity2 screen) {
        return Pda.page(screen).getView().findViewById(R.id.goodscount_list);
    }

    /** Module 9: the examine of an order with an exception is refused (407); the force-consign password consigns it. */
    @Test
    public void anOrderWithAnExceptionIsConsignedWithThePassword() {
        ListView goods = Pda.open("com.telvodor.pda2.transaction.stockout.ExamineGoodsFragmentTest", "tag9")
                .findViewById(R.id.goodscount_list);
        // YT3000002 is order 1102; scanning its goods brings up a password dialog instead of
        // submitting.
        Pda.scan("YT3000002");
        Pda.waitUntil("the order's goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        Pda.scan("6900000000011");
        Pda.waitUntil("the password asked", () -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        PasswordDialog password = (PasswordDialog) ShadowDialog.getLatestDialog();
        // With the dialog still open the order is unchanged at status 55.
        assertEquals("55", status("1102"));
        ((EditText) password.findViewById(R.id.et_input_password)).setText("8888");
        // Confirming with the entered password consigns the order, which the test sees as status
        // 95.
        password.findViewById(R.id.tv_confirm).performClick();
        Pda.waitUntil("the order consigned", () -> "95".equals(status("1102")));
    }

    /** Module 36 (F6): a cart takes the waiting picking list, each scan picks a line (scan once), a goods off the list is refused. */
    @Test
    public void batchPickingWalksThePickingList() {
        // The picking radio and cart CAR01 ask the filter page for the picking list waiting for
        // that cart.
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");
        ((RadioButton) screen.findViewById(R.id.go_picking)).setChecked(true);
        ((TextView) screen.findViewById(R.id.filter_car)).setText("CAR01");
        screen.findViewById(R.id.filter_submit).performClick();
        // "0/4" in order_info means that none of the list's four lines has been picked yet.
        Pda.waitUntil("the picking list", () -> progress(screen).startsWith("0/4"));
        // The toast count is taken before the off-list scan, so only a new toast ends the wait.
        int toasts = ShadowToast.shownToastCount();
        Pda.scan("6900000000066");
        Pda.waitUntil("the refusal", () -> ShadowToast.shownToastCount() > toasts);
        // The refused goods leaves the progress unchanged.
        assertEquals("0/4", progress(screen));
        // The barcodes are listed in the order the picking list asks for them.
        String[] lines = {"6900000000011", "6900000000035", "6900000000042", "6900000000059"};
        for (int i = 0; i < lines.length; i++) {
            Pda.scan(lines[i]);
            String next = (i + 1) + "/4";
            // After scan i the progress reads (i+1)/4; for example, the first scan gives "1/4".
            // Once the last line is picked, order_info may leave the screen, which progress()
            // reports as "".
            Pda.waitUntil("line " + next, () -> progress(screen).startsWith(next) || progress(screen).isEmpty());
        }
        // The row is fetched once; the wait below re-reads its status and relies on the server
        // updating this same object in place.
        JSONObject list = ErpServer.world().one("picklists", "picklist_no", "PL0001");
        Pda.waitUntil("the list picked", () -> "2".equals(list.getString("status")));
        // The list is now bound to the cart, and the first goods of order 1002 shows picked_num 3.
        assertEquals("CAR01", list.getString("cart_no"));
        assertEquals("3", ErpServer.world().one("stockouts", "stockout_id", "1002").getJSONArray("goods").getJSONObject(0).getString("picked_num"));
    }

    /** Module 36: a picking summary line over two positions (A1;A2), its suite details at A1, saved and read back keeps its details. */
    @Test
    public void aSavedSummaryLineKeepsTheSuiteDetailsOfItsFirstPosition() {
        // The detail sits at A1 only, while the summary line spans A1;A2.
        Goods detail = new Goods();
        detail.spec_no = "SP001";
        detail.position_no = "A1";
        Goods line = new Goods();
        line.spec_no = "SP001";
        line.position_no = "A1;A2";
        line.suite_detail = new ArrayList<>(Collections.singletonList(detail));
        List<Goods> lines = Collections.singletonList(line);
        // The list is saved before its details, and the read-back goes through
        // getSortingOrderDetail(false).
        GoodsDataRepository.getInstance().saveGoodsList(lines, 0);
        GoodsDataRepository.getInstance().saveGoodsDetail(lines);
        // The detail must come back at A1, not at the line's combined A1;A2.
        assertEquals("A1", GoodsDataRepository.getInstance().getSortingOrderDetail(false).goods_collect.get(0).suite_detail.get(0).position_no);
    }

    /** Module 69: scan the waybill, close the order's note, scan each goods (the phone with its SN); the order ends picked and examined. */
    @Test
    public void oneBillPickingPicksTheOrder() {
        // PickingOneBillFragment with tag69 is module 69, one-bill picking.
        ListView goods = Pda.open("com.telvodor.pda2.transaction.order.PickingOneBillFragment", "tag69")
                .findViewById(R.id.goodscount_list);
        // SF1000003 is order 1003, whose two lines are expected below.
        Pda.scan("SF1000003");
        // Once the order's goods load, its note is showing as the latest dialog.
        Pda.waitUntil("the order's goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Scanning the phone takes its line off the top, so the first line becomes spec_id 108,
        // the bottles.
        Pda.scan("6900000000066");
        Pda.waitUntil("the phone taken, the bottles next", () -> "108".equals(((Goods) goods.getAdapter().getItem(0)).spec_id));
        // The SN scan is confirmed only by a toast, so the count is taken before it to tell the
        // new toast apart.
        int toasts = ShadowToast.shownToastCount();
        Pda.scan("SNX1000001");
        Pda.waitUntil("its SN taken", () -> ShadowToast.shownToastCount() > toasts);
        // The bottles' scan completes the order: it is examined (75), and its second goods line
        // shows picked_num 2.
        Pda.scan("6900000000080");
        Pda.waitUntil("the order examined", () -> "75".equals(status("1003")));
        assertEquals("2", ErpServer.world().one("stockouts", "stockout_id", "1003").getJSONArray("goods").getJSONObject(1).getString("picked_num"));
    }

    /**
     * Returns the order_info text, or "" when that view is not on the screen, so waits can poll it
     * across page changes without a null check.
     */
    private static String progress(FragmentContainerActivity2 screen) {
        TextView info = screen.findViewById(R.id.order_info);
        return info == null ? "" : info.getText().toString();
    }
}
