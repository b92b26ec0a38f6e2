/*
 * Minimal contract for anything that exposes a name.
 */
package com.raldaro.toad.model;

public interface INameable
{
	String getName();
}
