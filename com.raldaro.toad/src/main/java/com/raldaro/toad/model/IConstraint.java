/*
 * An owned constraint that gives its ConstraintType, whether it is applicable, and the queryable
 * object it is tied to.
 */
package com.raldaro.toad.model;

/*******************************************************************************
 * The IConstraint
 *
 *
 *******************************************************************************/
public interface IConstraint extends IOwnerable
{
	public ConstraintType getConstraintType();

	public boolean isApplicable();

	public ISqlQueryable getQueryable();
}
