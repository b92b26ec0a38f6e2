/*
 * Exports only the selected rows of a result grid as SQL. Both methods build the same factory and
 * SQL grid. canExecute asks the grid whether its export wizard can open for the selected-rows
 * input, and execute exports that input with the active shell as parent. Neither method keeps
 * state, so the factory and grid are rebuilt on every call.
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
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class ExportSelectedRowsToSQL {
    /**
     * Injected factory provider. Both methods use it to build a worksheet export factory for the
     * current connector.
     */
    @Inject
    private ExportDataFactoryProvider exportDataFactoryProvider;

    /**
     * Active shell from the e4 context. Execute passes it to the export grid as the parent for its
     * UI.
     */
    @Inject
    @Named(IServiceConstants.ACTIVE_SHELL)
    private Shell shell;

    @Execute
    public void execute(ActiveConnectionService service, IResultSetExportDataProvider exportDataProvider) {
        // The method reference calls service.getConnector only when the factory asks for a
        // connector, not at this line. canExecute passes an injected IConnectorProvider here
        // instead.
        IExportDataFactory dataFactory = exportDataFactoryProvider.createWorksheetExportDataFactory(service::getConnector);
        IExportDataGrid exportDataGrid = dataFactory.createSqlOnlyFetchedExportDataGrid();

        // Selected rows are read from the provider when the command runs, so the export covers the
        // selection at that moment.
        exportDataGrid.exportGridContent(exportDataProvider.createExportDataInputSelectedRows(), shell);
    }

    @CanExecute
    public boolean canExecute(IConnectorProvider connectorProvider, IResultSetExportDataProvider exportDataProvider) {
        IExportDataFactory dataFactory = exportDataFactoryProvider.createWorksheetExportDataFactory(connectorProvider);
        IExportDataGrid exportDataGrid = dataFactory.createSqlOnlyFetchedExportDataGrid();

        // The handler is enabled exactly when the SQL grid accepts the selected-rows input for its
        // wizard.
        return exportDataGrid.canOpenExportWizard(exportDataProvider.createExportDataInputSelectedRows());
    }
}
