/*
 * Streams a table's data in pages, running one "SELECT … LIMIT n OFFSET m" per page and opening
 * the next page when the current one runs out. setWizardDbo and setConverterProperty must be
 * called before init, which fetches the first page. currentRow counts the rows handed out by next,
 * and that count is also the offset of the next page, so paging and the optional row limit share
 * that single counter. Column types are resolved once per column number and cached, because each
 * page is a new ResultSet with the same column list.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.ui.converter.rs.IResultSetDataProviderWithLimit;
import com.raldaro.toad.util.logging.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

public class ResultSetDataProviderWithLimit implements IResultSetDataProviderWithLimit {
	/**
	 * Rows per page when no row limit cuts the page short.
	 */
	private static final int DEFAULT_FETCH_SIZE = 500000;
	
	/**
	 * Filled by createQuery in the order columns, table, limit, offset.
	 */
	private static final String QUERY_PATTERN = "SELECT %s FROM %s LIMIT %d OFFSET %d";
	
	private IWSqlConvertableObject wizardDbo;
	private IConverterProperty cp;
	private ResultSet resultSet;
	/**
	 * Rows returned by next so far, used both as the OFFSET of the next page and for the row-limit
	 * check.
	 */
	private int currentRow;
	
	/**
	 * Cache keyed by the 1-based column number; it is valid across pages because every page
	 * selects the same column list.
	 */
	private final Map<Integer, DbDataType> columnDataTypeMap = new HashMap<Integer, DbDataType>();

	public IWSqlConvertableObject getWizardDbo() {
		return wizardDbo;
	}

	public void setWizardDbo(IWSqlConvertableObject wizardDbo) {
		this.wizardDbo = wizardDbo;
	}

	public void setConverterProperty(IConverterProperty cp) {
		this.cp = cp;
	}

	public IConverterProperty getConverterProperty() {
		return cp;
	}

    public void init() {
        // Runs the first page at offset currentRow, which is 0 on a fresh instance.
        resultSet = fetch(getSelectQuery());
    }

    private ResultSet fetch(Executable cmd) {
        ResultSet rs = null;

        try {
            // Fetch the data using threadpool
            rs = cp.getConnector().getExecutorPool()
                    .fetchResultSetInUIE(cmd, ExecutorOperationPriority.DATA_FETCH);
        } catch (IllegalStateException e) {
            // A pool failure is only logged and yields null, which next and isValid treat as no
            // data.
            String message = NLS.bind("No result available for: ''{0}''.", cmd.getSource()); //$NON-NLS-1$
            Logger.getLogger(getClass()).error(message, e);
        }

        return rs;
    }
    
    /**
     * Shrinks the last page under a row limit. With a limit of 1,200,000 the pages are 500,000
     * rows at offset 0, 500,000 rows at offset 500,000, and then 200,000 rows at offset 1,000,000.
     */
    private Executable getSelectQuery() {
    	String colNames = getColumnNames();
    	String dboName = getTableName();
    	
    	int nextFetchSize = DEFAULT_FETCH_SIZE;
    	if (cp.isUseRowLimit() && nextFetchExceedsRowLimit()) {
    		nextFetchSize = cp.getRowLimit() - currentRow;
    	}
    	
    	String query = createQuery(colNames, dboName, nextFetchSize, currentRow);
        return new Executable(query);
	}
    
    /**
     * Uses the object's script name when a database object exists; otherwise it quotes the scope
     * and the name separately and joins them with a dot, or uses just the quoted name when there
     * is no scope.
     */
    private String getTableName() {
        IDbo tableDbo = wizardDbo.getDbo();
        if (tableDbo != null) {
            return wizardDbo.getDbo().getScriptName(true);
        } else {
            ITextHelper textHelper = cp.getConnector().getTextHelper();
            if (wizardDbo.getScopeName() != null) {
                return String.format("%s.%s",
                        textHelper.makeScriptName(wizardDbo.getScopeName()),
                        textHelper.makeScriptName(wizardDbo.getName()));
            } else {
                return textHelper.makeScriptName(wizardDbo.getName());
            }
        }
    }
    
    /**
     * Protected, so a subclass can render the page query with a different syntax from
     * QUERY_PATTERN.
     */
    protected String createQuery(String columnNames, String dboName, Integer limit, Integer offset) {
    	return String.format(QUERY_PATTERN, columnNames, dboName, limit, offset);
    }
    
    private boolean nextFetchExceedsRowLimit() {
    	if (currentRow + DEFAULT_FETCH_SIZE  > cp.getRowLimit()) {
    		return true;
    	}
    	return false;
    }

    private String getColumnNames() {
        StringBuilder sb = new StringBuilder();
        ITextHelper textHelper = cp.getConnector().getTextHelper();
        // For CSV output of more than one object, each row starts with the object name as a quoted
        // literal aliased "TABLE NAME".
        if (cp.getConversionTargetType() == ConversionTargetType.TO_CSV && cp.getConvertableObjects().size() > 1) {
            sb.append(textHelper.makeQuotedLiteral(wizardDbo.getName()) + " AS \"TABLE NAME\"");
        }
        for (IExportColumnType column : wizardDbo.getColumns(cp.getColumnTypes())) {
            if (column.isCanExport() && !column.isIgnore()) {
                if (sb.length() != 0) {
                    sb.append(", ");
                }
                sb.append(textHelper.makeScriptName(column.getName()));
            }
        }

        return sb.toString();
    }

	@Override
	public String getSourcePreview() throws Exception {
		return "";
	}

	@Override
	public int getColumnCount() throws SQLException {
		// Unlike getColumnNames and getColumnDataType, a missing result set gives 0 here, not an
		// exception.
		if (resultSet == null) {
			return 0;
		}
		return resultSet.getMetaData().getColumnCount();
	}

	@Override
	public String getColumnName(int column) throws SQLException, ConverterException {
		return resultSet.getMetaData().getColumnLabel(column);
	}

	@Override
	public DbDataType getColumnDataType(int column) throws ConverterException {
		DbDataType dataType = columnDataTypeMap.get(column);
		if (dataType != null) {
			return dataType;
		} else {
			dataType = doGetColumnDataType(column);
			columnDataTypeMap.put(column, dataType);
		}
		return dataType;
	}
	
    private DbDataType doGetColumnDataType(int column) throws ConverterException {
        try {
            String columnTypeName = resultSet.getMetaData().getColumnTypeName(column);
            // For a column reported as UNKNOWN, the 1-based column number is used as a 0-based
            // index into the object's own column list.
            if ("UNKNOWN".equals(columnTypeName)) { //$NON-NLS-1$
                IColumn actualColumn = ((IQueryable) wizardDbo.getDbo()).getColumns().get(column - 1);
                return actualColumn.getDbDataType();
            } else {
                return cp.getConnector().getDataTypeHelper().getType(columnTypeName, true);
            }
        } catch (SQLException e) {
            throw new ConverterException(e);
        }
	}

	@Override
	public boolean next() throws SQLException {
    	// Checked first so that no further page is fetched once the limit is reached; with a limit
    	// of 10, the eleventh call returns false.
    	if (cp.isUseRowLimit() && currentRow >= cp.getRowLimit()) {
    		return false;
    	}
    	
    	// When the current page is exhausted, the next page is fetched at offset currentRow, and
    	// iteration ends when that page is empty or cannot be fetched.
    	if (resultSet != null && (resultSet.next() || nextResultSetHasNext())) {
    		currentRow++;
    		return true;
    	}
		return false;
	}
	
	private boolean nextResultSetHasNext() throws SQLException {
		// The old page is closed before the field is replaced, so only one page is held open at a
		// time.
		resultSet.close();
		// If this fetch fails, resultSet becomes null, and later calls to next return false
		// without querying again.
		resultSet = fetch(getSelectQuery());
    	if (resultSet != null && resultSet.next()) {
    		return true;
    	}
    	
    	return false;
	}


	@Override
	public Object getObject(IConnector cn, int columnIndex) throws SQLException {
		// Reads from whichever page is current, so it must be called only after next has returned
		// true.
		return cn.getResultSetUtil().getObject(resultSet, columnIndex, cn.getDatabaseCharset());
	}

	@Override
	public boolean isNumericType(int columnIndex) throws SQLException {
        IDataTypeHelper typeHelper = cp.getConnector().getDataTypeHelper();
        DbDataType dataType = typeHelper.getType(resultSet.getMetaData().getColumnTypeName(columnIndex), false);
		return dataType.containsExtension(NumericDataType.class);
	}

	@Override
	public void close() {
		if (resultSet != null) {
            try {
            	resultSet.close();
            } catch (SQLException e) {
                Logger.getLogger(getClass()).warn(e);
            }
        }
	}

	@Override
	public boolean isValid() {
		if (resultSet != null)
            return true;
        
        return false;
	}
}
