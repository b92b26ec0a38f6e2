// Stand-in for Nebula Grid's GridCellRenderer (org.eclipse.nebula.widgets.grid), written from its callers.
package org.eclipse.nebula.widgets.grid;

/**
 * Renders the cells of one column; the column index tells it which cell of an item to use.
 */
public abstract class GridCellRenderer extends AbstractRenderer {
	private int column;

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}
}
