/*
 * Handles the foreign key actions on a table wizard's column viewer: adding columns through a
 * foreign key dialog, editing the constraint of the selected column, and removing a constraint
 * together with every column listed under it. The viewer listener, the table wizard structure and
 * the foreign key dialog structure are set by chained setters and shared with each dialog opened
 * here. Edit and remove act on the first selected column and do nothing for an empty selection or
 * an unconstrained column.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbColumnConstraint;
import com.raldaro.toad.ui.wizards.model.WDbForeignKeyConstraint;
import com.raldaro.toad.ui.wizards.model.WDbTable;
import com.raldaro.toad.ui.wizards.model.databinding.observable.ListChangeTransaction;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbStorageWizardStructure;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Class to interact with table viewer and wizard to add column
 *
 * @param <C> Column type
 */
public abstract class ForeignKeyUserInteraction<C extends WDbColumn> {

    protected PageViewerInputChangeListener viewerInputChangeListener;
    protected NewSchemaBrowserDbStorageWizardStructure<C> tableWizardStructure;
    protected ForeignKeyColumnsStructure fkDialogStructure;

    /**
     * A column counts as constrained exactly when it holds a foreign key constraint.
     */
    public static boolean isColumnConstrained(WDbColumn item) {

        return (item.getForeignKeyConstraint() != null);
    }

    public void addColumnsFromKeyConstraints() {

        // A null current object opens the dialog for a new foreign key; the dialog result is not
        // used here.
        openKeyColumnsDialog(null);
    }

    protected abstract AddForeignKeyColumnsWizardDialog createForeignKeyDialog();

    private void editColumnsFromKeyConstraint(C item) {

        C itemColumn = item;

        if (!isColumnConstrained(itemColumn)) {
            return;
        }

        WDbForeignKeyConstraint constraintColumn = itemColumn.getForeignKeyConstraint();

        if (constraintColumn != null) {
            // Copies the column's primary key membership onto the constraint before the dialog
            // loads it.
            constraintColumn.setIsPrimaryKeyGenerated(itemColumn.getIsInPkConstraint());
        }

        int result = openKeyColumnsDialog(constraintColumn);

        switch (result) {

            // Only OK sends a list change notification with a null event and refreshes the viewer,
            // labels included.
            case IDialogConstants.OK_ID: {

                viewerInputChangeListener.handleListChange(null);
                viewerInputChangeListener.getPageViewer().refresh(true);
                break;
            }
        }

        // Runs for every dialog result, so the shared dialog structure holds no constrained
        // columns when the next dialog opens.
        fkDialogStructure.getNewObject().getConstrainedColumns().clear();
    }

    @SuppressWarnings("unchecked")
    public void editForeignKey() {

        ISelection columnSelection = viewerInputChangeListener.getPageViewer().getSelection();

        if (!columnSelection.isEmpty()) {

            editColumnsFromKeyConstraint((C) ((IStructuredSelection) columnSelection).getFirstElement());
        }
    }

    /**
     * Each call builds a fresh dialog wired to both shared structures and returns its open()
     * result.
     */
    private int openKeyColumnsDialog(WDbColumnConstraint currentForeignKey) {

        AddForeignKeyColumnsWizardDialog newFkDialog = createForeignKeyDialog();
        newFkDialog.setFkColumnsStructure(fkDialogStructure);
        newFkDialog.setWizardStructure(tableWizardStructure);
        newFkDialog.loadCurrentObject(currentForeignKey);
        return newFkDialog.open();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void removeColumnsFromKeyConstraint(C item) {

        C itemColumn = item;

        if (!isColumnConstrained(itemColumn)) {
            return;
        }

        IObservableList viewerInputObservable = (IObservableList) viewerInputChangeListener.getPageViewer().getInput();
        // Groups the removals below into one transaction on the viewer input; finish runs in the
        // finally block, so the transaction is closed even when a removal throws.
        ListChangeTransaction.getInstance().startTransaction(viewerInputObservable, viewerInputChangeListener);

        try {

            WDbForeignKeyConstraint foreignKeyConstraint = itemColumn.getForeignKeyConstraint();

            // Each column of the constraint is taken off the viewer input, recorded in the
            // transaction with the flag false, and has its associations dismissed; then the
            // constraint is dropped from the table's generated foreign keys and dismissed as well.
            for (C currentItem : (List<C>) (List) tableWizardStructure.getForeignKeyColumnsNavigable().remove(foreignKeyConstraint)) {

                viewerInputObservable.remove(currentItem);
                ListChangeTransaction.getInstance().addListChange(false, currentItem);
                currentItem.dismissAssociates();
            }

            getNewObject().getForeignKeysGenerated().remove(getNewObject().getForeignKeyConstraintHashMapKey(foreignKeyConstraint));
            foreignKeyConstraint.dismissAssociates();
        } finally {

            ListChangeTransaction.getInstance().finish();
        }
    }

    private WDbTable<C> getNewObject() {

        return tableWizardStructure.getNewObject();
    }

    @SuppressWarnings("unchecked")
    public void removeForeignKey() {

        ISelection columnSelection = viewerInputChangeListener.getPageViewer().getSelection();

        if (!columnSelection.isEmpty()) {

            Object firstElement = ((IStructuredSelection) columnSelection).getFirstElement();
            removeColumnsFromKeyConstraint((C) firstElement);
        }
    }

    public final ForeignKeyUserInteraction<C> setFkDialogStructure(ForeignKeyColumnsStructure value) {

        fkDialogStructure = value;
        return this;
    }

    public final ForeignKeyUserInteraction<C> setTableWizardStructure(NewSchemaBrowserDbStorageWizardStructure<C> value) {

        tableWizardStructure = value;
        return this;
    }

    public final ForeignKeyUserInteraction<C> setViewerInputChangeListener(PageViewerInputChangeListener value) {

        viewerInputChangeListener = value;
        return this;
    }
}
