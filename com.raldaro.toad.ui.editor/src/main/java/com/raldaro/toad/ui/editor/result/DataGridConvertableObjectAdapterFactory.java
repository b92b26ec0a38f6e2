/*
 * Captures the export name, column provider and dbo once, and builds a new data grid adapter for
 * each list of statement results passed to create.
 */
package com.raldaro.toad.ui.editor.result;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportDTO;
import com.raldaro.toad.ui.wizards.data.ExportColumnsProvider;
import com.raldaro.toad.ui.wizards.export.data.IConvertableObjectAdapter;

import java.util.List;

/**
 * @see DataGridConvertableObjectAdapter
 */
public class DataGridConvertableObjectAdapterFactory
{
    private final String exportName;
    private final ExportColumnsProvider exportColumnsProvider;
    private final IDbo dbo;

    public DataGridConvertableObjectAdapterFactory(String exportName,
            ExportColumnsProvider exportColumnsProvider, IDbo dbo)
    {
        this.exportName = exportName;
        this.exportColumnsProvider = exportColumnsProvider;
        this.dbo = dbo;
    }

    public IConvertableObjectAdapter create(
            List<IStatementResultExportDTO> multiStatementPartExportDataList)
    {
        // The adapter keeps this list as given and reads it only when its convertable objects are
        // requested.
        return new DataGridConvertableObjectAdapter(exportName, exportColumnsProvider,
                dbo, multiStatementPartExportDataList);
    }
}
