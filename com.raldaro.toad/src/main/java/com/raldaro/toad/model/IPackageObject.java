package com.raldaro.toad.model;

/**
 * A database object that is declared inside a package and can be private to it.
 */
public interface IPackageObject extends IDbo {

	/**
	 * Is this object Private
	 */
	boolean isPrivate();

	/**
	 * @return name of source code
	 */
	String getSourceName();
}
