/*
 * Opens a CSV export of the result data. Both methods build the same CSV exporter from the
 * injected connector provider and pass it the same selected-rows input. As a result, the
 * enablement check and the export agree on what is exported.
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

public class ExportAllToCSV {
    
    /**
     * Injected once per handler instance and asked for a worksheet export factory on every execute
     * and canExecute call.
     */
    @Inject
    private ExportDataFactoryProvider exportDataFactoryProvider;
    
    /**
     * Parent for the export wizard, resolved from the context name activeShell when the handler is
     * injected.
     */
    @Inject
    @Named(value="activeShell")
    private Shell shell;
    
    @Execute
    public void execute(IConnectorProvider connectorProvider, IResultSetExportDataProvider exportDataProvider) {
        IExportDataFactory dataFactory = exportDataFactoryProvider.createWorksheetExportDataFactory(connectorProvider);
        // The false argument is passed through unchanged; the enablement check below uses the same
        // value, so both build an identical exporter.
        IExportDataGrid exportDataGrid = dataFactory.createCsvAllExportDataGrid(false);
        exportDataGrid.exportGridContent(exportDataProvider.createExportDataInputSelectedRows(), shell);
    }
    
    @CanExecute
    public boolean canExecute(IConnectorProvider connectorProvider, IResultSetExportDataProvider exportDataProvider) {
        IExportDataFactory dataFactory = exportDataFactoryProvider.createWorksheetExportDataFactory(connectorProvider);
        IExportDataGrid exportDataGrid = dataFactory.createCsvAllExportDataGrid(false);
        // canOpenExportWizard is evaluated on the same selected-rows input that execute exports,
        // so the command is disabled whenever the wizard could not open for that input.
        return exportDataGrid.canOpenExportWizard(exportDataProvider.createExportDataInputSelectedRows());
    }

}
