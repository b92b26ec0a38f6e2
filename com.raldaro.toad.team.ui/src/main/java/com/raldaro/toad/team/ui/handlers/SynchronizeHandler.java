/*
 * Synchronizes the selected databases with their repositories. execute checks the file-system
 * synchronization feature for the first database's connector and then schedules one user-visible
 * SynchronizeJob for all selected databases. canExecute enables the command when the first
 * selected node is mapped.
 */
package com.raldaro.toad.team.ui.handlers;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.ui.jobs.SynchronizeJob;

import java.util.Collection;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.viewers.IStructuredSelection;

public class SynchronizeHandler extends AbstractDatabaseHandler {

	@Execute
	private void execute(@Active @Named(IServiceConstants.ACTIVE_SELECTION) IStructuredSelection selection,
						 FeatureSupport featureSupport,
						 SchemaCompareProvider schemaCompareProvider) {
		final Collection<IDboContainer> databases = getSelectedDatabases(selection);
		// Only the first database's connector is checked, even when several databases are
		// selected.
		final IDboContainer uow = !databases.isEmpty() ? databases.iterator().next() : null;
		if (uow != null && !featureSupport.ensureFeatureAvailable(Feature.FILE_SYSTEM_SYNCHRONIZATION, uow.getConnector())) {
			return;
		}
		// With no databases, the feature check is skipped and the job still receives the empty
		// collection.
		final SynchronizeJob job = new SynchronizeJob(databases, schemaCompareProvider);
		job.setUser(true);
		job.schedule();
	}

	@CanExecute
	private boolean canExecute(@Active @Named(IServiceConstants.ACTIVE_SELECTION) IStructuredSelection selection) {
		return isConfigured(selection);
	}
}
