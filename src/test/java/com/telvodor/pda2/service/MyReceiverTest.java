/*
 * Sends the notification-opened broadcast that the push SDK delivers, carrying a replenishment
 * task payload. It then checks that the app starts FragmentContainerActivity2 with the
 * replenishment browse fragment and tag132 as extras.
 */
package com.telvodor.pda2.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification (the broadcast the push SDK sends) opens the replenishment tasks. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void tappedNotificationOpensTheReplenishmentTasks() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package and category to the app's own package lets the broadcast reach the
        // app's receiver.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", "{\"task\":\"replenishment\"}"));
        // Delivery runs on the main looper, so idling it lets the receiver run and start the
        // activity before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentContainerActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("com.telvodor.pda2.ui.fragment.ReplenishmentMissionBrowseFragment", open.getStringExtra("fragment"));
        assertEquals("tag132", open.getStringExtra("tag"));
    }
}
