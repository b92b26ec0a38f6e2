/*
 * Statement-level export that turns the given statement results into a fresh adapter from the
 * factory on each call and hands it to the wizard provider, which opens the export wizard in the
 * given shell.
 */
package com.raldaro.toad.ui.editor.result;

import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportData;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizardProvider;
import com.raldaro.toad.ui.wizards.export.data.IConvertableObjectAdapter;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class ExportDataStatementResults implements IStatementResultExportData
{
    private final ExportDataWizardProvider dialogProvider;
    private final StatementResultConvertableObjectAdapterFactory adapterFactory;

    public ExportDataStatementResults(ExportDataWizardProvider dialogProvider,
            StatementResultConvertableObjectAdapterFactory adapterFactory)
    {
        this.dialogProvider = dialogProvider;
        this.adapterFactory = adapterFactory;
    }

    @Override
    public void exportStatements(List<IStatementResult> statementResults, Shell shell)
    {
        // The adapter keeps the list as passed and builds its objects later, when
        // getConvertableObjects is called.
        final IConvertableObjectAdapter adapter = adapterFactory.create(statementResults);
        dialogProvider.showExportWizard(adapter, shell);
    }
}
