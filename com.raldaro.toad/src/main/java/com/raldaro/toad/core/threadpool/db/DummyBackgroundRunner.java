/*
 * A single shared no-op runner: queue drops work, shutdown and threadFinished do nothing, and
 * isValid reports false.
 */
package com.raldaro.toad.core.threadpool.db;

import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.WorkerThread;

public class DummyBackgroundRunner implements IDatabaseOperationRunner {
    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialization creates it only once, even under concurrent calls.
     */
    private static final class LazyHolder {
        private static final DummyBackgroundRunner INSTANCE = new DummyBackgroundRunner();
    }

    private DummyBackgroundRunner() {
    }

    public static DummyBackgroundRunner getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void shutdown() throws InterruptedException {
        //EMPTY IMPLEMENTATION
    }

    public void queue(PrioritizedRunnable runnable) {
        //EMPTY IMPLEMENTATION
    }

    public void threadFinished(WorkerThread dboRunnerThread) {
        //EMPTY IMPLEMENTATION
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
