/*
 * Contract for objects whose alias can be read and replaced.
 */
package com.raldaro.toad.model;

public interface IAliasedObject
{
	String getAlias();

	void setAlias(String alias);
}
