/*
 * Orders the history tree. Connection rows are ordered by display name. Item rows are grouped by
 * their connection's display name first and then ordered by the current column in the current
 * direction. setSortColumn changes that state, and sort runs the JFace sort and then moves the
 * header arrow to match. The class also implements Comparator of ISqlHistoryItem, so items can be
 * ordered outside a viewer.
 */
package com.raldaro.toad.ui.view.history;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;

import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;

class HistorySorter extends ViewerSorter implements Comparator<ISqlHistoryItem>
{
	/**
	 * Default order is column 2, the timestamp, descending, which puts the newest items first.
	 */
	private boolean descending = true;
	private int column = 2;
	private final IConnectionService connectionService;
	
	HistorySorter(IConnectionService connectionService)
	{
		this.connectionService = connectionService;
	}
	
	@Override
	public int compare(Viewer viewer, Object p1, Object p2)
	{
		// Both arguments are taken to be the same kind, since the tree only compares siblings:
		// UUID roots with each other, or items with each other.
		if (p1 instanceof UUID)
		{
            IConnector c1 = connectionService.getConnection((UUID) p1);
            IConnector c2 = connectionService.getConnection((UUID) p2);
			return c1.getDisplayName().compareTo(c2.getDisplayName());
		}
		
		ISqlHistoryItem e1 = (ISqlHistoryItem) p1;
		ISqlHistoryItem e2 = (ISqlHistoryItem) p2;
        IConnector c1 = connectionService.getConnection(e1.getUUID());
        IConnector c2 = connectionService.getConnection(e2.getUUID());
		int result = c1.getDisplayName().compareTo(c2.getDisplayName());
		// The column ordering applies only between items whose connections have the same display
		// name.
		if (result == 0)
		{
			switch (column)
			{
			case 0:
				return e1.getSqlSource().compareTo(e2.getSqlSource()) * (descending ? -1 : 1);
			case 1:
				return e1.getSchemaName().compareTo(e2.getSchemaName()) * (descending ? -1 : 1);
			case 2:
				return e1.getTimestamp().compareTo(e2.getTimestamp()) * (descending ? -1 : 1);
			case 3:
				// For example, 3 and 5 executions give -2 ascending and 2 descending, so in
				// descending order the item with 5 comes first.
				return (e1.getExecutions() - e2.getExecutions()) * (descending ? -1 : 1);
			default:
				throw new IllegalArgumentException();
			}
		}
		return result;
	}

	void setSortColumn(int column)
	{
		// For example, if column 2 is the current column, clicking it again flips the direction,
		// while clicking column 1 sets column 1 ascending.
		if (this.column == column)
		{
			descending = !descending;
		}
		else
		{
			descending = false;
			this.column = column;
		}
	}
	
	@Override
	public void sort(Viewer viewer, Object[] elements)
	{
		super.sort(viewer, elements);
		Grid grid = (Grid) viewer.getControl();
		// Clears the arrow from every column, then sets it on the current column: DOWN for
		// descending, UP for ascending.
		Arrays.asList(grid.getColumns()).stream()
			.filter(c -> c.getSort() != SWT.NONE)
			.forEach(c -> c.setSort(SWT.NONE));
		grid.getColumn(column).setSort(descending ? SWT.DOWN : SWT.UP);
	}

	@Override
	public int compare(ISqlHistoryItem o1, ISqlHistoryItem o2)
	{
		// The viewer-based compare never reads its viewer argument, so null can be passed.
		return compare(null, o1, o2);
	}
}
