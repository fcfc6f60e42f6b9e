package app.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background threads for work that must stay off the main thread.
 */
public class ThreadPool {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
