/*
 * Runs part B's warehouse screens under Robolectric: replenishment, goods move, near-expiry tasks
 * and spec weighing. Tests open each fragment with its menu tag, find the page currently shown
 * through Pda.page, and press views on that page. They then wait until ErpServer.world() holds the
 * expected tasks, warnings or stock. One test swaps a server route handler through reflection and
 * restores it afterwards. Another reads private fields of the weighing fragment and of
 * BluetoothConnector, and feeds scale bytes through the shadow Bluetooth socket.
 */
package com.telvodor.pda2.transaction.warehouse;

import static com.telvodor.pda2.support.Pda.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.transaction.warehouse.criticalOperation.criticalTask.CriticalOperationTaskFragment;
import com.telvodor.pda2.transaction.warehouse.criticalOperation.downShelf.CriticalOperationDownShelfFragment;
import com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf.CriticalOperationUpShelfFragment;
import com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition.DownShelfMovePositionFragment;
import com.telvodor.pda2.transaction.warehouse.goodsMoveStation.selectTask.GoodsMovePositionHomeFragment;
import com.telvodor.pda2.transaction.warehouse.goodsMoveStation.shelfOrtaskDetail.ShelfOrTaskDetailListFragment;
import com.telvodor.pda2.transaction.warehouse.goodsWeigh.GoodsWeighFragment;
import com.telvodor.pda2.transaction.warehouse.replenishment.downShelves.ReplenishmentDownShelvesFragment;
import com.telvodor.pda2.ui.fragment.ReplenishmentGoodsSowingFragment;
import com.telvodor.pda2.ui.fragment.ReplenishmentMissionBrowseFragment;
import com.telvodor.pda2.ui.fragment.ReplenishmentMissionCreateFragment;
import com.telvodor.pda2.ui.fragment.ReplenishmentOperationsPerformFragment;
import com.telvodor.pda2.ui.fragment.ReplenishmentWarningBrowseFragment;
import com.telvodor.pda2.ui.fragment.ReplenishmentWarningHomeFragment;
import com.telvodor.pda2.ui.dialog.LoadingDialog;
import com.telvodor.pda2.ui.fragment.WarehouseReplenishmentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.bluetooth.BluetoothConnector;
import erpstub.ErpError;
import erpstub.ErpServer;
import erpstub.Req;

/**
 * Warehouse jobs, part B: replenishment (131, 129, 132), goods move (192), near-expiry tasks (197) and spec weighing (208),
 * each opened as the home menu opens it and run against the ERP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WarehouseJobsBTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    /**
     * An always-true filter returns every replenishment task. Tests record the size before acting,
     * so the new task is the row at index before.
     */
    private static List<JSONObject> tasks() {
        return ErpServer.world().rows("replenish_tasks", t -> true);
    }

    /** Patrol replenishment (131): an unknown position is refused; a scanned position lists its goods' shortage, and replenishing them makes warnings and a task. */
    @Test
    public void patrolReplenishmentMakesATaskForTheScannedPosition() {
        FragmentContainerActivity2 activity = Pda.open(WarehouseReplenishmentFragment.class.getName(), "tag131");
        RecyclerView list = page(activity).requireView().findViewById(R.id.rv_list);
        // Toasts are cleared first, so the toast waited for below can only come from this scan.
        ShadowToast.reset();
        Pda.scan("X9-99-99");
        Pda.waitUntil("unknown position", () -> activity.getString(R.string.position_f_not_find_position).equals(ShadowToast.getTextOfLatestToast()));
        Pda.scan("A1-02-01");
        // The scanned position lists exactly one goods short of stock.
        Pda.waitUntil("the position's goods", () -> list.getAdapter().getItemCount() == 1);
        int before = tasks().size();
        page(activity).requireView().findViewById(R.id.btn_replenishment).performClick();
        Pda.waitUntil("task page", () -> page(activity) instanceof ReplenishmentMissionCreateFragment);
        Fragment create = page(activity);
        RecyclerView warnings = create.requireView().findViewById(R.id.rv_list);
        // The adapter can still be null while the page loads, so it is checked before its count.
        Pda.waitUntil("the new warnings", () -> warnings.getAdapter() != null && warnings.getAdapter().getItemCount() == 1);
        create.requireView().findViewById(R.id.btn_create).performClick();
        Pda.waitUntil("task made", () -> tasks().size() == before + 1);
        // The new task carries one detail line, for the one goods of the scanned position.
        assertEquals(1, tasks().get(before).getJSONArray("detail").size());
    }

    /** Replenishment warnings (129): the hand-made warnings of the warehouse, all selected, become one replenishment task. */
    @Test
    public void warningsBecomeAReplenishmentTask() {
        FragmentContainerActivity2 activity = Pda.open(ReplenishmentWarningHomeFragment.class.getName(), "tag129");
        View manual = page(activity).requireView().findViewById(R.id.manualReplenishmentView);
        // The manual tile's count must read 2 before it is opened, or the browse page could load
        // with no warnings.
        Pda.waitUntil("warning counts", () -> "2".equals(((TextView) manual.findViewById(R.id.tvNum)).getText().toString()));
        manual.performClick();
        Pda.waitUntil("warnings page", () -> page(activity) instanceof ReplenishmentWarningBrowseFragment);
        View browse = page(activity).requireView();
        RecyclerView warnings = browse.findViewById(R.id.rv_list);
        // one position header and its two warnings
        Pda.waitUntil("warnings listed", () -> warnings.getAdapter().getItemCount() == 3);
        // Select-all marks both warnings, so submit carries both to the task page.
        browse.findViewById(R.id.cb_select_all).performClick();
        browse.findViewById(R.id.btn_submit).performClick();
        Pda.waitUntil("task page", () -> page(activity) instanceof ReplenishmentMissionCreateFragment);
        RecyclerView selected = page(activity).requireView().findViewById(R.id.rv_list);
        // Only the two warnings are listed here, without the position header seen on the browse
        // page.
        Pda.waitUntil("selected warnings", () -> selected.getAdapter() != null && selected.getAdapter().getItemCount() == 2);
        int before = tasks().size();
        page(activity).requireView().findViewById(R.id.btn_create).performClick();
        Pda.waitUntil("task made", () -> tasks().size() == before + 1);
        // both goods come down from the storage position B1-01-01 (id 5) to A1-01-01 (id 1)
        for (Object line : tasks().get(before).getJSONArray("detail")) {
            assertEquals("5", ((JSONObject) line).getString("from_position_id"));
            assertEquals("1", ((JSONObject) line).getString("to_position_id"));
        }
        // Warning BH0001 moves to status "1" once it is turned into the task.
        assertEquals("1", ErpServer.world().one("replenish_warnings", "warn_no", "BH0001").getString("status"));
    }

    /** Replenishment warnings (129), auto branch: positions below their alarm level become warnings and a task at once. */
    @Test
    public void autoReplenishmentTasksTheLowPositions() {
        FragmentContainerActivity2 activity = Pda.open(ReplenishmentWarningHomeFragment.class.getName(), "tag129");
        View auto = page(activity).requireView().findViewById(R.id.autoReplenishmentView);
        // the phone (5 pcs at A1-02-01) and the gift box (none at A1-02-02) are below the alarm level of 10
        Pda.waitUntil("auto count", () -> "2".equals(((TextView) auto.findViewById(R.id.tvNum)).getText().toString()));
        // The start action turns the low positions into warnings and opens the task page with
        // them.
        page(activity).requireView().findViewById(R.id.tvStartReplenishment).performClick();
        Pda.waitUntil("task page", () -> page(activity) instanceof ReplenishmentMissionCreateFragment);
        RecyclerView warnings = page(activity).requireView().findViewById(R.id.rv_list);
        Pda.waitUntil("auto warnings", () -> warnings.getAdapter() != null && warnings.getAdapter().getItemCount() == 2);
        int before = tasks().size();
        page(activity).requireView().findViewById(R.id.btn_create).performClick();
        Pda.waitUntil("task made", () -> tasks().size() == before + 1);
        // The whole table must hold exactly two warnings with flag "2" and status "1", one for
        // each low position.
        assertEquals(2, ErpServer.world().rows("replenish_warnings", w -> "2".equals(w.getString("flag")) && "1".equals(w.getString("status"))).size());
    }

    /** Replenishment tasks (132, also opened by the push tap): the open task's goods are taken down from the storage position and sown onto the picking position. */
    @Test
    public void replenishmentTaskTakesTheGoodsDownAndSowsThem() {
        FragmentContainerActivity2 activity = Pda.open(ReplenishmentMissionBrowseFragment.class.getName(), "tag132");
        RecyclerView list = page(activity).requireView().findViewById(R.id.rv_list);
        // Both the item count and one laid-out child are awaited, since the button pressed next
        // lives in that child view.
        Pda.waitUntil("the open task", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btn_opt).performClick();
        Pda.waitUntil("down-shelf page", () -> page(activity) instanceof ReplenishmentOperationsPerformFragment);
        RecyclerView goods = page(activity).requireView().findViewById(R.id.rv_list);
        Pda.waitUntil("task goods", () -> goods.getChildCount() == 1);
        goods.getChildAt(0).findViewById(R.id.ll_replenishment_sown).performClick();
        Dialog num = ShadowDialog.getLatestDialog();
        ((EditText) num.findViewById(R.id.edit_num)).setText("40");
        num.findViewById(R.id.confirm).performClick();
        Pda.waitUntil("number taken", () -> !num.isShowing());
        page(activity).requireView().findViewById(R.id.btn_finish).performClick();
        // The finish dialog is awaited as a newer dialog than the closed number dialog, and btn2
        // then confirms it.
        Pda.waitUntil("finish dialog", () -> ShadowDialog.getLatestDialog() != num && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // Spec 109 on position 5 must fall to 160 once the 40 are taken down, and the task then
        // holds status "60".
        Pda.waitUntil("taken down", () -> ErpServer.world().stockNum("1", "5", "109").intValue() == 160);
        assertEquals("60", ErpServer.world().one("replenish_tasks", "task_no", "BHRW0001").getString("status"));

        // back on the task list the task waits for sowing: the goods go up onto A1-01-01
        Pda.waitUntil("task list", () -> page(activity) instanceof ReplenishmentMissionBrowseFragment && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.btn_opt).performClick();
        Pda.waitUntil("sowing page", () -> page(activity) instanceof ReplenishmentGoodsSowingFragment);
        RecyclerView sow = page(activity).requireView().findViewById(R.id.rv_list);
        Pda.waitUntil("goods to sow", () -> sow.getChildCount() == 1);
        sow.getChildAt(0).findViewById(R.id.ll_replenishment_sown).performClick();
        Dialog sown = ShadowDialog.getLatestDialog();
        ((EditText) sown.findViewById(R.id.edit_num)).setText("40");
        sown.findViewById(R.id.confirm).performClick();
        Pda.waitUntil("number taken", () -> !sown.isShowing());
        page(activity).requireView().findViewById(R.id.btn_finish).performClick();
        // Sowing the 40 brings spec 109 on position 1 to 100, and the task moves to status "90".
        Pda.waitUntil("sown", () -> ErpServer.world().stockNum("1", "1", "109").intValue() == 100);
        assertEquals("90", ErpServer.world().one("replenish_tasks", "task_no", "BHRW0001").getString("status"));
    }

    /** Replenishment tasks (132), new down-shelf page: a submit that fails is sent again with the same outer number. */
    @Test
    @SuppressWarnings("unchecked")
    public void downShelfRetryKeepsTheOuterNumber() throws Exception {
        Field routesField = ErpServer.class.getDeclaredField("ROUTES");
        Field form = Req.class.getDeclaredField("p");
        routesField.setAccessible(true);
        form.setAccessible(true);
        // The static route map and the request's private form field p are reached through
        // reflection, so a wrapping handler can read outer_no.
        Map<String, ErpServer.Handler> routes = (Map<String, ErpServer.Handler>) routesField.get(null);
        ErpServer.Handler insert = routes.get("stock/stockout_replenishment_insert");
        List<String> sent = new ArrayList<>();
        // The wrapper records each outer_no, throws ErpError on the first call only, and passes
        // later calls to the saved handler.
        routes.put("stock/stockout_replenishment_insert", r -> {
            sent.add(((JSONObject) form.get(r)).getString("outer_no"));
            if (sent.size() == 1) throw new ErpError("timeout");
            return insert.handle(r);
        });
        try {
            FragmentContainerActivity2 activity = Pda.open(ReplenishmentMissionBrowseFragment.class.getName(), "tag132");
            RecyclerView list = page(activity).requireView().findViewById(R.id.rv_list);
            // The cb_new box makes the task list open the newer ReplenishmentDownShelvesFragment.
            page(activity).requireView().findViewById(R.id.cb_new).performClick();
            Pda.waitUntil("the open task", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
            list.getChildAt(0).findViewById(R.id.btn_opt).performClick();
            Pda.waitUntil("down-shelf page", () -> page(activity) instanceof ReplenishmentDownShelvesFragment);
            View down = page(activity).requireView();
            RecyclerView goods = down.findViewById(R.id.rvGoodsList);
            Pda.waitUntil("task goods", () -> goods.getChildCount() > 0);
            goods.getChildAt(0).performClick();
            Dialog num = ShadowDialog.getLatestDialog();
            ((EditText) num.findViewById(R.id.editNum)).setText("40");
            num.findViewById(R.id.confirm).performClick();
            // The first submit fails inside the wrapper and the second goes through, so sent ends
            // with two entries.
            for (int i = 1; i <= 2; i++) {
                int n = i;
                long t = System.currentTimeMillis();
                down.findViewById(R.id.tvCommit).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
                // the commit button takes a second tap only after a second
                Pda.waitUntil("submit " + n, () -> sent.size() == n && System.currentTimeMillis() > t + 1000);
            }
            // Both calls must carry the same outer_no, not a fresh one for the retry.
            assertEquals(sent.get(0), sent.get(1));
        } finally {
            // ROUTES is static, so the original handler is put back even on failure, or later
            // tests would meet the failing wrapper.
            routes.put("stock/stockout_replenishment_insert", insert);
        }
    }

    /** Goods move (192): an empty position gives nothing to take down; goods taken down from a position go up onto the scanned position, through a move task. */
    @Test
    public void goodsMoveTakesGoodsDownAndShelvesThemElsewhere() {
        FragmentContainerActivity2 activity = Pda.open(GoodsMovePositionHomeFragment.class.getName(), "tag192");
        // the task list loads first (its loading dialog covers the page)
        Pda.waitUntil("tasks loaded", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        page(activity).requireView().findViewById(R.id.btn_move_down).performClick();
        Pda.waitUntil("down-shelf page", () -> page(activity) instanceof DownShelfMovePositionFragment);
        Fragment down = page(activity);
        ShadowToast.reset();
        // A1-02-02 holds no goods, so a toast is expected and nothing is listed.
        Pda.scan("A1-02-02");
        Pda.waitUntil("empty position", () -> activity.getString(R.string.goods_move_position_position_no_goods).equals(ShadowToast.getTextOfLatestToast()));
        Pda.scan("B1-01-01");
        // the position holds two goods: the first (the T-shirt, 100 pcs) is picked from the dialog
        Pda.waitUntil("goods choice", () -> !down.getChildFragmentManager().getFragments().isEmpty());
        // The goods choice is the first child fragment of the down-shelf page, a DialogFragment
        // whose dialog holds rvGoods.
        RecyclerView choice = ((DialogFragment) down.getChildFragmentManager().getFragments().get(0)).requireDialog().findViewById(R.id.rvGoods);
        Pda.waitUntil("goods listed", () -> choice.getChildCount() == 2);
        choice.getChildAt(0).performClick();
        RecyclerView lines = down.requireView().findViewById(R.id.rvList);
        Pda.waitUntil("goods line", () -> lines.getAdapter().getItemCount() == 1);
        down.requireView().findViewById(R.id.tvCommitAndShelf).performClick();
        Pda.waitUntil("up-shelf page", () -> page(activity) instanceof ShelfOrTaskDetailListFragment);
        RecyclerView up = page(activity).requireView().findViewById(R.id.rvShelfList);
        Pda.waitUntil("task goods", () -> up.getAdapter().getItemCount() == 1);
        // After commit, spec 101 on position 5 (B1-01-01) is already at 0, before any up-shelf
        // scan.
        assertEquals(0, ErpServer.world().stockNum("1", "5", "101").intValue());
        Pda.scan("B1-01-02");
        // Scanning B1-01-02 (position 6) shelves the task's 100 pieces there.
        Pda.waitUntil("shelved", () -> ErpServer.world().stockNum("1", "6", "101").intValue() == 100);
    }

    /** Near-expiry tasks (197): a new task takes the near-expiry batch down and puts it up in the advent zone. */
    @Test
    public void nearExpiryTaskMovesTheBatchToTheAdventZone() {
        FragmentContainerActivity2 activity = Pda.open(CriticalOperationTaskFragment.class.getName(), "tag197");
        page(activity).requireView().findViewById(R.id.tvStartReplenishment).performClick();
        Pda.waitUntil("down-shelf page", () -> page(activity) instanceof CriticalOperationDownShelfFragment);
        Fragment down = page(activity);
        RecyclerView goods = down.requireView().findViewById(R.id.rvGoodsList);
        // the milk powder batch expiring 2027-07-01 at A1-01-02
        Pda.waitUntil("task goods", () -> goods.getAdapter().getItemCount() == 1);
        Pda.scan("A1-01-02");
        Pda.waitUntil("goods choice", () -> !down.getChildFragmentManager().getFragments().isEmpty());
        RecyclerView choice = ((DialogFragment) down.getChildFragmentManager().getFragments().get(0)).requireDialog().findViewById(R.id.rvGoods);
        // The scanned position offers three goods, and the batch sits at adapter position 2.
        Pda.waitUntil("position goods", () -> choice.getAdapter().getItemCount() == 3);
        // RecyclerView only binds rows it lays out, so the test scrolls to position 2 and waits
        // for its view holder before clicking it.
        choice.scrollToPosition(2);
        Pda.waitUntil("the batch's row", () -> choice.findViewHolderForAdapterPosition(2) != null);
        choice.findViewHolderForAdapterPosition(2).itemView.performClick();
        down.requireView().findViewById(R.id.tvCommitAndShelf).performClick();
        Pda.waitUntil("up-shelf page", () -> page(activity) instanceof CriticalOperationUpShelfFragment);
        // The commit takes spec 107 off position 2 entirely.
        assertEquals(0, ErpServer.world().stockNum("1", "2", "107").intValue());
        Pda.waitUntil("goods to put up", () -> ((RecyclerView) page(activity).requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        Pda.scan("LQ-01");
        // Scanning LQ-01 puts the batch up on position 8, where spec 107 must reach 24.
        Pda.waitUntil("put up in the advent zone", () -> ErpServer.world().stockNum("1", "8", "107").intValue() == 24);
    }

    /** Near-expiry down shelf (197): a quantity below one can be typed as "0.5". */
    @Test
    public void nearExpiryDownShelfTakesAQuantityBelowOne() {
        FragmentContainerActivity2 activity = Pda.open(CriticalOperationTaskFragment.class.getName(), "tag197");
        page(activity).requireView().findViewById(R.id.tvStartReplenishment).performClick();
        Pda.waitUntil("down-shelf page", () -> page(activity) instanceof CriticalOperationDownShelfFragment);
        RecyclerView goods = page(activity).requireView().findViewById(R.id.rvGoodsList);
        Pda.waitUntil("task goods", () -> goods.findViewHolderForAdapterPosition(0) != null);
        EditText num = goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.etNum);
        num.setText("0.");
        // "0." is typed first, as a user types on the way to "0.5", and the assert checks the
        // field still holds "0.5" afterwards.
        num.setText("0.5");
        assertEquals("0.5", num.getText().toString());
    }

    /** Spec weighing (208): with the Bluetooth scale connected, a scanned goods gets the scale's steady weight. */
    @Test
    public void specWeighingSavesTheScaleWeight() throws Exception {
        BluetoothDevice scale = Pda.pairedDevice("00:11:22:33:44:77", "scale");
        FragmentContainerActivity2 activity = Pda.open(GoodsWeighFragment.class.getName(), "tag208");
        shadowOf(activity).clickMenuItem(R.id.menu_weigh_bluetooth);
        // The menu opens the device dialog, and an ACTION_FOUND broadcast for the paired scale
        // adds it to that list.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale));
        Pda.waitUntil("the scale in the list", () -> ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bt_device_list)).getAdapter().getCount() == 1);
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.bt_device_list);
        // The item click is passed a real row view made by the adapter, so the click handler can
        // read it.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        Fragment weigh = page(activity);
        Field connector = GoodsWeighFragment.class.getDeclaredField("deviceHelperLazy");
        connector.setAccessible(true);
        Field socket = BluetoothConnector.class.getDeclaredField("socket");
        socket.setAccessible(true);
        Pda.waitUntil("the scale connected", () -> {
            try {
                // The connector is a Kotlin Lazy in the fragment, and the scale counts as
                // connected once the connector's socket field is non-null.
                return socket.get(((kotlin.Lazy<?>) connector.get(weigh)).getValue()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Pda.scan("6900000000035");
        Pda.waitUntil("goods shown", () -> ((TextView) weigh.requireView().findViewById(R.id.tvSpecNo)).getText().toString().contains("G002-350"));
        // the scale sends the same weight until it is steady
        OutputStream scaleEnd = shadowOf((BluetoothSocket) socket.get(((kotlin.Lazy<?>) connector.get(weigh)).getValue())).getInputStreamFeeder();
        // The same frame is written 25 times, more than the 20 repeats the steady-weight wait
        // below needs.
        for (int i = 0; i < 25; i++) {
            scaleEnd.write("g54321+".getBytes("US-ASCII"));
        }
        scaleEnd.flush();
        EditText weight = weigh.requireView().findViewById(R.id.tvGoodsWeigh);
        Pda.waitUntil("the weight", () -> weight.getText().toString().trim().equals("12.345"));
        Field readings = GoodsWeighFragment.class.getDeclaredField("repeatCount");
        readings.setAccessible(true);
        Pda.waitUntil("a steady weight", () -> {
            try {
                // Commit is pressed only after repeatCount reaches 20, the number the test takes
                // as a steady weight.
                return readings.getInt(weigh) >= 20;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        weigh.requireView().findViewById(R.id.tvCommit).performClick();
        // The saved weight must match the "12.345" shown in the field, on spec 103.
        Pda.waitUntil("weight saved", () -> "12.345".equals(ErpServer.world().spec("103").getString("weight")));
    }
}
