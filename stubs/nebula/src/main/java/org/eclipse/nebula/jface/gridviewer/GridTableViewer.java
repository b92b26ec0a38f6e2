// Stand-in for Nebula Grid's GridTableViewer (org.eclipse.nebula.jface.gridviewer), written from its callers: a JFace
// table viewer over a Grid; with cell selection on, its selection is a CellSelection.
package org.eclipse.nebula.jface.gridviewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.AbstractTableViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.jface.gridviewer.internal.CellSelection;
import org.eclipse.nebula.jface.gridviewer.internal.SelectionWithFocusRow;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;

public class GridTableViewer extends AbstractTableViewer {
	private final Grid grid;
	private GridViewerRow cachedRow;

	public GridTableViewer(Composite parent) {
		this(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
	}

	public GridTableViewer(Composite parent, int style) {
		this(new Grid(parent, style));
	}

	public GridTableViewer(Grid grid) {
		this.grid = grid;
		hookControl(grid);
	}

	public Grid getGrid() {
		return grid;
	}

	@Override
	public Control getControl() {
		return grid;
	}

	/**
	 * Rows with the focus row; with cell selection on, the rows holding selected cells with their
	 * column indices.
	 */
	@Override
	public ISelection getSelection() {
		Object focusElement = grid.getFocusItem() == null ? null : grid.getFocusItem().getData();
		if (!grid.isCellSelectionEnabled()) {
			IStructuredSelection selection = (IStructuredSelection) super.getSelection();
			return new SelectionWithFocusRow(selection.toList(), focusElement, getComparer());
		}
		Point[] cells = grid.getCellSelection();
		Arrays.sort(cells, Comparator.<Point>comparingInt(p -> p.y).thenComparingInt(p -> p.x));
		List<Object> elements = new ArrayList<>();
		List<List<Integer>> indices = new ArrayList<>();
		int row = -1;
		for (Point cell : cells) {
			if (cell.y != row) {
				row = cell.y;
				elements.add(grid.getItem(row).getData());
				indices.add(new ArrayList<>());
			}
			indices.get(indices.size() - 1).add(cell.x);
		}
		return new CellSelection(elements, indices, focusElement, getComparer());
	}

	@Override
	protected ViewerRow internalCreateNewRowPart(int style, int rowIndex) {
		GridItem item = rowIndex >= 0 ? new GridItem(grid, style, rowIndex) : new GridItem(grid, style);
		return getViewerRowFromItem(item);
	}

	@Override
	protected ViewerRow getViewerRowFromItem(Widget item) {
		if (cachedRow == null) {
			cachedRow = new GridViewerRow((GridItem) item);
		} else {
			cachedRow.setItem((GridItem) item);
		}
		return cachedRow;
	}

	@Override
	protected Widget getColumnViewerOwner(int columnIndex) {
		int count = grid.getColumnCount();
		if (columnIndex < 0 || (columnIndex > 0 && columnIndex >= count)) {
			return null;
		}
		return count == 0 ? grid : grid.getColumn(columnIndex);
	}

	@Override
	protected Item getItemAt(Point point) {
		return grid.getItem(point);
	}

	@Override
	protected ColumnViewerEditor createViewerEditor() {
		return new GridViewerEditor(this, new ColumnViewerEditorActivationStrategy(this), ColumnViewerEditor.DEFAULT);
	}

	@Override
	protected int doGetColumnCount() {
		return grid.getColumnCount();
	}

	@Override
	protected int doIndexOf(Item item) {
		return grid.indexOf((GridItem) item);
	}

	@Override
	protected int doGetItemCount() {
		return grid.getItemCount();
	}

	@Override
	protected void doSetItemCount(int count) {
		grid.setItemCount(count);
	}

	@Override
	protected Item[] doGetItems() {
		return grid.getItems();
	}

	@Override
	protected Widget doGetColumn(int index) {
		return grid.getColumn(index);
	}

	@Override
	protected Item doGetItem(int index) {
		return grid.getItem(index);
	}

	@Override
	protected Item[] doGetSelection() {
		return grid.getSelection();
	}

	@Override
	protected int[] doGetSelectionIndices() {
		return grid.getSelectionIndices();
	}

	@Override
	protected void doClearAll() {
		grid.clearAll(true);
	}

	@Override
	protected void doResetItem(Item item) {
		GridItem gridItem = (GridItem) item;
		for (int i = 0; i < Math.max(1, grid.getColumnCount()); i++) {
			gridItem.setText(i, "");
			gridItem.setImage(i, null);
		}
	}

	@Override
	protected void doRemove(int start, int end) {
		grid.remove(start, end);
	}

	@Override
	protected void doRemoveAll() {
		grid.removeAll();
	}

	@Override
	protected void doRemove(int[] indices) {
		grid.remove(indices);
	}

	@Override
	protected void doShowItem(Item item) {
		grid.showItem((GridItem) item);
	}

	@Override
	protected void doDeselectAll() {
		grid.deselectAll();
	}

	@Override
	protected void doSetSelection(Item[] items) {
		grid.setSelection(Arrays.copyOf(items, items.length, GridItem[].class));
	}

	@Override
	protected void doShowSelection() {
		grid.showSelection();
	}

	@Override
	protected void doSetSelection(int[] indices) {
		grid.setSelection(indices);
	}

	@Override
	protected void doClear(int index) {
		grid.clear(index, false);
	}

	@Override
	protected void doSelect(int[] indices) {
		grid.select(indices);
	}
}
