// Stand-in for Nebula Grid's Grid (org.eclipse.nebula.widgets.grid), written from its callers: a composite that
// wraps an SWT Tree, which draws the rows, columns and header. Items and columns are GridItem/GridColumn wrappers
// of the tree's items and columns; events of the tree reach the grid's listeners with the grid as their widget.
// Coordinates are the grid's own, with the header at the top, as in Nebula's grid; the tree counts its rows from
// below the header, so positions are moved between the two.
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.TypedListener;

public class Grid extends Composite {
	static final String ITEM_KEY = "org.eclipse.nebula.widgets.grid.GridItem";

	private static final Set<Integer> POSITIONED = new HashSet<>(Arrays.asList(SWT.MouseDown, SWT.MouseUp,
			SWT.MouseDoubleClick, SWT.MouseMove, SWT.MouseEnter, SWT.MouseExit, SWT.MouseHover, SWT.MouseWheel,
			SWT.DragDetect));
	private static final Set<Integer> PAINTED = new HashSet<>(Arrays.asList(SWT.MeasureItem, SWT.EraseItem,
			SWT.PaintItem, SWT.Paint));
	private static final Set<Integer> FORWARDED = new HashSet<>(Arrays.asList(SWT.KeyDown, SWT.KeyUp, SWT.Traverse,
			SWT.FocusIn, SWT.FocusOut, SWT.Selection, SWT.DefaultSelection, SWT.Expand, SWT.Collapse, SWT.SetData,
			SWT.MenuDetect));

	private final Tree tree;
	private final int gridStyle;
	private final List<GridColumn> columns = new ArrayList<>();
	private final Set<Integer> hooked = new HashSet<>();
	private final Set<Point> selectedCells = new LinkedHashSet<>();
	private boolean nested;
	private List<GridItem> flatItems;
	private boolean cellSelectionEnabled;
	private boolean focusPainter;
	private GridColumn focusColumn;
	private GridItem focusItem;
	private int anchorColumn = -1;
	private int itemHeight = -1;
	private boolean treeLinesVisible = true;
	private boolean reallocating;

	public Grid(Composite parent, int style) {
		super(parent, style & SWT.BORDER);
		gridStyle = style;
		tree = new Tree(this, (style & ~SWT.BORDER) | SWT.FULL_SELECTION);
		super.setLayout(new Layout() {
			@Override
			protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
				return tree.computeSize(wHint, hHint, flushCache);
			}

			@Override
			protected void layout(Composite composite, boolean flushCache) {
				tree.setBounds(Grid.super.getClientArea());
			}
		});
		tree.addListener(SWT.MouseDown, this::treeMouseDown);
		tree.addListener(SWT.Selection, this::treeSelection);
		tree.addListener(SWT.KeyDown, this::treeKeyDown);
	}

	Tree getTree() {
		return tree;
	}

	// --- events

	@Override
	public void addListener(int eventType, Listener listener) {
		super.addListener(eventType, listener);
		boolean forwarded = FORWARDED.contains(eventType) || POSITIONED.contains(eventType) || PAINTED.contains(eventType);
		if (forwarded && hooked.add(eventType)) {
			tree.addListener(eventType, this::forward);
		}
	}

	private void forward(Event e) {
		Event g = new Event();
		g.item = e.item instanceof TreeItem ? wrap((TreeItem) e.item) : e.item;
		g.detail = e.detail;
		g.index = e.index;
		g.gc = e.gc;
		g.x = e.x;
		g.y = e.y;
		g.width = e.width;
		g.height = e.height;
		g.count = e.count;
		g.time = e.time;
		g.button = e.button;
		g.character = e.character;
		g.keyCode = e.keyCode;
		g.keyLocation = e.keyLocation;
		g.stateMask = e.stateMask;
		g.text = e.text;
		g.start = e.start;
		g.end = e.end;
		g.doit = e.doit;
		g.data = e.data;
		Transform saved = null;
		Point origin = POSITIONED.contains(e.type) || PAINTED.contains(e.type) ? origin() : null;
		if (origin != null) {
			g.x += origin.x;
			g.y += origin.y;
		}
		if (origin != null && e.gc != null) {
			// Painting in the grid's coordinates lands on the tree's rows.
			saved = new Transform(getDisplay());
			e.gc.getTransform(saved);
			Transform moved = new Transform(getDisplay());
			e.gc.getTransform(moved);
			moved.translate(-origin.x, -origin.y);
			e.gc.setTransform(moved);
			moved.dispose();
		}
		if (e.type == SWT.Selection || e.type == SWT.DefaultSelection) {
			// Selection events carry the focused cell's position, as the grid reports them.
			Rectangle cell = getFocusCellBounds();
			if (cell != null) {
				g.x = cell.x + 1;
				g.y = cell.y + cell.height / 2;
			}
		}
		try {
			notifyListeners(e.type, g);
		} finally {
			if (saved != null) {
				e.gc.setTransform(saved);
				saved.dispose();
			}
		}
		e.doit = g.doit;
		e.detail = g.detail;
		e.width = g.width;
		e.height = g.height;
		e.text = g.text;
	}

	public void addSelectionListener(SelectionListener listener) {
		TypedListener typedListener = new TypedListener(listener);
		addListener(SWT.Selection, typedListener);
		addListener(SWT.DefaultSelection, typedListener);
	}

	public void removeSelectionListener(SelectionListener listener) {
		removeListener(SWT.Selection, listener);
		removeListener(SWT.DefaultSelection, listener);
	}

	public void addTreeListener(TreeListener listener) {
		TypedListener typedListener = new TypedListener(listener);
		addListener(SWT.Expand, typedListener);
		addListener(SWT.Collapse, typedListener);
	}

	/**
	 * The position of the tree's own coordinates in the grid's.
	 */
	Point origin() {
		return toControl(tree.toDisplay(0, 0));
	}

	Rectangle toGrid(Rectangle treeBounds) {
		Point origin = origin();
		return new Rectangle(treeBounds.x + origin.x, treeBounds.y + origin.y, treeBounds.width, treeBounds.height);
	}

	private void treeMouseDown(Event e) {
		Point origin = origin();
		Point point = new Point(e.x + origin.x, e.y + origin.y);
		GridItem item = getItem(point);
		if (item == null) {
			return;
		}
		focusItem = item;
		int column = columnIndexAt(item, point.x, point.y);
		if (column >= 0) {
			focusColumn = columns.get(column);
			if ((e.stateMask & SWT.SHIFT) == 0 || anchorColumn < 0) {
				anchorColumn = column;
			}
		}
	}

	private void treeSelection(Event e) {
		if (e.item instanceof TreeItem) {
			focusItem = wrap((TreeItem) e.item);
		}
		if (cellSelectionEnabled) {
			rebuildCellSelection();
			tree.redraw();
		}
	}

	private void treeKeyDown(Event e) {
		if (cellSelectionEnabled && e.character == '\u0001') {
			// Ctrl+A selects every cell, as the grid does, in place of the tree's own select-all.
			selectAll();
			notifyFocusCellSelection();
			e.doit = false;
			return;
		}
		if (!cellSelectionEnabled || (e.keyCode != SWT.ARROW_LEFT && e.keyCode != SWT.ARROW_RIGHT) || columns.isEmpty()) {
			return;
		}
		// Left and right move the focus cell along the visible columns in display order; Shift
		// widens the selected column range instead of restarting it.
		int[] order = tree.getColumnOrder();
		int position = positionOf(focusColumnIndex());
		int step = e.keyCode == SWT.ARROW_LEFT ? -1 : 1;
		for (int p = position + step; p >= 0 && p < order.length; p += step) {
			if (columns.get(order[p]).isVisible()) {
				focusColumn = columns.get(order[p]);
				if ((e.stateMask & SWT.SHIFT) == 0) {
					anchorColumn = order[p];
				}
				rebuildCellSelection();
				showColumn(focusColumn);
				tree.redraw();
				notifyFocusCellSelection();
				break;
			}
		}
		e.doit = false;
	}

	/** A Selection event at the focus cell, whose position the listeners read for the current column. */
	private void notifyFocusCellSelection() {
		Event selection = new Event();
		selection.item = focusItem;
		Rectangle cell = getFocusCellBounds();
		if (cell != null) {
			selection.x = cell.x + 1;
			selection.y = cell.y + cell.height / 2;
		}
		notifyListeners(SWT.Selection, selection);
	}

	// --- items

	GridItem wrap(TreeItem treeItem) {
		if (treeItem == null) {
			return null;
		}
		GridItem item = (GridItem) treeItem.getData(ITEM_KEY);
		return item != null ? item : new GridItem(this, treeItem);
	}

	void itemCreated(boolean child) {
		nested |= child;
		flatItems = null;
		reallocate();
	}

	void itemDisposed(GridItem item) {
		flatItems = null;
		if (item == focusItem) {
			focusItem = null;
		}
	}

	private List<GridItem> flat() {
		if (flatItems == null) {
			List<GridItem> items = new ArrayList<>();
			addFlat(tree.getItems(), items);
			flatItems = items;
		}
		return flatItems;
	}

	private void addFlat(TreeItem[] treeItems, List<GridItem> items) {
		for (TreeItem treeItem : treeItems) {
			items.add(wrap(treeItem));
			addFlat(treeItem.getItems(), items);
		}
	}

	/**
	 * All items, children following their parent.
	 */
	public GridItem[] getItems() {
		if (nested) {
			return flat().toArray(new GridItem[0]);
		}
		return wrapAll(tree.getItems());
	}

	public int getItemCount() {
		return nested ? flat().size() : tree.getItemCount();
	}

	public GridItem getItem(int index) {
		if (nested) {
			return flat().get(index);
		}
		return wrap(tree.getItem(index));
	}

	public GridItem getItem(Point point) {
		Point origin = origin();
		return wrap(tree.getItem(new Point(point.x - origin.x, point.y - origin.y)));
	}

	public int indexOf(GridItem item) {
		if (nested) {
			return flat().indexOf(item);
		}
		return item.treeItem.getParentItem() == null ? tree.indexOf(item.treeItem) : -1;
	}

	public GridItem[] getRootItems() {
		return wrapAll(tree.getItems());
	}

	public int getRootItemCount() {
		return tree.getItemCount();
	}

	public void setItemCount(int count) {
		tree.setItemCount(count);
		flatItems = null;
		// The cells of rows that are gone are no longer selected, as in Nebula's grid.
		int rows = getItemCount();
		selectedCells.removeIf(cell -> cell.y >= rows);
		reallocate();
	}

	/**
	 * GTK lays the tree's rows and header out anew only when the tree is given a size: without
	 * it, new rows and a hidden or shown column stay unseen until the grid is resized. Done once,
	 * after the changes of the current event.
	 */
	void reallocate() {
		if (reallocating) {
			return;
		}
		reallocating = true;
		getDisplay().asyncExec(() -> {
			reallocating = false;
			if (!tree.isDisposed()) {
				Point size = tree.getSize();
				tree.setSize(size.x, size.y + 1);
				tree.setSize(size);
			}
		});
	}

	public void clear(int index, boolean allChildren) {
		TreeItem treeItem = getItem(index).treeItem;
		TreeItem parent = treeItem.getParentItem();
		if (parent == null) {
			tree.clear(tree.indexOf(treeItem), allChildren);
		} else {
			parent.clear(parent.indexOf(treeItem), allChildren);
		}
	}

	public void clearAll(boolean allChildren) {
		tree.clearAll(allChildren);
	}

	public void remove(int index) {
		getItem(index).dispose();
	}

	public void remove(int start, int end) {
		List<GridItem> items = new ArrayList<>();
		for (int i = start; i <= end; i++) {
			items.add(getItem(i));
		}
		items.forEach(GridItem::dispose);
	}

	public void remove(int[] indices) {
		List<GridItem> items = new ArrayList<>();
		for (int index : indices) {
			items.add(getItem(index));
		}
		items.forEach(GridItem::dispose);
	}

	public void removeAll() {
		disposeAllItems();
	}

	public void disposeAllItems() {
		tree.removeAll();
		selectedCells.clear();
		focusItem = null;
		flatItems = null;
		nested = false;
	}

	public int getTopIndex() {
		GridItem top = wrap(tree.getTopItem());
		return top == null ? 0 : Math.max(0, indexOf(top));
	}

	public void setTopIndex(int index) {
		if (index >= 0 && index < getItemCount()) {
			tree.setTopItem(getItem(index).treeItem);
		}
	}

	public void showItem(GridItem item) {
		tree.showItem(item.treeItem);
	}

	public int getItemHeight() {
		return itemHeight > 0 ? itemHeight : tree.getItemHeight();
	}

	public void setItemHeight(int height) {
		if (itemHeight < 0) {
			tree.addListener(SWT.MeasureItem, e -> e.height = itemHeight);
		}
		itemHeight = height;
		tree.redraw();
	}

	private GridItem[] wrapAll(TreeItem[] treeItems) {
		GridItem[] items = new GridItem[treeItems.length];
		for (int i = 0; i < treeItems.length; i++) {
			items[i] = wrap(treeItems[i]);
		}
		return items;
	}

	// --- row selection

	public GridItem[] getSelection() {
		return wrapAll(tree.getSelection());
	}

	public int getSelectionCount() {
		return tree.getSelectionCount();
	}

	public int[] getSelectionIndices() {
		return Arrays.stream(getSelection()).mapToInt(this::indexOf).toArray();
	}

	public void setSelection(int index) {
		setSelection(new int[] { index });
	}

	public void setSelection(int[] indices) {
		setSelection(toItems(indices));
	}

	public void setSelection(GridItem[] items) {
		TreeItem[] treeItems = new TreeItem[items.length];
		for (int i = 0; i < items.length; i++) {
			treeItems[i] = items[i].treeItem;
		}
		tree.setSelection(treeItems);
		if (items.length > 0) {
			focusItem = items[0];
		}
		selectWholeRows(items, false);
	}

	public void select(int index) {
		select(new int[] { index });
	}

	public void select(int[] indices) {
		GridItem[] items = toItems(indices);
		for (GridItem item : items) {
			tree.select(item.treeItem);
		}
		selectWholeRows(items, true);
	}

	public void selectAll() {
		tree.selectAll();
		selectWholeRows(getItems(), false);
	}

	public void deselectAll() {
		tree.deselectAll();
		selectedCells.clear();
		tree.redraw();
	}

	public void showSelection() {
		tree.showSelection();
	}

	private GridItem[] toItems(int[] indices) {
		int count = getItemCount();
		return Arrays.stream(indices).filter(i -> i >= 0 && i < count).mapToObj(this::getItem).toArray(GridItem[]::new);
	}

	/**
	 * Selecting rows while cells are selectable selects every visible cell of those rows.
	 */
	private void selectWholeRows(GridItem[] items, boolean add) {
		if (!cellSelectionEnabled) {
			return;
		}
		if (!add) {
			selectedCells.clear();
		}
		for (GridItem item : items) {
			int row = indexOf(item);
			for (int column = 0; column < columns.size(); column++) {
				if (columns.get(column).isVisible()) {
					selectedCells.add(new Point(column, row));
				}
			}
		}
		tree.redraw();
	}

	// --- cell selection and focus

	public boolean isCellSelectionEnabled() {
		return cellSelectionEnabled;
	}

	public void setCellSelectionEnabled(boolean enabled) {
		cellSelectionEnabled = enabled;
		selectedCells.clear();
		if (enabled && !focusPainter) {
			focusPainter = true;
			tree.addListener(SWT.PaintItem, this::paintFocusCell);
		}
	}

	public Point[] getCellSelection() {
		return selectedCells.stream().map(p -> new Point(p.x, p.y)).toArray(Point[]::new);
	}

	public void setCellSelection(Point cell) {
		setCellSelection(new Point[] { cell });
	}

	public void setCellSelection(Point[] cells) {
		selectedCells.clear();
		tree.deselectAll();
		for (Point cell : cells) {
			selectCell(cell);
		}
	}

	public void selectCell(Point cell) {
		if (cell.y < 0 || cell.y >= getItemCount()) {
			return;
		}
		if (cellSelectionEnabled) {
			selectedCells.add(new Point(cell.x, cell.y));
		}
		tree.select(getItem(cell.y).treeItem);
		tree.redraw();
	}

	public Point getFocusCell() {
		int row = focusItem == null || focusItem.isDisposed() ? -1 : indexOf(focusItem);
		return new Point(focusColumn == null || focusColumn.isDisposed() ? -1 : columns.indexOf(focusColumn), row);
	}

	public GridItem getFocusItem() {
		return focusItem == null || focusItem.isDisposed() ? null : focusItem;
	}

	public void setFocusItem(GridItem item) {
		focusItem = item;
		tree.redraw();
	}

	public GridColumn getFocusColumn() {
		return focusColumn;
	}

	public void setFocusColumn(GridColumn column) {
		focusColumn = column;
		tree.redraw();
	}

	public Point getCell(Point point) {
		GridItem item = getItem(point);
		if (item == null) {
			return null;
		}
		int column = columnIndexAt(item, point.x, point.y);
		return column < 0 ? null : new Point(column, indexOf(item));
	}

	private int focusColumnIndex() {
		if (focusColumn != null && !focusColumn.isDisposed()) {
			return columns.indexOf(focusColumn);
		}
		for (int index : tree.getColumnOrder()) {
			if (columns.get(index).isVisible()) {
				return index;
			}
		}
		return -1;
	}

	private int positionOf(int columnIndex) {
		int[] order = tree.getColumnOrder();
		for (int p = 0; p < order.length; p++) {
			if (order[p] == columnIndex) {
				return p;
			}
		}
		return -1;
	}

	/**
	 * The selected cells are the selected rows across the visible columns from the anchor column to
	 * the focus column, in display order.
	 */
	private void rebuildCellSelection() {
		selectedCells.clear();
		int focus = focusColumnIndex();
		if (focus < 0) {
			return;
		}
		int[] order = tree.getColumnOrder();
		int from = positionOf(anchorColumn < 0 || anchorColumn >= columns.size() ? focus : anchorColumn);
		int to = positionOf(focus);
		for (TreeItem treeItem : tree.getSelection()) {
			int row = indexOf(wrap(treeItem));
			for (int p = Math.min(from, to); p <= Math.max(from, to); p++) {
				if (columns.get(order[p]).isVisible()) {
					selectedCells.add(new Point(order[p], row));
				}
			}
		}
	}

	private Rectangle getFocusCellBounds() {
		GridItem item = getFocusItem();
		int column = focusColumnIndex();
		return item == null ? null : item.getBounds(Math.max(column, 0));
	}

	private void paintFocusCell(Event e) {
		if (cellSelectionEnabled && focusItem != null && e.item == focusItem.treeItem && e.index == focusColumnIndex()) {
			e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
			Rectangle cell = focusItem.treeItem.getBounds(e.index);
			e.gc.drawRectangle(cell.x, cell.y, cell.width - 1, cell.height - 1);
		}
	}

	private int columnIndexAt(GridItem item, int x, int y) {
		if (columns.isEmpty()) {
			return -1;
		}
		for (int column = 0; column < columns.size(); column++) {
			if (columns.get(column).isVisible() && item.getBounds(column).contains(x, y)) {
				return column;
			}
		}
		return -1;
	}

	// --- columns

	void columnCreated(GridColumn column, int index) {
		if (index < 0) {
			columns.add(column);
		} else {
			columns.add(index, column);
		}
	}

	void columnDisposed(GridColumn column) {
		columns.remove(column);
		if (column == focusColumn) {
			focusColumn = null;
		}
		selectedCells.clear();
	}

	public GridColumn[] getColumns() {
		return columns.toArray(new GridColumn[0]);
	}

	public int getColumnCount() {
		return columns.size();
	}

	public GridColumn getColumn(int index) {
		return columns.get(index);
	}

	public int indexOf(GridColumn column) {
		return columns.indexOf(column);
	}

	/**
	 * The column under the given x, whatever the y.
	 */
	public GridColumn getColumn(Point point) {
		int x = -tree.getHorizontalBar().getSelection();
		for (int index : tree.getColumnOrder()) {
			GridColumn column = columns.get(index);
			int width = column.isVisible() ? column.getWidth() : 0;
			if (point.x >= x && point.x < x + width) {
				return column;
			}
			x += width;
		}
		return null;
	}

	/**
	 * The room the tree keeps for expanders (and the item's level) before the item's cell in its first shown
	 * column, which a grid's column does not have; 0 in the other columns.
	 */
	int indent(GridItem item, int column) {
		for (int index : tree.getColumnOrder()) {
			if (columns.get(index).isVisible()) {
				return index == column ? item.treeItem.getBounds(column).x + tree.getHorizontalBar().getSelection() : 0;
			}
		}
		return 0;
	}

	Rectangle getHeaderBounds(GridColumn column) {
		int x = -tree.getHorizontalBar().getSelection();
		for (int index : tree.getColumnOrder()) {
			GridColumn c = columns.get(index);
			if (c == column) {
				break;
			}
			x += c.isVisible() ? c.getWidth() : 0;
		}
		return new Rectangle(x, 0, column.getWidth(), tree.getHeaderHeight());
	}

	/**
	 * A click on a column header lays its header renderer out over the header and passes the click
	 * on as a mouse-up of the grid, as the grid does with the headers it paints itself.
	 */
	void headerClicked(GridColumn column) {
		Rectangle bounds = getHeaderBounds(column);
		if (bounds.width > 0 && bounds.height > 0) {
			GridHeaderRenderer renderer = column.getHeaderRenderer();
			renderer.setDisplay(getDisplay());
			renderer.setBounds(bounds);
			Image image = new Image(getDisplay(), Math.max(1, bounds.x + bounds.width), bounds.height);
			GC gc = new GC(image);
			try {
				renderer.paint(gc, column);
			} finally {
				gc.dispose();
				image.dispose();
			}
		}
		Event up = new Event();
		up.button = 1;
		Point cursor = toControl(getDisplay().getCursorLocation());
		up.x = cursor.x;
		up.y = cursor.y;
		notifyListeners(SWT.MouseUp, up);
	}

	public int[] getColumnOrder() {
		return tree.getColumnOrder();
	}

	public void setColumnOrder(int[] order) {
		tree.setColumnOrder(order);
	}

	public void showColumn(GridColumn column) {
		tree.showColumn(column.treeColumn);
	}

	// --- header and look

	public boolean getHeaderVisible() {
		return tree.getHeaderVisible();
	}

	public void setHeaderVisible(boolean visible) {
		tree.setHeaderVisible(visible);
	}

	public int getHeaderHeight() {
		return tree.getHeaderVisible() ? tree.getHeaderHeight() : 0;
	}

	/**
	 * Header heights come from the tree here, never from the renderers.
	 */
	public boolean isAutoHeight() {
		return false;
	}

	public void recalculateHeader() {
		tree.redraw();
	}

	public boolean getLinesVisible() {
		return tree.getLinesVisible();
	}

	public void setLinesVisible(boolean visible) {
		tree.setLinesVisible(visible);
	}

	public boolean getTreeLinesVisible() {
		return treeLinesVisible;
	}

	public void setTreeLinesVisible(boolean visible) {
		treeLinesVisible = visible;
	}

	// --- control, passed on to the tree

	@Override
	public int getStyle() {
		return super.getStyle() | gridStyle;
	}

	/**
	 * The grid lays out its own tree: a layout set here has no effect, as on a grid without
	 * children.
	 */
	@Override
	public void setLayout(Layout layout) {
	}

	/**
	 * The tree's area without its scroll bars, header included.
	 */
	@Override
	public Rectangle getClientArea() {
		return toGrid(tree.getClientArea());
	}

	@Override
	public ScrollBar getVerticalBar() {
		return tree.getVerticalBar();
	}

	@Override
	public ScrollBar getHorizontalBar() {
		return tree.getHorizontalBar();
	}

	@Override
	public boolean setFocus() {
		return tree.setFocus();
	}

	@Override
	public boolean forceFocus() {
		return tree.forceFocus();
	}

	@Override
	public boolean isFocusControl() {
		return tree.isFocusControl();
	}

	@Override
	public void setMenu(Menu menu) {
		super.setMenu(menu);
		tree.setMenu(menu);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		tree.setFont(font);
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		tree.setForeground(color);
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		tree.setBackground(color);
	}

	@Override
	public void setToolTipText(String text) {
		tree.setToolTipText(text);
	}

	@Override
	public String getToolTipText() {
		return tree.getToolTipText();
	}

	@Override
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
		tree.setCursor(cursor);
	}

	@Override
	public void setRedraw(boolean redraw) {
		super.setRedraw(redraw);
		tree.setRedraw(redraw);
	}

	@Override
	public void redraw() {
		super.redraw();
		tree.redraw();
	}

	@Override
	public void redraw(int x, int y, int width, int height, boolean all) {
		super.redraw(x, y, width, height, all);
		tree.redraw(x, y, width, height, all);
	}
}
