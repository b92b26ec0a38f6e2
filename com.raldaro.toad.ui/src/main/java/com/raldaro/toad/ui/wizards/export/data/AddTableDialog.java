/*
 * Lets the user pick tables from a database container and add them to an export job. prepareInput
 * takes the selected container, or the connector's default when none is chosen, and collects its
 * models of the job's object type that are tables. Tables the job already holds are skipped, and
 * the rest are wrapped unselected. On OK, each ticked wrapper is added to the job's converter
 * property before the dialog closes. The connector comes from the job, and the default container
 * comes from the constructor.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;
import com.raldaro.toad.ui.dialogs.ObjectSelectionDialogTableInput;
import com.raldaro.toad.ui.dialogs.ObjectSelectionDialogTableItem;
import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.wizards.AddDatabaseObjectsDialog;
import com.raldaro.toad.ui.wizards.TableLabelProvider;
import com.raldaro.toad.ui.wizards.data.WSqlConvertableObject;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.ISelectionSupport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class AddTableDialog extends AddDatabaseObjectsDialog {

    private static final String ADD_TABLE = "Add Table";
    private static final String TABLE_NAME = "Table Name";
    private final SqlDataConverterJob job;
    private final IDboContainer defaultContainer;

    public AddTableDialog(Shell parentShell, SqlDataConverterJob job, IDboContainer defaultContainer) {
        super(parentShell);
        this.job = job;
        this.defaultContainer = defaultContainer;
    }

    @SuppressWarnings("unchecked")
    private void addTables() {

        // databaseObjects is a list of row lists. Every row is checked, and each ticked one is
        // added once.
        for (List<ISelectableDboListItem> table : databaseObjects) {
            for (ISelectionSupport exportedDbTable : (List<ISelectionSupport>) (List) table) {
                if (exportedDbTable.getIsSelected()) {
                    // The cast holds because prepareInput fills the rows only with
                    // WSqlConvertableObject instances.
                    job.getConverterProperty().addConvertableObject((IWSqlConvertableObject) exportedDbTable);
                }
            }
        }
    }

    @Override
    public String getWindowTitle() {
        return ADD_TABLE;
    }

    @Override
    protected void createTextColumns(TableViewer viewer) {
        super.createTextColumns(viewer);

        TableViewerColumn tableNameColumn = createTableTextColumn(viewer, TABLE_NAME, 300, SWT.NONE);
        tableNameColumn.setLabelProvider(new TableLabelProvider() {

            @Override
            public String getColumnText(Object element, int columnIndex) {
                return ((ObjectSelectionDialogTableItem) element).getName();
            }

            public void update(ViewerCell cell) {
                cell.setText(((ObjectSelectionDialogTableItem) cell.getElement()).getName());
            }
        });
    }

    @Override
    protected IConnector getConnector() {
        return job.getConverterProperty().getConnector();
    }

    @Override
    protected IDboContainer getDefaultContainer() {
        return defaultContainer;
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected void okPressed() {
        // Tables are registered first, so the job holds them by the time super.okPressed closes
        // the dialog.
        addTables();
        super.okPressed();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ObjectSelectionDialogTableInput prepareInput() {
        List<ISelectableDboListItem> input = new ArrayList<ISelectableDboListItem>();

        // The field is filled on first use and stays set for later calls.
        if (selectedContainer == null) {
            selectedContainer = getConnector().getDefaultContainer();
        }

        List<IDbo> tableList = getTables(selectedContainer);

        for (IDbo element : tableList) {
            WSqlConvertableObject exportedDbObject = new WSqlConvertableObject((ISqlTable) element, false);
            // contains relies on wrapper equality by wrapped table, so a table already in the job
            // is left out of the list.
            if (job.getConverterProperty().getConvertableObjects().contains(exportedDbObject)) {
                continue;
            }
            ((List) input).add(new WSqlConvertableObject((ISqlTable) element, false));
        }
        return ObjectSelectionDialogTableInput.forSelectableItems(input);
    }

    private List<IDbo> getTables(IDboContainer container) {
        List<IDbo> tables = new ArrayList<IDbo>();
        // The collection type is the job's object type. Models of that collection that are not
        // tables are dropped.
        IDboCollection<? extends IDbo> collection = container.getCollection(job.getConverterProperty().getType());
        for (IDbo element : collection.getModels()) {
            if (element instanceof ISqlTable) {
                tables.add(element);
            }
        }
        return tables;
    }

}
