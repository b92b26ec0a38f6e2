/*
 * Shows tooltips for the cells of a DataModelViewer grid. shouldCreate finds the cell under the
 * mouse, asks that column's label provider for tooltip text, and stores both the text and the
 * cell's bounds. getLocation then places the tip just under that cell. createToolTipContentArea
 * fills the tip with a browser preview or plain text. shouldCreate must run before getLocation for
 * the placement below the cell to apply.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.resultset.AbstractGridViewerTooltip;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class DataModelViewerTooltip extends AbstractGridViewerTooltip
{
    /**
     * Bounds of the last cell that had tooltip text, relative to the control; null until
     * shouldCreate first finds such a cell.
     */
    private Rectangle                bounds;
    private final DataModelViewer    viewer;
    private final IEdgePreferences   preferences;

    public DataModelViewerTooltip(Control control, DataModelViewer viewer, IEdgePreferences preferences)
    {
        super(control);
        this.viewer = viewer;
        this.preferences = preferences;
    }

    @Override
    public Point getLocation(Point tipSize, Event event)
    {
		// With no cell bounds recorded, the base class picks the position.
		if (bounds == null)
		{
			return super.getLocation(tipSize, event);
		}
        // Example: a cell at x=40, y=100 with height 20 puts the tip at control point (40, 120),
        // converted to display coordinates.
        return control.toDisplay(bounds.x, bounds.y + bounds.height);
    }

    protected boolean shouldCreate(Event event)
    {

        ViewerCell cell = viewer.getCell(new Point(event.x, event.y));
        if (cell != null)
        {
            // The tooltip text comes from the label provider of the hovered cell's column; a null
            // text means no tooltip is shown for that cell.
            String text = viewer.getLabelProvider(cell.getColumnIndex()).getToolTipText(cell.getElement());
		if (text != null)
		{
			setTooltipText(new StyledString(text));
			GridItem item = (GridItem)cell.getViewerRow().getItem();
                // Bounds are read from the grid item for the same column index, so getLocation
                // aligns the tip with this exact cell.
                bounds = item.getBounds(cell.getColumnIndex());
                return true;
            }
        }
        return false;
    }

    protected Composite createToolTipContentArea(Event event, Composite parent)
    {
        parent.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
        parent.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
        // A browser preview is used only when the preference is on and the whole tooltip text is a
        // valid, active HTTP URL; in every other case plain text is shown.
        if (preferences.isShowResultsetUrlPreview() && Str.isValidAndActiveHttpUrl(getTooltipText().toString()))
        {
            createBrowserTooltipContentArea(parent);
        }
        else
        {
            createTextTooltipContentArea(parent);
        }
        // Runs after the content is built so the dialog font reaches the controls just created.
        Dialog.applyDialogFont(parent);
        return parent;
    }
}
