package com.raldaro.toad.model;

/*******************************************************************************
 * The IDboDetail is a meta model describing how data is grouped.
 * For instance an Oracle database can have constraints, indexes, triggers, contents.
 * This can be considered as data model objects.
 *
 *
 *******************************************************************************/
public interface IDboDetail extends IDbo
{
	/**
	 * Object this detail belongs to.
	 */
	public IDbo getDbo();
}
