/*
 * Turns each statement result picked for a data grid export into a convertable object for the
 * export wizard. All objects share one column type list from the provider. Each is named from
 * exportName, with a 1-based suffix only when several results are exported, and carries either the
 * factory's dbo or the table found for its own statement.
 */
package com.raldaro.toad.ui.editor.result;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportDTO;
import com.raldaro.toad.ui.wizards.data.ExportColumnsProvider;
import com.raldaro.toad.ui.wizards.export.data.IConvertableObjectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @see DataGridExportData
 */
class DataGridConvertableObjectAdapter implements IConvertableObjectAdapter
{
    /**
     * Suffixes are 1-based, so the first of several results gets 1.
     */
    private static final int START_INDEX = 1;
    private final String exportName;
    private final ExportColumnsProvider exportColumnsProvider;
    private final IDbo dbo;
    private final List<IStatementResultExportDTO> multiStatementPartExportDataList;

    DataGridConvertableObjectAdapter(String exportName,
            ExportColumnsProvider exportColumnsProvider, IDbo dbo,
            List<IStatementResultExportDTO> multiStatementPartExportDataList)
    {
        this.exportName = exportName;
        this.exportColumnsProvider = exportColumnsProvider;
        this.dbo = dbo;
        this.multiStatementPartExportDataList = multiStatementPartExportDataList;
    }

    @Override
    public List<IWConvertableObject> getConvertableObjects()
    {
        // Fetched once per call, so every object built in this loop receives the same column type
        // list.
        final List<IExportColumnType> columnTypes = exportColumnsProvider.getColumnTypes();
        final List<IWConvertableObject> convertableObjects = new ArrayList<IWConvertableObject>();
        int index = START_INDEX;
        // With a single result no suffix is added, so the name stays exactly exportName.
        final boolean useIndex = multiStatementPartExportDataList.size() > 1;
        for (final IStatementResultExportDTO viewerPartExportData : multiStatementPartExportDataList)
        {
            // Example: exportName "export" with three results gives "export1", "export2" and
            // "export3"; a null exportName with two results gives "1" and "2".
            final String exportNameWithIndex = new StringBuilder((exportName == null) ? ""
                    : exportName).append((useIndex) ? String.valueOf(index) : "").toString();
            final IWConvertableObject convertableObject =
                    viewerPartExportData
                            .getStatement()
                            .getConvertableObject(viewerPartExportData.getSelectedRowFirstCells(),
                                    viewerPartExportData.getColumnOrder(), exportNameWithIndex,
                                    columnTypes, viewerPartExportData.getHiddenColumns());
            // Without a factory dbo (a worksheet result), each object takes the table its statement's
            // analysis found; with none the export keeps exportName as its table name.
            convertableObject.setDbo((dbo != null) ? dbo
                    : viewerPartExportData.getStatement().getEditingSupport().getSource());
            convertableObjects.add(convertableObject);
            ++index;
        }
        return convertableObjects;
    }

    @Override
    public List<IExportColumnType> getColumnTypes()
    {
        // Asks the provider again on each call rather than reusing the list built in
        // getConvertableObjects.
        return exportColumnsProvider.getColumnTypes();
    }
}
