/*
 * Display-wide event filter that intercepts selection, mouse, key and traversal events while one
 * grid row is active. Subclasses supply handleEvent and can cancel an event through blockEvent.
 * addEventsFilter registers the filter for all eight event types and records the row.
 * removeEventFilter unregisters the same eight types and resets the row, so the two calls are
 * meant to be paired.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

abstract class AbstractGridEventFilter implements Listener {

    private final DataModelViewer dataModelViewer;
    private final Display display;
    /**
     * -1 means no filters are registered; any other value is the row passed to the last
     * addEventsFilter.
     */
    private int selectedRowIndex = -1;

    AbstractGridEventFilter(DataModelViewer dataModelViewer, Display display) {
        this.dataModelViewer = dataModelViewer;
        this.display = display;
    }

    public void addEventsFilter(int rowIndex) {
        // Asking again for the row already active returns early, so the filter is not registered a
        // second time for it.
        if (this.selectedRowIndex == rowIndex) {
            return;
        }
        this.selectedRowIndex = rowIndex;
        display.addFilter(SWT.Selection, this);
        display.addFilter(SWT.MouseDown, this);
        display.addFilter(SWT.MouseUp, this);
        display.addFilter(SWT.MouseMove, this);
        display.addFilter(SWT.MouseDoubleClick, this);
        display.addFilter(SWT.KeyDown, this);
        display.addFilter(SWT.KeyUp, this);
        display.addFilter(SWT.Traverse, this);
    }

    public void removeEventFilter() {
        display.removeFilter(SWT.Selection, this);
        display.removeFilter(SWT.MouseDown, this);
        display.removeFilter(SWT.MouseUp, this);
        display.removeFilter(SWT.MouseMove, this);
        display.removeFilter(SWT.MouseDoubleClick, this);
        display.removeFilter(SWT.KeyDown, this);
        display.removeFilter(SWT.KeyUp, this);
        display.removeFilter(SWT.Traverse, this);
        // After the reset, a later addEventsFilter for any row registers the filters again,
        // including the row just released.
        this.selectedRowIndex = -1;
    }

    protected void blockEvent(Event event) {
        // doit false cancels the default handling, and a type of SWT.NONE keeps the event from
        // being delivered to the widget's own listeners.
        event.doit = false;
        event.detail = SWT.NONE;
        event.type = SWT.NONE;
    }

    protected DataModelViewer getDataModelViewer() {
        return dataModelViewer;
    }

    protected int getSelectedRowIndex() {
        return selectedRowIndex;
    }

}
