package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IFetchListener;

/**
 * Provides a fetcher for the SQL queries to fetch more rows
 *
 */
public interface IFetcher {

	/**
	 * The method starts a fetch for the provided row number
	 * @param rowToFetch - the number of rows
	 */
	void fetch(int rowToFetch);

	/**
	 * adds a {@link IFetchListener} that is notified when the data is retrieved
	 * @param listener - the {@link IFetchListener} to add
	 */
	void addFetchListener(IFetchListener listener);
	
	/**
	 * cancels the fetching
	 */
	void cancelFetching();
}
