/*
 * Hands the loading of a collection to a runnable context, which shows its progress. run posts a
 * request to the UI thread that the context fork the runnable and allow cancelling. The runnable
 * fetches the collection's models and then posts the callback to the UI thread with the context's
 * monitor. The job itself returns OK straight away, before loading ends.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class AsyncCollectionLoaderJob extends Job {

	private final String message;
	private final IDboCollection<? extends IDbo> collection;
	private final IRunnableContext runnableContext;
	private final Consumer<IProgressMonitor> callback;

	public AsyncCollectionLoaderJob(String name, IDboCollection<? extends IDbo> collection, IRunnableContext runnableContext, Consumer<IProgressMonitor> callback) {
		super(name);
		this.message = name;
		this.collection = collection;
		this.runnableContext = runnableContext;
		this.callback = callback;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
			
		monitor.beginTask(message, IProgressMonitor.UNKNOWN);

		IRunnableWithProgress runnable = (progressMonitor) -> {

                    collection.getModels(); //load dbos, probable long running operation
                    
                    E4Services.getUISynchronize().asyncExec(() ->{
                        callback.accept(progressMonitor);
                    });
		};
		
		
		// The context is started from the UI thread; the first true forks the runnable onto
		// another thread and the second makes it cancelable.
		E4Services.getUISynchronize().asyncExec(() -> {
			try {
				runnableContext.run(true, true, runnable);
			} catch (InvocationTargetException e) {
				// A failure inside the runnable reaches here wrapped and is only logged, so the
				// callback is not called.
				Logger.getLogger(this.getClass()).error(e);
			} catch (InterruptedException e) {
				// When the context is cancelled, the job's own monitor is marked cancelled as
				// well.
				monitor.setCanceled(true);
			}
		});

		return Status.OK_STATUS;
	}	
}
