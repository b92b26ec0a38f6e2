/*
 * Base table label provider that returns no column images and leaves column text to subclasses;
 * because it extends CellLabelProvider, subclasses must also implement update(ViewerCell).
 */
package com.raldaro.toad.ui.wizards;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public abstract class TableLabelProvider extends CellLabelProvider implements ITableLabelProvider {
	
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public abstract String getColumnText(Object element, int columnIndex);
	
}
