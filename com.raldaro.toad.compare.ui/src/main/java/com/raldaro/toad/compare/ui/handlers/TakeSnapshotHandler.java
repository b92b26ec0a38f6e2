/*
 * Takes a snapshot of the container selected in the object explorer. getSelectedContainer turns
 * the first selected element into an IDboContainer when it is a model node whose model is a
 * container, and both canExecute and execute rely on it. The private execute checks the SNAPSHOTS
 * feature for the container's connector, asks for a snapshot name in TakeSnapshotDialog, and on OK
 * schedules a TakeSnapshotJob with that name and the part service.
 */
package com.raldaro.toad.compare.ui.handlers;

import com.raldaro.toad.compare.ui.dialog.TakeSnapshotDialog;
import com.raldaro.toad.compare.ui.jobs.TakeSnapshotJob;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 *
 * Take snapshot handler
 *
 */

public class TakeSnapshotHandler
{
	@Execute
	private final void execute(@Active @Optional @Named("org.eclipse.ui.selection") final StructuredSelection selection,
			@Named("activeShell") final Shell shell, final EPartService partService, FeatureSupport featureSupport)
	{
		// When the selection yields no container, nothing happens.
		getSelectedContainer(selection).ifPresent((final IDboContainer c) -> execute(c, shell, partService, featureSupport));
	}

	/**
	 * Take snapshot
	 */
	private void execute(final IDboContainer container, final Shell shell, final EPartService partService, FeatureSupport featureSupport)
	{
		// If the feature is unavailable, the method returns before any dialog is shown.
		if (!featureSupport.ensureFeatureAvailable(Feature.SNAPSHOTS,
				container.getConnector()))
		{
			return;
		}
		final TakeSnapshotDialog d = new TakeSnapshotDialog(shell, DboNameFactory.createDisplayName(container),
				container.getConnector().getDisplayName());
		// Cancelling or closing the dialog leaves no job scheduled.
		if (d.open() == Window.OK)
		{
			new TakeSnapshotJob(container, d.getSnapshotData().getSnapshotName(), partService).schedule();
		}
	}

	private java.util.Optional<IDboContainer> getSelectedContainer(final StructuredSelection selection)
	{
		// Only the first element counts, so a multi-selection acts on its first item if that item
		// is a container.
		final Object o = selection == null ? null : selection.getFirstElement();
		if (o instanceof IModelNode)
		{
			final IDbo model = ((IModelNode) o).getModel();
			// A model node whose model is not an IDboContainer yields empty, as does any non-node
			// element below.
			return model instanceof IDboContainer ? java.util.Optional.of((IDboContainer) model) : java.util.Optional.empty();
		}
		return java.util.Optional.empty();
	}

	@CanExecute
	private boolean canExecute(@Active @Optional @Named("org.eclipse.ui.selection") final StructuredSelection selection)
	{
		// Enablement uses the same lookup as execute, so the command is enabled exactly when
		// execute would find a container.
		return getSelectedContainer(selection).isPresent();
	}
}
