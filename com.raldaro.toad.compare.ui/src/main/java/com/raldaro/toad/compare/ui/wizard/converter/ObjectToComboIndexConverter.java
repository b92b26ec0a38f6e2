/*
 * Maps a bound value to the index of the matching item in an SWT combo, so the combo selection can
 * follow the model value.
 */
package com.raldaro.toad.compare.ui.wizard.converter;

import com.raldaro.toad.model.IModel;

import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.swt.widgets.Combo;

public class ObjectToComboIndexConverter extends Converter
{

	private final Combo combo;

	public ObjectToComboIndexConverter(Combo combo, Class<?> clazz)
	{
		super(clazz, Integer.class);
		this.combo = combo;
	}

	@Override
	public Object convert(Object fromObject)
	{
		for (String item : combo.getItems())
		{
			// Models match the item by name; any other value must equal the item string itself.
			if (fromObject instanceof IModel)
			{
				if (item.equals(((IModel)fromObject).getName()))
				{
					return combo.indexOf(item);
				}
			}
			else
				if (item.equals(fromObject))
				{
					return combo.indexOf(item);
				}
		}
		// With no matching item, null is returned instead of an index.
		return null;
	}

}
