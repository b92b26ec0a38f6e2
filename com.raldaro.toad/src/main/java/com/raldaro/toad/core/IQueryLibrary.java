package com.raldaro.toad.core;

/**
 * Gives query text by ID.
 */
public interface IQueryLibrary {

	/**
	 * @param id
	 * 
	 * @return the query with the given ID or an empty String if no such
	 *         statement exists
	 */
	String getQuery(String id);
}
