/*
 * Exports only the currently selected statement results as CSV. execute creates a worksheet export
 * factory bound to the active connection, takes its CSV exporter and passes it the selection from
 * the list controller together with the active shell.
 */
package com.raldaro.toad.ui.execution.result.statementlist.impl.handlers.e4;

import com.raldaro.toad.ui.editor.result.ExportDataFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.IExportDataFactory;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportData;
import com.raldaro.toad.ui.execution.result.statementlist.e4.IStatementListPart;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

public class ExportDataSelectedStatementsCsvHandler {

    @Execute
    public void execute(@Active Shell shell, IStatementListPart statementListPart, ActiveConnectionService connectorService, ExportDataFactoryProvider exportDataFactoryProvider) {
        IExportDataFactory factory = exportDataFactoryProvider.createWorksheetExportDataFactory(connectorService::getConnector);

    	IStatementResultExportData exportDataStatement = factory.createCsvAllExportDataStatement();
    	exportDataStatement.exportStatements( statementListPart.getController().getSelectedStatementResults(), shell);
    }

    @CanExecute
    public boolean canExecute(IStatementListPart statementListPart) {
    	// The command is enabled when any selected result can export, so an empty selection
    	// disables it, while a mixed selection still hands every selected result to the exporter.
    	return statementListPart.getController().getSelectedStatementResults().stream().anyMatch(IStatementResult::canExport);
    }
}
