// Stand-in for Nebula Grid's GridEditor (org.eclipse.nebula.widgets.grid), written from its callers: keeps an
// editor control over one cell of a Grid.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public class GridEditor extends ControlEditor {
	private final Grid grid;
	private GridItem item;
	private int column = -1;
	private final Listener relayout = e -> layout();

	public GridEditor(Grid grid) {
		super(grid);
		this.grid = grid;
		// Only resizing, expanding and collapsing the tree lay the editor out again in this stub.
		// Nebula's GridEditor also follows column moves, column resizes and scrolling, which this
		// stub does not.
		grid.getTree().addListener(SWT.Resize, relayout);
		grid.getTree().addListener(SWT.Expand, relayout);
		grid.getTree().addListener(SWT.Collapse, relayout);
	}

	public GridItem getItem() {
		return item;
	}

	public void setItem(GridItem item) {
		this.item = item;
		layout();
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
		layout();
	}

	public void setEditor(Control editor, GridItem item, int column) {
		this.item = item;
		this.column = column;
		setEditor(editor);
	}

	@Override
	public void setEditor(Control editor) {
		super.setEditor(editor);
		if (editor != null) {
			// The tree fills the grid, so the editor goes above it.
			editor.moveAbove(null);
		}
		layout();
	}

	@Override
	public void dispose() {
		if (!grid.isDisposed()) {
			grid.getTree().removeListener(SWT.Resize, relayout);
			grid.getTree().removeListener(SWT.Expand, relayout);
			grid.getTree().removeListener(SWT.Collapse, relayout);
		}
		super.dispose();
	}

	@Override
	public void layout() {
		Control editor = getEditor();
		if (editor == null || editor.isDisposed() || item == null || item.isDisposed() || column < 0) {
			return;
		}
		Rectangle cell = item.getBounds(column);
		Rectangle area = grid.getClientArea();
		int width = grabHorizontal ? cell.width : Math.max(minimumWidth, editor.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		int height = grabVertical ? cell.height : Math.max(minimumHeight, Math.min(cell.height, editor.computeSize(SWT.DEFAULT, SWT.DEFAULT).y));
		int x = cell.x;
		if (horizontalAlignment == SWT.RIGHT) {
			x += cell.width - width;
		} else if (horizontalAlignment == SWT.CENTER) {
			x += (cell.width - width) / 2;
		}
		int y = cell.y;
		if (verticalAlignment == SWT.BOTTOM) {
			y += cell.height - height;
		} else if (verticalAlignment == SWT.CENTER) {
			y += (cell.height - height) / 2;
		}
		editor.setBounds(x, y, width, height);
		// Cells scrolled out of the grid's area hide the editor.
		editor.setVisible(cell.intersects(area) && cell.y >= grid.getHeaderHeight());
	}
}
