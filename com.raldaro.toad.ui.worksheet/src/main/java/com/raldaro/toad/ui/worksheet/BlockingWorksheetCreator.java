/*
 * Opens worksheets one at a time. Each createWorksheet call takes the single semaphore permit,
 * builds an editor input for the connector and schedules an injected background job to open it.
 * The only release comes from the job's done callback, so a second call blocks its caller until
 * the previous open has finished. Because the class is a singleton, every caller in the injector
 * shares one semaphore.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.worksheet.api.IBlockingWorksheetCreator;
import com.raldaro.toad.ui.worksheet.api.IWorksheetInputFactory;
import com.raldaro.toad.util.logging.Logger;

import java.util.concurrent.Semaphore;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

@Creatable
@Singleton
public class BlockingWorksheetCreator implements IBlockingWorksheetCreator {
	// Releases the permit once the open job has finished, letting the next creation proceed
	private final JobChangeAdapter jobChangeAdapter = new JobChangeAdapter() {
		@Override
		public void done(IJobChangeEvent event) {
			blockingSemaphore.release();
		}
	};

	/**
	 * With one permit, at most one open job runs between an acquire and that job's done callback.
	 */
	private final Semaphore blockingSemaphore = new Semaphore(1);
	@Inject
	private IEclipseContext context;
	@Inject
	private IWorksheetInputFactory inputFactory;

	public void createWorksheet(IConnector connector) {
		// The permit is taken before the input is built, so building the input is serialized too.
		acquireUninterruptiblySemaphore(connector);

		ISourceEditorInput input = inputFactory.createInput(context, connector);
		OpenWorksheetJob job = new OpenWorksheetJob(input);
		// Injection must come before schedule, because run uses the injected editors factory.
		ContextInjectionFactory.inject(job, context);
		job.whenCreated(this::logCreatedWorksheet);
		job.addJobChangeListener(jobChangeAdapter);
		job.schedule();
	}

	private void acquireUninterruptiblySemaphore(IConnector connector) {
		String logMessage = String.format("Acquiring permit for blocking worksheet creator on: %s", connector.getName());
		Logger.getLogger(getClass()).debug(logMessage);
		blockingSemaphore.acquireUninterruptibly();
	}

	private void logCreatedWorksheet(MPart mPart) {
		String logMessage = String.format("SQL Editor with label %s created. Releasing permit for blocking worksheet creator.", mPart.getLabel());
		Logger.getLogger(getClass()).debug(logMessage);
	}
}
