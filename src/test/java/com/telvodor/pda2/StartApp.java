package com.telvodor.pda2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvodor.pda2.support.Pda;
import com.telvodor.pda2.testing.LocalHosts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import erpstub.ErpServer;

/**
 * The start command (README): brings up the ERP stand-in, starts the app as the launcher does (APP, then
 * StartActivity with its permissions granted, then the screen it opens), prints what that screen shows and
 * saves a screenshot to target/start/; with -Dstart.user=admin -Dstart.password=admin123 it logs in (scanner config,
 * warehouse WH01 or -Dstart.warehouse) and shows the home screen. Not part of the test run: `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        int port = ErpServer.start(Integer.getInteger("erp.port", 0));
        LocalHosts.pointAt(port);
        System.out.println("ERP stand-in: " + ErpServer.hostUrl());
        try {
            // with -Dstart.user (and -Dstart.password, -Dstart.warehouse) it logs in and shows the home screen
            String user = System.getProperty("start.user");
            Activity screen = user == null ? Pda.start()
                    : Pda.login(user, System.getProperty("start.password", ""), System.getProperty("start.warehouse", "WH01"));
            ShadowLooper.idleMainLooper();
            show(screen);
        } finally {
            ErpServer.stop();
        }
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "[" + text.getHint() + "]";
            if (shown.trim().length() > 0) {
                String id = "";
                try {
                    id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException noName) {
                    // an id made at run time
                }
                System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
