/*
 * Owner-draws a checkbox in each cell. The subclass decides checked and enabled per element and
 * column, and getImage maps that pair to one of four shared images. measure grows the cell to fit
 * the image, and paint centres it in the item's cell.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Column label provider that draws a checkbox image centered in the cell; disabled rows get the
 * greyed variants.
 */
public abstract class CheckBoxLabelProvider extends OwnerDrawLabelProvider {

	public abstract boolean isChecked(Object element, int columnIndex);

	protected abstract boolean isEnabled(Object element, int columnIndex);

	public Image getImage(Object element, int columnIndex) {
		boolean enabled = isEnabled(element, columnIndex);
		if (isChecked(element, columnIndex)) {
			return (enabled ? ImageAdapter.CHECKBOX_CHECKED : ImageAdapter.CHECKBOX_CHECKED_DISABLED).getImage();
		}
		return (enabled ? ImageAdapter.CHECKBOX_UNCHECKED : ImageAdapter.CHECKBOX_UNCHECKED_DISABLED).getImage();
	}

	@Override
	protected void measure(Event event, Object element) {
		Image image = getImage(element, event.index);
		if (image != null) {
			Rectangle bounds = image.getBounds();
			event.width = Math.max(event.width, bounds.width);
			// The two extra pixels keep the image off the row's edges. Both sizes only grow, so a
			// larger size set for other content stays.
			event.height = Math.max(event.height, bounds.height + 2);
		}
	}

	@Override
	protected void paint(Event event, Object element) {
		Image image = getImage(element, event.index);
		if (image == null) {
			return;
		}
		// Any item that is not a TableItem is cast to TreeItem, so this provider expects a table
		// or a tree.
		Rectangle cell = event.item instanceof TableItem ? ((TableItem) event.item).getBounds(event.index)
				: ((TreeItem) event.item).getBounds(event.index);
		Rectangle bounds = image.getBounds();
		// Math.max clamps the offset at zero: a 16-pixel image in a 12-pixel cell gives (12-16)/2
		// = -2, so it is drawn at the cell's left edge.
		event.gc.drawImage(image, cell.x + Math.max(0, (cell.width - bounds.width) / 2),
				cell.y + Math.max(0, (cell.height - bounds.height) / 2));
	}
}
