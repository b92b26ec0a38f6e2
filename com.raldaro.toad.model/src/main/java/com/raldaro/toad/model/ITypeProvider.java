package com.raldaro.toad.model;

/**
 * Interface for an objects who can provide type of the object.
 */
public interface ITypeProvider
{
	/**
	 * Gives the type of the object.
	 */
	IType getType();
}
