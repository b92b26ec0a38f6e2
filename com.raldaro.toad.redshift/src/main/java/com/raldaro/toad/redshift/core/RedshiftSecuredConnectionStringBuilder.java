/*
 * Builds Redshift JDBC URLs by reusing the PostgreSQL secured builder with a jdbc:redshift
 * template.
 */
package com.raldaro.toad.redshift.core;

import com.raldaro.toad.postgre.core.PgSecuredConnectionStringBuilder;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;

public class RedshiftSecuredConnectionStringBuilder extends PgSecuredConnectionStringBuilder {
    /**
     * In MessageFormat syntax {1,number,#} prints the port without grouping, so 12345 gives
     * host:12345 rather than host:12,345.
     */
    private static final String CONNECTION_STRING_TEMPLATE = "jdbc:redshift://{0}:{1,number,#}/{2}";

    RedshiftSecuredConnectionStringBuilder(PgConnectionProperties pgProperties) {
        super(pgProperties);
    }

    @Override
    protected String getConnectionStringTemplate() {
        return CONNECTION_STRING_TEMPLATE;
    }
}
