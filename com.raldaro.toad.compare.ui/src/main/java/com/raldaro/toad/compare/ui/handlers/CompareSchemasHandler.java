/*
 * Compares two schemas selected in the object explorer. Each selected node's model name is looked
 * up as a container on the active connection, falling back to the default container, and the pair
 * goes to SchemaCompareProvider.doCompare; a FeatureNotAvailableException is published through the
 * EventBroker.
 */
package com.raldaro.toad.compare.ui.handlers;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

import java.util.Iterator;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 *Compare Schemas
 *
 */
public class CompareSchemasHandler
{

	@Execute
	private void execute(@Active @Named("org.eclipse.ui.selection") final StructuredSelection selection,
			@Named("edge.ActiveConnection") final IConnector cn, final SchemaCompareProvider provider)
	{

		// Any selection size other than two is silently ignored; requiring exactly two also keeps
		// the loop within the two-slot array.
		if (selection.size() == 2)
		{

			IModelNode[] schemas = new IModelNode[2];
			int i = 0;
			for (Iterator<?> it = selection.iterator(); it.hasNext();)
			{
				// Each element is cast to IModelNode, so any other element type throws
				// ClassCastException.
				schemas[i++] = (IModelNode) it.next();
			}

			IDboContainer container1 = cn.getContainer(schemas[0].getModel().getName());
			IDboContainer container2 = cn.getContainer(schemas[1].getModel().getName());

			// A name with no matching container falls back to the default container; if neither
			// name matches, the default container is compared with itself.
			if (container1 == null)
			{
				container1 = cn.getDefaultContainer();
			}

			if (container2 == null)
			{
				container2 = cn.getDefaultContainer();
			}

			try
			{
				provider.doCompare(container1, container2);
			}
			catch (FeatureNotAvailableException e)
			{
				EventBroker.getInstance().send(e);
			}
		}

	}

}
