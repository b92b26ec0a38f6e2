/*
 * Builds the caption shown before a connector's container field, using the container label from
 * that connector's registered compare UI plus a colon.
 */
package com.raldaro.toad.compare.ui.wizard.converter;

import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.core.IConnector;

import org.eclipse.core.databinding.conversion.Converter;

public class ConnectorToContainerStringConverter extends Converter
{
	private final CompareUiRegistry registry;

	public ConnectorToContainerStringConverter(CompareUiRegistry registry)
	{
		super(IConnector.class, String.class);
		this.registry = registry;
	}

	@Override
	public Object convert(Object fromObject)
	{
		if (fromObject instanceof IConnector)
		{
			IConnector cn = (IConnector)fromObject;
			return registry.getCompareUI(cn).get().getContainerLabel() + ":";
		}
		// Null or any other non-connector value gets the fixed database caption.
		return "Database:";
	}

}
