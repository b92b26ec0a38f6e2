/*
 * Adds PostgreSQL cell validation to the shared table export page. One
 * PgTableCellEditorValidationStatusProvider is created per page and returned as the current cell
 * validation provider. initializeCellEditing attaches an editor-activation listener to the viewer
 * that asks this page for that provider. It then registers the provider with the page's binding
 * context and gives it the job's convertible objects as the items to keep unique. The method reads
 * viewer, bindingContext, job and the container, so these must exist before it is called.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser;

import com.raldaro.toad.postgre.ui.wizards.model.validators.PgTableCellEditorValidationStatusProvider;
import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.wizards.export.data.TablesExportPage;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;

import org.eclipse.jface.wizard.WizardDialog;

public class PgTablesExportPage extends TablesExportPage {

    private final PgTableCellEditorValidationStatusProvider tableCellEditorValidationStatusProvider = new PgTableCellEditorValidationStatusProvider();;

    public PgTablesExportPage(final SqlDataConverterJob job) {
        super(job);
    }

    @Override
	public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return tableCellEditorValidationStatusProvider;
    }

    /**
	 * Init cell editing additional pg data bindings
	 */
	protected void initializeCellEditing() {
        // The listener takes this page as its provider source, so the provider it uses is the one
        // returned above.
        CellEditorUpdateListener columnsEditorUpdater = new CellEditorUpdateListener();
        columnsEditorUpdater.setCellViewer(viewer);
        columnsEditorUpdater.setValidationProvider(this);
        viewer.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);

        // The provider's realm context is set from bindingContext before it is added to that same
        // context.
        tableCellEditorValidationStatusProvider.setRealmContext(bindingContext);

        bindingContext.addValidationStatusProvider(tableCellEditorValidationStatusProvider);

        tableCellEditorValidationStatusProvider.setUniqueItems(job.getConverterProperty().getConvertableObjects());
        // The page must sit in a WizardDialog; any other container type makes this cast throw
        // ClassCastException.
        tableCellEditorValidationStatusProvider.setDialog((WizardDialog) getContainer());
    }
}
