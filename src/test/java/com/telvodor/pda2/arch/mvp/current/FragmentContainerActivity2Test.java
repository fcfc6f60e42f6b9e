package com.telvodor.pda2.arch.mvp.current;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.presenter.network.NetClient2;
import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.update.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import erpstub.ErpServer;

/** The module host's check on each resume: a forced update from the ERP, and a lapsed session renewed silently. */
@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivity2Test {
    /**
     * Fully qualified fragment class handed to Pda.open as the module to host.
     */
    private static final String STOCK_QUERY = "com.telvodor.pda2.transaction.warehouse.StockQueryNewFragment";

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    @Test
    public void aVersionBelowTheErpMinimumIsUpdatedFromTheErp() {
        Pda.loginAdmin();
        // public folders such as Download lie in the external storage (FileProvider's external-path), as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // the ERP now requires version 2 (the app is 1)
        JSONObject release = ErpServer.world().one("app_versions", "version_name", "1.1");
        release.put("min_version_code", 2);
        Pda.open(STOCK_QUERY, "tag1");
        Dialog[] prompt = new Dialog[1];
        // The dialog is stored into a one-element array because a lambda cannot assign a local.
        // The wait ends only on an AlertDialog with exactly this message.
        Pda.waitUntil("the update prompt", () -> (prompt[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog
                && "请升级到最新版本".equals(((TextView) prompt[0].findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) prompt[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the positive button's posted work so the update dialog is showing before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        Intent[] install = new Intent[1];
        // Each call takes the next started intent, so intents that are not ACTION_VIEW are skipped
        // until the installer appears.
        Pda.waitUntil("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The standard Android package MIME type, so the system installer handles the file.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pda2-1.1.apk");
        // The downloaded file's length equals the release's file_size, so the whole download
        // finished.
        assertEquals(release.getLongValue("file_size"), apk.length());
    }

    @Test
    public void aLapsedSessionIsRenewedWhenAModuleComesBack() {
        Pda.loginAdmin();
        NetClient2.mCookie = null;   // the ERP no longer knows this client: it answers -9999
        Pda.open(STOCK_QUERY, "tag1");
        // Only a non-null cookie shows the session came back; no dialog or screen is checked.
        Pda.waitUntil("a new session", () -> NetClient2.mCookie != null);
    }
}
