/*
 * Wraps an existing X509 trust manager so that a failed client or server certificate check goes to
 * an InvalidCertificateHandler instead of being thrown at once. The nested provider takes the
 * first X509 trust manager that a TrustManagerFactory offers and wraps it with the handler. It
 * returns empty when the factory has none. If the handler returns normally the check counts as
 * passed; if it rethrows, the failure reaches the TLS caller as usual.
 */
package com.raldaro.toad.auth.rest;

import com.raldaro.toad.util.logging.Logger;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Objects;
import java.util.Optional;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomExceptionHandlingX509TrustManager implements X509TrustManager {
    
    /**
     * Returns the wrapped delegate, whose checks throw directly without consulting the handler.
     */
    public X509TrustManager getTrustManager()
    {
        return trustManager;
    }
    private final X509TrustManager trustManager;
    private final InvalidCertificateHandler handler;
    
    public static class CustomExceptionHandlingX509TrustManagerProvider
    {
        private final TrustManagerFactory factory;
        private final InvalidCertificateHandler handler;
        public CustomExceptionHandlingX509TrustManagerProvider(
                TrustManagerFactory factory,
                InvalidCertificateHandler handler)
        {
            Objects.requireNonNull(factory);
            Objects.requireNonNull(handler);
            this.factory = factory;
            this.handler = handler;
        }
        
        public Optional<CustomExceptionHandlingX509TrustManager> get()
        {
            // The factory must already be initialized, since getTrustManagers on an uninitialized
            // TrustManagerFactory throws IllegalStateException. Any trust managers after the first
            // X509 one are ignored.
            for(TrustManager tm : factory.getTrustManagers())
            {
                if(tm instanceof X509TrustManager)
                {
                    Logger.getLogger(SSLContextProvider.class).debug("X509 trust manager: " + tm);
                    return Optional.of(new CustomExceptionHandlingX509TrustManager((X509TrustManager)tm, handler));
                }
            }
            
            return Optional.empty();
        }
    }
            
    public CustomExceptionHandlingX509TrustManager(
            X509TrustManager trustManager,
            InvalidCertificateHandler handler)
    {
        this.trustManager = trustManager;
        this.handler = handler;
    }
    @Override
    public X509Certificate[] getAcceptedIssuers() {
         return trustManager.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType)
            throws CertificateException {
        // Only CertificateException is routed to the handler; runtime exceptions from the delegate
        // propagate unchanged.
        try {
            trustManager.checkClientTrusted(certs, authType);
        } catch (CertificateException e) {
            handler.handleInvalidCertificate(certs, e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType)
            throws CertificateException {
        try {
            trustManager.checkServerTrusted(certs, authType);
        } catch (CertificateException e) {
            handler.handleInvalidCertificate(certs, e);
        }
    }
}
