/*
 * Lists object types as a checkbox table that fills its cell and asks for a height of 200 pixels.
 */
package com.raldaro.toad.ui.dialogs.openobject;

import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Table;

/**
 * Display the Dbo types in the selection table.
 *
 */
class TypeTableViewer extends CheckboxTableViewer {

	TypeTableViewer(Table table) {
		super(table);
		initialize();
	}

	private void initialize() {
		GridData gridData = new GridData (GridData.FILL, GridData.FILL, true, true);
		gridData.heightHint = 200;
		getControl().setLayoutData(gridData);

		// Only a List input is shown; anything else gives an empty table.
		setContentProvider((IStructuredContentProvider) inputElement -> {
			if(inputElement instanceof List<?>) {
				return ((List<?>)inputElement).toArray();
			}
			else {
				return new Object[0];
			}
		});
		
		setLabelProvider(new ModelTypeLabelProvider());
	}

}
