/*
 * Maps one unmapped database to a file-system repository. execute collects the selected databases
 * and checks the file-system synchronization feature for the first one's connector. It then opens
 * MapToFileSystemDialog, and on OK schedules a ShareDatabaseJob with context injection. If that
 * job ends cancelled, a RemoveVcsMappingJob is scheduled for the same databases. canExecute
 * enables the command only for a single selection that is not yet configured.
 */
package com.raldaro.toad.team.ui.handlers;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.ui.MapToFileSystemDialog;
import com.raldaro.toad.team.ui.jobs.RemoveVcsMappingJob;
import com.raldaro.toad.team.ui.jobs.ShareDatabaseJob;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class MapDatabaseToFileSystemHandler extends AbstractDatabaseHandler {

	/**
	 * Used to inject both the share job and the rollback job.
	 */
	@Inject
	private IEclipseContext context;

	@Execute
	private void execute(@Active @Named(IServiceConstants.ACTIVE_SELECTION) IStructuredSelection selection,
						 @Named(IServiceConstants.ACTIVE_SHELL) final Shell shell, FeatureSupport featureSupport) {
		final Collection<IDboContainer> dbases = getSelectedDatabases(selection);
		// The set's order is not defined, but canExecute allows only one selected node, so the set
		// holds at most one container.
		final IDboContainer uow = !dbases.isEmpty() ? dbases.iterator().next() : null;
		if (uow != null && !featureSupport.ensureFeatureAvailable(Feature.FILE_SYSTEM_SYNCHRONIZATION, uow.getConnector())) {
			return;
		}
		// Nothing to map without a selected database.
		if (uow == null) {
			return;
		}
		if (new MapToFileSystemDialog(shell, dbases.iterator().next()).open() == Window.OK) {
			// The same collection feeds both the share job and any rollback job started by the
			// listener.
			final Collection<IDboContainer> databases = getSelectedDatabases(selection);
			final Job job = new ShareDatabaseJob(databases);
			// Injection happens before schedule, so the job's injected members are set before it
			// can run.
			ContextInjectionFactory.inject(job, context);
			job.addJobChangeListener(new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					// a cancelled share rolls the mapping back
					if (event.getResult().matches(IStatus.CANCEL)) {
						final Job cancelJob = new RemoveVcsMappingJob(databases, true);
						ContextInjectionFactory.inject(cancelJob, context);
						cancelJob.schedule();
					}
				}
			});
			// A user job is shown to the user with progress feedback.
			job.setUser(true);
			job.schedule();
		}
	}

	@CanExecute
	private boolean canExecute(@Active @Named(IServiceConstants.ACTIVE_SELECTION) IStructuredSelection selection) {
		// ModelNode "select and map" is only applicable if exactly one node is selected
		return (selection.size() == 1 && !isConfigured(selection));
	}
}
