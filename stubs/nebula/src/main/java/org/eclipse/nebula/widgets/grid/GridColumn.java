// Stand-in for Nebula Grid's GridColumn (org.eclipse.nebula.widgets.grid), written from its callers: one column of
// a Grid, kept in an SWT TreeColumn of the grid's tree. Hidden columns are shown at width 0 (which GTK shows once
// the grid lays its tree out again).
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TypedListener;

public class GridColumn extends Item {
	private final Grid grid;
	final TreeColumn treeColumn;
	private int sort = SWT.NONE;
	private boolean visible = true;
	private int hiddenWidth;
	private int minimumWidth;
	private boolean tree;
	private boolean resizeable = true;
	private Font headerFont;
	private GridHeaderRenderer headerRenderer = new DefaultColumnHeaderRenderer();
	private GridCellRenderer cellRenderer = new DefaultCellRenderer();

	public GridColumn(Grid parent, int style) {
		this(parent, style, -1);
	}

	public GridColumn(Grid parent, int style, int index) {
		super(parent, style);
		grid = parent;
		int alignment = style & (SWT.LEFT | SWT.RIGHT | SWT.CENTER);
		treeColumn = index < 0 ? new TreeColumn(parent.getTree(), alignment) : new TreeColumn(parent.getTree(), alignment, index);
		parent.columnCreated(this, index);
		treeColumn.addListener(SWT.Selection, e -> {
			grid.headerClicked(this);
			notifyListeners(SWT.Selection, new Event());
		});
		treeColumn.addListener(SWT.Resize, e -> {
			if (visible && treeColumn.getWidth() < minimumWidth) {
				treeColumn.setWidth(minimumWidth);
			}
			notifyListeners(SWT.Resize, new Event());
		});
		treeColumn.addListener(SWT.Move, e -> notifyListeners(SWT.Move, new Event()));
		treeColumn.addListener(SWT.Dispose, e -> columnDisposed());
	}

	@Override
	protected void checkSubclass() {
		// a wrapper of the tree's column, made outside SWT's own packages
	}

	private void columnDisposed() {
		if (!isDisposed()) {
			super.dispose();
			grid.columnDisposed(this);
		}
	}

	@Override
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		if (!treeColumn.isDisposed()) {
			treeColumn.dispose();
		}
		columnDisposed();
	}

	public Grid getParent() {
		return grid;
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

	public void addControlListener(ControlListener listener) {
		TypedListener typedListener = new TypedListener(listener);
		addListener(SWT.Resize, typedListener);
		addListener(SWT.Move, typedListener);
	}

	@Override
	public String getText() {
		return treeColumn.getText();
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		treeColumn.setText(text);
	}

	@Override
	public Image getImage() {
		return treeColumn.getImage();
	}

	@Override
	public void setImage(Image image) {
		super.setImage(image);
		treeColumn.setImage(image);
	}

	public void setHeaderTooltip(String tooltip) {
		treeColumn.setToolTipText(tooltip);
	}

	public int getAlignment() {
		return treeColumn.getAlignment();
	}

	public void setAlignment(int alignment) {
		treeColumn.setAlignment(alignment);
	}

	/**
	 * The width of the column, also while it is hidden.
	 */
	public int getWidth() {
		return visible ? treeColumn.getWidth() : hiddenWidth;
	}

	public void setWidth(int width) {
		if (visible) {
			treeColumn.setWidth(Math.max(width, minimumWidth));
		} else {
			hiddenWidth = Math.max(width, minimumWidth);
		}
	}

	public int getMinimumWidth() {
		return minimumWidth;
	}

	public void setMinimumWidth(int minimumWidth) {
		this.minimumWidth = minimumWidth;
		if (visible && treeColumn.getWidth() < minimumWidth) {
			treeColumn.setWidth(minimumWidth);
		}
	}

	public void pack() {
		if (visible) {
			treeColumn.pack();
			if (treeColumn.getWidth() < minimumWidth) {
				treeColumn.setWidth(minimumWidth);
			}
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible == visible) {
			return;
		}
		if (visible) {
			this.visible = true;
			treeColumn.setResizable(resizeable);
			treeColumn.setWidth(hiddenWidth);
		} else {
			hiddenWidth = treeColumn.getWidth();
			this.visible = false;
			treeColumn.setWidth(0);
			treeColumn.setResizable(false);
		}
		grid.reallocate();
	}

	public boolean getResizeable() {
		return resizeable;
	}

	public void setResizeable(boolean resizeable) {
		this.resizeable = resizeable;
		if (visible) {
			treeColumn.setResizable(resizeable);
		}
	}

	public boolean getMoveable() {
		return treeColumn.getMoveable();
	}

	public void setMoveable(boolean moveable) {
		treeColumn.setMoveable(moveable);
	}

	/**
	 * SWT.UP, SWT.DOWN or SWT.NONE; the tree shows it as its sort indicator.
	 */
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
		if (sort == SWT.NONE) {
			if (grid.getTree().getSortColumn() == treeColumn) {
				grid.getTree().setSortColumn(null);
				grid.getTree().setSortDirection(SWT.NONE);
			}
		} else {
			grid.getTree().setSortColumn(treeColumn);
			grid.getTree().setSortDirection(sort);
		}
	}

	public boolean isTree() {
		return tree;
	}

	public void setTree(boolean tree) {
		this.tree = tree;
	}

	public Font getHeaderFont() {
		return headerFont != null ? headerFont : grid.getFont();
	}

	public void setHeaderFont(Font font) {
		headerFont = font;
	}

	/**
	 * Columns of this stand-in hold no control in their header.
	 */
	public Control getHeaderControl() {
		return null;
	}

	public GridColumnGroup getColumnGroup() {
		return null;
	}

	public GridHeaderRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	public void setHeaderRenderer(GridHeaderRenderer renderer) {
		headerRenderer = renderer;
		renderer.setDisplay(getDisplay());
	}

	public GridCellRenderer getCellRenderer() {
		return cellRenderer;
	}

	public void setCellRenderer(GridCellRenderer renderer) {
		cellRenderer = renderer;
		renderer.setDisplay(getDisplay());
	}
}
