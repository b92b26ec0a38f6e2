/*
 * Copies the values entered in a ConnectionBean onto a properties object of the subclass's type P.
 * convert(bean) fills that object section by section, details, settings, SSL and SSH, each in its
 * own overridable step that skips null bean fields. convert(bean, connector) builds on it: it
 * stores the SSH secrets, hands the properties to the connector, then sets the connector's name,
 * auto-commit, restore flag, password and user name.
 */
package com.raldaro.toad.ui.factory.connection;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSSHBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSSLBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.util.string.Str;

import java.util.Optional;
import java.util.function.Supplier;

public abstract class AbstractConnectionBeanToPropertiesConvertor<P extends ConnectorProperties> implements IConnectionBeanToPropertiesConvertor {
    /**
     * Called once per convert to obtain the properties object that the steps fill.
     */
    private final Supplier<P> cnPropertiesSupplier;

    protected AbstractConnectionBeanToPropertiesConvertor(Supplier<P> conPropertiesSupplier) {
        this.cnPropertiesSupplier = conPropertiesSupplier;
    }

    @Override
    public P convert(ConnectionBean connectionBean) {
        P properties = cnPropertiesSupplier.get();

        // Each step writes its own distinct setters, so the order only matters to subclasses that
        // override a step and read values set by another.
        convertDetails(properties, connectionBean.getConnectionDetails());
        convertSettings(properties, connectionBean.getConnectionSettings());
        convertSSL(properties, connectionBean.getSslSettings());
        convertSSH(properties, connectionBean.getSshSettings());

        return properties;
    }

    protected void convertDetails(P properties, ConnectionDetailsBean connectionDetails) {
        // Fields are copied only when non-null, so a null in the bean keeps whatever the supplied
        // properties object already held; the colour is turned into its string form through
        // CommonColorRegistry.
        Optional.ofNullable(connectionDetails.getColor()).ifPresent(e-> properties.setConnectionColor(CommonColorRegistry.toString(e)));
        Optional.ofNullable(connectionDetails.getDescription()).ifPresent(properties::setDescription);
        Optional.ofNullable(connectionDetails.getRestorePreviousWork()).ifPresent(e->properties.setRestoreState( e));
        Optional.ofNullable(connectionDetails.getUseColor()).ifPresent(e-> properties.setUseConnectionColor(e));
    }

    protected void convertSettings(P properties, ConnectionSettingsBean connectionSettings) {
        // A null flag counts as false, so unlike the other fields this setting is always written
        // explicitly.
        boolean customCS = Optional.ofNullable(connectionSettings.getCustomConnectionString()).orElse(Boolean.FALSE);
        properties.setUseCustomConnectionString(customCS);
        // The custom JDBC string is copied only when the flag is true; otherwise any string in the
        // bean is dropped.
        if (customCS) {
            Optional.ofNullable(connectionSettings.getConnectionString()).ifPresent(properties::setCustomJdbcConnectString);
        }
        Optional.ofNullable(connectionSettings.getHost()).ifPresent(properties::setHost);
        Optional.ofNullable(connectionSettings.getPort()).ifPresent(e-> properties.setPort(e));
    }

    /**
     * Copies SSH connection fields only; the SSH password and passphrase are set in
     * convert(ConnectionBean, IConnector), which has the connector's UUID.
     */
    protected void convertSSH(P properties, ConnectionSSHBean connectionSsh) {
        Optional.ofNullable(connectionSsh.getEnable()).ifPresent(e-> properties.setSshEnabled(e));
        Optional.ofNullable(connectionSsh.getUserName()).ifPresent(properties::setSshUser);
        Optional.ofNullable(connectionSsh.getHost()).ifPresent(properties::setSshHost);
        Optional.ofNullable(connectionSsh.getTimeout()).ifPresent(e-> properties.setSshTimeout(e));
        Optional.ofNullable(connectionSsh.getPort()).ifPresent(e-> properties.setSshPort(e));
        Optional.ofNullable(connectionSsh.getCertificate()).ifPresent(properties::setSshCertPath);
        Optional.ofNullable(connectionSsh.getAuthorization()).ifPresent(e-> properties.setSshCertAuthorizationEnabled( e));
    }

    protected void convertSSL(P properties, ConnectionSSLBean connectionSsl) {
        Optional.ofNullable(connectionSsl.getEnable()).ifPresent(e-> properties.setSslEnabled( e));
        Optional.ofNullable(connectionSsl.getCertificateAuthorityFile()).ifPresent(properties::setSslCacertPath);
        Optional.ofNullable(connectionSsl.getCertificationFile()).ifPresent(properties::setSslClientCertPath);
        Optional.ofNullable(connectionSsl.getKeyFile()).ifPresent(properties::setSslClientKeyPath);
    }

    @Override
    public P convert(ConnectionBean connectionBean, IConnector connector) {
        // Runs the plain conversion first, then layers secrets and connector state on top of its
        // result.
        P props = convert(connectionBean);

        ConnectionSSHBean connectionSsh = connectionBean.getSshSettings();
        String sshPassText = connectionSsh.getPassword();
        // Three cases: empty text clears the stored password to an empty string, text flagged as
        // already encrypted is stored as is, and plain text goes to the overload that also takes
        // the connector's UUID.
        if (!Str.isEmpty(sshPassText)) {
            if (connectionSsh.isPwdCrypted()) {
                props.setSshPassword(sshPassText);
            } else {
                props.setSshPassword(connector.getUUID(), sshPassText);
            }
        } else {
            props.setSshPassword("");
        }
        // The passphrase follows the same three cases as the password.
        String sshCertPassphrase = connectionSsh.getPassphrase();
        if (!Str.isEmpty(sshCertPassphrase)) {
            if (connectionSsh.isPasspCrypted()) {
                props.setSshCertPassphrase(sshCertPassphrase);
            } else {
                props.setSshCertPassphrase(connector.getUUID(), sshCertPassphrase);
            }
        } else {
            props.setSshCertPassphrase("");
        }

        // The properties are handed to the connector before its name, auto-commit and passwords
        // are set below.
        connector.setInitialProperties(props);

        ConnectionDetailsBean connectionDetails = connectionBean.getConnectionDetails();
        ConnectionSettingsBean connectionSettings = connectionBean.getConnectionSettings();

        connector.setDisplayName(connectionDetails.getConnectionName());
        // Unlike the properties fields, the name, auto-commit and restore values are passed on
        // without a null check.
        connector.getAutoCommitState().set(connectionDetails.getEnableAutocommit());
        connector.setRestoreUiState(connectionDetails.getRestorePreviousWork());
        // An encrypted password goes to initPassword, which requires the connector to be an
        // AbstractConnector, otherwise the cast throws ClassCastException.
        Optional.ofNullable(connectionSettings.getPassword()).ifPresent(pwd-> {
            if (connectionSettings.isPwdEncypted()) {
                ((AbstractConnector) connector).initPassword(pwd);
            } else {
                connector.setPassword(pwd);
            }
        });
        // Net effect of these three statements: savePassword true keeps the password just set;
        // false stores false and blanks the password; null leaves the save flag untouched but
        // still blanks the password.
        Optional.ofNullable(connectionSettings.getSavePassword()).ifPresent(e-> connector.setSavePassword( (boolean) e));
        Optional.ofNullable(connectionSettings.getSavePassword()).ifPresent(e-> {
            if (!e) {
                connector.setPassword("");
            }
        });
        if (connectionSettings.getSavePassword() == null) {
            connector.setPassword("");
        }
        // The user name is set last and is copied even when null.
        connector.setUserName(connectionSettings.getUserName());

        return props;
    }

}
