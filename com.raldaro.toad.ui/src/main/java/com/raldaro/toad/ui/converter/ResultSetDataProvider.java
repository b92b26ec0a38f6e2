/*
 * Builds one SELECT for a single convertable object from its exportable columns and a
 * query-library template, runs it through the connector's executor pool, and then serves rows and
 * column metadata from that one ResultSet. The constructor does all the work: getResultSet builds
 * the query, optionally adds a row limit, and fetches, storing the result both in rs and on the
 * object. Later calls such as next, getColumnName and getObject read rs in JDBC style with 1-based
 * column numbers, and close releases it. When no query can be built or the fetch fails, rs stays
 * null and isValid reports false.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

public class ResultSetDataProvider implements IConverterLineDataProvider
{
    protected final ResultSet            rs;
    /**
     * Supplies the connector, query library, row limit, target type and column filter used to
     * build and read the query.
     */
    protected final IConverterProperty   cp;
    protected final IWSqlConvertableObject dbo;
    
    private final QueryLimitModifier queryLimitModifier;

    public ResultSetDataProvider (IWSqlConvertableObject dbo,IConverterProperty cp)
    {
        this.cp = cp;
        this.dbo = dbo;
        // Must be set before the getResultSet call below, because addLimit uses it while the
        // constructor is still running.
        queryLimitModifier = new QueryLimitModifier();
        // During this call fetch invokes close(), which still sees rs as null, so nothing is
        // closed here.
        this.rs = getResultSet ();
    }

    public int getColumnCount () throws SQLException
    {
        // A null rs means no query could be built or the fetch failed, so there is no metadata to
        // read.
        if (rs == null)
        {
            String message = NLS.bind ("No result available for: ''{0}''.", getSelectQuery (dbo).getSource ()); //$NON-NLS-1$
            throw new SQLException (message);
        }
        return rs.getMetaData ().getColumnCount ();
    }

    private ResultSet getResultSet ()
    {
        Executable cmd = getSelectQuery (dbo);
        
        // A null or empty statement means no column passed the export filter, so nothing is run
        // and rs stays null.
        if (cmd == null || Str.isEmpty (cmd.getSource ()))
        {
            return null;
        }
        
        if (cp.isUseRowLimit ())
        {
            addLimit (cmd);
        }

        return fetch (cmd, dbo);
    }

    /**
     * Applies the configured row limit by rewriting the statement's original source and then
     * copying it to the executable source as well.
     */
    private void addLimit (Executable cmd)
    {
        String newQuery = cmd.getOriginalSource ();
        // String.valueOf keeps MessageFormat from formatting the number with locale grouping, so a
        // limit of 1000 is inserted as "1000" and not "1,000".
        String newLimit = MessageFormat.format (cp.getConnector ().getQueryLibrary ().getQuery ("LIMIT"), 
                String.valueOf (cp.getRowLimit ()));
        newQuery = this.queryLimitModifier.addLimit (newQuery, newLimit);
        cmd.setOriginalSource (newQuery);
        cmd.setSource (newQuery);
    }

    /**
     * Fills the SELECT_DATA template with the column list as {0} and the object's script name (or
     * plain name) as {1}; returns null when no column qualifies.
     */
    protected Executable getSelectQuery (IWSqlConvertableObject dbo)
    {
        String colNames = getColumnNames (dbo);
            
        if (Str.isEmpty (colNames)) return null;
            
        String sql;
        
        // Fall back to the plain name when there is no database object
        sql = MessageFormat.format (cp.getConnector ().getQueryLibrary ().getQuery ("SELECT_DATA"), colNames,
                dbo.getDbo () != null ? dbo.getDbo ().getScriptName (true) : dbo.getName ());
    
        return new Executable (sql);
    }

    private ResultSet fetch (Executable cmd, IWSqlConvertableObject table)
    {
        // rs is final and is only assigned after this method returns, so this close() has nothing
        // open to close.
        close ();
        
        ResultSet resultSet = null;
        try
        {
            //Fetch the data using threadpool
            resultSet = cp.getConnector ().getExecutorPool ().fetchResultSetInUIE (cmd,
                    ExecutorOperationPriority.DATA_FETCH);
        }
        catch (IllegalStateException e)
        {
            // An IllegalStateException from the pool is only logged, so resultSet stays null and
            // null is stored on the object and returned.
            String message = NLS.bind ("No result available for: ''{0}''.", cmd.getSource ()); //$NON-NLS-1$
            Logger.getLogger (getClass ()).error (message, e);
        }
        // Keep the result set on the convertable object
        table.setRs (resultSet);
        
        return resultSet;
    }

    /**
     * Joins the script names of exportable, non-ignored columns with ", ". For CSV output of more
     * than one object, a quoted object-name literal aliased "TABLE NAME" comes first, so every row
     * shows its source table.
     */
    private String getColumnNames (IWSqlConvertableObject dbo)
    {
        StringBuilder sb = new StringBuilder ();
        if (cp.getConversionTargetType () == ConversionTargetType.TO_CSV && cp.getConvertableObjects ().size () > 1)
        {
            ITextHelper textHelper = cp.getConnector ().getTextHelper ();
            sb.append (textHelper.makeQuotedLiteral (dbo.getName ()) + " AS \"TABLE NAME\""); //$NON-NLS-1$
        }
        for (IExportColumnType column : dbo.getColumns (cp.getColumnTypes ()))
        {
            if (column.isCanExport () && !column.isIgnore ())
            {
                // The length check puts a separator only between entries, including after the
                // TABLE NAME prefix, so no leading comma appears.
                if (sb.length () != 0)
                {
                    sb.append (", "); //$NON-NLS-1$
                }
                sb.append (cp.getConnector ().getTextHelper ().makeScriptName (column.getName ()));
            }
        }
        return sb.toString ();
    }

    public String getColumnName (int column) throws SQLException
    {
        return rs.getMetaData ().getColumnLabel (column);
    }

    public boolean next () throws SQLException
    {
        // A null or closed result set ends the iteration with false, the same as running out of
        // rows.
        if (rs == null || rs.isClosed () || !rs.next ()) return false;
        return true;
    }

    public DbDataType getColumnDataType (int column) throws ConverterException
    {
        try
        {
        	String columnTypeName = rs.getMetaData().getColumnTypeName(column);
        	
        	/*
        	 * If the result set reports an UNKNOWN column type,
        	 * fall back to the column metadata of the database object
        	 */
        	if ("UNKNOWN".equals(columnTypeName)) { //$NON-NLS-1$
        		// The 1-based JDBC column number is turned into a 0-based list index into the
        		// object's columns; a leading TABLE NAME column shifts the positions as well.
        		IColumn actualColumn = ((IQueryable)dbo.getDbo()).getColumns().get(column - 1);
        		return actualColumn.getDbDataType();
        	} else {
        		// Known type names are resolved by the connector's type helper; the true flag is
        		// passed here, while isNumericType passes false.
        		return cp.getConnector ().getDataTypeHelper ().getType (columnTypeName,true);
        	}
        }
        catch (SQLException e)
        {
            throw new ConverterException (e);
        }
    }

    public Object getObject (IConnector cn, int columnIndex) throws SQLException
    {
        return cn.getResultSetUtil ().getObject (rs, columnIndex, cn.getDatabaseCharset ());
    }

    /**
     * i is a 1-based JDBC column number; the column counts as numeric when its resolved type
     * carries the NumericDataType extension.
     */
    public boolean isNumericType (int i) throws SQLException
    {
        IDataTypeHelper typeHelper = cp.getConnector ().getDataTypeHelper ();
        DbDataType dataType = typeHelper.getType (rs.getMetaData ().getColumnTypeName (i),false);
        return dataType.containsExtension (NumericDataType.class);
    }

    public void close ()
    {
        if (rs != null)
        {
            try
            {
                rs.close ();
            }
            catch (SQLException e)
            {
                Logger.getLogger (getClass ()).warn (e);
            }
        }
    }

    @Override
    public String getSourcePreview ()
    {
        return ""; //$NON-NLS-1$
    }

    @Override
    public boolean isValid ()
    {
        // Validity depends only on whether a result set was obtained, not on whether it holds any
        // rows.
        if (rs != null)
            return true;
        
        return false;
    }
}
