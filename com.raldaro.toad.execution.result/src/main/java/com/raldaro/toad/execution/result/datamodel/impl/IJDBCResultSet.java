/*
 * Narrows a JDBC result set to the cursor, fetch-size and close calls used while fetching, and
 * adds getRow, which returns the current row's values as a list.
 */
package com.raldaro.toad.execution.result.datamodel.impl;

import java.sql.SQLException;
import java.util.List;

public interface IJDBCResultSet {
    
    boolean isClosed() throws SQLException;
    
    void setFetchSize(int fetchLimit) throws SQLException;
    
    boolean next() throws SQLException;
    
    void close() throws SQLException;
    
    List<Object> getRow() throws SQLException;
}
