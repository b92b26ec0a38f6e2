package com.raldaro.toad.model;

/*******************************************************************************
 * The IIndex
 *
 *
 *******************************************************************************/
public interface IIndex extends IDbo
{
	/**
	 * Gets the columns related to.
	 * @return a list of {@link IIndexColumn}.
	 */
	public IDboCollection<? extends IDbo> getColumns();

	/**
	 * Gets if the index is unique or not.
	 *
	 * @return <code>true</code> if it is unique
	 */
	public boolean isUnique();

	/**
	 * Loads the indexed table with the given rule.
	 */
	public void loadTable(LoadType rule);


	/**
	 * Narrowed so the detail gives typed index columns.
	 */
	@Override
	public IIndexDetail getDetail();
}
