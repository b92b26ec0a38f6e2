package com.raldaro.toad.ui.execution.result.multipledatamodel;

import org.eclipse.jface.viewers.ILazyContentProvider;

/**
 * Lazy content provider that also drives fetching further rows.
 */
public interface IDataModelViewerContentProvider extends ILazyContentProvider {

	void update();

	/**
	 * Fetches through to the last row so the viewer can move to the end.
	 */
	boolean goToEndFetch();

	/**
	 * Checks if there is a new row cell at given row index and fetches more row if there are any.
	 * @param rowIndex
	 * @return true if all rows are already fetched.
	 */
	boolean fetch(int rowIndex);

	/**
	 * Builds the status text from the current fetch state flags.
	 */
	String getModelViewerStatus(boolean canFetchNext, boolean canFetchAllNext, boolean fetching, boolean hasData);

}
