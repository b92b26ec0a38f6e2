/*
 * Contract for turning a JDBC result set into the column descriptions used when its data is
 * exported.
 */
package com.raldaro.toad.ui.execution.result.api.export;

import com.raldaro.toad.execution.dataset.DatasetColumn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public interface IExportDataSetColumnFactory {
    
    List<DatasetColumn> createDatasetColumns(ResultSet resultSet) throws SQLException;
    
}
