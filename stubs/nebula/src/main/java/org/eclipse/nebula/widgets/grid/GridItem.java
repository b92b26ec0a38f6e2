// Stand-in for Nebula Grid's GridItem (org.eclipse.nebula.widgets.grid), written from its callers: one row of a
// Grid, kept in an SWT TreeItem of the grid's tree.
package org.eclipse.nebula.widgets.grid;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TreeItem;

public class GridItem extends Item {
	private final Grid grid;
	final TreeItem treeItem;
	private final Map<Integer, Integer> columnSpans = new HashMap<>();

	public GridItem(Grid parent, int style) {
		this(parent, style, -1);
	}

	public GridItem(Grid parent, int style, int index) {
		this(parent, index < 0 ? new TreeItem(parent.getTree(), SWT.NONE) : new TreeItem(parent.getTree(), SWT.NONE, index));
		parent.itemCreated(false);
	}

	public GridItem(GridItem parent, int style) {
		this(parent, style, -1);
	}

	public GridItem(GridItem parent, int style, int index) {
		this(parent.grid, index < 0 ? new TreeItem(parent.treeItem, SWT.NONE) : new TreeItem(parent.treeItem, SWT.NONE, index));
		grid.itemCreated(true);
	}

	/**
	 * Wraps a tree item the tree made itself (a virtual tree's rows).
	 */
	GridItem(Grid grid, TreeItem treeItem) {
		// The public constructors' style argument never reaches this call, so getStyle() answers
		// SWT.NONE in this stub, unlike Nebula's GridItem, which keeps the style it is given.
		super(grid, SWT.NONE);
		this.grid = grid;
		this.treeItem = treeItem;
		treeItem.setData(Grid.ITEM_KEY, this);
		treeItem.addListener(SWT.Dispose, e -> treeItemDisposed());
	}

	@Override
	protected void checkSubclass() {
		// a wrapper of the tree's item, made outside SWT's own packages
	}

	private void treeItemDisposed() {
		if (!isDisposed()) {
			super.dispose();
			grid.itemDisposed(this);
		}
	}

	@Override
	public void dispose() {
		if (isDisposed()) {
			return;
		}
		if (!treeItem.isDisposed()) {
			treeItem.dispose();
		}
		treeItemDisposed();
	}

	public Grid getParent() {
		return grid;
	}

	public GridItem getParentItem() {
		return grid.wrap(treeItem.getParentItem());
	}

	public GridItem[] getItems() {
		TreeItem[] treeItems = treeItem.getItems();
		GridItem[] items = new GridItem[treeItems.length];
		for (int i = 0; i < treeItems.length; i++) {
			items[i] = grid.wrap(treeItems[i]);
		}
		return items;
	}

	public int getItemCount() {
		return treeItem.getItemCount();
	}

	public boolean hasChildren() {
		return treeItem.getItemCount() > 0;
	}

	public boolean isExpanded() {
		return treeItem.getExpanded();
	}

	public void setExpanded(boolean expanded) {
		treeItem.setExpanded(expanded);
	}

	/**
	 * An item is visible when all its parents are expanded.
	 */
	public boolean isVisible() {
		for (TreeItem parent = treeItem.getParentItem(); parent != null; parent = parent.getParentItem()) {
			if (!parent.getExpanded()) {
				return false;
			}
		}
		return true;
	}

	public int getRowIndex() {
		return grid.indexOf(this);
	}

	@Override
	public String getText() {
		return getText(0);
	}

	@Override
	public void setText(String text) {
		setText(0, text);
	}

	public String getText(int column) {
		return treeItem.getText(column);
	}

	public void setText(int column, String text) {
		// A null text becomes an empty string in this stub, unlike Nebula's GridItem, which throws
		// an IllegalArgumentException for it.
		treeItem.setText(column, text == null ? "" : text);
	}

	@Override
	public Image getImage() {
		return getImage(0);
	}

	@Override
	public void setImage(Image image) {
		setImage(0, image);
	}

	public Image getImage(int column) {
		return treeItem.getImage(column);
	}

	public void setImage(int column, Image image) {
		treeItem.setImage(column, image);
	}

	public Color getForeground(int column) {
		return treeItem.getForeground(column);
	}

	public void setForeground(int column, Color color) {
		treeItem.setForeground(column, color);
	}

	public Color getBackground(int column) {
		return treeItem.getBackground(column);
	}

	public void setBackground(int column, Color color) {
		treeItem.setBackground(column, color);
	}

	public Font getFont(int column) {
		return treeItem.getFont(column);
	}

	public void setFont(int column, Font font) {
		treeItem.setFont(column, font);
	}

	public boolean getChecked() {
		return treeItem.getChecked();
	}

	public void setChecked(boolean checked) {
		treeItem.setChecked(checked);
	}

	public Rectangle getBounds(int column) {
		return grid.toGrid(treeItem.getBounds(column));
	}

	public Rectangle getTextBounds(int column) {
		return grid.toGrid(treeItem.getTextBounds(column));
	}

	public Rectangle getImageBounds(int column) {
		return grid.toGrid(treeItem.getImageBounds(column));
	}

	/**
	 * The number of columns the cell covers; the tree draws each cell in its own column.
	 */
	public int getColumnSpan(int column) {
		return columnSpans.getOrDefault(column, 0);
	}

	public void setColumnSpan(int column, int span) {
		columnSpans.put(column, span);
	}
}
