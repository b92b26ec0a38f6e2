/*
 * Exports the selected rows to HTML using the factory's only-fetched HTML exporter. Both methods
 * build that exporter from the injected connector provider and use the same selected-rows input.
 * The enablement check therefore matches what execute exports.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.editor.result.ExportDataFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.IExportDataFactory;
import com.raldaro.toad.ui.execution.result.api.IExportDataGrid;
import com.raldaro.toad.ui.execution.result.multiplestatement.IResultSetExportDataProvider;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class ExportSelectedRowsToHTML {
    
    /**
     * Asked for a worksheet export factory on every execute and canExecute call.
     */
    @Inject
    private ExportDataFactoryProvider exportDataFactoryProvider;
    
    /**
     * Parent shell for the export wizard, resolved from the context name activeShell when the
     * handler is injected.
     */
    @Inject
    @Named(value="activeShell")
    private Shell shell;
    
    @Execute
    public void execute(IConnectorProvider connectorProvider, IResultSetExportDataProvider exportDataProvider) {
        IExportDataFactory dataFactory = exportDataFactoryProvider.createWorksheetExportDataFactory(connectorProvider);
        // This HTML factory method takes no arguments, like its CSV counterpart for selected rows.
        IExportDataGrid exportDataGrid = dataFactory.createHtmlOnlyFetchedExportDataGrid();
        exportDataGrid.exportGridContent(exportDataProvider.createExportDataInputSelectedRows(), shell);
    }
    
    @CanExecute
    public boolean canExecute(IConnectorProvider connectorProvider, IResultSetExportDataProvider exportDataProvider) {
        IExportDataFactory dataFactory = exportDataFactoryProvider.createWorksheetExportDataFactory(connectorProvider);
        IExportDataGrid exportDataGrid = dataFactory.createHtmlOnlyFetchedExportDataGrid();
        // Returns whether the export wizard can open for the selected-rows input; when it returns
        // false, the command is disabled.
        return exportDataGrid.canOpenExportWizard(exportDataProvider.createExportDataInputSelectedRows());
    }

}
