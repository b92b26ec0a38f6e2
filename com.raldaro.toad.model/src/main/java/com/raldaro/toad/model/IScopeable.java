/*
 * A named object that also reports the scope it belongs to.
 */
package com.raldaro.toad.model;

public interface IScopeable extends INameable
{
	String getScopeName();

}
