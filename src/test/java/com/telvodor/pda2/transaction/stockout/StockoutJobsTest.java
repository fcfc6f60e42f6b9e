/*
 * Exercises the stock-out jobs end to end under Robolectric, with ErpServer started and the admin
 * logged in before each test. Each test opens one job with Pda.open and drives it through scans,
 * view clicks, menu items and dialog buttons. Pda.waitUntil polls for the next page, a toast, a
 * view's text or a change in ErpServer's tables. Most tests end by comparing ErpServer stock
 * figures with BigDecimal.compareTo, so values such as "19" and "19.00" count as equal. Some tests
 * seed or edit rows in ErpServer.world() first and then watch those same JSON objects for the
 * server's updates.
 */
package com.telvodor.pda2.transaction.stockout;

import static com.telvodor.pda2.support.Pda.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.stockout.product.goodsEdit.StockOutGoodsEditFragment;
import com.telvodor.pda2.transaction.stockout.product.home.ProductStockOutFragment;
import com.telvodor.pda2.transaction.stockout.product.selectOrder.ProductStockOutOrderSelectFragment;
import com.telvodor.pda2.transaction.stockout.product.productStockOut.ProductOrderStockOutFragment;
import com.telvodor.pda2.ui.fragment.InspectionReturnFragment;
import com.telvodor.pda2.ui.fragment.InspectionReturnGoodsFragment;
import com.telvodor.pda2.ui.fragment.OtherStepOutAddFragment;
import com.telvodor.pda2.ui.fragment.OtherStepOutSelectFragment;
import com.telvodor.pda2.ui.fragment.OtherStockoutFragment;
import com.telvodor.pda2.ui.fragment.OtherStockoutSubmitFragment;
import com.telvodor.pda2.ui.fragment.PackingBillFinishedBoxFragment;
import com.telvodor.pda2.ui.fragment.PackingBillFragment;
import com.telvodor.pda2.ui.fragment.PackingBillSettingFragment;
import com.telvodor.pda2.ui.fragment.ReturnGoodsStockout1;
import com.telvodor.pda2.ui.fragment.ReturnGoodsStockout2;
import com.telvodor.pda2.ui.fragment.SelectPurchaseReturnStockOutOrderFragment;
import com.telvodor.pda2.ui.fragment.SortCarSettingFragment;
import com.telvodor.pda2.ui.fragment.StockOutAddSnFragment;
import com.telvodor.pda2.ui.fragment.TransferOutDetailFragment;
import com.telvodor.pda2.ui.fragment.TransferOutFragment;
import com.telvodor.pda2.ui.fragment.TransferOutGoodsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import erpstub.ErpServer;

/** Stock-out jobs from the menu, logged in as admin on WH01, against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockoutJobsTest {

    @Before
    public void setUp() throws Exception {
        // The server is started before the admin login, so every test begins logged in against a
        // running server.
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        // Stopping the server after every test keeps each test's table changes from reaching the
        // next.
        Pda.stopErp();
    }

    /** Scans a barcode and waits until the view's last number reads count. */
    private static void scanCounted(TextView counter, String barcode, int count) {
        Pda.scan(barcode);
        // The text must end in a non-digit, then count, then optionally ".0…". With count 1, "0/1"
        // matches but "0/11" does not, and with count 5, "5/5.00" matches. (?s) lets the leading
        // part span line breaks.
        Pda.waitUntil(barcode + " counted " + count, () -> counter.getText().toString().matches("(?s).*\\D" + count + "(\\.0+)?"));
    }

    /** Taps the menu's done item, then the first (positive: complete the stock-out) button of the dialog it opens. */
    private static void doneAndComplete(Fragment page) {
        // The menu handler is called directly with a RoboMenuItem carrying the done id, so no real
        // options menu has to be inflated.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // The dialog is awaited because it may be shown after a server answer, not within the
        // click.
        Pda.waitUntil("submit dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void otherStockoutSubmitLowersStock() {
        FragmentContainerActivity2 activity = Pda.open(OtherStockoutFragment.class.getName(), "tag11");
        OtherStockoutFragment list = (OtherStockoutFragment) page(activity);

        Pda.scan("6900000000000");
        // An unknown barcode is expected to produce a toast naming it, and no goods row.
        Pda.waitUntil("unknown barcode", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("6900000000000"));
        Pda.scan("6900000000011");
        // One scan of 6900000000011 gives exactly one row in the goods list.
        Pda.waitUntil("goods row", () -> list.goodsAdapter.getCount() == 1);

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        Pda.waitUntil("submit page", () -> page(activity) instanceof OtherStockoutSubmitFragment);
        OtherStockoutSubmitFragment submit = (OtherStockoutSubmitFragment) page(activity);
        // the stand-in's goods have a retail price and no lowest price: price list entry 1
        ((Spinner) submit.getView().findViewById(R.id.sp_step_out_price)).setSelection(1);
        // Submitting from the submit page sends the stock-out; the wait below then reads stock at
        // ("1", "1", "101") until it reaches 19.
        submit.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));

        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(new java.math.BigDecimal("19")) == 0);
    }

    @Test
    public void otherStockoutItemEditPageSetsTheNumber() {
        FragmentContainerActivity2 activity = Pda.open(OtherStockoutFragment.class.getName(), "tag11");
        OtherStockoutFragment list = (OtherStockoutFragment) page(activity);
        Pda.scan("6900000000011");
        Pda.waitUntil("goods row", () -> list.goodsAdapter.getCount() == 1);
        // The item click is given a row view built by the adapter for position 0, which the list's
        // click listener receives as the tapped row.
        list.goodsListView.performItemClick(list.goodsAdapter.getView(0, null, list.goodsListView), 0, 0);
        Pda.waitUntil("edit page", () -> page(activity) instanceof com.telvodor.pda2.ui.fragment.OtherStockoutItemEditFragment);
        ((EditText) page(activity).getView().findViewById(R.id.goods_num)).setText("3");
        page(activity).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // The wait passes only when the list page is back in the container and its first goods
        // item's num field reads "3".
        Pda.waitUntil("3 to take", () -> page(activity) == list
                && "3".equals(((com.telvodor.pda2.library.bean.Goods) list.goodsAdapter.getItems().get(0)).num));
    }

    @Test
    public void otherStockoutTakesSerialNumbersOnTheirPage() {
        FragmentContainerActivity2 activity = Pda.open(OtherStockoutFragment.class.getName(), "tag11");
        // goods with serial numbers: the bill is saved first, then its SN page opens
        Pda.scan("6900000000066");
        // Goods with serial numbers first raise a save dialog; its positive button saves the bill
        // and leads to the SN page.
        Pda.waitUntil("save dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("SN page", () -> page(activity) instanceof StockOutAddSnFragment);

        Pda.scan("SNX1000099");
        // A serial number that is not in stock is refused with a toast that names it.
        Pda.waitUntil("SN not in stock", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("SNX1000099"));
        Pda.scan("SNX1000001");
        // Acceptance is read from the server side: the whole stockout_docs table's JSON text must
        // contain the scanned serial number.
        Pda.waitUntil("SN added to the bill", () -> ErpServer.world().t("stockout_docs").toString().contains("SNX1000001"));
    }

    @Test
    public void productionStockoutCountsScansAndSubmits() {
        FragmentContainerActivity2 activity = Pda.open(ProductStockOutFragment.class.getName(), "tag204");
        View home = page(activity).getView();
        ((EditText) home.findViewById(R.id.etProductOrder)).setText("JG0002");
        // Confirming the typed order number JG0002 opens the order page, whose list must show its
        // two goods lines.
        home.findViewById(R.id.tvConfirm).performClick();
        Pda.waitUntil("order page", () -> page(activity) instanceof ProductOrderStockOutFragment);
        RecyclerView goods = page(activity).getView().findViewById(R.id.rv_diff_bills);
        Pda.waitUntil("order goods", () -> goods.getAdapter().getItemCount() == 2);

        Pda.scan("6900000000035");
        // One scan of 6900000000035 makes the total checked figure contain "1".
        Pda.waitUntil("checked 1", () -> ((TextView) page(activity).getView().findViewById(R.id.tvCheckAllNum)).getText().toString().contains("1"));
        // the second line (108, on A1-02-01) through its edit page: 2 taken
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        Pda.waitUntil("edit page", () -> page(activity) instanceof StockOutGoodsEditFragment);
        Fragment edit = page(activity);
        ((EditText) edit.getView().findViewById(R.id.stock_in_num_edit)).setText("2");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // The 1 scanned plus the 2 typed on the edit page give a checked total of 3 once the order
        // page is back.
        Pda.waitUntil("checked 3", () -> page(activity) instanceof ProductOrderStockOutFragment
                && ((TextView) page(activity).getView().findViewById(R.id.tvCheckAllNum)).getText().toString().contains("3"));
        page(activity).getView().findViewById(R.id.tvCommit).performClick();

        // After commit, the stock at ("1", "2", "103") reaches 29 and the stock at ("1", "3",
        // "108") reads 10.
        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", "2", "103").compareTo(new BigDecimal("29")) == 0);
        assertEquals(0, ErpServer.world().stockNum("1", "3", "108").compareTo(new BigDecimal("10")));
    }

    @Test
    public void productionStockoutOrderIsChosenFromTheList() {
        FragmentContainerActivity2 activity = Pda.open(ProductStockOutFragment.class.getName(), "tag204");
        page(activity).getView().findViewById(R.id.tvSelectOrder).performClick();
        Pda.waitUntil("order list", () -> page(activity) instanceof ProductStockOutOrderSelectFragment);
        RecyclerView orders = page(activity).getView().findViewById(R.id.rvOrderList);
        // the open stock-out orders only (JG0001 is a stock-in order)
        Pda.waitUntil("the orders", () -> orders.getAdapter().getItemCount() == 1);
        // Tapping the only listed order opens its order page, which shows JG0002's two lines.
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        Pda.waitUntil("order page", () -> page(activity) instanceof ProductOrderStockOutFragment);
        RecyclerView goods = page(activity).getView().findViewById(R.id.rv_diff_bills);
        Pda.waitUntil("JG0002's goods", () -> goods.getAdapter().getItemCount() == 2);
    }

    @Test
    public void packingListPacksScannedGoods() {
        FragmentContainerActivity2 activity = Pda.open(PackingBillFragment.class.getName(), "tag151");
        View view = page(activity).getView();
        RecyclerView goods = view.findViewById(R.id.rv_goods);

        Pda.scan("CK0001");
        // Scanning the bill number CK0001 loads its two goods lines.
        Pda.waitUntil("bill goods", () -> goods.getAdapter().getItemCount() == 2);
        Pda.scan("6900000000011");
        // The summary reads packed over total, so "1/3" means one unit packed of three on the
        // bill.
        Pda.waitUntil("packed 1", () -> "1/3".equals(((android.widget.TextView) view.findViewById(R.id.tv_summary)).getText().toString()));
        view.findViewById(R.id.btn_submit).performClick();

        // Submitting records exactly one entry in the packs table, and its JSON text mentions 101.
        Pda.waitUntil("box recorded", () -> ErpServer.world().t("packs").size() == 1);
        assertTrue(ErpServer.world().t("packs").getJSONObject(0).toString().contains("101"));

        // the bill's finished boxes: the one packed is listed, and a selected box is deleted
        view.findViewById(R.id.btn_check_detail).performClick();
        Pda.waitUntil("finished boxes", () -> page(activity) instanceof PackingBillFinishedBoxFragment);
        ListView boxes = page(activity).getView().findViewById(R.id.lv_pack);
        Pda.waitUntil("the box", () -> boxes.getAdapter().getCount() == 1);
        // The box row is selected by an item click before the delete button, which then empties
        // the packs table.
        boxes.performItemClick(boxes.getAdapter().getView(0, null, boxes), 0, 0);
        page(activity).getView().findViewById(R.id.btn_delete).performClick();
        Pda.waitUntil("box deleted", () -> ErpServer.world().t("packs").isEmpty());
    }

    @Test
    public void packingListSettingTakesTheFirstScanAsCartNumber() {
        // Seeding cart C01 on picklist PL0001 lets the later scan of C01 find that list's bill
        // CK0001.
        ErpServer.world().one("picklists", "picklist_no", "PL0001").put("cart_no", "C01");
        FragmentContainerActivity2 activity = Pda.open(PackingBillFragment.class.getName(), "tag151");
        // Waiting until no loading dialog shows lets the page finish its first requests before the
        // visibility check.
        Pda.waitUntil("bill lists", StockoutJobsTest::loaded);
        // The cart number view is hidden until the setting below turns it on.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_car_no).getVisibility());
        shadowOf(activity).clickMenuItem(8);   // IPackingBillView.SETTING
        Pda.waitUntil("setting page", () -> page(activity) instanceof PackingBillSettingFragment);
        ((Switch) page(activity).getView().findViewById(R.id.switch_car_no)).setChecked(true);
        // Popping the setting page returns to the packing page, which must now show the cart
        // number view.
        activity.getSupportFragmentManager().popBackStackImmediate();
        Pda.waitUntil("car number shown", () -> page(activity) instanceof PackingBillFragment
                && activity.findViewById(R.id.tv_car_no).getVisibility() == View.VISIBLE);

        // With the cart setting on, this first scan is read as a cart number, not as a bill or
        // goods barcode.
        Pda.scan("C01");
        RecyclerView goods = activity.findViewById(R.id.rv_goods);
        Pda.waitUntil("the cart's bill", () -> goods.getAdapter().getItemCount() == 2
                && ((TextView) activity.findViewById(R.id.tv_car_no)).getText().toString().contains("C01"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_bill_no)).getText().toString().contains("CK0001"));
    }

    @Test
    public void transferStockoutCountsOrderLinesAndShipsThem() {
        FragmentContainerActivity2 activity = openTransferOutGoods();
        TextView counted = page(activity).getView().findViewById(R.id.tv_transfer_num_count);

        // lines in position order: 5 x 101 on A1-01-01, then 4 x 103 on A1-01-02
        Pda.scan("6900000000035");
        // Scanning 103 while 101's line is current is refused with the "scan current" text, and
        // the count does not move.
        Pda.waitUntil("not the current line", () -> activity.getString(R.string.picking_one_bill_f_please_scan_current).equals(ShadowToast.getTextOfLatestToast()));
        for (int n = 1; n <= 5; n++) {
            scanCounted(counted, "6900000000011", n);
        }
        // The 103 line continues the running count: its first three scans read 6, 7 and 8.
        for (int n = 6; n < 9; n++) {
            scanCounted(counted, "6900000000035", n);
        }
        // The fourth 103 scan is not awaited through scanCounted, because finishing the last line
        // ships the order and the page may change.
        Pda.scan("6900000000035");   // the last line is done: the order goes out by itself

        // Shipping is read as the transfer's status string becoming "50". Then 5 of 101 and 4 of
        // 103 leave 15 and 26.
        Pda.waitUntil("transfer shipped", () -> "50".equals(ErpServer.world().one("transfers", "transfer_no", "DB0001").getString("status")));
        assertEquals(0, ErpServer.world().stockNum("1", "1", "101").compareTo(new BigDecimal("15")));
        assertEquals(0, ErpServer.world().stockNum("1", "2", "103").compareTo(new BigDecimal("26")));
    }

    @Test
    public void transferStockoutRefusesAScanOverTheLinesQuantity() {
        // The repository is reached through getInstance, so this value is set before the pages
        // open and reset at the end for later tests.
        com.telvodor.pda2.presenter.data.GoodsDataRepository.getInstance().putObject("a28", "1");   // any line may be scanned
        FragmentContainerActivity2 activity = openTransferOutGoods();
        TextView counted = page(activity).getView().findViewById(R.id.tv_transfer_num_count);
        for (int n = 1; n <= 5; n++) {
            scanCounted(counted, "6900000000011", n);
        }
        Pda.scan("6900000000011");   // 101's line asks for 5
        // A sixth scan of 101 is refused with the "goods transfer finished" text, and the count
        // still ends in 5.
        Pda.waitUntil("line finished", () -> activity.getString(R.string.transfer_billing_f_goods_transfer_finished).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(counted.getText().toString().endsWith("5"));
        com.telvodor.pda2.presenter.data.GoodsDataRepository.getInstance().putObject("a28", "0");   // back to ordered scanning
    }

    @Test
    public void transferStockoutOrderIsChosenFromTheList() {
        FragmentContainerActivity2 activity = Pda.open(TransferOutFragment.class.getName(), "tag141");
        page(activity).getView().findViewById(R.id.bt_choose_transfer_no).performClick();
        Pda.waitUntil("order list", () -> page(activity) instanceof com.telvodor.pda2.ui.activity.SelectTransferOrderFragment);
        RecyclerView orders = page(activity).getView().findViewById(R.id.rv_list);
        Pda.waitUntil("the orders", () -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0);
        // The click goes to the row's ll_adapter child, which holds the row's click handling,
        // rather than to the item view itself.
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_adapter).performClick();
        Pda.waitUntil("transfer detail", () -> page(activity) instanceof TransferOutDetailFragment);
    }

    @Test
    public void purchaseReturnStockoutLowersStock() {
        FragmentContainerActivity2 activity = Pda.open(ReturnGoodsStockout1.class.getName(), "tag42");
        // supplier left at "manual selection": each line takes the goods' own supplier (101: Acme Textiles); flags come from the ERP
        Spinner flag = page(activity).getView().findViewById(R.id.flag);
        // The submit tap waits until the flag spinner has a selection, since its entries arrive
        // from the server.
        Pda.waitUntil("flags", () -> flag.getSelectedItem() != null);
        page(activity).getView().findViewById(R.id.submit).performClick();
        Pda.waitUntil("goods page", () -> page(activity) instanceof ReturnGoodsStockout2);
        ReturnGoodsStockout2 goods = (ReturnGoodsStockout2) page(activity);

        Pda.scan("6900000000011");
        Pda.waitUntil("goods row", () -> goods.goodsAdapter != null && goods.goodsAdapter.getItemCount() == 1);
        goods.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // The done item opens the finish dialog at once, so it is taken without a wait; its
        // positive button completes the stock-out.
        AlertDialog finish = (AlertDialog) ShadowDialog.getLatestDialog();
        finish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The figure at ("1", null, "101") must reach 119 after one unit of 101 is returned.
        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", null, "101").compareTo(new BigDecimal("119")) == 0);
    }

    /** No loading dialog shows (the page has its answers). */
    private static boolean loaded() {
        // The getShownDialogs list keeps dialogs that were closed, so only a LoadingDialog still
        // showing counts as loading.
        return ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof com.telvodor.pda2.ui.dialog.LoadingDialog && dialog.isShowing());
    }

    private static int rows(Fragment page) {
        // Returning -1 when another page is current, or before the adapter exists, lets waits poll
        // without a cast error or a null adapter.
        return page instanceof ReturnGoodsStockout2 && ((ReturnGoodsStockout2) page).goodsAdapter != null ? ((ReturnGoodsStockout2) page).goodsAdapter.getItemCount() : -1;
    }

    @Test
    public void purchaseReturnDraftIsPickedFromTheDraftBoxAndFinished() {
        FragmentContainerActivity2 activity = Pda.open(ReturnGoodsStockout1.class.getName(), "tag42");
        Spinner flag = page(activity).getView().findViewById(R.id.flag);
        Pda.waitUntil("flags", () -> flag.getSelectedItem() != null);
        page(activity).getView().findViewById(R.id.submit).performClick();
        Pda.waitUntil("goods page", () -> page(activity) instanceof ReturnGoodsStockout2);
        Pda.scan("6900000000011");
        Pda.waitUntil("goods row", () -> rows(page(activity)) == 1);
        // step one: "continue" saves the order as a draft and stays
        page(activity).onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The wait needs both the draft row in stockout_docs and no loading dialog, so the page is
        // idle before it is popped.
        Pda.waitUntil("draft saved", () -> ErpServer.world().one("stockout_docs", "type", "purchase_return") != null && loaded());
        // Popping returns to the first page, where the draft box button is.
        activity.getSupportFragmentManager().popBackStackImmediate();

        // step two: the draft box lists it; the chosen draft comes back with its line
        page(activity).getView().findViewById(R.id.btn_draft_box).performClick();
        Pda.waitUntil("draft box", () -> page(activity) instanceof SelectPurchaseReturnStockOutOrderFragment);
        RecyclerView drafts = page(activity).getView().findViewById(R.id.rv_list);
        Pda.waitUntil("the draft", () -> drafts.getAdapter().getItemCount() == 1);
        drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_adapter).performClick();
        // The chosen draft reopens the goods page with its single line.
        Pda.waitUntil("draft's goods", () -> rows(page(activity)) == 1);
        // its lines come back at 0: the scans give the quantity
        Pda.scan("6900000000011");
        // One scan of 101 sets the draft line's num to "1".
        Pda.waitUntil("1 to return", () -> "1".equals(((ReturnGoodsStockout2) page(activity)).goodsAdapter.getItems().get(0).num));
        doneAndComplete(page(activity));

        // Completing the draft lowers the same figure to 119 and sets the draft document's status
        // to "done".
        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", null, "101").compareTo(new BigDecimal("119")) == 0);
        assertEquals("done", ErpServer.world().one("stockout_docs", "type", "purchase_return").getString("status"));
    }

    @Test
    public void qualityInspectionReturnCountsScannedGoods() {
        // an inspection of 3 x 101 from Acme Textiles (as stock-in's quality inspection leaves it)
        JSONObject line = new JSONObject().fluentPut("spec_id", "101").fluentPut("num", "3").fluentPut("stockin_num", "0")
                .fluentPut("return_num", "0").fluentPut("rec_id", "1").fluentPut("position_id", "1");
        // The test keeps a reference to line, and waits on its return_num later, so the check sees
        // the server's updates to this same object.
        ErpServer.world().t("inspections").add(new JSONObject().fluentPut("inspection_id", "1").fluentPut("inspection_no", "ZJ0001")
                .fluentPut("warehouse_id", "1").fluentPut("provider_id", "1").fluentPut("status", "0").fluentPut("arrival_no", "")
                .fluentPut("goods", new JSONArray().fluentAdd(line)));
        FragmentContainerActivity2 activity = Pda.open(InspectionReturnFragment.class.getName(), "tag124");
        ((EditText) page(activity).getView().findViewById(R.id.et_inspection_no)).setText("ZJ0001");
        page(activity).getView().findViewById(R.id.bt_start).performClick();
        Pda.waitUntil("goods page", () -> page(activity) instanceof InspectionReturnGoodsFragment);
        InspectionReturnGoodsFragment goods = (InspectionReturnGoodsFragment) page(activity);

        Pda.scan("6900000000028");
        // 6900000000028 is not on the inspection, so the page answers with the "not in order"
        // text.
        Pda.waitUntil("not on the inspection", () -> activity.getString(R.string.inspection_return_f_goods_not_in_order).equals(ShadowToast.getTextOfLatestToast()));
        TextView count = goods.getView().findViewById(R.id.num_count);
        Pda.scan("6900000000011");
        Pda.waitUntil("1 to return", () -> count.getText().toString().endsWith("1"));
        Pda.scan("6900000000011");
        Pda.waitUntil("2 to return", () -> count.getText().toString().endsWith("2"));
        goods.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));

        // Two scans of 101 must set return_num to "2"; the inspection's status then reads "50".
        Pda.waitUntil("returned", () -> "2".equals(line.getString("return_num")));
        assertEquals("50", ErpServer.world().one("inspections", "inspection_no", "ZJ0001").getString("status"));
    }

    @Test
    public void boxCodeStockoutShipsScannedBoxes() {
        // box XM0001 (2 x 101) stands on A1-01-01, as box packing leaves it
        JSONObject box = new JSONObject().fluentPut("box_id", "1").fluentPut("box_no", "XM0001").fluentPut("status", "1")
                .fluentPut("warehouse_id", "1").fluentPut("position_id", "1")
                .fluentPut("goods", new JSONArray().fluentAdd(new JSONObject().fluentPut("spec_id", "101").fluentPut("num", "2")));
        // The box is added by reference, so its status field can be watched for the server's
        // change once it ships.
        ErpServer.world().t("boxes").add(box);
        FragmentContainerActivity2 activity = Pda.open(BoxCodeOutFragment.class.getName(), "tag107");
        ((EditText) page(activity).getView().findViewById(R.id.logistics_no)).setText("SF2000001");
        page(activity).getView().findViewById(R.id.btn_step_stockout_begin).performClick();
        Pda.waitUntil("box page", () -> page(activity) instanceof BoxCodeOutSubmitFragment);
        BoxCodeOutSubmitFragment boxes = (BoxCodeOutSubmitFragment) page(activity);

        // XM0002 is made but not stocked in: refused at the scan
        Pda.scan("XM0002");
        // Box XM0002 is refused with a toast naming it, and only XM0001 is listed.
        Pda.waitUntil("box not in stock", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("XM0002"));
        Pda.scan("XM0001");
        ListView list = boxes.getView().findViewById(R.id.boxListView);
        Pda.waitUntil("box listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        doneAndComplete(boxes);

        // Shipping sets the box's status to "2", and its 2 units of 101 take the stock at ("1",
        // "1", "101") to 18.
        Pda.waitUntil("box shipped", () -> "2".equals(box.getString("status")));
        assertEquals(0, ErpServer.world().stockNum("1", "1", "101").compareTo(new BigDecimal("18")));
    }

    @Test
    public void stepOtherStockoutTakesScannedGoodsFromThePosition() {
        FragmentContainerActivity2 activity = Pda.open(OtherStepOutSelectFragment.class.getName(), "tag47");
        ((EditText) page(activity).getView().findViewById(R.id.logistics_no)).setText("SF3000001");
        page(activity).getView().findViewById(R.id.btn_step_stockout_begin).performClick();
        Pda.waitUntil("goods page", () -> page(activity) instanceof OtherStepOutAddFragment);
        OtherStepOutAddFragment add = (OtherStepOutAddFragment) page(activity);
        // the two scan modes share a row: a tap on each chooses it
        RadioButton byGoods = add.getView().findViewById(R.id.rb_step_stockout_goods);
        RadioButton byPosition = add.getView().findViewById(R.id.rb_step_stockout_pos);
        // Real touch events are used here, not performClick, so the radio buttons are chosen by
        // where the layout puts them.
        tap(byGoods);
        assertTrue(byGoods.isChecked());
        tap(byPosition);
        assertTrue(byPosition.isChecked());

        // position first (by position mode), then the goods on it
        Pda.scan("A1-01-01");
        // In position mode a scanned position code fills the entry field, and following goods
        // scans count against that position.
        Pda.waitUntil("position", () -> "A1-01-01".equals(((EditText) add.getView().findViewById(R.id.et_step_stockout)).getText().toString()));
        Pda.scan("6900000000011");
        Pda.waitUntil("1 counted", () -> add.goodsAdapter.getCount() == 1);
        Pda.scan("6900000000011");
        // A second scan of the same goods raises the num of the single row to "2", rather than
        // adding a row.
        Pda.waitUntil("2 counted", () -> add.goodsAdapter.getCount() == 1 && "2".equals(((com.telvodor.pda2.library.bean.Goods) add.goodsAdapter.getItems().get(0)).num));
        doneAndComplete(add);

        // Two units of 101 taken from the position leave 18.
        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(new BigDecimal("18")) == 0);
    }

    /** A finger's tap at the middle of the view, as the screen lays it out. */
    private static void tap(View view) {
        int[] at = new int[2];
        // Window coordinates are used because the events go to the root view, which hit-tests from
        // window positions down to the child.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down; the main looper is then idled so handlers
        // posted by the touch run before the caller checks state.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String pickState(View picking) {
        // The sorted-count and position-progress texts are joined into one string, so any change
        // in either shows that a scan took effect.
        return ((TextView) picking.findViewById(R.id.et_num_sorted)).getText() + " " + ((TextView) picking.findViewById(R.id.tv_sort_progress_pos)).getText();
    }

    @Test
    public void bigOrderPickingWalksThePositionsAndPicksTheList() {
        FragmentContainerActivity2 activity = Pda.open(BigOrderPickingFilterFragment.class.getName(), "tag33");
        ((EditText) page(activity).getView().findViewById(R.id.et_car_code)).setText("C01");
        page(activity).getView().findViewById(R.id.btn_confirm).performClick();
        Pda.waitUntil("picking page", () -> page(activity) instanceof BigOrderPickingFragment);
        View picking = page(activity).getView();
        // Confirming the filter page stores cart C01 on picklist PL0001 before any picking.
        assertEquals("C01", ErpServer.world().one("picklists", "picklist_no", "PL0001").getString("cart_no"));

        Pda.scan("6900000000035");   // 103 is on the second position; 101 on A1-01-01 comes first
        // 103 is refused while 101 is the current goods, and the picking state does not change.
        Pda.waitUntil("not the current goods", () -> activity.getString(R.string.picking_operate_f_please_scan_current_goods).equals(ShadowToast.getTextOfLatestToast()));
        // A1-01-01: 2 x 101; A1-01-02: 1 x 103, 3 x 104; A1-02-01: 1 x 105
        for (String barcode : new String[]{"6900000000011", "6900000000011", "6900000000035", "6900000000042", "6900000000042", "6900000000042"}) {
            String before = pickState(picking);
            Pda.scan(barcode);
            // The state is snapshot before each scan and must differ afterwards, so each scan is
            // confirmed before the next is sent.
            Pda.waitUntil("picked " + barcode, () -> !pickState(picking).equals(before));
        }
        // The last scan raises the finish dialog instead of changing the picking state, so it is
        // awaited separately.
        Pda.scan("6900000000059");
        Pda.waitUntil("finish dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // the dialog closes (and marks the label finished) before the ERP's answer closes the page, as on the device:
        // here the in-process stand-in may answer before the dialog's dismiss message runs, so it is closed first
        AlertDialog finish = (AlertDialog) ShadowDialog.getLatestDialog();
        finish.dismiss();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        finish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Finishing clears the list's cart_no to "", and the picked 2 of 101 and 3 of 104 leave 18
        // and 47.
        Pda.waitUntil("picked and cart freed", () -> "".equals(ErpServer.world().one("picklists", "picklist_no", "PL0001").getString("cart_no")));
        assertEquals(0, ErpServer.world().stockNum("1", "1", "101").compareTo(new BigDecimal("18")));
        assertEquals(0, ErpServer.world().stockNum("1", "2", "104").compareTo(new BigDecimal("47")));
        // The page closes only after the server's answer, so this is checked last.
        Pda.waitUntil("picking page closed", () -> !(page(activity) instanceof BigOrderPickingFragment));
    }

    @Test
    public void sortCartSettingChoosesWhatPickingShows() {
        FragmentContainerActivity2 activity = Pda.open(BigOrderPickingFilterFragment.class.getName(), "tag33");
        page(activity).onOptionsItemSelected(new RoboMenuItem(R.id.action_position));
        Pda.waitUntil("setting page", () -> page(activity) instanceof SortCarSettingFragment);
        View setting = page(activity).getView();
        ((CheckBox) setting.findViewById(R.id.spec_no)).setChecked(false);
        setting.findViewById(R.id.save_bt).performClick();
        assertEquals("no column: refused", activity.getString(R.string.setting_f_no_information_to_show), ShadowToast.getTextOfLatestToast());
        ((CheckBox) setting.findViewById(R.id.goods_barcode)).setChecked(true);
        setting.findViewById(R.id.save_bt).performClick();
        // Checking goods_barcode gives one column to show, and the same save button succeeds.
        assertEquals(activity.getString(R.string.p_save_success), ShadowToast.getTextOfLatestToast());
        activity.getSupportFragmentManager().popBackStackImmediate();

        ((EditText) page(activity).getView().findViewById(R.id.et_car_code)).setText("C01");
        page(activity).getView().findViewById(R.id.btn_confirm).performClick();
        Pda.waitUntil("picking page", () -> page(activity) instanceof BigOrderPickingFragment);
        // The saved setting reaches the picking page: the current item's name view shows the goods
        // barcode 6900000000011.
        assertTrue(((TextView) page(activity).getView().findViewById(R.id.tv_item_sorting_name)).getText().toString().contains("6900000000011"));
    }

    /** Transfer stock-out (141): DB0001 typed, its detail page started, on its goods page. */
    private static FragmentContainerActivity2 openTransferOutGoods() {
        FragmentContainerActivity2 activity = Pda.open(TransferOutFragment.class.getName(), "tag141");
        ((EditText) page(activity).getView().findViewById(R.id.et_transfer_no)).setText("DB0001");
        // The typed transfer number is confirmed to open its detail page; bt_start there then
        // opens the goods page used by both transfer tests.
        page(activity).getView().findViewById(R.id.bt_ok).performClick();
        Pda.waitUntil("transfer detail", () -> page(activity) instanceof TransferOutDetailFragment);
        page(activity).getView().findViewById(R.id.bt_start).performClick();
        Pda.waitUntil("transfer goods", () -> page(activity) instanceof TransferOutGoodsFragment);
        return activity;
    }
}
