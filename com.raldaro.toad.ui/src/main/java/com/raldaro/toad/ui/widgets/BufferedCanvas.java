/*
 * Double-buffers painting. Each paint event redraws the whole canvas into a cached image of the
 * canvas's size and then copies it in one drawImage call. The image is reused while the size stays
 * the same, rebuilt on resize and freed on dispose.
 */
package com.raldaro.toad.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Canvas that paints into an off-screen image first and then copies it to the screen, so the
 * subclass's {@link #doPaint(GC)} never flickers.
 */
public abstract class BufferedCanvas extends Canvas {

	private Image buffer;

	public BufferedCanvas(Composite parent, int style) {
		// NO_BACKGROUND stops SWT from clearing the area before painting, since the buffer covers
		// every pixel anyway.
		super(parent, style | SWT.NO_BACKGROUND);
		addPaintListener(event -> paintBuffered(event.gc));
		addDisposeListener(event -> disposeBuffer());
	}

	private void paintBuffered(GC dest) {
		Point size = getSize();
		// Creating an image with a zero width or height fails, so a canvas with no area is not
		// painted.
		if (size.x <= 0 || size.y <= 0) {
			return;
		}
		if (buffer == null || buffer.getBounds().width != size.x || buffer.getBounds().height != size.y) {
			disposeBuffer();
			buffer = new Image(getDisplay(), size.x, size.y);
		}
		GC gc = new GC(buffer);
		try {
			gc.setBackground(getBackground());
			gc.fillRectangle(0, 0, size.x, size.y);
			doPaint(gc);
		} finally {
			gc.dispose();
		}
		dest.drawImage(buffer, 0, 0);
	}

	private void disposeBuffer() {
		if (buffer != null) {
			buffer.dispose();
			buffer = null;
		}
	}

	public abstract void doPaint(GC gc);
}
