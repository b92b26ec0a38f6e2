/*
 * Places a 20-pixel canvas to the left of a column viewer and paints an arrow beside each selected
 * row, with a coloured band behind each arrow when several rows are selected. Subclasses build the
 * viewer in init, which the constructor calls last, and supply the selection, header height and
 * row bounds. Listeners on the viewer call redrawHighlighting. It compares the selected rows'
 * bounds with those from the last redraw and repaints the canvas only when they differ or when
 * forced. The paint listener then maps each row's position into canvas coordinates.
 */
package com.raldaro.toad.ui.widgets;

import com.raldaro.toad.ui.dialogs.UiHelper;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import java.util.Arrays;
import java.util.Optional;

import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;

public abstract class HighlightedRowSelectionColumnsViewer extends Composite {

	/**
	 * Every paint fills the whole canvas first, so arrows for rows that are no longer selected
	 * disappear. Items without bounds are skipped.
	 */
	private final class ArrowPaintListener implements PaintListener {

		@Override
		public void paintControl(PaintEvent e) {
			Item[] selection = getCurrentSelection();
			Rectangle bounds = arrowComposite.getBounds();
			drawBackground(e, bounds);
			if (selection.length > 0) {
				Image image = ARROW_IMAGE;
				ImageData imageData = image.getImageData();
				boolean multiple = selection.length > 1;
				// Centres the arrow horizontally, plus one pixel. For example, a 20-pixel canvas
				// and a 16-pixel image give (20-16)/2+1 = 3.
				int xPos = (bounds.width - imageData.width) / 2 + 1;
				for (Item item : selection) {
					getItemBounds(item).ifPresent(itemBounds -> {
						Point itemPos = viewer.getControl().toDisplay(itemBounds.x, itemBounds.y);
						// Subtracting the canvas position in display coordinates from the row's
						// display position gives the row's top relative to the canvas.
						int y = itemPos.y - arrowComposite.toDisplay(arrowComposite.getBounds().x, arrowComposite.getBounds().y).y;
						if (UiHelper.isGtkMars())
							y += itemBounds.height;
						// don't draw anything if the row selected is not displayed
						if (Util.isMac() || y >= getHeaderHeight()) {
							if (multiple) {
								// multiple selection is indicated by a background behind the marker
								drawItemBackground(e, bounds, itemBounds, y);
							}
							// Centres the arrow in the row, plus one pixel. For example, a row
							// height of 22, an image of 16 and y=40 give (22-16)/2+40+1 = 44.
							int yPos = (itemBounds.height - imageData.height) / 2 + y + 1;
							e.gc.drawImage(image, xPos, yPos);
						}
					});
				}
			}
		}
	}

	/**
	 * On each repaint of the viewer control, for example after scrolling, this runs an unforced
	 * check, so the canvas repaints only if row positions moved.
	 */
	protected final class TreeArrowPaintListener implements PaintListener {
		@Override
		public void paintControl(PaintEvent e) {
			redrawHighlighting(false);
		}
	}

	/**
	 * A scroll bar selection forces a canvas repaint even when the stored bounds still match.
	 */
	protected final class TreeVerticalBarSelectionListener extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			redrawHighlighting(true);
		}
	}

	protected final class ViewerSelectionChangedListener implements ISelectionChangedListener {
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			redrawHighlighting(false);
		}
	}

	static final Color ARROW_AREA_BACKGROUND = CommonColorRegistry.getColor(206, 221, 237);

	static final int ARROW_AREA_WIDTH = 20;

	static final Image ARROW_IMAGE = ImageAdapter.RS_ARROW.getImage();

	static final Color ARROW_MULTIPLE_BACKGROUND = CommonColorRegistry.getColor(159, 190, 221);

	private final Canvas arrowComposite;

	/**
	 * Row bounds from the last redraw. The value is null before the first redraw and after the
	 * selection becomes empty.
	 */
	private Rectangle[] lastSelection = null;

	protected ColumnViewer viewer;

	protected final int viewerStyle;

	public HighlightedRowSelectionColumnsViewer(Composite parent, int style) {
		// The border moves from the viewer to this composite. For example, BORDER|MULTI gives the
		// composite NO_FOCUS|BORDER and the viewer MULTI, and the XOR runs only when the bit is
		// set, so it always clears it.
		super(parent, (style & SWT.BORDER) == SWT.BORDER ? SWT.NO_FOCUS | SWT.BORDER : SWT.NO_FOCUS);
		viewerStyle = (style & SWT.BORDER) == SWT.BORDER ? style ^ SWT.BORDER : style;
		setLayout(LayoutFactory.createGridLayout(2, 0, 0, 0, 0));
		setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());

		arrowComposite = new Canvas(this, SWT.NO_FOCUS);
		arrowComposite.setLayout(new GridLayout(1, false));
		GridData arrowLayoutDAta = new GridData(SWT.LEFT, SWT.FILL, false, true);
		arrowLayoutDAta.widthHint = ARROW_AREA_WIDTH;
		arrowLayoutDAta.minimumWidth = ARROW_AREA_WIDTH;
		arrowComposite.setLayoutData(arrowLayoutDAta);
		arrowComposite.addPaintListener(new ArrowPaintListener());
		// init runs inside this constructor, before subclass field initializers. A subclass field
		// with an explicit initializer would therefore overwrite any value that init assigned to
		// it.
		init();
	}

	protected abstract ColumnViewer createViewer();

	private void drawBackground(PaintEvent e, Rectangle bounds) {
		e.gc.setForeground(ARROW_AREA_BACKGROUND);
		e.gc.setBackground(ARROW_AREA_BACKGROUND);
		e.gc.drawRectangle(bounds);
		e.gc.fillRectangle(bounds);
	}

	/**
	 * Paints a full-width band of the row's height at y, behind the arrow.
	 */
	private void drawItemBackground(PaintEvent e, Rectangle bounds, Rectangle itemBounds, int y) {
		e.gc.setBackground(ARROW_MULTIPLE_BACKGROUND);
		e.gc.setForeground(ARROW_MULTIPLE_BACKGROUND);
		e.gc.fillRectangle(0, y, bounds.width, itemBounds.height);
		e.gc.drawRectangle(0, y, bounds.width, itemBounds.height);
	}

	protected abstract Item[] getCurrentSelection();

	protected abstract int getHeaderHeight();

	protected abstract Optional<Rectangle> getItemBounds(Item item);

	public ColumnViewer getViewer() {
		return viewer;
	}

	protected abstract void init();

	/**
	 * Method to be called if table/tree items are redrawn
	 */
	public void redrawHighlighting(boolean force) {
		// An empty selection always repaints to erase old arrows and resets the stored bounds.
		Item[] itemSelection = getCurrentSelection();
		if (itemSelection.length == 0) {
			lastSelection = null;
			arrowComposite.redraw();
			return;
		}
		// Null or disposed items have no bounds and are left out, so the count can be smaller than
		// the selection.
		Rectangle[] selection = Arrays.stream(itemSelection).map(this::getItemBounds).filter(b -> b.isPresent()).map(b -> b.get()).toArray(Rectangle[]::new);

		// The repaint is skipped only when the call is not forced and every rectangle matches the
		// stored one in the same order.
		if (!force && lastSelection != null && lastSelection.length == selection.length) {
			boolean equals = true;
			for (int i = 0; i < selection.length; i++) {
				if (!lastSelection[i].equals(selection[i])) {
					equals = false;
					break;
				}
			}
			if (equals) {
				return;
			}
		}

		arrowComposite.redraw();
		lastSelection = selection;
	}
}
