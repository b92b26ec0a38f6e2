/*
 * Opens a SQL export of the result data. It follows the same steps as the CSV variant: get a
 * factory, create the SQL exporter, then either export the selected-rows input or check whether
 * the wizard can open for it.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.editor.result.ExportDataFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.IExportDataFactory;
import com.raldaro.toad.ui.execution.result.api.IExportDataGrid;
import com.raldaro.toad.ui.execution.result.multiplestatement.IResultSetExportDataProvider;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class ExportAllToSQL {
    
    @Inject
    private ExportDataFactoryProvider exportDataFactoryProvider;
    
    @Inject
    @Named(value="activeShell")
    private Shell shell;
    
    @Execute
    public void execute(ActiveConnectionService service, IResultSetExportDataProvider exportDataProvider) {
        // The connector comes from the active connection service. The method reference serves as
        // the connector provider, so getConnector is called only when the factory asks for a
        // connector, not when this line runs.
        IExportDataFactory dataFactory = exportDataFactoryProvider.createWorksheetExportDataFactory(service::getConnector);
        IExportDataGrid exportDataGrid = dataFactory.createSqlAllExportDataGrid(false);
        // The export wizard is parented to the shell injected under the name activeShell.
        exportDataGrid.exportGridContent(exportDataProvider.createExportDataInputSelectedRows(), shell);
    }
    
    @CanExecute
    public boolean canExecute(IConnectorProvider connectorProvider, IResultSetExportDataProvider exportDataProvider) {
        // Enablement builds its factory from the injected connector provider, not from the active
        // connection service that execute uses.
        IExportDataFactory dataFactory = exportDataFactoryProvider.createWorksheetExportDataFactory(connectorProvider);
        IExportDataGrid exportDataGrid = dataFactory.createSqlAllExportDataGrid(false);
        // Returns whether the export wizard can open for the selected-rows input; when it cannot,
        // the command is disabled.
        return exportDataGrid.canOpenExportWizard(exportDataProvider.createExportDataInputSelectedRows());
    }

}
