/*
 * Holds the main connection settings and keeps the connection string in step with the separate
 * fields. bindConnectionString registers a listener and, unless the custom flag is set, builds the
 * standard string from the whole ConnectionBean through the database system's builder factory.
 * After binding, in standard mode a change to host, password, port, user name or default schema
 * rebuilds the string. In custom mode a newly set connection string is parsed back into the
 * fields. equals and hashCode cover six fields and leave out the connection string, the custom
 * flag, the domain user name and the encryption flag.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnectionStringBuilderFactory;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.ConnectionStringParserException;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.util.BeanObject;
import com.raldaro.toad.util.logging.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

public class ConnectionSettingsBean extends BeanObject
{

    public static final String CONNECTION_STRING = "connectionString";
    public static final String CUSTOM_CONNECTION_STRING = "customConnectionString";
    public static final String DEFAULT_SCHEMA = "defaultSchema";
    public static final String HOST = "host";
    public static final String PASSWORD = "password";
    public static final String PORT = "port";
    public static final String SAVE_PASSWORD = "savePassword";
    public static final String USER_NAME = "userName";
    public static final String DOMAIN_USERNAME = "domainUsername";

    /**
     * Listens to this bean's own property events, and the two modes do not feed each other: a
     * rebuilt string fires CONNECTION_STRING, which is ignored in standard mode, and fields set by
     * the parser fire events that are ignored in custom mode.
     */
    private final class ConnectionStringPropertiesChangedListener implements PropertyChangeListener
    {
        private final ConnectionBean connectionBean;
        private final IConnectionWizardFactory factory;

        private ConnectionStringPropertiesChangedListener(ConnectionBean connectionBean, IConnectionWizardFactory factory)
        {
            this.connectionBean = connectionBean;
            this.factory = factory;
        }

        @Override
        @SuppressWarnings("synthetic-access")
        public void propertyChange(PropertyChangeEvent evt)
        {
            switch (evt.getPropertyName())
            {
                case CONNECTION_STRING:
                    // Only a string set in custom mode is parsed; a
                    // ConnectionStringParserException is logged and not rethrown, so a bad string
                    // does not interrupt the setter that fired the event.
                    if (getCustomConnectionString())
                    {
                        try
                        {
                            factory.getConnectionStringParser().parse((String) evt.getNewValue(),
                                    ConnectionSettingsBean.this);
                        }
                        catch (ConnectionStringParserException e)
                        {
                            Logger.getLogger(getClass()).error(e);
                        }
                    }
                    break;
                case HOST:
                case PASSWORD:
                case PORT:
                case USER_NAME:
                // Save-password, custom-flag and domain-user changes fall through to default, so
                // turning the custom flag off does not rebuild the string by itself; the next
                // change to one of these five fields does.
                case DEFAULT_SCHEMA:
                    if (!getCustomConnectionString())
                    {
                        // The builder factory is looked up again on every change, from the
                        // database system of the bean that was passed to bindConnectionString.
                        IConnectionStringBuilderFactory csFactory = DatabaseSystemCoreFactories
                                .getFactory(connectionBean.getDatabaseSystem())
                                .getConnectionStringBuilderFactory();
                        setConnectionString(csFactory
                                .createConnectionStringbuilder(
                                        factory.getConnectionBeanToPropertiesConvertor().convert(connectionBean))
                                .getStandardConnectionString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("boxing")
    private Boolean customConnectionString = Boolean.FALSE;
    private String defaultSchema;
    private String host = "localhost";
    private String password;
    private Integer port;
    @SuppressWarnings("boxing")
    private Boolean savePassword = Boolean.FALSE;
    private String userName;
    /**
     * Starts as an empty string, while the other text fields start null, except host, which starts
     * as localhost.
     */
    private String domainUsername = "";
    /**
     * Set to true by the properties dialog after it loads a stored password; setPassword clears it
     * again.
     */
    private boolean pwdEncypted = false;

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ConnectionSettingsBean))
        {
            return false;
        }
        ConnectionSettingsBean other = (ConnectionSettingsBean) obj;
        // Compared with Objects.equals, so two nulls match; the other bean's values are read
        // through its getters.
        if (Objects.equals(defaultSchema, other.getDefaultSchema()) && Objects.equals(host, other.getHost())
                && Objects.equals(password, other.getPassword()) && Objects.equals(port, other.getPort())
                && Objects.equals(savePassword, other.getSavePassword())
                && Objects.equals(userName, other.getUserName()))
        {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(defaultSchema, host, password, port, savePassword, userName);
    }

    /**
     * Call this only once per bean: every call adds another listener, and each listener would
     * rebuild or parse the string again on every change. The listener keeps the given
     * ConnectionBean for all later rebuilds.
     */
    public void bindConnectionString(ConnectionBean connectionBean)
    {
        IConnectionWizardFactory factory = DatabaseSystemUIFactories
                .getFactory(connectionBean.getDatabaseSystem()).getConnectionWizardFactory();
        addPropertyChangeListener(new ConnectionStringPropertiesChangedListener(connectionBean, factory));
        // In custom mode the loaded string is kept as it is and is not rebuilt.
        if (!getCustomConnectionString())
        {

            IConnectionStringBuilderFactory csFactory = DatabaseSystemCoreFactories
                    .getFactory(connectionBean.getDatabaseSystem())
                    .getConnectionStringBuilderFactory();
            setConnectionString(csFactory
                    .createConnectionStringbuilder(
                            factory.getConnectionBeanToPropertiesConvertor().convert(connectionBean))
                    .getStandardConnectionString());
        }
    }

    public String getConnectionString()
    {
        return connectionString;
    }

    public Boolean getCustomConnectionString()
    {
        return customConnectionString;
    }

    public String getDefaultSchema()
    {
        return defaultSchema;
    }

    public String getHost()
    {
        return host;
    }

    public String getPassword()
    {
        return password;
    }

    public Integer getPort()
    {
        return port;
    }

    public Boolean getSavePassword()
    {
        return savePassword;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getDomainUsername()
    {
        return domainUsername;
    }

    private String connectionString;

    public void setConnectionString(String connectionString)
    {
        String oldConnectionString = this.connectionString;
        this.connectionString = connectionString;
        firePropertyChange(CONNECTION_STRING, oldConnectionString, connectionString);
    }

    public void setCustomConnectionString(Boolean customConnectionString)
    {
        Boolean oldCustomConnectionString = this.customConnectionString;
        this.customConnectionString = customConnectionString;
        firePropertyChange(CUSTOM_CONNECTION_STRING, oldCustomConnectionString, customConnectionString);
    }

    public void setDefaultSchema(String defaultSchema)
    {
        String oldDefaultSchema = this.defaultSchema;
        this.defaultSchema = defaultSchema;
        firePropertyChange(DEFAULT_SCHEMA, oldDefaultSchema, defaultSchema);
    }

    public void setHost(String host)
    {
        String oldHost = this.host;
        this.host = host;
        firePropertyChange(HOST, oldHost, host);
    }

    public void setPassword(String password)
    {
        String oldPassword = this.password;
        this.password = password;
        firePropertyChange(PASSWORD, oldPassword, password);
        // The flag is cleared after listeners run, so during the PASSWORD event it still holds its
        // old state; a caller that stores an encrypted value must set the flag to true afterward.
        setPwdEncrypted(false);
    }

    public void setPort(Integer port)
    {
        Integer oldPort = this.port;
        this.port = port;
        firePropertyChange(PORT, oldPort, port);
    }

    public void setSavePassword(Boolean savePassword)
    {
        Boolean oldSavePassword = this.savePassword;
        this.savePassword = savePassword;
        firePropertyChange(SAVE_PASSWORD, oldSavePassword, savePassword);
    }

    public void setUserName(String userName)
    {
        String oldUserName = this.userName;
        this.userName = userName;
        firePropertyChange(USER_NAME, oldUserName, userName);
    }

    public void setDomainUsername(String userName)
    {
        String oldDomainUsername = this.domainUsername;
        this.domainUsername = userName;
        // Fires under DOMAIN_USERNAME, which the connection-string listener ignores.
        firePropertyChange(DOMAIN_USERNAME, oldDomainUsername, userName);
    }

    public void setPwdEncrypted(boolean pwdEncypted)
    {
        this.pwdEncypted = pwdEncypted;
    }

    public boolean isPwdEncypted()
    {
        return pwdEncypted;
    }
}
