package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.util.ResultSetUtil;

import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Row creator by using the {@link ResultSetUtil}
 *
 */
public class RowBuilder {
    
    private final ResultSetUtil resultSetUtil;
    private final Charset charset;

    public RowBuilder(ResultSetUtil resultSetUtil, Charset charset) {
        this.resultSetUtil = resultSetUtil;
        this.charset = charset;
    }

    /**
     * Gets a Row from the provided ResultSet
     *
     * @return a list containing the Row contents
     * @throws SQLException
     */
    public List<Object> createRow(ResultSet resultSet) throws SQLException {
        // Metadata is read per row so the builder works with any result set, including re-queried
        // ones.
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();
        List<Object> out = new ArrayList<>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            // JDBC columns are 1-based while the list is 0-based; the database charset is handed
            // to the util for each value.
            out.add(resultSetUtil.getObject(resultSet, i + 1, charset));
        }
        return out;
    }
}
