/*
 * Provides one shared factory that turns connector properties into an
 * EdbSecuredConnectionStringBuilder.
 */
package com.raldaro.toad.edb.core;

import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.secure.IConnectionStringBuilder;

final class EdbConnectionStringBuilderFactory implements IConnectionStringBuilderFactory {
	
    /** Class instance */
    private static class LazyHolder {
        private static final EdbConnectionStringBuilderFactory instance = new EdbConnectionStringBuilderFactory();
    }

	public static EdbConnectionStringBuilderFactory getInstance() {
		return LazyHolder.instance;
	}
	
	private EdbConnectionStringBuilderFactory() {
		
	}
	
	/** {@inheritDoc} */
	@Override
	public IConnectionStringBuilder createConnectionStringbuilder(ConnectorProperties properties) {
		// The cast requires PostgreSQL connection properties; any other ConnectorProperties
		// subtype throws ClassCastException here.
		return new EdbSecuredConnectionStringBuilder((PgConnectionProperties) properties);
	}

}
