/*
 * Turns a foreign key and a map of its local column values into a row-value IN condition on the
 * referenced table's columns. Column and value lists are filled in the same relation order, so
 * positions match; for example a one-column key whose referenced column scripts as ID and whose
 * row value scripts as 10 yields (ID) IN ((10)).
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey;

import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.util.string.CommaSeparatedList;

import java.util.Map;

public class ForeignKeyReferencedWhereCondition {

    private final IForeignKey fKey;
    private final Map<String, String> colNamesToRowScriptValuesMap;

    public ForeignKeyReferencedWhereCondition(IForeignKey fKey, Map<String, String> map) {
        this.fKey = fKey;
        this.colNamesToRowScriptValuesMap = map;
    }

    public String createWhereCondition() {

        CommaSeparatedList referenceColumnList = new CommaSeparatedList(false);
        CommaSeparatedList referenceColumnValueList = new CommaSeparatedList(false);

        for (IForeignKey.Relation relation : fKey.getRelations()) {
            String colName = relation.getColumn().getName();
            referenceColumnList.append(relation.getReferencedColumn().getScriptName(false));
            // Looks up by local column name, matching the keys ForeignKeyColumnsScriptValueMapper
            // puts in the map; a name absent from the map appends null.
            referenceColumnValueList.append(colNamesToRowScriptValuesMap.get(colName));
        }

        StringBuilder where = new StringBuilder();
        where.append('(').append(referenceColumnList).append(") IN ((")
                .append(referenceColumnValueList).append("))");

        return where.toString();
    }
}
