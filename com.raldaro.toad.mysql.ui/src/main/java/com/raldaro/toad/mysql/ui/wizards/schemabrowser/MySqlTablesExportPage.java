/*
 * Provides the export page on which the tables to export are edited in a viewer, with each cell
 * edit checked by a MySQL table validation status provider. initializeCellEditing attaches an
 * update listener to the viewer's editor activation and passes the page itself as the listener's
 * validation provider. It then registers the table provider with the page's binding context.
 * Finally it gives the provider the job's convertable objects as its unique items, along with the
 * wizard dialog.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser;

import com.raldaro.toad.mysql.ui.wizards.model.validators.MySqlTableCellEditorValidationStatusProvider;
import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.wizards.export.data.TablesExportPage;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;

import org.eclipse.jface.wizard.WizardDialog;

/**
 * This wizard page is used for customization of exported columns and configuration of specifies options for each column
 *
 */
public class MySqlTablesExportPage extends TablesExportPage {

    /**
     * There is one provider for each page, and getCurrentCellValidationProvider returns this same
     * instance that initializeCellEditing registers.
     */
    private final MySqlTableCellEditorValidationStatusProvider tableCellEditorValidationStatusProvider = new MySqlTableCellEditorValidationStatusProvider();

    public MySqlTablesExportPage(SqlDataConverterJob job) {
        super(job);
    }

    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return tableCellEditorValidationStatusProvider;
    }

    @Override
    protected void initializeCellEditing() {
        // Inizialization cell editor support for viewer columns
        CellEditorUpdateListener columnsEditorUpdater = new CellEditorUpdateListener();
        columnsEditorUpdater.setCellViewer(viewer);
        columnsEditorUpdater.setValidationProvider(this);
        viewer.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);
        // Attach cell editors to the binding context
        tableCellEditorValidationStatusProvider.setRealmContext(bindingContext);
        bindingContext.addValidationStatusProvider(tableCellEditorValidationStatusProvider);
        // The list of convertable objects comes from the job the page was built with.
        tableCellEditorValidationStatusProvider.setUniqueItems(job.getConverterProperty().getConvertableObjects());
        // The cast requires the page's container to be a WizardDialog. Any other container throws
        // a ClassCastException.
        tableCellEditorValidationStatusProvider.setDialog((WizardDialog) getContainer());
    }
}
