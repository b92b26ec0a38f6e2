/*
 * Tests a connection inside a progress dialog by running GetConnectorVersionCallable on its own
 * single-thread executor. It polls the result every 200 ms while watching the monitor for
 * cancellation. A completed task stores the connector version. A failure in the task is rethrown
 * as an InvocationTargetException carrying a readable message. A cancel cancels the task and
 * throws InterruptedException. The executor is shut down on every exit path.
 */
package com.raldaro.toad.ui.connections;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;

import java.lang.reflect.InvocationTargetException;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Standard implementation of {@link IRunnableWithProgress} for Database Connection testing (log on / log off). Also gets connection version.
 *
 */
public class TestConnectionOperation implements IRunnableWithProgress {

    private final IConnector connector;

    private String title = "Testing connection";
    /**
     * Set only when the task completes, so it stays null after a cancel or a failure.
     */
    private Version version;

    public TestConnectionOperation(IConnector connector) {
        this.connector = connector;
    }

    public TestConnectionOperation(IConnector connector, String title) {
        this.connector = connector;
        this.title = title;
    }

    public Version getVersion() {
        // Returns version 0.0.0 when no version was obtained, so this getter never returns null.
        return version == null ? new Version(0, 0, 0) : version;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        try {
            monitor.beginTask(title + " " + connector.getDisplayName(), IProgressMonitor.UNKNOWN);

            monitor.subTask("Connecting...");

            FutureTask<Version> task = new FutureTask<>(new GetConnectorVersionCallable(monitor, connector));
            executorService.execute(task);

            // The short timed get lets the loop notice a cancel within about 200 ms instead of
            // blocking until the log-on finishes.
            while (!monitor.isCanceled()) {
                try {
                    version = task.get(200, TimeUnit.MILLISECONDS);
                    break;
                } catch (ExecutionException e) {
                    // get the real exception
                    Throwable ex = Optional.ofNullable(e.getCause()).orElse(e);
                    // make the message from the real exception
                    throw new InvocationTargetException(ex, new ReadableMessageThrowableDecorator(ex).getMessage());
                } catch (final TimeoutException ignored) {
                    //It is only part of normal flow, exception is thrown by each timeout
                }
            }
            if (monitor.isCanceled()) {
                // Passing true interrupts the worker thread if the callable is still running.
                task.cancel(true);
                throw new InterruptedException();
            }
            monitor.done();
        } finally {
            executorService.shutdown();
        }
    }
}
