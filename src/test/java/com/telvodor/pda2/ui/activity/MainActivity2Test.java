/*
 * Checks the old home screen, reached from the picker's new home through the rl_change_home_page
 * row and a confirming dialog, against the ERP server started and stopped around each test. The
 * oldHome helper does that switch and returns the MainActivity2 that Pda.next yields. Each test
 * then drives the grid, the drawer's group list, key presses or logout, and reads the Intents
 * Robolectric records for started activities. Opened modules are identified by their "fragment"
 * and "tag" extras, as on the new home.
 */
package com.telvodor.pda2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.support.Pda;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The old home screen (MainActivity2), reached by switching from the new one: the grid shows what the rights allow; pinned tiles. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    /** The picker's new home switched to the old one. */
    private static MainActivity2 oldHome() {
        Activity home = Pda.login("picker", "pick123", "WH01");
        home.findViewById(R.id.rl_change_home_page).performClick();
        // Idling lets the confirming dialog show before its positive button is clicked below.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Pda.next(MainActivity2.class);
    }

    @Test
    public void switchedHomeShowsTheGridOfTheRights() {
        MainActivity2 main = oldHome();

        GridView grid = main.findViewById(R.id.grid_view);
        // the picker's first group (warehouse): stock query and transfer
        assertEquals(2, grid.getAdapter().getCount());
        // The item view passed in is made fresh from the adapter; position 0 is the stock query
        // tile.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FragmentContainerActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("com.telvodor.pda2.transaction.warehouse.StockQueryNewFragment", open.getStringExtra("fragment"));
        // Stock query opens with tag1, the same "tag" plus identity scheme as the new home uses.
        assertEquals("tag1", open.getStringExtra("tag"));
    }

    @Test
    public void aPinnedModuleShowsInTheCommonGroup() {
        MainActivity2 main = oldHome();
        GridView grid = main.findViewById(R.id.grid_view);
        // long-press the stock query tile, "set as common"
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        PopupMenu pin = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener with the action_set_common item, as a tap on "set as
        // common" would.
        shadowOf(pin).getOnMenuItemClickListener().onMenuItemClick(pin.getMenu().findItem(R.id.action_set_common));

        // the drawer's first group: common
        RecyclerView groups = main.findViewById(R.id.rv_nav_menu);
        Pda.waitUntil("the groups drawn", () -> groups.findViewHolderForAdapterPosition(0) != null);
        // Position 0 of rv_nav_menu is the common group; clicking it fills the grid with that
        // group's tiles.
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The common group holds only the one pinned tile.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.telvodor.pda2.transaction.warehouse.StockQueryNewFragment", open.getStringExtra("fragment"));
    }

    @Test
    public void shortcutKeysOpenOnlyWhatTheRightsAllow() {
        MainActivity2 main = oldHome();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // F8, performance register: the picker lacks pda_performance_register
        main.onKeyUp(KeyEvent.KEYCODE_F8, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F8));
        // No activity starts for F8, so getNextStartedActivity returns null.
        assertNull(app.getNextStartedActivity());
        // F6 opens the module tagged tag36, which the picker's rights allow.
        main.onKeyUp(KeyEvent.KEYCODE_F6, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F6));
        assertEquals("tag36", app.getNextStartedActivity().getStringExtra("tag"));
        // number key 2: the grid's second tile (warehouse group: transfer)
        main.onKeyUp(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2));
        // Number key 2 maps to grid position 1, so the expected extras are built from that
        // MenuModule itself.
        MenuModule second = (MenuModule) ((GridView) main.findViewById(R.id.grid_view)).getAdapter().getItem(1);
        Intent open = app.getNextStartedActivity();
        assertEquals("tag" + second.module_identity, open.getStringExtra("tag"));
        assertEquals(second.fragment, open.getStringExtra("fragment"));
    }

    @Test
    public void logoutUnbindsThePushAliasAndForgetsThePassword() {
        MainActivity2 main = oldHome();
        // The "jpush" preferences are read directly to see the push alias before and after logout.
        SharedPreferences push = main.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // the device gets pushes for account and warehouse
        assertEquals("demo_*_" + GoodsDataRepository.getInstance().getString("g", ""), push.getString("alias", null));
        main.findViewById(R.id.tv_login_out).performClick();
        Activity login = Pda.next(LoginActivity.class);
        // Logout removes the alias and sets "stopped" to true in the same preferences.
        assertNull(push.getString("alias", null));
        assertTrue(push.getBoolean("stopped", false));
        // As on the new home, logout leaves the password field empty.
        assertEquals("", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
    }
}
