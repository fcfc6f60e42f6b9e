package com.telvodor.pda2.transaction.devOrder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.support.Pda;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import erpstub.ErpServer;
import lightstub.LightControllerStub;

/**
 * Put-wall lights: the wall's controller (the stand-in) is added in the settings screen, the
 * batch sorting (36, separate) lights the slot of the order a scanned goods belongs to, and the
 * slot's key turns its light off; goods scanned right after a key press light their own slot.
 */
@RunWith(RobolectricTestRunner.class)
public class PutWallLightTest {

    private LightControllerStub controller;

    @Before
    public void setUp() throws Exception {
        controller = new LightControllerStub(0);
        Pda.startErp();
        Pda.loginAdmin();
    }

    @After
    public void tearDown() throws Exception {
        Pda.stopErp();
        controller.stop();
    }

    @Test
    public void sortedGoodsLightsItsOrdersSlotAndTheKeyTurnsItOff() throws Exception {
        Activity settings = Robolectric.buildActivity(Pda.screen("ShowFilterActivity")).setup().get();
        ((CheckBox) settings.findViewById(R.id.lighting_control)).setChecked(true);
        settings.findViewById(R.id.lighting_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_name)).setText("wall-1");
        ((EditText) add.findViewById(R.id.edit_id)).setText("127.0.0.1");
        ((EditText) add.findViewById(R.id.edit_port)).setText(String.valueOf(controller.port()));
        ((EditText) add.findViewById(R.id.edit_light_num)).setText("8");
        add.findViewById(R.id.button_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // picklist PL0001 (orders CK0001 in slot 1, CK0002 in slot 2) is picked onto cart CAR01
        JSONObject picklist = ErpServer.world().one("picklists", "picklist_no", "PL0001");
        picklist.put("cart_no", "CAR01");
        picklist.put("status", "2");
        FragmentContainerActivity2 screen = Pda.open("com.telvodor.pda2.transaction.devOrder.SortingFilterDevFragment", "tag36");
        screen.findViewById(R.id.go_separate).performClick();
        Pda.scan("CAR01");
        screen.findViewById(R.id.filter_submit).performClick();
        String connected = screen.getString(R.string.add_lighting_device_f_connected) + "127.0.0.1:" + controller.port();
        Pda.waitUntil("the put wall connected", () -> {
            TextView message = screen.findViewById(R.id.message);
            return message != null && connected.equals(message.getText().toString());
        });
        Pda.scan("6900000000011");
        Pda.waitUntil("slot 1 lit", () -> controller.lit(1) != null);
        ListView list = screen.findViewById(R.id.goods_list);
        Pda.waitUntil("rows drawn beside the light panel", () -> screen.findViewById(R.id.device_panel).isShown()
                && list.getChildCount() > 0 && list.getChildAt(0).getBottom() <= list.getHeight());
        // the controller acknowledges each command, so the key is taken at once and the goods scanned
        // right after it (the app's resend clock stands still meanwhile) lights the next slot
        controller.press(1);
        Pda.waitUntil("slot 1 turned off", () -> controller.lit(1) == null);
        Thread.sleep(300);
        Pda.scan("6900000000042");
        Pda.waitUntil("slot 2 lit", () -> controller.lit(2) != null);
        assertEquals(1, controller.lit(2).number);
        controller.press(2);
        Pda.waitUntil("slot 2 turned off", () -> controller.lit(2) == null);
    }
}
