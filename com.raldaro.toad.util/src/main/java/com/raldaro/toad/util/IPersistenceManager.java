package com.raldaro.toad.util;

/**
 * Keeps an object between sessions.
 */
public interface IPersistenceManager<T> {

	T restore();

	void store(T object);
}
