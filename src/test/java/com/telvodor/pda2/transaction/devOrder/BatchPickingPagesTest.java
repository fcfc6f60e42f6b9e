package com.telvodor.pda2.transaction.devOrder;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** The pages of batch picking and sorting (36, F6) past the picking one, started from the module's filter page against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BatchPickingPagesTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    /** The filter page of module 36 with an operation chosen and the cart scanned, submitted. */
    private static FragmentContainerActivity2 start(int operation, String cart) {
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
    public void separatingPutsEachGoodsInItsOrdersBox() {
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
    public void pickingWhileSeparatingPicksIntoTheBoxes() {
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

    /** Exam (56): box by box, the goods of each order of a picked cart are checked; a box's last goods examines its order. */
    @Test
    public void examChecksEachBoxAndExaminesItsOrder() {
        picklist().put("cart_no", "CAR01");
        picklist().put("status", "2");
        picklist().put("pick_type", 2);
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

    /** Supplement pick (165): a goods skipped while picking and separating is picked on the supplement page, which ends the list. */
    @Test
    public void skippedGoodsArePickedOnTheSupplementPage() {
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
}
