/*
 * Contract for elements whose nullability can be read and changed.
 */
package com.raldaro.toad.model;

public interface INullable
{
	boolean isNullable();

	void setNullable(boolean nullable);
}
