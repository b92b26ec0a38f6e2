/*
 * Deprecated interface exposing a single getter for an Eclipse runnable context.
 */
package com.raldaro.toad.ui.progress;

import org.eclipse.jface.operation.IRunnableContext;

@Deprecated
public interface IRunnableContextProvider {

	@Deprecated
	IRunnableContext getRunnableContext();

}
