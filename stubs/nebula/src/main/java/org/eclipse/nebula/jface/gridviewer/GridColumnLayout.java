// Stand-in for Nebula Grid's GridColumnLayout (org.eclipse.nebula.jface.gridviewer), written from its callers: sizes
// the columns of the composite's grid by their ColumnLayoutData.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.layout.AbstractColumnLayout;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Widget;

public class GridColumnLayout extends AbstractColumnLayout {

	@Override
	protected int getColumnCount(Scrollable grid) {
		return ((Grid) grid).getColumnCount();
	}

	@Override
	protected void setColumnWidths(Scrollable grid, int[] widths) {
		GridColumn[] columns = ((Grid) grid).getColumns();
		for (int i = 0; i < widths.length && i < columns.length; i++) {
			columns[i].setWidth(widths[i]);
		}
	}

	@Override
	protected ColumnLayoutData getLayoutData(Scrollable grid, int columnIndex) {
		return (ColumnLayoutData) ((Grid) grid).getColumn(columnIndex).getData(LAYOUT_DATA);
	}

	/**
	 * A column resized by the user keeps its new width.
	 */
	@Override
	protected void updateColumnData(Widget column) {
		GridColumn gridColumn = (GridColumn) column;
		gridColumn.setData(LAYOUT_DATA, new ColumnPixelData(gridColumn.getWidth()));
		layout(gridColumn.getParent().getParent(), true);
	}
}
