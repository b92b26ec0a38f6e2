/*
 * Checkbox table with one column that is stretched to the full client width on every resize. When
 * sorting is requested, rows are ordered by column name, or by toString for elements that are not
 * columns, and a String element equal to "rowid", ignoring case, is placed before the others.
 */
package com.raldaro.toad.ui.execution.result.dialogs;

import com.raldaro.toad.model.IColumn;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

class SelectVisibleColumnsViewer extends CheckboxTableViewer {

	private static final String ROWID = "rowid";

	SelectVisibleColumnsViewer(Composite parent, boolean sortColumns) {
		super(createTable(parent, SWT.FLAT | SWT.BORDER | SWT.MULTI));
		// The single column is created before the resize listener, which always addresses column
		// index 0.
		new TableColumn(getTable(), SWT.LEFT);
		getTable().addControlListener(new ControlAdapter() {

			@Override
			public void controlResized(ControlEvent e) {
				getTable().getColumn(0).setWidth(getTable().getClientArea().width);
			}
		});

		if (sortColumns)
			setComparator(new ViewerComparator() {

				@Override
				public int compare(Viewer viewer, Object e1, Object e2)
				{
					// Columns compare by name and anything else by toString, so the comparison
					// works on text, not on the element objects.
					String col1 = (e1 instanceof IColumn) ? ((IColumn) e1).getName() : e1.toString();
					String col2 = (e2 instanceof IColumn) ? ((IColumn) e2).getName() : e2.toString();

					// ROWID is always the first column
					if ((e1 instanceof String) && col1.equalsIgnoreCase(ROWID))
						return -1;
					// The rowid check applies only to String elements. For example, "ROWID"
					// against a column named "ID" returns 1 here when it is the second argument.
					if ((e2 instanceof String) && col2.equalsIgnoreCase(ROWID))
						return 1;

					// Delegates to the default comparator with the two name strings in place of
					// the elements.
					return super.compare(viewer, col1, col2);
				}
			});
	}
}
