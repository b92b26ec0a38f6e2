/*
 * Draws the Null column as a checkbox image centred in the cell for each input argument, with a
 * grey background for arguments that are not inputs. The box shows unchecked when the argument has
 * a non-null input value and is editable, and checked otherwise. Clicks and keys that toggle it
 * are handled in ExecutableArgumentsViewer.
 */
package com.raldaro.toad.ui.run.input;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.run.IExecutableArgument;
import com.raldaro.toad.util.ReflectionHelper;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

public class NullInputLabelProvider extends StyledCellLabelProvider
{

    @Override
    public void update(ViewerCell cell)
    {
        Object element = cell.getElement();
        if (element instanceof IExecutableArgument) {
            IExecutableArgument arg = (IExecutableArgument) element;
            if (!arg.isIn()) {
                cell.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
            }
        }
        super.update(cell);
    }

    @Override
    protected void paint(final Event event, Object element)
    {
        super.paint(event, element);

        // The cell bounds come from StyledCellLabelProvider's non-public getViewerCell, called
        // through reflection with the event and element.
        ViewerCell cell = (ViewerCell) ReflectionHelper.invokeMethod(StyledCellLabelProvider.class, this, "getViewerCell", new Class[] { Event.class, Object.class }, new Object[] { event, element });

        if (element instanceof IExecutableArgument) {
            IExecutableArgument arg = (IExecutableArgument) element;
            if (arg.isIn()) {
                Image image = arg.getInputValue() != null && arg.isEditable() ? ImageAdapter.CHECKBOX_UNCHECKED.getImage() : ImageAdapter.CHECKBOX_CHECKED.getImage();
                Rectangle cellBounds = cell.getBounds();
                if (cellBounds != null) {
                    Rectangle imageBounds = image.getBounds();
                    // Centres the image, clamped at the cell's left and top edges. A 40 pixel wide
                    // cell and a 16 pixel image give an offset of 12; an image wider than the cell
                    // starts at the edge.
                    int x = cellBounds.x + Math.max(0, (cellBounds.width - imageBounds.width) / 2);
                    int y = cellBounds.y + Math.max(0, (cellBounds.height - imageBounds.height) / 2);
                    event.gc.drawImage(image, x, y);
                }
            }
        }
    }

}
