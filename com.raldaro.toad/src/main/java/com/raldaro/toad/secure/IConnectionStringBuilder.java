/*
 * Defines how a connection string is built, optionally through an SSH connection; DEFAULT is a
 * do-nothing builder that reports no SSH connection and returns empty strings.
 */
package com.raldaro.toad.secure;

import java.util.Optional;

public interface IConnectionStringBuilder {

	/**
	 * Shared stateless fallback: addSshConnection stores nothing and just returns this.
	 */
	IConnectionStringBuilder DEFAULT = new IConnectionStringBuilder() {

		@Override
		public IConnectionStringBuilder addSshConnection(SshConnection sshConnection) {
			return this;
		}

		@Override
		public Optional<SshConnection> getSshConnection() {
			return Optional.empty();
		}
		
		@Override 
		public String getStandardConnectionString() {
			return ""; 
		}
		
		@Override 
		public String getConnectionString() {
			return ""; 
		}
	};
	
	IConnectionStringBuilder addSshConnection(SshConnection sshConnection);

	Optional<SshConnection> getSshConnection();
	
	String getStandardConnectionString();
	
	String getConnectionString();
}
