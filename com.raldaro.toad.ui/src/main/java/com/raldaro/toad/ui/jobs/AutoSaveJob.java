/*
 * Periodic system job that saves the UI state of each logged-on connector and then reschedules
 * itself. A pass stops early once the connection service reports shutdown, and a failed save is
 * logged without ending the pass. The next run is scheduled only while the service is not shut
 * down and the workbench is running, so the cycle ends with the application.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.handlers.LogOffParticipant;
import com.raldaro.toad.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.ui.PlatformUI;

/**
 * Saves opened connections automatically in a defined period
 */
public class AutoSaveJob extends Job {
	
	@Inject
	private IConnectionService connectionService;

	/**
	 * Fallback interval in seconds, used when the preference is 0 or negative.
	 */
	private static final int AUTOSAVE_TIMEOUT = 60;
	
	private static final Logger logger = Logger.getLogger(AutoSaveJob.class);
	
	private final LogOffParticipant saveStateHandler = new LogOffParticipant();

	public AutoSaveJob() {
		super("Saving connections...");
		setPriority(Job.LONG);
		setSystem(true);
	}

	/**
	 * The context injects the participant, which this class creates directly and which the
	 * container does not inject.
	 */
	@PostConstruct
	public void setUp(IEclipseContext context) {
		ContextInjectionFactory.inject(saveStateHandler, context);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		
		for (IConnector cn : connectionService.getConnections()) {
			if (connectionService.isShutdown()) {
				break;
			}
			// Only logged-on AbstractConnector instances are saved; the timing line is logged even
			// after a failed save.
			if (cn instanceof AbstractConnector && cn.isLoggedOn()) {
				long start = System.currentTimeMillis();
				try {
					saveStateHandler.saveUiState(true, cn);
				} catch (Exception e) {
					Logger.getLogger(this.getClass()).error(e);
				}
				logger.info("Connection " + cn.getDisplayName() + " saved, " + (System.currentTimeMillis() - start) + " ms.");
			}
		}
		
		if (!connectionService.isShutdown() && PlatformUI.isWorkbenchRunning()) {								
			int interval = EdgePreferences.getInstance().getSaveInterval();
			// Example: a preference of 120 gives a delay of 120000 ms; a preference of 0 gives
			// 60000 ms.
			schedule((interval > 0 ? interval : AUTOSAVE_TIMEOUT) * 1000);
		}

		return Status.OK_STATUS;
	}
}
