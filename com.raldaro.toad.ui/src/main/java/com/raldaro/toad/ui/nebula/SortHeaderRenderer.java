/*
 * Draws a 16 by 16 sort indicator for a grid column and cycles that column's sort when clicked.
 * paint chooses the ascending or descending image from the GridColumn's sort flag. An unsorted
 * column shows the neutral image only while hovered. clicked sets the next flag, asks the model
 * column to sort, then clears the flag on every other column and refreshes the viewer, so at most
 * one column shows a sort.
 */
package com.raldaro.toad.ui.nebula;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.nebula.widgets.grid.AbstractRenderer;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public class SortHeaderRenderer extends AbstractRenderer implements IHeaderRenderer {
	private final IDataModelViewerColumn column;
	private final IDataModelViewer viewer;
	private final GridColumn gridColumn;

	public SortHeaderRenderer(IDataModelViewer dataModelViewer, IDataModelViewerColumn dataModelColumn, final GridColumn gridColumn) {
		setSize(16, 16);
		this.column = dataModelColumn;
		this.gridColumn = gridColumn;
		this.viewer = dataModelViewer;
	}

	@Override
	public void paint(GC gc, Object value) {
		if (value == null) {
			return;
		}

		GridColumn column = (GridColumn) value;

		gc.setForeground(CommonColorRegistry.getColor(65, 65, 65));

		switch (column.getSort()) {
		case SWT.UP:
			gc.drawImage(ImageAdapter.SORT_ASC.getImage(), getBounds().x, getBounds().y);
			break;
		case SWT.DOWN:
			gc.drawImage(ImageAdapter.SORT_DESC.getImage(), getBounds().x, getBounds().y);
			break;
		default:
			if (isHover()) {
				gc.drawImage(ImageAdapter.SORT.getImage(), getBounds().x, getBounds().y);
			}
			break;
		}
	}

	@Override
	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		// Hints are ignored. The size is the fixed 16x16 set in the constructor.
		return new Point(getBounds().width, getBounds().height);
	}

	private int getNextSort(int sort) {
		// Unsorted or DOWN becomes UP, and UP becomes DOWN, so the first click gives UP.
		return sort == SWT.UP ? SWT.DOWN : SWT.UP;
	}

	private void resetSort(GridColumn skipColumn) {
		for (GridColumn otherGridColumn : skipColumn.getParent().getColumns()) {
			if (otherGridColumn != skipColumn) {
				otherGridColumn.setSort(SWT.NONE);
			}
		}

		viewer.refresh();
	}

	@Override
	public void clicked() {
		int nextSort = getNextSort(gridColumn.getSort());
		gridColumn.setSort(nextSort);
		// Passes true for UP and false for DOWN.
		column.sort(nextSort != SWT.DOWN);
		resetSort(gridColumn);
	}
}
