/*
 * A text range given by its start offset and its length.
 */
package com.raldaro.toad.model;

public interface IRegion
{
	int getLength();
	int getOffset();
}
