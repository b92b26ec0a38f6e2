/*
 * Builds a RedshiftConnector from a connection bean filled in by the wizard. Factories looked up
 * by the bean's database system supply two things: the wizard factory, whose converter turns the
 * bean into PostgreSQL connection properties, and the performance properties. Inherited helpers
 * then copy settings, details, SSH passwords and the driver onto the connector. Finally the
 * connector receives its initial properties, the platform for version 1.0.0, and the adapter
 * backed by the JDBC 4.2 Redshift driver when such an adapter exists.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.postgre.ui.factory.connection.PgConnectorCreator;
import com.raldaro.toad.redshift.core.RedshiftConnector;
import com.raldaro.toad.redshift.core.RedshiftPlatformFamily;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import java.util.UUID;

/**
 * Singleton implementation of a <code>ConnectorCreator</code> for creating
 * actual Redshift <code>Connector</code> instances.
 */
public class RedshiftConnectorCreator extends PgConnectorCreator {

    /**
     * Holds the lazily created single instance, initialized on first use of getInstance.
     */
    private static class LazyHolder {
        static final RedshiftConnectorCreator INSTANCE = new RedshiftConnectorCreator();
    }

    public static RedshiftConnectorCreator getInstance() {
        return LazyHolder.INSTANCE;
    }

    private RedshiftConnectorCreator() {
    }

    @Override
    public IConnector create(ConnectionBean connectionBean, UUID id) {
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connectionBean.getDatabaseSystem())
                .getConnectionWizardFactory();

        RedshiftConnector cn = new RedshiftConnector(RedshiftPlatformFamily.getInstance(), id, Origin.DEFAULT,
                DatabaseSystemCoreFactories.getFactory(connectionBean.getDatabaseSystem()).createPerformanceProperties());

        // The cast requires the converter to return PostgreSQL properties; any other type fails
        // with ClassCastException.
        PgConnectionProperties props = (PgConnectionProperties)factory.getConnectionBeanToPropertiesConvertor().convert(connectionBean);
        setSettings(cn, props, connectionBean.getConnectionSettings());
        setDetails(cn, connectionBean.getConnectionDetails());
        setSSHPasswords(connectionBean.getSshSettings(), cn, props);
        setDriver(cn, connectionBean.getDriverPath(), RedshiftPlatformFamily.getInstance().getAdapters());
        
        cn.setInitialProperties(props);
        // attach a platform
        cn.setPlatform(RedshiftPlatformFamily.getInstance().getDbPlatform(new Version(1, 0, 0)));
        // attach the adapter backed by the JDBC 4.2 Redshift driver, if there is one
        RedshiftPlatformFamily.getInstance().getAdapters().stream()
            .filter(a -> {
                // An adapter whose driver cannot be loaded is skipped rather than aborting
                // creation. If no adapter matches, the connector keeps whatever adapter it already
                // has.
                try {
                    return "com.amazon.redshift.jdbc42.Driver".equals(a.getDriver().getClass().getName());
                } catch (NoDriverFoundException e) {
                    return false;
                }
            })
            .findFirst()
            .ifPresent(cn::setDatabaseAdapter);
        return cn;
    }

}
