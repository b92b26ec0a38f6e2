/*
 * Reacts to changes of a wizard page viewer's input list. On each event it resets the visitor and
 * refreshes the validation provider's unique items from the whole list. It then visits the diff,
 * which clears cell-editor records of removed IColumnViewerSupport elements and collects added
 * ones. After that it notifies the content provider, selects the added elements and reveals the
 * first selected one. Finally it updates the wizard buttons and, for a NewDbObjectWizardPage,
 * calls updateControl. Both page and pageViewer must be set before an event arrives, since both
 * are dereferenced in handleListChange.
 */
package com.raldaro.toad.ui.wizards.model.databinding.observable;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;

import java.util.ArrayList;

import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.list.ListDiffVisitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;

public class PageViewerInputChangeListener implements IListChangeListener {

    /**
     * The diff visitor collects added elements, clears validation records for removed column
     * elements and ignores moves.
     */
    private static class PageViewerInputChangeVisitor extends ListDiffVisitor {

        private SingleColumnValidationStatusProvider cellValidationStatusProvider;
        /**
         * Elements are kept in visit order and cleared at the start of each handleListChange, so
         * the list only reflects the latest event.
         */
        public ArrayList<Object> additionItems = new ArrayList<>();

        @Override
        public void handleAdd(int index, Object element) {
            additionItems.add(element);
        }

        @Override
        public void handleMove(int oldIndex, int newIndex, Object element) {}

        @Override
        public void handleRemove(int index, Object element) {
            if (element instanceof IColumnViewerSupport) {
                // setCellValidationStatusProvider must have been called first, or this call fails
                // on a null provider.
                cellValidationStatusProvider.clearCellEditorRecords((IColumnViewerSupport) element);
            }
        }

        public void clear() {
            additionItems.clear();
        }

        /**
         * Returns this so the call can be chained.
         */
        public final PageViewerInputChangeVisitor setCellValidationStatusProvider(SingleColumnValidationStatusProvider value) {
            this.cellValidationStatusProvider = value;
            return this;
        }

        public final ArrayList<Object> getAdditionItems() {
            return additionItems;
        }
    }

    /**
     * A single visitor instance is reused for every event.
     */
    private final PageViewerInputChangeVisitor pageViewerInputChangeVisitor = new PageViewerInputChangeVisitor();
    private SingleColumnValidationStatusProvider cellEditorValidationStatusProvider;
    private StructuredViewer pageViewer;
    private WizardPage page;
    private boolean changeInputOnRefresh;

    private void setViewerSelectionToAdditionItems() {
        var additionItems = pageViewerInputChangeVisitor.getAdditionItems().toArray();
        // When nothing was added, the viewer's current selection is left unchanged.
        if (additionItems.length > 0) {
            IStructuredSelection viewerSelection;
            // Multi-selection controls select all added elements. Otherwise only the first is
            // selected, so adding three rows to a single-selection viewer selects the first row.
            if (((pageViewer.getControl().getStyle() & SWT.MULTI) == SWT.MULTI)) {
                viewerSelection = new StructuredSelection(additionItems);
            }
            else {
                viewerSelection = new StructuredSelection(additionItems[0]);
            }
            pageViewer.setSelection(viewerSelection);
        }
    }

    private IStructuredSelection getViewerSelection(ListChangeEvent event) {
        setViewerSelectionToAdditionItems();
        // Reads the selection back from the viewer, so it reflects what the viewer accepted. When
        // nothing was added, this is the previous selection.
        return (IStructuredSelection) pageViewer.getSelection();
    }

    @Override
    public void handleListChange(ListChangeEvent event) {
        pageViewerInputChangeVisitor.clear();

        // Without a validation provider the diff is never visited, so no additions are collected
        // and selection is not changed. The refresh and button update still run.
        if ((event != null) && (cellEditorValidationStatusProvider != null)) {
            cellEditorValidationStatusProvider.refreshUniqueItems(event.getObservableList().iterator());
            if (!event.diff.isEmpty()) {
                event.diff.accept(pageViewerInputChangeVisitor);
            }
        }

        // Refresh runs before selection, so the selection is applied after the content provider
        // has been told about the changed input.
        pageViewerRefresh();

        scrollSelectionIntoView(event);

        // Makes the wizard container re-query button enablement after the list changed.
        page.getWizard().getContainer().updateButtons();
        if (page instanceof NewDbObjectWizardPage) {
            ((NewDbObjectWizardPage) page).updateControl(this);
        }
    }

    protected void pageViewerRefresh() {
        if (pageViewer != null) {
            // notifies the content provider instead of refreshing the viewer
            pageViewer.getContentProvider().inputChanged(pageViewer, pageViewer.getInput(), pageViewer.getInput());
        }
    }

    private void scrollSelectionIntoView(ListChangeEvent event) {
        IStructuredSelection viewerSelection = getViewerSelection(event);
        if ((viewerSelection != null) && !viewerSelection.isEmpty()) {
            pageViewer.reveal(viewerSelection.getFirstElement());
        }
    }

    /**
     * Keeps the listener and its visitor pointing at the same provider.
     */
    public final void setCellEditorValidationStatusProvider(SingleColumnValidationStatusProvider value) {
        this.cellEditorValidationStatusProvider = value;
        pageViewerInputChangeVisitor.setCellValidationStatusProvider(value);
    }

    public boolean getChangeInputOnRefresh() {
        return changeInputOnRefresh;
    }

    public void setChangeInputOnRefresh(boolean value) {
        this.changeInputOnRefresh = value;
    }

    public final void setPage(WizardPage value) {
        page = value;
    }

    public final StructuredViewer getPageViewer() {
        return pageViewer;
    }

    public final void setPageViewer(StructuredViewer value) {
        this.pageViewer = value;
    }
}
