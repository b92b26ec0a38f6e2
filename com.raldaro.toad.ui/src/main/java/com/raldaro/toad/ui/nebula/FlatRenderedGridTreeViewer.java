package com.raldaro.toad.ui.nebula;

import com.raldaro.toad.ui.IColorFontHelper;
import com.raldaro.toad.ui.nebula.platform.GridColorFontHelper;
import com.raldaro.toad.ui.nebula.platform.PlatformDependentUIFactory;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Grid tree viewer that draws its cells in the colours and fonts of their EGridItemStyle.
 */
public class FlatRenderedGridTreeViewer extends GridTreeViewer {
	private final GridColorFontHelper colorFontHelper;

	public FlatRenderedGridTreeViewer(Composite parent, int style) {
		super(parent, style);
		colorFontHelper = new GridColorFontHelper(getGrid(), PlatformDependentUIFactory.getUI());
	}

	/**
	 * A column created this way shows no expand controls.
	 */
	public GridViewerColumn createColumn(int style) {
		return createColumn(style, false);
	}

	/**
	 * @param tree whether the column shows the tree's expand controls
	 */
	public GridViewerColumn createColumn(int style, boolean tree) {
		GridViewerColumn column = new GridViewerColumn(this, style);
		column.getColumn().setTree(tree);
		return column;
	}

	public IColorFontHelper getColorFontHelper() {
		return colorFontHelper;
	}

	/**
	 * Packs the column to its content and widens it to the grid's visible width when narrower.
	 */
	public void sizeColumn(GridViewerColumn column) {
		GridColumn gridColumn = column.getColumn();
		if (gridColumn.isDisposed()) {
			return;
		}
		// Content needing 120 pixels in a grid 400 wide ends at 400; content needing 500 keeps
		// 500.
		gridColumn.pack();
		int availableWidth = getGrid().getClientArea().width;
		if (gridColumn.getWidth() < availableWidth) {
			gridColumn.setWidth(availableWidth);
		}
	}

	@Override
	protected void doUpdateItem(Widget widget, Object element, boolean fullMap) {
		super.doUpdateItem(widget, element, fullMap);
		if (widget instanceof GridItem && !widget.isDisposed()) {
			// The tree flag is true here, unlike in the table viewer.
			FlatRenderedGridTableViewer.applyCellStyles((GridItem) widget, colorFontHelper, true);
		}
	}
}
