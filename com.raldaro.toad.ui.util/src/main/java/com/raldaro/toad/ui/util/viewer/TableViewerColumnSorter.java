package com.raldaro.toad.ui.util.viewer;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

/**
 * Sorts a table viewer by one column: a click on the column's header sorts ascending, the next
 * descending, the next not at all.
 */
public abstract class TableViewerColumnSorter extends ViewerComparator {

	/**
	 * The directions are multipliers of doCompare in compare.
	 */
	public static final int NONE = 0;
	public static final int ASC = 1;
	public static final int DESC = -1;

	private final TableViewerColumn column;
	private int direction = NONE;

	protected TableViewerColumnSorter(TableViewerColumn column) {
		this.column = column;
		column.getColumn().addListener(SWT.Selection, e -> {
			TableViewer viewer = (TableViewer) column.getViewer();
			// A click on a column that is not sorting starts ascending, whatever direction was
			// left.
			boolean sorted = viewer.getComparator() == this;
			setSorter(!sorted ? ASC : direction == ASC ? DESC : NONE);
		});
	}

	/**
	 * Sorts the viewer by this column in the direction: ASC (1), DESC (-1) or NONE (0).
	 */
	public void setSorter(int direction) {
		this.direction = direction;
		TableViewer viewer = (TableViewer) column.getViewer();
		Table table = viewer.getTable();
		if (direction == NONE) {
			table.setSortColumn(null);
			table.setSortDirection(SWT.NONE);
			viewer.setComparator(null);
		} else {
			table.setSortColumn(column.getColumn());
			table.setSortDirection(direction == ASC ? SWT.UP : SWT.DOWN);
			// The comparator is already this one, so the viewer is refreshed to sort in the new
			// direction.
			if (viewer.getComparator() == this) {
				viewer.refresh();
			} else {
				viewer.setComparator(this);
			}
		}
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		// DESC (-1) flips the result; NONE would give 0, but the comparator is removed then.
		return direction * doCompare(viewer, e1, e2);
	}

	protected abstract int doCompare(Viewer viewer, Object e1, Object e2);
}
