/*
 * Holds one CW, built once when the class initializes, and routes the static encrypt and decrypt
 * calls through it while synchronized on W.class. If a bundle with the symbolic name in CLI is
 * installed, the wrapper uses the fixed time zero. Otherwise its key depends on the last-modified
 * time of application.dat in the plugin state location.
 */
package com.raldaro.toad.sql.internal;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.util.TimeInMillis;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;

import org.osgi.framework.Bundle;

public final class W {	

	private static String CLI = "com.raldaro.toad.ci";

	private static final File file = new File(ToadextPlugin.getDefault().getStateLocation().toFile().toString(), //$NON-NLS-1$
			"application.dat"); //$NON-NLS-1$

	private static final Logger logger = Logger.getLogger(W.class);

	/**
	 * Declared after file and logger, so createCW runs after both are initialized.
	 */
	private static final CW cipherWrapper = createCW();

	private static CW createCW(){
		final Bundle[] bundles = ToadextPlugin.getDefault().getBundle().getBundleContext().getBundles();
		for (Bundle bundle : bundles) {
			if (CLI.equals(bundle.getSymbolicName())) {
				return new CW();
			}
		}

		// If the file cannot be created, lastModified() returns 0 for the missing file.
		if(!file.exists())
			try {
				file.getParentFile().mkdirs();		
				file.createNewFile();
			} catch (IOException e) {
				logger.error(e);
			}

		// Touching or recreating the file changes its time and therefore the key, so values
		// encrypted earlier no longer decrypt with the wrapper built after that change.
		return new CW(new TimeInMillis(file.lastModified()));
	}

	public synchronized static String decrypt(String key, String input) throws SecurityException
	{
		return cipherWrapper.decrypt(key,input);
	}

	public synchronized static String encrypt(String key, String input) throws SecurityException
	{
		return cipherWrapper.encrypt(key, input);
	}

	public synchronized static String decrypt(String input) throws SecurityException
	{
		return cipherWrapper.decrypt(input);
	}

	public synchronized static String encrypt(String input) throws SecurityException
	{
		return cipherWrapper.encrypt(input);
	}

	/**
	 * Decrypts with the shared wrapper, then encrypts with a time-zero CW, so the result no longer
	 * depends on the file time.
	 */
	public static String reencrypt(final String key, final String encryptedPassword){

		final String decryptedPassword = W.decrypt(key, encryptedPassword);
		return new CW().encrypt(key, decryptedPassword);
	}

	/**
	 * Uses a time-zero CW and no caller key, whatever the shared wrapper's digest is.
	 */
	public static String encryptNoDigest(final String input) {
		return new CW().encrypt(input);
	}

}
