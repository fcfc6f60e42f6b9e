package com.telvodor.pda2.transaction.stockout;

import static com.telvodor.pda2.support.Pda.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.telvodor.pda2.transaction.stockout.product.productStockOut.ProductOrderStockOutFragment;
import com.telvodor.pda2.ui.fragment.InspectionReturnFragment;
import com.telvodor.pda2.ui.fragment.InspectionReturnGoodsFragment;
import com.telvodor.pda2.ui.fragment.OtherStepOutAddFragment;
import com.telvodor.pda2.ui.fragment.OtherStepOutSelectFragment;
import com.telvodor.pda2.ui.fragment.OtherStockoutFragment;
import com.telvodor.pda2.ui.fragment.OtherStockoutSubmitFragment;
import com.telvodor.pda2.ui.fragment.PackingBillFragment;
import com.telvodor.pda2.ui.fragment.ReturnGoodsStockout1;
import com.telvodor.pda2.ui.fragment.ReturnGoodsStockout2;
import com.telvodor.pda2.ui.fragment.TransferOutDetailFragment;
import com.telvodor.pda2.ui.fragment.TransferOutFragment;
import com.telvodor.pda2.ui.fragment.TransferOutGoodsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    /** Scans a barcode and waits until the view's last number reads count. */
    private static void scanCounted(TextView counter, String barcode, int count) {
        Pda.scan(barcode);
        Pda.waitUntil(barcode + " counted " + count, () -> counter.getText().toString().matches("(?s).*\\D" + count + "(\\.0+)?"));
    }

    /** Taps the menu's done item, then the first (positive: complete the stock-out) button of the dialog it opens. */
    private static void doneAndComplete(Fragment page) {
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        Pda.waitUntil("submit dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void otherStockoutSubmitLowersStock() {
        FragmentContainerActivity2 activity = Pda.open(OtherStockoutFragment.class.getName(), "tag11");
        OtherStockoutFragment list = (OtherStockoutFragment) page(activity);

        Pda.scan("6900000000000");
        Pda.waitUntil("unknown barcode", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("6900000000000"));
        Pda.scan("6900000000011");
        Pda.waitUntil("goods row", () -> list.goodsAdapter.getCount() == 1);

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        Pda.waitUntil("submit page", () -> page(activity) instanceof OtherStockoutSubmitFragment);
        OtherStockoutSubmitFragment submit = (OtherStockoutSubmitFragment) page(activity);
        // the stand-in's goods have a retail price and no lowest price: price list entry 1
        ((Spinner) submit.getView().findViewById(R.id.sp_step_out_price)).setSelection(1);
        submit.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));

        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(new java.math.BigDecimal("19")) == 0);
    }

    @Test
    public void productionStockoutCountsScansAndSubmits() {
        FragmentContainerActivity2 activity = Pda.open(ProductStockOutFragment.class.getName(), "tag204");
        View home = page(activity).getView();
        ((EditText) home.findViewById(R.id.etProductOrder)).setText("JG0002");
        home.findViewById(R.id.tvConfirm).performClick();
        Pda.waitUntil("order page", () -> page(activity) instanceof ProductOrderStockOutFragment);
        RecyclerView goods = page(activity).getView().findViewById(R.id.rv_diff_bills);
        Pda.waitUntil("order goods", () -> goods.getAdapter().getItemCount() == 2);

        Pda.scan("6900000000035");
        Pda.waitUntil("checked 1", () -> ((TextView) page(activity).getView().findViewById(R.id.tvCheckAllNum)).getText().toString().contains("1"));
        // the second line (108, on A1-02-01) through its edit page: 2 taken
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        Pda.waitUntil("edit page", () -> page(activity) instanceof StockOutGoodsEditFragment);
        Fragment edit = page(activity);
        ((EditText) edit.getView().findViewById(R.id.stock_in_num_edit)).setText("2");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        Pda.waitUntil("checked 3", () -> page(activity) instanceof ProductOrderStockOutFragment
                && ((TextView) page(activity).getView().findViewById(R.id.tvCheckAllNum)).getText().toString().contains("3"));
        page(activity).getView().findViewById(R.id.tvCommit).performClick();

        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", "2", "103").compareTo(new BigDecimal("29")) == 0);
        assertEquals(0, ErpServer.world().stockNum("1", "3", "108").compareTo(new BigDecimal("10")));
    }

    @Test
    public void packingListPacksScannedGoods() {
        FragmentContainerActivity2 activity = Pda.open(PackingBillFragment.class.getName(), "tag151");
        View view = page(activity).getView();
        RecyclerView goods = view.findViewById(R.id.rv_goods);

        Pda.scan("CK0001");
        Pda.waitUntil("bill goods", () -> goods.getAdapter().getItemCount() == 2);
        Pda.scan("6900000000011");
        Pda.waitUntil("packed 1", () -> "1/3".equals(((android.widget.TextView) view.findViewById(R.id.tv_summary)).getText().toString()));
        view.findViewById(R.id.btn_submit).performClick();

        Pda.waitUntil("box recorded", () -> ErpServer.world().t("packs").size() == 1);
        assertTrue(ErpServer.world().t("packs").getJSONObject(0).toString().contains("101"));
    }

    @Test
    public void transferStockoutCountsOrderLinesAndShipsThem() {
        FragmentContainerActivity2 activity = Pda.open(TransferOutFragment.class.getName(), "tag141");
        ((EditText) page(activity).getView().findViewById(R.id.et_transfer_no)).setText("DB0001");
        page(activity).getView().findViewById(R.id.bt_ok).performClick();
        Pda.waitUntil("transfer detail", () -> page(activity) instanceof TransferOutDetailFragment);
        page(activity).getView().findViewById(R.id.bt_start).performClick();
        Pda.waitUntil("transfer goods", () -> page(activity) instanceof TransferOutGoodsFragment);
        TextView counted = page(activity).getView().findViewById(R.id.tv_transfer_num_count);

        // lines in position order: 5 x 101 on A1-01-01, then 4 x 103 on A1-01-02
        Pda.scan("6900000000035");
        Pda.waitUntil("not the current line", () -> activity.getString(R.string.picking_one_bill_f_please_scan_current).equals(ShadowToast.getTextOfLatestToast()));
        for (int n = 1; n <= 5; n++) {
            scanCounted(counted, "6900000000011", n);
        }
        for (int n = 6; n < 9; n++) {
            scanCounted(counted, "6900000000035", n);
        }
        Pda.scan("6900000000035");   // the last line is done: the order goes out by itself

        Pda.waitUntil("transfer shipped", () -> "50".equals(ErpServer.world().one("transfers", "transfer_no", "DB0001").getString("status")));
        assertEquals(0, ErpServer.world().stockNum("1", "1", "101").compareTo(new BigDecimal("15")));
        assertEquals(0, ErpServer.world().stockNum("1", "2", "103").compareTo(new BigDecimal("26")));
    }

    @Test
    public void purchaseReturnStockoutLowersStock() {
        FragmentContainerActivity2 activity = Pda.open(ReturnGoodsStockout1.class.getName(), "tag42");
        // supplier left at "manual selection": each line takes the goods' own supplier (101: Acme Textiles); flags come from the ERP
        Spinner flag = page(activity).getView().findViewById(R.id.flag);
        Pda.waitUntil("flags", () -> flag.getSelectedItem() != null);
        page(activity).getView().findViewById(R.id.submit).performClick();
        Pda.waitUntil("goods page", () -> page(activity) instanceof ReturnGoodsStockout2);
        ReturnGoodsStockout2 goods = (ReturnGoodsStockout2) page(activity);

        Pda.scan("6900000000011");
        Pda.waitUntil("goods row", () -> goods.goodsAdapter != null && goods.goodsAdapter.getItemCount() == 1);
        goods.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        AlertDialog finish = (AlertDialog) ShadowDialog.getLatestDialog();
        finish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", null, "101").compareTo(new BigDecimal("119")) == 0);
    }

    @Test
    public void qualityInspectionReturnCountsScannedGoods() {
        // an inspection of 3 x 101 from Acme Textiles (as stock-in's quality inspection leaves it)
        JSONObject line = new JSONObject().fluentPut("spec_id", "101").fluentPut("num", "3").fluentPut("stockin_num", "0")
                .fluentPut("return_num", "0").fluentPut("rec_id", "1").fluentPut("position_id", "1");
        ErpServer.world().t("inspections").add(new JSONObject().fluentPut("inspection_id", "1").fluentPut("inspection_no", "ZJ0001")
                .fluentPut("warehouse_id", "1").fluentPut("provider_id", "1").fluentPut("status", "0").fluentPut("arrival_no", "")
                .fluentPut("goods", new JSONArray().fluentAdd(line)));
        FragmentContainerActivity2 activity = Pda.open(InspectionReturnFragment.class.getName(), "tag124");
        ((EditText) page(activity).getView().findViewById(R.id.et_inspection_no)).setText("ZJ0001");
        page(activity).getView().findViewById(R.id.bt_start).performClick();
        Pda.waitUntil("goods page", () -> page(activity) instanceof InspectionReturnGoodsFragment);
        InspectionReturnGoodsFragment goods = (InspectionReturnGoodsFragment) page(activity);

        Pda.scan("6900000000028");
        Pda.waitUntil("not on the inspection", () -> activity.getString(R.string.inspection_return_f_goods_not_in_order).equals(ShadowToast.getTextOfLatestToast()));
        TextView count = goods.getView().findViewById(R.id.num_count);
        Pda.scan("6900000000011");
        Pda.waitUntil("1 to return", () -> count.getText().toString().endsWith("1"));
        Pda.scan("6900000000011");
        Pda.waitUntil("2 to return", () -> count.getText().toString().endsWith("2"));
        goods.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));

        Pda.waitUntil("returned", () -> "2".equals(line.getString("return_num")));
        assertEquals("50", ErpServer.world().one("inspections", "inspection_no", "ZJ0001").getString("status"));
    }

    @Test
    public void boxCodeStockoutShipsScannedBoxes() {
        // box XM0001 (2 x 101) stands on A1-01-01, as box packing leaves it
        JSONObject box = new JSONObject().fluentPut("box_id", "1").fluentPut("box_no", "XM0001").fluentPut("status", "1")
                .fluentPut("warehouse_id", "1").fluentPut("position_id", "1")
                .fluentPut("goods", new JSONArray().fluentAdd(new JSONObject().fluentPut("spec_id", "101").fluentPut("num", "2")));
        ErpServer.world().t("boxes").add(box);
        FragmentContainerActivity2 activity = Pda.open(BoxCodeOutFragment.class.getName(), "tag107");
        ((EditText) page(activity).getView().findViewById(R.id.logistics_no)).setText("SF2000001");
        page(activity).getView().findViewById(R.id.btn_step_stockout_begin).performClick();
        Pda.waitUntil("box page", () -> page(activity) instanceof BoxCodeOutSubmitFragment);
        BoxCodeOutSubmitFragment boxes = (BoxCodeOutSubmitFragment) page(activity);

        Pda.scan("XM0404");
        Pda.waitUntil("unknown box", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("XM0404"));
        Pda.scan("XM0001");
        ListView list = boxes.getView().findViewById(R.id.boxListView);
        Pda.waitUntil("box listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        doneAndComplete(boxes);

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

        // position first (the page starts in position mode), then the goods on it
        Pda.scan("A1-01-01");
        Pda.waitUntil("position", () -> "A1-01-01".equals(((EditText) add.getView().findViewById(R.id.et_step_stockout)).getText().toString()));
        Pda.scan("6900000000011");
        Pda.waitUntil("1 counted", () -> add.goodsAdapter.getCount() == 1);
        Pda.scan("6900000000011");
        Pda.waitUntil("2 counted", () -> add.goodsAdapter.getCount() == 1 && "2".equals(((com.telvodor.pda2.library.bean.Goods) add.goodsAdapter.getItems().get(0)).num));
        doneAndComplete(add);

        Pda.waitUntil("stock lowered", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(new BigDecimal("18")) == 0);
    }

    private static String pickState(View picking) {
        return ((TextView) picking.findViewById(R.id.et_num_sorted)).getText() + " " + ((TextView) picking.findViewById(R.id.tv_sort_progress_pos)).getText();
    }

    @Test
    public void bigOrderPickingWalksThePositionsAndPicksTheList() {
        FragmentContainerActivity2 activity = Pda.open(BigOrderPickingFilterFragment.class.getName(), "tag33");
        ((EditText) page(activity).getView().findViewById(R.id.et_car_code)).setText("C01");
        page(activity).getView().findViewById(R.id.btn_confirm).performClick();
        Pda.waitUntil("picking page", () -> page(activity) instanceof BigOrderPickingFragment);
        View picking = page(activity).getView();
        assertEquals("C01", ErpServer.world().one("picklists", "picklist_no", "PL0001").getString("cart_no"));

        Pda.scan("6900000000035");   // 103 is on the second position; 101 on A1-01-01 comes first
        Pda.waitUntil("not the current goods", () -> activity.getString(R.string.picking_operate_f_please_scan_current_goods).equals(ShadowToast.getTextOfLatestToast()));
        // A1-01-01: 2 x 101; A1-01-02: 1 x 103, 3 x 104; A1-02-01: 1 x 105
        for (String barcode : new String[]{"6900000000011", "6900000000011", "6900000000035", "6900000000042", "6900000000042", "6900000000042"}) {
            String before = pickState(picking);
            Pda.scan(barcode);
            Pda.waitUntil("picked " + barcode, () -> !pickState(picking).equals(before));
        }
        Pda.scan("6900000000059");
        Pda.waitUntil("finish dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // the dialog closes (and marks the label finished) before the ERP's answer closes the page, as on the device:
        // here the in-process stand-in may answer before the dialog's dismiss message runs, so it is closed first
        AlertDialog finish = (AlertDialog) ShadowDialog.getLatestDialog();
        finish.dismiss();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        finish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Pda.waitUntil("picked and cart freed", () -> "".equals(ErpServer.world().one("picklists", "picklist_no", "PL0001").getString("cart_no")));
        assertEquals(0, ErpServer.world().stockNum("1", "1", "101").compareTo(new BigDecimal("18")));
        assertEquals(0, ErpServer.world().stockNum("1", "2", "104").compareTo(new BigDecimal("47")));
        Pda.waitUntil("picking page closed", () -> !(page(activity) instanceof BigOrderPickingFragment));
    }
}
