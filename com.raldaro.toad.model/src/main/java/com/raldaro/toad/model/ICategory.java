package com.raldaro.toad.model;

/**
 * Interface for category type objects (currently model objects and different statement elements)
 */
public interface ICategory
{

	/**
	 * Numeric id of a category; Category uses the ordinal.
	 */
	int getId();

	String name();
}
