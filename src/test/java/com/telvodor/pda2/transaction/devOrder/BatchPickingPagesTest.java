package com.telvodor.pda2.transaction.devOrder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.ui.dialog.BatchExamPrintDialog;
import com.telvodor.pda2.ui.dialog.BoxExamDialog;
import com.telvodor.pda2.ui.fragment.BatchExamByBoxFragment;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;
import erpstub.World;

/** The pages of batch picking and sorting (36, F6) past the picking one, started from the module's filter page against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BatchPickingPagesTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    /** The admin logs in with these ERP settings on. */
    private static void login(String... settingsOn) throws ReflectiveOperationException {
        Field db = World.class.getDeclaredField("db");
        db.setAccessible(true);
        for (String key : settingsOn) {
            ((JSONObject) db.get(ErpServer.world())).getJSONObject("erp_settings").put(key, "1");
        }
        Pda.loginAdmin();
    }

    /** Logged in, the filter page of module 36 with an operation chosen and the cart scanned, submitted. */
    private static FragmentContainerActivity2 start(int operation, String cart, String... settingsOn) throws ReflectiveOperationException {
        login(settingsOn);
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");
        screen.findViewById(operation).performClick();
        Pda.scan(cart);
        screen.findViewById(R.id.filter_submit).performClick();
        return screen;
    }

    private static String status(String stockoutId) {
        return ErpServer.world().one("stockouts", "stockout_id", stockoutId).getString("status");
    }

    private static JSONObject picklist() {
        return ErpServer.world().one("picklists", "picklist_no", "PL0001");
    }

    /** Separating (54): a picked cart's goods go each to its order's box; the last one sorts the list and the page closes. */
    @Test
    public void separatingPutsEachGoodsInItsOrdersBox() throws Exception {
        picklist().put("cart_no", "CAR01");
        picklist().put("status", "2");
        FragmentContainerActivity2 screen = start(R.id.go_separate, "CAR01");
        Pda.waitUntil("the separate page", () -> screen.findViewById(R.id.rela_info) != null);
        String box = screen.getString(R.string.separate_operate_f_box_no);
        // goods and the box (picklist_seq) of their order: CK0001 is box 1, CK0002 box 2
        String[][] goods = {{"6900000000011", "1"}, {"6900000000011", "1"}, {"6900000000035", "1"},
                {"6900000000042", "2"}, {"6900000000042", "2"}, {"6900000000042", "2"}};
        for (String[] g : goods) {
            int toasts = ShadowToast.shownToastCount();
            Pda.scan(g[0]);
            Pda.waitUntil("box " + g[1], () -> ShadowToast.shownToastCount() > toasts);
            assertEquals(String.format(box, Integer.parseInt(g[1])), ShadowToast.getTextOfLatestToast());
        }
        Pda.scan("6900000000059");
        Pda.waitUntil("the list sorted", () -> "3".equals(picklist().getString("status")));
        Pda.waitUntil("back on the filter page", () -> screen.findViewById(R.id.filter_submit) != null);
    }

    /** Picking while separating (55): each goods is picked at its position into its order's box; ending sorts the list. */
    @Test
    public void pickingWhileSeparatingPicksIntoTheBoxes() throws Exception {
        FragmentContainerActivity2 screen = start(R.id.go_pickaspeprate, "CAR01");
        Pda.waitUntil("the pick-and-separate page", () -> screen.findViewById(R.id.next_goods) != null);
        String picked = screen.getString(R.string.picking_separate_operate_f_box_no_and_goods_num);
        // in position order, scan once fills a line's box: goods, box, count
        String[][] goods = {{"6900000000011", "1", "2"}, {"6900000000035", "1", "1"}, {"6900000000042", "2", "3"}, {"6900000000059", "2", "1"}};
        for (String[] g : goods) {
            int toasts = ShadowToast.shownToastCount();
            Pda.scan(g[0]);
            Pda.waitUntil("goods " + g[0], () -> ShadowToast.shownToastCount() > toasts);
            assertEquals(String.format(picked, Integer.parseInt(g[1]), g[2]), ShadowToast.getTextOfLatestToast());
            View next = screen.findViewById(R.id.next_goods);
            if (next.getVisibility() == View.VISIBLE) {
                next.performClick();
            }
        }
        assertEquals("1", picklist().getString("status"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("the list sorted", () -> "3".equals(picklist().getString("status")));
        assertEquals("2", ErpServer.world().one("stockouts", "stockout_id", "1001").getJSONArray("goods").getJSONObject(0).getString("picked_num"));
    }

    /**
     * Exam (56): box by box, the goods of each order of a picked cart are checked; a box's last goods examines its order.
     * The list's data says pick type 1, but its orders hold several goods: the exam goes on past box 1.
     */
    @Test
    public void examChecksEachBoxAndExaminesItsOrder() throws Exception {
        picklist().put("cart_no", "CAR01");
        picklist().put("status", "2");
        FragmentContainerActivity2 screen = start(R.id.go_exam, "CAR01");
        Pda.waitUntil("the exam page", () -> screen.getSupportFragmentManager().findFragmentByTag("tag56") != null);
        // one scan a unit
        Pda.scan("6900000000011");
        Pda.scan("6900000000011");
        Pda.scan("6900000000035");
        Pda.waitUntil("box 1 examined", () -> "75".equals(status("1001")));
        assertEquals("55", status("1002"));
        for (int i = 0; i < 3; i++) {
            Pda.scan("6900000000042");
        }
        Pda.scan("6900000000059");
        Pda.waitUntil("box 2 examined", () -> "75".equals(status("1002")));
    }

    /** Exam by box: an update asked for while box 2 is checked saves the exam; once updated, the module's unfinished task reopens
     *  the exam by box at box 2 with what was checked, and the rest of the box examines its order. */
    @Test
    public void anExamByBoxSavedForAnUpdateIsResumedAtItsBox() throws Exception {
        picklist().put("cart_no", "CAR01");
        picklist().put("status", "2");
        picklist().put("by_box", true);
        FragmentContainerActivity2 screen = start(R.id.go_exam, "CAR01");
        Pda.waitUntil("the exam-by-box page", () -> Pda.page(screen) instanceof BatchExamByBoxFragment);
        for (String goods : new String[] {"6900000000011", "6900000000011", "6900000000035", "6900000000042"}) {
            Pda.scan(goods);
        }
        Pda.waitUntil("box 1 examined", () -> "75".equals(status("1001")));
        // the ERP now requires version 2 (the app is 1): the page asks for the update when it comes back
        JSONObject release = ErpServer.world().one("app_versions", "version_name", "1.1");
        release.put("min_version_code", 2);
        Pda.pauseAndResume(screen);
        Pda.waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && release.getString("message")
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // updated, the app starts anew
        Pda.leave(screen);
        release.put("min_version_code", 0);
        FragmentContainerActivity2 updated = Pda.open("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");
        updated.findViewById(R.id.filter_submit).performClick();
        Pda.waitUntil("the exam-by-box page again", () -> Pda.page(updated) instanceof BatchExamByBoxFragment
                && updated.findViewById(R.id.current_position) != null);
        assertEquals(String.format(updated.getString(R.string.examine_goods_operate_f_box_no), 2),
                ((TextView) updated.findViewById(R.id.current_position)).getText().toString());
        assertEquals(String.format(updated.getString(R.string.examine_goods_operate_f_picked_goods_number), 1),
                ((TextView) updated.findViewById(R.id.check_count)).getText().toString());
        for (String goods : new String[] {"6900000000042", "6900000000042", "6900000000059"}) {
            Pda.scan(goods);
        }
        Pda.waitUntil("box 2 examined", () -> "75".equals(status("1002")));
    }

    /** Stage picking (50): a free cart starts a list of its own; a scanned goods is listed with what the waiting orders hold of it. */
    @Test
    public void stagePickingStartsOnAFreeCart() throws Exception {
        login();
        FragmentContainerActivity2 screen = Pda.stagePicking("CAR09");
        assertEquals("1", ErpServer.world().one("picklists", "cart_no", "CAR09").getString("status"));
        Pda.scan("6900000000028");
        ListView goods = screen.getSupportFragmentManager().findFragmentByTag("tag50").getView().findViewById(R.id.goodscount_list);
        // orders 1004 (2) and 1005 (1) wait for the black T-shirt
        Pda.waitUntil("the goods listed", () -> goods.getAdapter().getCount() == 1);
        assertEquals("3", ((Goods) goods.getAdapter().getItem(0)).stock_num);
    }

    /** Supplement pick (165): a goods skipped while picking and separating is picked on the supplement page, which ends the list. */
    @Test
    public void skippedGoodsArePickedOnTheSupplementPage() throws Exception {
        FragmentContainerActivity2 screen = start(R.id.go_pickaspeprate, "CAR01");
        Pda.waitUntil("the pick-and-separate page", () -> screen.findViewById(R.id.next_goods) != null);
        for (String goods : new String[] {"6900000000011", "6900000000035"}) {
            Pda.scan(goods);
            Pda.waitUntil("goods " + goods + " picked", () -> screen.findViewById(R.id.next_goods).getVisibility() == View.VISIBLE);
            screen.findViewById(R.id.next_goods).performClick();
        }
        screen.findViewById(R.id.btn_jump_over).performClick();   // the cable (3, box 2) waits
        Pda.scan("6900000000059");
        Pda.waitUntil("the supplement page", () -> screen.getSupportFragmentManager().findFragmentByTag("tag165") != null);
        assertEquals("3", picklist().getJSONObject("skipped").getString("104"));
        for (int i = 0; i < 3; i++) {
            Pda.scan("6900000000042");
            // the page looks the goods up (loading shown) and takes no scan meanwhile
            Pda.waitUntil("the cable looked up", () -> !ShadowDialog.getLatestDialog().isShowing());
        }
        Pda.waitUntil("the list sorted", () -> "3".equals(picklist().getString("status")));
        JSONObject cable = ErpServer.world().one("stockouts", "stockout_id", "1002").getJSONArray("goods").getJSONObject(0);
        assertEquals("3", cable.getString("picked_num"));
    }

    /** Back picking (101): on a cart being picked, a scanned goods locks the waiting orders holding it into the cart's list; done picks them. */
    @Test
    public void backPickingLocksTheGoodsOrdersIntoTheCart() throws Exception {
        picklist().put("cart_no", "CAR01");
        picklist().put("status", "1");
        login("pda_back_picking");
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");
        screen.findViewById(R.id.go_picking).performClick();
        screen.findViewById(R.id.back_picking).performClick();
        Pda.scan("CAR01");
        screen.findViewById(R.id.filter_submit).performClick();
        Pda.waitUntil("the back picking page", () -> screen.getSupportFragmentManager().findFragmentByTag("tag101") != null);
        Pda.scan("6900000000028");
        ListView goods = screen.getSupportFragmentManager().findFragmentByTag("tag101").getView().findViewById(R.id.goodscount_list);
        Pda.waitUntil("the goods listed", () -> goods.getAdapter().getCount() == 1);
        // the row takes the count it shows when it is drawn (the list's rows are drawn as the page's frames run)
        // orders 1004 (2) and 1005 (1) hold the black T-shirt: all 3 are locked
        Pda.waitUntil("the orders locked", () -> "PL0001".equals(ErpServer.world().one("stockouts", "stockout_id", "1005").getString("picklist_no")));
        assertEquals("PL0001", ErpServer.world().one("stockouts", "stockout_id", "1004").getString("picklist_no"));
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the list picked", () -> "2".equals(picklist().getString("status")));
        assertEquals("1", ErpServer.world().one("stockouts", "stockout_id", "1005").getJSONArray("goods").getJSONObject(0).getString("picked_num"));
    }

    /** Stock-area picking (50): on a cart being picked, a scanned goods' row locks the waiting orders holding it into the cart's list. */
    @Test
    public void stockAreaPickingLocksTheGoodsOrdersIntoTheCart() throws Exception {
        picklist().put("cart_no", "CAR01");
        picklist().put("status", "1");
        login();
        FragmentContainerActivity2 screen = Pda.stagePicking("CAR01");
        Pda.scan("6900000000028");
        ListView goods = screen.getSupportFragmentManager().findFragmentByTag("tag50").getView().findViewById(R.id.goodscount_list);
        // the waiting orders hold 3 of it
        Pda.waitUntil("the goods found", () -> ("3" + screen.getString(R.string.p_equal_individual)).equals(ShadowToast.getTextOfLatestToast()));
        int row = -1;
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            if ("102".equals(((Goods) goods.getAdapter().getItem(i)).spec_id)) {
                row = i;
            }
        }
        goods.getAdapter().getView(row, null, goods).findViewById(R.id.lock_num).performClick();
        // orders 1004 (2) and 1005 (1) hold the black T-shirt: the row's 3 lock both
        Pda.waitUntil("the orders locked", () -> "PL0001".equals(ErpServer.world().one("stockouts", "stockout_id", "1005").getString("picklist_no")));
        assertEquals("PL0001", ErpServer.world().one("stockouts", "stockout_id", "1004").getString("picklist_no"));
        int locked = row;
        Pda.waitUntil("the row locked", () -> "3".equals(((TextView) goods.getAdapter().getView(locked, null, goods).findViewById(R.id.goods_num)).getText().toString()));
        // every row locked: done ends the picking, the orders' goods leave their positions, and the page closes
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Pda.waitUntil("the list picked", () -> "2".equals(picklist().getString("status")));
        assertEquals("1", ErpServer.world().one("stockouts", "stockout_id", "1005").getJSONArray("goods").getJSONObject(0).getString("picked_num"));
        Pda.waitUntil("back on the filter page", () -> screen.findViewById(R.id.filter_submit) != null);
    }

    /** Distribute (70): from the pick-while-separate page the goods detail lists the list's goods; a goods off the list is refused. */
    @Test
    public void distributePageListsThePicklistsGoods() throws Exception {
        FragmentContainerActivity2 screen = start(R.id.go_pickaspeprate, "CAR01");
        Pda.waitUntil("the pick-and-separate page", () -> screen.findViewById(R.id.next_goods) != null);
        shadowOf(screen).clickMenuItem(2);
        Pda.waitUntil("the distribute page", () -> screen.getSupportFragmentManager().findFragmentByTag("tag70") != null);
        ListView goods = screen.getSupportFragmentManager().findFragmentByTag("tag70").getView().findViewById(R.id.goodscount_list);
        assertEquals(4, goods.getAdapter().getCount());
        assertEquals("104", ((Goods) goods.getAdapter().getItem(2)).spec_id);
        int toasts = ShadowToast.shownToastCount();
        Pda.scan("6900000000066");
        Pda.waitUntil("the phone refused", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(screen.getString(R.string.goods_f_this_goods_non_existent_sorting_list), ShadowToast.getTextOfLatestToast());
    }

    /** With examine after picking on, picking while separating ends in the exam dialog, which examines each order; closing it sorts the list. */
    @Test
    public void pickingWhileSeparatingExaminesEachOrderInTheExamDialog() throws Exception {
        FragmentContainerActivity2 screen = start(R.id.go_pickaspeprate, "CAR01", "pda_auto_examine_by_pick");
        Pda.waitUntil("the pick-and-separate page", () -> screen.findViewById(R.id.next_goods) != null);
        for (String goods : new String[] {"6900000000011", "6900000000035", "6900000000042", "6900000000059"}) {
            int toasts = ShadowToast.shownToastCount();
            Pda.scan(goods);
            Pda.waitUntil("goods " + goods, () -> ShadowToast.shownToastCount() > toasts);
            View next = screen.findViewById(R.id.next_goods);
            if (next.getVisibility() == View.VISIBLE) {
                next.performClick();
            }
        }
        Pda.waitUntil("the orders examined", () -> "75".equals(status("1001")) && "75".equals(status("1002")));
        BatchExamPrintDialog exam = (BatchExamPrintDialog) ShadowDialog.getLatestDialog();
        assertEquals("1", picklist().getString("status"));
        exam.findViewById(R.id.close).performClick();
        Pda.waitUntil("the list sorted", () -> "3".equals(picklist().getString("status")));
    }

    /** Pick by box (158): a pick-type-4 list's goods, scanned in position order, go each into its order's box; a wrong goods or box is
     *  refused; the exam dialog examines the boxes, and closing it sorts the list. */
    @Test
    public void pickByBoxPutsEachGoodsInItsBoxAndExaminesTheBoxes() throws Exception {
        picklist().put("pick_type", 4);
        login("pda_auto_examine_by_box_pick");
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");
        screen.findViewById(R.id.go_picking).performClick();
        View byBox = screen.findViewById(R.id.cb_pick_by_box);
        assertEquals(View.VISIBLE, byBox.getVisibility());
        byBox.performClick();
        Pda.scan("CAR01");
        screen.findViewById(R.id.filter_submit).performClick();
        Pda.waitUntil("the pick-by-box page", () -> screen.getSupportFragmentManager().findFragmentByTag("tag158") != null);
        // the T-shirt (box 1) is first: the cable and box 2 are refused
        String[][] refused = {{"6900000000042", screen.getString(R.string.batch_pick_f_please_scan_current_goods)},
                {"2", String.format(screen.getString(R.string.picking_separate_operate_f_not_in), 2)}};
        // in position order, one scan fills a goods' box: goods, box, count, position
        String[][] goods = {{"6900000000011", "1", "2", "A1-01-01"}, {"6900000000035", "1", "1", "A1-01-02"},
                {"6900000000042", "2", "3", "A1-01-02"}, {"6900000000059", "2", "1", "A1-02-01"}};
        String put = screen.getString(R.string.picking_separate_operate_f_box_no_and_goods_num);
        for (String[] g : refused) {
            int toasts = ShadowToast.shownToastCount();
            Pda.scan(g[0]);
            Pda.waitUntil("refused " + g[0], () -> ShadowToast.shownToastCount() > toasts);
            assertEquals(g[1], ShadowToast.getTextOfLatestToast());
        }
        for (String[] g : goods) {
            assertEquals(g[3], ((TextView) screen.findViewById(R.id.tv_current_position)).getText().toString());
            int toasts = ShadowToast.shownToastCount();
            Pda.scan(g[0]);
            Pda.waitUntil("goods " + g[0], () -> ShadowToast.shownToastCount() > toasts);
            assertEquals(String.format(put, Integer.parseInt(g[1]), g[2]), ShadowToast.getTextOfLatestToast());
            View next = screen.findViewById(R.id.btn_next_goods);
            if (next.getVisibility() == View.VISIBLE) {
                next.performClick();
            }
        }
        Pda.waitUntil("the boxes examined", () -> "75".equals(status("1001")) && "75".equals(status("1002")));
        assertEquals("18", ErpServer.world().stocks("1", "1", "101").get(0).getString("num"));
        assertEquals("1", picklist().getString("status"));
        ((BoxExamDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.close).performClick();
        Pda.waitUntil("the list sorted", () -> "3".equals(picklist().getString("status")));
        Pda.waitUntil("back on the filter page", () -> screen.findViewById(R.id.filter_submit) != null);
    }

    /** Batch picking (53) left with back after a first line is picked is shown on the filter page as its unfinished task; resuming it
     *  reopens the picking page at the next line, and the rest of the list picks it. */
    @Test
    public void anUnfinishedBatchPickingIsResumedWhereItStood() throws Exception {
        FragmentContainerActivity2 screen = start(R.id.go_picking, "CAR01");
        Pda.waitUntil("the picking page", () -> screen.getSupportFragmentManager().findFragmentByTag("tag53") != null);
        Pda.scan("6900000000011");
        Pda.waitUntil("the first line picked", () -> progress(screen).startsWith("1/4"));
        ListView rows = screen.getSupportFragmentManager().findFragmentByTag("tag53").getView().findViewById(R.id.goods_list);
        Pda.waitUntil("the goods rows drawn", () -> rows.getChildCount() > 0 && rows.getChildAt(0).getBottom() <= rows.getHeight());
        Pda.waitUntil("the line saved", () -> !ShadowDialog.getLatestDialog().isShowing());
        screen.onBackPressed();
        Pda.waitUntil("the exit asked", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("back on the filter page", () -> screen.findViewById(R.id.filter_submit) != null);
        assertEquals(screen.getString(R.string.picking_operate_f_batch_picking), ((TextView) screen.findViewById(R.id.task_detail)).getText().toString().split("\n")[0]);
        Thread.sleep(1000);   // the submit button takes one tap a second, and a user's second comes later than that
        screen.findViewById(R.id.filter_submit).performClick();
        Pda.waitUntil("the picking page again", () -> screen.getSupportFragmentManager().findFragmentByTag("tag53") != null);
        assertEquals("1/4", progress(screen).substring(0, 3));
        for (String goods : new String[] {"6900000000035", "6900000000042", "6900000000059"}) {
            Pda.scan(goods);
        }
        Pda.waitUntil("the list picked", () -> "2".equals(picklist().getString("status")));
    }

    private static String progress(FragmentContainerActivity2 screen) {
        TextView info = screen.findViewById(R.id.order_info);
        return info == null ? "" : info.getText().toString();
    }
}
