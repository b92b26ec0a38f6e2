/*
 * Manages the column list of a table being defined in a wizard. It creates columns with the
 * connector's default data type, opens a column properties dialog to add or edit them, and removes
 * them, unlinking the foreign key that a removed column belongs to. It builds on the up/down
 * sorting of ManualSortingListUserInteraction and uses that class's observable list and list
 * change listener, so setObservableList, setViewInputChangeListener and setWizardStructure must be
 * called before these methods. Subclasses supply the column instance, the dialog and the parent
 * shell.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbForeignKeyConstraint;
import com.raldaro.toad.ui.wizards.model.WDbTable;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbStorageWizardStructure;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * Class to interact with table table viewer and wizard to add column
 *
 * @param <C> Column type
 */
public abstract class DbStorageColumnUserInteraction<C extends WDbColumn> extends ManualSortingListUserInteraction {

    /**
     * Shared with every dialog opened here; it also supplies the connector, the foreign key column
     * map and the new table object.
     */
    protected NewSchemaBrowserDbStorageWizardStructure<C> dbStoragewizardStructure;

    /**
     * Adds new column to a observed list and viewer
     *
     */
    public void createColumn(WDbTable<?> dbStorage) {

        // The column is built and loaded into the dialog before it is in the list; only the
        // accepted results below add it, so a cancelled dialog leaves the list unchanged.
        WDbColumn newColumn = createTableColumn(dbStorage);
        NewDbObjectWizardPageDialog wizardPageDialog = createColumnPropertieDialog();
        wizardPageDialog.loadCurrentObject(newColumn);
        wizardPageDialog.setWizardStructure(dbStoragewizardStructure);

        switch (wizardPageDialog.open()) {

            case IDialogConstants.OK_ID: {

                observableList.add(newColumn);
                break;
            }

            // "add another column" result: add this column and open the dialog for the next one
            case 666: {

                observableList.add(newColumn);
                // Recursive: each further add request opens a new dialog, and the chain ends when
                // a dialog returns any other result.
                createColumn(dbStorage);
                break;
            }
        }

    }

    /**
     * Creates a new properties dialog (<code>AbstractAddColumnWizardDialog</code> or derivate).
     */
    protected abstract NewDbObjectWizardPageDialog createColumnPropertieDialog();

    /**
     * Builds a column scoped to the table's name and typed with the default data type; size and
     * scale are set only when that type carries the matching extension, so a type with neither
     * leaves both unset here.
     */
    private WDbColumn createTableColumn(WDbTable<?> table) {

        WDbColumn result = newColumn();
        result.setScopeName(table.getName());

        // @formatter:off
        /*
         * Set the default data type and size.
         */
        DbDataType defaultDataType = getDefaultDataType();
        result.setDataType(defaultDataType.getName());

        if (defaultDataType.containsExtension(SizedDataType.class)) {

            SizedDataType sizedDataType = defaultDataType.getExtension(SizedDataType.class);
            result.setDataTypeSize(sizedDataType.getDefaultSize());
        }

        if (defaultDataType.containsExtension(ScaledDataType.class)) {

            ScaledDataType scaledDataType = defaultDataType.getExtension(ScaledDataType.class);
            result.setDataTypeScale(scaledDataType.getDefaultScale());
        }
        // @formatter:on

        return result;
    }

    protected abstract WDbColumn newColumn();

    /**
     * Opens the column properties dialog for adding and previously added columns.
     *
     */
    public void editColumn(ISelection columnSelection) {

        NewDbObjectWizardPageDialog wizardPageDialog = createColumnPropertieDialog();
        // Only the first selected element is edited, so the selection must be a non-empty
        // structured selection whose first element is a WDbColumn.
        WDbColumn currentColumn = (WDbColumn) ((IStructuredSelection) columnSelection).getFirstElement();
        wizardPageDialog.loadCurrentObject(currentColumn);
        wizardPageDialog.setWizardStructure(dbStoragewizardStructure);
        ((AbstractAddColumnWizardDialog) wizardPageDialog).hideOkAddButton();
        // The dialog edits the column in place, so the viewer row is updated afterwards whatever
        // the dialog returns; the listener must be a PageViewerInputChangeListener for that cast.
        wizardPageDialog.open();
        ((PageViewerInputChangeListener) viewInputChangeListener).getPageViewer().update(currentColumn, null);
    }

    protected final DbDataType getDefaultDataType() {

        // Reads the default from the connector's data type helper, so the wizard structure must be
        // set first.
        return dbStoragewizardStructure.getConnector().getDataTypeHelper().getDefaultDataType();
    }

    protected abstract Shell getParentShell();

    private boolean isRemoveConfirmed() {

        // Returns true only when the user confirms in the sheet dialog; otherwise removeColumn
        // stops.
        return SheetMessageDialog.openConfirm(
            getParentShell(),
            "Remove Foreign Key Column",
            "The selected column is constrainted with a foreign key. The selected column will be removed and the foreign key constraint will not be generated.");
    }

    /**
     * Removes item from table viewer
     *
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void removeColumn(Object item) {

        WDbColumn itemColumn = (WDbColumn) item;

        // A column without a foreign key constraint is removed without asking.
        boolean isConstraintColumnRemoved = (itemColumn.getForeignKeyConstraint() != null);

        if (isConstraintColumnRemoved && !isRemoveConfirmed()) {
            return;
        }

        if (isConstraintColumnRemoved) {

            WDbForeignKeyConstraint foreignKeyConstraint = itemColumn.getForeignKeyConstraint();

            // Removing the constraint from the navigable map returns the columns it grouped; each
            // is unlinked from the constraint and its referenced table, and then the constraint's
            // key is dropped from the table's generated foreign keys.
            for (WDbColumn currentItem : (List<WDbColumn>) (List) dbStoragewizardStructure.getForeignKeyColumnsNavigable().remove(foreignKeyConstraint)) {
                currentItem.setForeignKeyConstraint(null);
                currentItem.setRefTable(null);
            }

            getNewObject().getForeignKeysGenerated().remove(getNewObject().getForeignKeyConstraintHashMapKey(foreignKeyConstraint));
        }

        // The column leaves the observable list last, and the change listener is then called
        // directly with a null event.
        observableList.remove(itemColumn);
        viewInputChangeListener.handleListChange(null);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private WDbTable<WDbColumn> getNewObject() {

        // Double cast through the raw type to treat the structure's new object as a table of plain
        // WDbColumn.
        return (WDbTable<WDbColumn>) (WDbTable) dbStoragewizardStructure.getNewObject();
    }

    public final void setWizardStructure(NewSchemaBrowserDbStorageWizardStructure<C> value) {

        dbStoragewizardStructure = value;
    }
}
