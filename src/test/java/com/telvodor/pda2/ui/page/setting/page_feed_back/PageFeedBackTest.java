/*
 * Tests the feedback page reached from the home drawer against the ERP server started for each
 * test. The page's views are found by walking the view tree: the third EditText gets the text and
 * the first Button submits. The server's collected table is polled until a record arrives, and its
 * action, text, sid and user are checked. A second test drives two copies of the page through
 * their lifecycles by hand and checks that the first still sends and then finishes.
 */
package com.telvodor.pda2.ui.page.setting.page_feed_back;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.VmFragmentContainerActivity;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.support.Pda;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import erpstub.ErpServer;

/** Feedback (home drawer): the text goes to the collector host (the stand-in) with the logged-in account. */
@RunWith(RobolectricTestRunner.class)
public class PageFeedBackTest {

    @Before
    public void setUp() throws Exception {
        Pda.startErp();
    }

    @After
    public void tearDown() {
        Pda.stopErp();
    }

    /**
     * Depth-first, parent before children, so the list keeps the view tree order that the
     * index-based picks below depend on.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void feedbackReachesTheCollector() {
        // Login is done here rather than in setUp because the returned home activity holds the
        // drawer item clicked next.
        Activity home = Pda.loginAdmin();
        home.findViewById(R.id.rl_menu_feedback).performClick();
        // Pda.next gives the activity started by the click, the MVVM container that hosts the
        // feedback page.
        Activity page = Pda.next(VmFragmentContainerActivity.class);
        List<View> views = new ArrayList<>();
        collect(page.getWindow().getDecorView(), views);
        List<EditText> edits = new ArrayList<>();
        Button submit = null;
        for (View v : views) {
            if (v instanceof EditText) {
                edits.add((EditText) v);
            } else if (v instanceof Button && submit == null) {
                submit = (Button) v;
            }
        }
        // Index 2 follows the field order written at the end of this line; a new EditText placed
        // ahead of the content field would shift it.
        edits.get(2).setText("The scanner beeps twice");   // sid, user, content, contact
        submit.performClick();

        // Only the first record in the server's collected table is checked.
        Pda.waitUntil("the feedback", () -> ErpServer.world().t("collected").size() > 0);
        JSONObject sent = ErpServer.world().t("collected").getJSONObject(0);
        assertEquals("feedback", sent.getString("action"));
        assertEquals("The scanner beeps twice", sent.getString("feedback"));
        // The test never types the sid or the user, so these values must come from the admin
        // login.
        assertEquals("demo", sent.getString("sid"));
        assertEquals("admin", sent.getString("user"));
    }

    /** A second feedback screen opened over the first and closed (its destroy comes after the first is back): the first still sends and closes. */
    @Test
    public void feedbackUnderAClosedSecondScreenStillSends() {
        Pda.loginAdmin();
        // Both activities are built from the same intent, whose page extra names the FEED_BACK
        // route, so each hosts its own feedback page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VmFragmentContainerActivity.class).putExtra("page", RouteUtil.PageRoute.FEED_BACK.name());
        // The steps mimic a second screen opening over the first and then closing. First pauses
        // and second starts, then first stops and second pauses. First restarts and resumes, and
        // only then is second stopped and destroyed.
        ActivityController<VmFragmentContainerActivity> first = Robolectric.buildActivity(VmFragmentContainerActivity.class, intent).setup().pause();
        ActivityController<VmFragmentContainerActivity> second = Robolectric.buildActivity(VmFragmentContainerActivity.class, intent).setup();
        first.stop();
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        List<View> views = new ArrayList<>();
        collect(first.get().getWindow().getDecorView(), views);
        // skip(2) takes the third EditText, the content field, as in the first test; the first
        // Button is the submit.
        views.stream().filter(v -> v instanceof EditText).skip(2).map(v -> (EditText) v).findFirst().get().setText("The scanner beeps twice");
        views.stream().filter(v -> v instanceof Button).findFirst().get().performClick();

        Pda.waitUntil("the feedback", () -> ErpServer.world().t("collected").size() > 0);
        // Besides sending, the first page must finish itself, even though the second page was
        // destroyed after the first resumed.
        Pda.waitUntil("the screen closed", () -> first.get().isFinishing());
    }
}
