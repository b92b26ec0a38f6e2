/*
 * Joins specification and body, tells which of the two exist, and can remove the body.
 */
package com.raldaro.toad.model;

public interface IObjectWithSpecAndBody extends ISpec, IBody
{
	public boolean hasBody();

	public boolean hasSpecification();

	public void removeBody();
}
