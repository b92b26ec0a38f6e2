/*
 * Singleton factory that wraps connector properties in a MySqlSecuredConnectionStringBuilder. The
 * instance sits in a holder class, so it is created on the first getInstance call, and class
 * initialization makes that thread-safe.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.mysql.core.sql.MySqlConnectionProperties;
import com.raldaro.toad.secure.IConnectionStringBuilder;

public final class MySqlConnectionStringBuilderFactory implements IConnectionStringBuilderFactory {

	public static MySqlConnectionStringBuilderFactory getInstance() {
		return LazyHolder.INSTANCE;
	}

	@Override
	public IConnectionStringBuilder createConnectionStringbuilder(ConnectorProperties connectorProperties) {
		// Callers must pass MySqlConnectionProperties; any other ConnectorProperties subtype
		// throws ClassCastException here.
		return new MySqlSecuredConnectionStringBuilder((MySqlConnectionProperties) connectorProperties);
	}

	private MySqlConnectionStringBuilderFactory() {

	}

	private static class LazyHolder {
		private static final MySqlConnectionStringBuilderFactory INSTANCE = new MySqlConnectionStringBuilderFactory();
	}
}
