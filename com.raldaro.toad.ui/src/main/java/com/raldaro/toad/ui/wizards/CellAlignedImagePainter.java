/*
 * Listens for owner-draw measure and paint events on a table and draws the image that an
 * ObservableMapImageLabelProvider gives for a cell, centered horizontally and vertically in that
 * cell.
 */
package com.raldaro.toad.ui.wizards;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public final class CellAlignedImagePainter implements Listener
{
	private ObservableMapImageLabelProvider imageLabelProvider;
	
	@Override
	public void handleEvent(final Event event)
	{
		// Measure the cell for its image and draw the image centered in the cell

		Image image = imageLabelProvider == null ? null : imageLabelProvider.getCellImage(event.item.getData(), event.index);
		
		// Cells with no provider or no image keep the default drawing.
		if (image == null) { return; }
		
		switch (event.type)
		{
			case SWT.MeasureItem:
			{
				Rectangle rect = image.getBounds();
				event.width += rect.width;
				// Row height grows to at least the image height plus two pixels.
				event.height = Math.max(event.height, rect.height + 2);
				break;
			}
	
			case SWT.PaintItem:
			{
				Rectangle rect = image.getBounds();
				// Example: a 100-pixel cell and a 16-pixel image give x = event.x + 42.
				int x = event.x + (((TableItem)event.item).getBounds(event.index).width - rect.width) / 2;
				// Held at zero or more so a row shorter than the image does not draw above it.
				int offset = Math.max(0, (event.height - rect.height) / 2); // Center the image vertically
				if (Util.isCarbon())
				{
					// On Carbon the image is moved two more pixels to the right.
					event.gc.drawImage(image, x + 2, event.y + offset);
				}
				else
				{
					event.gc.drawImage(image, x, event.y + offset);
				}
				break;
			}
		}
	}

	public final void setImageLabelProvider(ObservableMapImageLabelProvider value)
	{
		imageLabelProvider = value;
	}
}
