/*
 * Detail object for an index that narrows its column collection to IIndexColumn elements.
 */
package com.raldaro.toad.model;

/*******************************************************************************
 * Detail {@link IDbo} for indexes.
 *
 *
 *******************************************************************************/
public interface IIndexDetail extends IDboDetail
{
	public IDboCollection<IIndexColumn> getColumns();
}
