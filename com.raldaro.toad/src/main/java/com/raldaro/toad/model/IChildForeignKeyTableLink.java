package com.raldaro.toad.model;

/*******************************************************************************
 * The IChildForeignKeyTableLink
 *
 *
 *******************************************************************************/
public interface IChildForeignKeyTableLink extends IDbo
{
	/**
	 * Gets the related table
	 */
	public ISqlQueryable getChildTable();
}
