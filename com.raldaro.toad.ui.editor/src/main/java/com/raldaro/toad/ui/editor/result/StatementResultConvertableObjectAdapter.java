/*
 * Turns whole statement results into convertable objects for the export wizard. Each result is
 * exported with every column in natural order, no row selection and no hidden columns, under a
 * name made of exportName and a 1-based index. All objects share the column type list read once
 * per call.
 */
package com.raldaro.toad.ui.editor.result;

import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.wizards.data.ExportColumnsProvider;
import com.raldaro.toad.ui.wizards.export.data.IConvertableObjectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

class StatementResultConvertableObjectAdapter implements IConvertableObjectAdapter
{
    private static final int START_INDEX = 1;
    private final String exportName;
    private final ExportColumnsProvider exportColumnsProvider;
    private final List<IStatementResult> statementResults;

    StatementResultConvertableObjectAdapter(String exportName,
                                            ExportColumnsProvider exportColumnsProvider,
                                            List<IStatementResult> statementResults)
    {
        this.exportName = exportName;
        this.exportColumnsProvider = exportColumnsProvider;
        this.statementResults = statementResults;
    }

    @Override
    public List<IExportColumnType> getColumnTypes()
    {
        return exportColumnsProvider.getColumnTypes();
    }

    @Override
    public List<IWConvertableObject> getConvertableObjects()
    {
        final List<IExportColumnType> columnTypes = exportColumnsProvider.getColumnTypes();
        final List<IWConvertableObject> convertableObjects = new ArrayList<>();
        int index = START_INDEX;
        for (final IStatementResult statementResult : statementResults)
        {
            // The index is appended even for a single result: exportName "export" gives "export1",
            // and a null name gives "1".
            final String exportNameWithIndex = new StringBuilder((exportName == null) ? ""
                    : exportName).append(index).toString();

            // Identity order over all columns, e.g. 3 columns give [0, 1, 2].
            int[] columnsOrder = IntStream.range(0, statementResult.getColumnCount()).toArray();

            // Empty lists are passed for the selected rows and the hidden columns, and unlike the
            // data grid adapter no dbo is set on the result.
            final IWConvertableObject convertableObject = statementResult.getConvertableObject(
                    Collections.emptyList(), columnsOrder, exportNameWithIndex,
                    columnTypes, Collections.emptyList());
            convertableObjects.add(convertableObject);
            ++index;
        }

        return convertableObjects;
    }
}
