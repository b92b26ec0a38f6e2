package com.raldaro.toad.model;

/*******************************************************************************
 * Implemented by objects which are type-specific owned
 *
 *******************************************************************************/
public interface IOwnerable extends IDbo
{
	/**
	 * Owner of this object.
	 */
	public IOwner getOwner();
}
