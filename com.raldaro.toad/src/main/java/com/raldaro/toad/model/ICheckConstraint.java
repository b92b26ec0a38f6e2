/*
 * A constraint that gives its check condition as text through getSearchCondition.
 */
package com.raldaro.toad.model;

/*******************************************************************************
 * The ICheckConstraint
 *
 *
 *******************************************************************************/
public interface ICheckConstraint extends IConstraint
{
	public String getSearchCondition();
}
