/*
 * Wraps a JDBC ResultSet as a dataset: the constructor that takes a result set copies its column
 * metadata into dataset columns, and fetch then reads rows from the held result set into the
 * dataset, one cell per column, firing dataset events as it goes. update swaps in a result set
 * taken from an executed command's result, and close closes and drops it. Fetching stops at the
 * end of the data, on a listener or monitor cancel, at the preference fetch limit, or with an
 * OutOfMemoryError when memory stays low.
 */
package com.raldaro.toad.execution.executor;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.exception.DatasetException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.AbstractDataset;
import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.execution.dataset.DatasetEvent;
import com.raldaro.toad.execution.dataset.ISqlDataset;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.UniversalMetadata;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.JavaHelper;
import com.raldaro.toad.util.ResultSetUtil;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.logging.LoggerMessage;

import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Dataset build upon SQL ResultSet. Use fetch method to fetch data.
 */
public class SqlDataset extends AbstractDataset implements ISqlDataset {

    /** Number of rows to be fetched all at once from the DB. */
    private static final int FETCH_SIZE = 500;

    private static final Logger LOGGER = Logger.getLogger(SqlDataset.class);

    /** Result set to be used during fetch operation. */
    private ResultSet resultSet = null;

    protected SqlDataset(IConnector connector) {
        super(connector);

    }

    public SqlDataset(IConnector connector, Charset charset) {
        super(connector, charset);
    }

    public SqlDataset(IConnector connector, Charset charset, ResultSet rs) throws SQLException {
        super(connector, charset);
        resultSet = rs;
        // Columns are read only from an open result set; a null or closed one leaves the dataset
        // with no columns, and fetch on it returns at once.
        if ((resultSet != null) && (resultSet.isClosed() == false)) {
            addColumns(rs);
        }
    }

    /**
     * add columns
     * 
     * @param rs
     * @throws SQLException
     */
    private void addColumns(final ResultSet rs) throws SQLException {

        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            // columnNullableUnknown counts as not nullable here; only an explicit columnNullable
            // gives true.
            boolean nullable = md.isNullable(i) == ResultSetMetaData.columnNullable;
            addColumn(md.getColumnLabel(i), ResultSetUtil.getColumnType(md, i), getDataTypeMetadata(md, i), nullable,
                    md.getColumnTypeName(i));

            // addColumn appends, so the last element is the column just added; this lookup depends
            // on that order.
            DatasetColumn column = columns.get(columns.size() - 1);
            column.setJdbcTypeClassName(md.getColumnClassName(i));

        }
    }

    /**
     * checks enough memory
     * 
     * @param rowCount number of row added
     */
    private void checkEnoughMemory(final int rowCount) {
        // Memory is checked only every 100th row, for example at 0, 100 and 200; one System.gc()
        // is tried before giving up, and the error message carries the row count reached.
        if (rowCount % 100 == 0) {
            if (!JavaHelper.hasEnoughMemory()) {
                System.gc();
                if (!JavaHelper.hasEnoughMemory()) {
                    throw new OutOfMemoryError(new StringBuilder("Result limited to ").append(rowCount)
                            .append(" rows.").toString());
                }
            }
        }
    }

    @Override
    public void close() {
        if (resultSet != null) {
            // The finally block clears the field even when closing fails, so a second close skips
            // the result set.
            ResultSet rs = resultSet;

            try {
                if (rs.isClosed() == false) {
                    rs.close();
                }
            } catch (SQLException ex) {
                LOGGER.error(new LoggerMessage("Cannot close the dataset").toString(), ex);
            } finally {
                resultSet = null;
            }
        }
        super.close();
    }

    @Override
    public void createRow(ResultSet rs) throws SQLException {
        super.createRow();

        // super.createRow() appends an empty row, so the new row's index is the count minus one;
        // cells use zero-based column indexes, while JDBC reads index i + 1.
        int row = getRowCount() - 1;
        for (int i = 0; i < names.size(); i++) {
            Object cellValue;

            try {
                cellValue = getObject(rs, i + 1);
            } catch (NullPointerException e) {
                LOGGER.debug(new LoggerMessage("Null Pointer while reading the result set").toString(), e);
                cellValue = null;
            }

            put(row, i, cellValue);
        }
    }

    private void doFetch(ResultSet rs, IProgressMonitor monitor, boolean isFetchLimitEnabled) throws DatasetException {
        try {
            if (rs == null || rs.isClosed()) {
                return;
            }

            // A hint asking the driver to transfer 500 rows per round trip; it does not limit how
            // many rows are read.
            rs.setFetchSize(FETCH_SIZE);
            fireEvent(); // fired before any rows are loaded

            int addedRowsCount = 0;

            // fetch rows while result set is still open
            while (!rs.isClosed() && rs.next()) {
                addedRowsCount++;

                createRow(rs);

                int rowCount = getRowCount() - 1;

                DatasetEvent event = new DatasetEvent(this);
                fireEvent(event);

                checkEnoughMemory(rowCount);

                // The limit counts only rows added in this call and is read from preferences on
                // every row; for example, with a limit of 500, the loop stops right after the
                // 500th row. On this early exit, the finally block fires a second event.
                if (isFetchCanceled(event, monitor)
                        || (isFetchLimitEnabled && (addedRowsCount == EdgePreferences.getInstance()
                                .getFetchLimitValue()))) {
                    fireEvent();
                    return;
                }
            }

        } catch (SQLException e) {
            // SQL failures reach callers as DatasetException, and the finally event still fires.
            throw new DatasetException(e);
        } finally {
            fireEvent();
        }
    }

    @Override
    public void fetch(final boolean isFetchLimitEnabled, final IProgressMonitor monitor) throws DatasetException {
        doFetch(resultSet, monitor, isFetchLimitEnabled);
    }

    /**
     * gets datatype metadata of the column
     * 
     * @param md - ResultSetMetadata
     * @param i - index of the column
     * @throws SQLException if error occure
     */
    private IDataTypeMetadata getDataTypeMetadata(final ResultSetMetaData md, final int i) throws SQLException {
        // Precision is null for BLOB and CLOB columns, while scale is always taken from the
        // metadata.
        return new UniversalMetadata(getPrecision(md, i), new Long(md.getScale(i)));
    }

    private Object getObject(final ResultSet rs, final int column) throws SQLException {
        return resultSetUtil.getObject(rs, column, charset);
    }

    /**
     * gets precision of the column, null for BLOB and CLOB columns
     * 
     * @param columnIndex - index of the column
     */
    protected Long getPrecision(final ResultSetMetaData md, final int columnIndex) throws SQLException {
        int type = ResultSetUtil.getColumnType(md, columnIndex);
        // Only BLOB and CLOB are excluded; every other type, other large-object types included,
        // gets the driver's precision.
        if ((type == Types.BLOB) || (type == Types.CLOB)) {
            return null;
        }
        return new Long(md.getPrecision(columnIndex));
    }

    /**
     * Checks if fetch is canceled.
     * 
     * @param event fetch already fired fetch event.
     * @param monitor user's cancel monitor.
     * @return boolean true if fetch is canceled
     */
    private boolean isFetchCanceled(DatasetEvent event, final IProgressMonitor monitor) {
        // checking if cancellation was caused by user.
        if ((event.cancel) || ((monitor != null) && monitor.isCanceled())) {
            return true;

        } else
            return false;

    }

    @Override
    public void update(IExecutable resultCommand) {
        if (resultCommand != null) {
            // Only a non-null result set replaces the current one, and the old one is not closed
            // here; the command's getResult() must not be null, or this line throws
            // NullPointerException.
            ResultSet rs = resultCommand.getResult().get(ResultSet.class);

            if (rs != null) {
                resultSet = rs;
            }
        }
    }

}
