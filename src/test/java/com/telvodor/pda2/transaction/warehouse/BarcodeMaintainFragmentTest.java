/*
 * Drives the barcode maintenance page through a real search and scan, then checks the result in
 * ErpServer's world. The goods is looked up by its spec number, the scanned barcode is attached to
 * it, and the server then resolves that barcode back to spec 101. The server is started before the
 * admin login and stopped after each test.
 */
package com.telvodor.pda2.transaction.warehouse;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

/** Barcode maintenance (module 77): a goods found by its spec no gets the scanned barcode in the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeMaintainFragmentTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void scannedBarcodeIsAddedToTheGoods() {
        FragmentContainerActivity2 activity = Pda.open(BarcodeMaintainFragment.class.getName(), "tag77");
        View page = activity.findViewById(R.id.container);
        ((EditText) page.findViewById(R.id.select_info)).setText("G001-WM");
        page.findViewById(R.id.search).performClick();
        Pda.waitUntil("goods shown", () -> "Cotton T-shirt".equals(((TextView) page.findViewById(R.id.text_goods_name)).getText().toString()));

        // The search field gives up focus before the scan arrives, so the goods already found
        // becomes the scan's target, as the wait below checks on the server.
        page.findViewById(R.id.select_info).clearFocus();
        Pda.scan("6900000000999");
        // String.valueOf turns a missing barcode_list into the text "null", so the wait keeps
        // polling instead of throwing until the list holds the barcode.
        Pda.waitUntil("barcode added", () -> String.valueOf(ErpServer.world().one("goods", "spec_no", "G001-WM").get("barcode_list")).contains("6900000000999"));
        // The reverse lookup shows that the server now maps the new barcode to the goods that was
        // searched, spec 101.
        assertEquals("101", ErpServer.world().scanGoods("6900000000999").getString("spec_id"));
    }
}
