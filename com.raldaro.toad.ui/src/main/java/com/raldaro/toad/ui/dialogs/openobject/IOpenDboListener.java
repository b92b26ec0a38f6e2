package com.raldaro.toad.ui.dialogs.openobject;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;

import java.util.Map;

/**
 * Callbacks that report loading progress and results to the open-object dialog.
 */
interface IOpenDboListener {
	/**
	 * The meaning of containerMethod is set by the caller.
	 */
	public void refresh(int containerMethod);

	/**
	 * Called when the database objects of the containers have been collected.
	 *
	 * @param map
	 *            the database objects of all containers
	 */
	public void mapInitialized(Map<IDbo, IDbo> map);

	/**
	 * Called when loading a container has finished.
	 *
	 * @param type
	 *            a type name of reloaded models
	 */
	public void containerLoaded(String type);

	/**
	 * Called to report loading progress.
	 *
	 * @param progress
	 *            an executing progress as a percentage of completion
	 */
	public void updateProgress(double progress);

	/**
	 * Called when loading starts to indicate the amount of things to process.
	 *
	 * @param totalWork
	 *            an amount of things to process
	 */
	public void setTotalWork(int totalWork);

	/**
	 * Reset the progress message.
	 */
	public void resetProgressText();

	/**
	 * Update the current container that is being processed.
	 *
	 * @param container
	 *            represents the current container
	 */
	public void updatedCurrentContainer(IDboContainer container);

}
