package com.telvodor.pda2.transaction.devOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.support.Pda;

import app.prefs.SettingsManager;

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
import printagent.PrintAgent;

/** Batch picking's (36) other modes, each chosen on the module's filter page against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PickingModesTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    private static JSONObject picklist() {
        return ErpServer.world().one("picklists", "picklist_no", "PL0001");
    }

    private static String picklistOf(String stockoutId) {
        return ErpServer.world().one("stockouts", "stockout_id", stockoutId).getString("picklist_no");
    }

    private static String status(String stockoutId) {
        return ErpServer.world().one("stockouts", "stockout_id", stockoutId).getString("status");
    }

    /** On the stock-area page, the black T-shirt scanned and its row locked: the two waiting orders holding it join the list. */
    private static int lockBlackTShirt(FragmentContainerActivity2 screen, ListView goods) {
        int toasts = ShadowToast.shownToastCount();
        Pda.scan("6900000000028");
        Pda.waitUntil("the goods found", () -> ShadowToast.shownToastCount() > toasts);
        int row = -1;
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            if ("102".equals(((Goods) goods.getAdapter().getItem(i)).spec_id)) {
                row = i;
            }
        }
        int locked = row;
        goods.getAdapter().getView(row, null, goods).findViewById(R.id.lock_num).performClick();
        Pda.waitUntil("the row locked", () -> "3".equals(((TextView) goods.getAdapter().getView(locked, null, goods).findViewById(R.id.goods_num)).getText().toString()));
        assertEquals("PL0001", picklistOf("1004"));
        assertEquals("PL0001", picklistOf("1005"));
        return row;
    }

    /** Stock-area picking (50): deleting a locked row gives its orders back; releasing all gives them back too, frees the cart and closes. */
    @Test
    public void stockAreaPickingReleasesTheLockedOrders() throws Exception {
        picklist().put("cart_no", "CAR01");
        picklist().put("status", "1");
        Pda.loginAdmin();
        FragmentContainerActivity2 screen = Pda.stagePicking("CAR01");
        ListView goods = screen.getSupportFragmentManager().findFragmentByTag("tag50").getView().findViewById(R.id.goodscount_list);
        // the cart's list comes locked: first the white T-shirt's 2
        Pda.waitUntil("the cart's goods", () -> goods.getAdapter().getCount() == 4);
        assertEquals("2", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.goods_num)).getText().toString());
        int row = lockBlackTShirt(screen, goods);
        int rows = goods.getAdapter().getCount();
        goods.getOnItemLongClickListener().onItemLongClick(goods, null, row, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("the row deleted", () -> goods.getAdapter().getCount() == rows - 1);
        assertEquals("", picklistOf("1004"));
        assertEquals("", picklistOf("1005"));
        lockBlackTShirt(screen, goods);
        shadowOf(screen).clickMenuItem(R.id.action_reset);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("back on the filter page", () -> screen.findViewById(R.id.filter_submit) != null);
        assertEquals("", picklist().getString("cart_no"));
        assertEquals("", picklistOf("1005"));
        assertEquals("[\"1001\",\"1002\"]", picklist().getJSONArray("stockout_ids").toJSONString());
    }

    /** Logged in, the filter page with a pick-and-separate mode chosen and the cart scanned, submitted: the page of that mode. */
    private static FragmentContainerActivity2 start(int mode, String tag) {
        Pda.loginAdmin();
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");
        screen.findViewById(mode).performClick();
        Pda.scan("CAR01");
        screen.findViewById(R.id.filter_submit).performClick();
        Pda.waitUntil("page " + tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return screen;
    }

    /** On the separate-by-box page, each goods picked whole in position order. */
    private static void pickWhole() {
        for (String g : new String[] {"6900000000011", "6900000000035", "6900000000042", "6900000000059"}) {
            int toasts = ShadowToast.shownToastCount();
            Pda.scan(g);
            Pda.waitUntil("picked " + g, () -> ShadowToast.shownToastCount() > toasts);
        }
    }

    /** Pick and separate (87): unit by unit, each goods is picked at its position and put in its order's box by the box number; the last ends the list. */
    @Test
    public void pickAndSeparatePutsEachUnitInItsOrdersBox() throws Exception {
        FragmentContainerActivity2 screen = start(R.id.go_pickaspeprate3, "tag87");
        // the goods panel (a long press on it skips the goods) shows the first position
        assertEquals("A1-01-01", ((TextView) screen.findViewById(R.id.line_goods_info).findViewById(R.id.position_no)).getText().toString());
        String put = screen.getString(R.string.picking_separate_operate_f_box_no);
        // in position order: goods, its box (the order's place in the list), units
        String[][] goods = {{"6900000000011", "1", "2"}, {"6900000000035", "1", "1"}, {"6900000000042", "2", "3"}, {"6900000000059", "2", "1"}};
        for (String[] g : goods) {
            for (int i = 0; i < Integer.parseInt(g[2]); i++) {
                Pda.scan(g[0]);
                int toasts = ShadowToast.shownToastCount();
                Pda.scan(g[1]);
                Pda.waitUntil("put in box " + g[1], () -> ShadowToast.shownToastCount() > toasts);
                assertEquals(String.format(put, Integer.parseInt(g[1])), ShadowToast.getTextOfLatestToast());
            }
        }
        // the admin's rights examine each order once all its goods are in its box
        Pda.waitUntil("the orders examined", () -> "75".equals(status("1001")) && "75".equals(status("1002")));
        assertEquals("3", ErpServer.world().one("stockouts", "stockout_id", "1002").getJSONArray("goods").getJSONObject(0).getString("picked_num"));
    }

    /** Separate by box (73): each goods is picked whole in position order; a picked goods shows its boxes and a box number its count; submit ends the list. */
    @Test
    public void separateByBoxPicksTheGoodsAndShowsTheirBoxes() throws Exception {
        FragmentContainerActivity2 screen = start(R.id.go_pickaspeprate2, "tag73");
        assertEquals(View.GONE, screen.findViewById(R.id.btn_separate_submit).getVisibility());
        pickWhole();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_separate_submit).getVisibility());
        // the cable goes to box 2 (3 of it)
        Pda.scan("6900000000042");
        Pda.waitUntil("its boxes shown", () -> screen.findViewById(R.id.gv_separate_distribute).getVisibility() == View.VISIBLE);
        Pda.scan("2");
        assertEquals(String.format(screen.getString(R.string.picking_separate_operate_f_box_goods_num), 2, "3"), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_separate_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("the list sorted", () -> "3".equals(picklist().getString("status")));
        Pda.waitUntil("back on the filter page", () -> screen.findViewById(R.id.filter_submit) != null);
    }

    /** Separate by box (73): with the cable in both boxes, box 2 scanned and then box 1 leaves box 2's cell no longer green. */
    @Test
    public void separateByBoxGreensOnlyTheCellsUpToTheScannedBox() throws Exception {
        ErpServer.world().one("stockouts", "stockout_id", "1001").getJSONArray("goods")
                .add(new JSONObject().fluentPut("spec_id", "104").fluentPut("num", "1").fluentPut("position_id", "2"));
        FragmentContainerActivity2 screen = start(R.id.go_pickaspeprate2, "tag73");
        pickWhole();
        Pda.scan("6900000000042");
        GridView boxes = screen.findViewById(R.id.gv_separate_distribute);
        Pda.waitUntil("its boxes shown", () -> boxes.getVisibility() == View.VISIBLE && boxes.getChildCount() >= 2);
        int green = Color.parseColor("#0eff00");
        Pda.scan("2");
        Pda.waitUntil("boxes 1 and 2 green", () -> ((ColorDrawable) boxes.getChildAt(1).getBackground()).getColor() == green);
        Pda.scan("1");
        Pda.waitUntil("the grid laid out", () -> !boxes.isLayoutRequested());
        assertEquals(green, ((ColorDrawable) boxes.getChildAt(0).getBackground()).getColor());
        assertNotEquals(green, ((ColorDrawable) boxes.getChildAt(1).getBackground()).getColor());
    }

    /**
     * Separate by box (73) with the ERP's auto exam: on submit each order is examined and its waybill sent to its carrier's printer,
     * the print agent. ZTO has no printer: its dialog says so with retry and close; given one, a long press on retry reloads the
     * carriers and prints. The last order's exam ends the list.
     */
    @Test
    public void separateByBoxAutoExamPrintsEachWaybillOrOffersRetry() throws Exception {
        Field db = World.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(ErpServer.world())).getJSONObject("erp_settings").put("pda_auto_examine_by_pick", "1");
        PrintAgent agent = new PrintAgent();
        try {
            ErpServer.world().one("logistics", "logistics_no", "SF").getJSONArray("ip_address_list").getJSONObject(0).put("port", agent.port());
            JSONArray zto = ErpServer.world().one("logistics", "logistics_no", "ZTO").getJSONArray("ip_address_list");
            JSONObject ztoPrinter = (JSONObject) zto.remove(0);
            FragmentContainerActivity2 screen = start(R.id.go_pickaspeprate2, "tag73");
            pickWhole();
            screen.findViewById(R.id.btn_separate_submit).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Pda.waitUntil("the first waybill printed", () -> agent.printed.size() == 1);
            String noPrinter = "ZTO Express" + screen.getString(R.string.batch_print_f_not_set_printer_info);
            Pda.waitUntil("no printer for ZTO", () -> noPrinter.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
            Dialog exam = ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, exam.findViewById(R.id.retry).getVisibility());
            assertEquals(View.VISIBLE, exam.findViewById(R.id.close).getVisibility());
            zto.add(ztoPrinter.fluentPut("port", agent.port()));
            exam.findViewById(R.id.retry).performLongClick();
            Pda.waitUntil("the second waybill printed", () -> agent.printed.size() == 2);
            assertTrue(agent.printed.get(0).contains("&stockout_id=1001&") && agent.printed.get(1).contains("&stockout_id=1002&"));
            Pda.waitUntil("back on the filter page", () -> screen.findViewById(R.id.filter_submit) != null);
            assertEquals("3", picklist().getString("status"));
        } finally {
            agent.stop();
        }
    }

    /** Sorting settings (35), from the filter page's menu: the goods fields checked and saved become the goods display setting. */
    @Test
    public void sortingSettingsSaveTheGoodsDisplay() throws Exception {
        Pda.loginAdmin();
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");
        shadowOf(screen).clickMenuItem(1);
        Pda.waitUntil("the settings page", () -> screen.getSupportFragmentManager().findFragmentByTag("tag35") != null);
        // on the scrolling page, goods name (2) shows; spec no (1) is added
        View page = screen.findViewById(R.id.sv);
        page.findViewById(R.id.spec_no).performClick();
        page.findViewById(R.id.save_bt).performClick();
        assertEquals(screen.getString(R.string.p_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3, SettingsManager.getInstance().getInt("goods_info_key", 2));
    }
}
