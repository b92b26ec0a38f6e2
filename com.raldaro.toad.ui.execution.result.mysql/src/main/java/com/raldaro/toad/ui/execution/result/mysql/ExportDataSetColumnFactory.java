/*
 * Builds one export column per result set column, walking the metadata from index 1 to the column
 * count. Each column takes its label, its JDBC type code and a type name with the MySQL UNSIGNED
 * and ZEROFILL words removed. A null result set yields an empty list without touching any
 * metadata.
 */
package com.raldaro.toad.ui.execution.result.mysql;

import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.ui.execution.result.api.export.IExportDataSetColumnFactory;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExportDataSetColumnFactory implements IExportDataSetColumnFactory {

    private static final String UNSIGNED = "UNSIGNED"; //$NON-NLS-1$
    private static final CharSequence ZEROFILL = "ZEROFILL"; //$NON-NLS-1$

    @Override
    public List<DatasetColumn> createDatasetColumns(ResultSet resultSet) throws SQLException {

        if (resultSet == null) {
            return Collections.emptyList();
        }
        List<DatasetColumn> result = new ArrayList<>();
        ResultSetMetaData metadata = resultSet.getMetaData();
        for (int i = 1; i <= metadata.getColumnCount(); i++) {
            String columnTypeName = getMySqlColumnTypeName(metadata.getColumnTypeName(i));
            result.add(new DatasetColumn(metadata.getColumnLabel(i), metadata.getColumnType(i), null, true,
                    columnTypeName));
        }
        return result;
    }

    /**
     * Removes each case-sensitive occurrence of either word and then trims the ends. For example,
     * "INT UNSIGNED ZEROFILL" becomes "INT  ZEROFILL", then "INT  ", and finally "INT".
     */
    private String getMySqlColumnTypeName(final String columnTypeName) {
        String name = columnTypeName;
        if (name.contains(UNSIGNED)) {
            name = name.replace(UNSIGNED, ""); //$NON-NLS-1$
        }
        if (name.contains(ZEROFILL)) {
            name = name.replace(ZEROFILL, ""); //$NON-NLS-1$
        }

        // this is needed for converting unsigned/zerofill columns
        return name.trim();
    }
}
