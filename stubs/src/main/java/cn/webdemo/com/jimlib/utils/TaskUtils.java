// Stand-in for the IM UI module's task helper (cn.webdemo.com.jimlib), written for this project
// from its callers.
package cn.webdemo.com.jimlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task after another on a worker thread that prepare() sets
 * up.
 */
public class TaskUtils {

    private static ExecutorService executor;

    public static synchronized void prepare() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized void execute(Runnable task) {
        prepare();
        executor.execute(task);
    }
}
