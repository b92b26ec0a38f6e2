/*
 * Builds a temporary Java key store from certificate and key files, so that other code can find it
 * through two system properties. A caller constructs the object with three paths (an empty string
 * means "not given") and then calls prepareConnection once. That call creates a temporary file and
 * an empty store. If the CA path is set, it adds the CA certificate. If both client paths are set,
 * it adds a client key entry with its certificate chain. It then writes the store to disk and
 * publishes the store's path and password. The same random password protects the store, the client
 * key entry and any encrypted PEM key.
 */
package com.raldaro.toad.secure;

import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.util.logging.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Properties;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder;
import org.eclipse.osgi.util.NLS;

public class SslConnection {
    private final Logger logger = Logger.getLogger(IParseTree.class);

    /**
     * Alias under which the client private key and its certificate chain are stored.
     */
    private static final String SSL_CLIENT_CERT_KEY_STORE_ENTRY = "ssl.client.certs";

    private final String cacertPath;

    private final String clientCertPath;

    private final String clinetKeyPath;

    /**
     * Random password generated per instance. It is used both to write the store and to decrypt
     * encrypted PEM keys.
     */
    protected final String passNumber;

    protected File tempKeyStore = null;

    public SslConnection(String cacertPath, String clientCertPath, String clientKeyPath) throws SecureConnectionException {
        this.cacertPath = cacertPath;
        this.clientCertPath = clientCertPath;
        clinetKeyPath = clientKeyPath;
        // Makes a decimal string from a random 64-bit value read as unsigned, so it never has a
        // minus sign; for example, -1 becomes "18446744073709551615".
        passNumber = Long.toUnsignedString(new SecureRandom().nextLong());
    }

    /**
     * Steps must run in this order: the temp file must exist and all entries must be added before
     * saveKeyStore writes the store and publishes its path.
     */
    public void prepareConnection() throws SecureConnectionException {
        try {
            tempKeyStore = File.createTempFile("sllStore", "tmp");
        } catch (IOException e) {
            e.printStackTrace();
            // A failure here is only logged. tempKeyStore then stays null, and saveKeyStore later
            // dereferences that field.
            logger.info(getClass() + "Cannot create temporary file for key store.");
        }

        KeyStore keyStore = createEmptyKeyStore(passNumber);

        if (!cacertPath.isEmpty()) {
            addCaCertificateIntoKeyStore(keyStore, passNumber, new File(cacertPath));
        }

        // A client entry needs both the certificate and the key file; if only one path is given,
        // no client entry is added.
        if (!clientCertPath.isEmpty() && !clinetKeyPath.isEmpty()) {
            addClientCertifikateIntoKeyStore(keyStore, passNumber, new File(clientCertPath), new File(clinetKeyPath));
        }
        saveKeyStore(keyStore, tempKeyStore, passNumber);
    }

    /**
     * Creates an empty key store
     *
     * @throws SecureConnectionException
     */
    private KeyStore createEmptyKeyStore(String keyStorePassword) throws SecureConnectionException {
        KeyStore keyStore = null;

        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream is how KeyStore initialises a new, empty store. The
            // store's type is the platform default.
            keyStore.load(null, keyStorePassword.toCharArray());

        } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException e) {
            throw new SecureConnectionException(NLS.bind("Cannot establish SSL connection: {0}", e.getMessage()));
        }

        return keyStore;
    }

    /**
     * Saves the key store to the filesystem and publishes its path and password as system properties
     *
     * @throws SecureConnectionException
     */
    private KeyStore saveKeyStore(KeyStore keyStore, File keyStoreLocation, String keyStorePassword) throws SecureConnectionException {
        try {
            try (FileOutputStream keyStoreOutputStream = new FileOutputStream(keyStoreLocation)) {
                keyStore.store(keyStoreOutputStream, keyStorePassword.toCharArray());

                // The path comes from the tempKeyStore field, not from the keyStoreLocation
                // parameter. The two match only because prepareConnection passes that field.
                System.setProperty("com.raldaro.toad.keyStorePath", tempKeyStore.getAbsolutePath());
                System.setProperty("com.raldaro.toad.keyStorePwd", passNumber);
            }
        } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException e) {
            throw new SecureConnectionException(NLS.bind("Cannot establish SSL connection: {0}", e.getMessage()));
        }
        return keyStore;
    }

    /**
     * Adds the CA certificate to the key store
     *
     * @throws SecureConnectionException
     */
    @SuppressWarnings("resource")
    private void addCaCertificateIntoKeyStore(KeyStore keyStore, String keyStorePassword, File caCertificate) throws SecureConnectionException {
        try {
            // A missing file is reported directly. This exception is not caught by the outer
            // catch, so it reaches the caller as it is.
            if (!caCertificate.exists()) {
                logger.error(getClass() + " CA certificate does not exist.");
                throw new SecureConnectionException("The SSL CA File not found!");
            }

            try {
                JcaX509CertificateConverter certificateConverter = new JcaX509CertificateConverter();

                try(PEMParser reader = new PEMParser(new FileReader(caCertificate))){
                    // This reads only the first PEM object. If that object is not a certificate
                    // holder, the cast or conversion throws, which sends control to the fallback
                    // below.
                    X509CertificateHolder caCertHolder = (X509CertificateHolder) reader.readObject();

                    X509Certificate caCert = certificateConverter.getCertificate(caCertHolder);
                    keyStore.setCertificateEntry("SGCert", caCert);
                }
            } catch (Exception e) {
                // Fall back to reading the CA file with the X.509 certificate factory
                try (FileInputStream fis = new FileInputStream(caCertificate); BufferedInputStream bis = new BufferedInputStream(fis)) {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    Certificate cert = null;
                    // This reads certificates until the buffered stream is drained. Each
                    // certificate is stored under the same alias, so for a file with three
                    // certificates only the third remains in the store.
                    while (bis.available() > 0) {
                        cert = cf.generateCertificate(bis);
                        keyStore.setCertificateEntry("SGCert", cert);
                    }
                }

            }
        } catch (CertificateException | IOException | KeyStoreException e) {
            throw new SecureConnectionException(NLS.bind("Cannot establish SSL connection: {0}", e.getMessage()));
        }
    }

    /**
     * Adds the client certificate chain and private key to the key store
     *
     * @throws SecureConnectionException
     */
    private void addClientCertifikateIntoKeyStore(KeyStore keyStore, String keyStorePassword, File clientCert, File clientKey)
            throws SecureConnectionException {
        Certificate[] certificateChain = getCertifikatChain(clientCert);
        PrivateKey privateKey = getPrivateKey(clientKey);

        // The key is set only when both parts were read; getPrivateKey can return null.
        if (privateKey != null && certificateChain != null) {
            try {
                // The entry is protected with the store password, so whoever reads the published
                // password can also recover this key.
                keyStore.setEntry(SSL_CLIENT_CERT_KEY_STORE_ENTRY, new KeyStore.PrivateKeyEntry(privateKey, certificateChain),
                        new KeyStore.PasswordProtection(keyStorePassword.toCharArray()));
            } catch (KeyStoreException e) {
                throw new SecureConnectionException(NLS.bind("Cannot establish SSL connection: {0}", e.getMessage()));
            }
        }
    }

    /**
     * Reads the PEM or DER encoded private key from the given file
     *
     * @throws SecureConnectionException
     */
    private PrivateKey getPrivateKey(File clientKey) throws SecureConnectionException {
        try {
            // Returns null instead of failing when the path is empty;
            // addClientCertifikateIntoKeyStore then skips the entry.
            if (clientKey.getAbsolutePath().isEmpty()) {
                return null;
            }

            if (!clientKey.exists()) {
                logger.error(getClass() + " client key does not exist.");
                throw new SecureConnectionException("The SSL Key File not found!");
            }

            PrivateKey privateKey = null;

            try {
                // Reads the whole file into a buffer sized from its length, so the content can be
                // checked as text and, if needed, reused as DER bytes.
                byte[] encodedKey = new byte[(int) clientKey.length()];
                try (FileInputStream keyInputStream = new FileInputStream(clientKey)) {
                    keyInputStream.read(encodedKey);
                }
                String keyText = new String(encodedKey);

                // Any "BEGIN" marker is taken to mean PEM text. Everything else is handed to
                // getKeyFromDER as raw PKCS#8 bytes.
                if (keyText.indexOf("BEGIN") > -1) {
                    privateKey = getKeyFromPEM(clientKey);
                } else {
                    privateKey = getKeyFromDER(encodedKey);
                }
            } catch (NoSuchAlgorithmException | InvalidKeySpecException | IOException e) {
                logger.error(getClass() + " error during parsing private key.");
                throw new SecureConnectionException(NLS.bind("Cannot establish SSL connection: {0}", e.getMessage()));
            }
            return privateKey;

        } catch (Throwable cause) {
            // Rethrows the exception unchanged, so SecureConnectionException and unchecked errors
            // reach the caller without being wrapped again.
            throw sneakyThrow(cause);
        }
    }

    /**
     * Reads the certificate chain from the given file
     *
     * @throws SecureConnectionException
     */
    private Certificate[] getCertifikatChain(File clientCert) throws SecureConnectionException {
        try {
            if (!clientCert.exists()) {
                logger.error(getClass() + " client certificate does not exist.");
                throw new SecureConnectionException("The SSL Cert File not found!");
            }

            try {
                try (FileInputStream certificateStream = new FileInputStream(clientCert)) {
                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    Certificate[] certifikatChain = new Certificate[0];
                    // Passing a zero-length array lets toArray allocate one sized to the
                    // collection. The certificates stay in the order they appear in the file,
                    // which is the order the key entry uses as its chain.
                    certifikatChain = certificateFactory.generateCertificates(certificateStream).toArray(certifikatChain);
                    return certifikatChain;
                }

            } catch (CertificateException | IOException e) {
                // Errors from reading or parsing are wrapped here; the outer catch then rethrows
                // the wrapper as it is.
                throw new SecureConnectionException(e);
            }
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }

    /**
     * Gets the DER encoded private key
     *
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.spec.InvalidKeySpecException
     */
    private PrivateKey getKeyFromDER(byte[] encodedKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Only RSA keys are supported here. A DER key of another algorithm fails with
        // InvalidKeySpecException.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));

    }

    /**
     * Gets the PEM encoded private key
     *
     * @throws java.io.IOException
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.spec.InvalidKeySpecException
     */
    private PrivateKey getKeyFromPEM(File keyFile) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        try (PEMParser parser = new PEMParser(new FileReader(keyFile))) {
            Object privatekey = parser.readObject();

            // Encrypted keys are decrypted with the key store password
            if (privatekey instanceof PEMEncryptedKeyPair) {
                // The decryption password is this instance's random passNumber, not a value
                // supplied with the key file.
                final char[] password = passNumber.toCharArray();
                privatekey = ((PEMEncryptedKeyPair) privatekey).decryptKeyPair(new JcePEMDecryptorProviderBuilder().build(password));
            }
            // An unencrypted PKCS#8 key ("BEGIN PRIVATE KEY") is read as its key info alone.
            if (privatekey instanceof PrivateKeyInfo) {
                // The wrapper has no public key. That is acceptable because only getPrivateKeyInfo
                // is read from it below.
                privatekey = new PEMKeyPair(null, (PrivateKeyInfo) privatekey);
            }
            // Any other PEM object, such as a certificate or a null from an empty file, fails this
            // cast with a runtime exception.
            final PEMKeyPair pair = (PEMKeyPair) privatekey;
            final byte[] encodedPrivateKey = pair.getPrivateKeyInfo().getEncoded();

            // As in getKeyFromDER, the PKCS#8 bytes are turned into a key with the RSA factory
            // only.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(encodedPrivateKey);
            PrivateKey privateKey = keyFactory.generatePrivate(privateKeySpec);

            return privateKey;
        }

    }

    public Properties getSslConnectionProperties() {
        // Returns a new, empty Properties object on every call.
        return new Properties();
    }

    protected boolean useUserDefinedCertificates() {
        // Reports true when a CA or a client certificate path is set; the key path is not checked.
        return !this.cacertPath.isEmpty() || !this.clientCertPath.isEmpty();
    }

    // Rethrows any throwable without it having to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because generics are erased, this cast does nothing at runtime, so the original
        // throwable is thrown as it is. Callers infer T as an unchecked type and so do not need to
        // declare it. The RuntimeException return type lets callers write "throw sneakyThrow(e)"
        // so the compiler sees the method end there.
        throw (T) thrown;
    }
}
