/*
 * Holds a snapshot of one connector's settings as plain values. It is the record type that
 * AbstractConnectionStore reads back from .dat files with XStream and turns into a connector. The
 * constructor copies the connector's properties and performance properties into new Properties
 * objects, and the getters hand out those same objects.
 */
package com.raldaro.toad.services.impl;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.Origin;

import java.util.Properties;

public class ConnectionInfo {
    private final String user;
    private final String password;
    private final boolean savePassword;
    private final boolean autoLogon;
    private final String uuid;
    private final String name;
    private final String platformId;
    private final Origin origin;
    private final Properties properties = new Properties();
    private final Properties loadingObjects;
    private final String driverPath;

    public ConnectionInfo(final IConnector cn) {
        // putAll copies the entries, so later changes to the connector's properties do not reach
        // this record.
        properties.putAll(cn.getProperties());
        loadingObjects = new Properties();
        loadingObjects.putAll(cn.getPerformanceProperties());

        user = cn.getUserName();
        savePassword = cn.isSavePassword();
        autoLogon = cn.isAutoLogon();
        // getUUID() must not return null here, or toString throws.
        uuid = cn.getUUID().toString();
        this.name = cn.getDisplayName();
        platformId = cn.getPlatform().getID();
        origin = cn.getOrigin();
        // The password is kept only when the connector saves it; otherwise it is an empty string.
        if(cn.isSavePassword()){
        	this.password = cn.getPassword();
        }else{
        	this.password = "";
        }
        this.driverPath = cn.getDriverPath();
    }

    public String getDriverPath() {
        return driverPath;
    }

    public String getName() {
        return name;
    }

    public Properties getObjectsToLoadProperties() {
        return loadingObjects;
    }

    public Origin getOrigin() {
        return origin;
    }

    public String getPassword() {
        return password;
    }

    public String getPlatformId() {
        return platformId;
    }

    public Properties getProperties() {
        return properties;
    }

    public String getUser() {
        return user;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAutoLogon() {
        return autoLogon;
    }

    public boolean isSavePassword() {
        return savePassword;
    }
}
