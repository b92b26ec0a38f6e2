/*
 * Helpers for IConnectorCreator subclasses that configure an AbstractConnector from wizard beans:
 * name, auto-commit and restore flag from the details, user and password from the settings, a
 * database adapter chosen by driver path, and SSH secrets written into SQL connector properties.
 * Most helpers skip null bean fields, leaving the connector's previous values in place.
 */
package com.raldaro.toad.ui.factory.connection;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.connector.SqlConnectorProperties;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailsBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSSHBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsBean;

import java.util.List;
import java.util.Optional;

public abstract class AbstractConnectorCreator implements IConnectorCreator {

    protected void setDetails(AbstractConnector cn, ConnectionDetailsBean connectionDetails) {
        // The same bean value is used as both the internal and the display name.
        Optional.ofNullable(connectionDetails.getConnectionName()).ifPresent(cn::setName);
        Optional.ofNullable(connectionDetails.getConnectionName()).ifPresent(cn::setDisplayName);
        Optional.ofNullable(connectionDetails.getEnableAutocommit()).ifPresent(autocommitState-> {
            cn.getAutoCommitState().set(autocommitState);
            // Auto-commit is recorded both in the connector state and as the "autoCommit" property
            // string, for example "true".
            cn.getProperties().setProperty("autoCommit", autocommitState.toString());
        });
        Optional.ofNullable(connectionDetails.getRestorePreviousWork()).ifPresent(e-> cn.setRestoreUiState( (boolean) e));
    }

    protected void setDriver(AbstractConnector cn, String driverPath, List<AbstractDatabaseAdapter> activeAdapters) {
        // The first adapter whose match accepts the driver path wins, so list order decides ties;
        // if none matches, the connector keeps its current adapter.
        Optional<AbstractDatabaseAdapter> defaultAdapter = activeAdapters
                .stream()
                .filter(a -> a.match(driverPath))
                .findFirst();
        defaultAdapter.ifPresent(a -> cn.setDatabaseAdapter(a));
    }

    protected void setSettings(AbstractConnector cn, SqlConnectorProperties props, ConnectionSettingsBean connectionSettings) {
        Optional.ofNullable(connectionSettings.getUserName()).ifPresent(cn::setUserName);
        Optional.ofNullable(connectionSettings.getPassword()).ifPresent(pwd-> {
            // Already-encrypted passwords go through initPassword, plain text through setPassword.
            if (connectionSettings.isPwdEncypted()) {
                cn.initPassword(pwd);
            } else {
                cn.setPassword(pwd);
            }
        });
        Optional.ofNullable(connectionSettings.getSavePassword()).ifPresent(e-> cn.setSavePassword((boolean) e));
    }

    protected void setSSHPasswords(ConnectionSSHBean connectionSsh, AbstractConnector cn, SqlConnectorProperties props) {
        // Secrets are written only when SSH is enabled; a disabled SSH section leaves the
        // properties' existing password and passphrase unchanged.
        if (connectionSsh.getEnable()) {
            String sshPassText = connectionSsh.getPassword();
            // Only null is skipped here, so an empty string is still stored, whereas the
            // bean-to-properties convertor clears empty secrets.
            if (sshPassText != null) {
                if (connectionSsh.isPwdCrypted()) {
                    props.setSshPassword(sshPassText);
                } else {
                    props.setSshPassword(cn.getUUID(), sshPassText);
                }
            }
            String sshCertPassphrase = connectionSsh.getPassphrase();
            if (sshCertPassphrase != null) {
                if (connectionSsh.isPasspCrypted()) {
                    props.setSshCertPassphrase(sshCertPassphrase);
                } else {
                    props.setSshCertPassphrase(cn.getUUID(), sshCertPassphrase);
                }
            }
        } 
    }

}
