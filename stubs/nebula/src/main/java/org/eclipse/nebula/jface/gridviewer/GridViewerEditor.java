// Stand-in for Nebula Grid's GridViewerEditor (org.eclipse.nebula.jface.gridviewer), written from its callers: puts
// the cell editors of a grid viewer over their cells.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridEditor;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

public class GridViewerEditor extends ColumnViewerEditor {
	private final GridEditor gridEditor;

	protected GridViewerEditor(ColumnViewer viewer, ColumnViewerEditorActivationStrategy activationStrategy, int feature) {
		super(viewer, activationStrategy, feature);
		gridEditor = new GridEditor((Grid) viewer.getControl());
	}

	@Override
	protected void setEditor(Control control, Item item, int columnNumber) {
		gridEditor.setEditor(control, (GridItem) item, columnNumber);
	}

	@Override
	protected void setLayoutData(CellEditor.LayoutData layoutData) {
		gridEditor.grabHorizontal = layoutData.grabHorizontal;
		gridEditor.horizontalAlignment = layoutData.horizontalAlignment;
		gridEditor.minimumWidth = layoutData.minimumWidth;
		gridEditor.verticalAlignment = layoutData.verticalAlignment;
		gridEditor.minimumHeight = layoutData.minimumHeight;
	}

	/**
	 * An editor opened by the program or by tabbing moves the focus, and the cell selection, to its
	 * cell.
	 */
	@Override
	protected void updateFocusCell(ViewerCell focusCell, ColumnViewerEditorActivationEvent event) {
		if (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
				|| event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL) {
			Grid grid = (Grid) getViewer().getControl();
			GridItem item = (GridItem) focusCell.getItem();
			grid.setFocusItem(item);
			if (grid.getColumnCount() > 0) {
				grid.setFocusColumn(grid.getColumn(focusCell.getColumnIndex()));
			}
			if (grid.isCellSelectionEnabled()) {
				grid.setCellSelection(new Point(focusCell.getColumnIndex(), grid.indexOf(item)));
			}
		}
	}
}
