/*
 * Encrypts and decrypts strings with AES in CBC mode and returns or accepts the ciphertext as
 * Base64 text. Each call builds a fresh cipher whose key is the SHA-256 hash of the seed bytes,
 * then the digest's string form, then the optional caller key. A value therefore decrypts only
 * with the same key and a CW whose digest prints the same text. Every public method is
 * synchronized on the instance, and failures are logged and rethrown as SecurityException.
 */
package com.raldaro.toad.sql.internal;

import com.raldaro.toad.util.TimeInMillis;
import com.raldaro.toad.util.logging.Logger;
import com.thoughtworks.xstream.core.util.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.MessageFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class CW {

    private final String DECRYPT_EXCEPTION_TEXT = "Could not decrypt input."; //$NON-NLS-1$
    private final String ENCRYPT_EXCEPTION_TEXT = "Could not encrypt input."; //$NON-NLS-1$

    private final Logger logger = Logger.getLogger(getClass());

    /**
     * Set only by the constructors. Its toString() text becomes part of every derived key.
     */
    private TimeInMillis digest = null;
    /**
     * Used both as the first input to the key hash and as the CBC IV. Encrypt and decrypt
     * therefore always share the same IV without storing it in the output.
     */
    private final transient byte [] seed = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private final Base64Encoder base64 = new Base64Encoder();

    /**
     * Charset used for the key, the digest string, the plaintext bytes and the decrypted result.
     */
    static final String ENCODING ="UTF-8";
    
    /**
     * Fixes the digest at TimeInMillis(0), so the derived key does not depend on any file time.
     */
    CW(){
        this(new TimeInMillis(0));
    }
    
    CW(TimeInMillis fileDigest){
        this.digest = fileDigest;
    }
            
    /**
     * The hash input order is seed, then digString, then key. With a null key or null digString,
     * that part is left out of the hash. The 32-byte SHA-256 output gives an AES-256 key.
     */
    private Cipher createCipher(String key, int cipherMode, String digString) throws GeneralSecurityException, UnsupportedEncodingException
    {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(seed);
        if(null != digString)
            sha.update( digString.getBytes(ENCODING) );
        byte[] hashedkey = key != null ? sha.digest(key.getBytes(ENCODING)) : sha.digest();
        SecretKeySpec ks = new SecretKeySpec(hashedkey, "AES");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        c.init(cipherMode, ks, new IvParameterSpec(seed));
        return c;
    }
    
    /**
     * Wraps decryptInternal so callers see only the unchecked SecurityException, after the cause
     * has been logged.
     */
    synchronized String decrypt(String key, String input) throws SecurityException
    {
        try {
            return decryptInternal(key, input);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            logger.error(MessageFormat.format(DECRYPT_EXCEPTION_TEXT, digest == null ? "-" : digest ), e); //$NON-NLS-1$
            throw new SecurityException(DECRYPT_EXCEPTION_TEXT, e);    
        }
    }
    
    synchronized String decryptInternal(String key, String input) throws GeneralSecurityException, UnsupportedEncodingException {
        // The digest string is part of the key, so input encrypted under a different digest fails
        // here.
        Cipher c = createCipher(key, Cipher.DECRYPT_MODE, digest.toString());
        byte[] inputBuff = base64.decode(input);
        // A wrong key or digest usually fails the PKCS5 padding check and throws a
        // GeneralSecurityException, which decrypt logs and converts.
        byte[] outputBuff = c.doFinal(inputBuff);
        return new String(outputBuff, ENCODING);
    }
                
    synchronized String encrypt(String key, String input) throws SecurityException
    {
        try {
            Cipher c = createCipher(key, Cipher.ENCRYPT_MODE, digest.toString());
            // Base64 encode the encrypted data
            byte[] inputBuff = input.getBytes(ENCODING);
            byte[] outputBuff = c.doFinal(inputBuff);
            return base64.encode(outputBuff);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            logger.error(MessageFormat.format(ENCRYPT_EXCEPTION_TEXT, digest == null ? "-" : digest ), e);//$NON-NLS-1$
            throw new SecurityException(ENCRYPT_EXCEPTION_TEXT, e);    
        }
    }
    
    /**
     * With a null key, the key is derived from the seed and the digest string alone.
     */
    synchronized String decrypt(String input) throws SecurityException
    {
        return decrypt(null, input);
    }
    
    synchronized String encrypt(String input) throws SecurityException
    {
        return encrypt(null, input);
    }    
}
