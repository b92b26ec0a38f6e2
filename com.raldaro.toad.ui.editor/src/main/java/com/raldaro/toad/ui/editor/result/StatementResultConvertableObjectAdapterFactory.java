/*
 * Builds export adapters for statement results: the export name and column provider are fixed at
 * construction and reused, so each call to create pairs them with a new list of results.
 */
package com.raldaro.toad.ui.editor.result;

import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.wizards.data.ExportColumnsProvider;
import com.raldaro.toad.ui.wizards.export.data.IConvertableObjectAdapter;

import java.util.List;

public class StatementResultConvertableObjectAdapterFactory {

    private final String exportName;
    private final ExportColumnsProvider exportColumnsProvider;

    public StatementResultConvertableObjectAdapterFactory(String exportName, ExportColumnsProvider exportColumnsProvider) {
        this.exportName = exportName;
        this.exportColumnsProvider = exportColumnsProvider;
    }

    /**
     * Each call returns a new adapter over the given list.
     */
    public IConvertableObjectAdapter create(List<IStatementResult> statementResults) {
    	return new StatementResultConvertableObjectAdapter(exportName, exportColumnsProvider, statementResults);
    }
}
