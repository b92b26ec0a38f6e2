/*
 * Joins names and values pairwise into name = value text; names a, b, values 1, 2 and delimiter ",
 * " give "a = 1, b = 2".
 */
package com.raldaro.toad.ui.converter;

import java.util.List;

public class ColumnValuesUtils {

    public String assignValuesToColumns(List<String> columnNames, List<String> columnValues, String delimiter) {
        StringBuilder result = new StringBuilder();
        int columnIndex = 0;
        for (; columnIndex < columnNames.size(); ++columnIndex) {
            String columnName = columnNames.get(columnIndex);
            result.append(columnName);
            result.append(" = ");
            // There must be at least as many values as names, or get throws; extra values are
            // ignored.
            result.append(columnValues.get(columnIndex));
            if (columnIndex < (columnNames.size() - 1)) {
                result.append(delimiter);
            }
        }
        return result.toString();
    }
}
