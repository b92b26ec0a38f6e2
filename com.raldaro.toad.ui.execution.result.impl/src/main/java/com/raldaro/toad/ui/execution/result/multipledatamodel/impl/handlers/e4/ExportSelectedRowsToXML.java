/*
 * Exports only the selected rows of a result grid as XML. Both methods take the injected
 * IConnectorProvider, build a worksheet export factory from it and ask that factory for an XML
 * grid limited to fetched rows. canExecute checks whether the grid's wizard can open for the
 * selected-rows input. Execute then exports that input with the active shell as parent.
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
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class ExportSelectedRowsToXML {
	/**
	 * Shared by execute and canExecute, which each build a fresh factory and grid on every call.
	 */
	@Inject
	private ExportDataFactoryProvider exportDataFactoryProvider;

	/**
	 * Injected active shell, passed as parent to the export grid.
	 */
	@Inject
	@Named(IServiceConstants.ACTIVE_SHELL)
	private Shell shell;
	
	@Execute
	public void execute(IConnectorProvider connectorProvider, IResultSetExportDataProvider exportDataProvider) {
		IExportDataFactory dataFactory = exportDataFactoryProvider.createWorksheetExportDataFactory(connectorProvider);
		// The XML variant of the fetched-only grid. The only difference from the SQL handler is
		// this factory method.
		IExportDataGrid exportDataGrid = dataFactory.createXmlOnlyFetchedExportDataGrid();
		exportDataGrid.exportGridContent(exportDataProvider.createExportDataInputSelectedRows(), shell);
	}

	@CanExecute
	public boolean canExecute(IConnectorProvider connectorProvider, IResultSetExportDataProvider exportDataProvider) {
		IExportDataFactory dataFactory = exportDataFactoryProvider.createWorksheetExportDataFactory(connectorProvider);
		IExportDataGrid exportDataGrid = dataFactory.createXmlOnlyFetchedExportDataGrid();

		// Enablement is whatever the XML grid reports for the current row selection.
		return exportDataGrid.canOpenExportWizard(exportDataProvider.createExportDataInputSelectedRows());
	}
}
