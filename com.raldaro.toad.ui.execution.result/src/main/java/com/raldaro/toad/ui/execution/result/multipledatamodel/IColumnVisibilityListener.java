/*
 * Callback without arguments, so a listener must query the controller for the new column state.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

public interface IColumnVisibilityListener {

	void columnVisibilityChanged();

}
