/*
 * Builds a PgConnector for EDB from a connection wizard bean. The connector and its driver
 * adapters use the EDB platform family. Performance properties and the bean-to-properties
 * converter come from the factories registered for the bean's database system. Settings, details,
 * SSH passwords and the driver are applied, and then the converted properties are stored as the
 * connector's initial properties.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.edb.core.EdbPlatformFamily;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.sql.PgConnectionProperties;
import com.raldaro.toad.postgre.ui.factory.connection.PgConnectorCreator;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import java.util.UUID;

public class EdbConnectorCreator extends PgConnectorCreator {
    
    private static class LazyHolder {
        
        private static final EdbConnectorCreator INSTANCE = new EdbConnectorCreator();
        
    }
    
    public static EdbConnectorCreator getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    private EdbConnectorCreator() {}
    
    @Override
    public IConnector create(ConnectionBean connectionBean, UUID uuid) {
        // The factories are looked up by the bean's database system, not fixed to EDB. A bean
        // tagged otherwise would therefore draw another system's converter and performance
        // properties.
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connectionBean.getDatabaseSystem())
                .getConnectionWizardFactory();
        PgConnector cn = new PgConnector(EdbPlatformFamily.getInstance(), uuid, Origin.DEFAULT,
                DatabaseSystemCoreFactories.getFactory(connectionBean.getDatabaseSystem()).createPerformanceProperties());
        // The cast needs the converter to produce PgConnectionProperties. EdbConnectionProperties
        // fits, since the EDB converter's supplier is typed that way.
        PgConnectionProperties props = (PgConnectionProperties) factory.getConnectionBeanToPropertiesConvertor()
                .convert(connectionBean);
        
        setSettings(cn, props, connectionBean.getConnectionSettings());
        setDetails(cn, connectionBean.getConnectionDetails());
        setSSHPasswords(connectionBean.getSshSettings(), cn, props);
        // The adapter is chosen from the EDB family's adapters by the bean's driver path.
        setDriver(cn, connectionBean.getDriverPath(), EdbPlatformFamily.getInstance().getAdapters());
        // props is the same object already passed to setSettings and setSSHPasswords.
        cn.setInitialProperties(props);
        
        return cn;
    }
}
