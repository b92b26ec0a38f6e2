package com.raldaro.toad.core;

/**
 * Maps an ID to a character encoding name.
 */
public interface ICharacterEncodingLibrary {

	/**
	 * @param id
	 * 
	 * @return the character encoding for the given ID
	 */
	String getCharacterEncoding(String id);
}
