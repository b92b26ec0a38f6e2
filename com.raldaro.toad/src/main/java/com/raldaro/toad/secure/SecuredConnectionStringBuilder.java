/*
 * Base for builders that pick a connection string from SqlConnectorProperties. Subclasses supply
 * the standard and SSH-tunnelled forms, while this class stores the optional SSH connection.
 */
package com.raldaro.toad.secure;

import com.raldaro.toad.core.connector.SqlConnectorProperties;

import java.util.Optional;

public abstract class SecuredConnectionStringBuilder implements IConnectionStringBuilder {

	private final SqlConnectorProperties connectionProperties;
	private SshConnection sshConnection;
	
	public SecuredConnectionStringBuilder(SqlConnectorProperties connectionProperties) {
		this.connectionProperties = connectionProperties;
	}
	
	/**
	 * Returns this so calls can chain; passing null clears the stored connection, making
	 * getSshConnection empty.
	 */
	@Override
	public SecuredConnectionStringBuilder addSshConnection(SshConnection sshConnection) {
		this.sshConnection = sshConnection;
		
		return this;
	}

	@Override
	public Optional<SshConnection> getSshConnection() {
		return Optional.ofNullable(sshConnection);
	}
	
	protected SqlConnectorProperties getConnectionProperties() {
		return connectionProperties;
	}

	@Override
	public String getConnectionString() {
		// Precedence: a custom connection string wins even when SSH is enabled, then the SSH form,
		// else the standard one.
		if(connectionProperties.getUseCustomConnectionString()) {
			return connectionProperties.getCustomJdbcConnectString();
		} else if(getConnectionProperties().isSshEnabled()) {
			return getSshConnectionString();
		} 
			
		return getStandardConnectionString();
	}
	
	abstract protected String getSshConnectionString();
}
