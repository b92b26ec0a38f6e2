/*
 * Builds a ConnectionBean, created by the subclass, from saved ConnectorProperties plus values
 * kept on the IConnector itself, such as name, user name and driver path. It is the reverse of
 * AbstractConnectionBeanToPropertiesConvertor. convert casts the properties to the subclass type P
 * and fills the details, settings, SSL and SSH sections through overridable steps that write into
 * the bean's section objects.
 */
package com.raldaro.toad.ui.factory.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSSHBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSSLBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import java.util.Optional;

public abstract class AbstractConnectionPropertiesToBeanConvertor<P extends ConnectorProperties> implements IConnectionPropertiesToBeanConvertor {

    @Override
    public ConnectionBean convert(ConnectorProperties properties, IConnector connector) {
        // The section getters of this bean must return non-null section beans, because every step
        // writes into them.
        ConnectionBean connectionBean = createConnectionBean();

        // The cast to P is unchecked and erased, so no type check happens here; a mismatched
        // subtype surfaces only where a subclass override relies on P.
        convertDetails((P) properties, connectionBean.getConnectionDetails(), connector);
        convertSettings((P) properties, connectionBean.getConnectionSettings(), connector);
        convertSSL((P) properties, connectionBean.getSslSettings());
        convertSSH((P) properties, connectionBean.getSshSettings(), connector);
        connectionBean.setDriverPath(connector.getDriverPath());

        return connectionBean;
    }

    protected abstract ConnectionBean createConnectionBean();

    protected void convertDetails(P properties, ConnectionDetailsBean connectionDetails, IConnector connector) {
        Optional.ofNullable(properties.getConnectionColor()).ifPresent(e-> connectionDetails.setColor(CommonColorRegistry.getRGB(e)));
        Optional.ofNullable(properties.getDescription()).ifPresent(connectionDetails::setDescription);
        // Flags, port, SSH timeout and port are copied without a null check, unlike the string
        // fields guarded by Optional.
        connectionDetails.setRestorePreviousWork(properties.getRestoreState());
        connectionDetails.setUseColor(properties.getUseConnectionColor());

        // The connection name comes from the connector, not from the properties.
        connectionDetails.setConnectionName(connector.getName());
    }

    protected void convertSettings(P properties, ConnectionSettingsBean connectionSettings, IConnector connector) {
        Optional.ofNullable(properties.getHost()).ifPresent(connectionSettings::setHost);
        connectionSettings.setPort(properties.getPort());
        // This value must be non-null, since the if below unboxes it.
        Boolean customCS = properties.getUseCustomConnectionString();
        connectionSettings.setCustomConnectionString(customCS);
        if (customCS) {
            Optional.ofNullable(properties.getCustomJdbcConnectString()).ifPresent(connectionSettings::setConnectionString);
        }

        // The user name is read from the connector rather than from the properties.
        connectionSettings.setUserName(connector.getUserName());
    }

    protected void convertSSH(P properties, ConnectionSSHBean connectionSsh, IConnector connector) {
        connectionSsh.setEnable(properties.isSshEnabled());
        Optional.ofNullable(properties.getSshUser()).ifPresent(connectionSsh::setUserName);
        Optional.ofNullable(properties.getSshHost()).ifPresent(connectionSsh::setHost);
        connectionSsh.setTimeout(properties.getSshTimeout());
        connectionSsh.setPort(properties.getSshPort());
        Optional.ofNullable(properties.getSshCertPath()).ifPresent(connectionSsh::setCertificate);
        connectionSsh.setAuthorization(properties.isSshCertAuthorizationEnabled());
        // Any stored SSH password or passphrase is marked as encrypted, so converting the bean
        // back stores it as is instead of encrypting it again with the connector UUID.
        Optional.ofNullable(properties.getSshPassword()).ifPresent(pwd-> {
            connectionSsh.setPassword(pwd);
            connectionSsh.setPwdCrypted(true);
        });
        Optional.ofNullable(properties.getSshCertPassphrase()).ifPresent(pwd-> {
            connectionSsh.setPassphrase(pwd);
            connectionSsh.setPasspCrypted(true);
        });
    }

    protected void convertSSL(P properties, ConnectionSSLBean connectionSsl) {
        connectionSsl.setEnable(properties.isSslEnabled());
        Optional.ofNullable(properties.getSslCacertPath()).ifPresent(connectionSsl::setCertificateAuthorityFile);
        Optional.ofNullable(properties.getSslClientCertPath()).ifPresent(connectionSsl::setCertificationFile);
        Optional.ofNullable(properties.getSslClientKeyPath()).ifPresent(connectionSsl::setKeyFile);
    }
}
