/*
 * Logs each screen-on and screen-off broadcast through a receiver registered on the given context.
 * start registers it and stop unregisters it, so stop must follow a start on the same monitor,
 * because unregistering a receiver that is not registered throws IllegalArgumentException.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.log.FileLogger;

/**
 * 屏幕唤醒\休眠状态变更监听
 */
public class ScreenStatusMonitor {

    private Context context;
    private ScreenReceiver receiver;


    public ScreenStatusMonitor(Context context) {
        this.context = context;
        this.receiver = new ScreenReceiver();
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // ACTION_SCREEN_ON and ACTION_SCREEN_OFF reach only receivers registered in code, not ones
        // declared in the manifest, hence the runtime registration.
        context.registerReceiver(receiver, filter);
    }

    public void start() {
        registerScreenReceiver();
    }
    public void stop() {
        context.unregisterReceiver(receiver);
    }

    private class ScreenReceiver extends BroadcastReceiver {

        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                FileLogger.logInfo("screen status on");
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                FileLogger.logInfo("screen status off");
            }
        }
    }
}
