/*
 * Runs event-building code and logs any Exception it throws, so a failure does not reach the
 * caller.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.util.logging.Logger;

import org.eclipse.core.runtime.ISafeRunnable;

public class ReactiveEventBuilderRunner
{
    public static void run(ISafeRunnable code)
    {
        try
        {
            code.run();
        }
        catch (Exception e)
        {
            // Caught exceptions are logged here and are not passed to the runnable's
            // handleException. An Error is not caught and still propagates.
            Logger.getLogger(ReactiveEventBuilderRunner.class).error(e);
        }
    }
}
