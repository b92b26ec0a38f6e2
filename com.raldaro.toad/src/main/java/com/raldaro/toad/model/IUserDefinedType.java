package com.raldaro.toad.model;

/**
 * A user defined type in postgres 
 */
public interface IUserDefinedType extends ICompilable {

	/**
	 * True when the type is a collection rather than a single value.
	 */
	public boolean isCollectionType();
    
}
