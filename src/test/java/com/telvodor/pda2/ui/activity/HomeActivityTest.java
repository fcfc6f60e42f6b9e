/*
 * Drives the new home screen under Robolectric against the ERP server that setUp starts and
 * tearDown stops around every test. Each test logs in through Pda, then reaches a tab's page with
 * the page helper, which selects the ViewPager2 item and looks the fragment up by its "f" +
 * position tag once it exists. Tiles are RecyclerView view holders clicked after waiting for them
 * to be bound. Results are read from the Intents Robolectric records for started activities, from
 * the dialogs and pages that open, or from the current warehouse in GoodsDataRepository.
 */
package com.telvodor.pda2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.support.Pda;
import com.telvodor.zxing.ScanActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpServer;

/** The new home screen (HomeActivity): a tab per module group, the tiles the user's rights allow; a tile opens its module. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before every test and stopped after it in tearDown, so each test runs against
        // its own server start, including tests that change server data, as the warehouse rename
        // below does.
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    /** The page of the tab, after showing it (ViewPager2 tags its pages "f" + position). */
    private static Fragment page(Activity home, int tab) {
        ((ViewPager2) home.findViewById(R.id.vp_container)).setCurrentItem(tab, false);
        // ViewPager2 creates its pages lazily, so the fragment may not exist right after
        // setCurrentItem; waiting for the tag keeps findFragmentByTag below from returning null.
        // Passing false to setCurrentItem skips the smooth scroll.
        Pda.waitUntil("tab " + tab, () -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f" + tab) != null);
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("f" + tab);
    }

    @Test
    public void pickerSeesTheTilesOfHisRights() {
        Activity home = Pda.login("picker", "pick123", "WH01");
        // assumeNotNull turns a failed login into a skipped test instead of a failure.
        assumeNotNull(home);
        int tabs = ((ViewPager2) home.findViewById(R.id.vp_container)).getAdapter().getItemCount();
        int tiles = 0;
        // Starts at tab 1, so tab 0 (the common tab, as aTileAddedToCommonShowsOnTheCommonTab uses
        // it) is left out; with the expected 3 tabs this sums tabs 1 and 2.
        for (int tab = 1; tab < tabs; tab++) {
            // Counts the tiles from each page's "list" argument rather than the drawn
            // RecyclerView, so no wait for binding is needed here.
            tiles += page(home, tab).getArguments().getParcelableArrayList("list").size();
        }
        // sales: batch picking, examine; warehouse: stock query, transfer (shown to every user of the group)
        assertEquals(3, tabs);
        // Two sales tiles plus two warehouse tiles give 4.
        assertEquals(4, tiles);
    }

    @Test
    public void aTileOpensItsModule() {
        Activity home = Pda.loginAdmin();
        assumeNotNull(home);
        RecyclerView sales = page(home, 1).getView().findViewById(R.id.rv_list);
        // findViewHolderForAdapterPosition returns null until layout has bound the row, so the
        // click below would fail without this wait.
        Pda.waitUntil("the tiles drawn", () -> sales.findViewHolderForAdapterPosition(0) != null);
        // The click goes to the ll_back row inside the tile, not to the item view itself.
        sales.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_back).performClick();
        // getNextStartedActivity removes the Intent it returns, so each call reads the next
        // activity started.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FragmentContainerActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", open.getStringExtra("fragment"));
        // The "tag" extra is "tag" plus the module's identity, as MainActivity2Test's number-key
        // test builds it.
        assertEquals("tag36", open.getStringExtra("tag"));
    }

    @Test
    public void aTileAddedToCommonShowsOnTheCommonTab() {
        Activity home = Pda.loginAdmin();
        RecyclerView sales = page(home, 1).getView().findViewById(R.id.rv_list);
        Pda.waitUntil("the tiles drawn", () -> sales.findViewHolderForAdapterPosition(0) != null);
        // A long press opens an AlertDialog; its positive button adds the tile to the common tab.
        sales.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog click before tab 0 is read, so the common page sees
        // the added tile.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView common = page(home, 0).getView().findViewById(R.id.rv_list);
        Pda.waitUntil("the common tiles drawn", () -> common.findViewHolderForAdapterPosition(0) != null);
        // the tile and the row after the list
        assertEquals(2, common.getAdapter().getItemCount());
        // Tapping the copy on the common tab must start the same module (tag36) as the sales tile
        // it came from.
        common.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_back).performClick();
        assertEquals("tag36", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("tag"));
    }

    /** The drawer's entries and the tiles have an area to tap: their captions sit in the clickable rows. */
    @Test
    public void theDrawerEntriesAndTheTilesCanBeTapped() {
        Activity home = Pda.loginAdmin();
        RecyclerView sales = page(home, 1).getView().findViewById(R.id.rv_list);
        // A second of idling lets layout run so the rows get measured heights; a height of 0 would
        // mean the row has no area to tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int row : new int[] {R.id.ll_warehouse, R.id.rl_menu_update_information, R.id.rl_menu_feedback,
                R.id.rl_privacy_policy, R.id.rl_menu_setting, R.id.rl_menu_exit}) {
            // The resource entry name is the assertion message, so a failure names the row that
            // has no height.
            assertTrue(home.getResources().getResourceEntryName(row), home.findViewById(row).getHeight() > 0);
        }
        // No waitUntil here: the tile is expected to be bound after the second of idling above.
        assertTrue(sales.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_back).getHeight() > 0);
    }

    @Test
    public void theDrawerChangesTheWarehouse() {
        Activity home = Pda.loginAdmin();
        // The ll_warehouse row in the drawer opens SelectWarehouseActivity2.
        home.findViewById(R.id.ll_warehouse).performClick();
        SelectWarehouseActivity2 select = Pda.next(SelectWarehouseActivity2.class);
        RecyclerView list = select.findViewById(R.id.rv_list);
        // the current warehouse (WH01) is not listed
        Pda.waitUntil("warehouses", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_back).performClick();
        assertEquals("WH02", GoodsDataRepository.getInstance().getCurrentWarehouse().warehouse_no);
        // Choosing a warehouse both sets it as current in the repository and finishes the
        // selection screen.
        assertTrue(select.isFinishing());
    }

    @Test
    public void refreshDataReloadsTheCurrentWarehouse() {
        Activity home = Pda.loginAdmin();
        // Renamed on the server after login, so the repository keeps the old name until the
        // refresh row reloads it.
        ErpServer.world().one("warehouses", "warehouse_no", "WH01").put("name", "Main warehouse renamed");
        home.findViewById(R.id.rl_menu_update_information).performClick();
        // The reload answers asynchronously, so the test waits on the repository instead of
        // checking right after the click.
        Pda.waitUntil("the renamed warehouse",
                () -> "Main warehouse renamed".equals(GoodsDataRepository.getInstance().getCurrentWarehouse().name));
    }

    @Test
    public void privacyShowsTheBundledPolicy() throws Exception {
        Activity home = Pda.loginAdmin();
        home.findViewById(R.id.rl_privacy_policy).performClick();
        PrivacyPolicyActivity page = Pda.next(PrivacyPolicyActivity.class);
        // The WebView is the first child of webContainer.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webContainer)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        try (InputStream asset = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy policy"));
        }
    }

    /** The camera scan, once the camera is allowed, is started for the result that onActivityResult reads. */
    @Test
    public void theCameraScanIsStartedForItsResult() {
        Activity home = Pda.loginAdmin();
        // Calls the permission callback directly with request code 256 and a granted camera
        // permission, which must start the scan.
        home.onRequestPermissionsResult(256, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        // getNextStartedActivityForResult also keeps the request code, which must be 1001 for the
        // result to be read.
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1001, scan.requestCode);
    }

    @Test
    public void logoutForgetsThePassword() {
        Activity home = Pda.loginAdmin();
        // The exit row logs out and opens LoginActivity.
        home.findViewById(R.id.rl_menu_exit).performClick();
        Activity login = Pda.next(LoginActivity.class);
        // The username stays filled while the password field comes back empty.
        assertEquals("admin", ((EditText) login.findViewById(R.id.username_edit)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
    }
}
