/*
 * Handles the broadcast JPush sends when the user opens a notification. When the notification
 * carries an extra payload that parses as JSON, it opens FragmentContainerActivity2 showing
 * ReplenishmentMissionBrowseFragment; other actions are ignored.
 */
package com.telvodor.pda2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.ui.fragment.ReplenishmentMissionBrowseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] \u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");
            Bundle extras = intent.getExtras();
            String extra = extras.getString("cn.jpush.android.EXTRA");
            if (extra == null) {
                return;
            }
            try {
                // The parsed object is not read afterwards, so parsing only gates the launch: a
                // JSONException skips startActivity and just prints the trace.
                JSONObject jsonObject = new JSONObject(extra);
                Intent browseIntent = new Intent(context, FragmentContainerActivity2.class);
                // A broadcast receiver's context is not an activity, so starting an activity from
                // it needs the new-task flag.
                browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The fragment class is passed by its fully qualified name, together with a fixed
                // tag string.
                browseIntent.putExtra("fragment", ReplenishmentMissionBrowseFragment.class.getName());
                browseIntent.putExtra("tag", "tag132");
                context.startActivity(browseIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
