/*
 * Created once by dependency injection and shared. It handles event-loop exceptions and uncaught
 * thread exceptions the same way: it logs the error, then posts an ErrorStatusEvent when
 * ExceptionResolver classes the exception as an application error. On each idle pass, it opens
 * pending files through OpenFileListener before sleeping.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.edge.common.handlers.OpenFileListener;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.internal.workbench.swt.IEventLoopAdvisor;
import org.eclipse.swt.widgets.Display;

import toad.edge.feedback.ErrorStatusEvent;

@Creatable
@Singleton
@SuppressWarnings("restriction")
final class EdgeEventLoopAdvisor implements IEventLoopAdvisor, Thread.UncaughtExceptionHandler
{
    @Inject
    private OpenFileListener openFileHandler;

    private final static Logger LOGGER = Logger.getLogger(EdgeEventLoopAdvisor.class);

    @Override
    public void eventLoopException(final Throwable exception)
    {
        handleException(exception);
    }

    @Override
    public void eventLoopIdle(final Display display)
    {
        this.openFileHandler.openFiles();
        // Sleeps the UI thread until the next event arrives, so pending files are opened before
        // each wait.
        display.sleep();
    }

    private void handleException(final Throwable exception)
    {
        LOGGER.error("Internal exception caught.", exception);

        if(isApplicationErrorException(exception))
        {
            EventBroker.getInstance().post(new ErrorStatusEvent(exception));
        }
    }

    private boolean isApplicationErrorException(final Throwable t)
    {
        return new ExceptionResolver(t).isApplicationErrorException();
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e)
    {
        handleException(e);
    }
}
