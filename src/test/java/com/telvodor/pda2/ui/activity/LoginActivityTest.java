/*
 * Drives login and scanner setup under Robolectric against the ERP server that setUp starts and
 * tearDown stops. Tests either use Pda's shortcuts (loginAdmin, start, chooseScanner, typeLogin)
 * or build LoginActivity and SelectScanKeyActivity themselves, then check what was saved in
 * PrefStore, ErpSettingValue and GoodsDataRepository. Server data is changed before the flow that
 * reads it, through the World table accessors or, for erp_settings, through World's db field by
 * reflection. Scanner tests send scans through Pda.scan and collect the BarcodeEvents with the
 * nested Scans listeners registered on app.util.EventBus.
 */
package com.telvodor.pda2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BarcodeCfgBean;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.ErpSettingValue;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.support.Pda;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import erpstub.ErpServer;
import erpstub.World;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.EventBus;

/** Log in, choose the scanner broadcast and the warehouse, from the launcher, against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void loginChoosesTheWarehouseAndOpensHome() {
        Pda.loginAdmin();
        // Login leaves WH01 as the current warehouse.
        assertEquals("WH01", GoodsDataRepository.getInstance().getCurrentWarehouse().warehouse_no);
        // The account "demo" is saved under the key "b1" once login succeeds.
        assertEquals("demo", new PrefStore().getString("b1", ""));
    }

    @Test
    public void theErpSettingsSavedAtLoginAreThoseTheNextStartReads() throws Exception {
        // db is read by reflection, with setAccessible to pass its access check, to edit the
        // erp_settings object held in it.
        Field db = World.class.getDeclaredField("db");
        db.setAccessible(true);
        JSONObject settings = ((JSONObject) db.get(ErpServer.world())).getJSONObject("erp_settings");
        // Changed before login, so the values read back below can only come from what login
        // fetched and saved.
        settings.put("pda_scan_with_start_end_logistics", "1");
        settings.put("gbl_amount_precision", "2");
        Pda.loginAdmin();
        // A fresh ErpSettingValue built from the application reads what login saved, as the next
        // start would.
        ErpSettingValue saved = new ErpSettingValue(RuntimeEnvironment.getApplication());
        assertEquals("1", saved.pda_scan_with_start_end_logistics);
        assertEquals("2", saved.gbl_amount_precision);
    }

    @Test
    public void rememberedPasswordFillsTheFormAndAutoLoginGoesStraightHome() {
        Pda.loginAdmin();
        // A second LoginActivity after a successful login must show the remembered password.
        Activity again = Robolectric.buildActivity(Pda.screen("LoginActivity")).setup().get();
        assertEquals("admin123", ((EditText) again.findViewById(R.id.password_edit)).getText().toString());
        ((CheckBox) again.findViewById(R.id.auto_login)).setChecked(true);
        // Logging in with auto_login checked saves that choice for the next start.
        again.findViewById(R.id.tv_login).performClick();
        Pda.next(Pda.screen("HomeActivity"));

        Robolectric.buildActivity(Pda.screen("LoginActivity")).setup();   // no click: the saved login is sent
        // Reaching HomeActivity again with no click shows the saved login was sent on its own.
        Pda.next(Pda.screen("HomeActivity"));
    }

    @Test
    public void loginWaitsForThePrivacyConsent() {
        Activity login = Pda.start();
        Pda.chooseScanner();
        ((EditText) login.findViewById(R.id.sid_edit)).setText("demo");
        ((EditText) login.findViewById(R.id.username_edit)).setText("admin");
        ((EditText) login.findViewById(R.id.password_edit)).setText("admin123");
        login.findViewById(R.id.tv_login).performClick();
        // Without consent given, the login click opens the privacy dialog; agreeing on tvAgree
        // lets the login go on to warehouse selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        Pda.next(Pda.screen("SelectWarehouseActivity"));
        // Agreeing in the dialog also ticks the privacy checkbox on the login screen.
        assertTrue(((CheckBox) login.findViewById(R.id.cb_privacy_policy)).isChecked());
    }

    @Test
    public void emptyFieldAndWrongPasswordAreShown() {
        Activity login = Pda.start();
        Pda.chooseScanner();
        EditText password = login.findViewById(R.id.password_edit);

        // A password of one space is refused on the screen itself, with the error set on the
        // password field.
        Pda.typeLogin(login, "demo", "admin", " ");
        assertEquals(login.getString(R.string.login_page_f_message_password_error), String.valueOf(password.getError()));

        Pda.typeLogin(login, "demo", "admin", "wrong");
        // The wrong password is sent to the server, and its answer arrives asynchronously; the
        // test waits until the latest dialog is showing the exact message text the server returns.
        Pda.waitUntil("the stand-in's message", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && dialog.isShowing() && "密码错误".equals(String.valueOf(message.getText()));
        });
        // A failed login saves nothing under "b1".
        assertTrue(new PrefStore().getString("b1", "").isEmpty());
    }

    @Test
    public void chosenScannerConfigTurnsItsBroadcastIntoBarcodeEvents() {
        // what the login screen opens while no scanner config is saved
        Pda.chooseScanner(Robolectric.buildActivity(SelectScanKeyActivity.class).setup().get());
        // Choosing a scanner saves a BarcodeCfgBean under "b8" whose mobile_type is "generic".
        assertEquals("generic", new PrefStore().getObject("b8", BarcodeCfgBean.class).mobile_type);

        Scans screen = new Scans();
        // The listener must be registered before the scan, or it gets no event.
        EventBus.getInstance().register(screen);
        Pda.scan("6900000000011\n");
        // The barcode arrives without the trailing newline that was sent.
        assertEquals("[6900000000011]", screen.barcodes.toString());
    }

    @Test
    public void customBroadcastCodeIsSavedAndItsBroadcastReachesTheReceiver() {
        Pda.start();
        // With no scanner config saved, starting opens SelectScanKeyActivity.
        SelectScanKeyActivity keys = Pda.next(SelectScanKeyActivity.class);
        ListView list = keys.findViewById(R.id.mobile_type_lv);
        // The adapter is set only once the scanner configs have loaded.
        Pda.waitUntil("scanner configs", () -> list.getAdapter() != null);
        EditText code = keys.findViewById(R.id.add_scan_key_et);
        // edit_scan_key swaps the config list for the text field; sure_add_scan_type saves the
        // code and swaps back, as the asserts below check.
        keys.findViewById(R.id.edit_scan_key).performClick();
        assertTrue(code.isShown() && !list.isShown());
        code.setText("com.custom.scan");
        keys.findViewById(R.id.sure_add_scan_type).performClick();
        assertEquals(keys.getString(R.string.select_scan_key_f_current_scan_broadcast_code_colon),
                ((TextView) keys.findViewById(R.id.tv_context)).getText().toString());
        assertEquals("com.custom.scan", ((TextView) keys.findViewById(R.id.select_mobile_type)).getText().toString());
        assertTrue(list.isShown() && !code.isShown());
        // The custom code is saved as scan_key in the "b8" config.
        assertEquals("com.custom.scan", new PrefStore().getObject("b8", BarcodeCfgBean.class).scan_key);

        // the code is the action alone (no extra key is given), so the receiver takes the scan and says it can't read it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.custom.scan").putExtra("data", "6900000000011"));
        // The broadcast is handled after it is sent, not during sendBroadcast, so the test waits
        // for the toast.
        Pda.waitUntil("the reading-error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(keys.getString(R.string.barcode_f_reading_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyScannerConfigListOffersRefresh() {
        JSONArray configs = ErpServer.world().t("scan_configs");
        // A copy keeps the rows so they can be put back; clearing the live table makes the server
        // answer with no configs.
        JSONArray served = (JSONArray) configs.clone();
        configs.clear();
        Pda.start();
        SelectScanKeyActivity keys = Pda.next(SelectScanKeyActivity.class);
        Pda.waitUntil("the empty answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // An empty answer shows the no-device-type toast and the refresh button.
        assertEquals(keys.getString(R.string.select_scan_key_f_current_no_device_type), ShadowToast.getTextOfLatestToast());
        View refresh = keys.findViewById(R.id.refresh_btn);
        assertTrue(refresh.isShown());

        // The rows are restored before refresh, so the reload finds configs and the same screen
        // can then be used to choose one.
        configs.addAll(served);
        refresh.performClick();
        Pda.chooseScanner(keys);
        // Once configs are listed, the refresh button is hidden again.
        assertFalse(refresh.isShown());
        assertEquals("generic", new PrefStore().getObject("b8", BarcodeCfgBean.class).mobile_type);
    }

    @Test
    public void aScreenThatLeavesTheBusOnAScanDoesNotTakeTheScanFromTheOthers() {
        Pda.chooseScanner(Robolectric.buildActivity(SelectScanKeyActivity.class).setup().get());

        Scans leaving = new LeavesOnScan();
        Scans screen = new Scans();
        // leaving is registered before screen and unregisters itself while the event is being
        // dispatched; screen must still receive that same scan.
        EventBus.getInstance().register(leaving);
        EventBus.getInstance().register(screen);
        Pda.scan("6900000000011\n");
        assertEquals("[6900000000011]", leaving.barcodes.toString());
        assertEquals("[6900000000011]", screen.barcodes.toString());
    }

    /** Leaves the bus in its own onEvent, as a screen that closes on a scan does. */
    public static class LeavesOnScan extends Scans {
        @Override
        public void onEvent(BarcodeEvent event) {
            super.onEvent(event);
            // Unregisters after recording, inside the dispatch, as a screen that closes on a scan
            // does.
            EventBus.getInstance().unregister(this);
        }
    }

    /** Listens like a screen does (public onEvent(BarcodeEvent) on app.util.EventBus). */
    public static class Scans {
        /**
         * Package-private so the tests read it directly; holds barcodes in the order they arrive.
         */
        final List<String> barcodes = new ArrayList<>();

        public void onEvent(BarcodeEvent event) {
            barcodes.add(event.barcode);
        }
    }
}
