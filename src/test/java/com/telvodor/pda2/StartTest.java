package com.telvodor.pda2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telvodor.pda2.testing.LocalHosts;
import com.telvodor.pda2.ui.activity.LoginActivity;
import com.telvodor.pda2.ui.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import erpstub.ErpServer;

/** The program's start: APP, then the launcher StartActivity with its permissions granted, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        LocalHosts.pointAt(ErpServer.start(0));
    }

    @After
    public void tearDown() {
        ErpServer.stop();
    }

    @Test
    public void startShowsLoginAndChecksAnEmptyAccount() {
        APP app = (APP) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Returns the first intent the activity started, or null if it started none.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull("StartActivity starts the next screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Built from the captured intent so the login screen gets whatever extras StartActivity
        // put in it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        EditText sid = login.findViewById(R.id.sid_edit);
        for (int id : new int[] {R.id.sid_edit, R.id.username_edit, R.id.password_edit, R.id.tv_login}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }

        // Two spaces: the login check must treat a blank sid like an empty one.
        sid.setText("  ");
        login.findViewById(R.id.tv_login).performClick();
        // Runs work the click posted to the main thread before the error is read.
        ShadowLooper.idleMainLooper();
        assertEquals(login.getString(R.string.login_page_f_message_sid_error), String.valueOf(sid.getError()));
    }
}
