package com.raldaro.toad.dbmodel.mysql.impl.mysql8.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader.MySql57TableLoader;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

/**
 * Table loader that switches to MySQL 8 specific queries for listing tables and checking for
 * InnoDB tables.
 */
public class MySql8TableLoader extends MySql57TableLoader {

    private static final long serialVersionUID = 6978152866790332992L;

    /**
     * The query id for getAllQuery statement with PROCESS privileges
     *
     * @return the query id
     */
    @Override
    protected String getAllQueryIdWithProcessPriv() {
        // This query id must match an entry in the SQL command resources, or the lookup for the
        // listing query fails.
        return "TABLE_ALL_QUERY_8";
    }

    /**
     * Checks whether InnoDB tables are present.
     *
     * @param connector
     * @return true if the query reports InnoDB tables
     * @throws CommandExecutionException
     */
    @Override
    protected boolean hasInnodbTables(IConnector connector) throws CommandExecutionException {

        final IExecutable sql = getSqlCommand("INNODB_TABLES_8", connector);
        MetadataDataset rs = fetchMetadata(connector, sql);
        // Only the first row is read. An empty result counts as no InnoDB tables, and any
        // HAS_TABLES value other than 1, such as 0 or 2, is treated as false.
        if (rs.next()) {
            int cnt = rs.getInt("HAS_TABLES");
            return (cnt == 1) ? true : false;
        }
        return false;
    }
}
