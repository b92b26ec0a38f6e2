package com.raldaro.toad.model;

/*******************************************************************************
 * The IIndexColumn
 *
 *
 *******************************************************************************/
public interface IIndexColumn extends IDbo
{
	/**
	 * Narrowed: the parent is always the owning index.
	 */
	@Override
	public IIndex getParent();

	/**
	 * Gets the position of this column within its index.
	 */
	public int getPosition();

	/**
	 * Sort direction of this column within the index.
	 */
	public boolean isAscending();
}
