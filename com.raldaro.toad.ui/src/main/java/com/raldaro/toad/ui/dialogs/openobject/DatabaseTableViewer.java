/*
 * Sets itself up as soon as it is built. It fills its grid cell with a preferred height of 200,
 * lists the models of an IDboCollection input with default text and an icon for each object, and
 * sorts container pairs. Any input other than an IDboCollection shows an empty table.
 */
package com.raldaro.toad.ui.dialogs.openobject;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.images.DboImageProvider;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Table;

class DatabaseTableViewer extends CheckboxTableViewer {

	DatabaseTableViewer(Table table) {
		super(table);
		initialize();
	}

	private void initialize() {
		// Grabbing spare space both ways lets the table stretch with the dialog, while the height
		// hint only sets the preferred height.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 200;
		getControl().setLayoutData(gridData);

		// The cast lets a lambda stand in for the provider's getElements method, which is the only
		// one supplied here.
		setContentProvider((IStructuredContentProvider) inputElement -> {
            if (inputElement instanceof IDboCollection) {
                return ((IDboCollection)inputElement).getModels().toArray();
            }
            return new Object[0];
        });
		setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
            	return super.getText(element);
			}
			@Override
			public Image getImage(Object element) {
				// Only IDbo elements get an icon, looked up through DboImageProvider; others get
				// null, so no image is drawn.
				if (element instanceof IDbo) {
					return DboImageProvider.get((IDbo)element).getImage();
				}
	            return null;
			}
		});

		// The current container is listed first, the rest by name
		setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				// A pair where either element is not an IDboContainer compares as equal and is
				// left unordered.
				if (e1 instanceof IDboContainer  && e2 instanceof IDboContainer) {
					IDboContainer model1 = (IDboContainer) e1;
					IDboContainer model2 = (IDboContainer) e2;
	                if (model1.isCurrentContainer()) {
	                    return -1;
                    } else if (model2.isCurrentContainer()) {
                        return 1;
                    } else {
						return model1.getName().compareTo(model2.getName());
					}
				}
	            return 0;
			}});

	}
}
