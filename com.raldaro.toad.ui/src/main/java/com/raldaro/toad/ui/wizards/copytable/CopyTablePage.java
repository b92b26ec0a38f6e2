/*
 * Shared base for the copy-table wizard pages. It keeps the source table, a lazily cast
 * CopyTableWizard and an optional check-box table viewer whose rows each carry a
 * WCheckBoxDbObjectWrapper. The select all, select none and invert buttons change the wrappers'
 * selected flags, refresh the viewer and call the subclass's validate. A page counts as complete,
 * and lets the wizard move on, exactly when it shows no error message.
 */
package com.raldaro.toad.ui.wizards.copytable;

import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.AbstractCodePreviewWizardPage;
import com.raldaro.toad.ui.wizards.model.WCheckBoxDbObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

public abstract class CopyTablePage extends AbstractCodePreviewWizardPage {

    protected final ISqlTable table;
    /**
     * Set by subclasses that show a checklist; getCopiedObjects and the selection buttons cast
     * each item's data to WCheckBoxDbObjectWrapper.
     */
    protected TableViewer viewer;

    private CopyTableWizard wizard;

    public CopyTablePage(ISqlTable table, String title) {
        super(title);
        this.table = table;
    }

    @Override
    public boolean canFlipToNextPage() {
        if (getErrorMessage() == null) {
            return true;
        }
        return false;
    }

    protected void createButtonsPanel(Composite parent, final TableViewer viewer) {
        ButtonsColumnComposite buttonsPanel = new ButtonsColumnComposite(parent);

        Button selectBtn = buttonsPanel.addButton("Select &All");
        selectBtn.addListener(SWT.Selection, (Event event) -> {
            handleSelect(true, viewer);
        });

        Button unselectBtn = buttonsPanel.addButton("Select &None");
        unselectBtn.addListener(SWT.Selection, (Event event) -> {
            handleSelect(false, viewer);
        });

        Button invertBtn = buttonsPanel.addButton("Invert Selection");
        invertBtn.addListener(SWT.Selection, (Event event) -> {
            for (TableItem item : viewer.getTable().getItems()) {
                WCheckBoxDbObjectWrapper wrapper = (WCheckBoxDbObjectWrapper) item.getData();
                wrapper.setIsSelected(!wrapper.getIsSelected());
            }
            // The refresh redraws the check boxes from the changed flags; validate then lets the
            // page react to the new selection.
            viewer.refresh();
            validate();
        });
    }

    @Override
    public abstract void createControl(Composite parent);

    protected TableViewerColumn createTableColumn(final TableViewer table, String label, int width, int style) {
        TableViewerColumn viewerColumn = new TableViewerColumn(table, style);
        viewerColumn.getColumn().setText(label);
        viewerColumn.getColumn().setWidth(width);
        return viewerColumn;
    }

    /**
     * Returns every wrapper in table order, selected or not; WCopiedTable keeps only the selected
     * ones when it lists columns.
     */
    public List<WCheckBoxDbObjectWrapper> getCopiedObjects() {
        List<WCheckBoxDbObjectWrapper> copiedObjects = new ArrayList<>();
        for (TableItem item : viewer.getTable().getItems()) {
            WCheckBoxDbObjectWrapper wrapper = (WCheckBoxDbObjectWrapper) item.getData();
            copiedObjects.add(wrapper);
        }
        return copiedObjects;
    }

    protected CopyTableWizard getCopyTableWizard() {
        // Caches the cast on first use. It stays null, and is retried on the next call, while the
        // page has no wizard yet. It throws ClassCastException if the page sits in another kind of
        // wizard.
        if (wizard == null) {
            wizard = (CopyTableWizard) getWizard();
        }
        return wizard;
    }

    private void handleSelect(boolean check, final TableViewer viewer) {
        for (TableItem item : viewer.getTable().getItems()) {
            WCheckBoxDbObjectWrapper wrapper = (WCheckBoxDbObjectWrapper) item.getData();
            wrapper.setIsSelected(check);
        }
        viewer.refresh();
        validate();
    }

    @Override
    public boolean isPageComplete() {
        if (getErrorMessage() == null) {
            return true;
        }
        return false;
    }

    protected abstract void validate();
}
