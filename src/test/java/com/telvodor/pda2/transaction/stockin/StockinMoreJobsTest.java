/*
 * Runs several stock-in workflows end to end under Robolectric against the stub ERP server, which
 * is started before and stopped after each test. Each test logs in, opens a module fragment by
 * tag, moves through its pages with clicks, menu items, dialog buttons and simulated scans, and
 * finally checks stock numbers or rows held by the stub. Page changes happen asynchronously, so
 * every step waits through await, which wraps Pda.waitUntil and adds the current page and latest
 * toast to a time-out message. page() runs pending fragment transactions before reading the
 * container; two helpers open the box-code page and pick a sales-return sub-module.
 */
package com.telvodor.pda2.transaction.stockin;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.business.stockin.sales_return.ReturnToWarehouseFragment;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.SmartRefundStockInFragment;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.SmartRefundGoodsListFragment;
import com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.order_confirm.RefundOrderConfirmationFragment;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.stockin.provider.QueryProviderByGoodsFragment;
import com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics.PurchaseStockInByLogisticsFragment;
import com.telvodor.pda2.ui.activity.SelectTransferOrderFragment;
import com.telvodor.pda2.ui.activity.TransferInAndOutSettingActivity;
import com.telvodor.pda2.ui.fragment.BatchPurchaseStockinFragment;
import com.telvodor.pda2.ui.fragment.BatchPurchaseStockinSelectBillFragment;
import com.telvodor.pda2.ui.fragment.BatchPurchaseStockinSubmitFragment;
import com.telvodor.pda2.ui.fragment.GoodReturnListFragment;
import com.telvodor.pda2.ui.fragment.InspectionStockinFragment;
import com.telvodor.pda2.ui.fragment.InspectionStockinGoodsFragment;
import com.telvodor.pda2.ui.fragment.ReturnGoodsStockin;
import com.telvodor.pda2.ui.fragment.TransferInDetailFragment;
import com.telvodor.pda2.ui.fragment.TransferInFragment;
import com.telvodor.pda2.ui.fragment.TransferInGoodsFragment;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** Stock-in jobs: QC stock-in (122), transfer stock-in (142), box-code stock-in (104), batch purchase (58), sales returns (149). */
@RunWith(RobolectricTestRunner.class)
public class StockinMoreJobsTest {
    /**
     * Set by each test through Pda.open; page(), openReturnModule and the failure path of await
     * all read it, so it must be assigned before they run.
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
    public void qualityInspectionGoodsAreStockedIn() {
        Pda.loginAdmin();
        activity = Pda.open(InspectionStockinFragment.class.getName(), "tag122");
        // The inspection button shows a dialog of inspection orders, and the wait requires it to
        // be both an AlertDialog and showing before it is cast.
        page().getView().findViewById(R.id.btn_inspection).performClick();
        await("inspection orders", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog orders = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ZJ0002", orders.getListView().getAdapter().getItem(0));
        // Clicks the first list entry with a null view and id 0; the assertion above makes sure
        // that entry is ZJ0002.
        orders.getListView().performItemClick(null, 0, 0);
        // Picking the order fills the provider field, and that field is what the wait watches.
        await("provider filled", () -> "Acme Textiles".equals(((TextView) page().getView().findViewById(R.id.actv_provider)).getText().toString()));
        page().getView().findViewById(R.id.bt_start).performClick();
        await("goods page", () -> page() instanceof InspectionStockinGoodsFragment);

        // scans go to a position first (the first page's default), then to the goods
        TextView position = page().getView().findViewById(R.id.stock_in_position_edit);
        Pda.scan("A1-01-02");
        await("position", () -> "A1-01-02".equals(position.getText().toString()));
        Pda.scan("6900000000011");
        // This barcode is not on the inspection, so the only result is this toast and the counter
        // must stay at zero for the loop below.
        await("not on the inspection", () -> activity.getString(R.string.inspection_return_f_goods_not_in_order).equals(ShadowToast.getTextOfLatestToast()));
        TextView count = page().getView().findViewById(R.id.num_count);
        for (int n = 1; n <= 2; n++) {
            String times = String.valueOf(n);
            Pda.scan("6900000000028");
            // The counter has to end with the pass number, 1 and then 2, before the next scan is
            // sent.
            await(times + " counted", () -> count.getText().toString().endsWith(times));
        }
        ListView list = page().getView().findViewById(R.id.goodscount_list);
        // Waits until the list has laid out at least one row whose bottom fits inside the list, so
        // the rows are drawn before the page is finished.
        await("rows drawn", () -> list.getChildCount() > 0 && list.getChildAt(0).getBottom() <= list.getHeight());
        // Calls the done handler directly with a RoboMenuItem of that id, without going through an
        // options menu.
        page().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // Expects exactly 2 in stock after the two counted scans, not a rise of 2.
        await("stocked in", () -> ErpServer.world().stockNum("1", "2", "102").compareTo(BigDecimal.valueOf(2)) == 0);
        JSONObject line = ErpServer.world().one("inspections", "inspection_no", "ZJ0002").getJSONArray("goods").getJSONObject(0);
        // The inspection's first goods line records the stocked-in amount as the string "2".
        assertEquals("2", line.getString("stockin_num"));
    }

    @Test
    public void shippedTransferIsStockedInFromTheOrderList() {
        // DB0002 (3 x 102 to C1-01-02, 2 x 103 to C1-01-01) left WH01 and is on its way to WH02
        Pda.login("admin", "admin123", "WH02");
        activity = Pda.open(TransferInFragment.class.getName(), "tag142");
        // the transfer-in setting: lines in any order (the default takes them in position order)
        page().onOptionsItemSelected(new RoboMenuItem(R.id.action_item1));
        TransferInAndOutSettingActivity settings = Pda.next(TransferInAndOutSettingActivity.class);
        ((CompoundButton) settings.findViewById(R.id.sw_disorder_picking)).setChecked(true);
        // The item with id Menu.FIRST is selected only after the switch is set, so it is handled
        // with the switch already on.
        settings.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));

        page().getView().findViewById(R.id.bt_choose_transfer_no).performClick();
        await("transfer orders", () -> page() instanceof SelectTransferOrderFragment);
        RecyclerView orders = page().getView().findViewById(R.id.rv_list);
        // Exactly one transfer row is expected, and the click goes to the row's ll_adapter view
        // rather than to the row itself.
        await("order row", () -> orders.getChildCount() == 1);
        orders.getChildAt(0).findViewById(R.id.ll_adapter).performClick();
        await("transfer detail", () -> page() instanceof TransferInDetailFragment);
        page().getView().findViewById(R.id.bt_start).performClick();
        await("transfer goods", () -> page() instanceof TransferInGoodsFragment);
        TextView counted = page().getView().findViewById(R.id.tv_transfer_num_count);
        // Three scans of one barcode and two of another, five units in all, matching DB0002's two
        // lines.
        String[] scans = {"6900000000028", "6900000000028", "6900000000028", "6900000000035", "6900000000035"};
        for (int n = 1; n <= scans.length; n++) {
            String times = String.valueOf(n);
            Pda.scan(scans[n - 1]);
            // The counter holds a running total, so after pass n it must end with n (1 to 5).
            await(times + " counted", () -> counted.getText().toString().endsWith(times));
        }
        // the last line is counted: the order is stocked in by itself
        await("stocked in", () -> "90".equals(ErpServer.world().one("transfers", "transfer_no", "DB0002").getString("status")));
        // Stock for the receiving positions is checked with compareTo against absolute amounts.
        assertEquals(0, ErpServer.world().stockNum("2", "12", "102").compareTo(BigDecimal.valueOf(3)));
        assertEquals(0, ErpServer.world().stockNum("2", "11", "103").compareTo(BigDecimal.valueOf(10)));
    }

    @Test
    public void madeBoxIsStockedInOnAPosition() {
        // box XM0002 (6 x 103) is made but not in stock yet
        openBoxPageOnA10202();
        // An unknown box code is scanned first; String.valueOf turns a missing toast into the text
        // "null", so contains() does not throw before a toast appears.
        Pda.scan("XM9999");
        await("unknown box", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("XM9999"));
        Pda.scan("XM0002");
        ListView boxes = page().getView().findViewById(R.id.boxListView);
        // The adapter is null-checked because it may not be set until the first box is added.
        await("box listed", () -> boxes.getAdapter() != null && boxes.getAdapter().getCount() == 1);
        page().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // Done asks a question; the positive button completes the stock-in.
        await("complete question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("stocked in", () -> ErpServer.world().stockNum("1", "4", "103").compareTo(BigDecimal.valueOf(6)) == 0);
        // Stocking the box in sets its status in the stub to "1".
        assertEquals("1", ErpServer.world().one("boxes", "box_no", "XM0002").getString("status"));
    }

    /** Box-code stock-in of logistics no. SF3000001 into the main warehouse, on position A1-02-02. */
    private void openBoxPageOnA10202() {
        // Logs in and opens the box-code form; the warehouse and logistics number are typed as
        // plain text before start is tapped.
        Pda.loginAdmin();
        activity = Pda.open(BoxCodeInFragment.class.getName(), "tag104");
        ((TextView) page().getView().findViewById(R.id.actv_warehouse)).setText("Main warehouse");
        ((TextView) page().getView().findViewById(R.id.et_logistic_no)).setText("SF3000001");
        page().getView().findViewById(R.id.start).performClick();
        // The position is typed only after the submit page is shown, since the field belongs to
        // that page and later scans go to this position.
        await("box page", () -> page() instanceof BoxCodeInSubmitFragment);
        ((TextView) page().getView().findViewById(R.id.summary_edit_view)).setText("A1-02-02");
    }

    @Test
    public void resumedBoxTaskKeepsTheSubmittedGoods() {
        // XM0002 (6 x 103) is put in with "continue", which saves the task; the task is taken up again
        openBoxPageOnA10202();
        Pda.scan("XM0002");
        ListView boxes = page().getView().findViewById(R.id.boxListView);
        await("box listed", () -> boxes.getAdapter() != null && boxes.getAdapter().getCount() == 1);
        // The same completion question as before appears here, but this time it is answered with
        // the negative button, which the comment above calls continue.
        page().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        await("complete question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("task form", () -> page() instanceof BoxCodeInFragment);
        Spinner tasks = page().getView().findViewById(R.id.sp_boxin_no);
        // The task spinner must offer two entries; index 1 is then picked, and the selection by
        // itself reopens the box page.
        await("saved task listed", () -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 2);
        tasks.setSelection(1);
        await("box page again", () -> page() instanceof BoxCodeInSubmitFragment);
        // This menu item opens the list of goods already submitted for the task.
        page().onOptionsItemSelected(new RoboMenuItem(R.id.action_havesubmit_goods));
        await("submitted boxes", () -> page() instanceof BoxCodeDetailFragment);
        // Reads the goods handed to the detail fragment through its extra arguments; the first
        // entry must be spec G002-350.
        Goods goods = (Goods) ((BoxCodeDetailFragment) page()).getExtraArgs().getParcelableArrayList("goods_list").get(0);
        assertEquals("G002-350", goods.spec_no);
    }

    @Test
    public void batchPurchaseOfSelectedBillsIsStockedIn() {
        Pda.loginAdmin();
        // Stock is recorded before the run, so the final check compares against this value plus
        // the two scans.
        BigDecimal before = ErpServer.world().stockNum("1", "1", "101");
        activity = Pda.open(BatchPurchaseStockinFragment.class.getName(), "tag58");
        TextView warehouse = page().getView().findViewById(R.id.actv_warehouse);
        // The form counts as ready once the warehouse field shows its default.
        await("new task form", () -> "Main warehouse".equals(warehouse.getText().toString()));
        // the provider is found by its goods: the query page lists who supplies the scanned goods
        page().getView().findViewById(R.id.tv_query_provider).performClick();
        await("provider query", () -> page() instanceof QueryProviderByGoodsFragment);
        Pda.scan("6900000000011");
        RecyclerView providers = page().getView().findViewById(R.id.rlProviders);
        // Exactly one provider must supply the scanned goods; clicking its row returns to the form
        // with the provider filled.
        await("providers", () -> providers.getChildCount() == 1);
        providers.getChildAt(0).performClick();
        await("provider chosen", () -> page() instanceof BatchPurchaseStockinFragment
                && "Acme Textiles".equals(((TextView) page().getView().findViewById(R.id.actv_provider)).getText().toString()));
        page().getView().findViewById(R.id.btn_select_bill).performClick();
        await("purchase bills", () -> page() instanceof BatchPurchaseStockinSelectBillFragment);
        // Selects every listed purchase bill, then submits the selection to open the goods page.
        page().getView().findViewById(R.id.cb_select_all).performClick();
        page().getView().findViewById(R.id.btn_submit).performClick();
        await("goods page", () -> page() instanceof BatchPurchaseStockinSubmitFragment);

        TextView count = page().getView().findViewById(R.id.tv_goods_num);
        for (int n = 1; n <= 2; n++) {
            String times = String.valueOf(n);
            Pda.scan("6900000000011");
            // The count must end with the pass number before the next scan.
            await(times + " counted", () -> count.getText().toString().endsWith(times));
        }
        page().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        await("finish question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Stock rises by exactly 2, and the purchase order's status in the stub becomes "50".
        await("stocked in", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(before.add(BigDecimal.valueOf(2))) == 0);
        assertEquals("50", ErpServer.world().one("purchases", "purchase_no", "CG0001").getString("status"));
    }

    @Test
    public void savedBatchPurchaseTaskIsFinishedLater() {
        Pda.loginAdmin();
        BigDecimal before = ErpServer.world().stockNum("1", "1", "101");
        activity = Pda.open(BatchPurchaseStockinFragment.class.getName(), "tag58");
        TextView warehouse = page().getView().findViewById(R.id.actv_warehouse);
        await("new task form", () -> "Main warehouse".equals(warehouse.getText().toString()));
        ((TextView) page().getView().findViewById(R.id.actv_provider)).setText("Acme Textiles");
        page().getView().findViewById(R.id.btn_select_bill).performClick();
        await("purchase bills", () -> page() instanceof BatchPurchaseStockinSelectBillFragment);
        page().getView().findViewById(R.id.cb_select_all).performClick();
        page().getView().findViewById(R.id.btn_submit).performClick();
        await("goods page", () -> page() instanceof BatchPurchaseStockinSubmitFragment);
        Pda.scan("6900000000011");
        TextView count = page().getView().findViewById(R.id.tv_goods_num);
        await("counted", () -> count.getText().toString().endsWith("1"));
        // "continue": the goods are saved on the ERP as drafts and the task is kept on the handheld
        page().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        await("finish question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("saved", () -> activity.getString(R.string.batch_purchase_stock_in_f_submit_succeed_scan_please).equals(ShadowToast.getTextOfLatestToast()));
        // One stock-in row must exist for CG0001 while stock stays at its starting value, so
        // nothing has been stocked in yet.
        assertEquals(1, ErpServer.world().rows("stockins", o -> "CG0001".equals(o.getString("src_order_no"))).size());
        assertEquals(0, ErpServer.world().stockNum("1", "1", "101").compareTo(before));

        // Back returns to the form, whose spinner should now list three entries; index 2 is the
        // one selected.
        activity.onBackPressed();
        await("form", () -> page() instanceof BatchPurchaseStockinFragment);
        Spinner tasks = page().getView().findViewById(R.id.sp_stocin_no);
        await("saved task listed", () -> tasks.getAdapter().getCount() == 3);
        tasks.setSelection(2);
        // Loading the saved task disables the provider field, and the wait uses that as its
        // signal.
        await("saved task form", () -> !page().getView().findViewById(R.id.actv_provider).isEnabled());
        page().getView().findViewById(R.id.start).performClick();
        await("goods page again", () -> page() instanceof BatchPurchaseStockinSubmitFragment);
        // Finishing with no new scans must still raise stock by 1, the unit saved as a draft
        // earlier.
        page().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        await("finish question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("stocked in", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(before.add(BigDecimal.ONE)) == 0);
    }

    @Test
    public void batchPurchaseFoundByLogisticsNoIsStockedIn() {
        Pda.loginAdmin();
        BigDecimal before = ErpServer.world().stockNum("1", "1", "101");
        activity = Pda.open(BatchPurchaseStockinFragment.class.getName(), "tag58");
        Spinner mode = page().getView().findViewById(R.id.sp_stocin_no);
        // Index 1 of the same spinner switches to logistics mode, which hides the provider row.
        mode.setSelection(1);
        await("logistics mode", () -> page().getView().findViewById(R.id.ll_provider).getVisibility() == View.GONE);
        ((TextView) page().getView().findViewById(R.id.et_logistic_no)).setText("SF900001");
        page().getView().findViewById(R.id.start).performClick();
        await("purchase goods", () -> page() instanceof PurchaseStockInByLogisticsFragment);
        Pda.scan("6900000000011");
        TextView checked = page().getView().findViewById(R.id.tvCheckAllNum);
        await("counted", () -> checked.getText().toString().endsWith("1"));
        // The confirm dialog is read right after the click with no wait, so the click must show it
        // at once.
        page().getView().findViewById(R.id.tvCommit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("stocked in", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(before.add(BigDecimal.ONE)) == 0);
        // The purchase found through SF900001 ends with the same status "50" as in the
        // bill-selection flow.
        assertEquals("50", ErpServer.world().one("purchases", "purchase_no", "CG0001").getString("status"));
    }

    @Test
    public void salesReturnFoundByLogisticsNoIsStockedIn() {
        // return TK0001 (1 x 101, 1 x 103) comes back with SF2000001
        Pda.loginAdmin();
        // The same arguments, including null, are used before and after, so only the change of 1
        // is measured.
        BigDecimal before = ErpServer.world().stockNum("1", null, "101");
        activity = Pda.open(ReturnToWarehouseFragment.class.getName(), "tag149");
        // Taps the sales-return sub-module whose caption matches this string resource.
        openReturnModule(R.string.return_goods_stockin_f_title);
        await("return search", () -> page() instanceof ReturnGoodsStockin);
        Pda.scan("SF2000001");
        // Scanning the logistics number lists the matching returns in a dialog; the first is
        // picked with a null view.
        await("return orders", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        await("return goods", () -> page() instanceof GoodReturnListFragment);

        Pda.scan("6900000000011");
        // The wait needs both the refund row and a count ending with 1 before done is selected.
        await("counted", () -> ErpServer.world().one("refunds", "refund_no", "TK0001") != null
                && ((TextView) page().getView().findViewById(R.id.num_count)).getText().toString().endsWith("1"));
        page().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        await("stocked in", () -> ErpServer.world().stockNum("1", null, "101").compareTo(before.add(BigDecimal.ONE)) == 0);
        // Stocking in the return sets refund TK0001's status to "90".
        assertEquals("90", ErpServer.world().one("refunds", "refund_no", "TK0001").getString("status"));
    }

    @Test
    public void unknownReturnIsRegisteredBeforeStockIn() {
        // no return order has SF7777777: the goods are registered as a pre-return
        Pda.loginAdmin();
        activity = Pda.open(ReturnToWarehouseFragment.class.getName(), "tag149");
        openReturnModule(R.string.return_goods_stockin_f_title);
        await("return search", () -> page() instanceof ReturnGoodsStockin);
        Pda.scan("SF7777777");
        // With no match, a question appears and the positive button continues with a pre-return.
        await("not found question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("return goods", () -> page() instanceof GoodReturnListFragment);
        Pda.scan("6900000000011");
        await("counted", () -> ((TextView) page().getView().findViewById(R.id.num_count)).getText().toString().endsWith("1"));
        page().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // The registered refund is found by its logistics number, because no refund number exists
        // for it.
        await("registered", () -> ErpServer.world().one("refunds", "logistics_no", "SF7777777") != null);
        JSONObject line = ErpServer.world().one("refunds", "logistics_no", "SF7777777").getJSONArray("goods").getJSONObject(0);
        assertEquals("101", line.getString("spec_id"));
        // The quantity is stored as the string "1".
        assertEquals("1", line.getString("num"));
    }

    @Test
    public void smartRefundByLogisticsNoIsStockedIn() {
        // return TK0001 (1 x 101, 1 x 103) comes back with SF2000001
        Pda.loginAdmin();
        BigDecimal before = ErpServer.world().stockNum("1", null, "103");
        activity = Pda.open(ReturnToWarehouseFragment.class.getName(), "tag149");
        openReturnModule(R.string.smart_refund_stock_in_f_title);
        await("smart refund", () -> page() instanceof SmartRefundStockInFragment);
        // A matching logistics number goes straight to the goods list, with no dialog.
        Pda.scan("SF2000001");
        await("refund goods", () -> page() instanceof SmartRefundGoodsListFragment);
        Pda.scan("6900000000035");
        TextView summary = page().getView().findViewById(R.id.tv_summary);
        // The summary only has to contain "1" after the single scan.
        await("counted", () -> summary.getText().toString().contains("1"));
        page().getView().findViewById(R.id.tv_sure_refund_goods).performClick();
        await("stocked in", () -> ErpServer.world().stockNum("1", null, "103").compareTo(before.add(BigDecimal.ONE)) == 0);
        // Confirming stocks the goods in, raising stock by 1 and setting TK0001's status to "90".
        assertEquals("90", ErpServer.world().one("refunds", "refund_no", "TK0001").getString("status"));
    }

    @Test
    public void unmatchedSmartRefundIsSavedAsPreReturn() {
        Pda.loginAdmin();
        BigDecimal before = ErpServer.world().stockNum("1", null, "103");
        activity = Pda.open(ReturnToWarehouseFragment.class.getName(), "tag149");
        openReturnModule(R.string.smart_refund_stock_in_f_title);
        await("smart refund", () -> page() instanceof SmartRefundStockInFragment);
        Pda.scan("SF8888888");
        // A number with no match opens the confirmation page, where pre-refund continues to the
        // goods list.
        await("match failed page", () -> page() instanceof RefundOrderConfirmationFragment);
        page().getView().findViewById(R.id.btn_pre_refund).performClick();
        await("pre-return goods", () -> page() instanceof SmartRefundGoodsListFragment);
        Pda.scan("6900000000035");
        TextView summary = page().getView().findViewById(R.id.tv_summary);
        await("counted", () -> summary.getText().toString().contains("1"));
        page().getView().findViewById(R.id.tv_sure_refund_goods).performClick();
        await("saved", () -> ErpServer.world().one("stockins", "src_order_no", "SF8888888") != null);
        // The pre-return is saved as a draft stock-in, and stock stays at its starting value.
        assertEquals("draft", ErpServer.world().one("stockins", "src_order_no", "SF8888888").getString("status"));
        assertEquals(0, ErpServer.world().stockNum("1", null, "103").compareTo(before));
    }

    /** On the sales-return menu (module 149), taps the module of that caption. */
    private void openReturnModule(int caption) {
        GridView grid = activity.findViewById(R.id.gv_list);
        // Every grid entry is compared with the caption by module_name and each match is clicked;
        // if none matches, nothing is clicked and the caller's next wait times out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (activity.getString(caption).equals(((MenuModule) grid.getAdapter().getItem(i)).module_name)) {
                // The position is passed as the item id, with a null view.
                grid.performItemClick(null, i, i);
            }
        }
    }

    /** Pda.waitUntil, telling on a time-out the page and the last toast (the app's message). */
    private void await(String what, BooleanSupplier condition) {
        // A time-out surfaces as an AssertionError, which is rethrown with the current page and
        // latest toast added and the original kept as its cause.
        try {
            Pda.waitUntil(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on " + page() + ", last toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    private Fragment page() {
        // Runs queued fragment transactions first, so the container lookup reflects the latest
        // navigation rather than the previous page.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
