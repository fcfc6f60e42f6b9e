package com.telvodor.pda2.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.telvodor.pda2.R;
import com.telvodor.pda2.support.Pda;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

/** PDA preferences (home drawer "settings"): the printer's QR code is scanned in and saved to the ERP on leaving. */
@RunWith(RobolectricTestRunner.class)
public class ShowFilterActivityTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void printerCodeIsShownAndUploaded() {
        Activity home = Pda.loginAdmin();
        home.findViewById(R.id.rl_menu_setting).performClick();
        ShowFilterActivity preferences = Pda.next(ShowFilterActivity.class);
        EditText ip = preferences.findViewById(R.id.printer_ip);
        ip.requestFocus();
        Pda.scan("{\"type\":\"pda_batch_print\",\"ip\":\"127.0.0.1\",\"port\":9100}");
        assertEquals("127.0.0.1", ip.getText().toString());
        assertEquals("9100", ((EditText) preferences.findViewById(R.id.printer_port)).getText().toString());

        preferences.onBackPressed();
        Pda.waitUntil("the uploaded printer", () -> "127.0.0.1".equals(ErpServer.world().one("employees", "nick", "admin")
                .getJSONObject("pda_setting").getString("ipaddr")));
    }
}
