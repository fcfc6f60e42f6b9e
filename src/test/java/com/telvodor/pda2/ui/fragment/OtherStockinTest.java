/*
 * Runs the unstaged other stock-in against the ERP stub. Goods are scanned onto the list, and a
 * row may be opened on its edit page to set position, batch and dates. Done then leads to the
 * submit page, where a position is typed and the bill is sent. submittedLines and editLine hold
 * those two flows for the date tests, which read the stocked-in bill's lines back from the stub;
 * current reports the fragment in the container.
 */
package com.telvodor.pda2.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;

import java.math.BigDecimal;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

/** Other stock-in (module 10): scan goods, then on the submit page choose the position and submit. */
@RunWith(RobolectricTestRunner.class)
public class OtherStockinTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    private FragmentContainerActivity2 activity;

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void scannedGoodsAreStockedIn() {
        Pda.loginAdmin();
        // Read first, so the wait can look for exactly one more unit at the same place.
        BigDecimal before = ErpServer.world().stockNum("1", "1", "101");
        activity = Pda.open(OtherStockinFragment.class.getName(), "tag10");
        Pda.scan("6900000000011");
        ListView list = activity.findViewById(R.id.goodscount_list);
        Pda.waitUntil("goods line", () -> list.getAdapter().getCount() == 1);

        shadowOf(activity).clickMenuItem(R.id.action_done);
        Pda.waitUntil("submit page", () -> current(activity) instanceof OtherStockinSubmitFragment);
        ((EditText) activity.findViewById(R.id.batch_postion)).setText("A1-01-01");
        // Submits with A1-01-01 typed, the position that stockNum reads as id 1 both before and
        // after.
        activity.findViewById(R.id.bt_submit).performClick();
        Pda.waitUntil("stocked in", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(before.add(BigDecimal.ONE)) == 0);
        assertTrue(ErpServer.world().t("stockins").size() > 0);
    }

    /** Dates and batch set on a line's edit page (22) reach the ERP with the bill; a line without dates sends none. */
    @Test
    public void theDatesOfALineReachTheErp() {
        Pda.loginAdmin();
        activity = Pda.open(OtherStockinFragment.class.getName(), "tag10");
        ListView list = activity.findViewById(R.id.goodscount_list);
        Pda.scan("6900000000011");
        Pda.waitUntil("goods line", () -> list.getAdapter().getCount() == 1);
        Pda.scan("6900000000035");
        Pda.waitUntil("second line", () -> list.getAdapter().getCount() == 2);
        // Row 0 gets a batch and both dates, row 1 only a batch, so the bill carries one dated
        // line and one undated line.
        editLine(list, 0, "LOT77", true);
        editLine(list, 1, "LOT78", false);

        JSONArray lines = submittedLines();
        // The month passed to pickDate counts from 0: 2026, 5, 30 becomes 2026-06-30, and 2027, 5,
        // 30 becomes 2027-06-30.
        assertEquals("LOT77 2026-06-30 2027-06-30", lines.getJSONObject(0).getString("batch_no") + " "
                + lines.getJSONObject(0).getString("production_date") + " " + lines.getJSONObject(0).getString("expire_date"));
        // There are two spaces after LOT78 because both dates arrive as empty strings; an absent
        // key would print as null.
        assertEquals("LOT78  ", lines.getJSONObject(1).getString("batch_no") + " "
                + lines.getJSONObject(1).getString("production_date") + " " + lines.getJSONObject(1).getString("expire_date"));
    }

    /** Valid days typed against an expiry date across a daylight-saving change give the calendar production date. */
    @Test
    public void theProductionDateFromValidDaysKeepsTheCalendarDay() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to one with a daylight-saving change within the 31 days
        // before the expiry below; the old zone is kept for the finally block.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            Pda.loginAdmin();
            activity = Pda.open(OtherStockinFragment.class.getName(), "tag10");
            ListView list = activity.findViewById(R.id.goodscount_list);
            Pda.scan("6900000000011");
            Pda.waitUntil("goods line", () -> list.getAdapter().getCount() == 1);
            list.performItemClick(null, 0, 0);
            Pda.waitUntil("the line's page", () -> current(activity) instanceof OtherStockinItemEditFragment);
            ((EditText) activity.findViewById(R.id.sku_position_text)).setText("A1-01-01");
            ((EditText) activity.findViewById(R.id.sku_bathcno_text)).setText("LOT79");
            // This picker sets the expiry: 2026, 3, 1 is April 1, as the assertion shows.
            Pda.pickDate(activity, R.id.time_type_dialog_select, 2026, 3, 1);
            EditText days = activity.findViewById(R.id.ydays);
            days.requestFocus();
            // Counting 31 valid days back from April 1 gives March 1 on the calendar; taking 31 ×
            // 24 hours from midnight would instead cross the shorter day and land on the last
            // evening of February.
            days.setText("31");
            shadowOf(activity).clickMenuItem(R.id.action_done);
            // Done on the edit page returns to the list before the bill is submitted.
            Pda.waitUntil("back on the list", () -> current(activity) instanceof OtherStockinFragment);

            JSONArray lines = submittedLines();
            assertEquals("2026-03-01 2026-04-01", lines.getJSONObject(0).getString("production_date") + " "
                    + lines.getJSONObject(0).getString("expire_date"));
        } finally {
            // Restored so that later tests run in their usual zone.
            TimeZone.setDefault(zone);
        }
    }

    /** Submits the bill at position A1-01-01 from the list and gives the lines the ERP stocked in. */
    private JSONArray submittedLines() {
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Pda.waitUntil("submit page", () -> current(activity) instanceof OtherStockinSubmitFragment);
        ((EditText) activity.findViewById(R.id.batch_postion)).setText("A1-01-01");
        activity.findViewById(R.id.bt_submit).performClick();
        // The stub's stock-in of type other must exist and be done before its lines are read; the
        // null check keeps the poll from throwing.
        Pda.waitUntil("stocked in", () -> ErpServer.world().one("stockins", "type", "other") != null
                && "done".equals(ErpServer.world().one("stockins", "type", "other").getString("status")));
        return ErpServer.world().one("stockins", "type", "other").getJSONArray("lines");
    }

    /** Opens line row's edit page, gives it a position, the batch and (if dated) production and expiry dates, and saves it. */
    private void editLine(ListView list, int row, String batch, boolean dated) {
        // The row index is passed as both the position and the id.
        list.performItemClick(null, row, row);
        Pda.waitUntil("the line's page", () -> current(activity) instanceof OtherStockinItemEditFragment);
        ((EditText) activity.findViewById(R.id.sku_position_text)).setText("A1-01-01");
        ((EditText) activity.findViewById(R.id.sku_bathcno_text)).setText(batch);
        if (dated) {
            // Going by the values the test expects, date_select takes the production date and
            // time_type_dialog_select takes the expiry.
            Pda.pickDate(activity, R.id.date_select, 2026, 5, 30);
            Pda.pickDate(activity, R.id.time_type_dialog_select, 2027, 5, 30);
        }
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Pda.waitUntil("back on the list", () -> current(activity) instanceof OtherStockinFragment);
    }

    private static Fragment current(FragmentContainerActivity2 activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
