package com.telvodor.pda2.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.ui.fragment.WarningRingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpstub.ErpServer;

/** PDA preferences (home drawer "settings"): the printer's QR code and the goods' display fields are saved to the ERP on leaving; a page's tones. */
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

    /** A display field ticked in the list and saved: the goods show it, and the ERP gets it on leaving. */
    @Test
    public void aChosenDisplayFieldIsShownAndUploaded() {
        Activity home = Pda.loginAdmin();
        home.findViewById(R.id.rl_menu_setting).performClick();
        ShowFilterActivity preferences = Pda.next(ShowFilterActivity.class);
        // goods name (the default) and the barcode
        preferences.findViewById(R.id.goods_barcode).performClick();
        preferences.findViewById(R.id.save_bt).performClick();
        Goods socks = new Goods();
        socks.goods_name = "Socks 3-pack";
        socks.barcode = "6900000000097";
        assertArrayEquals(new String[]{"Socks 3-pack", "6900000000097"}, GoodsDisplay.getInfo(socks));

        preferences.onBackPressed();
        Pda.waitUntil("the uploaded fields", () -> ErpServer.world().one("employees", "nick", "admin")
                .getJSONObject("pda_setting").getIntValue("goods_info_ctrl") == 34);
    }

    @Test
    public void aPageGetsTheToneChosenForItsSuccessTip() {
        Activity home = Pda.loginAdmin();
        home.findViewById(R.id.rl_menu_setting).performClick();
        ShowFilterActivity preferences = Pda.next(ShowFilterActivity.class);
        // the first module's first page: stock-out examine (page 9)
        preferences.findViewById(R.id.add_volume).performClick();
        FragmentContainerActivity2 tones = Pda.next(FragmentContainerActivity2.class);
        assertEquals(WarningRingFragment.class.getName(), tones.getIntent().getStringExtra("fragment"));
        ListView rings = tones.findViewById(R.id.ring_list);
        rings.performItemClick(null, 1, 1);
        // the first sound (source 7), kept for page 9's success tip
        assertEquals(7, GoodsDataRepository.getInstance().getInt("PAGE_9_SUCCESS", -1));
    }
}
