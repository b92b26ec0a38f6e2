/*
 * Holds the connection settings a wizard edits: details, settings, database system, SSH, SSL and a
 * driver path, plus a random UUID. Each setter stores the new value and then reports the old and
 * new values to BeanObject's firePropertyChange under a fixed property name. Equality and hashing
 * cover the four sub-beans and the database system. The driver path and the UUID are not compared,
 * so two beans with different UUIDs can still be equal.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.util.BeanObject;

import java.util.Objects;
import java.util.UUID;

public final class ConnectionBean extends BeanObject
{
    private static final String CONNECTION_DETAILS = "connectionDetails";
    private static final String CONNECTION_SETTINGS = "connectionSettings";
    /**
     * The only property name that is public, so outside code can match database-system change
     * events by this key.
     */
    public static final String DATABASE_SYSTEM = "databaseSystem";
    private static final String SSH_SETTINGS = "sshSettings";
    private static final String SSL_SETTINGS = "sslSettings";
	private static final String DRIVER_PATH = "driverPath";

    /**
     * Each sub-bean starts as a fresh instance and the system starts as UNDEFINED, so the getters
     * return non-null values until a setter stores null.
     */
    private ConnectionDetailsBean connectionDetails = new ConnectionDetailsBean();
    private ConnectionSettingsBean connectionSettings = new ConnectionSettingsBean();
    private DatabaseSystem databaseSystem = DatabaseSystem.UNDEFINED;
    private ConnectionSSHBean sshSettings = new ConnectionSSHBean();
    private ConnectionSSLBean sslSettings = new ConnectionSSLBean();
    private String driverPath;
    /**
     * Random per instance, with no setter. It is excluded from equals and hashCode.
     */
    private UUID uuid = UUID.randomUUID();

    @Override
    public boolean equals(Object obj)
    {
        // The instanceof test also returns false for null.
        if (!(obj instanceof ConnectionBean)) return false;
        ConnectionBean other = (ConnectionBean) obj;
        if (   Objects.equals(connectionDetails, other.getConnectionDetails()) &&
               Objects.equals(connectionSettings, other.getConnectionSettings()) &&
               Objects.equals(databaseSystem, other.getDatabaseSystem()) &&
               Objects.equals(sshSettings, other.getSshSettings()) &&
               Objects.equals(sslSettings, other.getSslSettings()))

        {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields equals compares, so equal beans get equal hash codes.
        return Objects.hash(connectionDetails, connectionSettings, databaseSystem, sshSettings, sslSettings);
    }

    public ConnectionDetailsBean getConnectionDetails()
    {
        return connectionDetails;
    }

    public ConnectionSettingsBean getConnectionSettings()
    {
        return connectionSettings;
    }

    public DatabaseSystem getDatabaseSystem()
    {
        return databaseSystem;
    }

    public ConnectionSSHBean getSshSettings()
    {
        return sshSettings;
    }

    public ConnectionSSLBean getSslSettings()
    {
        return sslSettings;
    }

    public String getDriverPath()
	{
		return driverPath;
	}

    public void setConnectionDetails(ConnectionDetailsBean connectionDetails)
    {
        // The old value is captured before the assignment so the change event carries both the old
        // and the new value.
        ConnectionDetailsBean oldConnectionDetails = this.connectionDetails;
        this.connectionDetails = connectionDetails;
        firePropertyChange(CONNECTION_DETAILS, oldConnectionDetails, connectionDetails);
    }

    public void setConnectionSettings(ConnectionSettingsBean connectionSettings)
    {
        ConnectionSettingsBean oldConnectionSettings = this.connectionSettings;
        this.connectionSettings = connectionSettings;
        firePropertyChange(CONNECTION_SETTINGS, oldConnectionSettings, connectionSettings);
    }

    public void setDatabaseSystem(DatabaseSystem databaseSystem)
    {
        DatabaseSystem oldDatabaseSystem = this.databaseSystem;
        this.databaseSystem = databaseSystem;
        firePropertyChange(DATABASE_SYSTEM, oldDatabaseSystem, databaseSystem);
    }

    public void setSshSettings(ConnectionSSHBean sshSettings)
    {
        ConnectionSSHBean oldSshSettings = this.sshSettings;
        this.sshSettings = sshSettings;
        firePropertyChange(SSH_SETTINGS, oldSshSettings, sshSettings);
    }

    public void setSslSettings(ConnectionSSLBean sslSettings)
    {
        ConnectionSSLBean oldSslSettings = this.sslSettings;
        this.sslSettings = sslSettings;
        firePropertyChange(SSL_SETTINGS, oldSslSettings, sslSettings);
    }

    public void setDriverPath(String driverPath)
    {
    	// driverPath starts as null, so the first event for it reports null as the old value.
    	String oldDriverPath = this.driverPath;
    	this.driverPath = driverPath;
    	firePropertyChange(DRIVER_PATH, oldDriverPath, driverPath);
    }

    public UUID getUuid()
    {
        return this.uuid;
    }
}
