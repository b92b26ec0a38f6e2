/*
 * Builds a connection's display name from its settings, in the form user@host, adding :port when a
 * port is set and (schema) when a default schema is set. A blank user name yields the empty
 * string. Subclasses can change the host part through getUIHostname.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.util.string.Str;

public class ConnectionNameBuilder implements IConnectionNameBuilder {
    private static final String USER_HOST_FORMAT = "%s@%s";
    private static final String USER_HOST_PORT_FORMAT = "%s@%s:%d";
    private static final String USER_HOST_DB_FORMAT = "%s@%s (%s)";
    private static final String USER_HOST_PORT_DB_FORMAT = "%s@%s:%d (%s)";


    protected final ConnectionSettingsBean connectionSettings;

    public ConnectionNameBuilder(ConnectionSettingsBean connectionSettings) {
        this.connectionSettings = connectionSettings;
    }

    @Override
    public String build() {
        if (Str.isBlank(connectionSettings.getUserName()))
            return "";
        
        // Example: user admin, host db1, port 1521, schema hr gives admin@db1:1521 (hr). With no
        // port and a blank schema it gives admin@db1.
        if (Str.isBlank(connectionSettings.getDefaultSchema()))
            if (connectionSettings.getPort() == null)
                return String.format(USER_HOST_FORMAT, connectionSettings.getUserName(), getUIHostname());
            else
                return String.format(USER_HOST_PORT_FORMAT, connectionSettings.getUserName(), getUIHostname(), connectionSettings.getPort());
        else
            if (connectionSettings.getPort() == null)
                return String.format(USER_HOST_DB_FORMAT, connectionSettings.getUserName(), getUIHostname(), connectionSettings.getDefaultSchema());
            else
                return String.format(USER_HOST_PORT_DB_FORMAT, connectionSettings.getUserName(), getUIHostname(), connectionSettings.getPort(), connectionSettings.getDefaultSchema());
    }

    /**
     * Extension hook; by default it is the raw host, and String.format prints a null host as
     * "null".
     */
    protected String getUIHostname(){
        return connectionSettings.getHost();
    }
}
