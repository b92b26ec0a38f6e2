/*
 * Copies the MySQL-specific fields of a connection settings bean onto MySqlConnectionProperties,
 * on top of what the generic base convertor copies. One shared instance is reached through
 * getInstance and is built by a holder class the first time it is asked for. convertSettings casts
 * the settings to MySqlConnectionSettingsBean, so other bean types fail.
 */
package com.raldaro.toad.mysql.ui.factory.connection;

import com.raldaro.toad.mysql.core.sql.MySqlConnectionProperties;
import com.raldaro.toad.mysql.ui.connection.wizard.MySqlConnectionSettingsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.factory.connection.AbstractConnectionBeanToPropertiesConvertor;

import java.util.Optional;
import java.util.function.Supplier;

public class MySqlConnectionBeanToPropertiesConvertor
        extends AbstractConnectionBeanToPropertiesConvertor<MySqlConnectionProperties> {

    private static class LazyHolder {
        private static final MySqlConnectionBeanToPropertiesConvertor INSTANCE =
                new MySqlConnectionBeanToPropertiesConvertor(MySqlConnectionProperties::new);
    }

    public static MySqlConnectionBeanToPropertiesConvertor getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Package-private; the supplier goes to the base class, and the shared instance passes the
     * no-argument MySqlConnectionProperties constructor.
     */
    MySqlConnectionBeanToPropertiesConvertor(Supplier<MySqlConnectionProperties> conPropertiesSupplier) {
        super(conPropertiesSupplier);
    }

    @Override
    protected void convertSettings(MySqlConnectionProperties properties, ConnectionSettingsBean connectionSettings) {
        super.convertSettings(properties, connectionSettings);

        // A null default schema leaves db as it was, but a null encoding or timezone is written as
        // an empty string, so those two are always set.
        Optional.ofNullable(connectionSettings.getDefaultSchema())
                .ifPresent(properties::setDb);
        properties.setCharacterEncoding(Optional.ofNullable(((MySqlConnectionSettingsBean) connectionSettings).getEncoding()).orElse(""));
        properties.setServerTimeZone(Optional.ofNullable(((MySqlConnectionSettingsBean) connectionSettings).getServerTimezone()).orElse(""));
    }

}
