/*
 * Creates exporters. The statement-level ones export whole statement results. The grid-level ones
 * export either all rows or only fetched rows as CSV, SQL, HTML or XML, and only the "all" grid
 * variants take an include-headers flag.
 */
package com.raldaro.toad.ui.execution.result.api;

public interface IExportDataFactory {
    IStatementResultExportData createCsvAllExportDataStatement();

    IStatementResultExportData createSqlAllExportDataStatement();

    IExportDataGrid createCsvOnlyFetchedExportDataGrid();

    IExportDataGrid createCsvAllExportDataGrid(boolean includeHeaders);

    IExportDataGrid createSqlOnlyFetchedExportDataGrid();

    IExportDataGrid createSqlAllExportDataGrid(boolean includeHeaders);

    IExportDataGrid createHtmlOnlyFetchedExportDataGrid();

    IExportDataGrid createXmlOnlyFetchedExportDataGrid();
}
