/*
 * Gathers the details of one connection attempt through plain void setters, which cannot be
 * chained, and emits them as "Connection.Connect.*" keys from getOptionalValues. Strings other
 * than database are put in as they are, so unset ones stay null. Booleans default to false and are
 * rendered as "true" or "false". The map's key order follows the put calls, not the field
 * declarations.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionConnectEventBuilder extends ReactiveEventBuilder {

    private String connectionId;
    private String origin;
    private String calibration;
    private boolean color;
    private boolean ssh;
    private boolean ssl;
    private String client;
    private String database;
    private String databaseVersion;
    private String driverVersion;
    private String databaseVersionSource;
    private boolean successful;
    private boolean newConnection;
    /**
     * Written only by setIsDomainUser and emitted under "Connection.Domain.User", the one key here
     * without the "Connect" segment.
     */
    private boolean domainUser;

    public ConnectionConnectEventBuilder() {
        super("Connection.Connect");
    }

    /**
     * Setters only store values; nothing is checked or normalised until getOptionalValues renders
     * them.
     */
    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setCalibration(String calibration) {
        this.calibration = calibration;
    }

    public void setColor(boolean color) {
        this.color = color;
    }

    public void setSsh(boolean ssh) {
        this.ssh = ssh;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setDatabaseVersion(String databaseVersion) {
        this.databaseVersion = databaseVersion;
    }

    public void setDriverVersion(String driverVersion) {
        this.driverVersion = driverVersion;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setNewConnection(boolean newConnection) {
        this.newConnection = newConnection;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setDatabaseVersionSource(String databaseVersionSource) {
        this.databaseVersionSource = databaseVersionSource;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Connection.Connect.Id", connectionId);
        optionalValues.put("Connection.Connect.Origin", origin);
        optionalValues.put("Connection.Connect.Calibration", calibration);
        optionalValues.put("Connection.Connect.Color", String.valueOf(color));
        optionalValues.put("Connection.Connect.SSH", String.valueOf(ssh));
        optionalValues.put("Connection.Connect.SSL", String.valueOf(ssl));
        optionalValues.put("Connection.Connect.Client", client);
        optionalValues.put("Connection.Connect.Database.Version", databaseVersion);
        optionalValues.put("Connection.Connect.Driver.Version", driverVersion);
        // successful defaults to false, so an attempt whose outcome was never set reports failure.
        optionalValues.put("Connection.Connect.Successful", String.valueOf(successful));
        // database goes through String.valueOf, so an unset value appears as the text "null"
        // instead of a null entry.
        optionalValues.put("Connection.Connect.Database", String.valueOf(database));
        optionalValues.put("Connection.Connect.Database.Version.Source", databaseVersionSource);
        optionalValues.put("Connection.Connect.New.Connection", String.valueOf(newConnection));
        optionalValues.put("Connection.Domain.User", String.valueOf(domainUser));
        return optionalValues;
    }

    public void setIsDomainUser(boolean isDomainUser) {
        this.domainUser = isDomainUser;
    }
}
