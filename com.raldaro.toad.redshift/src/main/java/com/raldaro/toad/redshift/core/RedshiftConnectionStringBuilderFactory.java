/*
 * Singleton factory that turns connector properties into Redshift connection-string builders; its
 * one instance is created lazily through the holder class.
 */
package com.raldaro.toad.redshift.core;

import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.secure.IConnectionStringBuilder;

final class RedshiftConnectionStringBuilderFactory implements IConnectionStringBuilderFactory {

    public static RedshiftConnectionStringBuilderFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    private RedshiftConnectionStringBuilderFactory() {
        super();
    }

    @Override
    public IConnectionStringBuilder createConnectionStringbuilder(ConnectorProperties properties) {
        // The cast through Object compiles whatever the declared relation between the two types
        // is. At run time properties must really be a PgConnectionProperties, or a
        // ClassCastException is thrown.
        return new RedshiftSecuredConnectionStringBuilder((PgConnectionProperties) (Object) properties);
    }

    private static class LazyHolder {
        private static final RedshiftConnectionStringBuilderFactory INSTANCE = new RedshiftConnectionStringBuilderFactory();
    }
}
