/*
 * Extends the generic SSL setup with MySQL driver properties that require SSL and point both the
 * trust store and the client key store at the inherited temporary key store and password.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.secure.SecureConnectionException;
import com.raldaro.toad.secure.SslConnection;

import java.net.MalformedURLException;
import java.util.Properties;

public class MySqlSslConnection extends SslConnection {

	private final boolean verifyServerCertificate;

	public MySqlSslConnection(String certificate, String clientCertificate, String clientCertificatePassword) throws SecureConnectionException {
		super(certificate, clientCertificate, clientCertificatePassword);
		// Server certificate verification is on only when a non-blank CA certificate was given;
		// null or whitespace turns it off.
		this.verifyServerCertificate = certificate != null && !certificate.trim().isEmpty();
	}

	@Override
	public Properties getSslConnectionProperties() {
		Properties connectionProps = super.getSslConnectionProperties();
		try {
			connectionProps.put("verifyServerCertificate", Boolean.toString(verifyServerCertificate));
			connectionProps.put("useSSL", "true");
			connectionProps.put("requireSSL", "true");
			// The trust store property and the client store property both point at the same key
			// store file and share one password.
			connectionProps.put("trustCertificateKeyStoreUrl", tempKeyStore.toURI().toURL().toString());
			connectionProps.put("clientCertificateKeyStoreUrl", tempKeyStore.toURI().toURL().toString());
			connectionProps.put("trustCertificateKeyStorePassword", passNumber);
			connectionProps.put("clientCertificateKeyStorePassword", passNumber);
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return connectionProps;
	}

}
