package com.raldaro.toad.auth.rest;

import com.raldaro.toad.auth.rest.CustomExceptionHandlingX509TrustManager.CustomExceptionHandlingX509TrustManagerProvider;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Optional;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.core.runtime.IPath;

/**
 * Provides {@link SSLContext} for REST connections.
 */
public class SSLContextProvider {

    public static class SSLContextProviderBuilder {
        private CustomExceptionHandlingX509TrustManagerProvider managerProvider;

        /**
         * Sets the {@link CustomExceptionHandlingX509TrustManagerProvider} to the one specified.
         * 
         * @param managerProvider The {@link CustomExceptionHandlingX509TrustManagerProvider}.
         */
        public void setManagerProvider(CustomExceptionHandlingX509TrustManagerProvider managerProvider) {
            this.managerProvider = managerProvider;
        }

        /**
         * Builds the {@link SSLContextProvider}.
         * 
         * @return Instance of {@link SSLContextProvider}.
         * @throws NoSuchAlgorithmException
         * @throws KeyStoreException
         * @throws IOException
         * @throws CertificateException
         * @throws FileNotFoundException
         */
        public SSLContextProvider build() throws Exception {
            // The default provider is built only when none was set, and that build reads the
            // keystore from disk.
            if (managerProvider == null) {
                initDefaultManagerProvider();
            }
            return new SSLContextProvider(managerProvider);
        }

        /**
         * Gets a keystore file, copying the JRE's default one into the plugin state location
         * if none is there yet.
         *
         * @return The keystore file.
         */
        private File getCertificateFile() {
            IPath pluginStore = ToadextUiPlugin.getDefault().getStateLocation();
            // A per-plugin copy of cacerts is used so certificates added at run time do not change
            // the JRE's own file.
            File certFile = new File(pluginStore.toFile(), "cacerts");
            if (certFile.exists()) {
                return certFile;
            }

            // Example: with java.home set to /opt/jre, the source file is
            // /opt/jre/lib/security/cacerts.
            final String javaHome = System.getProperty("java.home");
            final File defaultCertificateFile = new File(javaHome + "/lib/security/cacerts");

            try {
                FileUtils.copyFile(defaultCertificateFile, certFile);
            }
            catch (IOException e) {
                Logger.getLogger(getClass()).error(e);
                // If the copy fails, the JRE file itself is used, so later changes to the keystore
                // would be written to that file.
                return defaultCertificateFile;
            }

            return certFile;
        }

        /**
         * Initializes the default manager provider.
         *
         * @throws NoSuchAlgorithmException
         * @throws KeyStoreException
         * @throws IOException
         * @throws CertificateException
         * @throws FileNotFoundException
         */
        private void initDefaultManagerProvider() throws NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException, FileNotFoundException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

            File certificateFile = getCertificateFile();
            try (FileInputStream fis = new FileInputStream(certificateFile)) {
                // The keystore is opened with the password "changeit", and the handler below is
                // given the same password so it can save changes later.
                keyStore.load(fis, "changeit".toCharArray());
            }

            factory.init(keyStore);
            // The handler gets the same keystore and file as the factory, so certificates it
            // accepts can be stored where the next load finds them.
            InvalidCertificateHandler handler = new InvalidCertificateHandler(keyStore, certificateFile, "changeit");
            managerProvider = new CustomExceptionHandlingX509TrustManagerProvider(factory, handler);
        }
    }

    private final CustomExceptionHandlingX509TrustManagerProvider managerProvider;

    /**
     * Creates a {@link SSLContextProvider} whose internal {@link TrustManager} is taken from the
     * supplied {@link CustomExceptionHandlingX509TrustManagerProvider}
     * 
     * @param managerProvider
     */
    public SSLContextProvider(CustomExceptionHandlingX509TrustManagerProvider managerProvider) {
        this.managerProvider = managerProvider;
    }

    /**
     * Returns an {@link Optional<SSLContext>} built with the {@link TrustManager} supplied
     * in the constructor.
     * 
     * @return instance of {@link Optional<SSLContext>}, built using a {@link TrustManager}
     *         obtained from the supplied {@link CustomExceptionHandlingX509TrustManagerProvider}
     */
    public Optional<SSLContext> get() {
        // The provider's get is called twice; if the second call could differ from the first, the
        // unchecked get may fail.
        if (managerProvider.get().isPresent()) {
            // The cast requires that the provider always supplies a
            // CustomExceptionHandlingX509TrustManager; any other type throws ClassCastException.
            CustomExceptionHandlingX509TrustManager trustManager = (CustomExceptionHandlingX509TrustManager) managerProvider.get().get();
            SSLContext sslContext;

            try {
                sslContext = SSLContext.getInstance("TLS");
                // A null key manager array means no client certificate is offered; only server
                // trust is customised.
                sslContext.init(null, new TrustManager[] { trustManager }, new SecureRandom());
                return Optional.of(sslContext);
            }
            catch (GeneralSecurityException e) {
                Logger.getLogger(SSLContextProvider.class).error(e);
            }
        }
        return Optional.empty();
    }
}
