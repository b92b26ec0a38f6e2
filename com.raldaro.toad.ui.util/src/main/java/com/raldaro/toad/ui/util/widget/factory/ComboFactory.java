/*
 * Builds a filtering combo viewer over the given input and selects the first entry. Each element
 * is shown as its toString with underscores replaced by spaces. The combo gets grid data that
 * fills horizontally and grabs width.
 */
package com.raldaro.toad.ui.util.widget.factory;

import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class ComboFactory {

	public final static ComboViewerWithFiltering createComboWithEnumValues(final Composite composite, final Object values) {
		ComboViewerWithFiltering cmb = new ComboViewerWithFiltering(composite);
		cmb.setInput(values);
		cmb.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Display only: an element NOT_SET is listed as "NOT SET", while the viewer
				// elements keep their values.
				return element.toString().replace("_", " ");
			}
		});
		// Selects index 0 directly on the combo widget once the labels are in place.
		cmb.getCombo().select(0);
		cmb.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		return cmb;

	}
}
