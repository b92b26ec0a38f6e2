package com.raldaro.toad.ui.nebula;

import com.raldaro.toad.ui.EGridItemStyle;
import com.raldaro.toad.ui.IColorFontHelper;
import com.raldaro.toad.ui.nebula.platform.GridColorFontHelper;
import com.raldaro.toad.ui.nebula.platform.PlatformDependentUIFactory;
import com.raldaro.toad.ui.popupeditors.api.ColumnViewerPopupEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupSupportViewer;
import com.raldaro.toad.ui.popupeditors.api.PopupEditingSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.jface.gridviewer.internal.CellSelection;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;

/**
 * Grid table viewer that draws its cells in the colours and fonts of their EGridItemStyle and
 * edits cells in popup editors besides the in-place ones.
 */
public class FlatRenderedGridTableViewer extends GridTableViewer implements IPopupSupportViewer, IGridViewerSelectionProvider {
	/**
	 * Item data key under which label providers store an EGridItemStyle array with one entry per
	 * column. It is package-visible so the tree viewer can use it.
	 */
	static final String CELL_STYLE_KEY = "cell_item_key"; //$NON-NLS-1$
	/**
	 * Key under which JFace stores a column widget's ViewerColumn. popupEditingSupports is keyed
	 * by that ViewerColumn.
	 */
	private static final String COLUMN_VIEWER_KEY = "org.eclipse.jface.columnViewer"; //$NON-NLS-1$
	/**
	 * With a 15-pixel font height, a default row is 15 + 2 * 2 = 19 pixels.
	 */
	private static final int ROW_PADDING = 2;

	private final GridColorFontHelper colorFontHelper;
	private final Map<ViewerColumn, PopupEditingSupport> popupEditingSupports = new HashMap<>();
	private final ColumnViewerPopupEditor popupEditor;

	public FlatRenderedGridTableViewer(Composite parent, int style) {
		super(parent, style);
		colorFontHelper = new GridColorFontHelper(getGrid(), PlatformDependentUIFactory.getUI());
		// Called from the constructor, so an override runs before the subclass's own fields are
		// initialised.
		popupEditor = createViewerPopupEditor();
	}

	/**
	 * The popup editor of this viewer; a plain grid has none.
	 */
	protected ColumnViewerPopupEditor createViewerPopupEditor() {
		return null;
	}

	public GridViewerColumn createColumn(int style) {
		return new GridViewerColumn(this, style);
	}

	public IColorFontHelper getColorFontHelper() {
		return colorFontHelper;
	}

	/**
	 * The height of a row of one line in the grid's font, with a padding of two pixels above and
	 * below.
	 */
	protected int computeDefaultRowHeight() {
		// The GC holds a native resource, hence the dispose in finally.
		GC gc = new GC(getGrid());
		try {
			gc.setFont(getGrid().getFont());
			return gc.getFontMetrics().getHeight() + 2 * ROW_PADDING;
		} finally {
			gc.dispose();
		}
	}

	@Override
	protected void doUpdateItem(Widget widget, Object element, boolean fullMap) {
		// Styles go on after the label provider's update so they override its colours and font.
		super.doUpdateItem(widget, element, fullMap);
		if (widget instanceof GridItem && !widget.isDisposed()) {
			applyCellStyles((GridItem) widget, colorFontHelper, false);
		}
	}

	/**
	 * Gives each cell the colours and font of the style its label provider stored on the item.
	 */
	static void applyCellStyles(GridItem item, GridColorFontHelper helper, boolean tree) {
		Object data = item.getData(CELL_STYLE_KEY);
		// Items without a style array keep what the label provider set.
		if (!(data instanceof EGridItemStyle[])) {
			return;
		}
		EGridItemStyle[] styles = (EGridItemStyle[]) data;
		int rowIndex = item.getRowIndex();
		boolean enabled = item.getParent().isEnabled();
		// Columns past the array's end and null entries keep their current look. The background
		// also depends on the row index, the grid's enabled state and the tree flag.
		for (int column = 0; column < styles.length; column++) {
			if (styles[column] != null) {
				item.setForeground(column, helper.getForegroundColor(styles[column], false));
				item.setFont(column, helper.getFont(styles[column]));
				item.setBackground(column, helper.getBackgroundColor(styles[column], false, rowIndex, enabled, tree));
			}
		}
	}

	// --- popup editing

	@Override
	public void addPopupEditorActivationListener(ColumnViewerEditorActivationListener listener) {
		if (popupEditor != null) {
			popupEditor.addEditorActivationListener(listener);
		}
	}

	public void setPopupEditingSupport(ViewerColumn column, PopupEditingSupport support) {
		popupEditingSupports.put(column, support);
	}

	@Override
	public PopupEditingSupport getPopupEditingSupport(int columnIndex) {
		// Null when no column widget exists at the index or no support was registered for its
		// ViewerColumn.
		Widget owner = getColumnViewerOwner(columnIndex);
		return owner == null ? null : popupEditingSupports.get(owner.getData(COLUMN_VIEWER_KEY));
	}

	@Override
	public boolean isCellPopupEditorActive() {
		// False whenever the viewer has no popup editor.
		return popupEditor != null && popupEditor.isCellPopupEditorActive();
	}

	@Override
	public ViewerRow getViewerRowFromItem(Widget item) {
		return super.getViewerRowFromItem(item);
	}

	@Override
	public void triggerPopupEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
		if (popupEditor != null) {
			popupEditor.handleEditorActivationEvent(event);
		}
	}

	/**
	 * Opens the popup editor on the element's cell of the column. With setCaretInCell the grid's
	 * focus and cell selection move to that cell first; otherwise the element's row is selected.
	 */
	@Override
	public void editElement(Object element, int columnIndex, boolean setCaretInCell) {
		if (popupEditor == null) {
			return;
		}
		Widget item = findItem(element);
		// With no item yet for the element, selecting it with reveal lets the viewer create one,
		// and the lookup is repeated.
		if (!(item instanceof GridItem)) {
			setSelection(new StructuredSelection(element), true);
			item = findItem(element);
		}
		// Still no item, so there is no cell to open an editor on.
		if (!(item instanceof GridItem)) {
			return;
		}
		GridItem gridItem = (GridItem) item;
		Grid grid = getGrid();
		if (setCaretInCell) {
			grid.showItem(gridItem);
			grid.setFocusItem(gridItem);
			// The focus column is set only for an index within the grid's columns.
			if (columnIndex < grid.getColumnCount()) {
				grid.setFocusColumn(grid.getColumn(columnIndex));
			}
			grid.setCellSelection(new Point(columnIndex, grid.indexOf(gridItem)));
		} else {
			setSelection(new StructuredSelection(element), true);
		}
		ViewerCell cell = getViewerRowFromItem(gridItem).getCell(columnIndex);
		// Null when the row has no cell at columnIndex, and then no editor opens.
		if (cell != null) {
			triggerPopupEditorActivationEvent(new ColumnViewerEditorActivationEvent(cell));
		}
	}

	// --- selections

	@Override
	public IStructuredSelection getRowSelection() {
		List<Object> rows = new ArrayList<>();
		for (Item item : getGrid().getSelection()) {
			// Items without data are left out, so the result can be shorter than the grid's
			// selection.
			if (item.getData() != null) {
				rows.add(item.getData());
			}
		}
		return new StructuredSelection(rows);
	}

	/**
	 * The selected cells: with cell selection on, the cell of each selected column index of each
	 * selected row (rows being lists of cells); otherwise the selected rows themselves.
	 */
	@Override
	public IStructuredSelection getCellSelections() {
		ISelection selection = getSelection();
		if (!(selection instanceof CellSelection)) {
			// Without cell selection, the row selection is returned unchanged.
			return (IStructuredSelection) selection;
		}
		CellSelection cellSelection = (CellSelection) selection;
		List<Object> cells = new ArrayList<>();
		for (Object row : cellSelection.toList()) {
			// Only rows that are lists yield cells; other rows are skipped.
			if (row instanceof List) {
				List<?> rowCells = (List<?>) row;
				for (Integer index : cellSelection.getIndices(row)) {
					// Selected indices past a row's size are skipped.
					if (index < rowCells.size()) {
						cells.add(rowCells.get(index));
					}
				}
			}
		}
		return new StructuredSelection(cells);
	}
}
