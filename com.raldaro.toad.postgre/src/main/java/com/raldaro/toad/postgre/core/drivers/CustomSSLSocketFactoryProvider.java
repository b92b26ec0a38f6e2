/*
 * Builds a TLS socket factory whose key managers and trust managers are both set up from one
 * keystore file, then forwards its socket-creation and cipher-suite calls to that factory. The
 * constructor must call initTrustManager before creating the SSLContext, because the context reads
 * the two manager factories that the method fills in. Any failure while loading or initializing
 * comes out of the constructor as a RuntimeException, so no instance exists without a working
 * delegate.
 */
package com.raldaro.toad.postgre.core.drivers;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@SuppressWarnings("java:S112")
public class CustomSSLSocketFactoryProvider extends SSLSocketFactory {

	private SSLSocketFactory _factory;
	/**
	 * Both factories stay null until initTrustManager assigns them, so they may only be read after
	 * that call.
	 */
	private TrustManagerFactory trustStoreFactory = null;
	private KeyManagerFactory keyManagerFactory = null;

	public CustomSSLSocketFactoryProvider() {
		super();
		initTrustManager();
		SSLContext sslContext;
		try {
			sslContext = SSLContext.getInstance("TLS");
			// Passing null as the SecureRandom makes the context use the platform's default source
			// of randomness.
			sslContext.init(keyManagerFactory.getKeyManagers(),
					trustStoreFactory.getTrustManagers(), null);
			// Every override below delegates to this factory, which is always set once
			// construction succeeds.
			_factory = sslContext.getSocketFactory();
		} catch (Exception e) { // NOSONAR
			throw new RuntimeException(e);
		}
	}

	// Key and trust material both come from the keystore named by the system properties
	private void initTrustManager() {
		try {
			trustStoreFactory = TrustManagerFactory.getInstance(KeyManagerFactory
					.getDefaultAlgorithm());
			keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory
					.getDefaultAlgorithm());
			// If this property is unset, FileInputStream fails on the null path, and that failure
			// is rethrown as a RuntimeException.
			String ksPath = System.getProperty("com.raldaro.toad.keyStorePath");
			// Throws NullPointerException if the password property is unset; like any failure to
			// read the keystore, it is rethrown below, so the constructor fails with its cause.
			char[] pwd = System.getProperty("com.raldaro.toad.keyStorePwd").toCharArray();
			// The keystore format is the JVM default taken from the keystore.type security
			// property, so the file must be in that format.
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Try-with-resources closes the file as soon as the load finishes, whether or not it
			// succeeds.
			try (FileInputStream in = new FileInputStream(ksPath)) {
		        keyStore.load(in, pwd);
		    }
			trustStoreFactory.init(keyStore);
			// The same password unlocks the private key entries as well as the store itself, so
			// keys protected by a different password cannot be recovered.
			keyManagerFactory.init(keyStore, pwd);
		} catch (Exception e) { // NOSONAR
			throw new RuntimeException(e);
		}
	}

	public Socket createSocket(InetAddress host, int port) throws IOException {
		return _factory.createSocket(host, port);
	}

	public Socket createSocket(String host, int port) throws IOException {
		return _factory.createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
			throws IOException {
		return _factory.createSocket(host, port, localHost, localPort);
	}

	public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
			int localPort) throws IOException {
		return _factory.createSocket(address, port, localAddress, localPort);
	}

	public Socket createSocket(Socket s, String host, int port, boolean autoClose)
			throws IOException {
		return _factory.createSocket(s, host, port, autoClose);
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return _factory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {

		return _factory.getSupportedCipherSuites();
	}
}
