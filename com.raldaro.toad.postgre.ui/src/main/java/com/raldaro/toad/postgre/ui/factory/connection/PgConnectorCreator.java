/*
 * Turns a filled-in wizard bean into a Pg connector. create builds the connector with performance
 * properties from the core factory and converts the bean to Pg connection properties. The
 * inherited steps then copy settings, details, SSH passwords and the driver, and the properties
 * are finally installed as the connector's initial ones. A single instance is shared and created
 * on first use.
 */
package com.raldaro.toad.postgre.ui.factory.connection;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.SqlConnectorProperties;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.PgPlatformFamily;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.AbstractConnectorCreator;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.util.string.Str;

import java.util.UUID;

public class PgConnectorCreator extends AbstractConnectorCreator {
    
    /**
     * The holder class is only initialized when getInstance first touches it, and JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    private static class LazyHolder {
        private static final PgConnectorCreator INSTANCE = new PgConnectorCreator();
    }
    
    public static PgConnectorCreator getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    protected PgConnectorCreator() {
    }

    @Override
    protected void setSettings(AbstractConnector cn, SqlConnectorProperties props, ConnectionSettingsBean connectionSettings) {
        super.setSettings(cn, props, connectionSettings);
        // The settings bean's default schema is stored as the Pg db property; when Str.isEmpty
        // reports it empty, the property keeps whatever the convertor already set.
        String db = connectionSettings.getDefaultSchema();
        // Both casts run only for non-empty values, so with both fields empty the properties
        // object is never cast here.
        if (!Str.isEmpty(db)) {
            ((PgConnectionProperties)props).setDb(db);
        }
        String domainUserName = connectionSettings.getDomainUsername();
        if (!Str.isEmpty(domainUserName)) {
            ((PgConnectionProperties)props).setDomainUsername(domainUserName);
        }
    }
    
    @Override
    public IConnector create(ConnectionBean connectionBean, UUID uuid) {
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connectionBean.getDatabaseSystem()).getConnectionWizardFactory();
        PgConnector cn = new PgConnector(PgPlatformFamily.getInstance(), uuid, Origin.DEFAULT,
                DatabaseSystemCoreFactories.getFactory(connectionBean.getDatabaseSystem()).createPerformanceProperties());
        PgConnectionProperties props = (PgConnectionProperties) factory.getConnectionBeanToPropertiesConvertor().convert(connectionBean);

        // The steps below fill in props first, and only then does setInitialProperties hand the
        // finished object to the connector.
        setSettings(cn, props, connectionBean.getConnectionSettings());
        setDetails(cn, connectionBean.getConnectionDetails());
        setSSHPasswords(connectionBean.getSshSettings(), cn, props);
        setDriver(cn, connectionBean.getDriverPath(), PgPlatformFamily.getInstance().getAdapters());
        cn.setInitialProperties(props);
        return cn;
    }

}
