package com.raldaro.toad.postgre.core;

import com.raldaro.toad.secure.SecureConnectionException;
import com.raldaro.toad.secure.SslConnection;

import java.util.Properties;

public class PgSslConnection extends SslConnection {
  public PgSslConnection(String sslMode, String serverCertPath,
      String clientKeystorePath)
      throws SecureConnectionException {
    super(sslMode, serverCertPath, clientKeystorePath);
  }

  @Override
  public Properties getSslConnectionProperties() {
    // Starts from the base SSL properties and falls back to verify-ca only when no mode is set,
    // so the sslMode passed in is kept.
    Properties props = super.getSslConnectionProperties();
    props.putIfAbsent("sslMode", "verify-ca");
    // The custom socket factory is set only when user-defined certificates are in use; otherwise
    // the driver's default factory applies.
    if (useUserDefinedCertificates()) {
      // toad-postgre userDefinedCertificates driver
      props.put("sslfactory", "com.raldaro.toad.postgre.core.drivers.CustomSSLSocketFactoryProvider");
    }
    
    return props;
  }
}
