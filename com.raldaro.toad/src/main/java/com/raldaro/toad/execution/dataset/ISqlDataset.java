/*
 * Extends IDataset with a row-creating overload that takes a JDBC ResultSet.
 */
package com.raldaro.toad.execution.dataset;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface ISqlDataset extends IDataset {
    void createRow(ResultSet rs) throws SQLException, IOException;
}
