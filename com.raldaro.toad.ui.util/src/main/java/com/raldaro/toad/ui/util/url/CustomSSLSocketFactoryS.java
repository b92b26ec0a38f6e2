/*
 * Wraps an SSLSocketFactory: each createSocket delegates, then sets the SNI server name on the new
 * socket to the host of the URL given at construction. Cipher-suite queries pass straight through
 * to the wrapped factory.
 */
package com.raldaro.toad.ui.util.url;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.List;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Creates its sockets through the given factory and names the URL's host to the server (SNI) on
 * each of them, also when the connection goes through a proxy.
 */
public class CustomSSLSocketFactoryS extends SSLSocketFactory {

	private final SSLSocketFactory factory;
	private final String host;

	public CustomSSLSocketFactoryS(SSLSocketFactory factory, URL url) {
		this.factory = factory;
		// The host is read once from the URL. The h argument of each createSocket goes only to the
		// wrapped factory, so a socket layered over a proxy tunnel still names the URL's host.
		this.host = url.getHost();
	}

	private Socket withServerName(Socket socket) {
		// Sockets that are not SSLSocket, or a null or empty host, leave the socket untouched.
		if (socket instanceof SSLSocket && host != null && !host.isEmpty()) {
			SSLParameters parameters = ((SSLSocket) socket).getSSLParameters();
			// The server-name list is replaced by this one host, and the parameters take effect
			// only once set back on the socket.
			parameters.setServerNames(List.of(new SNIHostName(host)));
			((SSLSocket) socket).setSSLParameters(parameters);
		}
		return socket;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return factory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return factory.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String h, int port, boolean autoClose) throws IOException {
		// The layered form wraps an already connected socket, such as one tunneled through a
		// proxy; it gets the same server name.
		return withServerName(factory.createSocket(s, h, port, autoClose));
	}

	@Override
	public Socket createSocket(String h, int port) throws IOException {
		return withServerName(factory.createSocket(h, port));
	}

	@Override
	public Socket createSocket(String h, int port, InetAddress localHost, int localPort) throws IOException {
		return withServerName(factory.createSocket(h, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress address, int port) throws IOException {
		return withServerName(factory.createSocket(address, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return withServerName(factory.createSocket(address, port, localAddress, localPort));
	}
}
