/*
 * Table-backed variant of the highlighted-row viewer. Its init creates a TableViewer with the
 * border-stripped style, shows header and grid lines, and wires table repaints, viewer selection
 * changes and, on macOS, vertical scrolling to the arrow redraw.
 */
package com.raldaro.toad.ui.widgets;

import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import java.util.Optional;

import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class HighlightedRowSelectionTableViewer extends HighlightedRowSelectionColumnsViewer {

	/**
	 * Assigned in init during the superclass constructor. It has no initializer, so that
	 * assignment is kept.
	 */
	private Table table;

	public HighlightedRowSelectionTableViewer(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected TableViewer createViewer() {
		return new TableViewer(this, viewerStyle);
	}

	@Override
	protected Item[] getCurrentSelection() {
		return table.getSelection();
	}

	@Override
	protected int getHeaderHeight() {
		return table.getHeaderHeight();
	}

	@Override
	protected Optional<Rectangle> getItemBounds(Item item) {
		// Null or disposed items give an empty Optional, so both redrawHighlighting and the arrow
		// painter skip them.
		return Optional.ofNullable(item).filter(i -> !i.isDisposed()).map(TableItem.class::cast).map(TableItem::getBounds);
	}

	public Table getTable() {
		return table;
	}

	@Override
	public TableViewer getViewer() {
		return (TableViewer)super.getViewer();
	}

	@Override
	protected void init() {
		viewer = createViewer();
		table = ((TableViewer)viewer).getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
		// Table repaints trigger the unforced check. On macOS, a scroll bar selection additionally
		// forces a repaint.
		table.addPaintListener(new TreeArrowPaintListener());
		viewer.addSelectionChangedListener(new ViewerSelectionChangedListener());
		if (Util.isMac()) {
			table.getVerticalBar().addSelectionListener(new TreeVerticalBarSelectionListener());
		}
	}

}
