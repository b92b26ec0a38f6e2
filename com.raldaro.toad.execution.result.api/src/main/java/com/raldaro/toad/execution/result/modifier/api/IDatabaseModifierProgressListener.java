/*
 * Callbacks around writing a modification to the database: a start notice, then the affected row
 * and an ExecutionException for any failure.
 */
package com.raldaro.toad.execution.result.modifier.api;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;

public interface IDatabaseModifierProgressListener {
	void modificationStarted();
	
	void modificationFinished(IDataModelRow dataModelRow, ExecutionException exception);
}
