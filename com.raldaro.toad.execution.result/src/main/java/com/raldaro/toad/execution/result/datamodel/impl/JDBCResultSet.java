/*
 * Adapts a java.sql.ResultSet to IJDBCResultSet. Cursor, fetch-size and close calls are forwarded
 * unchanged, and the current row is turned into a list of values by the shared RowBuilder.
 */
package com.raldaro.toad.execution.result.datamodel.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class JDBCResultSet implements IJDBCResultSet {
    
    /**
     * resultSet to get the data from
     */
    private final ResultSet resultSet;

    private final RowBuilder rowBuilder;
    
    public JDBCResultSet(ResultSet resultSet, RowBuilder rowBuilder) {
        this.resultSet = resultSet;
        this.rowBuilder = rowBuilder;
    }

    /**
     * @see java.sql.ResultSet#isClosed()
     */
    @Override
    public boolean isClosed() throws SQLException {
        return this.resultSet.isClosed();
    }

    /**
     * @see java.sql.ResultSet#setFetchSize(int)
     */
    @Override
    public void setFetchSize(int fetchLimit) throws SQLException {
        this.resultSet.setFetchSize(fetchLimit);
    }

    /**
     * @see java.sql.ResultSet#next()
     */
    @Override
    public boolean next() throws SQLException {
        return this.resultSet.next();
    }

    /**
     * @see java.sql.ResultSet#close()
     */
    @Override
    public void close() throws SQLException {
        this.resultSet.close();
    }
    
    @Override
    public List<Object> getRow() throws SQLException {
        // Reads the row under the cursor, so next() must have returned true first; each call
        // builds a new list and reads the column count from the metadata again.
        return rowBuilder.createRow(resultSet);
    }
}
