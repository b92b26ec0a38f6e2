/*
 * Builds the export objects offered for statement results, one per format and scope. CSV and SQL
 * insert exports go through the export wizard with a data grid adapter factory built from the
 * stored name, column provider and dbo. HTML and XML exports of fetched rows use a dedicated
 * dataset converter instead. The two statement-level exports use a statement result adapter
 * factory that takes no dbo. Every call builds new objects, and the four constructor values are
 * the only state the calls share.
 */
package com.raldaro.toad.ui.editor.result;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.converter.ConversionTargetType;
import com.raldaro.toad.ui.converter.DatasetConverterHTML2;
import com.raldaro.toad.ui.converter.DatasetConverterXML2;
import com.raldaro.toad.ui.converter.SourceType;
import com.raldaro.toad.ui.execution.result.api.IExportDataFactory;
import com.raldaro.toad.ui.execution.result.api.IExportDataGrid;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportData;
import com.raldaro.toad.ui.wizards.data.ExportColumnsProvider;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizardProvider;

public class ExportDataFactory implements IExportDataFactory
{
    private final IConnectorProvider connectorProvider;
    private final String exportName;
    private final ExportColumnsProvider exportColumnsProvider;
    /**
     * Passed only to the data grid adapter factories; the statement-level exports do not use it.
     */
    private final IDbo dbo;

    public ExportDataFactory(IConnectorProvider connectorProvider, String exportName,
            ExportColumnsProvider exportColumnsProvider, IDbo dbo)
    {
        this.connectorProvider = connectorProvider;
        this.exportName = exportName;
        this.exportColumnsProvider = exportColumnsProvider;
        this.dbo = dbo;
    }

    @Override
    public IExportDataGrid createCsvOnlyFetchedExportDataGrid()
    {
        // The fetched-only scope always uses SourceType.DATASET, whatever the grid kind, with CSV
        // as the target.
        ExportDataWizardProvider wizardProvider =
                new ExportDataWizardProvider(connectorProvider, SourceType.DATASET,
                        ConversionTargetType.TO_CSV);
        DataGridConvertableObjectAdapterFactory adapterFactory =
                new DataGridConvertableObjectAdapterFactory(exportName, exportColumnsProvider,
                        dbo);
        return new DataGridExportData(wizardProvider, adapterFactory);

    }

    @Override
    public IExportDataGrid createCsvAllExportDataGrid(boolean isDataGrid)
    {
        // For the full scope a data grid reads from RESULTSET and anything else from DATASET_FULL;
        // e.g. isDataGrid false selects DATASET_FULL.
        SourceType sourceType = isDataGrid ? SourceType.RESULTSET : SourceType.DATASET_FULL;
        ExportDataWizardProvider wizardProvider =
                new ExportDataWizardProvider(connectorProvider, sourceType,
                        ConversionTargetType.TO_CSV);
        DataGridConvertableObjectAdapterFactory adapterFactory =
                new DataGridConvertableObjectAdapterFactory(exportName, exportColumnsProvider,
                        dbo);
        return new DataGridExportData(wizardProvider, adapterFactory);

    }

    @Override
    public IExportDataGrid createSqlOnlyFetchedExportDataGrid()
    {
        // Same wiring as the fetched-only CSV export; only the TO_INSERT target differs.
        ExportDataWizardProvider wizardProvider =
                new ExportDataWizardProvider(connectorProvider, SourceType.DATASET,
                        ConversionTargetType.TO_INSERT);
        DataGridConvertableObjectAdapterFactory adapterFactory =
                new DataGridConvertableObjectAdapterFactory(exportName, exportColumnsProvider,
                        dbo);
        return new DataGridExportData(wizardProvider, adapterFactory);
    }

    @Override
    public IExportDataGrid createSqlAllExportDataGrid(boolean isDataGrid)
    {
        // Same source choice as the full CSV export, with TO_INSERT as the target.
        SourceType sourceType = isDataGrid ? SourceType.RESULTSET : SourceType.DATASET_FULL;
        ExportDataWizardProvider wizardProvider = new ExportDataWizardProvider(connectorProvider, sourceType, ConversionTargetType.TO_INSERT);
        DataGridConvertableObjectAdapterFactory adapterFactory = new DataGridConvertableObjectAdapterFactory(exportName, exportColumnsProvider, dbo);
        return new DataGridExportData(wizardProvider, adapterFactory);
    }

    @Override
    public IExportDataGrid createHtmlOnlyFetchedExportDataGrid()
    {
        // HTML export bypasses the wizard and the column provider; the converter works directly on
        // the single result's dataset.
        return new DatasetConverterExportData(new DatasetConverterHTML2());
    }

    @Override
    public IExportDataGrid createXmlOnlyFetchedExportDataGrid()
    {
        // Like the HTML variant, with a new XML converter on each call, so only one result can be
        // exported.
        return new DatasetConverterExportData(new DatasetConverterXML2());
    }

    @Override
    public IStatementResultExportData createCsvAllExportDataStatement(){
        // Statement-level exports always use DATASET_FULL because this method has no grid kind to
        // choose from.
        ExportDataWizardProvider wizardProvider = new ExportDataWizardProvider(connectorProvider, SourceType.DATASET_FULL, ConversionTargetType.TO_CSV);
        StatementResultConvertableObjectAdapterFactory adapterFactory = new StatementResultConvertableObjectAdapterFactory(exportName, exportColumnsProvider);
        return new ExportDataStatementResults(wizardProvider, adapterFactory);
    }

    @Override
    public IStatementResultExportData createSqlAllExportDataStatement()
    {
        // Same as the statement CSV export but producing INSERT statements.
        ExportDataWizardProvider wizardProvider = new ExportDataWizardProvider(connectorProvider, SourceType.DATASET_FULL, ConversionTargetType.TO_INSERT);
        StatementResultConvertableObjectAdapterFactory adapterFactory = new StatementResultConvertableObjectAdapterFactory(exportName, exportColumnsProvider);
        return new ExportDataStatementResults(wizardProvider, adapterFactory);
    }
}
