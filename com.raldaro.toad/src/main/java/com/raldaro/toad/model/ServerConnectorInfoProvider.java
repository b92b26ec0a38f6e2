/*
 * Reads the host and port properties from a connector each time they are asked for, and formats
 * them with a given name as "name (host:port)", e.g. "main (db1:5432)".
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.IConnector;

import java.text.MessageFormat;

public class ServerConnectorInfoProvider{
    

    public static final String PORT = "port";
    public static final String HOST = "host";
    private final IConnector connector;

    
    public ServerConnectorInfoProvider( IConnector connector ) {
        this.connector = connector;
    }

    public String getHost() {
        return connector.getProperty( HOST );
    }
    
    public String getPort() {
        return connector.getProperty( PORT );
    }
    
    public String getInfo(String name) {
        return MessageFormat.format("{0} ({1}:{2})" , name, getHost(), getPort());
    }
    
}
