/*
 * Forwards every encrypt and decrypt call unchanged to the static methods of W, so all instances
 * share W's single cipher wrapper.
 */
package com.raldaro.toad.sql.internal;

public class Cryptograph {

	public String encrypt(String input) throws SecurityException
	{
		return W.encrypt(input);
	}

	public String encrypt(String key, String input) throws SecurityException
	{
		return W.encrypt(key, input);
	}

	public String decrypt(String input) throws SecurityException
	{
		return W.decrypt(input);
	}

	public String decrypt(String key, String input) throws SecurityException
	{
		return W.decrypt(key, input);
	}

}
