package app.threading.main;

import android.os.Looper;

import app.threading.ConditionChecker;

import g.a.o.c;

public class MainThread {

    /**
     * True only when the calling thread's Looper is the main Looper. A thread without a Looper
     * gives false.
     */
    private static final c mainThreadCheck = () -> Looper.myLooper() == Looper.getMainLooper();

    public static boolean isMainThread() {
        return ConditionChecker.check(mainThreadCheck);
    }
}
