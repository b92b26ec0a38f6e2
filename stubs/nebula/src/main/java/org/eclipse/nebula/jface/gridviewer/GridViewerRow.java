// Stand-in for Nebula Grid's GridViewerRow (org.eclipse.nebula.jface.gridviewer), written from its callers: the
// JFace row of a GridItem.
package org.eclipse.nebula.jface.gridviewer;

import java.util.LinkedList;

import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public class GridViewerRow extends ViewerRow {
	private GridItem item;

	GridViewerRow(GridItem item) {
		this.item = item;
	}

	void setItem(GridItem item) {
		this.item = item;
	}

	@Override
	public Rectangle getBounds(int columnIndex) {
		return item.getBounds(columnIndex);
	}

	@Override
	public Rectangle getBounds() {
		Grid grid = item.getParent();
		Rectangle first = item.getBounds(0);
		return new Rectangle(0, first.y, grid.getClientArea().width, first.height);
	}

	@Override
	public Rectangle getTextBounds(int columnIndex) {
		return item.getTextBounds(columnIndex);
	}

	@Override
	public Rectangle getImageBounds(int columnIndex) {
		return item.getImageBounds(columnIndex);
	}

	@Override
	public Widget getItem() {
		return item;
	}

	@Override
	public int getColumnCount() {
		return item.getParent().getColumnCount();
	}

	@Override
	public Image getImage(int columnIndex) {
		return item.getImage(columnIndex);
	}

	@Override
	public void setImage(int columnIndex, Image image) {
		item.setImage(columnIndex, image);
	}

	@Override
	public String getText(int columnIndex) {
		return item.getText(columnIndex);
	}

	@Override
	public void setText(int columnIndex, String text) {
		item.setText(columnIndex, text);
	}

	@Override
	public Color getBackground(int columnIndex) {
		return item.getBackground(columnIndex);
	}

	@Override
	public void setBackground(int columnIndex, Color color) {
		item.setBackground(columnIndex, color);
	}

	@Override
	public Color getForeground(int columnIndex) {
		return item.getForeground(columnIndex);
	}

	@Override
	public void setForeground(int columnIndex, Color color) {
		item.setForeground(columnIndex, color);
	}

	@Override
	public Font getFont(int columnIndex) {
		return item.getFont(columnIndex);
	}

	@Override
	public void setFont(int columnIndex, Font font) {
		item.setFont(columnIndex, font);
	}

	@Override
	public Control getControl() {
		return item.getParent();
	}

	/**
	 * The row above or below among the visible rows; with sameLevel, among the item's siblings only.
	 */
	@Override
	public ViewerRow getNeighbor(int direction, boolean sameLevel) {
		Grid grid = item.getParent();
		int step = direction == ABOVE ? -1 : 1;
		for (int i = grid.indexOf(item) + step; i >= 0 && i < grid.getItemCount(); i += step) {
			GridItem candidate = grid.getItem(i);
			if (!candidate.isVisible()) {
				continue;
			}
			if (sameLevel && candidate.getParentItem() != item.getParentItem()) {
				continue;
			}
			return new GridViewerRow(candidate);
		}
		return null;
	}

	@Override
	public TreePath getTreePath() {
		LinkedList<Object> segments = new LinkedList<>();
		for (GridItem current = item; current != null; current = current.getParentItem()) {
			segments.addFirst(current.getData());
		}
		return new TreePath(segments.toArray());
	}

	@Override
	public Object clone() {
		return new GridViewerRow(item);
	}

	@Override
	public Object getElement() {
		return item.getData();
	}

	@Override
	public int getCreationIndex(int visualIndex) {
		int[] order = item.getParent().getColumnOrder();
		return order.length == 0 ? visualIndex : order[visualIndex];
	}

	@Override
	public int getVisualIndex(int creationIndex) {
		int[] order = item.getParent().getColumnOrder();
		for (int i = 0; i < order.length; i++) {
			if (order[i] == creationIndex) {
				return i;
			}
		}
		return order.length == 0 ? creationIndex : -1;
	}

	@Override
	protected boolean isColumnVisible(int columnIndex) {
		Grid grid = item.getParent();
		return grid.getColumnCount() == 0 || grid.getColumn(columnIndex).isVisible();
	}
}
