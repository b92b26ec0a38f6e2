/*
 * Blocks events from the data model viewer that would move the selection to another row. Key
 * events count as such when they are Up, Down, Page Up or Page Down, or Home or End with the
 * primary modifier held. Other events count when they land outside any cell or on a row other than
 * the selected one.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

public class SelectionChangeEventFilter extends AbstractGridEventFilter {
    public SelectionChangeEventFilter(DataModelViewer dataModelViewer, Display display) {
        super(dataModelViewer, display);
    }

    @Override
    public void handleEvent(Event event) {
        filterEvents(event);
    }

    private void filterEvents(Event event) {
        if (getDataModelViewer().eventCausedByDataModelViwer(event)) {
            if (isChangeRowEvent(event)) {
                blockEvent(event);
            }
        }
    }

    /**
     * For non-key events, the event position is mapped to a viewer cell whose y is the row index.
     * Missing a cell is treated as a row change, so the event is blocked.
     */
    private boolean isChangeRowEvent(Event event) {
        if (event.type == SWT.KeyDown || event.type == SWT.KeyUp) {
            // SWT.MOD1 is the platform's primary modifier, Ctrl on Windows and Linux and Command
            // on macOS.
            if ((event.stateMask & SWT.MOD1) == SWT.MOD1) {
                if (event.keyCode == SWT.HOME || event.keyCode == SWT.END) {
                    return true;
                }
            }

            if (event.keyCode == SWT.ARROW_DOWN ||
                    event.keyCode == SWT.ARROW_UP ||
                    event.keyCode == SWT.PAGE_DOWN ||
                    event.keyCode == SWT.PAGE_UP) {
                return true;
            }

            return false;
        }

        Point cell = getCell(event);
        if (cell == null) {
            return true;
        }
        if (getSelectedRowIndex() != cell.y) return true;
        return false;
    }

    private Point getCell(Event event) {
        return getDataModelViewer().getViewerCell(new Point(event.x, event.y));
    }
}
