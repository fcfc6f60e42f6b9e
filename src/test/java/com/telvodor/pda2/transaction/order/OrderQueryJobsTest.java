package com.telvodor.pda2.transaction.order;

import static com.telvodor.pda2.support.Pda.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;


import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.arch.mvvm.VmFragmentContainerActivity;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.binding.BindBatchBaseBinding;
import com.telvodor.pda2.library.bean.OrderFindByGoods;
import com.telvodor.pda2.library.bean.OrderFindByGoodsBaseGoods;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_bind_batch.VmBindingBatch;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.VmFindOrderByGoodsScanGoods;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.warehouse.PerformRegistFragment;
import com.telvodor.pda2.ui.fragment.RelayPickingFragment;
import com.telvodor.pda2.ui.page.order.process_performance_register.home.ProcessPerformanceRegisterHomeFragment;
import com.telvodor.pda2.transaction.order.customProcessReturn.home.CustomProcessReturnHomeFragment;
import com.telvodor.pda2.transaction.order.findOrderByGoods.findOrderWay.FindOrderWaySearchFragment;
import com.telvodor.pda2.transaction.order.findOrderByGoods.home.FindOrderByGoodsHomeFragment;
import com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods.FindOrderByScanGoodsFragment;
import com.telvodor.pda2.ui.fragment.CrashSaleSubmitTest;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;
import printagent.PrintAgent;

/** Order query and cash sale jobs from the menu, logged in as admin on WH01, against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderQueryJobsTest {

    /**
     * Receives the cash-sale receipt. A new agent is made in each setUp, so printed starts empty
     * in each test.
     */
    PrintAgent agent;

    /** The admin's PDA setting points receipt printing (print type 1) at the print agent stand-in on this machine. */
    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        agent = new PrintAgent();
        // Replaces E001's whole pda_setting object; ipaddr and port send receipt printing to this
        // test's agent.
        ErpServer.world().one("employees", "employee_no", "E001").put("pda_setting", JSONObject.parseObject("{\"goods_info_ctrl\": 2, \"goods_batch_validity\": 1, "
                + "\"special_voice_volume\": 100, \"print_type\": 1, \"ipaddr\": \"127.0.0.1\", \"port\": " + agent.port() + "}"));
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        // The agent is stopped before the server.
        agent.stop();
        Pda.stopErp();
    }

    /**
     * Returns the view's text, or "" when the id is not on the screen, so waits can poll across
     * page changes.
     */
    static String text(FragmentContainerActivity2 activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void orderDetailQueryShowsTheScannedOrder() {
        FragmentContainerActivity2 screen = Pda.open(OrderDetailFragment.class.getName(), "tag60");
        Pda.scan("TR0001");
        // The cast holds because tag60 opens OrderDetailFragment; its orderNo and orderStatus
        // views are read directly.
        OrderDetailFragment detail = (OrderDetailFragment) page(screen);
        // The wait ends when the page shows the scanned trade number.
        Pda.waitUntil("the order", () -> detail.orderNo.getText().toString().equals("TR0001"));
        // TR0001 is shown with the reviewed status string.
        assertEquals(screen.getString(R.string.order_status_reviewed), detail.orderStatus.getText().toString());
    }

    /** With a remark keyword stored, an order with no buyer message and a matching service remark shows its remarks. */
    @Test
    public void orderDetailQueryShowsTheRemarkOfAnOrderWithoutBuyerMessage() {
        // Stores a one-keyword list, "wrap", in the repository under d3; the service remark set
        // below contains it.
        GoodsDataRepository.getInstance().putObject("d3", "[\"wrap\"]");
        // fluentPut returns the row, so buyer_message is cleared and cs_remark is set in a single
        // chain.
        ErpServer.world().one("stockouts", "trade_no", "TR0001").fluentPut("buyer_message", null).put("cs_remark", "please wrap");
        Pda.open(OrderDetailFragment.class.getName(), "tag60");
        Pda.scan("TR0001");
        // The remarks show in an AlertDialog whose message contains the service remark.
        Pda.waitUntil("the remarks", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("please wrap"));
    }

    @Test
    public void cashSalePushesTheScannedGoodsAndPrintsTheReceipt() {
        // The predicate accepts every row, so this counts all stockouts and lets the test spot the
        // one the sale adds.
        int before = ErpServer.world().rows("stockouts", o -> true).size();
        FragmentContainerActivity2 screen = Pda.open(CrashSaleFragment.class.getName(), "tag13");
        page(screen);
        // Start moves to the add-goods page.
        screen.findViewById(R.id.start).performClick();
        Pda.waitUntil("the goods page", () -> page(screen) instanceof CrashSaleAddGoodsFragment);
        Pda.scan("6900000000011");
        // goods_count ends with "1" after the single scan.
        Pda.waitUntil("one goods line", () -> text(screen, R.id.goods_count).endsWith("1"));
        page(screen).requireView().findViewById(R.id.bt_submit).performClick();
        Pda.waitUntil("the submit page", () -> page(screen) instanceof CrashSaleSubmitTest);
        ((EditText) page(screen).requireView().findViewById(R.id.et_total_price)).setText("100");
        ((android.widget.CheckBox) page(screen).requireView().findViewById(R.id.cb_print_receipts)).setChecked(true);
        // Submits with a total price of 100 and receipt printing checked.
        page(screen).requireView().findViewById(R.id.bt_submit).performClick();
        Pda.waitUntil("the trade pushed", () -> ErpServer.world().rows("stockouts", o -> true).size() == before + 1);
        // The new row is expected at index before, appended after the rows counted earlier; its
        // trade_no identifies the receipt.
        String tradeNo = ErpServer.world().rows("stockouts", o -> true).get(before).getString("trade_no");
        // The receipt payload must start with "trade_id=", the new trade number and "&".
        Pda.waitUntil("the receipt printed", () -> agent.printed.size() == 1 && agent.printed.get(0).startsWith("trade_id=" + tradeNo + "&"));
        // the printed answer closes the receipt dialog, which ends the submit page (else its close lands in the next test)
        Pda.waitUntil("the sale ended", () -> !(page(screen) instanceof CrashSaleSubmitTest));
    }

    @Test
    public void findOrderByGoodsSortsTheScannedGoodsToItsOrder() {
        // The test starts from PL0001 at status 2.
        ErpServer.world().one("picklists", "picklist_no", "PL0001").put("status", "2");
        // The first goods line of order 1001 is held as one object; the last wait re-reads its
        // sorted_num and relies on the server updating it in place.
        JSONObject line = (JSONObject) ErpServer.world().one("stockouts", "stockout_id", "1001").getJSONArray("goods").get(0);
        FragmentContainerActivity2 screen = Pda.open(FindOrderByGoodsHomeFragment.class.getName(), "tag223");
        page(screen);
        ((EditText) screen.findViewById(R.id.etWallNo)).setText("W01");
        // Confirming wall W01 opens the search page, where scanning PL0001 opens the scan page,
        // and one goods scan sorts one unit (sorted_num "1").
        screen.findViewById(R.id.btSure).performClick();
        Pda.waitUntil("the search page", () -> page(screen) instanceof FindOrderWaySearchFragment);
        Pda.scan("PL0001");
        Pda.waitUntil("the scan page", () -> page(screen) instanceof FindOrderByScanGoodsFragment);
        Pda.scan("6900000000011");
        Pda.waitUntil("one sorted", () -> "1".equals(line.getString("sorted_num")));
    }

    /** Binding a batch to wall W01: print batch shows checked first, and the tapped sorting-order radio is the mode the page sends (0 print batch, 1 sorting car, 2 sorting order). */
    @Test
    public void bindingBatchRadioSelectsItsMode() {
        // Builds the container directly with the binding-batch route, warehouse 1 and the wall's
        // JSON; setup() takes the activity through create, start and resume.
        ActivityController<VmFragmentContainerActivity> screen = Robolectric.buildActivity(VmFragmentContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VmFragmentContainerActivity.class)
                        .putExtra("page", RouteUtil.PageRoute.FIND_ORDER_BY_GOODS_BINDING_BATCH.name())
                        .putExtra("warehouseId", "1").putExtra("pickWallInfo", "{\"wall_id\":\"1\",\"wall_no\":\"W01\"}")).setup();
        BaseVMFragment<?, ?> page = screen.get().getCurrentFragment();
        // The page's data binding is recovered from its root view, so that its radios can be read
        // and clicked.
        BindBatchBaseBinding binding = DataBindingUtil.findBinding(page.requireView());
        assertTrue(binding.printBatchRadio.isChecked());
        binding.sortingOrderRadio.performClick();
        // ViewModelProviders.of(page) returns the page's own view model, so position is the value
        // the radio click wrote.
        assertEquals(2, ViewModelProviders.of(page).get(VmBindingBatch.class).getLiveData().getValue().position);
        // Driving the activity to destroy keeps it from outliving the test.
        screen.pause().stop().destroy();
    }

    /** The scan-goods page (find order by goods), opened for a bound batch, lays out before any goods is scanned. */
    @Test
    public void scanGoodsPageLaysOutBeforeAnyGoods() {
        // Only pick_id is passed, so the page lays out with no goods; the wait ends once its root
        // view reports isLaidOut.
        ActivityController<VmFragmentContainerActivity> screen = Robolectric.buildActivity(VmFragmentContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VmFragmentContainerActivity.class)
                        .putExtra("page", RouteUtil.PageRoute.FIND_ORDER_BY_GOODS_SCAN_GOODS.name()).putExtra("pickInfo", "{\"pick_id\":\"1\"}")).setup();
        Pda.waitUntil("the page laid out", () -> screen.get().getCurrentFragment().requireView().isLaidOut());
        screen.pause().stop().destroy();
    }

    /** The scan-goods page (find order by goods) restored by the system while its order info popup shows: the page comes back, the popup closes. */
    @Test
    public void scanGoodsPageRestoresWithoutItsPopup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmFragmentContainerActivity.class)
                .putExtra("page", RouteUtil.PageRoute.FIND_ORDER_BY_GOODS_SCAN_GOODS.name()).putExtra("pickInfo", "{\"pick_id\":\"1\"}");
        ActivityController<VmFragmentContainerActivity> screen = Robolectric.buildActivity(VmFragmentContainerActivity.class, intent).setup();
        // Opens the order info popup through the view model before the state is saved.
        ViewModelProviders.of(screen.get().getCurrentFragment()).get(VmFindOrderByGoodsScanGoods.class).showOrderInfo();
        Bundle saved = new Bundle();
        // Saves the state into saved, then tears the activity down the way the system would.
        screen.saveInstanceState(saved).pause().stop().destroy();
        // A new activity built from the same intent is restored from saved.
        screen = Robolectric.buildActivity(VmFragmentContainerActivity.class, intent).setup(saved);
        // Pending fragment transactions are run so that the counts below reflect the restored
        // state.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        // One back-stack entry and one fragment mean that the page came back and no popup fragment
        // was restored with it.
        assertEquals(1, screen.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        screen.pause().stop().destroy();
    }

    /** An order found by goods, with its goods line, goes through a Parcel (as to another screen) and comes back whole. */
    @Test
    public void orderFoundByGoodsParcelsItsGoods() {
        OrderFindByGoods order = new OrderFindByGoods();
        OrderFindByGoodsBaseGoods goods = new OrderFindByGoodsBaseGoods();
        goods.spec_no = "SP001";
        order.goods_list = new ArrayList<>(Collections.singletonList(goods));
        order.picklist_no = "PL0001";
        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start so that createFromParcel reads what writeToParcel wrote.
        parcel.setDataPosition(0);
        OrderFindByGoods back = OrderFindByGoods.CREATOR.createFromParcel(parcel);
        assertEquals("SP001", back.goods_list.get(0).spec_no);
        assertEquals("PL0001", back.picklist_no);
    }

    @Test
    public void performanceRegisterRecordsThePacker() {
        FragmentContainerActivity2 screen = Pda.open(PerformRegistFragment.class.getName(), "tag117");
        page(screen);
        ((EditText) screen.findViewById(R.id.et_pickUser)).setText("E002");
        ((EditText) screen.findViewById(R.id.et_reg_order)).setText("CK0001");
        // Confirms packer E002 for order CK0001.
        screen.findViewById(R.id.bt_sure).performClick();
        // A performances row for E002 shows the registration reached the server.
        Pda.waitUntil("the performance", () -> !ErpServer.world().rows("performances", o -> "E002".equals(o.getString("employee_no"))).isEmpty());
        // The success text is the label followed by CK0001.
        Pda.waitUntil("the success", () -> text(screen, R.id.tv_finish_order).equals(screen.getString(R.string.perform_register_f_successful_registration_colon) + "CK0001"));
        ((EditText) screen.findViewById(R.id.et_reg_order)).setText("CK0001");
        screen.findViewById(R.id.bt_sure).performClick();
        // Registering CK0001 a second time must show the server's error text in tv_error_info.
        Pda.waitUntil("the repeat's error", () -> text(screen, R.id.tv_error_info).contains("订单已登记绩效"));
    }

    /** Performance register (117): an order number taken by the camera before the packer is entered stays when the page comes back. */
    @Test
    public void performanceRegisterKeepsTheCameraScannedOrder() {
        // opened as Pda.open does, keeping the controller to pause and resume the screen around the camera
        ActivityController<FragmentContainerActivity2> lifecycle = Robolectric.buildActivity(FragmentContainerActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity2.class)
                        .putExtra("fragment", PerformRegistFragment.class.getName()).putExtra("tag", "tag117")).setup();
        FragmentContainerActivity2 screen = lifecycle.get();
        page(screen);
        // The scan icon starts an activity for result, and the shadow hands back that request.
        screen.findViewById(R.id.iv_bill_no_scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The screen is paused as while the camera covers it, the result with barcode CK0001 is
        // delivered, then it is resumed; the field must still hold the code after onResume.
        lifecycle.pause();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("barcode", "CK0001"));
        lifecycle.resume();
        assertEquals("CK0001", text(screen, R.id.et_reg_order));
        lifecycle.pause().stop().destroy();
    }

    @Test
    public void processPerformanceRegisterRecordsTheUniqueCode() {
        FragmentContainerActivity2 screen = Pda.open(ProcessPerformanceRegisterHomeFragment.class.getName(), "tag195");
        page(screen);
        // Focus decides which field takes the scan, so E001 lands in the packer field.
        screen.findViewById(R.id.etPickUser).requestFocus();
        Pda.scan("E001");
        // The station spinner fills with two entries after the packer is entered.
        Pda.waitUntil("the station list", () -> ((android.widget.Spinner) screen.findViewById(R.id.spStationType)).getCount() == 2);
        // The order field is focused next so that the unique code lands there.
        screen.findViewById(R.id.etRegOrder).requestFocus();
        Pda.scan("OEM0001");
        // A row keyed by unique_no OEM0001 in oem_performances shows the registration.
        Pda.waitUntil("the performance", () -> ErpServer.world().one("oem_performances", "unique_no", "OEM0001") != null);
    }

    @Test
    public void customProcessReturnShelvesTheUniqueCodeInABox() {
        FragmentContainerActivity2 screen = Pda.open(CustomProcessReturnHomeFragment.class.getName(), "tag216");
        // Two entries in the wall spinner show that the walls have loaded.
        Pda.waitUntil("the walls", () -> ((android.widget.Spinner) screen.findViewById(R.id.spPickWall)).getCount() == 2);
        Pda.scan("OEM0001");
        // After the scan, OEM0001's recommended box is B001.
        Pda.waitUntil("the recommended box", () -> text(screen, R.id.tvRecommendBoxNo).equals("B001"));
        ((EditText) screen.findViewById(R.id.etPickBoxNo)).setText("B001");
        screen.findViewById(R.id.btConfirm).performClick();
        // Confirming box B001 shelves the code: status "1" with box_no B001.
        Pda.waitUntil("shelved", () -> "1".equals(ErpServer.world().one("oem_uniques", "unique_no", "OEM0001").getString("status")));
        assertEquals("B001", ErpServer.world().one("oem_uniques", "unique_no", "OEM0001").getString("box_no"));
    }

    @Test
    public void relayPickingHandsTheScannedOrderOn() {
        FragmentContainerActivity2 screen = Pda.open(RelayPickingFragment.class.getName(), "tag166");
        page(screen);
        // The position group field is focused first so that A1-01-01 lands in it; the order number
        // is scanned after it.
        screen.findViewById(R.id.et_position_group).requestFocus();
        Pda.scan("A1-01-01");
        Pda.scan("CK0001");
        // Success is read from the latest toast; String.valueOf keeps a missing toast from
        // throwing.
        Pda.waitUntil("the success", () -> screen.getString(R.string.p_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
