/*
 * A narrow canvas beside the grid, drawn by ArrowPaintListener, that marks the grid's selected
 * rows. It takes a fixed 20-pixel width and fills the height. It redraws when the grid's selection
 * changes or the grid repaints, but only when the on-screen bounds of the selected rows differ
 * from those at the last redraw. It exposes the selection, coordinate conversion and header height
 * so the painter can place its markers.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.ui.util.FunctionalSelectionAdapter;
import com.raldaro.toad.ui.util.IFunctionalSelectionAdaptee;

import java.util.Arrays;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class GridVerticalSelectionBar extends Canvas
{

	private final Grid grid;
	/**
	 * Used as both the width hint and the minimum width, so the layout keeps the strip at this
	 * width.
	 */
	static final int ARROW_AREA_WIDTH = 20;
	/**
	 * Bounds of column 0 of each selected item as of the last redraw, in selection order; null
	 * before the first redraw with a selection.
	 */
	private Rectangle[] lastSelection = null;

	public GridVerticalSelectionBar(Composite parent, Grid grid)
	{
		super(parent, SWT.NO_FOCUS);
		this.grid = grid;
		GridLayoutFactory.fillDefaults().applyTo(this);
		GridDataFactory.fillDefaults()
			.align(SWT.LEFT, SWT.FILL)
			.grab(false, true)
			.hint(ARROW_AREA_WIDTH, -1)
			.minSize(ARROW_AREA_WIDTH, -1)
			.applyTo(this);

		addPaintListener(new ArrowPaintListener(this));

		grid.addSelectionListener(new FunctionalSelectionAdapter((IFunctionalSelectionAdaptee) this::selectionChanged));

		// Grid repaints also cover scrolling and resizing, when row bounds move without any change
		// in the selection.
		grid.addPaintListener(this::gridPaintEventHandle);

		if (Util.isMac())
		{
			// On Mac the selection markers are also refreshed on vertical scrolling
			grid.getVerticalBar().addSelectionListener(new FunctionalSelectionAdapter((IFunctionalSelectionAdaptee) this::selectionChanged));
		}

	}

	private void gridPaintEventHandle(PaintEvent e)
	{
		redrawHighlighting(false);
	}

	private void selectionChanged()
	{
		redrawHighlighting(false);
	}

	/**
	 * Both callers pass false, so the redraw is skipped whenever the bounds are unchanged.
	 */
	private void redrawHighlighting(boolean forceRedraw)
	{
		GridItem[] itemSelection = grid.getSelection();
		// With nothing selected the strip is always redrawn so that old markers disappear;
		// lastSelection is left unchanged.
		if (itemSelection.length == 0)
		{
			redraw();
			return;
		}
		Rectangle[] selection = Arrays.stream(itemSelection)
			.map(this::getGridItemBounds)
			.toArray(Rectangle[]::new);

		// Compares the new bounds with the cached ones element by element; if the counts match and
		// every rectangle is equal, the redraw is skipped, so the strip is not repainted on every
		// grid paint.
		if (!forceRedraw && lastSelection != null && lastSelection.length == selection.length)
		{
			boolean equals = true;
			for (int i = 0; i < selection.length; i++)
			{
				if (!lastSelection[i].equals(selection[i]))
				{
					equals = false;
					break;
				}
			}
			if (equals)
			{
				return;
			}
		}

		redraw();
		lastSelection = selection;
	}

	private Rectangle getGridItemBounds(GridItem item)
	{
		// Column 0's bounds give the row's vertical position and height, which is all the markers
		// use.
		return item.getBounds(0);
	}

	public GridItem[] getSelection()
	{
		return grid.getSelection();
	}

	public Point gridBoundsToDisplay(int x, int y)
	{
		return grid.toDisplay(x, y);
	}

	public int getGridHeaderHeight()
	{
		return grid.getHeaderHeight();
	}
}
