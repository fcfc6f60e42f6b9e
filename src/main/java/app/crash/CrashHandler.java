/*
 * Handles uncaught exceptions from every thread, because the constructor installs the instance as
 * the default handler. For each crash it starts a thread with its own Looper for the callback,
 * then logs the printed stack trace and passes it to the callback. killApp runs cleanup and then
 * ends the process.
 */
package app.crash;

import android.os.Looper;
import android.os.Process;

import app.log.FileLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private CrashCallback callback = null;
    public CrashHandler(CrashCallback callback) {
        this.callback = callback;
        // Constructing a second instance replaces the first as the default handler.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // A null throwable is ignored: no Looper thread starts and nothing is logged.
        if (ex == null) {
            return;
        }
        // The Looper thread runs alongside trace collection, so onLooperCrash and onCrashInfo may
        // run in either order.
        Thread thread1 = new Thread(()->{runOnLooper();});
        thread1.start();
        collectExceptionInfo(ex);
    }

    private void runOnLooper(){
        Looper.prepare();
        if (callback != null) {
            callback.onLooperCrash();
        }
        // loop() blocks this thread, which keeps it alive to process messages posted to its
        // Looper.
        Looper.loop();
    }

    public void killApp(){
        if (callback != null) {
            callback.onCleanup();
        }
        int pid = Process.myPid();
        // Cleanup has to run first, because code after the process kills its own pid is not
        // expected to run.
        Process.killProcess(pid);
    }

    private void collectExceptionInfo(Throwable ex) {
        try {
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            ex.printStackTrace(pw);
            // The whole printed trace, causes included, becomes the string that is logged and
            // passed on.
            String result = writer.toString();
            pw.close();
            writer.close();
            FileLogger.logInfo("异常收集：" + result);
            if (callback != null) {
                callback.onCrashInfo(result);
            }
        } catch (Exception e) {
            FileLogger.log("CrashHandler","collectionExceptionInfo: " + e);
        }
    }
}
