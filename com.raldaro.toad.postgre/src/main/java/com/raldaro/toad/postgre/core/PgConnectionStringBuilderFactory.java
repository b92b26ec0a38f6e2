/*
 * Package-private singleton factory that turns connector properties into a PostgreSQL secured
 * connection string builder. The single instance is created lazily through a holder class.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.secure.IConnectionStringBuilder;

final class PgConnectionStringBuilderFactory implements IConnectionStringBuilderFactory {

    public static PgConnectionStringBuilderFactory getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    private PgConnectionStringBuilderFactory() {
        
    }
    
    public IConnectionStringBuilder createConnectionStringbuilder(ConnectorProperties properties) {
		// The cast needs PgConnectionProperties; any other ConnectorProperties subtype raises
		// ClassCastException here.
		return new PgSecuredConnectionStringBuilder((PgConnectionProperties) properties);
    }
    
    private static class LazyHolder {
        private static final PgConnectionStringBuilderFactory INSTANCE = new PgConnectionStringBuilderFactory();
    }
}
