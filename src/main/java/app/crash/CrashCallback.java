/*
 * Hooks the crash handler calls: stack trace text, cleanup before kill, and work on a fresh Looper
 * thread.
 */
package app.crash;

public interface CrashCallback {
    void onCrashInfo(String crashInfo);
    void onCleanup();
    void onLooperCrash();
}
