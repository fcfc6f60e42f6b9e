package app.threading.main;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs runOnMainThread at most once per instance, inline when already on the main thread.
 */
public abstract class MainThreadTask implements Disposable {

    private final AtomicBoolean started = new AtomicBoolean();

    @Override
    public final void dispose() {
        // 这段代码确保只有第一次调用 dispose() 方法时才会执行实际的代码逻辑，多次调用 dispose() 方法只会执行一次。
        // 这是因为使用了 AtomicBoolean 来实现原子性操作，避免多线程环境下的并发问题。
        // 实际执行的逻辑会被放到主线程。
        if (started.compareAndSet(false, true)) {
            if (MainThread.isMainThread()) {
                runOnMainThread();
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(this::runOnMainThread);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        // Becomes true as soon as dispose() is first called, before runOnMainThread has run or finished.
        return started.get();
    }

    /**
     * Called at most once per instance.
     */
    protected abstract void runOnMainThread();
}
