/*
 * Generates an RSA key pair and a self-signed certificate with Bouncy Castle, writes both as PEM
 * files into a temp directory, and lets SslConnection prepare its key store from them. The test
 * then opens the key store at the path and with the password found in system properties after
 * preparation, and checks that the stored private key matches the generated one byte for byte.
 */
package com.raldaro.toad.secure;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SslConnectionTest {

  /** A client key in unencrypted PKCS#8 PEM ("BEGIN PRIVATE KEY", as openssl 3 writes it) goes into the key store. */
  @Test
  void pkcs8PemClientKeyIsStored(@TempDir Path dir) throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair keyPair = generator.generateKeyPair();
    X500Name name = new X500Name("CN=client");
    // Issuer and subject are the same name, the serial is 1, the certificate is valid from now for
    // one day (86,400,000 ms), and signing with the matching private key makes it self-signed.
    byte[] certificate = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86_400_000L), name,
        keyPair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())).getEncoded();
    Path cert = Files.write(dir.resolve("client.crt"), pem("CERTIFICATE", certificate));
    Path key = Files.write(dir.resolve("client.key"), pem("PRIVATE KEY", keyPair.getPrivate().getEncoded()));

    new SslConnection("", cert.toString(), key.toString()).prepareConnection();

    char[] password = System.getProperty("com.raldaro.toad.keyStorePwd").toCharArray();
    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    try (InputStream in = Files.newInputStream(Path.of(System.getProperty("com.raldaro.toad.keyStorePath")))) {
      keyStore.load(in, password);
    }
    // Comparing encoded forms under the alias "ssl.client.certs" shows the key was stored
    // unchanged.
    assertArrayEquals(keyPair.getPrivate().getEncoded(), keyStore.getKey("ssl.client.certs", password).getEncoded());
  }

  private static byte[] pem(String type, byte[] der) {
    // Base64 MIME encoding breaks lines at 64 characters with a plain newline, placed between
    // BEGIN and END lines that name the type, and the result is turned into ASCII bytes.
    return ("-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(der) + "\n-----END " + type + "-----\n")
        .getBytes(StandardCharsets.US_ASCII);
  }
}
