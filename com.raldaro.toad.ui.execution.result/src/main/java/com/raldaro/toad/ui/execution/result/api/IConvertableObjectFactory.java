/*
 * Declares one factory operation that turns selected data-model cells, a column order, a JDBC
 * result set, script text, export column types and hidden column names into a convertible object.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWConvertableObject;

import java.sql.ResultSet;
import java.util.List;

public interface IConvertableObjectFactory {
    IWConvertableObject createConvertableObject(List<IDataModelCell> seletectedCells, int[] columnOrder, ResultSet resultSet, String script, List<IExportColumnType> columnTypes, List<String> hiddenColumns);
}
