package com.raldaro.toad.execution.dataset;

/**
 * Interface for classes that need to update itself when data in dataset changes.
 */
public interface IDatasetListener {

	/**
	 * Called synchronously on the thread that changed the dataset.
	 */
	void handleEvent(DatasetEvent event);
}
