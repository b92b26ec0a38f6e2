/*
 * Row-oriented conversion source: next advances to the following row, and columns are addressed by
 * index for name, type and value.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;

import java.sql.SQLException;

public interface IConverterLineDataProvider extends IConverterDataProvider {
    int getColumnCount() throws SQLException;

    String getColumnName(int column) throws SQLException, ConverterException;

    DbDataType getColumnDataType(int column) throws ConverterException;

    boolean next() throws SQLException;

    Object getObject(IConnector cn, int columnIndex) throws SQLException;

    boolean isNumericType(int column) throws SQLException;

    /**
     * Narrows Closeable.close so that callers need not handle IOException.
     */
    @Override
    void close();

    boolean isValid();

}
