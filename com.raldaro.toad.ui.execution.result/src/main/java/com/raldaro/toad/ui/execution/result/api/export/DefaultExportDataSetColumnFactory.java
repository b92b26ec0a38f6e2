/*
 * Builds one export column description for each column of a JDBC result set from its metadata; a
 * null result set gives an empty list.
 */
package com.raldaro.toad.ui.execution.result.api.export;

import com.raldaro.toad.execution.dataset.DatasetColumn;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultExportDataSetColumnFactory implements IExportDataSetColumnFactory {

    @Override
    public List<DatasetColumn> createDatasetColumns(ResultSet resultSet) throws SQLException {
        if (resultSet == null) {
            return Collections.<DatasetColumn>emptyList();
        }
        List<DatasetColumn> result = new ArrayList<>();
        final ResultSetMetaData metadata = resultSet.getMetaData();
        // JDBC column indexes start at 1, so a three-column result reads indexes 1, 2 and 3 and
        // yields three entries in result order.
        for (int i = 1; i <= metadata.getColumnCount(); i++) {
            result.add(new DatasetColumn(metadata.getColumnLabel(i), metadata.getColumnType(i), null, true, metadata.getColumnTypeName(i)));
        }
        return result;
    }
}
