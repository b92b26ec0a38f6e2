/*
 * Builds, for one foreign key and one grid row, a map from each of the key's local column names to
 * that row's value written as script text. The column position comes from the foreign-key column
 * analysis and the text from each cell's own details provider. ForeignKeyReferencedWhereCondition
 * reads this map by the same column names.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.ui.execution.result.editing.api.IFkColumnSupportAnalysis;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ForeignKeyColumnsScriptValueMapper {

    private final IForeignKey fKey;
    private final IFkColumnSupportAnalysis columnSupportAnalysis;
    private final List<IDataModelViewerCell> rowData;

    public ForeignKeyColumnsScriptValueMapper(IFkColumnSupportAnalysis columnSupportAnalysis, IForeignKey fKey,
            List<IDataModelViewerCell> rowData) {
        this.columnSupportAnalysis = columnSupportAnalysis;
        this.fKey = fKey;
        this.rowData = rowData;
    }

    /**
     * Columns the analysis cannot locate are still put in the map, with a null value, which
     * HashMap permits.
     */
    public Map<String, String> createMap() {
        Map<String, String> map = new HashMap<>();
        for (IForeignKey.Relation relation : fKey.getRelations()) {
            String colName = relation.getColumn().getName();
            String scripValue = getValue(colName);
            map.put(colName, scripValue);
        }
        return map;
    }

    private String getValue(String colName) {
        // -1 means the analysis did not find the column; otherwise the same index is used on
        // rowData, so rowData must be the row's cell list in grid column order.
        int columnIndex = columnSupportAnalysis.getColumnIndex(colName);
        if (columnIndex != -1) {
            IDataModelViewerCell dataModelViewerCell = rowData.get(columnIndex);
            IDataModelCellDetailsProvider detailsProvider = dataModelViewerCell.getDataModelCellDetailsProvider();
            return detailsProvider.getScriptText(dataModelViewerCell.getValue());
        }
        return null;
    }
}
