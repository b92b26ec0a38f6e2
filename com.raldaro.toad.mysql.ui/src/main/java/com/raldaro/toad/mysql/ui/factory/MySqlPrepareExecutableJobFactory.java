/*
 * Supplies, through a single lazily created instance, the job that prepares an executable database
 * object. Each create call returns a new MySqlPrepareExecutableDboJob for the given executable.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.mysql.ui.actions.jobs.MySqlPrepareExecutableDboJob;
import com.raldaro.toad.ui.factory.IPrepareExecutableJobFactory;

import org.eclipse.core.runtime.jobs.Job;

public final class MySqlPrepareExecutableJobFactory implements IPrepareExecutableJobFactory {

    /**
     * The JVM initialises the holder class once, on the first getInstance call, and does so
     * thread-safely.
     */
    private static class LazyHolder {
        private static final MySqlPrepareExecutableJobFactory INSTANCE = new MySqlPrepareExecutableJobFactory();
    }

    public static MySqlPrepareExecutableJobFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    private MySqlPrepareExecutableJobFactory() {
    }

    @Override
    public Job create(IDboExecutable dboExecutable) {
        return new MySqlPrepareExecutableDboJob(dboExecutable);
    }

}
