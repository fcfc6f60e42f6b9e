/*
 * Walks the staged other stock-in from its first page to step two and back, against the ERP stub.
 * A test opens the module, waits for start to be enabled and taps it. On step two it scans a
 * position and goods, taps done, answers the save-or-submit dialog, and polls the stub's stock or
 * bill until it changes. The activity field is shared by the tests, by step and by the waits, and
 * current reads whichever fragment fills the container.
 */
package com.telvodor.pda2.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.support.Pda;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

/** Staged other stock-in (module 44): new bill, step two scans a position and goods, submit raises the stock. */
@RunWith(RobolectricTestRunner.class)
public class OtherStockinStepTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    /**
     * Assigned by each test before it calls step, which reads it instead of taking a parameter.
     */
    private FragmentContainerActivity2 activity;

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void scannedGoodsAreStockedInOnTheScannedPosition() {
        Pda.loginAdmin();
        // Read before the page opens, so the final wait can compare with before plus the two units
        // scanned.
        BigDecimal before = ErpServer.world().stockNum("1", "1", "101");
        activity = Pda.open(OtherStockinFragment2.class.getName(), "tag44");
        Pda.waitUntil("start enabled", () -> activity.findViewById(R.id.start).isEnabled());
        activity.findViewById(R.id.start).performClick();
        Pda.waitUntil("step two", () -> current(activity) instanceof OtherStockinStepTwoFragment);

        Pda.scan("A1-01-01");
        ViewGroup top = activity.findViewById(R.id.top);
        // The position box is found as the top layout's last child, not by id.
        EditText position = (EditText) top.getChildAt(top.getChildCount() - 1);
        Pda.waitUntil("position", () -> "A1-01-01".equals(position.getText().toString()));
        Pda.scan("6900000000011");
        ListView list = activity.findViewById(R.id.goodscount_list);
        Pda.waitUntil("goods line", () -> list.getAdapter().getCount() == 1);
        Pda.scan("6900000000011");
        // The second scan of the same barcode raises the line's num to 2 rather than adding a row.
        Pda.waitUntil("counted twice", () -> new BigDecimal(((Goods) list.getAdapter().getItem(0)).num).intValue() == 2);
        // Cleared so that the wait below can only be met by a toast raised for the unknown
        // barcode.
        ShadowToast.reset();
        Pda.scan("0000000000000");
        Pda.waitUntil("the message on an unknown barcode", () -> ShadowToast.getTextOfLatestToast() != null);
        // The unknown barcode adds no row.
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(activity).clickMenuItem(R.id.action_done);
        Pda.waitUntil("submit or save", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button submits here; in aSavedBillBooksTheGoodsOfEachStep the neutral
        // button only saves.
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pda.waitUntil("stocked in", () -> ErpServer.world().stockNum("1", "1", "101").compareTo(before.add(BigDecimal.valueOf(2))) == 0);
        Pda.waitUntil("page closed", () -> !(current(activity) instanceof OtherStockinStepTwoFragment));
        // After the submit, the container shows the module's first page again.
        assertTrue(current(activity) instanceof OtherStockinFragment2);
    }

    /** With the goods radio chosen, step two takes the first scan as a goods, not as a position. */
    @Test
    public void theGoodsRadioScansGoodsFirst() {
        Pda.loginAdmin();
        activity = Pda.open(OtherStockinFragment2.class.getName(), "tag44");
        Pda.waitUntil("start enabled", () -> activity.findViewById(R.id.start).isEnabled());
        // The radio is set before start, so step two opens in goods mode.
        activity.findViewById(R.id.rb_goods).performClick();
        activity.findViewById(R.id.start).performClick();
        Pda.waitUntil("step two", () -> current(activity) instanceof OtherStockinStepTwoFragment);
        Pda.scan("6900000000011");
        ListView list = activity.findViewById(R.id.goodscount_list);
        // The null check is part of the wait because the list may have no adapter yet when polling
        // starts.
        Pda.waitUntil("goods line", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    /** A bill saved with one goods and submitted with another books both: a later step sends only its own goods. */
    @Test
    public void aSavedBillBooksTheGoodsOfEachStep() {
        Pda.loginAdmin();
        // Both counts are read with a null position, the same way they are checked at the end.
        BigDecimal shirts = ErpServer.world().stockNum("1", null, "101");
        BigDecimal mugs = ErpServer.world().stockNum("1", null, "103");
        activity = Pda.open(OtherStockinFragment2.class.getName(), "tag44");
        Pda.waitUntil("start enabled", () -> activity.findViewById(R.id.start).isEnabled());
        activity.findViewById(R.id.start).performClick();
        Pda.waitUntil("step two", () -> current(activity) instanceof OtherStockinStepTwoFragment);
        // Neutral saves a first step holding 6900000000011, then positive submits a second step
        // holding 6900000000035; each spec must rise by exactly one.
        step("6900000000011", DialogInterface.BUTTON_NEUTRAL);
        step("6900000000035", DialogInterface.BUTTON_POSITIVE);
        Pda.waitUntil("both stocked in", () -> ErpServer.world().stockNum("1", null, "103").compareTo(mugs.add(BigDecimal.ONE)) == 0);
        assertEquals(0, ErpServer.world().stockNum("1", null, "101").compareTo(shirts.add(BigDecimal.ONE)));
        // The bill found by type other ends as done after the second step's submit.
        assertEquals("done", ErpServer.world().one("stockins", "type", "other").getString("status"));
    }

    /** On step two: the position and a goods scanned, done, and the dialog's button (save or submit). */
    private void step(String barcode, int button) {
        ListView list = activity.findViewById(R.id.goodscount_list);
        // The position is scanned first because, without the goods radio, step two takes the first
        // scan as a position.
        Pda.scan("A1-01-01");
        Pda.scan(barcode);
        // One row per step: the list holds only the current step's goods, after the previous save
        // emptied it.
        Pda.waitUntil("goods line " + barcode, () -> list.getAdapter().getCount() == 1);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // isShowing is checked too, because the previous step's dismissed dialog can still be the
        // latest one.
        Pda.waitUntil("submit or save", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // A save leaves step two showing an empty list, and a submit leaves step two altogether,
        // so either outcome ends the wait.
        Pda.waitUntil("step sent", () -> list.getAdapter().getCount() == 0 || !(current(activity) instanceof OtherStockinStepTwoFragment));
    }

    private static Fragment current(FragmentContainerActivity2 activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
