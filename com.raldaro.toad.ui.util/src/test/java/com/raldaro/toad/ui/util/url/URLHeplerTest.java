/*
 * Starts a local JDK HttpServer that answers every path with a 302. It checks that
 * URLHepler.testResponse returns that status as is, and that the JVM-wide follow-redirects default
 * is still on afterwards.
 */
package com.raldaro.toad.ui.util.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class URLHeplerTest {

	/** A redirecting page: its 3xx is the answer, and later connections elsewhere still follow redirects. */
	@Test
	void redirectIsTheAnswerForThisConnectionOnly() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Location", "/moved");
			// A length of -1 sends the headers with no body.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		server.start();
		try {
			assertEquals(302, URLHepler.testResponse("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
			assertTrue(HttpURLConnection.getFollowRedirects());
		} finally {
			// Restores the global default even when an assertion fails, so later tests start from
			// it.
			HttpURLConnection.setFollowRedirects(true);
			server.stop(0);
		}
	}
}
