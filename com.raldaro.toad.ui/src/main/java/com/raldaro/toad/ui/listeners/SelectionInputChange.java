/*
 * Base selection listener for a viewer set through setViewer. On each selection change with viewer
 * input present, it calls invalidateNextName, unless loading is flagged, and then
 * selectDefaultDelegate. setViewer must be called before the first event, since selectionChanged
 * reads viewer without a null check.
 */
package com.raldaro.toad.ui.listeners;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;

public abstract class SelectionInputChange implements ISelectionChangedListener
{
    private StructuredViewer viewer;
    private boolean isLoading;

    protected abstract void invalidateNextName(StructuredViewer viewer);

    protected abstract void selectDefaultDelegate();

    @Override
    public void selectionChanged(final SelectionChangedEvent event)
    {
        if (viewer.getInput() == null)
            return;
        
        if (! isLoading)
            invalidateNextName(viewer);
            
        // Runs whether or not loading is flagged, unlike invalidateNextName.
        selectDefaultDelegate();
    }

    public final void setIsLoading(final boolean value)
    {
        isLoading = value;
    }

    public final void setViewer(final StructuredViewer value)
    {
        viewer = value;
    }
}
