/*
 * Exposes the MySQL character encodings by passing one XML resource name to the
 * CharacterEncodingLibrary base. The instance is built lazily on the first getInstance call, and
 * getCharacterEncodings goes through that call.
 */
package com.raldaro.toad.mysql.encoding;

import com.raldaro.toad.core.CharacterEncodingLibrary;

import java.util.Properties;

public class MySqlCharacterEncodingLibrary extends CharacterEncodingLibrary {

	private static MySqlCharacterEncodingLibrary instance; 
	
	private static String[] filenames = {"mysql_character_encoding.xml"};
	
	public static Properties getCharacterEncodings() {
		return getInstance().characterEncodings;
	}
	
	public static MySqlCharacterEncodingLibrary getInstance() {
		if (instance==null) {
			instance=new MySqlCharacterEncodingLibrary();
		}
		return instance;
	}
	
	private MySqlCharacterEncodingLibrary() {
		super(filenames);
	}

}
