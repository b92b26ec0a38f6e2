/*
 * Connection properties that keep the PostgreSQL behaviour but build the connection string with
 * the builder factory registered for DatabaseSystem.EDB.
 */
package com.raldaro.toad.edb.core.sql;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

public class EdbConnectionProperties extends PgConnectionProperties {

    private static final long serialVersionUID = 1L;

    @Override
    protected String createConnectionString(String host, int port){
        return DatabaseSystemCoreFactories.getFactory(DatabaseSystem.EDB).getConnectionStringBuilderFactory()
                .createConnectionStringbuilder(this).getStandardConnectionString();
    }
}
