/*
 * Opens Jersey's HTTP connections through a given proxy. For HTTPS connections it installs a
 * socket factory built from a newly built SSLContextProvider and wrapped together with the target
 * URL. If building the context fails or yields nothing, the error is logged and the connection
 * keeps its default socket factory.
 */
package com.raldaro.toad.auth.rest;

import com.raldaro.toad.ui.util.url.CustomSSLSocketFactoryS;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.glassfish.jersey.client.HttpUrlConnectorProvider;

public class ProxiedConnectionFactory implements HttpUrlConnectorProvider.ConnectionFactory {
    private final Proxy proxy;
    
    public ProxiedConnectionFactory(
            Proxy proxy)
    {
        this.proxy = proxy;
    }
    @Override
    public HttpURLConnection getConnection(URL url) throws IOException {
        HttpURLConnection httpCon = (HttpURLConnection) url.openConnection(proxy);
        if(httpCon instanceof HttpsURLConnection)
        {
            try {
                // The provider is rebuilt for every HTTPS connection this factory opens.
                new SSLContextProvider.SSLContextProviderBuilder().build().get()
                    .ifPresent(cp -> ((HttpsURLConnection)httpCon).setSSLSocketFactory(new CustomSSLSocketFactoryS(cp.getSocketFactory(), url)));
            } catch (Exception e) {
                Logger.getLogger(getClass()).error(e);
            }
        }
        return httpCon;
    }
}
