package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql.MySqlDbModelQueryLibrary;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;

import org.eclipse.osgi.util.NLS;

/**
 * Fetches the SHOW CREATE TABLE text for one table without going through a loader base class.
 */
public class TableCreateScriptProvider {

    /**
     * Returns the query related to a given query identifier.
     *
     * @param queryId
     *            the query identifier.
     * @param connector
     *            the connector (not used).
     * @return the query related to a given query identifier.
     */
    private String getQuery(String queryId, IConnector connector) {
        return MySqlDbModelQueryLibrary.getInstance().getQuery(queryId);
    }

    /**
     * Runs the command as background loading and rethrows its execution exception, if any.
     *
     * @param connector
     *            the connector to use
     * @param cmd
     *            the command to run
     * @return the fetched dataset
     * @throws CommandExecutionException
     */
    private MetadataDataset fetchMetadata(IConnector connector, IExecutable cmd) throws CommandExecutionException {
        // Runs at background-loading priority; execution errors are recorded on the command result
        // rather than thrown, hence the check below.
        MetadataDataset rs = connector.getExecutorPool().fetchMetadata(cmd, ExecutorOperationPriority.BACKGROUD_LOADING);
        if (cmd.getResult().hasExecutionException()) {
            throw cmd.getResult().getException();
        }
        return rs;
    }

    /**
     * Return the table creation script.
     *
     * @param schemaName
     *            the schema name
     * @param tableName
     *            the table name
     * @param connector
     *            the connector to use
     * @return the table creation script
     * @throws CommandExecutionException
     */
    public String getCreateScript(String schemaName, String tableName, IConnector connector) throws CommandExecutionException {
        // Names are passed through makeScriptName before binding, so quoting follows the
        // connector's text rules rather than manual backtick doubling.
        schemaName = connector.getTextHelper().makeScriptName(schemaName);
        tableName = connector.getTextHelper().makeScriptName(tableName);
        String sql = NLS.bind(getQuery("SHOW_CREATE_TABLE", connector), schemaName, tableName);
        MetadataDataset rs = fetchMetadata(connector, new Executable(sql));
        if (rs.next()) {
            return rs.getString("Create Table");
        }
        // Returns null when SHOW CREATE TABLE yields no row.
        return null;
    }
}
