/*
 * Reuses the PostgreSQL connection-string parser for Redshift and changes only the platform prefix
 * it reports, "jdbc:redshift:", through getJdbcPlatformString; the private constructor and a
 * holder class give one lazily created instance.
 */
package com.raldaro.toad.redshift.ui.factory.connection;

import com.raldaro.toad.postgre.ui.factory.connection.PgConnectionStringParser;

public class RedshiftConnectionStringParser extends PgConnectionStringParser {
	private static final String JDBC_REDSHIFT = "jdbc:redshift:";
	
	private static class LazyHolder{
		private static final RedshiftConnectionStringParser INSTANCE = new RedshiftConnectionStringParser();
	}
	
	public static RedshiftConnectionStringParser getInstance(){
		return LazyHolder.INSTANCE;
	}
	
	private RedshiftConnectionStringParser(){		
	}

	@Override
	protected String getJdbcPlatformString() {
		return JDBC_REDSHIFT;
	}
}
