/*
 * Drives each stock-taking flow from its menu page with scans and menu taps, then checks the
 * outcome in ErpServer's world. The outcomes are count orders in stock_counts, stock numbers per
 * position and spec, order status in pd_orders and serial numbers in pd_sns. Some tests change the
 * server's data first, such as an order's mode or an extra count row, before the page is opened.
 * The helpers share the waiting: waitForPage polls the shown page's type, scanCounted scans and
 * waits for the counter, stock reads a position's stock in warehouse 1, and rowText reads a field
 * of a list's first row. Steps wait on visible state, not on fixed delays.
 */
package com.telvodor.pda2.transaction.warehouse;

import static com.telvodor.pda2.support.Pda.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsAddSNFragment;
import com.telvodor.pda2.transaction.warehouse.takeStock.goodsDetail.GoodsDetailTakeStockFragment;
import com.telvodor.pda2.transaction.warehouse.takeStock.home.TakeStockHomeFragment;
import com.telvodor.pda2.transaction.warehouse.takeStock.position.PositionTakeStockFragment;
import com.telvodor.pda2.transaction.warehouse.takeStock.select_order.TakeStockOrderSelectFragment;
import com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods.SingleGoodsTakeStockFragment;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;
import com.telvodor.pda2.ui.fragment.CheckedGoodsFragment;
import com.telvodor.pda2.ui.fragment.OddCheckGoodsFragment;
import com.telvodor.pda2.ui.fragment.PositionCheckFragment;
import com.telvodor.pda2.ui.fragment.PositionCheckGoodsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** Stock-taking jobs from the menu, logged in as admin on WH01, against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TakeStockJobsTest {

    /**
     * Each test runs between one server start and its stop, logged in as admin.
     */
    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    static void waitForPage(FragmentContainerActivity2 activity, Class<? extends Fragment> type) {
        // isInstance also accepts subclasses of type, and the simple name labels the wait.
        Pda.waitUntil(type.getSimpleName(), () -> type.isInstance(page(activity)));
    }

    /** Scans a barcode and waits until the view's text ends in count. */
    static void scanCounted(FragmentContainerActivity2 activity, int counter, String barcode, int count) {
        Pda.scan(barcode);
        // The counter must end in a space followed by the count. For count 2, text ending in " 2"
        // passes, but text ending in " 12" does not.
        Pda.waitUntil(barcode + " counted " + count, () -> ((TextView) activity.findViewById(counter)).getText().toString().endsWith(" " + count));
    }

    static int stock(String positionId, String specId) {
        // Warehouse id "1" is fixed. The number is truncated to an int, so a fractional stock
        // loses its fraction.
        return ErpServer.world().stockNum("1", positionId, specId).intValue();
    }

    @Test
    public void goodsCountIsSavedWithTheStockBeside() {
        FragmentContainerActivity2 screen = Pda.open(GoodsCountTestN.class.getName(), "tag12");
        // Two scans of the same goods take the counter to 1 and then 2, and 2 is the num checked
        // on the saved line.
        scanCounted(screen, R.id.num_count, "6900000000011", 1);
        scanCounted(screen, R.id.num_count, "6900000000011", 2);
        // The first done moves to the submit page, and the second, on that page, sends the count.
        shadowOf(screen).clickMenuItem(R.id.action_done);
        waitForPage(screen, GoodsCountSubmitTestN.class);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the count order", () -> ErpServer.world().one("stock_counts", "warehouse_id", "1") != null);

        // The saved line carries spec 101, the count of 2 and, beside it, the stock of 20 that the
        // goods had.
        JSONObject line = ErpServer.world().one("stock_counts", "warehouse_id", "1").getJSONArray("lines").getJSONObject(0);
        assertEquals("101", line.getString("spec_id"));
        assertEquals(2, line.getIntValue("num"));
        assertEquals(20, line.getIntValue("stock_num"));
    }

    @Test
    public void goodsCountItemPageSetsTheCount() {
        FragmentContainerActivity2 screen = Pda.open(GoodsCountTestN.class.getName(), "tag12");
        // An unknown barcode gives the no-such-goods toast and counts nothing, so the next scan
        // still brings the counter to 1.
        Pda.scan("6900000000000");
        Pda.waitUntil("unknown barcode", () -> screen.getString(R.string.goods_f_inquire_no_such_goods_colon).equals(ShadowToast.getTextOfLatestToast()));
        scanCounted(screen, R.id.num_count, "6900000000011", 1);
        android.widget.ListView rows = screen.findViewById(R.id.goodscount_list);
        // Row 0 is the goods just counted, and tapping it opens the item page where the count is
        // typed.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        waitForPage(screen, GoodsCountItemFragment.class);
        ((TextView) screen.findViewById(R.id.stock_in_num_edit)).setText("5");
        shadowOf(screen).clickMenuItem(R.id.action_done);
        waitForPage(screen, GoodsCountTestN.class);
        // The regex needs a non-digit just before the final 5, so "... 5" passes but "15" would
        // not. The counter shows the typed count, not 1 plus 5.
        Pda.waitUntil("5 counted", () -> ((TextView) screen.findViewById(R.id.num_count)).getText().toString().matches(".*\\D5"));
    }

    @Test
    public void stepCountCreatesACountOrder() {
        FragmentContainerActivity2 screen = Pda.open(GoodsCountStepFragment.class.getName(), "tag61");
        // Start leads to the submit page, which is where scanning happens in this flow.
        screen.findViewById(R.id.start).performClick();
        waitForPage(screen, GoodsCountStepSubmitFragment.class);
        scanCounted(screen, R.id.num_count, "6900000000011", 1);
        scanCounted(screen, R.id.num_count, "6900000000011", 2);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("the count order", () -> ErpServer.world().one("stock_counts", "warehouse_id", "1") != null);

        JSONObject line = ErpServer.world().one("stock_counts", "warehouse_id", "1").getJSONArray("lines").getJSONObject(0);
        assertEquals(2, line.getIntValue("num"));
    }

    @Test
    public void stepCountItemPageSetsTheCount() {
        FragmentContainerActivity2 screen = Pda.open(GoodsCountStepFragment.class.getName(), "tag61");
        screen.findViewById(R.id.start).performClick();
        waitForPage(screen, GoodsCountStepSubmitFragment.class);
        scanCounted(screen, R.id.num_count, "6900000000011", 1);
        android.widget.ListView rows = screen.findViewById(R.id.goodscount_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        waitForPage(screen, GoodsCountItemFragment.class);
        ((TextView) screen.findViewById(R.id.stock_in_num_edit)).setText("4");
        shadowOf(screen).clickMenuItem(R.id.action_done);
        waitForPage(screen, GoodsCountStepSubmitFragment.class);
        // This is the same check as in the goods count test, here for the typed count of 4.
        Pda.waitUntil("4 counted", () -> ((TextView) screen.findViewById(R.id.num_count)).getText().toString().matches(".*\\D4"));
    }

    @Test
    public void positionStockTakeSetsTheCountedStock() {
        FragmentContainerActivity2 screen = Pda.open(PositionSelectFragment.class.getName(), "tag17");
        Pda.scan("A1-01-02");
        waitForPage(screen, PositionInventoryFragment.class);
        scanCounted(screen, R.id.scan_goods_count, "6900000000035", 1);
        scanCounted(screen, R.id.scan_goods_count, "6900000000035", 2);
        // Counting alone leaves the server's stock at 30; the count is written only at done.
        assertEquals("30 in stock, 2 counted", 30, stock("2", "103"));
        shadowOf(screen).clickMenuItem(R.id.action_done);
        // After done the stock equals the count, 2, not 30 plus 2.
        Pda.waitUntil("the stock follows the count", () -> stock("2", "103") == 2);
    }

    /** Leaving with goods counted at the open position asks first, so the counts are not lost. */
    @Test
    public void leavingAPositionStockTakeWithCountsAsksFirst() {
        FragmentContainerActivity2 screen = Pda.open(PositionSelectFragment.class.getName(), "tag17");
        Pda.scan("A1-01-02");
        waitForPage(screen, PositionInventoryFragment.class);
        scanCounted(screen, R.id.scan_goods_count, "6900000000035", 1);
        screen.onBackPressed();
        // The exit message is formatted with 1, the number of scans made so far.
        String message = screen.getString(R.string.position_inventory_f_exit_message, 1);
        // The wait needs a showing dialog whose message view holds that text, and the type check
        // guards the cast.
        Pda.waitUntil("the exit asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) instanceof TextView
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // The page is still the inventory page, because back only asked and did not leave.
        waitForPage(screen, PositionInventoryFragment.class);
    }

    @Test
    public void positionStockTakeListsTheCheckedPositions() {
        FragmentContainerActivity2 screen = Pda.open(PositionSelectFragment.class.getName(), "tag17");
        Pda.scan("A1-01-02");
        waitForPage(screen, PositionInventoryFragment.class);
        // With nothing counted yet, this item toasts instead of opening a page.
        shadowOf(screen).clickMenuItem(1);   // "view complete goods": none yet
        assertEquals(screen.getString(R.string.position_inventory_f_no_complete_goods), ShadowToast.getTextOfLatestToast());
        scanCounted(screen, R.id.scan_goods_count, "6900000000035", 1);
        // the next position, scanned: no goods has the code, so it opens as a position (A1-01-01 holds 101)
        Pda.scan("A1-01-01");
        // A single scan at the new position takes the counter from 1 to 2, as the wait expects.
        scanCounted(screen, R.id.scan_goods_count, "6900000000011", 2);

        // With counts made, the same item now opens the checked goods page.
        shadowOf(screen).clickMenuItem(1);
        waitForPage(screen, CheckedGoodsFragment.class);
        // A1-01-02's three goods, one counted
        assertEquals("3 1", ((TextView) screen.findViewById(R.id.tv_kind_num)).getText() + " " + ((TextView) screen.findViewById(R.id.tv_total_num)).getText());
    }

    /** Position stock-take in goods mode: a scanned goods opens the position that holds it. */
    @Test
    public void positionStockTakeOpensTheScannedGoodsPosition() {
        FragmentContainerActivity2 screen = Pda.open(PositionSelectFragment.class.getName(), "tag17");
        // The goods option makes the scan a goods barcode instead of a position code.
        screen.findViewById(R.id.rb_goods).performClick();
        Pda.scan("6900000000035");
        waitForPage(screen, PositionInventoryFragment.class);
    }

    @Test
    public void unknownPositionShowsTheServersMessage() {
        Pda.open(PositionSelectFragment.class.getName(), "tag17");
        // ZZ-99 is a code the server has no position for. The toast must match the app's own
        // no-such-position text.
        Pda.scan("ZZ-99");
        String message = RuntimeEnvironment.getApplication().getString(R.string.position_f_inquire_no_such_position);
        Pda.waitUntil("the message", () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void positionCheckSetsTheCheckedStock() {
        FragmentContainerActivity2 screen = Pda.open(PositionCheckFragment.class.getName(), "tag136");
        Pda.scan("A1-01-02");
        waitForPage(screen, PositionCheckGoodsFragment.class);
        scanCounted(screen, R.id.scan_goods_count, "6900000000035", 1);
        shadowOf(screen).clickMenuItem(R.id.action_done);
        // two goods of the position are left at 0: the page asks before it submits
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The counted goods 103 is set to 1, and after the confirmation the uncounted goods 104 of
        // the same position is set to 0.
        Pda.waitUntil("the stock follows the check", () -> stock("2", "103") == 1);
        assertEquals(0, stock("2", "104"));
    }

    @Test
    public void takeStockByOrderSubmitsTheCountedLines() {
        FragmentContainerActivity2 screen = Pda.open(TakeStockHomeFragment.class.getName(), "tag209");
        // Scanning the order number opens the order, and with the order as the server holds it,
        // that opens the single goods page.
        Pda.scan("PD0001");
        waitForPage(screen, SingleGoodsTakeStockFragment.class);
        scanCounted(screen, R.id.tvScanNum, "6900000000035", 1);
        screen.findViewById(R.id.tvCommit).performClick();
        // The wait ends when the server sets the order's status to 2. After that, 103, counted
        // once, holds 1 and 104, never scanned, holds 0.
        Pda.waitUntil("the order done", () -> ErpServer.world().one("pd_orders", "pd_no", "PD0001").getIntValue("status") == 2);

        assertEquals(1, stock("2", "103"));
        assertEquals(0, stock("2", "104"));
    }

    @Test
    public void countExceptionIsMovedToItsTargetPosition() {
        // a count that found 2 of 101 at A1-01-01 (20 in stock): an exception to handle
        ErpServer.world().t("stock_counts").add(JSON.parseObject("{\"count_id\":\"9\",\"count_no\":\"QD9\",\"warehouse_id\":\"1\","
                + "\"lines\":[{\"spec_id\":\"101\",\"position_id\":\"1\",\"num\":\"2\"}]}"));
        FragmentContainerActivity2 screen = Pda.open(OddCheckGoodsFragment.class.getName(), "tag140");
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        Pda.waitUntil("the exception", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The position is scanned first and then the goods twice, and each goods scan raises the
        // taken count in row 0.
        Pda.scan("A1-01-01");
        Pda.scan("6900000000011");
        Pda.waitUntil("one taken", () -> "1".equals(rowText(rows, R.id.tv_check)));
        Pda.scan("6900000000011");
        Pda.waitUntil("two taken", () -> "2".equals(rowText(rows, R.id.tv_check)));
        screen.findViewById(R.id.btn_submit).performClick();

        // each row gets its target position from the position query screen
        Pda.waitUntil("the rows to place", () -> rowText(rows, R.id.tv_check) != null);
        // The row's back control starts QueryPositionActivity for a result. The test answers with
        // position B1-01-02, id 6, in the extras that screen returns.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_back).performClick();
        Intent query = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(QueryPositionActivity.class.getName(), query.getComponent().getClassName());
        shadowOf(screen).receiveResult(query, Activity.RESULT_OK,
                new Intent().putExtra("SelectPosition", "B1-01-02").putExtra("SelectPositionId", "6"));
        Pda.waitUntil("the target", () -> "B1-01-02".equals(rowText(rows, R.id.tv_position)));
        Pda.scan("6900000000011");
        // Submit is pressed on every poll until the server shows 2 of 101 at position 6, so the
        // wait does not depend on when the page becomes ready to submit.
        Pda.waitUntil("the row checked", () -> {
            screen.findViewById(R.id.btn_submit).performClick();
            return stock("6", "101") == 2;
        });
        // The 2 moved away leave 20 - 2 = 18 at position 1.
        assertEquals(18, stock("1", "101"));
    }

    @Test
    public void takeStockByPositionShowsTheDifferenceAndSubmitsIt() {
        // Mode 1 is set on the order before the page opens, and the test expects the order to open
        // on the position page.
        ErpServer.world().one("pd_orders", "pd_no", "PD0001").put("mode", 1);
        FragmentContainerActivity2 screen = Pda.open(TakeStockHomeFragment.class.getName(), "tag209");
        screen.findViewById(R.id.tvSelectOrder).performClick();
        waitForPage(screen, TakeStockOrderSelectFragment.class);
        RecyclerView orders = screen.findViewById(R.id.rvOrderList);
        // The order list must show exactly one open order before the tap.
        Pda.waitUntil("the open orders", () -> orders.getAdapter().getItemCount() == 1);
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForPage(screen, PositionTakeStockFragment.class);
        Pda.waitUntil("the first position", () -> "A1-01-02".equals(((TextView) screen.findViewById(R.id.tvPosition)).getText().toString()));

        // Both bad scans are rejected with their own toasts, first an unknown barcode and then
        // 101, which is known but not on the order. Neither changes the counter, which reaches 1
        // on the next scan.
        Pda.scan("6900000000000");
        Pda.waitUntil("unknown barcode", () -> screen.getString(R.string.goods_f_inquire_no_such_goods_colon).equals(ShadowToast.getTextOfLatestToast()));
        Pda.scan("6900000000011");
        Pda.waitUntil("not on the order", () -> screen.getString(R.string.goods_f_no_goods_in_list).equals(ShadowToast.getTextOfLatestToast()));
        scanCounted(screen, R.id.tvScanNum, "6900000000035", 1);
        RecyclerView rows = screen.findViewById(R.id.rvGoodsList);
        TextView stockNum = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_stock_num);
        TextView checkNum = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_check_num);
        // Row 0 shows the expected stock of 30 and the count of 1, each through its own label
        // format.
        assertEquals(screen.getString(R.string.take_stock_should_stock_in_num_tag, "30") + " / " + screen.getString(R.string.take_stock_check_num_tag, "1"),
                stockNum.getText() + " / " + checkNum.getText());
        screen.findViewById(R.id.tvCommit).performClick();

        Pda.waitUntil("the order done", () -> ErpServer.world().one("pd_orders", "pd_no", "PD0001").getIntValue("status") == 2);
        assertEquals(1, stock("2", "103"));
    }

    @Test
    public void takeStockByGoodsCountsSerialNumbersOnTheirPage() {
        // Mode 2 and a detail line for spec 106 at position 2 are put on the server's order before
        // it is opened, which gives the order a serial-numbered goods to count.
        JSONObject order = ErpServer.world().one("pd_orders", "pd_no", "PD0001").fluentPut("mode", 2);
        order.getJSONArray("detail").add(new JSONObject().fluentPut("rec_id", "4").fluentPut("spec_id", "106").fluentPut("position_id", "2"));
        FragmentContainerActivity2 screen = Pda.open(TakeStockHomeFragment.class.getName(), "tag209");
        Pda.scan("PD0001");
        waitForPage(screen, GoodsDetailTakeStockFragment.class);

        // a goods with serial numbers opens the SN page; each scanned SN counts one
        Pda.scan("6900000000066");
        waitForPage(screen, GoodsAddSNFragment.class);
        Pda.scan("SN0001");
        // Each accepted serial number adds one row to pd_sns on the server.
        Pda.waitUntil("SN counted", () -> ErpServer.world().t("pd_sns").size() == 1);
        Pda.scan("SN0001");
        // The same SN scanned again is rejected with a toast.
        Pda.waitUntil("SN twice", () -> screen.getString(R.string.other_stock_in_step_f_already_add_same_sn_code).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(screen).clickMenuItem(R.id.action_done);
        waitForPage(screen, GoodsDetailTakeStockFragment.class);
        // The counter reads 2 after one scan of 103: the serial-numbered goods counted once plus
        // this one. This matches the two stocks of 1 checked after the commit.
        scanCounted(screen, R.id.tvScanNum, "6900000000035", 2);
        screen.findViewById(R.id.tvCommit).performClick();

        Pda.waitUntil("the order done", () -> ErpServer.world().one("pd_orders", "pd_no", "PD0001").getIntValue("status") == 2);
        assertEquals(1, stock("2", "103"));
        assertEquals(1, stock("2", "106"));
    }

    /** Leaving a goods count with only a count below one asks first, so the count is not lost. */
    @Test
    public void leavingAGoodsCountWithAFractionalCountAsksFirst() {
        ErpServer.world().one("pd_orders", "pd_no", "PD0001").put("mode", 2);
        FragmentContainerActivity2 screen = Pda.open(TakeStockHomeFragment.class.getName(), "tag209");
        Pda.scan("PD0001");
        waitForPage(screen, GoodsDetailTakeStockFragment.class);
        RecyclerView rows = page(screen).requireView().findViewById(R.id.recyclerView);
        Pda.waitUntil("the order's goods", () -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Pda.waitUntil("the count dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edit_num) != null);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_num)).setText("0.5");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // With only this count below one, back must bring up the save question.
        screen.onBackPressed();
        String message = screen.getString(R.string.take_stock_save_take_stock_order_notice);
        Pda.waitUntil("the save asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) instanceof TextView
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // The page is still the goods page after the question is shown.
        waitForPage(screen, GoodsDetailTakeStockFragment.class);
    }

    private static String rowText(RecyclerView rows, int id) {
        // Row 0 may not be laid out yet. Returning null then lets the waits keep polling instead
        // of throwing.
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
