/*
 * Turns a connector into a caption naming its database system and version, or a placeholder when
 * no usable version is known.
 */
package com.raldaro.toad.compare.ui.wizard.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;

import org.eclipse.core.databinding.conversion.Converter;

public class ConnectorToVersionStringConverter extends Converter
{

	public ConnectorToVersionStringConverter()
	{
		super(IConnector.class, String.class);
	}

	@Override
	public Object convert(Object fromObject)
	{
		if (fromObject != null)
		{
			// Any non-null value must be a connector, or this cast throws.
			IConnector cn = (IConnector)fromObject;
			Version version = cn.getVersion();
			// A missing version, or one with a doubleVersion of zero or less, counts as unknown.
			if (version != null && version.doubleVersion > 0)
			{
				return cn.getPlatform().getDatabaseSystem().getDisplayName() + " " + version.toString();
			}
		}
		return "   -";
	}

}
