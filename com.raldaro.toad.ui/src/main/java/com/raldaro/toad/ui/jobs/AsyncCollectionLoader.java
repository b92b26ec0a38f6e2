/*
 * Wraps a collection load in an AsyncCollectionLoaderJob, titled after the display name of the
 * collection's type, and schedules it at once without waiting.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;

import java.util.function.Consumer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.osgi.util.NLS;

/**
 *
 * Loads collection data asynchronously in a background job
 *
 */

public class AsyncCollectionLoader {
    
	public static void load(IDboCollection<?> collection, IRunnableContext context, Consumer<IProgressMonitor> callback) {
           // The cast is unchecked; it only narrows the wildcard type for the job constructor.
           final Job job = new AsyncCollectionLoaderJob(NLS.bind("Loading {0}...", collection.getType().getDisplayName()), (IDboCollection<? extends IDbo>) collection, context, callback);
          job.schedule();
    }
}
