/*
 * Minimal contract for a type that reports its name.
 */
package com.raldaro.toad.model;

public interface IType
{
	String getName();
}
