/*
 * Shows data in a table viewer with row highlighting, sends the viewer's selection to the
 * workbench selection service and keeps the last non-empty selection so that a refresh can restore
 * it. createContent builds the table and lets the subclass add columns before initTableViewer
 * attaches the selection listener. _showData refreshes the rows, packs the columns and applies the
 * given selection, or the first row when that selection is empty. An injected selection either
 * starts a reload through the inherited load job or is applied straight to the viewer.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.ui.detailbrowser.IRefreshablePart;
import com.raldaro.toad.ui.viewer.ViewerUtil;
import com.raldaro.toad.ui.widgets.HighlightedRowSelectionTableViewer;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractTableViewerSubpart extends AbstractSubpart implements IRefreshablePart{

    @Inject
    protected ESelectionService     selectionService;

    @Inject
    protected IEventBroker          eventBroker;

    protected TableViewer           viewer;

    private HighlightedRowSelectionTableViewer viewerHighlightWrapper;

    @Override
    protected void _showData(ISelection selection) {
        // Redraw is turned off so that the refresh, the column packing and the selection change
        // paint only once. The finally block turns it back on even if one of these steps throws.
        viewer.getControl().setRedraw(false);

        try {
            viewer.refresh();

            ViewerUtil.packAllColumns(viewer.getTable(), -1);

            ISelection s = selection;
            // An empty selection falls back to the first row. For example, a freshly loaded table
            // with no earlier choice selects its first element. A table with no rows keeps the
            // empty selection.
            if (s.isEmpty() && viewer.getElementAt(0) != null) {
                s = new StructuredSelection(viewer.getElementAt(0));
            }

            // Passing true reveals the selection by scrolling to it. The selection change also
            // reaches the listener added in initTableViewer, which publishes and preserves it.
            viewer.setSelection(s, true);

            viewerHighlightWrapper.redrawHighlighting(true);
            ViewerUtil.packAllColumns(viewer.getTable(), -1);

        } finally {
            viewer.getControl().setRedraw(true);
        }
    }

    protected abstract void createColumns(TableViewer tableViewer);

    @Override
    protected void createContent(Composite composite, ESelectionService selectionService) {

        // The wrapper is kept in a field so that _showData can redraw its highlighting after the
        // selection changes.
        viewerHighlightWrapper = new HighlightedRowSelectionTableViewer(composite, 8456194);
        viewer = viewerHighlightWrapper.getViewer();

        viewer.getTable().setLayoutData(
                new GridData(GridData.FILL_BOTH));
        viewer.getTable().setHeaderVisible(true);

        // Columns are created before initTableViewer runs, so an override of initTableViewer works
        // on a viewer that already has its columns.
        createColumns(viewer);
        initTableViewer(viewer);
    }

    @Override
    public IStructuredSelection getSelection() {
        return viewer.getStructuredSelection();
    }

    @Override
    protected void initPartContext(IEclipseContext partContext) {
        super.initPartContext(partContext);
        // This instance is registered in the part context under both types, so a context consumer
        // can look it up by either one.
        partContext.set(IRefreshablePart.class, this);
        partContext.set(AbstractTableViewerSubpart.class, this);
    }

    protected void initTableViewer(TableViewer viewer) {
        viewer.addSelectionChangedListener(this::processSelection);
    }

    /**
     * Empty selections are ignored, so clearing the table does not overwrite the last real
     * selection that refreshViewer restores.
     */
    protected final void preserveSelection(ISelection selection) {
        if (!selection.isEmpty()) {
            preservedSelection = selection;
        }
    }

    protected final void processSelection(SelectionChangedEvent event) {
        selectionService.setSelection(event.getSelection());
        selectionService.setPostSelection(event.getSelection());
        preserveSelection(event.getSelection());
    }

    public void refreshViewer() {
        _showData(preservedSelection);
    }

    @Inject
    @Optional
    void selectionChanged(ISelection selection) {
       java.util.Optional.ofNullable(selection).ifPresent(this::changeSelection);
    }

    protected void changeSelection(ISelection selection) {
        // When a reload is due, the selection is stored first so it is still available after
        // loadJob reloads. Otherwise the viewer only selects it and no reload happens.
        if (shouldReload) {
            preservedSelection = selection;
            loadJob.reload();
        } else {
            viewer.setSelection(selection);
        }
    }
}
