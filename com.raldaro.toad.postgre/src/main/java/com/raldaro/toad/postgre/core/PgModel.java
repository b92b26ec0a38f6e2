package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.DbModel;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgDatabase;

import lombok.SneakyThrows;

/**
 * PostgreSQL implementation of the database model.
 */
public class PgModel extends DbModel {
    private static final String DEFAULT_DB_SELECT = "SELECT current_database()";
    /**
     * Volatile so other threads see the cached value; concurrent first calls may both query, and
     * the last write wins.
     */
    private volatile PgDatabase defaultDatabase;

    public PgModel(IDbStructDef str, IDbPlatform platform, IConnector connector) {
        super(str, platform, connector);
    }

    /**
     * Queries the name of the current database and resolves it from the database collection.
     *
     * @return instance of the defaultDatabase
     */
    @SneakyThrows
    public PgDatabase getDefaultDatabase() {
        if (defaultDatabase != null) {
            return defaultDatabase;
        }

        // Stays null when the query returns no row, and then the lookup fails.
        String currentdb = null;
        try (IDataset ds = getConnector().getExecutorPool().fetchInUIE(new Executable(DEFAULT_DB_SELECT), ExecutorOperationPriority.DATA_FETCH);) {
            if (ds.next()) {
                currentdb = (String) ds.get("current_database");
            }
        }
        IDboCollection col = getCollection(ModelType.DATABASE);
        // Forces a blocking load, so the lookup below sees every database.
        col.load(LoadType.LOAD);
        IDbo db = (IDbo) col.get(currentdb);
        // A null result is not cached, so the next call queries again.
        defaultDatabase = db instanceof PgDatabase ? (PgDatabase) db : null;
        return defaultDatabase;
    }

    /**
     * Performs retrieving of the collection of the IDbo objects.
     * <p>
     * If ModelType equals to SCHEMA or CONTAINER and the default database
     * is not null then schemas belonging to defaultDatabase are returned,
     * otherwise method has the same behaviour as DbModel#getCollection(ModelType)
     * <p>
     *
     * @param type the type of the Dbo
     * @return a collection of dbo objects
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends IDbo> IDboCollection<T> getCollection(ModelType type) {
        if (type == ModelType.SCHEMA || type == ModelType.CONTAINER) {
            // Schemas live under the current database, so both SCHEMA and CONTAINER resolve to
            // that database's schema collection.
            PgDatabase defaultDatabase = getDefaultDatabase();
            if (defaultDatabase != null) {
                return (IDboCollection<T>) defaultDatabase.getCollection(ModelType.SCHEMA);
            }
        }
        return super.getCollection(type);
    }
}
