/*
 * Data grid export that, on each request, wraps the selected statement results in a fresh adapter
 * from the factory and passes it to the wizard provider, which opens the export wizard in the
 * given shell.
 */
package com.raldaro.toad.ui.editor.result;

import com.raldaro.toad.ui.execution.result.api.IExportDataGrid;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportDTO;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizardProvider;
import com.raldaro.toad.ui.wizards.export.data.IConvertableObjectAdapter;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * This class opens an export wizard dialog with collected data passed to it by an adapter factory.
 * 
 * @see DataGridConvertableObjectAdapter
 * @see DataGridConvertableObjectAdapterFactory
 */

public class DataGridExportData implements IExportDataGrid
{
    private final ExportDataWizardProvider dialogProvider;
    private final DataGridConvertableObjectAdapterFactory adapterFactory;

    public DataGridExportData(ExportDataWizardProvider wizardProvider,
            DataGridConvertableObjectAdapterFactory adapterFactory)
    {
        dialogProvider = wizardProvider;
        this.adapterFactory = adapterFactory;
    }

    @Override
    public void exportGridContent(List<IStatementResultExportDTO> multiStatementPartExportDataList,
            Shell shell)
    {
        // A new adapter on each call means no results from an earlier export are carried over.
        final IConvertableObjectAdapter adapter =
                adapterFactory.create(multiStatementPartExportDataList);

        dialogProvider.showExportWizard(adapter, shell);
    }

    @Override
    public boolean canOpenExportWizard(List<IStatementResultExportDTO> multiStatementPartExportDataList)
    {
        // The list is checked first, so an empty selection returns false without asking the wizard
        // provider; true needs both conditions.
        if (!multiStatementPartExportDataList.isEmpty() && dialogProvider.canOpenExportDialog())
        {
            return true;
        }

        return false;
    }
}
