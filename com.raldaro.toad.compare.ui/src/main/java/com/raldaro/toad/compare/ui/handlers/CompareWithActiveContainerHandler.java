/*
 * Compares the connection's current container with the single container chosen in the object
 * explorer. canExecute enables the command only for a one-element selection on a connection that
 * passes ConnectionConnectedWithDefaultSchema. execute resolves the current container through
 * ActiveContainerService and the selected node's model name through the connector, then hands both
 * to SchemaCompareProvider.doCompare, publishing any FeatureNotAvailableException through the
 * EventBroker.
 */
package com.raldaro.toad.compare.ui.handlers;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.compare.ui.actions.delegates.ConnectionConnectedWithDefaultSchema;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Compare with active container
 *
 */
public class CompareWithActiveContainerHandler
{

	@Execute
	private void execute(@Active @Optional @Named("org.eclipse.ui.selection") final StructuredSelection selection,
			@Named("edge.ActiveConnection") final IConnector cn, final SchemaCompareProvider provider)
	{
		// Only single selections proceed, matching the size check in canExecute.
		if (selection.size() == 1)
		{
			java.util.Optional<IDboContainer> container1 = ActiveContainerService.getInstance().getCurrentContainer(cn);
			IDboContainer container2 = cn.getContainer(((IModelNode) selection.getFirstElement()).getModel().getName());
			// If there is no current container or the name matches no container, the command does
			// nothing; unlike the two-schema handler, there is no fallback to the default
			// container.
			if (container1.isEmpty() || container2 == null)
				return;

			try
			{
				provider.doCompare(container1.get(), container2);
			}
			catch (FeatureNotAvailableException e)
			{
				EventBroker.getInstance().send(e);
			}
		}
	}

	@CanExecute
	private boolean canExecute(@Active @Optional @Named("org.eclipse.ui.selection") final StructuredSelection selection,
			@Named("edge.ActiveConnection") final IConnector cn)
	{
		// The null check covers the case where no selection is injected, since the parameter is
		// @Optional.
		if (selection == null || selection.size() != 1)
			return false;
		// The connection must also pass the ConnectionConnectedWithDefaultSchema test before the
		// command is enabled.
		if (!ConnectionConnectedWithDefaultSchema.create().test(cn))
			return false;
		return true;
	}

}
