/*
 * Labels the row identification combo. Each element is a caption string shown as it is: the
 * PRIMARY caption gets the primary key icon, and every other caption gets the unique constraint
 * icon.
 */
package com.raldaro.toad.ui.execution.result.missingrowidentification;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

final class ComboLabelProvider extends LabelProvider
{
	@Override
	public String getText(Object element)
	{
		return (String)element;
	}

	@Override
	public Image getImage(Object element)
	{
		String item = (String)  element;
		if (ResultSetModificationDialog.PRIMARY.equals(item))
		{
			return ImageAdapter.PRIMARY_KEY_CONSTRAINT.getImage();
		}
		else
		{
			return ImageAdapter.UNIQUE_CONSTRAINT.getImage();
		}
	}

}
