/*
 * Blocks mouse down, mouse up, double-click and traversal events that the data model viewer raises
 * while its cell editor holds an invalid value. All other events pass through untouched.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

class InplaceEditorEventFilter extends AbstractGridEventFilter
{

    InplaceEditorEventFilter(DataModelViewer dataModelViewer, Display display)
    {
        super(dataModelViewer, display);
    }

    @Override
    public void handleEvent(Event event)
    {
        // The validity check runs first, so events are only inspected while the editor value is
        // invalid.
        if (!getDataModelViewer().hasCellEditorValidValue() && isChangeCellEventType(event))
        {
            blockEvent(event);
        }
    }

    private boolean isChangeCellEventType(Event event)
    {
        // Both conditions must hold: the event must come from the data model viewer and be a mouse
        // or traverse event.
        if (getDataModelViewer().eventCausedByDataModelViwer(event) && (isMouseEvent(event) || SWT.Traverse == event.type))
        {
            return true;
        }
        return false;
    }

    private boolean isMouseEvent(Event event)
    {
        if (SWT.MouseDoubleClick != event.type && SWT.MouseUp != event.type && SWT.MouseDown != event.type)
        {
            return false;
        }
        return true;
    }
}
