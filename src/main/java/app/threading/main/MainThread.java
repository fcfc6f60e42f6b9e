/*
 * Reports whether the calling thread's Looper is the main Looper, going through ConditionChecker;
 * a thread with no Looper gives false.
 */
package app.threading.main;

import android.os.Looper;

import app.threading.ConditionChecker;

import io.reactivex.functions.BooleanSupplier;

public class MainThread {

    private static final BooleanSupplier mainThreadCheck = () -> Looper.myLooper() == Looper.getMainLooper();

    public static boolean isMainThread() {
        return ConditionChecker.check(mainThreadCheck);
    }
}
