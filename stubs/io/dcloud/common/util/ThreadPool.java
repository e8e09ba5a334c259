/* Stand-in for the host runtime (not served by any registry): its background task pool. */
package io.dcloud.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ThreadPool self() {
        return INSTANCE;
    }

    public void addThreadTask(Runnable task) {
        executor.execute(task);
    }
}
