/*
 * Fills a MySQL connection bean from stored MySqlConnectionProperties, the reverse of the
 * bean-to-properties convertor. The shared instance comes lazily from a holder class via
 * getInstance. createConnectionBean gives a bean marked MYSQL whose settings are a
 * MySqlConnectionSettingsBean, the type convertSettings casts to.
 */
package com.raldaro.toad.mysql.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.mysql.core.sql.MySqlConnectionProperties;
import com.raldaro.toad.mysql.ui.connection.wizard.MySqlConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.factory.connection.AbstractConnectionPropertiesToBeanConvertor;

import java.util.Optional;

public class MySqlConnectionPropertiesToBeanConvertor
        extends AbstractConnectionPropertiesToBeanConvertor<MySqlConnectionProperties>{

    private static class LazyHolder {
        private static final MySqlConnectionPropertiesToBeanConvertor INSTANCE =
                new MySqlConnectionPropertiesToBeanConvertor();
    }

    public static MySqlConnectionPropertiesToBeanConvertor getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected void convertSettings(MySqlConnectionProperties properties, ConnectionSettingsBean connectionSettings, IConnector connector) {
        // The base class copies the common fields first. Each MySQL field below is copied only
        // when non-null, so a null db, encoding or timezone keeps the bean's current value. An
        // empty string is still copied.
        super.convertSettings(properties, connectionSettings, connector);

        Optional.ofNullable(properties.getDb())
                .ifPresent(connectionSettings::setDefaultSchema);

        Optional.ofNullable(properties.getCharacterEncoding())
                .ifPresent(((MySqlConnectionSettingsBean) connectionSettings)::setEncoding);

        Optional.ofNullable(properties.getServerTimeZone())
                .ifPresent(((MySqlConnectionSettingsBean) connectionSettings)::setServerTimezone);
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private MySqlConnectionPropertiesToBeanConvertor(){

    }

    @Override
    protected ConnectionBean createConnectionBean() {
        ConnectionBean bean = new ConnectionBean();
        bean.setDatabaseSystem(DatabaseSystem.MYSQL);
        bean.setConnectionSettings(new MySqlConnectionSettingsBean());
        return bean;
    }

}
