/*
 * Handles clicks on the grid's column headers. It finds the index of the clicked column, passes
 * that index to the viewer's HistorySorter and then refreshes, so the rows are reordered and the
 * sort arrow moves to the new column.
 */
package com.raldaro.toad.ui.view.history;

import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class HistorySelectionListener extends SelectionAdapter
{
	private final SqlRecallPart toadextSqlHistoryView;
	
	
	HistorySelectionListener(SqlRecallPart toadextSqlHistoryView)
	{
		this.toadextSqlHistoryView = toadextSqlHistoryView;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e)
	{
		GridColumn column = (GridColumn) e.getSource();
		for (int i = 0; i < toadextSqlHistoryView.getViewer().getGrid().getColumnCount(); ++i)
		{
			if (toadextSqlHistoryView.getViewer().getGrid().getColumn(i) == column)
			{
				// The viewer's sorter is cast to HistorySorter. Clicking the column that is
				// already the sort column flips the direction, and clicking any other column
				// starts an ascending sort.
				HistorySorter sorter = (HistorySorter) toadextSqlHistoryView.getViewer().getSorter();
				sorter.setSortColumn(i);
				toadextSqlHistoryView.getViewer().refresh();
				break;
			}
		}		
	}
}
